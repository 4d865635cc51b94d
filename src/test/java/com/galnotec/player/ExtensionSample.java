package com.galnotec.player;

import java.io.File;
import java.io.IOException;

import wobs.java.player.extension.*;
import wobs.number.player.NumberWob;
import wobs.text.player.TextWob;
import wobs.timeline.player.TimelineWob;

/** Writes a second sample: extension wobs fed at the start, one row each, their outputs shown beside their names. */
public class ExtensionSample {

	static final int SIZE = 640;
	private final ContentWriter c = new ContentWriter( SIZE, SIZE, 0xFFFFFF, "" );
	private final ContentWriter.Node go = c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 1, 200, 201 ) );
	private int row;

	/** A row: the wob's name, then one shown output per out-port name. */
	private ContentWriter.Node ext( Class<?> type, String... outs ) {
		int y = 10 + 24 * row++;
		c.root.add( TextWob.class, 10, y, 150, 20, SampleContent.text( type.getSimpleName(), 0x1E3A5F, 11 ) );
		ContentWriter.Node n = c.root.add( type, 0, 0, 0, 0, out -> {
			out.writeShort( outs.length );
			for ( String s : outs )
				out.writeUTF( s );
		} );
		for ( int i = 0; i < outs.length; i++ )
			n.wire( i + 1, c.root.add( TextWob.class, 165 + 95 * i, y, 92, 20, SampleContent.text( "", 0xCC2200, 11 ) ), 1 );
		return n;
	}

	/** At the start, sends a text, a number or (null) a pulse to the wob's in-port. */
	private ContentWriter.Node in( ContentWriter.Node to, int port, Object v ) {
		if ( v == null )
			go.wire( 0, to, port );
		else
			go.wire( 0, c.root.add( v instanceof String ? TextWob.class : NumberWob.class, 0, 0, 0, 0,
			    v instanceof String ? SampleContent.text( ( String )v, 0, 12 ) : SampleContent.number( ( ( Number )v ).doubleValue(), 1 ) ).wire( 1, to, port ), 2 );
		return to;
	}

	ContentWriter build() {
		String[] rgb = { "Farbe ROT", "Farbe GR\u00dcN", "Farbe BLAU", "Farbe senden (HEX)" };
		in( ext( HexColorWob.class, rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] ), 1, "#1A2B3C" );
		in( ext( JavaWob606860403.class, rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] ), 1, "#8FF" );
		ContentWriter.Node mix = ext( JavaWob324334197.class, rgb );
		in( in( in( mix, 2, 10 ), 3, 0 ), 4, 255 );
		in( in( ext( RgbHsbWob.class, "hh", "ss", "bbb", "r", "g", "b" ), 4, 120 ), 5, 100 );
		in( ext( ColorNameWob.class, "Neue Farbe Bauteil 01" ), 1, "Gelb" );
		in( ext( FarbsetWob.class, "Bauteil senden", "Farbname senden", "Farbe senden (Hex)" ), 1, "2|x|4|Rot|255|0|16|x|5|Blau|0|0|255" );
		in( ext( LogWob.class, "Write2Log" ), 1, 3 );
		in( ext( SpeicherVollWob.class, "SendeTextMeldung" ), 1, 2048.7 );
		ContentWriter.Node now = ext( JavaWob105984616.class, "ZeitText", "Datum" );
		now.wire( 1, ext( JavaWob14421813.class, "Zeitdifferenz" ), 1 );
		in( now, 1, null );
		ContentWriter.Node parts = ext( JavaWob125843227.class, "Bauteil an / aus" );
		in( parts, 3, null );
		in( ext( JavaWob282467601.class, "Kamerasteuerung" ), 2, null );
		in( ext( JavaWob519134181.class, "Textur an Bauteil" ), 2, null );
		ContentWriter.Node items = ext( JavaWob283889612.class, "Sende_Item_an_Zuweiser_3", "Sende_Item_an_Zuweiser_4" );
		for ( String s : new String[] { "A", "B", "C", "D" } )
			in( items, 1, s );
		in( ext( JavaWob32003298.class, "Sende_Item_an_Zuweiser_1" ), 1, "X" );
		ext( AppletCheckWob.class, "IstAppletTurnSaveOF" );
		in( ext( HelpTextWob.class, "hilfetext" ), 3, null );
		ext( PopupClearWob.class );
		in( ext( JavaWob338446087.class, "procesText" ), 1, null );
		return c;
	}

	public static void main( String[] args ) throws IOException {
		ContentWriter c = new ExtensionSample().build();
		c.writeTo( new File( args.length > 0 ? args[ 0 ] : "sample/extensions" ), c.pack( c.stream() ), SIZE );
	}
}
