/*
 * Pairs a colour and a colour name with one of seven numbered components. Inport 1 stores the name
 * and inport 2 stores the component number. Inport 3 sends the colour and the stored name to the
 * two outputs of that component, so the name and the component number must arrive before the
 * colour to take effect.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;

public class ColorNameWob extends JavaWob
{
	public void processInportEvent( Wob wob, int number)
	{
		super.processInportEvent( wob, number);

		// Each inport number expects a matching wob type (text, number, colour), and any other
		// type fails the cast with ClassCastException.
		switch( number)
		{
			case 1:
				this.inport_Neuer_Farbname( ((wobs.text.player.TextWob) wob).getValue()); 
				break;

			case 2:
				this.inport_Aktuelles_Bauteil( ((wobs.number.player.NumberWob) wob).getValue()); 
				break;

			case 3:
				this.inport_Neue_Farbe( ((wobs.color.player.ColorWob) wob).getValue()); 
				break;

		}
	}


	//Variablen
	private double bauteil = 1;
	/**
	 * Stays empty until inport 1 fires, so a colour sent first goes out with an empty name;
	 * bauteil starts at component 1.
	 */
	private String farbname = "";


	//Eingänge
	public void inport_Neuer_Farbname( String Value)
	{
		this.farbname = Value;
	}

	public void inport_Aktuelles_Bauteil( double Value)
	{
		this.bauteil = Value;
	}

	/**
	 * The stored double is compared exactly against 1 to 7, so a value such as 2.5 or 0 sends
	 * nothing; on a match the colour goes out before the name.
	 */
	public void inport_Neue_Farbe( int Value)
	{
	//Code

		if (bauteil == 1 )
		{
			this.sendColor( "Neue Farbe Bauteil 01", Value );
			this.sendText( "Neuer Farbname Bauteil 01", farbname);
		}

		if (bauteil == 2 )
		{
			this.sendColor( "Neue Farbe Bauteil 02", Value );
			this.sendText( "Neuer Farbname Bauteil 02", farbname);
		}

		if (bauteil == 3 )
		{
			this.sendColor( "Neue Farbe Bauteil 03", Value );
			this.sendText( "Neuer Farbname Bauteil 03", farbname);
		}

		if (bauteil == 4 )
		{
			this.sendColor( "Neue Farbe Bauteil 04", Value );
			this.sendText( "Neuer Farbname Bauteil 04", farbname);
		}

		if (bauteil == 5 )
		{
			this.sendColor( "Neue Farbe Bauteil 05", Value );
			this.sendText( "Neuer Farbname Bauteil 05", farbname);
		}

		if (bauteil == 6 )
		{
			this.sendColor( "Neue Farbe Bauteil 06", Value );
			this.sendText( "Neuer Farbname Bauteil 06", farbname);
		}

		if (bauteil == 7 )
		{
			this.sendColor( "Neue Farbe Bauteil 07", Value );
			this.sendText( "Neuer Farbname Bauteil 07", farbname);
		}

	}
}
