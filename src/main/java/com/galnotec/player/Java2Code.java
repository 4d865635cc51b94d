package com.galnotec.player;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;

import javax.swing.JOptionPane;

public final class Java2Code {
    protected static void showMemoryDialog(Component component) {
        JOptionPane.showMessageDialog(component, new StringBuffer().append(decodeString("")).append((int) Math.ceil(Runtime.getRuntime().maxMemory() / 1048576D)).append(decodeString("")).toString(), decodeString(""), JOptionPane.ERROR_MESSAGE);
    }

    protected static Graphics toGraphics(WfImage wfimage) {
        DirectColorModel colorModel;
        if (wfimage.getImageType() == 0) {
            colorModel = new DirectColorModel(32, 0xff0000, 65280, 255, 0xff000000);
        } else {
            colorModel = new DirectColorModel(24, 0xff0000, 65280, 255);
        }
        DataBufferInt databufferint = new DataBufferInt(wfimage.getPixels(), (wfimage.getPixels()).length);
        int masks[];
        if (wfimage.getImageType() == 0) {
            masks = (new int[] {
                16711680, 65280, 255, 0xff000000
            });
        } else {
            masks = (new int[] {
                16711680, 65280, 255
            });
        }
        WritableRaster writableraster = Raster.createWritableRaster(new SinglePixelPackedSampleModel(DataBuffer.TYPE_INT, wfimage.getWidth(), wfimage.getHeight(), wfimage.getWidth(), masks), databufferint, new Point(0, 0));
        BufferedImage bufferedimage = new BufferedImage(colorModel, writableraster, false, null);
        return bufferedimage.createGraphics();
    }

    protected static void setAntialiasing(boolean on, Graphics g) {
        if (on) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        } else {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    protected static void forwardMouseWheel(MouseEvent mouseevent, AwtArea awtarea) {
        awtarea.processMouseWheel((MouseWheelEvent) mouseevent);
    }

    protected static void dispatchMouseWheel(MouseEvent mouseevent, Wob wob) {
        wob.processMouseWheelEvent((MouseWheelEvent) mouseevent);
    }

    protected static int getWheelRotation(MouseEvent mouseevent) {
        return ((MouseWheelEvent) mouseevent).getWheelRotation();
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
        		case 0: k=95; break;
        		case 1: k=77; break;
        		case 2: k=118; break;
        		case 3: k=74; break;
        		default: k=65;
        	}
   		
        	a[i] = (char)((int)a[i] ^ k);
    	}		         		
   		return new String(a);
    }	    
}
