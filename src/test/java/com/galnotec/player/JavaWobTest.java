/*
 * Builds content in which timelines feed fixed values into the Java extension wobs at the start
 * and every out-port drives a sink wob, then plays it through CoreTest.play and compares the
 * sinks' shown values. ext writes a wob's out-port names into its data and adds one sink per name,
 * so sinks are addressed by their position across all ext calls of a test, in the order they were
 * made. in wires a trigger, by default the timeline go that pulses at 0 ms, to an in-port, with a
 * value wob between them whenever a value is given. Anything the wobs write to a "mem:" URL is
 * kept in the static written map, through a handler factory installed once when the class loads.
 */
package com.galnotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.TextField;
import java.io.ByteArrayOutputStream;
import java.io.File;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.galnotec.player.ContentWriter.Node;

import org.junit.After;
import org.junit.Test;

import wobs.java.player.extension.*;
import wobs.number.player.NumberWob;
import wobs.scene3d.player.DeprecatedStaticAccess;
import wobs.scene3d.player.X3DNode;
import wobs.scene3d.player.X3DScene;
import wobs.text.player.TextWob;
import wobs.timeline.player.TimelineWob;
import wobs.ttextfield.player.TTextFieldWob;

/** The Java extension wobs, wired by content and played through Core. */
public class JavaWobTest {

	/** What the wobs write to "mem:" URLs, by URL. */
	static final Map<String, ByteArrayOutputStream> written = new ConcurrentHashMap<>();

	static {
		// URL.setURLStreamHandlerFactory may be called only once per JVM, so it sits in a static
		// block; returning null for every other protocol keeps the default handlers.
		URL.setURLStreamHandlerFactory( p -> !p.equals( "mem" ) ? null : new URLStreamHandler() {
			protected URLConnection openConnection( URL u ) {
				return new URLConnection( u ) {
					public void connect() {
					}

					public OutputStream getOutputStream() {
						// Each output stream replaces the buffer stored for its URL, so written
						// holds only the last write to each URL.
						written.put( u.toString(), new ByteArrayOutputStream() );
						return written.get( u.toString() );
					}
				};
			}
		} );
	}

	private ComponentPlayer player;
	private final ContentWriter c = new ContentWriter( SampleContent.SIZE, SampleContent.SIZE, 0xFFFFFF, "" );
	/**
	 * The timeline that in(to, port, v) uses, pulsing at the start; it is the first node added to
	 * the content.
	 */
	private final Node go = at( 0 );
	/**
	 * Out-port names with any leading '#' removed, per wob, which port searches to turn a name
	 * into a port number.
	 */
	private final Map<Node, List<String>> names = new HashMap<>();
	/**
	 * Sinks in the order they were created; await and expect index into this list.
	 */
	private final List<Node> sinks = new ArrayList<>();

	@After
	public void stop() {
		if ( player != null )
			player.stop();
	}

