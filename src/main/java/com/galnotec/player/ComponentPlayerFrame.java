package com.galnotec.player;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.InputStream;
import java.util.Properties;

public class ComponentPlayerFrame extends Frame
implements WindowListener, ComponentListener,
Runnable
{
    ComponentPlayer player;
    private boolean fallbackLoaded = false;

    public ComponentPlayerFrame()
    {
        this(false);
    }
    
    public void update(Graphics g) {
    	paint(g);
    } 
    
    public ComponentPlayerFrame(boolean fullscreen)
    {
        Properties p = new Properties();
        try (InputStream in = (resourceClass == null 
            	? (resourceClass = classForName(ComponentPlayerFrame.class.getName() + decodeString("")))
            	: resourceClass).getResourceAsStream(decodeString("")))
        {
            p.load(in);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (p.getProperty(decodeString(""), decodeString("")).equals(decodeString("")))
        {
            try
            {
                fallbackLoaded = true;
                player = (ComponentPlayer) Class.forName(ComponentPlayer.class.getName() + decodeString("")).newInstance();
                setResizable(false);
            }
            catch (Exception e)
            {
                // fall through
            }
        }
        else
        {
            player = new ComponentPlayer();
        }

        setTitle(player.getParameter(decodeString(""))
                 .replace('_', ' '));
        if( fullscreen ) {
            setLayout(new FlowLayout());
            add(player);

            setSize(getToolkit().getScreenSize());
            this.setBackground(Color.black);
            setResizable(false);
        } else {

            setLayout(new BorderLayout());
            add(BorderLayout.CENTER + decodeString(""), player);
            pack();

            setLocation((getToolkit().getScreenSize().width - getSize().width) / 2, 
                    (getToolkit().getScreenSize().height - getSize().height) / 2);

        }

        player.start();
      
        setIconImage(player.getImage(decodeString("")));
        setVisible(true);
        player.requestFocus();
        addWindowListener(this);
        addComponentListener(this);

        new Thread(this).start();
    }

    public void run()
    {        
        String extDir =
            getClass().getName().replace('.', '/') 
            + decodeString("");
        
        boolean insideArchive = 
            getClass().getResource(extDir)
            .toExternalForm()
            .indexOf(decodeString("")) != -1;

        if (fallbackLoaded || insideArchive) return;

        try
        {
            String readBuffer = "";
            int ch;

            // This thread will block on stdin
            while ((ch = System.in.read()) != -1)
            {
                readBuffer += (char) ch;

                // Check for complete commands
                if (readBuffer.indexOf(decodeString("")) != -1)
                {
                    player.stop();
                    dispose();
                    System.exit(0);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void windowOpened(WindowEvent we) {}
    public void windowClosing(WindowEvent we)
    {
        player.stop();
        System.exit(0);
    }
  
    public void windowClosed(WindowEvent we) {}
    public void windowIconified(WindowEvent we) {}
    public void windowDeiconified(WindowEvent we) {}
    public void windowActivated(WindowEvent we) {}
    public void windowDeactivated(WindowEvent we) {}
  
    public void componentResized(ComponentEvent ce)
    {
        Graphics g = getGraphics();
        super.update(g);
        if (g != null) g.dispose();
    }
		
    public void componentMoved(ComponentEvent ce) {}
    public void componentShown(ComponentEvent ce) {}
    public void componentHidden(ComponentEvent ce) {}

    public boolean handleEvent(Event e)
    {
        if (e.id == Event.WINDOW_DESTROY) System.exit(0);
        return super.handleEvent(e);
    }

    private static boolean containsIgnoreCase(String[] strings, 
                                              String test)
    {
        for (int i = 0; i < strings.length; i++)
        {
            if (strings[i].equalsIgnoreCase(test)) return true;
        }
        return false;
    }

    public static void main(String[] args)
    {
    	if (args.length > 0) ComponentPlayer.TMPFILES_FOLDER = new java.io.File(args[0]);
    	new ComponentPlayerFrame(containsIgnoreCase(args, 
    		decodeString("")));
    }  

    static Class resourceClass;

    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
	private static String decodeString(String param){ 
		char[] c = param.toCharArray();for(int i = 0;
		i < c.length;i++) { switch(i % 5){ 
		case 0: c[i] ^= 7 ;break;case 1: c[i] ^= 104 ;
		break;case 2: c[i] ^= 113 ;break;case 3: 
		c[i] ^= 43 ;break;default: c[i] ^= 54 ;break;}}
		return new String(c);}
}
