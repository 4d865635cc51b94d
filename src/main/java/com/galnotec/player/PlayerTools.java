package com.galnotec.player;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class PlayerTools
{
    public static final boolean _isJava11 = System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString(""));

    protected static void printEntriesAbove(Hashtable hashtable, int threshold, PrintStream stream) {
        Hashtable<String, Integer> temp = (Hashtable) hashtable.clone();
                while (!temp.isEmpty()) {
            String largestKey = null;
            int largestValue = -1;
            Enumeration keys = temp.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                int value = temp.get(key).intValue();
                if (value >= threshold) {
                    if (value > largestValue) {
                        largestKey = key;
                        largestValue = value;
                    }
                } else {
                    temp.remove(key);
                }
            }
            if (largestKey != null) {
                stream.println(new StringBuffer().append(cutDecimals(largestValue / 1024D, 2)).append(decodeString("")).append(ResourceManager.stripVersionPrefix(largestKey)).append("").append(largestKey).append("").toString());
                temp.remove(largestKey);
            }
        }
    }

    public static double cutDecimals(double n, int decimals){
        double div = Math.pow(10, decimals);
        double cutted = Math.round(n * div);
        return (cutted / div);
    }

	protected static void grabPixels(Image image, int[] pixels, Rectangle rect){
        PixelGrabber pg = new PixelGrabber(image, 0, 0, rect.width, rect.height, pixels, 0, rect.width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }		
	}
	
	// fast rectangle filling with a solid color
	public static final void fillRect(int[] pixels, Rectangle area, int width, int color) 
	{
		int i, pos;
		for (i=0; i < area.height; i++)
		{
			pos = (area.x) + (area.y + i) * width - 1;
			final int end = pos + area.width - 8;
			while (pos < end)
			{
				pixels[++pos] = color;
				pixels[++pos] = color;				
				pixels[++pos] = color;
				pixels[++pos] = color;				
				pixels[++pos] = color;				
				pixels[++pos] = color;				
				pixels[++pos] = color;				

				pixels[++pos] = color;				
			}
			final int end2 = end + 8;
			while (pos < end2)
				pixels[++pos] = color;								
		}		
	}	    
    
    private static String decodeString(String s)
    {
    	char[] a = s.toCharArray();
    	int d = a.length; 
    	for (int i=0; i < d; i++)
    	{
        	int k;
        	switch (i % 5)
        	{
        		case 0: k=120; break;
        		case 1: k=93; break;
        		case 2: k=95; break;
        		case 3: k=95; break;
        		default: k=34;
        	}
   		
        	a[i] = (char)((int)a[i] ^ k);
    	}		         		
   		return new String(a);
    }	    
}
