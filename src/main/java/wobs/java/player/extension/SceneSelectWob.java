/*
 * Shows a picker of up to ten scene previews. init publishes the base path, reads the scene count
 * from an ini file under it, fills the image positions and pulses one activation output per scene.
 * paint draws the previews from the count and positions that init set, and a clicked number is
 * forwarded only when it is within the count.
 */
package wobs.java.player.extension;

import com.galnotec.player.WfGraphics;
import com.galnotec.player.WfImage;
import com.galnotec.player.Wob;

import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import wobs.java.player.JavaWob;

public class SceneSelectWob extends JavaWob
{
	public void processInportEvent( Wob wob, int number)
	{
		super.processInportEvent( wob, number);

		switch( number)
		{
			case 1:
				this.inport_Objektgeklickt( ((wobs.number.player.NumberWob) wob).getValue()); 
				break;

		}
	}


	//Variablen
	private String Path = "http://www.company.example/designer/load/";
	/**
	 * Row 0 is not used; rows 1 to 10 hold the x and y of each preview slot.
	 */
	private int[][] xy = new int[11][2];
	/**
	 * If reading fails this becomes 0 and paint then draws nothing.
	 */
	private int szenenanzahl = 6;      //Anzahl der Szenen, die dargestellt werden soll (1 bis 10)
	private int blurfaktor;
	private int debug = 0;

	public void init()
	{
		//--------------------------------------------------------------------------------------
		//Debugging
		if (debug == 1 ) { System.out.println( "Starte Auswahlscene............... "); }


		//Pfad wählen bei Online Version
		if( display.getAwtContainer() instanceof java.applet.Applet)
		{
			Path = "http://www.company.example/designer/load/";
		}

		// Pfad global setzen
	    this.sendText( "SetzeGlobalPath", Path);

		//--------------------------------------------------------------------------------------
		//Lese ini-Datei und setze Szenenanzahl
		if (debug == 1 ) { System.out.println( "Lese ini-Datei............... "); }

		// The whole file is joined into one string with a newline after each line, and it is then
		// split on | rather than by line.
		String strLine = "";

		try
		{
			URL url = new URL( ( Path + "objekts.ini"));
			InputStream inputStream = url.openStream();
			DataInputStream dataInput = new DataInputStream( inputStream);
			String Line;

			while ( ( Line = dataInput.readLine()) != null )
			{
				// Inhalt zeilenweise sammeln
				strLine = strLine + Line + "\n";
			}
			dataInput.close();
		} catch( IOException e)
		{
			System.out.println( "Objekt.ini Datei lesen - error");
			szenenanzahl = 0;
			// Returning here skips the positions and all activation pulses.
			return;
		}

		//Starte Auslesen: die ersten beiden Einträge überspringen
		StringTokenizer st = new StringTokenizer( strLine, "|");

		// The third |-separated field must be the count; fewer fields throw NoSuchElementException
		// and a non-numeric field throws NumberFormatException.
		st.nextToken();
		st.nextToken();
		String sangezahl = st.nextToken();
		szenenanzahl = Integer.parseInt( sangezahl);

		//Print Infomation
		if (debug == 1 ) { System.out.println( "Scenenanzahl: " + szenenanzahl); }


		//--------------------------------------------------------------------------------------
		//Setzte xy-Koordinaten der Bilder
 		for (int i=0; i<4; i++)
		{
			// Top row: slots 1 to 4 at x 20, 170, 320 and 470, with y 30; the middle row has only
			// slots 5 and 6 at the outer x positions.
			xy[i+1][0] = 20+(i*150);
			xy[i+1][1] = 30;
		}

		xy[5][0] = 20;
		xy[5][1] = 140;

		xy[6][0] = 470;
		xy[6][1] = 140;

 		for (int i=0; i<4; i++)
		{
			xy[i+7][0] = 20+(i*150);
			xy[i+7][1] = 250;
		}


		//--------------------------------------------------------------------------------------
		//Aktiviere Objektschaltflächen entsprechend der Szenenanzahl
		if (szenenanzahl > 0 ) this.sendPulse("Aktiviere_Szene_1");
		// A count of 4 pulses scenes 1 to 4 only.
		if (szenenanzahl > 1 ) this.sendPulse("Aktiviere_Szene_2");
		if (szenenanzahl > 2 ) this.sendPulse("Aktiviere_Szene_3");
		if (szenenanzahl > 3 ) this.sendPulse("Aktiviere_Szene_4");
		if (szenenanzahl > 4 ) this.sendPulse("Aktiviere_Szene_5");
		if (szenenanzahl > 5 ) this.sendPulse("Aktiviere_Szene_6");
		if (szenenanzahl > 6 ) this.sendPulse("Aktiviere_Szene_7");
		if (szenenanzahl > 7 ) this.sendPulse("Aktiviere_Szene_8");
		if (szenenanzahl > 8 ) this.sendPulse("Aktiviere_Szene_9");
		if (szenenanzahl > 9 ) this.sendPulse("Aktiviere_Szene_10");


	}

	//Grafikausgabe
    public void paint( Graphics g )
    {
		//Debugging
		if (debug == 1 ) { System.out.println( "Bildausgabe............... "); }

        WfGraphics graphics = (WfGraphics) g;

		if (szenenanzahl > 0)
		{
			WfImage image;
			for( int i = 1; i <= szenenanzahl; i++)
			{
				// Folder numbers use two digits, so scene 3 reads objekt-03 and scene 10 reads
				// objekt-10.
				if (i < 10)
				{
					image = this.getResource( Path + "objekt-0" + i + "/preview.jpg" ).getWfImage();
				}
				else
				{
					image = this.getResource( Path + "objekt-" + i+ "/preview.jpg" ).getWfImage();
				}

				graphics.drawWfImage( image, xy[i][0], xy[i][1] );
			}

		   //Blende Standardbild zum restlichen Freistellen aller Bilder

			if (szenenanzahl < 10)
			{
				image = this.getResource( Path + "objekt-0" + szenenanzahl + "/preview.jpg" ).getWfImage();
			}
			else
			{
				image = this.getResource( Path + "objekt-" + szenenanzahl + "/preview.jpg" ).getWfImage();
			}

			// The loop starts at the count itself, so with 6 scenes the objekt-06 preview fills
			// slots 6 through 10.
			for( int i = szenenanzahl ; i <= 10; i++)
			{
				graphics.drawWfImage( image, xy[i][0], xy[i][1] );
			}

		}

    }


	//Eingänge
	public void inport_Objektgeklickt( double Value)
	{
		//Deklaration
		int objektnr = (int) Value;
		//Code
		if (objektnr <= szenenanzahl)
		{
			// The value is truncated toward zero, so 3.9 selects scene 3.
			this.sendNumber( "AuswahlNeueSzene", objektnr);
		}
	}
}
