/*
 * Hands incoming text items out to numbered outputs in turn, choosing the output pair from a
 * counter that runs from 1 and is set back to 1 by inport 3; numbers on inport 2 pass straight
 * through.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

public class JavaWob283889612 extends wobs.java.player.JavaWob {
	/**
	 * The cast must match the wob wired to each inport, text for 1 and number for 2, or a
	 * ClassCastException is thrown; other inport numbers are ignored after the base handling.
	 */
	public void processInportEvent(Wob wob, int inport) {
		super.processInportEvent(wob, inport);
		switch (inport) {
			case 1 :
				inport_Setze_Item(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 2 :
				inport_Item_gesetzt(((wobs.number.player.NumberWob)wob).getValue());
				break;
			case 3 :
				inport_Remove_Items();
				break;
		}
	}
	private int zaehler = 1;
	public void init() {
	}
	/**
	 * Text is sent before the pulse so the receiver holds the value when pushed; the third item
	 * since a reset goes to Sende_Item_an_Zuweiser_3 and Push_Item_3.
	 */
	public void inport_Setze_Item(String value) {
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

        // Counts even when no branch matched, so from the 21st item on nothing is sent until a
        // reset.
        zaehler++;
	}
	/**
	 * Forwards the number unchanged and leaves the counter alone.
	 */
	public void inport_Item_gesetzt(double value) {
		sendNumber("Item_gesetzt",value);
	}
	/**
	 * Resetting before the pulse means the first item after RemoveItems lands in slot 1 again.
	 */
	public void inport_Remove_Items() {
		zaehler = 1;
		sendPulse("RemoveItems");	
	}
}
