package com.galnotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.TextField;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wobs.color.player.ColorWob;
import wobs.java.player.extension.*;
import wobs.number.player.NumberWob;
import wobs.number2d.player.Number2DWob;
import wobs.scene3d.player.DeprecatedStaticAccess;
import wobs.scene3d.player.X3DNode;
import wobs.scene3d.player.X3DScene;
import wobs.text.player.TextWob;
import wobs.timeline.player.TimelineWob;

/** The Java extension wobs, wired by content and played through Core. */
public class JavaWobTest {

	/** What the wobs write to "mem:" URLs, by URL. */
	static final Map<String, ByteArrayOutputStream> written = new HashMap<>();

	static {
		URL.setURLStreamHandlerFactory( p -> !p.equals( "mem" ) ? null : new URLStreamHandler() {
			protected URLConnection openConnection( URL u ) {
				return new URLConnection( u ) {
					public void connect() {
					}

					public OutputStream getOutputStream() {
						ByteArrayOutputStream o = new ByteArrayOutputStream();
						written.put( u.toString(), o );
						return o;
					}
				};
			}
		} );
	}

	private ComponentPlayer player;
	private ContentWriter c;
	private ContentWriter.Node go;
	private final Map<ContentWriter.Node, List<String>> names = new HashMap<>();

	@Before
	public void content() {
		c = new ContentWriter( SampleContent.SIZE, SampleContent.SIZE, 0xFFFFFF, "" );
		go = at( 0 );
	}

	@After
	public void stop() {
		if ( player != null )
			player.stop();
	}

