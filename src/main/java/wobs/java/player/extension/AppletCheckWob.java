/*
 * Checks once, at init, whether the player runs inside an Applet and signals that with a pulse;
 * inports get only the base-class handling.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import java.applet.Applet;

import wobs.java.player.JavaWob;

// Galnotec Java Basis-Code:
public class AppletCheckWob extends JavaWob
{
	public void processInportEvent(Wob w, int indexinport)
	{
		super.processInportEvent(w,indexinport);
	}

	// Laeuft der Player als Applet, wird ein Pulse zum Abschalten des Speicherns gesendet
	public void init()
	{
		if (this.display.getAwtContainer() instanceof Applet) sendPulse("IstAppletTurnSaveOF");
	}



}
