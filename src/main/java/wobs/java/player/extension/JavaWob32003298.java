/*
 * Distributes incoming text items over twenty numbered output pairs in arrival order, using a
 * counter that starts at 1 and that inport 2 sets back to 1 while pulsing RemoveBoxItems.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

public class JavaWob32003298 extends wobs.java.player.JavaWob {
	/**
	 * Inport 1 must be wired to a text wob, or the cast throws ClassCastException; other inport
	 * numbers fall through after the base handling.
	 */
	public void processInportEvent(Wob wob, int inport) {
		super.processInportEvent(wob, inport);
		switch (inport) {
			case 1 :
				inport_Setze_BoxItem(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 2 :
				inport_Remove_BoxItems();
				break;
		}
	}
	/**
	 * Slot the next item goes to; only inport_Remove_BoxItems lowers it.
	 */
	private int zaehler = 1;
	public void init() {
	}
	/**
	 * Exactly one branch matches while the counter is 1 to 20: the fifth item after a reset sends
	 * its text to Sende_Item_an_Zuweiser_5, then pulses Push_Item_5.
	 */
	public void inport_Setze_BoxItem(String value) {
		if (zaehler == 1) {
			sendText("Sende_Item_an_Zuweiser_1",value);
			sendPulse("Push_Item_1");
        }
        if (zaehler == 2) {
			sendText("Sende_Item_an_Zuweiser_2",value);
			sendPulse("Push_Item_2");
        }
        if (zaehler == 3) {
			sendText("Sende_Item_an_Zuweiser_3",value);
			sendPulse("Push_Item_3");
        }
        if (zaehler == 4) {
			sendText("Sende_Item_an_Zuweiser_4",value);
			sendPulse("Push_Item_4");
        }
        if (zaehler == 5) {
			sendText("Sende_Item_an_Zuweiser_5",value);
			sendPulse("Push_Item_5");
        }
        if (zaehler == 6) {
			sendText("Sende_Item_an_Zuweiser_6",value);
			sendPulse("Push_Item_6");
        }
        if (zaehler == 7) {
			sendText("Sende_Item_an_Zuweiser_7",value);
			sendPulse("Push_Item_7");
        }
        if (zaehler == 8) {
			sendText("Sende_Item_an_Zuweiser_8",value);
			sendPulse("Push_Item_8");
        }
        if (zaehler == 9) {
			sendText("Sende_Item_an_Zuweiser_9",value);
			sendPulse("Push_Item_9");
        }
        if (zaehler == 10) {
			sendText("Sende_Item_an_Zuweiser_10",value);
			sendPulse("Push_Item_10");
        }
        if (zaehler == 11) {
			sendText("Sende_Item_an_Zuweiser_11",value);
			sendPulse("Push_Item_11");
        }
        if (zaehler == 12) {
			sendText("Sende_Item_an_Zuweiser_12",value);
			sendPulse("Push_Item_12");
        }
        if (zaehler == 13) {
			sendText("Sende_Item_an_Zuweiser_13",value);
			sendPulse("Push_Item_13");
        }
        if (zaehler == 14) {
			sendText("Sende_Item_an_Zuweiser_14",value);
			sendPulse("Push_Item_14");
        }
        if (zaehler == 15) {
			sendText("Sende_Item_an_Zuweiser_15",value);
			sendPulse("Push_Item_15");
        }
        if (zaehler == 16) {
			sendText("Sende_Item_an_Zuweiser_16",value);
			sendPulse("Push_Item_16");
        }
        if (zaehler == 17) {
			sendText("Sende_Item_an_Zuweiser_17",value);
			sendPulse("Push_Item_17");
        }
        if (zaehler == 18) {
			sendText("Sende_Item_an_Zuweiser_18",value);
			sendPulse("Push_Item_18");
        }
        if (zaehler == 19) {
			sendText("Sende_Item_an_Zuweiser_19",value);
			sendPulse("Push_Item_19");
        }
        if (zaehler == 20) {
			sendText("Sende_Item_an_Zuweiser_20",value);
			sendPulse("Push_Item_20");
        }

        // Increments unconditionally, so items past the twentieth produce no output until a reset.
        zaehler++;
	}
	/**
	 * Sets the counter back to 1 along with the RemoveBoxItems pulse, so the next item fills slot
	 * 1.
	 */
	public void inport_Remove_BoxItems() {
		zaehler = 1;
		sendPulse("RemoveBoxItems");	
	}
}
