package wobs.text.player;

import com.galnotec.player.ComponentPlayer;
import com.galnotec.player.PlayerEvent;
import com.galnotec.player.WfGraphics;
import com.galnotec.player.WfImage;
import com.galnotec.player.Wob;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;

import wobs.color.player.ColorWob;
import wobs.number.player.NumberWob;
import wobs.number2d.player.Number2DWob;

/**
 * Holds a text. In-port 1 sets it from the wob on the wire (text, number, 2D number or colour)
 * and sends it on from out-port 1; in-port 2 sends it unchanged; in-port 3 sets it and hands it to the
 * embedding program's action listeners. With a size it shows the text. A named text is also set by the
 * string events that the embedding program sends to its name.
 * Its own data: text (UTF), colour (int RGB), font size (int), name (UTF, "" for none).
 */
public class TextWob extends Wob {

	private String value = "";
	private int color;
	private int fontSize = 12;
	private String name = "";

	public String getValue() {
		return value;
	}

	public void setValue( String value ) {
		this.value = value == null ? "" : value;
	}

	public void readData( DataInputStream in ) {
		try {
			value = in.readUTF();
			color = in.readInt();
			fontSize = in.readInt();
			name = in.readUTF();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public void init() {
		if ( name.length() > 0 )
			enableEvents( PLAYER_EVENT_MASK );
	}

	protected void processPlayerEvent( PlayerEvent e ) {
		if ( e.id == 2002 && name.equals( ( ( String[] )e.arg )[ 0 ] ) ) {
			setValue( ( ( String[] )e.arg )[ 1 ] );
			repaint();
			send( this, 1 );
		}
	}

	public void processInportEvent( Wob source, int inport ) {
		if ( inport == 1 ) {
			setValue( valueOf( source ) );
			repaint();
			send( this, 1 );
		} else if ( inport == 2 )
			send( this, 1 );
		else if ( inport == 3 ) {
			setValue( valueOf( source ) );
			if ( getCore().getDisplay() instanceof ComponentPlayer )
				( ( ComponentPlayer )getCore().getDisplay() ).processActionEvent( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, value ) );
		}
	}

	/** The value of a value wob as text. */
	public static String valueOf( Wob source ) {
		if ( source instanceof TextWob )
			return ( ( TextWob )source ).getValue();
		if ( source instanceof NumberWob )
			return NumberWob.format( ( ( NumberWob )source ).getValue() );
		if ( source instanceof Number2DWob ) {
			Number2DWob n = ( Number2DWob )source;
			return NumberWob.format( n.getValue1() ) + ' ' + NumberWob.format( n.getValue2() );
		}
		if ( source instanceof ColorWob )
			return Integer.toHexString( ( ( ColorWob )source ).getValue() & 0xFFFFFF );
		return "";
	}

	public void paint( Graphics g ) {
		if ( bounds.width <= 0 || bounds.height <= 0 )
			return;
		BufferedImage image = new BufferedImage( bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		g2.setFont( new Font( Font.SANS_SERIF, Font.PLAIN, fontSize ) );
		g2.setColor( new Color( color ) );
		g2.drawString( value, 0, g2.getFontMetrics().getAscent() );
		g2.dispose();
		( ( WfGraphics )g ).drawWfImage( new WfImage( image ), 0, 0 );
	}
}
