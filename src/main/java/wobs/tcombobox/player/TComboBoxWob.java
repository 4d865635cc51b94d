package wobs.tcombobox.player;

import com.galnotec.player.Wob;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import wflet.ComponentInterface;

import wobs.number.player.NumberWob;
import wobs.tchoice.player.TChoiceWob;
import wobs.tcomponent.player.TComponentWob;

public class TComboBoxWob extends TComponentWob implements ComponentInterface {
	
	private String defaultText = "";
	
	private int savedIndex;
	
	private Vector choices = new Vector();
	
	private int firstFrame = -1;
	
	public boolean contains(int x, int y) {
		if (thinlet.isComboBoxOpen(component)) {
			Rectangle rect = getBounds();
			if (x > 0 && y > 0 && x < rect.width && y < rect.height) {
				return true;
			}
		} else {
			return super.contains(x, y);
		}
		return false;
	}
	
	public void init() {
		super.init();
		thinlet.setMethod(component, unscramble(""), unscramble(""), this , this);
	}
	
	public String[] getSubmitValues() {
		int index = thinlet.getInteger(component, unscramble(""));
		if (index == -1) {
			return new String[] {thinlet.getString(component, unscramble(""))};
		} else {
			Choice choice = (Choice)choices.elementAt(index);
			if (choice.getChoiceWob() != null) {
				if (choice.getChoiceWob().getSubmitValues() != null) {
					return choice.getChoiceWob().getSubmitValues();
				}
			}
			return new String[] {choice.getChoiceText()};
		}
	}
	
	public void removeChoice(TChoiceWob wob) {
		if (thinlet != null) {
			Object choice = wob.getComponent();
			try {
				thinlet.remove(choice);
				Enumeration e = choices.elements();
				while (e.hasMoreElements()) {
					Choice c = (Choice)e.nextElement();
					if (c.getChoiceComponent() == choice) {
						choices.remove(c);
						return;
					}
				}
			} catch (Exception e) {e.printStackTrace();}
		}
	}
	
	private void refreshChoices() {
		Enumeration e = choices.elements();
		while (e.hasMoreElements()) {
			Choice c = (Choice)e.nextElement();
			c.update();
		}
	}

	public void selectChoice(TChoiceWob wob) {
		Enumeration e = choices.elements();
		int index = 0;
		while (e.hasMoreElements()) {
			Choice c = (Choice)e.nextElement();
			if (c.getChoiceComponent() == wob.getComponent()) {
				thinlet.setInteger(component, unscramble(""), index);
				refreshChoices();
				return;
			}
			index++;
		}
	}
	
	public void handleAction(String value, int id) {
		sendText(value, 1);
		refreshChoices();
	}
	
	public void processInportEvent (Wob wob, int inportNo) {
		if (inportNo == 2) {
			int index = -1;
			TChoiceWob choiceWob = (TChoiceWob)wob;
			choiceWob.init(thinlet);
			choiceWob.getComponent();
			Choice choiceObject = new Choice(this, choiceWob.getComponent(),
					choiceWob);
			if (choiceObject.getPreferredIndex() != -1) {
				// without an earlier slot the choice goes after the last one
				for (index = 0; index < choices.size(); index++) {
					Choice c = (Choice)choices.elementAt(index);
					if (choiceObject.getPreferredIndex() < c.getPreferredIndex()
							|| c.getPreferredIndex() == -1) {
						break;
					}
				}
			}
			thinlet.add(component, choiceObject.getChoiceComponent(), index);
			if (index == -1) {
				choices.addElement(choiceObject);
			} else {
				choices.insertElementAt(choiceObject, index);
			}
			if (firstFrame == -1) {
				firstFrame = getCore().getFrameNumber();
			}
			if (firstFrame == getCore().getFrameNumber()) {
				if (savedIndex < choices.size() && savedIndex >= 0) { 
					thinlet.setInteger(component, unscramble(""),
							savedIndex);
				}
			}
			choiceWob.setTComboBox(this);
			this.repaint();
		} else if (inportNo == 3) {
			int pos = (int)((NumberWob)wob).getValue();
			try {
				thinlet.setInteger(component, unscramble(""), pos);
			} catch (Exception e) {e.printStackTrace();}
			this.repaint();
		}
		super.processInportEvent(wob, inportNo);
	}
	
	public void readData (DataInputStream input) {
		try {
			super.readData(input);
			savedIndex = input.readInt();
		} catch (Exception e) {e.printStackTrace();
		}
	}
	
	private static String unscramble(String s) {
		char[] ca = s.toCharArray();
		for(int i = 0; i < ca.length; i++) {
			int offset;
			switch(i % 5) {
			case 0:
				offset = 99;
				break;
			case 1:
				offset = 15;
				break;
			case 2:
				offset = 3;
				break;
			case 3:
				offset = 32;
				break;
			default:
				offset = 87;
				break;
			}
			ca[i] ^= offset;
		}
		
		return new String(ca);
	}

	public static class Choice {
	
		private final TComboBoxWob owner;
		private boolean selected;
		private Object component;
		private TChoiceWob choiceWob;
	
		public Object getChoiceComponent() {
			return component;
		}
	
		public int getPreferredIndex() {
			if (choiceWob != null) {
				return choiceWob.getIndex();
			} else {
				return -1;
			}
		}
	
		public String getChoiceText() {
			return owner.thinlet.getString(component, unscramble(""));
		}
	
		public Choice(TComboBoxWob combo, Object c, TChoiceWob wob) {
			owner = combo;
			selected = false;
			component = null;
			choiceWob = null;
			component = c;
			this.choiceWob = wob;
		}
	
		public TChoiceWob getChoiceWob() {
			return choiceWob;
		}

		public void update() {
			int selectedIndex = owner.thinlet.getSelectedIndex(owner.component);
			int index = owner.choices.indexOf(this);
			boolean newselected = selectedIndex == index;
			if (newselected != selected) {
				selected = newselected;
				if (selected) {
					owner.sendNumber(index, 2);
					if (choiceWob != null) {
						choiceWob.sendPulse(2);
					}
				} else {
					owner.sendNumber(index, 3);
					if (choiceWob != null) {
						choiceWob.sendPulse(3);
					}
				}
			}
		}

		private static String unscramble(String s) {
			char[] ca = s.toCharArray();
			for(int i = 0; i < ca.length; i++) {
				int offset;
				switch(i % 5) {
				case 0:
					offset = 32;
					break;
				case 1:
					offset = 111;
					break;
				case 2:
					offset = 103;
					break;
				case 3:
					offset = 35;
					break;
				default:
					offset = 80;
					break;
				}
				ca[i] ^= offset;
			}
		
			return new String(ca);
		}

	}
}
