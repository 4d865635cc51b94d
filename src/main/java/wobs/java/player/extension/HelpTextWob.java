/*
 * Shows the help text for whichever help button was pressed. Each of the fifteen inport numbers
 * calls one handler. That handler stores a fixed text, resets weiter to 0 and calls sendhilfe,
 * which sends the text, fires one of two pulses depending on weiter and then sends weiter as a
 * number. Other inport numbers reach only the superclass.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;

public class HelpTextWob extends JavaWob
{
	public void processInportEvent( Wob wob, int number)
	{
		super.processInportEvent( wob, number);

		// These inports are plain triggers: the sending wob is never cast or read, so any wob type
		// can be wired to them.
		switch( number)
		{
			case 1:
				this.inport_Bild_speichern_gedrueckt();
				break;
			case 2:
				this.inport_Gebaeudewechsel_gedrueckt();
				break;
			case 3:
				this.inport_Dachziegel_gedrueckt();
				break;
			case 4:
				this.inport_Bauteilgruppen_gedrueckt();
				break;
			case 5:
				this.inport_Bauteil_waehlen_gedrueckt();
				break;
			case 6:
				this.inport_Farben_gedrueckt();
				break;
			case 7:
				this.inport_speichern_gedrueckt();
				break;
			case 8:
				this.inport_Farbe_setzen_gedrueckt();
				break;
			case 9:
				this.inport_Farbmixer_gedrueckt();
				break;
			case 10:
				this.inport_Licht_gedrueckt();
				break;
			case 11:
				this.inport_Bauteil_ausblenden_gedrueckt();
				break;
			case 12:
				this.inport_Textur_verwenden_gedrueckt();
				break;
			case 13:
				this.inport_Aktuelle_Bauteilfarbe_gedrueckt();
				break;
			case 14:
				this.inport_Farbe_kopieren_gedrueckt();
				break;
			case 15:
				this.inport_Software_Version_gedrueckt();
				break;

		}
	}


	//Variablen
	private String hilfetext = "";
	/**
	 * Selects which pulse sendhilfe fires; each handler sets it before the call because the field
	 * persists between presses.
	 */
	private int weiter = 0;


	//Eingänge
	public void inport_Bild_speichern_gedrueckt()
	{
		// The texts use \n for line breaks and \n\n for a blank line between the heading and the
		// body, and they hold umlauts directly, so the source encoding must match the compiler's.
		hilfetext = "BILD SPEICHERN:\n\nIn der Demoversion wird das aktuelle Bild auf dem Server abgelegt. \n\nIn der Vollversion können Bilder lokal auf dem Computer und auf einem Webserver abgelegt werden.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Gebaeudewechsel_gedrueckt()
	{
		hilfetext = "GEBÄUDEWECHSEL:\n\nBeim drücken des Gebäude-Button wird zum Hauptmenü gewechselt.\n\nHier können Sie ein weiteres Gebäude zur Gestaltung auswählen und laden.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Dachziegel_gedrueckt()
	{
		hilfetext = "DACHZIEGELN:\n\nWählen Sie hier eine andere Dachziegel für das Gebäude aus.\n\nIn der Demo-Version stehen dem Anwender nur 7 verschiedene Ziegel zur Verfügung.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Bauteilgruppen_gedrueckt()
	{
		hilfetext = "BAUTEILGRUPPEN:\n\nIn der Demoversion steht dem Anwender eine Bauteilgruppe mit maximal 7 Bauteilen zur Verfügung.\nIn der Vollversion stehen dem Anwender mehrere Bauteilgruppen und damit eine Vielzahl von frei konfigurierbaren Bauteilen zur Verfügung.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Bauteil_waehlen_gedrueckt()
	{
		hilfetext = "BAUTEIL WÄHLEN:\n\nKlicken Sie auf den Bauteilnamen, um ein Bauteil auszuwählen. \n\nIst ein Bauteil gewählt, kann über die Funktion FARBE SETZEN eine neue Farbe zugewiesen werden.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Farben_gedrueckt()
	{
		hilfetext = "FARBEN:\n\nDem Anwender stehen verschiedene Möglichkeiten zur Verfügung, eine passende Farbe zu finden. In der DEMO-Version sind das der RGB und der HSB Farbmixer.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_speichern_gedrueckt()
	{
		hilfetext = "SPEICHERN:\n\nIn der Vollversion können Sie mit der Taste Speichern sämtliche Einstellungen und Farbsets speichern.\n\nIn der Demoversion ist das Speichern von Farbsets und Einstellungen nicht möglich.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Farbe_setzen_gedrueckt()
	{
		hilfetext = "FARBE SETZEN:\n\nMit der Taste Farbe setzen können Sie die im Vorschaufenster angezeigte Farbe dem aktuellen Bauteil zuweisen.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Farbmixer_gedrueckt()
	{
		// Like every other handler, this one sends its text only; no mixer state is changed here.
		hilfetext = "FARBMIXER:\n\nMit dem Farbmixer können Sie einen Farbwert einstellen. Es steht ein RGB (Rot, Gelb, Blau) und ein HSB (Farbwert, Sättigung, Grauwert) Farbmixer zur Verfügung.\nSie können den Farbmixer wechseln, in dem Sie die RGB bzw. HSB Taste anklicken.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Licht_gedrueckt()
	{
		hilfetext = "LICHT:\n\nMit der Taste Licht, wird der Lichtregler aktiviert.\nÜber den Regler kann das Tageslicht der Szene eingestellt werden.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Bauteil_ausblenden_gedrueckt()
	{
		hilfetext = "BAUTEILE AUSBLENDEN:\n\nNeben dem Bauteilnamen befindet sich eine Checkbox, bei der angezeigt wird, ob ein Bauteil sichtbar ist oder nicht.\n\nDurch aktivieren bzw. deaktivieren der Checkbox kann ein Bauteil ein- bzw. ausgeblendet werden.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Textur_verwenden_gedrueckt()
	{
		hilfetext = "TEXTUR ZUWEISEN:\n\nBefindet sich hinter der aktuellen Bauteilfarbe ein T-Button, so kann dem Bauteil eine Textur (Baustoff wie Ziegel, Klinker, Strukturputz) zugewiesen werden.\nHierfür klicken Sie auf das T und wählen im nächsten Menü einen Baustoff aus und übertragen diesen auf das Bauteil.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Aktuelle_Bauteilfarbe_gedrueckt()
	{
		hilfetext = "AKTUELLE BAUTEILFARBE:\n\nDie aktuelle Bauteilfarbe finden Sie rechts neben dem Bauteilnamen.\nVor dem Farbfeld ist der RGB-Code, mit den einzelnen Farbwerten, abgebildet.\nIst der Farbe ein Name zugeordnet, dann wird dieser angezeigt, sobald sich der Mauszeiger über dem Feld befindet.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Farbe_kopieren_gedrueckt()
	{
		hilfetext = "FARBE KOPIEREN:\nMöchten Sie eine Farbe von einem Bauteil auf das andere kopieren, so wählen Sie das Bauteil aus, welches die neue Farbe erhalten soll. Anschließend klicken Sie auf das Farbfeld des Bauteils, wo sich die zu kopierende Farbe befindet. Nun wählen Sie FARBE SETZEN, um die Farbe auf das Bauteil zu übertragen.";
		weiter = 0;
		sendhilfe();
	}

	public void inport_Software_Version_gedrueckt()
	{
		// The text is built on each press and appends the java.version system property of the
		// running JVM.
		hilfetext = "VERSION & SOFTWARE:\n\nFassadendesigner Demoversion\nVersion: v2.026     Java: " + System.getProperty( "java.version") + "\n\nFirma: Beispielfirma - Interaktive WEB3D \n                                Technologien\nhttp://www.company.example\ninfo@company.example";
		weiter = 0;
		sendhilfe();
	}

	/**
	 * The order is fixed: the text, then the pulse, then weiter. A weiter of 0 fires
	 * weiter_ausblenden and any other value fires weiter_einblenden.
	 */
	public void sendhilfe()
	{
		this.sendText( "hilfetext", hilfetext);

		if (weiter == 0)
		{
			this.sendPulse( "weiter_ausblenden");
		}
		else
		{
			this.sendPulse( "weiter_einblenden");
		}

		this.sendNumber( "Weiter_Variable", weiter);

	}
}
