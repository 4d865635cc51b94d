package com.galnotec.player;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import wobs.java.player.extension.*;
import wobs.number.player.NumberWob;
import wobs.text.player.TextWob;
import wobs.timeline.player.TimelineWob;
import wobs.ttextfield.player.TTextFieldWob;

/**
 * Writes a second sample: extension wobs fed at the start, one row each, their outputs shown beside their names.
 * The files some of them read lie beside the content and are named relative to the project folder, where the
 * README's start command runs.
 */
public class ExtensionSample {

	static final int SIZE = 640;
	static final String DIR = "sample/extensions/";
	/** The stand-in FTP server (stubs/ftp) that the README starts on this machine. */
	static final String FTP = "ftp://localhost:2121/";
	private final ContentWriter c = new ContentWriter( SIZE, SIZE, 0xFFFFFF, "" );
	private final ContentWriter.Node go = c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 1, 200, 201 ) );
	private int row;

	/** A row: the wob's name, then one shown output per out-port name; a "#name" port's pulses are counted. */
	private ContentWriter.Node ext( Class<?> type, String... outs ) {
		int y = 10 + 22 * row++;
		c.root.add( TextWob.class, 10, y, 150, 20, SampleContent.text( type.getSimpleName(), 0x1E3A5F, 11 ) );
		ContentWriter.Node n = c.root.add( type, 0, 0, 0, 0, out -> {
			out.writeShort( outs.length );
			for ( String s : outs )
				out.writeUTF( s.replaceFirst( "^#", "" ) );
		} );
		for ( int i = 0; i < outs.length; i++ ) {
			ContentWriter.Node shown = c.root.add( TextWob.class, 165 + 95 * i, y, 92, 20, SampleContent.text( "", 0xCC2200, 11 ) );
			if ( outs[ i ].startsWith( "#" ) )
				n.wire( i + 1, c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( 0, 1 ) ).wire( 1, shown, 1 ), 3 );
			else
				n.wire( i + 1, shown, 1 );
		}
		return n;
	}

	/** At the start, sends a text, a number, a colour or (null) a pulse to the wob's in-port. */
	private ContentWriter.Node in( ContentWriter.Node to, int port, Object v ) {
		if ( v == null )
			go.wire( 0, to, port );
		else
			go.wire( 0, SampleContent.value( c, v ).wire( 1, to, port ), 2 );
		return to;
	}

	ContentWriter build() throws IOException {
		String[] rgb = { "Farbe ROT", "Farbe GR\u00dcN", "Farbe BLAU", "Farbe senden (HEX)" };
		in( ext( HexColorWob.class, rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] ), 1, "#1A2B3C" );
		in( ext( JavaWob606860403.class, rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] ), 1, "#8FF" );
		ContentWriter.Node mix = ext( JavaWob324334197.class, rgb );
		in( in( in( mix, 2, 10 ), 3, 0 ), 4, 255 );
		in( in( in( ext( RgbHsbWob.class, "r", "g", "b" ), 4, 120 ), 5, 100 ), 6, 100 );
		// the row left free for the text field that JavaWob338446087 puts at (100, 100); its value is read each second
		row++;
		ContentWriter.Node field = in( ext( JavaWob338446087.class, "procesText" ), 1, null );
		c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 2, 500, 1000 ) ).wire( 0, field, 2 );
		in( in( in( ext( ColorNameWob.class, "Neuer Farbname Bauteil 03", "Neue Farbe Bauteil 03" ), 2, 3 ), 1, "Gelb" ), 3, new Color( 0xFFFF00 ) );
		in( ext( FarbsetWob.class, "Bauteil senden", "Farbname senden", "Farbe senden (Hex)" ), 1, "2|x|4|Rot|255|0|16|x|5|Blau|0|0|255" );
		ContentWriter.Node pick = ext( FarbauswahlWob.class, "Setze neuen Farbnamen", "Akt. - Bauteil", "Setze neue Farbe", "Farbe senden an Bauteil" );
		in( in( in( in( pick, 1, "Rot" ), 2, 2 ), 3, new Color( 0xFF0000 ) ), 4, null );
		ContentWriter.Node sets = ext( JavaWob32727561.class, "Neues Farbset senden", "Sende_zu_SpeichernesFarbset" );
		for ( int i = 1; i <= 7; i++ )
			in( in( sets, 4 + 2 * i, "N" + i ), 5 + 2 * i, "#0000" + i + "0" );
		in( in( in( sets, 1, null ), 3, null ), 4, FTP + "sets/farbsets.rgb" );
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
		// scene 1's part list and colour set lie in a jar, where s1 is both an entry and a folder; the set is saved under t1
		ContentWriter.Node scenes = ext( JavaWob2298707.class, "Texturstatus zum Texturbrowser", "Sende Bauteilname 02", "Scenenwechsel_Aktualisiere_Farbset", "GebeGlobalPathWeiter" );
		in( in( in( in( scenes, 1, "jar:file:" + DIR + "scenes.jar!/s" ), 2, 1 ), 1, "file:" + DIR + "t" ), 3, "saved|!" );
		ContentWriter.Node tex = ext( JavaWob181290218.class, "Sende_Sectionname", "Sende_Listitemsnames", "Textur an Bauteil senden" );
		in( in( in( in( tex, 1, "file:" + DIR ), 6, 4 ), 7, "Ziegel" ), 8, 2 );
		c.resourceNames.add( "file:" + DIR + "textur/blau.png" );
		c.resourceData.add( SampleContent.banner() );
		ContentWriter.Node x3d = ext( Interact3DWob.class, "Lade_Anzeige", "Scenenwechsel Aktualisiere Sets", "Setze Lichtregler zur\u00fcck", "Setze Himmelfarbe" );
		in( in( x3d, 1, DIR ), 8, 3 );
		in( ext( SceneSelectWob.class, "SetzeGlobalPath", "AuswahlNeueSzene" ), 1, 0 );
		ContentWriter.Node form = ext( JavaWob507610744.class, "sendeUserID_an_Feld", "Gesamtbetrag", "MwSt_Betrag", "sende_Fehlermeldung", "Bestellung_beendet" );
		Object[] fields = { 1, FTP + "upload/a", 1, FTP + "upload/b", 6, "1234567890abc", 7, FTP + "orders/", 2, null,
		    3, "Ihr gespeichertes Bild 2", 8, 2, 9, "kunde@example.org", 11, "Muster", 12, "Weg 1", 13, "Ort", 15, "Rechnung", 16, null };
		for ( int i = 0; i < fields.length; i += 2 )
			in( form, ( Integer )fields[ i ], fields[ i + 1 ] );
		ext( AppletCheckWob.class, "#IstAppletTurnSaveOF" );
		in( ext( HelpTextWob.class, "hilfetext" ), 3, null );
		ext( PopupClearWob.class );
		// Enter in the text field quits
		ContentWriter.Node close = ext( JavaWob467376614.class );
		c.root.add( TTextFieldWob.class, 165, 10 + 22 * ( row - 1 ), 140, 20, SampleContent.component( "textfield", "Enter quits", true ) ).wire( 2, close, 1 );
		return c;
	}

	/** The files the wobs read: scene 1 in a jar, the saved colour set, the textures and the 3D scene 3. */
	static void writeFiles( File dir ) throws IOException {
		try ( ZipOutputStream zip = new ZipOutputStream( new FileOutputStream( new File( dir, "scenes.jar" ) ) ) ) {
			zip.putNextEntry( new ZipEntry( "s1" ) );
			zip.write( "2|p|sc|Wand|1|p|sc|Dach|0|".getBytes() );
			zip.putNextEntry( new ZipEntry( "s1/farbset.rgb" ) );
			zip.write( "7|farben".getBytes() );
		}
		write( dir, "t1/farbset.rgb", "saved|" );
		write( dir, "textur/textures.dat", "a|b|c|d|e|1|Ziegel|x|1|Rot|rot.png|100|50|0|2|Blau|blau.png|200|100|0|section|2|Putz|x|1|Glatt|glatt.png|100|100|0|end|" );
		String shape = " 39\n  1\n   1\n   1\n    [5] 1\n";
		write( dir, "objekt-03/objekt-03.w3f", "1 Bauteil_03\n" + shape + "1 Dach\n" + shape + "1 Landschaft\n" + shape + "1 Baum\n" + shape
		    + "1 Licht\n1 Kamera00\n1 Kamera01\n1 Kamera01-TIMER\n" );
	}

	private static void write( File dir, String name, String text ) throws IOException {
		File f = new File( dir, name );
		f.getParentFile().mkdirs();
		Files.write( f.toPath(), text.getBytes() );
	}

	public static void main( String[] args ) throws IOException {
		ContentWriter c = new ExtensionSample().build();
		File dir = new File( args.length > 0 ? args[ 0 ] : DIR );
		c.writeTo( dir, c.pack( c.stream() ), SIZE );
		writeFiles( dir );
	}
}
