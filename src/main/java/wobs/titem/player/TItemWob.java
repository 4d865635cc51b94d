package wobs.titem.player;

import com.galnotec.player.PlayerEvent;
import com.galnotec.player.Wob;

import java.io.DataInputStream;

import wflet.ComponentInterface;

import wobs.tcomponent.player.TComponentWob;
import wobs.tlist.player.TListWob;

public class TItemWob extends TComponentWob
    implements ComponentInterface
{
    private boolean sendOnInit;
    private int index;
    TListWob tList;

    public TItemWob()
    {
        tList = null;
    }

    public void init()
    {
        enableEvents(-2147483648L);
    }

    protected void processPlayerEvent(PlayerEvent e)
    {
        if(sendOnInit)
            send(this, 1);
        disableEvents(-2147483648L);
    }

    public int getIndex()
    {
        return index;
    }

    public void setTList(TListWob tList)
    {
        this.tList = tList;
    }

    public void processInportEvent(Wob srcWob, int inportIndex)
    {
        switch(inportIndex)
        {
        case 2: if(tList == null)
                send(this, 1);
                break;

            case 5:if(tList != null)
            {
                tList.removeItem(this);
                tList = null;
            }
            break;

            case 3:if(tList != null)
            {
                thinlet.setBoolean(
                    component, xorDecode(""), true);
                tList.handleAction();
            }
            break;

            case 4:if(tList != null)
            {
                thinlet.setBoolean(
                    component, xorDecode(""), false);
                tList.handleAction();
            }
            break;
        }
        super.processInportEvent(srcWob, inportIndex);
    }

    public void readData(DataInputStream in)
    {
        try
        {
            super.readData(in);
            sendOnInit = in.readBoolean();
            index = in.readInt();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // Decodes a string XORed with a repeating five-value key
    private static String xorDecode(String spr)
    {
	char[] gg = spr.toCharArray();
	int ggl = gg.length;
	for(int ggi = 0; ggi < ggl; ggi++)
	{
	    gg[ggi] ^= (new int[]{49,13,1,53,42})[ggi%5];
	}
	return new String(gg);
    }
}
