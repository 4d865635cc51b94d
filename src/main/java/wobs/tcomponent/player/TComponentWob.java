package wobs.tcomponent.player;

import com.galnotec.player.WfGraphics;
import com.galnotec.player.Wob;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.util.Properties;

import wflet.ComponentInterface;
import wflet.WfLet;

import wobs.text.player.TextWob;

public class TComponentWob extends Wob implements ComponentInterface {
	
	private static String unscramble(String s) {
    	char[] ca = s.toCharArray();
    	for(int i = 0; i < ca.length; i++) {
    		int offset;
    		switch(i % 5) {
    		case 0:
    			offset = 62;
    			break;
    		case 1:
    			offset = 50;
    			break;
    		case 2:
    			offset = 71;
    			break;
    		case 3:
    			offset = 105;
    			break;
    		default:
    			offset = 69;
    			break;
    		}
    		ca[i] ^= offset;
    	}
    	
    	return new String(ca);
    }
	
	protected WfLet thinlet;

    protected Object component;

    private String componentKind;

    private boolean useIconFlag;

    private Object rootComponent = null;

    protected String submitName;

    protected String submitValue;

    protected String text;

    protected boolean checked;

    private int intValue1;

    private int intValue2;

    private boolean flag;

    private boolean transparentBackground;

    private boolean enabled;

    protected boolean state;

    protected String label;

    private String choiceOne;

    private String choiceTwo;

    protected int number1;

    protected int number2;

    protected int number3;

    protected String choice;

    private boolean useIcon = false;

    private boolean useText = false;

    private boolean useChecked = false;

    private boolean useInt1 = false;

    private boolean useInt2 = false;

    private boolean useFlag = false;

    private boolean useState = false;

    private boolean useLabel = false;

    private boolean useNumber1 = false;

    private boolean useNumber2 = false;

    private boolean useNumber3 = false;

    private boolean useChoice = false;
	
	public void setColors (int backgroundColor, int textColor, int textBackgroundColor,
            int borderColor, int disableColor, int hoverColor, int pressColor,
            int focusColor, int selectionColor) {
		if (thinlet != null) {
			thinlet.setColors(backgroundColor, textColor, textBackgroundColor,
		            borderColor, disableColor, hoverColor, pressColor, focusColor, selectionColor);
		}
	}
	
	public Properties getSubmitProperties() {
		return null;
	}
	
	public String getSubmitName () {
		return submitName;
	}

	public String[] getSubmitValues () {
		if (submitValue != null) {
			return new String[] {submitValue};
		} else {
			return null;
		}
	}
	
    public void init (WfLet thinlet) {
    	if (thinlet == null) {
    		this.thinlet = new WfLet();
    		this.thinlet.setComponentInterface(this, getAwtComponent());
    		this.thinlet.initThinlet();
    		if (transparentBackground) {
    			this.thinlet.setBgTransparencyColor(new Color(1));
    		}
    		rootComponent = WfLet.create(unscramble(""));
    		this.thinlet.add(rootComponent);
    		if (componentKind.equals("")) {
    			component = rootComponent;
    		} else {
    			component = WfLet.create(componentKind);
    		}
    	} else {
    		this.thinlet = thinlet;
    		component = WfLet.create(componentKind);
    	}
    	if (useText) {
    		this.thinlet.setString(component, unscramble(""), text);
    	}
    	if (useChecked) {
    		this.thinlet.setBoolean(component, unscramble(""),
    				checked);
    	}
    	if (useInt1) {
    		this.thinlet.setInteger(component, unscramble(""), intValue1);
    	}
    	if (useInt2) {
    		this.thinlet.setInteger(component, unscramble(""), intValue2);
    	}
    	if (useFlag) {
    		this.thinlet.setBoolean(component, unscramble(""), flag);
    	}
    	if (useState) {
    		this.thinlet.setBoolean(component, unscramble(""), state); 
    	}
    	if (useLabel && !label.equals("")) {
    		this.thinlet.setString(component, unscramble(""), label);
    	}
    	if (useIcon && useIconFlag) {
    		this.thinlet.setIcon(component, unscramble(""),
                getResource(unscramble("")).getImage());
    	}
    	if (useNumber1) {
    		this.thinlet.setInteger(component, unscramble(""), number1);
    	}
    	if (useNumber2) {
    		this.thinlet.setInteger(component, unscramble(""), number2);
    	}
    	if (useNumber3) {
    		this.thinlet.setInteger(component, unscramble(""), number3);
    	}
    	if (useChoice) {
    		this.thinlet.setChoice(component, unscramble(""), choice);
    	}
    	if (thinlet == null && component != rootComponent) {
    		this.thinlet.add(rootComponent, component);
    	}
    	try {
    		this.thinlet.setInteger(component, unscramble(""), 1);
    		this.thinlet.setInteger(component, unscramble(""), 1);
    	} catch (Exception e) {}
    	this.thinlet.setBoolean(component, unscramble(""), enabled);
    	try {
    		this.thinlet.setChoice(component, unscramble(""), choiceOne);
    		this.thinlet.setChoice(component, unscramble(""), choiceTwo);
    	} catch (Exception e) {}
    }
    
