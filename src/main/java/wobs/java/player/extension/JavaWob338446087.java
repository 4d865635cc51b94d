/*
 * Creates a numeric text field on inport 1; on inport 2 it sends the field's integer value, or
 * restores the last accepted number and sends a warning when the text is not numeric.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import java.awt.TextField;

public class JavaWob338446087 extends wobs.java.player.JavaWob {
	TextField tf;
	TextField tf2;
	int oldT1,oldT2;
	public void processInportEvent(Wob wob, int inport) {
		super.processInportEvent(wob, inport);
		switch (inport) {
			case 1 :
				inport_ErstelleEingabefeld();
				break;
			case 2 :
				inport_SubmitText();
				break;
		}
	}
	/**
	 * Must run before inport_SubmitText, which reads tf.
	 */
	public void inport_ErstelleEingabefeld() {
		tf=new TextField("10");
		display.getAwtContainer().add(tf, 0);
		tf.setBounds(100,100,200,18);
		oldT1=Integer.parseInt(tf.getText());
	}
	public void inport_SubmitText() {
		try {
			int in= Integer.parseInt(tf.getText());
			sendText("procesText",""+in);
			System.out.println(""+in);
			oldT1=in;
		}
		catch (NumberFormatException f) {
			tf.setText(String.valueOf(oldT1));
			sendText("procesText","Use only numeric values...");
		}
	}
}
