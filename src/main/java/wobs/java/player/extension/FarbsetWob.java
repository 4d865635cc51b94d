/*
 * Unpacks one text message that describes a colour set. For each entry it sends the part number,
 * colour name, hex colour and packed RGB integer on separate outports, closing the entry with a
 * Push all pulse. After the loop a final pulse selects part 01.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import java.util.StringTokenizer;

import wobs.java.player.JavaWob;
import wobs.text.player.TextWob;

// Galnotec Java Basis-Code:
public class FarbsetWob extends JavaWob
{
	public void processInportEvent(Wob w, int indexinport)
	{
		super.processInportEvent(w,indexinport);

		switch(indexinport)
		{
			case 1: inport_Farbset_setzen( ( (TextWob) w).getValue() );
				break;

		}
	}



	/*************************************************************************
	   Verarbeite Events - Farbset - Steuerungswob
	*************************************************************************/
	public void inport_Farbset_setzen( String farben )
	{
		String fcol[] = new String[4];

		StringTokenizer tokens = new StringTokenizer(farben,"|");

		// Format: a count n, then n groups of six tokens separated by |: an ignored token, the
		// part number, the colour name, and red, green and blue from 0 to 255. For example,
		// 1|x|4|Rot|255|0|16 sends 4, Rot, #ff0010 and 16711696. Missing tokens throw
		// NoSuchElementException.
		int schranke = Integer.parseInt(tokens.nextToken());

		for (int i=0; i<schranke; i++)
		{
			tokens.nextToken();

			// Bauteilnummer senden
			sendNumber("Bauteil senden", Integer.parseInt(tokens.nextToken()) );

			// Farbname senden
			sendText("Farbname senden", tokens.nextToken());

			// Farbe senden (hex)
			fcol[1] = Integer.toHexString( Integer.parseInt( tokens.nextToken() ) );

			if (fcol[1].length()==1) fcol[1]="0"+fcol[1];

			fcol[2] = Integer.toHexString( Integer.parseInt( tokens.nextToken() ) );

			if (fcol[2].length()==1) fcol[2]="0"+fcol[2];

			fcol[3] = Integer.toHexString( Integer.parseInt( tokens.nextToken() ) );

			if (fcol[3].length()==1) fcol[3]="0"+fcol[3];

			sendText("Farbe senden (Hex)", "#"+fcol[1]+fcol[2]+fcol[3]);

			// Farbe senden (color)
			sendColor("Farbe senden (Color)", Integer.parseInt(fcol[1]+fcol[2]+fcol[3], 16));

			sendPulse("Push all");
		}

		sendPulse("Setze aktuell Bauteil 01");
	}


}
