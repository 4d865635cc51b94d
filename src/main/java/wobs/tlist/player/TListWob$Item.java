package wobs.tlist.player;

import wobs.titem.player.TItemWob;

public class TListWob$Item
{

    public String getSubmitValue()
    {
        if(itemWob != null && itemWob.getSubmitValues() != null)
            return itemWob.getSubmitValues()[0];
        else
            return TListWob.getWfLet(owner).getString(itemComponent, decodeString(""));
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

    public TListWob$Item(TListWob owner, Object itemComponent, TItemWob itemWob)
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
        boolean wasSelected = TListWob.getWfLetForItem(owner).getBoolean(itemComponent,
						  								   decodeString(""));
        if(wasSelected != selected)
        {
            selected = wasSelected;
            int itemIndex = TListWob.getItems(owner).indexOf(this);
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