	/** A timeline that pulses its out-port 0 at ms after the presentation start. */
	private Node at( int ms ) {
		return c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 1, ms, ms + 1 ) );
	}

	/** An extension wob with these out-port names, each taken by a new sink: a counter for "#name", else a text wob. */
	private Node ext( Class<?> type, String... outs ) {
		// Removes a leading '#', so "#Push all" is written as "Push all".
		List<String> plain = Arrays.stream( outs ).map( s -> s.replaceFirst( "^#", "" ) ).collect( Collectors.toList() );
		// The wob's data is a short count followed by each name in modified UTF-8, which the wob
		// takes as its out-port names.
		Node n = c.root.add( type, 0, 0, 0, 0, out -> {
			out.writeShort( plain.size() );
			for ( String s : plain )
				out.writeUTF( s );
		} );
		names.put( n, plain );
		for ( String s : outs )
			sinks.add( s.startsWith( "#" ) ? c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( 0, 1 ) )
			    : c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( "", 0, 12 ) ) );
		for ( int i = 0; i < outs.length; i++ )
			n.wire( port( n, plain.get( i ) ), sinks.get( sinks.size() - outs.length + i ), outs[ i ].startsWith( "#" ) ? 3 : 1 );
		return n;
	}

	private int port( Node n, String name ) {
		// Ports count from 1; a repeated name maps to its first position, and a name that is not
		// listed gives indexOf -1, which yields port 0.
		return names.get( n ).indexOf( name ) + 1;
	}

	/** When trigger pulses, sends v (text, number, double[] pair, colour, or null for the pulse itself) to the wob's in-port. */
	private void in( Node trigger, Node to, int port, Object v ) {
		// Without a value the trigger's pulse goes straight in; otherwise the trigger's out-port 0
		// feeds the value wob's in-port 2, and the value wob's out-port 1 feeds the target.
		if ( v == null )
			trigger.wire( 0, to, port );
		else
			trigger.wire( 0, SampleContent.value( c, v ).wire( 1, to, port ), 2 );
	}

	private void in( Node to, int port, Object v ) {
		in( go, to, port, v );
	}

	private void play() throws Exception {
		player = CoreTest.play( c, c.stream() );
		CoreTest.waitForFrames( player, 3 );
	}

	private String text( Node n ) {
		Wob w = player.getCore().wobs[ n.index ];
		// A TextWob shows its text and a NumberWob its value in NumberWob.format form; any other
		// wob type fails the cast.
		return w instanceof TextWob ? ( ( TextWob )w ).getValue() : NumberWob.format( ( ( NumberWob )w ).getValue() );
	}

	private void await( String expected, int sink ) throws InterruptedException {
		CoreTest.waitFor( () -> text( sinks.get( sink ) ).equals( expected ) );
		assertEquals( expected, text( sinks.get( sink ) ) );
	}

	/** Compares the sinks' values, in the order they were added; "~regex" matches a value. */
	private void expect( String... values ) {
		List<String> got = sinks.stream().map( this::text ).collect( Collectors.toList() );
		// A matching "~regex" entry replaces the value it matched, so a single list comparison
		// checks everything and a failure prints every value; for example "~[01] sec" replaces "0
		// sec". A list with fewer values than sinks fails on its size.
		for ( int i = 0; i < values.length && i < got.size(); i++ )
			if ( values[ i ].startsWith( "~" ) && got.get( i ).matches( values[ i ].substring( 1 ) ) )
				got.set( i, values[ i ] );
		assertEquals( Arrays.asList( values ), got );
	}

	@Test( timeout = 20000 )
	public void colourWobsConvertBetweenHexRgbAndHsb() throws Exception {
		String[] rgb = { "Farbe ROT", "Farbe GR\u00dcN", "Farbe BLAU", "Farbe senden (HEX)" },
		    hsb = { "hh", "ss", "bbb", "r", "g", "b", "H als Text", "S  als Text", "B als Text" };
		in( ext( HexColorWob.class, rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] ), 1, "#1A2B3C" );
		in( ext( JavaWob606860403.class, rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] ), 1, "#8FF" );
		Node mixA = ext( JavaWob324334197.class, rgb ), mixB = ext( JavaWob324334197.class, rgb ), hsbA = ext( RgbHsbWob.class, hsb ), hsbB = ext( RgbHsbWob.class, hsb );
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
		// The text field's out-port 1 feeds a third HexColorWob, whose three sinks are the last in
		// the list.
		Node typed = c.root.add( TTextFieldWob.class, 0, 0, 99, 22, SampleContent.component( "textfield", "", true ) )
		    .wire( 1, ext( HexColorWob.class, rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] ), 1 );
		play();
		// a typo typed into the field throws in the wob once; the colour typed after it still arrives
		for ( char key : "zz\b\b#1A2B3C".toCharArray() )
			EventQueue.invokeLater( () -> ComponentWobsTest.type( player.getCore().wobs[ typed.index ], "" + key ) );
		// #1A2B3C splits into 26, 43 and 60, the decimal values of hex 1A, 2B and 3C, so "60" in
		// the last sink means the whole colour has arrived.
		await( "60", sinks.size() - 1 );
		// 35 sinks: three for each hex wob, four for each mixer, nine for each RGB/HSB wob, then
		// three for the typed colour; "18", "52" and "86" are #123456 split into hex 12, 34 and
		// 56.
		expect( "26", "43", "60", "0", "8", "255", "10", "0", "255", "#a00ff", "18", "52", "86", "#123456",
		    "0", "100", "100", "", "", "", "0", "100", "100", "", "", "", "0", "255", "1", "120", "100", "100", "26", "43", "60" );
	}

	@Test( timeout = 20000 )
	public void colourSetWobsUnpackAssignCycleSaveAndReloadTheirSets() throws Exception {
		in( ext( FarbsetWob.class, "Bauteil senden", "Farbname senden", "Farbe senden (Hex)", "Farbe senden (Color)", "#Push all", "#Setze aktuell Bauteil 01" ), 1,
		    "2|x|4|Rot|255|0|16|x|5|Blau|0|0|255" );
		Node name = ext( ColorNameWob.class, "Neue Farbe Bauteil 01", "Neuer Farbname Bauteil 03", "Neue Farbe Bauteil 03" );
		in( name, 1, "Gelb" );
		in( name, 2, 3 );
		in( name, 3, new Color( 0xFFFF00 ) );
		Node pick = ext( FarbauswahlWob.class, "Setze neuen Farbnamen", "Akt. - Bauteil", "Setze neue Farbe", "Farbe senden an Bauteil", "test" );
		in( pick, 2, 2 );
		in( pick, 3, new Color( 0xFF0000 ) );
		in( pick, 4, null );
		Node sets = ext( JavaWob32727561.class, "Sende_zu_SpeichernesFarbset", "Neues Farbset senden" );
		// Each text starts "7|\n" and gains one line for each slot i from 1 to 7; set1's line
		// carries the name Ni and the blue i * 16, since "#0000" + i + "0" for i = 3 is #000030,
		// which is 48.
		String set1 = "7|\n", fresh = "7|\n", blank = "7|\n";
		for ( int i = 1; i <= 7; i++ ) {
			in( sets, 4 + 2 * i, "N" + i );
			in( sets, 5 + 2 * i, "#0000" + i + "0" );
			set1 += "|" + i + "|N" + i + "|0|0|" + i * 16 + "|\n";
			fresh += "|" + i + "|kein Name gespeichert|255|255|255|\n";
			blank += "|" + i + "|null|255|255|255|\n";
		}
		in( sets, 1, null );
		in( sets, 4, "mem:/sets" );
		in( sets, 3, null );
		// the saved collection goes back in as a scene's colour sets, which selects set 1 again
		sinks.get( sinks.size() - 2 ).wire( 1, sets, 2 );
		// a collection saved before any part's colour arrived reloads, its parts white
		Node unset = ext( JavaWob32727561.class, "Sende_zu_SpeichernesFarbset", "Neues Farbset senden" );
		in( unset, 3, null );
		// The same loop for unset, which saves before any part's colour has reached it.
		sinks.get( sinks.size() - 2 ).wire( 1, unset, 2 );
		play();
		// With unset added, sets' second sink is size - 3 and unset's second sink is size - 1.
		await( set1, sinks.size() - 3 );
		await( blank, sinks.size() - 1 );
		// The saved text: the count 4, sets 1 and 2 carrying set1's lines, sets 3 and 4 the fresh
		// lines, then the current set's number.
		String saved = "4|\n|1|\n|" + set1 + "|2|\n|" + set1 + "|3|\n|" + fresh + "|4|\n|" + fresh + "Aktuelles Set: 2";
		expect( "5", "Blau", "#0000ff", "ff", "2", "1", "", "Gelb", "ffff00", "nix", "2", "ff0000", "2 16711680", "16711680", saved, set1,
		    "4|\n|1|\n|" + blank + "|2|\n|" + fresh + "|3|\n|" + fresh + "|4|\n|" + fresh + "Aktuelles Set: 1", blank );
		assertEquals( saved, written.get( "mem:/sets" ).toString() );
	}

	@Test( timeout = 20000 )
	public void textAndLogWobsSendTheirMessages() throws Exception {
		Node log = ext( LogWob.class, "Write2Log", "#Write2Log" );
		for ( int i = 2; i <= 16; i++ )
			in( log, i, i == 14 ? "Hallo" : null );
		in( log, 1, 3 );
		Node help = ext( HelpTextWob.class, "hilfetext", "#weiter_ausblenden", "#weiter_einblenden", "Weiter_Variable" );
		for ( int i = 1; i <= 15; i++ )
			in( help, i, null );
		Node full = ext( SpeicherVollWob.class, "#aktiviereScene", "SendeTextMeldung", "SendeAnLog_SpeicherVoll", "#SendeAnLog_SpeicherVoll", "#LadeNeue Seite" );
		in( full, 1, 2048.7 );
		in( full, 2, null );
		in( full, 3, null );
		Node now = ext( JavaWob105984616.class, "ZeitText", "Datum" );
		// The date wob's "ZeitText" output feeds a second time-difference wob, whose result must
		// be 0 or 1 seconds.
		now.wire( 1, ext( JavaWob14421813.class, "Zeitdifferenz" ), 1 );
		in( now, 1, null );
		// Whole seconds since the epoch, 125 before now, which is 2 min 5 s; the expected pattern
		// allows 5 to 19 seconds for the time the start takes.
		in( ext( JavaWob14421813.class, "Zeitdifferenz" ), 1, "" + ( System.currentTimeMillis() / 1000 - 125 ) );
		play();
		CoreTest.waitFor( () -> text( sinks.get( sinks.size() - 1 ) ).length() > 0 );
		// Among the expected values, the input 2048.7 is shown as "2048 kb" in the memory message.
		expect( "Scenenwechsel auf Scene: 3 -- ", "16", "~(?s)VERSION & SOFTWARE:.*Java: " + Pattern.quote( System.getProperty( "java.version" ) ) + "\n.*", "15", "0", "0",
		    "1", "~(?s).*\n\nAktuell belegter Speicher: 2048 kb\n\n.*", "Webstart-Taste wurde gedrueckt -- ", "2", "1",
		    "~\\d{10}", "~Datum: \\d+-\\d+-20\\d\\d -- \\d+:\\d+:\\d+", "~[01] sec", "~2 Min ([5-9]|1\\d) sec" );
	}

	@Test( timeout = 20000 )
	public void buttonWobsMapInportsToFixedValuesAndToSlotsInTurn() throws Exception {
		Node parts = ext( JavaWob125843227.class, "Bauteil an / aus", "#Bauteil an / aus" ), cam = ext( JavaWob282467601.class, "Kamerasteuerung", "#Kamerasteuerung" ),
		    tex = ext( JavaWob519134181.class, "Textur an Bauteil" ),
		    items = ext( JavaWob283889612.class, "Sende_Item_an_Zuweiser_3", "#Push_Item_3", "Sende_Item_an_Zuweiser_4", "Item_gesetzt" ),
		    box = ext( JavaWob32003298.class, "Sende_Item_an_Zuweiser_20", "#Push_Item_20", "#RemoveBoxItems", "Sende_Item_an_Zuweiser_1" );
		for ( int i = 1; i <= 14; i++ )
			in( parts, i == 14 ? 5 : i, null );
		for ( int i : new int[] { 6, 1, 2, 3, 5, 4 } )
			in( cam, i, null );
		for ( int i : new int[] { 1, 2, 3, 4, 5, 7, 6 } )
			in( tex, i, null );
		for ( String s : new String[] { "A", "B", "C" } )
			in( items, 1, s );
		in( items, 2, 5 );
		for ( int i = 1; i <= 21; i++ )
			in( box, 1, "I" + i );
		in( box, 2, null );
		in( box, 1, "X" );
		play();
		await( "X", sinks.size() - 1 );
		expect( "3 0", "14", "3", "6", "Ziegel-herbstlaub.jpg", "C", "1", "", "5", "I20", "1", "1", "X" );
	}

	@Test( timeout = 20000 )
	public void playerWobsCheckTheAppletClearThePopupOfferNoUnreadableScenesAndReadATextField() throws Exception {
		Node field = ext( JavaWob338446087.class, "procesText" ), scenes = ext( SceneSelectWob.class, "SetzeGlobalPath", "#Aktiviere_Szene_1", "AuswahlNeueSzene" );
		ext( AppletCheckWob.class, "#IstAppletTurnSaveOF" );
		ext( PopupClearWob.class );
		in( scenes, 1, 0 );
		in( scenes, 1, 3 );
		in( field, 1, null );
		in( field, 2, null );
		// A second pulse reaches the field wob's in-port 2 at 1500 ms, after the test has typed
		// into the field.
		in( at( 1500 ), field, 2, null );
		play();
		await( "10", 0 );
		TextField tf = ( TextField )Arrays.stream( player.getComponents() ).filter( x -> x instanceof TextField ).findFirst().get();
		// Z order 0 is the topmost child of the player.
		assertEquals( "the field lies above the scene's areas", 0, player.getComponentZOrder( tf ) );
		tf.setText( "zehn" );
		// Non-numeric text brings a message to sink 0 and sets the field back to "10".
		await( "Use only numeric values...", 0 );
		assertEquals( "10", tf.getText() );
		// objekts.ini lies on a web host that cannot be reached, so no scene is offered and only 0 counts as chosen
		expect( "Use only numeric values...", "http://www.company.example/designer/load/", "0", "0", "0" );
		assertEquals( 0, player.getPopupMenu().getItemCount() );
	}

	@Test( timeout = 20000 )
	public void sceneSetAndTextureWobsReadTheirFilesAndSaveTheColourSet() throws Exception {
		File dir = Files.createTempDirectory( "sets" ).toFile(), jar = new File( dir, "scenes.jar" );
		ExtensionSample.writeFiles( dir );
		// The file is deleted so that the colour set found there afterwards must have been written
		// by the wob.
		new File( dir, "t1/farbset.rgb" ).delete();
		String url = dir.toURI().toString();
		// The texture blau.png is packed as a resource under its file URL, with the banner's bytes
		// as content.
		c.resourceNames.add( url + "textur/blau.png" );
		c.resourceData.add( SampleContent.banner() );
		// a scene whose part list is missing changes nothing; one with 20 parts, as many as allowed, sends its names
		String parts = "20|";
		for ( int i = 1; i <= 20; i++ )
			parts += "p|sc|T" + i + "|0|";
		Files.write( new File( dir, "p2" ).toPath(), parts.getBytes() );
		Node many = ext( JavaWob2298707.class, "Sende Bauteilname 02" );
		// Scene 3 has no p3 file, so only scene 2's list of 20 parts reaches the sink.
		in( many, 1, url + "p" );
		in( many, 2, 3 );
		in( many, 2, 2 );
		Node set = ext( JavaWob2298707.class, "Texturstatus zum Texturbrowser", "Sende Bauteilname 02", "Sende Bauteilname 03",
		    "Scenenwechsel_Aktualisiere_Farbset", "GebeGlobalPathWeiter" );
		// A jar URL ending "!/s" serves scene 1 from the jar; the base then becomes url + "t", and
		// "saved|!" on in-port 3 leaves "saved|" in t1/farbset.rgb.
		in( set, 1, "jar:" + jar.toURI() + "!/s" );
		in( set, 2, 1 );
		in( set, 1, url + "t" );
		in( set, 3, "saved|!" );
		Node tex = ext( JavaWob181290218.class, "Textur an Bauteil senden", "#Deaktiviere Scene", "#Aktiviere Scene", "Sende_Sectionname",
		    "#Push_SectionName_01", "#Remove Listitems", "Sende_Listitemsnames", "#Push_Listitemsnames", "#AktualisiereGraphik", "Setze Texturbutton" );
		in( tex, 1, url );
		in( tex, 2, "02" );
		in( tex, 6, 4 );
		in( tex, 7, "Ziegel" );
		in( tex, 8, 2 );
		in( tex, 3, null );
		in( tex, 5, null );
		play();
		// Sinks 0 to 15 are one for many, five for set and ten for tex; sink 7 counts tex's
		// "#Deaktiviere Scene" pulses.
		await( "1", 7 );
		expect( "T2", "020", "Dach", "", "7|farben\n", url + "t", "4|textur/blau.png|200|100|", "1", "1", "Putz", "2", "1", "Blau", "2", "1", "2 1" );
		assertEquals( "saved|", new String( Files.readAllBytes( new File( dir, "t1/farbset.rgb" ).toPath() ) ) );
	}

	@Test( timeout = 20000 )
	public void orderFormPricesTheChosenImagesChecksTheInputAndWritesTheInvoice() throws Exception {
		Node form = ext( JavaWob507610744.class, "sendeUserID_an_Feld", "Sende_Text_an_Combobxen", "#Pusch_Comboboxtext", "Betrag_Bild_1",
		    "Gesamtbetrag", "MwSt_Betrag", "sende_Fehlermeldung", "Bestellung_beendet", "#toLog_Bestellung_erfolgreich_versendet" ), then = at( 1500 );
		in( form, 1, "mem:/upload/a" );
		in( form, 1, "mem:/upload/b" );
		in( form, 6, "1234567890abc" );
		in( form, 7, "mem:/orders/" );
		in( form, 2, null );
		in( form, 16, null );
		in( then, form, 3, "Ihr gespeichertes Bild 2" );
		in( then, form, 8, 2 );
		Object[] fields = { 9, "kunde@example.org", 11, "Muster", 12, "Weg 1", 13, "Ort", 15, "Rechnung", 16, null };
		for ( int i = 0; i < fields.length; i += 2 )
			in( then, form, ( Integer )fields[ i ], fields[ i + 1 ] );
		play();
		// Before anything is chosen, sink 6, "sende_Fehlermeldung", reports that no images were
		// selected.
		await( "Fehler - Sie haben keine Bilder für eine Bestellung ausgewählt!", 6 );
		expect( "1234567890", "Ihr gespeichertes Bild 2", "3", "0.00", "0.00", "0.0", "Fehler - Sie haben keine Bilder für eine Bestellung ausgewählt!", "", "0" );
		// Sink 8 counts successful orders; at 1 the invoice has been written.
		await( "1", 8 );
		expect( "1234567890", "Ihr gespeichertes Bild 2", "3", "7.00", "7.00", "1.11", "", "~Ihre Bestellung wurde erfolgreich aufgegeben\\..*", "1" );
		// The invoice is written under mem:/orders/ with "Bestellung-1-" before the full order
		// number and an ".ini" ending.
		String invoice = written.get( "mem:/orders/Bestellung-1-1234567890abc.ini" ).toString();
		assertTrue( invoice, invoice.contains( "Bestellnummer: 1234567890\n" ) && invoice.matches( "(?s).*Bildvergrößerung Bild 1 +2\\.00\n.*" ) );
		assertTrue( "the invoice names the image chosen in combo box 1", invoice.contains( "Bild-klein-URL 1: mem:/upload/b.jpg\n"
		    + "Bild-gross-URL 1: mem:/upload/large/b.jpg\nFarbset-URL 1: mem:/upload/b-farbset.rgb\n" ) );
	}

	@Test( timeout = 20000 )
	public void interact3DLoadsAnObjectSceneAndEditsItsPartsCamerasAndLight() throws Exception {
		File dir = Files.createTempDirectory( "scene3d" ).toFile();
		ExtensionSample.writeFiles( dir );
		Node x3d = ext( Interact3DWob.class, "Lade_Anzeige", "Scenenwechsel Aktualisiere Sets", "Setze Lichtregler zurück", "Setze Himmelfarbe",
		    "#Aktualisiere Farbset", "#Starte Animation-Progress", "#frame_count_load" );
		in( x3d, 1, dir.getPath() + "/" );
		in( x3d, 8, 3 );
		// once the scene is loaded, a timeline sends the edits
		Node loaded = c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 0, 0, 1 ) );
		// The timeline's in-port 1 is driven by the wob's "Scenenwechsel Aktualisiere Sets"
		// output, found by port, so the edits run once the scene has loaded.
		x3d.wire( port( x3d, "Scenenwechsel Aktualisiere Sets" ), loaded, 1 );
		// Pairs of in-port and value; a double[] is sent as a pair of numbers.
		Object[] steps = { 5, new double[] { 3, 0xFF0000 }, 2, "3|tex.png|150|50", 5, new double[] { 3, 255 }, 2, "3|delete|0|0", 4, new double[] { 3, 0 },
		    6, 7, 6, 2, 7, 1, 9, 50 };
		for ( int i = 0; i < steps.length; i += 2 )
			in( loaded, x3d, ( Integer )steps[ i ], steps[ i + 1 ] );
		play();
		// Sink 3 is "Setze Himmelfarbe" and sink 0 is "Lade_Anzeige".
		await( "#2f5e82", 3 );
		await( "2", 0 );
		expect( "2", "3", "70", "#2f5e82", "1", "1", "~[1-9]\\d*" );
		// The loaded scene is looked up under the name "auswahl.w3f".
		X3DScene scene = DeprecatedStaticAccess.getRunningScene( "auswahl.w3f" );
		X3DNode part = scene.getNode( "Bauteil_03" ).getNode( 0 );
		assertEquals( "the colour sent while the part was textured is ignored", 0xFF0000, part.getNode( 0 ).getNode( 0 ).getField( 1 ).get() );
		assertNull( part.getNode( 0 ).getNode( 1 ).getNodeArray( 5 )[ 0 ].getField( 0 ).get() );
		assertEquals( false, part.getField( 5 ).get() );
		assertEquals( 0.5, scene.getNode( 4 ).getField( 3 ).get() );
		assertEquals( 0.8, ( Double )scene.getNode( "Baum" ).getNode( 0 ).getNode( 0 ).getNode( 0 ).getField( 7 ).get(), 1e-9 );
		assertEquals( true, scene.getNode( "Kamera01" ).getField( 6 ).get() );
		assertEquals( 1.0, scene.getNode( "Kamera01-TIMER" ).getField( 6 ).get() );
		// The checked rotation is the axis (0, 1, 0) with 0.05 as its fourth value.
		float[] view = scene.getViewpointRotation();
		for ( int i = 0; i < 4; i++ )
			assertEquals( new float[] { 0, 1, 0, 0.05f }[ i ], view[ i ], 1e-6 );
	}

	@Test( timeout = 20000 )
	public void closeWobExitsTheProgramFromTheEventThread() throws Exception {
		in( ext( JavaWob467376614.class ), 1, null );
		// play itself is the action, so the exit the close wob asks for on the event thread during
		// playback is recorded as 0.
		assertEquals( 0, CoreTest.exitStatus( this::play ) );
	}
}
