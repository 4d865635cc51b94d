/*
 * Turns user actions into log lines. Each of the 16 inports sends one German sentence to the
 * single text outport Write2Log: fixed text for most, and text built from the received value for
 * inports 1 and 14. Every line ends with " -- ", which separates consecutive entries in the log.
 * No state is kept, and each handled inport event produces exactly one log line.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;
import wobs.number.player.NumberWob;
import wobs.text.player.TextWob;

// Galnotec Java Basis-Code:
public class LogWob extends JavaWob
{
	/**
	 * Base-class handling runs first. Inports 1 and 14 are cast to NumberWob and TextWob to read
	 * their values, the other fourteen use only the event itself, and indices outside 1 to 16
	 * produce no log line.
	 */
	public void processInportEvent(Wob w, int indexinport)
	{
		super.processInportEvent(w,indexinport);

		switch(indexinport)
		{
			case 1: inport_Scenenauswahl( ( (NumberWob) w).getValue() );
					break;
			case 2: inport_Bauteil01();
					break;
			case 3: inport_Kamera();
					break;
			case 4: inport_RGB();
					break;
			case 5: inport_HSB();
					break;
			case 6: inport_Farbset();
					break;
			case 7: inport_Licht();
					break;
			case 8: inport_Dachziegel();
					break;
			case 9: inport_Textur_Sockel();
					break;
			case 10: inport_Textur_kleinT();
					break;
			case 11: inport_Info_Taste();
					break;
			case 12: inport_Screenshot();
					break;
			case 13: inport_Wolken();
					break;
			case 14: inport_Standart_Logmeldung( ( (TextWob) w).getValue() );
					break;
			case 15: inport_Bildbestellung();
					break;
			case 16: inport_Bildbestellung_abgeschickt();
					break;
		}
	}




	/*************************************************************************
	   Verarbeite Events - Scenenauswahl
	*************************************************************************/
	public void inport_Scenenauswahl(double scene)
	{
		// The scene number is truncated to int, so 3.0 logs Scenenwechsel auf Scene: 3.
		sendText("Write2Log","Scenenwechsel auf Scene: "+(int)scene+" -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Farbe an Bauteil
	*************************************************************************/
	public void inport_Bauteil01()
	{
		// Fired by inport 2; the text records the colour-to-part button, and no value is read from
		// the sending wob.
		sendText("Write2Log","Farbe an Bauteil - Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Kamera
	*************************************************************************/
	public void inport_Kamera()
	{
		sendText("Write2Log","Kamera-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - RGB
	*************************************************************************/
	public void inport_RGB()
	{
		// Inports 4 and 5 log the RGB and HSB buttons separately, so the log shows which of the
		// two was pressed.
		sendText("Write2Log","RGB-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - HSB
	*************************************************************************/
	public void inport_HSB()
	{
		sendText("Write2Log","HSB-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Farbset
	*************************************************************************/
	public void inport_Farbset()
	{
		sendText("Write2Log","Farbset-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Licht
	*************************************************************************/
	public void inport_Licht()
	{
		sendText("Write2Log","Licht-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Dachziegel
	*************************************************************************/
	public void inport_Dachziegel()
	{
		sendText("Write2Log","Dachziegel-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Textur_Bauteil_Sockel
	*************************************************************************/
	public void inport_Textur_Sockel()
	{
		sendText("Write2Log","Textur_Bauteil_Sockel-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Textur_klein_T
	*************************************************************************/
	public void inport_Textur_kleinT()
	{
		sendText("Write2Log","Textur_klein_T-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Info_Taste
	*************************************************************************/
	public void inport_Info_Taste()
	{
		sendText("Write2Log","Info-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Screenshot
	*************************************************************************/
	public void inport_Screenshot()
	{
		sendText("Write2Log","Screenshot-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Wolken
	*************************************************************************/
	public void inport_Wolken()
	{
		sendText("Write2Log","Wolken-Taste wurde gedrueckt -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Standart_Logmeldung
	*************************************************************************/
	public void inport_Standart_Logmeldung(String logmeldung)
	{
		// Appends the separator to whatever text arrives, so senders pass the message without it;
		// an empty message still yields a line holding only the separator.
		sendText("Write2Log",logmeldung+" -- ");
	}

	/*************************************************************************
	   Verarbeite Events - Bildbestellung
	*************************************************************************/
	public void inport_Bildbestellung()
	{
		// Inport 15 logs the press of the order form button, and inport 16 logs the successful
		// sending; together the two lines bracket one order in the log.
		sendText("Write2Log","Formular-Bildbestellung-Taste wurde gedrueckt -- ");
	}


	/*************************************************************************
	   Verarbeite Events - Bildbestellung abgeschickt
	*************************************************************************/
	public void inport_Bildbestellung_abgeschickt()
	{
		sendText("Write2Log","Bildbestellung wurde erfolgreich versendet -- ");
	}




}
