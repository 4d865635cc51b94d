package wobs.tcombobox.player;

import wobs.tchoice.player.TChoiceWob;

public class TComboBoxWob$Choice {
	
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
		return TComboBoxWob.thinletOf(owner).getString(component, unscramble(""));
	}
	
	public TComboBoxWob$Choice(TComboBoxWob combo, Object c, TChoiceWob wob) {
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
		int selectedIndex = TComboBoxWob.ownerThinlet(owner).getSelectedIndex(TComboBoxWob.componentOf(owner));
		int index = TComboBoxWob.choicesOf(owner).indexOf(this);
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
