package wobs.number.player;

import com.galnotec.player.Wob;

import java.io.DataInputStream;

import wobs.text.player.TextWob;

/**
 * Holds a number. In-port 1 sets it from the wob on the wire (a number, or a text that reads as one)
 * and sends it on from out-port 1; in-port 2 sends it unchanged; in-port 3 adds the step and sends.
 * Its own data: value (double), step (double).
 */
public class NumberWob extends Wob {

	private double value;
	private double step = 1;

	public double getValue() {
		return value;
	}

	public void setValue( double value ) {
		this.value = value;
	}

	public static String format( double d ) {
		return d == Math.rint( d ) && Math.abs( d ) < 1e15 ? Long.toString( ( long )d ) : Double.toString( d );
	}

	public void readData( DataInputStream in ) {
		try {
			value = in.readDouble();
			step = in.readDouble();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public void processInportEvent( Wob source, int inport ) {
		if ( inport == 1 ) {
			if ( source instanceof NumberWob )
				value = ( ( NumberWob )source ).getValue();
			else if ( source instanceof TextWob ) {
				try {
					value = Double.parseDouble( ( ( TextWob )source ).getValue().trim() );
				} catch ( NumberFormatException e ) {
					return;
				}
			}
		} else if ( inport == 3 )
			value += step;
		else if ( inport != 2 )
			return;
		send( this, 1 );
	}
}
