package wobs.tlist.player;

import com.galnotec.player.Wob;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import wflet.ComponentInterface;

import wobs.tcomponent.player.TComponentWob;
import wobs.titem.player.TItemWob;

public class TListWob extends TComponentWob
    implements ComponentInterface
{
    private Vector items;
    private String selectionMode;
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
        thinlet.setChoice(component, xorDecode(""), selectionMode);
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
                    Item itemx = (Item)e.nextElement();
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
            Item item = (Item)e.nextElement();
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
            Item item = (Item)e.nextElement();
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
            Item item = (Item)e.nextElement();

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
            Item tlitem = new Item(this, item.getComponent(), item);
            // Items with a preferred index go before the first item with a higher or no preferred index
            int spot = -1;
            if(tlitem.getPreferredIndex() != -1)
                for(spot = 0; spot < items.size(); spot++)
                {
                    Item tmpItem = (Item)items.elementAt(spot);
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
            selectionMode = in.readUTF();
            flag2 = in.readBoolean();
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
	    gg[ggi] ^= (new int[]{11,100,12,96,66})[ggi%5];
	}
	return new String(gg);
    }

    public static class Item
    {

        public String getSubmitValue()
        {
            if(itemWob != null && itemWob.getSubmitValues() != null)
                return itemWob.getSubmitValues()[0];
            else
                return owner.thinlet.getString(itemComponent, decodeString(""));
        }

        public int getPreferredIndex()
        {
            if(itemWob != null)
                return itemWob.getIndex();
            else
                return -1;
        }

        public boolean isSelected()
        {
            return selected;
        }

        public Object getItemComponent()
        {
            return itemComponent;
        }

        public Item(TListWob owner, Object itemComponent, TItemWob itemWob)
        {
            this.owner = owner;
            selected = false;
            this.itemComponent = null;
            this.itemWob = null;
            this.itemComponent = itemComponent;
            this.itemWob = itemWob;
        }

        public void processDoubleClick()
        {
            if(itemWob != null)
                itemWob.sendPulse(4);
        }

        // Reports a change of the selection state through the list and the item
        public void update()
        {
            boolean wasSelected = owner.thinlet.getBoolean(itemComponent,
    						  								   decodeString(""));
            if(wasSelected != selected)
            {
                selected = wasSelected;
                int itemIndex = owner.items.indexOf(this);
                if(selected)
                {
                    owner.sendNumber(itemIndex, 1);
                    if(itemWob != null)
                        itemWob.sendPulse(2);
                } else
                {
                    owner.sendNumber(itemIndex, 2);
                    if(itemWob != null)
                        itemWob.sendPulse(3);
                }
            }
        }

        private final TListWob owner;
        private boolean selected;
        private Object itemComponent;
        private TItemWob itemWob;

        // Decodes a string XORed with a repeating five-value key
        private static String decodeString(String fs)
        {
           char[] s3ca = fs.toCharArray();
           int s3cal = s3ca.length;
           for(int s3cai = 0; s3cai < s3cal; s3cai++)
           {
               s3ca[s3cai] ^= (new int[]{67,103,68,28,1})[s3cai%5];
           }
           return new String(s3ca);
        }
    }
}
