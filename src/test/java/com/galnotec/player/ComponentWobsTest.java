/*
 * Builds small scenes of component wobs with ContentWriter and plays each one through
 * CoreTest.play. The tests then feed the wobs mouse presses and key events directly through their
 * AWT components. Outputs are observed through TextWob and NumberWob nodes wired to the
 * components' out-ports. Drawing is observed by counting dark pixels on the stage image. Each test
 * stores its player in a field, and stop() ends that player after the test.
 */
package com.galnotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

import wobs.number.player.NumberWob;
import wobs.tchoice.player.TChoiceWob;
import wobs.tcombobox.player.TComboBoxWob;
import wobs.text.player.TextWob;
import wobs.theme.player.ThemeWob;
import wobs.titem.player.TItemWob;
import wobs.tlabel.player.TLabelWob;
import wobs.tlist.player.TListWob;
import wobs.ttextarea.player.TTextAreaWob;
import wobs.ttextfield.player.TTextFieldWob;

/** The component wobs as widgets on the stage, driven by AWT events as the player delivers them. */
public class ComponentWobsTest {

	private ComponentPlayer player;

	@After
	public void stop() {
		if ( player != null )
			player.stop();
	}

	/**
	 * A white background, so that dark() counts only what the components draw.
	 */
	private static ContentWriter content() {
		return new ContentWriter( SampleContent.SIZE, SampleContent.SIZE, 0xFFFFFF, "" );
	}

	/**
	 * Relies on a node's creation index being the same as its position in core.wobs.
	 */
	private Wob wob( ContentWriter.Node node ) {
		return player.getCore().wobs[ node.index ];
	}

	private String text( ContentWriter.Node node ) {
		return ( ( TextWob )wob( node ) ).getValue();
	}

	private double number( ContentWriter.Node node ) {
		return ( ( NumberWob )wob( node ) ).getValue();
	}

	private void play( ContentWriter c ) throws Exception {
		player = CoreTest.play( c, c.stream() );
		// Waiting three frames ensures that init has run and the stage has been rendered before
		// the test acts.
		CoreTest.waitForFrames( player, 3 );
	}

	/**
	 * Only a press is dispatched, with no release. x and y are relative to the wob and are turned
	 * into stage coordinates by adding its stage bounds.
	 */
	private void click( ContentWriter.Node node, int x, int y, int clicks ) {
		Wob w = wob( node );
		Rectangle r = w.getStageBounds();
		Component area = w.getAwtComponent();
		area.dispatchEvent( new MouseEvent( area, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, r.x + x, r.y + y, clicks, false, MouseEvent.BUTTON1 ) );
	}

	/** Hands keys to the wob's area as AWT does once the area has the focus; '\b' presses backspace. */
	static void type( Wob wob, String keys ) {
		// Events go straight to processEvent, so focus does not matter. '\n' becomes an Enter
		// press only for a text field; elsewhere it is typed as a character, which lets a text
		// area take a newline.
		AwtArea area = ( AwtArea )wob.getAwtComponent();
		for ( char c : keys.toCharArray() )
			area.processEvent( c == '\n' && wob instanceof TTextFieldWob || c == '\b'
			    ? new KeyEvent( area, KeyEvent.KEY_PRESSED, 0, 0, c == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.VK_ENTER, c )
			    : new KeyEvent( area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c ) );
	}

	private void type( ContentWriter.Node node, String keys ) {
		type( wob( node ), keys );
	}

