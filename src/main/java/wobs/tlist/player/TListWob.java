package wobs.tlist.player;

import com.galnotec.player.Wob;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import wflet.ComponentInterface;
import wflet.WfLet;

import wobs.tcomponent.player.TComponentWob;
import wobs.titem.player.TItemWob;

public class TListWob extends TComponentWob
    implements ComponentInterface
{
    private Vector items;
    private String choice2;
    private boolean flag2;
    private String label2 = "";

    public TListWob()
    {
        items = new Vector();
    }

    public void init()
    {
        super.init();
        thinlet.setMethod(component, xorDecode(""),
					    xorDecode(""), this, this);
        thinlet.setMethod(component, xorDecode(""),
                             xorDecode(""), this, this);
        thinlet.setChoice(component, xorDecode(""), choice2);
        thinlet.setBoolean(component, xorDecode(""), flag2);
    }

    public void removeItem(TItemWob item)
    {
        if(thinlet == null)
        {
            return;
        } else
        {
            Object itemComponent = item.getComponent();
            try
            {
                thinlet.remove(itemComponent);
                Enumeration e = items.elements();
                do
                {
                    if(!e.hasMoreElements())
                        break;
                    TListWob$Item itemx = (TListWob$Item)e.nextElement();
                    if(itemx.getItemComponent() == itemComponent)
                    {
                        items.remove(itemx);
                        break;
                    }
                } while(true);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return;
        }
    }

    public String[] getSubmitValues()
    {
        Vector values = new Vector();
        Enumeration e = items.elements();
        while(e.hasMoreElements()) 
        {
            TListWob$Item item = (TListWob$Item)e.nextElement();
            if(item.isSelected())
                values.addElement(item.getSubmitValue());
        }
        if(values.size() == 0)
            return null;
        String valuesArray[] = new String[values.size()];
        values.copyInto(valuesArray);
        return valuesArray;
    }

    public void handleAction()
    {
        Enumeration e = items.elements();
        while(e.hasMoreElements()) 
        {
            TListWob$Item item = (TListWob$Item)e.nextElement();
            item.update();
        }
        repaint();
    }

    public void handlePerform()
    {
        int i = 0;
        Enumeration e = items.elements();
        while(e.hasMoreElements()) 
        {
            TListWob$Item item = (TListWob$Item)e.nextElement();

		    if(thinlet.getBoolean(item.getItemComponent(), xorDecode("")))
            {
                sendNumber(i, 3);
                item.processDoubleClick();
            }
            i++;
        }

    }

    public void processInportEvent(Wob srcWob, int inportIndex)
    {
        switch(inportIndex)
        {

        case 2:

		TItemWob item = (TItemWob)srcWob;
            item.init(thinlet);
            TListWob$Item tlitem = new TListWob$Item(this, item.getComponent(), item);
            // Items with a preferred index go before the first item with a higher or no preferred index
            int spot = -1;
            if(tlitem.getPreferredIndex() != -1)
                for(spot = 0; spot < items.size(); spot++)
                {
                    TListWob$Item tmpItem = (TListWob$Item)items.elementAt(spot);
                    if(tlitem.getPreferredIndex() < tmpItem.getPreferredIndex() ||
                       tmpItem.getPreferredIndex() == -1)
                    {
                        break;
                    }
                }

            thinlet.add(component, tlitem.getItemComponent(), spot);
            if(spot == -1)
                items.addElement(tlitem);
            else
                items.insertElementAt(tlitem, spot);
		    repaint();
            item.setTList(this);
            break;
        }
        super.processInportEvent(srcWob, inportIndex);
    }

    public void readData(DataInputStream in)
    {
        try
        {
            super.readData(in);
            choice2 = in.readUTF();
            flag2 = in.readBoolean();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    static WfLet getWfLet(TListWob gg)
    {
        return gg.thinlet;
    }

    static WfLet getWfLetForItem(TListWob gg)
    {
        return gg.thinlet;
    }

    static Vector getItems(TListWob gg)
    {
        return gg.items;
    }

    // Decodes a string XORed with a repeating five-value key
    private static String xorDecode(String spr)
    {
	char[] gg = spr.toCharArray();
	int ggl = gg.length;
	for(int ggi = 0; ggi < ggl; ggi++)
	{
	    gg[ggi] ^= (new int[]{11,100,12,96,66})[ggi%5];
	}
	return new String(gg);
    }

}