	/** A timeline that pulses its out-port 0 ms after the presentation start. */
	private ContentWriter.Node at( int ms ) {
		return c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 1, ms, ms + 1 ) );
	}

	private ContentWriter.Node ext( Class<?> type, String... outs ) {
		names.put( null, Arrays.asList( outs ) );
		ContentWriter.Node n = c.root.add( type, 0, 0, 0, 0, out -> {
			out.writeShort( outs.length );
			for ( String s : outs )
				out.writeUTF( s );
		} );
		names.put( n, Arrays.asList( outs ) );
		return n;
	}

	/** When trigger pulses, sends value (text, number, double[] pair, colour, or null for a pulse) to the wob's in-port. */
	private void in( ContentWriter.Node trigger, ContentWriter.Node to, int port, Object v ) {
		if ( v == null ) {
			trigger.wire( 0, to, port );
			return;
		}
		ContentWriter.Node value = v instanceof String ? c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( ( String )v, 0, 12 ) )
		    : v instanceof Number ? c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( ( ( Number )v ).doubleValue(), 1 ) )
		    : v instanceof Color ? c.root.add( ColorWob.class, 0, 0, 0, 0, out -> out.writeInt( ( ( Color )v ).getRGB() & 0xFFFFFF ) )
		    : c.root.add( Number2DWob.class, 0, 0, 0, 0, out -> { out.writeDouble( ( ( double[] )v )[ 0 ] ); out.writeDouble( ( ( double[] )v )[ 1 ] ); } );
		value.wire( 1, to, port );
		trigger.wire( 0, value, 2 );
	}

	private void in( ContentWriter.Node to, int port, Object v ) {
		in( go, to, port, v );
	}

	private int port( ContentWriter.Node from, String name ) {
		return names.get( from ).indexOf( name ) + 1;
	}

	/** A text wob that takes what the named out-port sends. */
	private ContentWriter.Node out( ContentWriter.Node from, String name ) {
		ContentWriter.Node sink = c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( "", 0, 12 ) );
		from.wire( port( from, name ), sink, 1 );
		return sink;
	}

	/** A number wob that counts what the named out-port sends. */
	private ContentWriter.Node count( ContentWriter.Node from, String name ) {
		ContentWriter.Node sink = c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( 0, 1 ) );
		from.wire( port( from, name ), sink, 3 );
		return sink;
	}

	private void play() throws Exception {
		player = CoreTest.play( c, c.stream() );
		CoreTest.waitForFrames( player, 3 );
	}

	private Wob wob( ContentWriter.Node n ) {
		return player.getCore().wobs[ n.index ];
	}

	private String text( ContentWriter.Node n ) {
		Wob w = wob( n );
		return w instanceof TextWob ? ( ( TextWob )w ).getValue() : NumberWob.format( ( ( NumberWob )w ).getValue() );
	}

	private void await( String expected, ContentWriter.Node n ) throws InterruptedException {
		CoreTest.waitFor( () -> text( n ).equals( expected ) );
		assertEquals( expected, text( n ) );
	}

	@Test( timeout = 20000 )
	public void colourConversionWobsSplitAndJoinHexRgbAndHsb() throws Exception {
		ContentWriter.Node hex = ext( HexColorWob.class, "Farbe BLAU", "Farbe GR\u00dcN", "Farbe ROT" );
		ContentWriter.Node hexText = ext( JavaWob606860403.class, "Farbe BLAU", "Farbe GR\u00dcN", "Farbe ROT" );
		ContentWriter.Node mixA = ext( JavaWob324334197.class, "Farbe ROT", "Farbe GR\u00dcN", "Farbe BLAU", "Farbe senden (HEX)" );
		ContentWriter.Node mixB = ext( JavaWob324334197.class, "Farbe ROT", "Farbe GR\u00dcN", "Farbe BLAU", "Farbe senden (HEX)" );
		ContentWriter.Node hsbA = ext( RgbHsbWob.class, "hh", "ss", "bbb", "r", "g", "b", "H als Text", "S  als Text", "B als Text" );
		ContentWriter.Node hsbB = ext( RgbHsbWob.class, "hh", "ss", "bbb", "r", "g", "b", "H als Text", "S  als Text", "B als Text" );
		in( hex, 1, "#1A2B3C" );
		in( hexText, 1, "#8FF" );
		in( mixA, 2, 10 );
		in( mixA, 3, 0 );
		in( mixA, 4, 255 );
		in( mixB, 5, "#ff8000" );
		in( mixB, 6, "#123456" );
		in( mixB, 1, null );
		in( hsbA, 1, 255 );
		in( hsbB, 4, 120 );
		in( hsbB, 5, 100 );
		in( hsbB, 6, 100 );
		List<ContentWriter.Node> sinks = new ArrayList<>();
		for ( ContentWriter.Node n : Arrays.asList( hex, hexText, mixA, mixB, hsbA, hsbB ) )
			for ( String name : names.get( n ) )
				sinks.add( out( n, name ) );
		play();
		String[] expected = { "60", "43", "26", "255", "8", "0", "10", "0", "255", "#a00ff", "18", "52", "86", "#123456",
		    "0", "100", "100", "", "", "", "0", "100", "100", "120", "100", "100", "0", "255", "1", "120", "100", "100" };
		await( "100", sinks.get( sinks.size() - 1 ) );
		for ( int i = 0; i < expected.length; i++ )
			assertEquals( "sink " + i, expected[ i ], text( sinks.get( i ) ) );
	}

	@Test( timeout = 20000 )
	public void colourSetWobsUnpackAssignCycleAndRoundTripTheirSets() throws Exception {
		ContentWriter.Node set = ext( FarbsetWob.class, "Bauteil senden", "Farbname senden", "Farbe senden (Hex)", "Farbe senden (Color)", "Push all", "Setze aktuell Bauteil 01" );
		in( set, 1, "2|x|4|Rot|255|0|16|x|5|Blau|0|0|255" );
		ContentWriter.Node name = ext( ColorNameWob.class, "Neue Farbe Bauteil 01", "Neuer Farbname Bauteil 01", "Neue Farbe Bauteil 03", "Neuer Farbname Bauteil 03" );
		in( name, 1, "Gelb" );
		in( name, 2, 3 );
		in( name, 3, new Color( 0xFFFF00 ) );
		ContentWriter.Node pick = ext( FarbauswahlWob.class, "Setze neuen Farbnamen", "Akt. - Bauteil", "Setze neue Farbe", "Farbe senden an Bauteil", "test" );
		in( pick, 2, 2 );
		in( pick, 3, new Color( 0xFF0000 ) );
		in( pick, 4, null );
		ContentWriter.Node sets = ext( JavaWob32727561.class, "Neues Farbset senden", "Sende_zu_SpeichernesFarbset" );
		String set1 = "7|\n";
		for ( int i = 1; i <= 7; i++ ) {
			in( sets, 4 + 2 * i, "N" + i );
			in( sets, 5 + 2 * i, "#0000" + i + "0" );
			set1 += "|" + i + "|N" + i + "|0|0|" + i * 16 + "|\n";
		}
		in( sets, 1, null );
		in( sets, 3, null );
		in( sets, 4, "mem:/sets" );
		ContentWriter.Node saved = out( sets, "Sende_zu_SpeichernesFarbset" );
		saved.wire( 1, sets, 2 );
		List<ContentWriter.Node> sinks = new ArrayList<>();
		for ( ContentWriter.Node n : Arrays.asList( set, name, pick ) )
			for ( String s : names.get( n ) )
				sinks.add( s.startsWith( "Push" ) || s.startsWith( "Setze aktuell" ) ? count( n, s ) : out( n, s ) );
		ContentWriter.Node active = out( sets, "Neues Farbset senden" );
		play();
		await( set1, active );
		String[] expected = { "5", "Blau", "#0000ff", "ff", "2", "1", "", "", "ffff00", "Gelb", "nix", "2", "ff0000", "2 16711680", "16711680" };
		for ( int i = 0; i < expected.length; i++ )
			assertEquals( "sink " + i, expected[ i ], text( sinks.get( i ) ) );
		String def = "|1|kein Name gespeichert|255|255|255|\n";
		assertTrue( text( saved ), text( saved ).startsWith( "4|\n|1|\n|" + set1 + "|2|\n|" + set1 + "|3|\n|7|\n" + def ) );
		assertTrue( text( saved ).endsWith( "Aktuelles Set: 2" ) );
		assertTrue( written.get( "mem:/sets" ).toString().startsWith( "4|\n|1|\n|" + set1 ) );
	}

	@Test( timeout = 20000 )
	public void textAndLogWobsSendTheirMessages() throws Exception {
		ContentWriter.Node log = ext( LogWob.class, "Write2Log" );
		for ( int i = 2; i <= 16; i++ )
			in( log, i, i == 14 ? "Hallo" : null );
		in( log, 1, 3.0 );
		ContentWriter.Node help = ext( HelpTextWob.class, "hilfetext", "weiter_ausblenden", "weiter_einblenden", "Weiter_Variable" );
		for ( int i = 1; i <= 15; i++ )
			in( help, i, null );
		ContentWriter.Node full = ext( SpeicherVollWob.class, "aktiviereScene", "SendeTextMeldung", "SendeAnLog_SpeicherVoll", "LadeNeue Seite" );
		in( full, 1, 2048.7 );
		in( full, 2, null );
		ContentWriter.Node notice = out( full, "SendeTextMeldung" ), fullLog = out( full, "SendeAnLog_SpeicherVoll" ), fullLogs = count( full, "SendeAnLog_SpeicherVoll" );
		in( full, 3, null );
		ContentWriter.Node now = ext( JavaWob105984616.class, "ZeitText", "Datum" ), since = ext( JavaWob14421813.class, "Zeitdifferenz" ), before = ext( JavaWob14421813.class, "Zeitdifferenz" );
		now.wire( 1, since, 1 );
		in( now, 1, null );
		in( before, 1, "" + ( System.currentTimeMillis() / 1000 - 125 ) );
		ContentWriter.Node logLine = out( log, "Write2Log" ), logLines = count( log, "Write2Log" ), helpText = out( help, "hilfetext" ),
		    helpHidden = count( help, "weiter_ausblenden" ), helpShown = count( help, "weiter_einblenden" ), helpNext = out( help, "Weiter_Variable" ),
		    activated = count( full, "aktiviereScene" ), reload = count( full, "LadeNeue Seite" ), seconds = out( now, "ZeitText" ), date = out( now, "Datum" ),
		    short_ = out( since, "Zeitdifferenz" ), long_ = out( before, "Zeitdifferenz" );
		play();
		await( "Scenenwechsel auf Scene: 3 -- ", logLine );
		assertEquals( "16", text( logLines ) );
		assertTrue( text( helpText ).startsWith( "VERSION & SOFTWARE:" ) && text( helpText ).contains( "Java: " + System.getProperty( "java.version" ) ) );
		assertEquals( Arrays.asList( "15", "0", "0" ), Arrays.asList( text( helpHidden ), text( helpShown ), text( helpNext ) ) );
		assertTrue( text( notice ).contains( "\n\nAktuell belegter Speicher: 2048 kb\n\n" ) );
		assertEquals( "Webstart-Taste wurde gedrueckt -- ", text( fullLog ) );
		assertEquals( Arrays.asList( "2", "1", "1" ), Arrays.asList( text( fullLogs ), text( activated ), text( reload ) ) );
		assertTrue( Math.abs( Long.parseLong( text( seconds ) ) - System.currentTimeMillis() / 1000 ) < 10 );
		assertTrue( text( date ), text( date ).matches( "Datum: \\d+-\\d+-20\\d\\d -- \\d+:\\d+:\\d+" ) );
		assertTrue( text( short_ ), text( short_ ).matches( "[01] sec" ) );
		assertTrue( text( long_ ), text( long_ ).matches( "2 Min ([5-9]|1\\d) sec" ) );
	}

	@Test( timeout = 20000 )
	public void buttonWobsMapInportsToFixedValuesAndSlots() throws Exception {
		ContentWriter.Node parts = ext( JavaWob125843227.class, "Bauteil an / aus" ), cam = ext( JavaWob282467601.class, "Kamerasteuerung" ),
		    tex = ext( JavaWob519134181.class, "Textur an Bauteil" );
		for ( int i = 1; i <= 14; i++ )
			in( parts, i == 14 ? 5 : i, null );
		for ( int i : new int[] { 6, 1, 2, 3, 5, 4 } )
			in( cam, i, null );
		for ( int i : new int[] { 1, 2, 3, 4, 5, 7, 6 } )
			in( tex, i, null );
		String[] slotNames = new String[ 44 ];
		for ( int i = 1; i <= 20; i++ ) {
			slotNames[ 2 * i - 2 ] = "Sende_Item_an_Zuweiser_" + i;
			slotNames[ 2 * i - 1 ] = "Push_Item_" + i;
		}
		slotNames[ 40 ] = "Item_gesetzt";
		slotNames[ 41 ] = slotNames[ 42 ] = slotNames[ 43 ] = "RemoveItems";
		ContentWriter.Node items = ext( JavaWob283889612.class, slotNames );
		slotNames[ 41 ] = "RemoveBoxItems";
		ContentWriter.Node box = ext( JavaWob32003298.class, slotNames );
		for ( String s : new String[] { "A", "B", "C" } )
			in( items, 1, s );
		in( items, 2, 5 );
		for ( int i = 1; i <= 21; i++ )
			in( box, 1, "I" + i );
		in( box, 2, null );
		in( box, 1, "X" );
		ContentWriter.Node p = out( parts, "Bauteil an / aus" ), pn = count( parts, "Bauteil an / aus" ), k = out( cam, "Kamerasteuerung" ),
		    kn = count( cam, "Kamerasteuerung" ), t = out( tex, "Textur an Bauteil" ), i3 = out( items, "Sende_Item_an_Zuweiser_3" ),
		    i3n = count( items, "Push_Item_3" ), i4 = out( items, "Sende_Item_an_Zuweiser_4" ), set = out( items, "Item_gesetzt" ),
		    b1 = out( box, "Sende_Item_an_Zuweiser_1" ), b20 = out( box, "Sende_Item_an_Zuweiser_20" ), bn = count( box, "Push_Item_20" ),
		    cleared = count( box, "RemoveBoxItems" );
		play();
		await( "X", b1 );
		assertEquals( Arrays.asList( "3 0", "14", "3", "6", "Ziegel-herbstlaub.jpg", "C", "1", "", "5", "I20", "1", "1" ), Arrays.asList( text( p ), text( pn ),
		    text( k ), text( kn ), text( t ), text( i3 ), text( i3n ), text( i4 ), text( set ), text( b20 ), text( bn ), text( cleared ) ) );
	}

	@Test( timeout = 20000 )
	public void playerWobsCheckTheAppletClearThePopupAskForScenesAndReadATextField() throws Exception {
		ContentWriter.Node applet = ext( AppletCheckWob.class, "IstAppletTurnSaveOF" ), popup = ext( PopupClearWob.class );
		ContentWriter.Node scenes = ext( SceneSelectWob.class, "SetzeGlobalPath", "Aktiviere_Szene_1", "AuswahlNeueSzene" );
		in( scenes, 1, 0 );
		in( scenes, 1, 3 );
		ContentWriter.Node field = ext( JavaWob338446087.class, "procesText" ), later = at( 1500 );
		in( field, 1, null );
		in( field, 2, null );
		in( later, field, 2, null );
		ContentWriter.Node saveOff = count( applet, "IstAppletTurnSaveOF" ), path = out( scenes, "SetzeGlobalPath" ), shown = count( scenes, "Aktiviere_Szene_1" ),
		    chosen = out( scenes, "AuswahlNeueSzene" ), submitted = out( field, "procesText" );
		play();
		await( "10", submitted );
		TextField tf = ( TextField )Arrays.stream( player.getComponents() ).filter( x -> x instanceof TextField ).findFirst().get();
		tf.setText( "zehn" );
		await( "Use only numeric values...", submitted );
		assertEquals( "10", tf.getText() );
		assertEquals( "http://www.company.example/designer/load/", text( path ) );
		assertEquals( "an unreadable objekts.ini leaves no scene to show or choose", Arrays.asList( "0", "0" ), Arrays.asList( text( shown ), text( chosen ) ) );
		assertEquals( "0", text( saveOff ) );
		assertEquals( 0, player.getPopupMenu().getItemCount() );
	}

	@Test( timeout = 20000 )
	public void sceneSetAndTextureWobsReadTheirFilesAndSaveTheColourSet() throws Exception {
		File dir = Files.createTempDirectory( "sets" ).toFile(), jar = new File( dir, "sets.jar" );
		try ( ZipOutputStream zip = new ZipOutputStream( new FileOutputStream( jar ) ) ) {
			zip.putNextEntry( new ZipEntry( "s1" ) );
			zip.write( "2|p|sc|Wand|1|p|sc|Dach|0|".getBytes() );
			zip.putNextEntry( new ZipEntry( "s1/farbset.rgb" ) );
			zip.write( "7|farben".getBytes() );
		}
		new File( dir, "t1" ).mkdir();
		new File( dir, "textur" ).mkdir();
		Files.write( new File( dir, "textur/textures.dat" ).toPath(),
		    "a|b|c|d|e|1|Ziegel|x|1|Rot|rot.png|100|50|0|2|Blau|blau.png|200|100|0|section|2|Putz|x|1|Glatt|glatt.png|100|100|0|end|".getBytes() );
		String url = dir.toURI().toString();
		c.resourceNames.add( url + "textur/blau.png" );
		c.resourceData.add( SampleContent.banner() );
		ContentWriter.Node set = ext( JavaWob2298707.class, "Texturstatus zum Texturbrowser", "Sende Bauteilname 01", "Sende Bauteilname 02",
		    "Sende Bauteilname 03", "Scenenwechsel_Aktualisiere_Farbset", "GebeGlobalPathWeiter" );
		in( set, 1, "jar:" + jar.toURI() + "!/s" );
		in( set, 2, 1 );
		in( set, 1, url + "t" );
		in( set, 3, "saved|!" );
		ContentWriter.Node tex = ext( JavaWob181290218.class, "Setze Texturbutton", "Textur an Bauteil senden", "Deaktiviere Scene", "Aktiviere Scene",
		    "Sende_Sectionname", "Push_SectionName_01", "Remove Listitems", "Sende_Listitemsnames", "Push_Listitemsnames", "AktualisiereGraphik" );
		in( tex, 1, url );
		in( tex, 6, 4 );
		in( tex, 7, "Ziegel" );
		in( tex, 8, 2 );
		in( tex, 3, null );
		in( tex, 5, null );
		List<ContentWriter.Node> sinks = new ArrayList<>();
		for ( ContentWriter.Node n : Arrays.asList( set, tex ) )
			for ( String s : names.get( n ) )
				sinks.add( s.matches( "Push.*|.* Scene|Remove.*|Aktual.*" ) ? count( n, s ) : out( n, s ) );
		play();
		await( "1", sinks.get( sinks.size() - 8 ) );
		String[] expected = { "020", "Wand", "Dach", "", "7|farben\n", url + "t", "", "4|textur/blau.png|200|100|", "1", "1", "Putz", "2", "1", "Blau", "2", "1" };
		for ( int i = 0; i < expected.length; i++ )
			assertEquals( "sink " + i, expected[ i ], text( sinks.get( i ) ) );
		assertEquals( "saved|", new String( Files.readAllBytes( new File( dir, "t1/farbset.rgb" ).toPath() ) ) );
	}

	@Test( timeout = 20000 )
	public void orderFormPricesTheChosenImagesChecksTheInputAndWritesTheInvoice() throws Exception {
		ContentWriter.Node form = ext( JavaWob507610744.class, "sendeUserID_an_Feld", "Sende_Text_an_Combobxen", "Pusch_Comboboxtext", "Betrag_Bild_1",
		    "Gesamtbetrag", "MwSt_Betrag", "sende_Fehlermeldung", "Bestellung_beendet", "toLog_Bestellung_erfolgreich_versendet" );
		ContentWriter.Node then = at( 1500 );
		in( form, 1, "mem:/upload/a" );
		in( form, 1, "mem:/upload/b" );
		in( form, 6, "1234567890abc" );
		in( form, 7, "mem:/orders/" );
		in( form, 2, null );
		in( form, 16, null );
		in( then, form, 3, "Ihr gespeichertes Bild 2" );
		in( then, form, 8, 2 );
		Object[] fields = { 9, "kunde@example.org", 11, "Muster", 12, "Weg 1", 13, "Ort", 15, "Rechnung" };
		for ( int i = 0; i < fields.length; i += 2 )
			in( then, form, ( Integer )fields[ i ], fields[ i + 1 ] );
		in( then, form, 16, null );
		List<ContentWriter.Node> sinks = new ArrayList<>();
		for ( String s : names.get( form ) )
			sinks.add( s.startsWith( "Pusch" ) || s.startsWith( "toLog" ) ? count( form, s ) : out( form, s ) );
		play();
		await( "Fehler - Sie haben keine Bilder für eine Bestellung ausgewählt!", sinks.get( 6 ) );
		assertEquals( Arrays.asList( "1234567890", "Ihr gespeichertes Bild 2", "3", "0.00", "0.00" ), Arrays.asList( text( sinks.get( 0 ) ),
		    text( sinks.get( 1 ) ), text( sinks.get( 2 ) ), text( sinks.get( 3 ) ), text( sinks.get( 4 ) ) ) );
		await( "1", sinks.get( 8 ) );
		assertEquals( Arrays.asList( "7.00", "7.00", "1.11", "" ), Arrays.asList( text( sinks.get( 3 ) ), text( sinks.get( 4 ) ), text( sinks.get( 5 ) ), text( sinks.get( 6 ) ) ) );
		assertTrue( text( sinks.get( 7 ) ).startsWith( "Ihre Bestellung wurde erfolgreich aufgegeben." ) );
		String invoice = new String( written.get( "mem:/orders/Bestellung-1-1234567890abc.ini" ).toByteArray() );
		assertTrue( invoice, invoice.contains( "Bestellnummer: 1234567890\n" ) && invoice.contains( "Bildvergrößerung Bild 1                 2.00\n" ) );
		assertTrue( "the invoice names the image chosen in combo box 1", invoice.contains( "Bild-klein-URL 1: mem:/upload/b.jpg\n"
		    + "Bild-gross-URL 1: mem:/upload/large/b.jpg\nFarbset-URL 1: mem:/upload/b-farbset.rgb\n" ) );
	}

	@Test( timeout = 20000 )
	public void interact3DLoadsAnObjectSceneAndEditsItsPartsCamerasAndLight() throws Exception {
		File dir = Files.createTempDirectory( "scene3d" ).toFile();
		new File( dir, "objekt-03" ).mkdir();
		String shape = " 39\n  1\n   1\n   1\n    [5] 1\n";
		Files.write( new File( dir, "objekt-03/objekt-03.w3f" ).toPath(), ( "1 Bauteil_03\n" + shape + "1 Dach\n" + shape + "1 Landschaft\n" + shape
		    + "1 Baum\n" + shape + "1 Licht\n1 Kamera00\n1 Kamera01\n1 Kamera01-TIMER\n" ).getBytes() );
		ContentWriter.Node x3d = ext( Interact3DWob.class, "Aktualisiere Farbset", "Starte Animation-Progress", "Stoppe Animation", "Lade_Anzeige",
		    "Scenenwechsel Aktualisiere Sets", "Setze Lichtregler zurück", "Setze Himmelfarbe", "toLog_Framerate", "frame_count", "frame_count_load" );
		in( x3d, 1, dir.getPath() + "/" );
		in( x3d, 8, 3 );
		ContentWriter.Node loaded = c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 0, 0, 1 ) );
		x3d.wire( port( x3d, "Scenenwechsel Aktualisiere Sets" ), loaded, 1 );
		Object[] steps = { 5, new double[] { 3, 0xFF0000 }, 2, "3|tex.png|150|50", 5, new double[] { 3, 255 }, 2, "3|delete|0|0", 4, new double[] { 3, 0 },
		    9, 50, 6, 7, 6, 2, 7, 1 };
		for ( int i = 0; i < steps.length; i += 2 )
			in( loaded, x3d, ( Integer )steps[ i ], steps[ i + 1 ] );
		ContentWriter.Node sets = out( x3d, "Scenenwechsel Aktualisiere Sets" ), light = out( x3d, "Setze Lichtregler zurück" ), sky = out( x3d, "Setze Himmelfarbe" ),
		    shown = out( x3d, "Lade_Anzeige" ), refresh = count( x3d, "Aktualisiere Farbset" ), anim = count( x3d, "Starte Animation-Progress" ),
		    frames = count( x3d, "frame_count_load" );
		play();
		await( "#2f5e82", sky );
		await( "2", shown );
		assertEquals( Arrays.asList( "3", "70", "1", "1" ), Arrays.asList( text( sets ), text( light ), text( refresh ), text( anim ) ) );
		assertTrue( ( ( NumberWob )wob( frames ) ).getValue() > 0 );
		X3DScene scene = DeprecatedStaticAccess.getRunningScene( "auswahl.w3f" );
		X3DNode part = scene.getNode( "Bauteil_03" ).getNode( 0 );
		assertEquals( "the colour sent while the part was textured is ignored", 0xFF0000, part.getNode( 0 ).getNode( 0 ).getField( 1 ).get() );
		assertNull( part.getNode( 0 ).getNode( 1 ).getNodeArray( 5 )[ 0 ].getField( 0 ).get() );
		assertEquals( false, part.getField( 5 ).get() );
		assertEquals( 0.5, scene.getNode( 4 ).getField( 3 ).get() );
		assertEquals( 0.8, ( Double )scene.getNode( "Baum" ).getNode( 0 ).getNode( 0 ).getNode( 0 ).getField( 7 ).get(), 1e-9 );
		assertEquals( true, scene.getNode( "Kamera01" ).getField( 6 ).get() );
		assertEquals( 1.0, scene.getNode( "Kamera01-TIMER" ).getField( 6 ).get() );
		float[] view = scene.getViewpointRotation();
		assertEquals( "[0.0, 1.0, 0.0, 0.05]", Arrays.toString( new float[] { Math.abs( view[ 0 ] ), view[ 1 ], Math.abs( view[ 2 ] ), view[ 3 ] } ) );
	}

	@Test( timeout = 20000 )
	public void closeWobExitsTheProgramFromTheEventThread() throws Exception {
		int[] exit = { -1 };
		ContentWriter.Node close = ext( JavaWob467376614.class );
		in( close, 1, null );
		SecurityManager none = System.getSecurityManager();
		System.setSecurityManager( new SecurityManager() {
			public void checkPermission( java.security.Permission p ) {
			}

			public void checkExit( int status ) {
				if ( java.awt.EventQueue.isDispatchThread() )
					exit[ 0 ] = status;
				throw new SecurityException( "no exit in tests" );
			}
		} );
		try {
			play();
			CoreTest.waitFor( () -> exit[ 0 ] != -1 );
			assertEquals( 0, exit[ 0 ] );
		} finally {
			System.setSecurityManager( none );
		}
	}
}
