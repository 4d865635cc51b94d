package wobs.number2d.player;

import com.galnotec.player.Wob;

import java.io.DataInputStream;

/**
 * Holds a pair of numbers. In-port 1 sets both from a 2D number on the wire and sends them on from
 * out-port 1; in-port 2 sends them unchanged. Its own data: value 1, value 2 (double).
 */
public class Number2DWob extends Wob {

	private double value1;
	private double value2;

	public double getValue1() {
		return value1;
	}

	public double getValue2() {
		return value2;
	}

	public void setValue( double value1, double value2 ) {
		this.value1 = value1;
		this.value2 = value2;
	}

	public void readData( DataInputStream in ) {
		try {
			value1 = in.readDouble();
			value2 = in.readDouble();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public void processInportEvent( Wob source, int inport ) {
		if ( inport == 1 && source instanceof Number2DWob )
			setValue( ( ( Number2DWob )source ).getValue1(), ( ( Number2DWob )source ).getValue2() );
		else if ( inport != 2 )
			return;
		send( this, 1 );
	}
}
