package wobs.color.player;

import com.galnotec.player.Wob;

import java.io.DataInputStream;

/**
 * Holds a colour (int RGB). In-port 1 sets it from a colour on the wire and sends it on from out-port 1;
 * in-port 2 sends it unchanged. With a size it shows the colour. Its own data: colour (int RGB).
 */
public class ColorWob extends Wob {

	private int value;

	public int getValue() {
		return value;
	}

	public void setValue( int value ) {
		this.value = value;
	}

	public void readData( DataInputStream in ) {
		try {
			value = in.readInt();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public void processInportEvent( Wob source, int inport ) {
		if ( inport == 1 && source instanceof ColorWob ) {
			value = ( ( ColorWob )source ).getValue();
			repaint();
		} else if ( inport != 2 )
			return;
		send( this, 1 );
	}

	public void paint( java.awt.Graphics g ) {
		if ( bounds.isEmpty() )
			return;
		com.galnotec.player.WfImage swatch = new com.galnotec.player.WfImage( bounds.width, bounds.height, 1 );
		java.util.Arrays.fill( swatch.getPixels(), value );
		( ( com.galnotec.player.WfGraphics )g ).drawWfImage( swatch, 0, 0 );
	}
}
