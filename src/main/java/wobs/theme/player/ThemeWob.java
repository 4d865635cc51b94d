package wobs.theme.player;

import com.galnotec.player.Wob;

import java.io.DataInputStream;
import java.util.Enumeration;

import wobs.tcomponent.player.TComponentWob;

public class ThemeWob extends Wob
{
    private int scope;
    private boolean applyOnStart = false;
    public int backgroundColor;
    public int textColor;
    public int textBackgroundColor;
    public int borderColor;
    public int disableColor;
    public int hoverColor;
    public int pressColor;
    public int focusColor;
    public int selectionColor;

    public int getValue()
    {
        return selectionColor;
    }

    // Scope 2: whole presentation, 0: direct children of the parent, otherwise all descendants of the parent
    protected void applyColors()
    {
        Enumeration e = null;
        if(scope == 2)
        {
            e = getCore()._getRootScene()._getDescendants(true).elements();
        } else if(scope == 0)
        {
            e = getParent().getChildren();
        } else
        {
            e = getParent()._getDescendants(false).elements();
        }
        while(e.hasMoreElements())
        {
            Wob child = (Wob)e.nextElement();
            if(child instanceof TComponentWob)
            {
                ((TComponentWob)child).setColors(backgroundColor, textColor, textBackgroundColor, borderColor, disableColor, hoverColor, pressColor, focusColor, selectionColor);
            }
        }
    }

    public void _presentationStarted()
    {
        if(applyOnStart)
            applyColors();
    }

    public void processInportEvent(Wob fromWob, int inportNum)
    {
        switch(inportNum)
        {
            case 1:
                applyColors();
                break;
        }
    }

    public void readData(DataInputStream in)
    {try
        {
            backgroundColor = in.readInt();
            textColor = in.readInt();
            textBackgroundColor = in.readInt();
            borderColor = in.readInt();
            disableColor = in.readInt();
            hoverColor = in.readInt();
            pressColor = in.readInt();
            focusColor = in.readInt();
            selectionColor = in.readInt();
            applyOnStart = in.readBoolean();
            scope = in.readInt();
        }
        catch(Exception e) { }
    }
}