    public Object getComponent() {
    	return component;
    }
    
    public void init () {
        init(null);
        thinlet.setBounds(getBounds().x, getBounds().y,
                getBounds().width, getBounds().height); 
    }
    
    public void destroy() {
        thinlet.destroy();
    }

    public WfLet getThinlet() {
    	return thinlet;
    }

    public void processInportEvent (Wob wob, int inportNo) {
    	if (inportNo == 20) {
    		enabled = true;
    		if (thinlet != null) {
    			thinlet.setBoolean(component, unscramble(""), true);
    			this.repaint();
    		}
    	} else if (inportNo == 21) {
    		enabled = false;
    		if (thinlet != null) {
    			thinlet.setBoolean(component, unscramble(""), false);
    			this.repaint();
    		}
    	} else if (inportNo == 22) {
    		text = ((TextWob)wob).getValue();
    		if (thinlet != null) {
    			thinlet.setString(component, unscramble(""), text);
    			this.repaint();
    		}
    	} else if (inportNo == 23) {
    		if (thinlet != null) {
    			String text = thinlet.getString(component, unscramble(""));
    			sendText(text, 23);
    		}
    	} else if (inportNo == 24) {
    		if (thinlet != null) {
    			boolean value = thinlet.getBoolean(component, unscramble(""));
    			sendBoolean(value, 24);
    		}
    	}
    	super.processInportEvent(wob, inportNo);
    }
    
    public void readData (DataInputStream input) {
        try {
            submitName = input.readUTF();
            if (submitName.equals("")) submitName = null;
            submitValue = input.readUTF();
            if (submitValue.equals("")) submitValue = null;
            componentKind = input.readUTF();
            useIcon = input.readBoolean();
            useText = input.readBoolean();
            text = input.readUTF();
            useChecked = input.readBoolean();
            checked = input.readBoolean();
            useInt1 = input.readBoolean();
            intValue1 = input.readInt();
            useInt2 = input.readBoolean();
            intValue2 = input.readInt();
            useFlag = input.readBoolean();
            flag = input.readBoolean();
            useIconFlag = input.readBoolean();
            transparentBackground = input.readBoolean();
            enabled = input.readBoolean();
            useState = input.readBoolean();
            state = input.readBoolean();
            useLabel = input.readBoolean();
            label = input.readUTF();
            choiceOne = input.readUTF();
            choiceTwo = input.readUTF();
            useNumber1 = input.readBoolean();
            number1 = input.readInt();
            useNumber2 = input.readBoolean();
            number2 = input.readInt();
            useNumber3 = input.readBoolean();
            number3 = input.readInt();
            useChoice = input.readBoolean();
            choice = input.readUTF();
        } catch (Exception e) {e.printStackTrace();}
    }

    public void paint(Graphics g) {
    	((WfGraphics)g).setAntiAliasing(false);
    	thinlet.paint(g);
    }
    
    public Image getImage(String name) {
        return null;
    }
    
    public void processEvent(AWTEvent e) {
    	super.processEvent(e);
   		if (this.isFocusable()) {
    		if (e instanceof java.awt.event.FocusEvent) {
    			if (e.getID() ==
    				java.awt.event.FocusEvent.FOCUS_GAINED) {
   					thinlet.requestFocus(component);
    			}
    		}
    	}
    	if (thinlet != null) {
    		thinlet.processEvent(e);
    	}
    }
    
    public boolean contains(int x, int y) {
    	if (thinlet != null) {
    		if (thinlet.getBounds(component) != null) {
    			return thinlet.getBounds(component).contains(x, y);
    		}
    	}
    	return false;
    }
    
    public boolean isEnabled() {
    	return true;
    }
    
    public boolean isFocusable() {
    	if (thinlet != null) {
    		return thinlet.isFocusable();
    	} else {
    		return false;
    	}
    }
    
    public void publicEnableEvents(long eventMask) {
    	enableEvents( eventMask );
    }
}
