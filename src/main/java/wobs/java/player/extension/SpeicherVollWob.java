/*
 * Reports a memory shortage and forwards two user actions. Inport 1 activates the scene and sends
 * a German notice that includes the current memory use, inport 2 pulses a page reload, and inport
 * 3 logs a button press. Every log line goes through toLog to the single text outport
 * SendeAnLog_SpeicherVoll.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;
import wobs.number.player.NumberWob;

// Galnotec Java Basis-Code:
public class SpeicherVollWob extends JavaWob
{
	public void processInportEvent(Wob w, int indexinport)
	{
		super.processInportEvent(w,indexinport);

		switch(indexinport)
		{
			case 1: inport_SpeicherVoll( ( (NumberWob) w).getValue() );
					break;
			case 2: inport_LadeSeiteNeu();
					break;
			case 3: inport_SpeicherVolltoLog();
					break;
		}
	}


	/*************************************************************************
	   Verarbeite Events - Speicher voll
	*************************************************************************/
	public void inport_SpeicherVoll(double speicher)
	{
		sendPulse("aktiviereScene");

		String meldung = "Ihr Internetbrowser stellt nicht genügend Speicher zur Verfügung, daher können keine weiteren Gebäude geladen werden. Wenn Sie den Fassadendesigner als Webstart-Anwendung starten, können Sie eine unbegrenzte Anzahl an Gebäuden benutzen.";
		// The memory value is truncated to whole kilobytes, so 2048.7 shows as 2048 in both the
		// notice and the log line.
		meldung +="\n\nAktuell belegter Speicher: "+(int)speicher+" kb";
		meldung +="\n\nOder laden Sie sich die Offlineversion des Fassadendesigners herunter, dort kommt es ebenfalls nicht zu diesem Problem.";
		meldung +="\n\nDie Webstart- bzw. Offlineversion bietet zudem mehr Funktionalität.";

		sendText("SendeTextMeldung", meldung);
		toLog("Speicher voll - Aktuell belegter Speicher: "+(int)speicher+" kb -- ");
	}


	public void inport_LadeSeiteNeu()
	{
		sendPulse("LadeNeue Seite");
	}


	public void init()
	{}

	public void inport_SpeicherVolltoLog()
	{
		toLog("Webstart-Taste wurde gedrueckt -- ");
	}

	/**
	 * Callers end each text with the -- separator themselves.
	 */
	public void toLog(String log)
	{
		sendText("SendeAnLog_SpeicherVoll", log);
	}


}
