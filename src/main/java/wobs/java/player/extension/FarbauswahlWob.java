/*
 * Collects a colour choice from three inports (colour name, target part and colour) into fields.
 * When the button inport fires, it sends all three on their own outports, plus part and colour
 * together as a 2D number. Values persist between presses, so each press resends the last ones
 * received.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.color.player.ColorWob;
import wobs.java.player.JavaWob;
import wobs.number.player.NumberWob;
import wobs.text.player.TextWob;

// Galnotec Java Basis-Code:
public class FarbauswahlWob extends JavaWob
{
	public void processInportEvent(Wob w, int indexinport)
	{
		super.processInportEvent(w,indexinport);

		switch(indexinport)
		{
			case 1: inport_Farbname( ( (TextWob) w).getValue() );
					break;
			case 2: inport_Aktuelles_Bauteil( ( (NumberWob) w).getValue() );
					break;
			case 3: inport_Aktuelle_Farbe(( (ColorWob) w).getValue() );
					break;
			case 4: inport_Farbe_setzen_Button();
					break;
		}
	}

	/**
	 * Packed colour value from the colour wob; 0 until inport 3 delivers one.
	 */
	private int farbe;
	/**
	 * Target part number; 1 until inport 2 sets another.
	 */
	private double bauteil = 1;
	/**
	 * Placeholder name sent if the button is pressed before inport 1 delivers a name.
	 */
	private String farbname = "nix";


	/*************************************************************************
	   Verarbeite Events - Farbname holen
	*************************************************************************/
	public void inport_Farbname( String name )
	{
		this.farbname= name;
	}

	/*************************************************************************
	   Verarbeite Events - Bauteil, dem die Farbe zugewiesen werden soll
	*************************************************************************/
	public void inport_Aktuelles_Bauteil( double aktbauteil )
	{
		this.bauteil = aktbauteil;
	}


	/*********************************************************************
	   Verarbeite Events - NEUE FARBE uebergeben
	*********************************************************************/
	public void inport_Aktuelle_Farbe( int fbe )
	{
		this.farbe = fbe;
		sendText("test",""+this.farbe);
	}

	/**************************************************************
	   Verarbeite Events - Button zum Setzen der neuen Farbe wurde gedrückt
	**************************************************************/
	public void inport_Farbe_setzen_Button()
	{
		sendText("Setze neuen Farbnamen", this.farbname );
		sendNumber("Akt. - Bauteil", this.bauteil);
		sendColor("Setze neue Farbe", this.farbe);
	
		// The colour int is widened to double for the second value, so part 3 and colour 16711680
		// send (3.0, 16711680.0).
		send2DNumber("Farbe senden an Bauteil",this.bauteil, this.farbe);
	}

}
