/*
 * Splits a hex colour string into red, green and blue numbers from 0 to 255. The first character
 * is skipped and the digits are assigned from the right: the last two go to blue, the two before
 * them to green, and what is left to red. Shorter strings therefore leave the leading channels at
 * zero.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;

public class HexColorWob extends JavaWob
{
	public void processInportEvent( Wob wob, int number)
	{
		super.processInportEvent( wob, number);

		switch( number)
		{
			case 1:
				this.inport_Farbe_HEX( ((wobs.text.player.TextWob) wob).getValue()); 
				break;

		}
	}


	//Eingänge
	public void inport_Farbe_HEX( String Value)
	{
		//Deklaration
		String hex = Value;
		String rotHex = "00";
		String gruenHex = "00";
		String blauHex = "00";
		int rot = 0;
		int gruen = 0;
		int blau = 0;

		//Code

		// Zeichen 0 wird übersprungen, die Werte werden von hinten (Blau) nach vorne (Rot) gelesen
		if (hex.length() == 2)
		{
			blauHex = hex.substring(1,2);
		}

		if (hex.length() == 3)
		{
			blauHex = hex.substring(1,3);
		}

		// For example "#ABC" (length 4) gives green A = 10 and blue BC = 188, and red stays 0.
		if (hex.length() == 4)
		{
			blauHex = hex.substring(2,4);
			gruenHex = hex.substring(1,2);
		}

		if (hex.length() == 5)
		{
			blauHex = hex.substring(3,5);
			gruenHex = hex.substring(1,3);
		}

		if (hex.length() == 6)
		{
			blauHex = hex.substring(4,6);
			gruenHex = hex.substring(2,4);
			rotHex = hex.substring(1,2);
		}

		// For example "#1A2B3C" gives red 1A = 26, green 2B = 43 and blue 3C = 60.
		if (hex.length() == 7)
		{
			blauHex = hex.substring(5,7);
			gruenHex = hex.substring(3,5);
			rotHex = hex.substring(1,3);
		}

		// A length outside 2 to 7 keeps "00" for all three channels and sends zeros; a non-hex
		// digit makes parseInt throw NumberFormatException before anything is sent.
		blau = Integer.parseInt(blauHex, 16);
		gruen = Integer.parseInt(gruenHex, 16);
		rot = Integer.parseInt(rotHex, 16);

		this.sendNumber( "Farbe BLAU", blau);
		// The umlaut in the output name is written as a Unicode escape, so this line does not
		// depend on the source encoding.
		this.sendNumber( "Farbe GR\u00dcN", gruen);
		this.sendNumber( "Farbe ROT", rot);

	}
}