	@Test( timeout = 20000 )
	public void labelShowsItsTextAndAnInPortSetsIt() throws Exception {
		ContentWriter c = content();
		ContentWriter.Node label = c.root.add( TLabelWob.class, 10, 10, 200, 22, SampleContent.component( "label", "", true ) );
		// The text "WWWW" goes from its out-port 1 to the label's in-port 22.
		c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( "WWWW", 0, 12 ) ).wire( 1, label, 22 );
		ContentWriter.Node start = c.root.add( wobs.timeline.player.TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 1, 0, 10 ) );
		// label.index + 1 is the TextWob created just before, because nodes are numbered in
		// creation order. The timeline's out-port 0 drives that text's in-port 2, which re-sends
		// the text to the label.
		start.wire( 0, c.nodes.get( label.index + 1 ), 2 );
		play( c );
		int[] stage = player.getCore()._getRootScene().getStageImage().getPixels();
		CoreTest.waitFor( () -> dark( stage, 10, 10, 60, 22 ) > 0 );
		assertTrue( "the label's text is drawn", dark( stage, 10, 10, 60, 22 ) > 20 );
	}

	private static int dark( int[] stage, int x0, int y0, int w, int h ) {
		// Counts pixels whose low (blue) byte is below 0x80. The index assumes the stage is SIZE
		// wide; for example, (10, 10, 60, 22) checks 1320 pixels.
		int n = 0;
		for ( int y = y0; y < y0 + h; y++ )
			for ( int x = x0; x < x0 + w; x++ )
				if ( ( stage[ y * SampleContent.SIZE + x ] & 0xFF ) < 0x80 )
					n++;
		return n;
	}

	@Test( timeout = 20000 )
	public void textFieldAndAreaTakeTypedTextAndSendIt() throws Exception {
		ContentWriter c = content();
		// Three plain TextWobs, one for each component output; in-port 1 sets each one and sends
		// it on.
		ContentWriter.Node changed = c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( "", 0, 12 ) );
		ContentWriter.Node entered = c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( "", 0, 12 ) );
		ContentWriter.Node area = c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( "", 0, 12 ) );
		// Out-port 1 of the field feeds changed on every edit; out-port 2 feeds entered.
		ContentWriter.Node field = c.root.add( TTextFieldWob.class, 10, 10, 200, 22, SampleContent.component( "textfield", "", true ) )
		    .wire( 1, changed, 1 ).wire( 2, entered, 1 );
		ContentWriter.Node textArea = c.root.add( TTextAreaWob.class, 10, 50, 200, 80,
		    SampleContent.more( SampleContent.component( "textarea", "", true ), out -> out.writeBoolean( true ) ) ).wire( 1, area, 1 );
		play( c );
		click( field, 5, 5, 1 );
		type( field, "Ada" );
		CoreTest.waitFor( () -> text( changed ).equals( "Ada" ) );
		assertEquals( "Ada", text( changed ) );
		// entered stays empty until Enter is pressed.
		assertEquals( "", text( entered ) );
		type( field, "\n" );
		CoreTest.waitFor( () -> text( entered ).equals( "Ada" ) );
		assertEquals( "Ada", text( entered ) );

		click( textArea, 5, 5, 1 );
		type( textArea, "a\nb" );
		// The newline was typed as a character, so the area's text keeps it.
		CoreTest.waitFor( () -> text( area ).equals( "a\nb" ) );
		assertEquals( "a\nb", text( area ) );
	}

	@Test( timeout = 20000 )
	public void listShowsItemsAndSendsTheSelectedIndexAndTheItemsPulse() throws Exception {
		ContentWriter c = content();
		ContentWriter.Node index = c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( -1, 1 ) );
		// pulses takes the items' out-port 2 on its in-port 3, which adds its step on each pulse,
		// so it counts item pulses.
		ContentWriter.Node pulses = c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( 0, 1 ) );
		ContentWriter.Node list = c.root.add( TListWob.class, 10, 10, 200, 100,
		    SampleContent.more( SampleContent.component( "list", "", true ), out -> { out.writeUTF( "single" ); out.writeBoolean( true ); } ) ).wire( 1, index, 1 );
		for ( String name : new String[] { "one", "two" } )
			c.root.add( TItemWob.class, 0, 0, 0, 0, SampleContent.more( SampleContent.component( "item", name, false ), out -> { out.writeBoolean( true ); out.writeInt( -1 ); } ) )
			    .wire( 1, list, 2 ).wire( 2, pulses, 3 );
		play( c );
		int[] stage = player.getCore()._getRootScene().getStageImage().getPixels();
		// This region is the second item's row, by this test's layout.
		CoreTest.waitFor( () -> dark( stage, 12, 32, 60, 16 ) > 0 );
		assertTrue( "the second item is drawn", dark( stage, 12, 32, 60, 16 ) > 0 );
		// A press 25 pixels down lands in the second row, so the expected selected index is 1.
		click( list, 20, 25, 1 );
		CoreTest.waitFor( () -> number( index ) == 1 && number( pulses ) == 1 );
		assertEquals( 1, number( index ), 0 );
		assertEquals( 1, number( pulses ), 0 );
	}

	@Test( timeout = 20000 )
	public void comboBoxOpensShowsItsChoicesAndSendsTheChosenOneOrTheInPortsIndex() throws Exception {
		ContentWriter c = content();
		ContentWriter.Node chosen = c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( "", 0, 12 ) );
		ContentWriter.Node index = c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( -1, 1 ) );
		// The combo box's out-port 1 sends the chosen text to chosen and out-port 2 sends its
		// index to index.
		ContentWriter.Node combo = c.root.add( TComboBoxWob.class, 10, 10, 200, 100,
		    SampleContent.more( SampleContent.component( "combobox", "", true ), out -> out.writeInt( -1 ) ) ).wire( 1, chosen, 1 ).wire( 2, index, 1 );
		for ( String name : new String[] { "red", "green", "blue" } )
			c.root.add( TChoiceWob.class, 0, 0, 0, 0, SampleContent.more( SampleContent.component( "choice", name, false ), out -> { out.writeBoolean( true ); out.writeInt( -1 ); } ) )
			    .wire( 1, combo, 2 );
		ContentWriter.Node two = c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( 2, 1 ) );
		// The number 2 goes to the combo box's in-port 3, which takes an index.
		two.wire( 1, combo, 3 );
		play( c );
		click( combo, 20, 10, 1 );
		// Checked without waiting, because dispatchEvent delivers the press before returning.
		assertTrue( ( ( TComboBoxWob )wob( combo ) ).getThinlet().isComboBoxOpen( ( ( TComboBoxWob )wob( combo ) ).getComponent() ) );
		int[] stage = player.getCore()._getRootScene().getStageImage().getPixels();
		CoreTest.waitFor( () -> dark( stage, 12, 72, 60, 16 ) > 0 );
		assertTrue( "the open list shows the third choice", dark( stage, 12, 72, 60, 16 ) > 0 );
		// A lower press in the open list picks the second choice, so the index expected below is
		// 1.
		click( combo, 20, 45, 1 );
		CoreTest.waitFor( () -> text( chosen ).equals( "green" ) );
		assertEquals( "green", text( chosen ) );
		assertEquals( 1, number( index ), 0 );

		// NumberWob's in-port 2 re-sends its value without reading the source, so null is allowed
		// here. The value 2 selects the third choice, "blue".
		wob( two ).processInportEvent( null, 2 );
		CoreTest.waitFor( () -> ( ( TComboBoxWob )wob( combo ) ).getSubmitValues()[ 0 ].equals( "blue" ) );
		assertEquals( "blue", ( ( TComboBoxWob )wob( combo ) ).getSubmitValues()[ 0 ] );
	}

	@Test( timeout = 20000 )
	public void themeRecoloursTheComponentsInItsScope() throws Exception {
		ContentWriter c = content();
		ContentWriter.Node field = c.root.add( TTextFieldWob.class, 10, 10, 200, 22, SampleContent.component( "textfield", "", true ) );
		c.root.add( ThemeWob.class, 0, 0, 0, 0, out -> {
			// Nine colour slots, all black except slot 2.
			for ( int i = 0; i < 9; i++ )
				out.writeInt( i == 2 ? 0x336699 : 0x000000 );
			out.writeBoolean( true );
			out.writeInt( 2 );
		} );
		play( c );
		int[] stage = player.getCore()._getRootScene().getStageImage().getPixels();
		// Pixel (100, 20) lies inside the field's bounds of 10, 10, 200, 22.
		CoreTest.waitFor( () -> ( stage[ 20 * SampleContent.SIZE + 100 ] & 0xFFFFFF ) == 0x336699 );
		assertEquals( "the field's text background takes the theme's colour", 0x336699, stage[ 20 * SampleContent.SIZE + 100 ] & 0xFFFFFF );
		assertTrue( wob( field ) instanceof TTextFieldWob );
	}
}
