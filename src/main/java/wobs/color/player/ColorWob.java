package wobs.color.player;

import com.galnotec.player.WfGraphics;
import com.galnotec.player.WfImage;
import com.galnotec.player.Wob;

import java.awt.Graphics;
import java.io.DataInputStream;
import java.util.Arrays;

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

	public void paint( Graphics g ) {
		if ( bounds.isEmpty() )
			return;
		WfImage swatch = new WfImage( bounds.width, bounds.height, 1 );
		Arrays.fill( swatch.getPixels(), value );
		( ( WfGraphics )g ).drawWfImage( swatch, 0, 0 );
	}
}
