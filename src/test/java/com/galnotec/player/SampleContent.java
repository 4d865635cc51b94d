/*
 * Builds a demo content tree with ContentWriter and lets main write it to a file. Each root.add
 * call appends one wob with its class, its bounds and a Data lambda that writes that wob's
 * serialized fields. The call returns a Node whose wire calls link an output number to another
 * node's input number. The small static helpers build the Data writers that build uses, and
 * ValueWobsTest uses them as well. Wobs with bounds 0, 0, 0, 0 take up no area on the stage and
 * only pass values along wires.
 */
package com.galnotec.player;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Writes the sample content: a banner image and a title, then components, value wobs, a timeline, a theme and an extension wob at work. */
public class SampleContent {

	/**
	 * Used for both stage width and stage height and as the banner width. ValueWobsTest also uses
	 * it as the row stride when it reads pixels.
	 */
	public static final int SIZE = 480;

	/**
	 * The order of the add calls fixes each node's index. ValueWobsTest shows that later children
	 * are drawn above earlier ones, so moving a call can change both wiring indices and stacking.
	 */
	public static ContentWriter build() throws IOException {
		ContentWriter c = new ContentWriter( SIZE, SIZE, 0xEEF2F7, "banner.png" );
		// The name and its PNG bytes are added one after the other, so they sit at the same
		// position in the two lists.
		c.resourceNames.add( "banner.png" );
		c.resourceData.add( banner() );
		// The white title sits at y 24, inside the 80-pixel-high banner drawn by banner().
		c.root.add( wobs.text.player.TextWob.class, 20, 24, 440, 40, text( "Sample", 0xFFFFFF, 28 ) );
		// a label and a text field, echoed below
		ContentWriter.Node echo = c.root.add( wobs.text.player.TextWob.class, 20, 140, 440, 24, text( "", 0x1E3A5F, 16 ) );
		c.root.add( wobs.tlabel.player.TLabelWob.class, 20, 110, 100, 22, component( "label", "Your name:", true ) );
		// The field's output 1 drives input 1 of echo, so text typed here is shown at y 140. echo
		// is created first only so that it can be wired here.
		c.root.add( wobs.ttextfield.player.TTextFieldWob.class, 130, 110, 220, 22, component( "textfield", "", true ) ).wire( 1, echo, 1 );
		// a hex colour split into red, green and blue by an extension wob
		c.root.add( wobs.tlabel.player.TLabelWob.class, 20, 180, 100, 22, component( "label", "Hex colour:", true ) );
		// The data is a short count followed by that many UTF names. The count, 3, must match the
		// number of names written.
		ContentWriter.Node hex = c.root.add( wobs.java.player.extension.HexColorWob.class, 0, 0, 0, 0, out -> {
			out.writeShort( 3 );
			for ( String name : new String[] { "Farbe ROT", "Farbe GR\u00dcN", "Farbe BLAU" } )
				out.writeUTF( name );
		} );
		// The loop wires hex outputs 1 to 3 to three text wobs at x = 220 + 50·i. For example, i =
		// 1 gives 270 and i = 3 gives 370.
		c.root.add( wobs.ttextfield.player.TTextFieldWob.class, 130, 180, 120, 22, component( "textfield", "", true ) ).wire( 1, hex, 1 );
		for ( int i = 1; i <= 3; i++ )
			hex.wire( i, c.root.add( wobs.text.player.TextWob.class, 220 + 50 * i, 182, 45, 22, text( "", 0x1E3A5F, 14 ) ), 1 );
		// a timeline: a counter, a swatch blinking red and blue, and a pair of numbers
		ContentWriter.Node shown = c.root.add( wobs.text.player.TextWob.class, 20, 220, 80, 40, text( "0", 0xCC2200, 28 ) );
		// The counter starts at 0 with step 1. Input 3 is the one ValueWobsTest pulses to raise a
		// count by one.
		ContentWriter.Node counter = c.root.add( wobs.number.player.NumberWob.class, 0, 0, 0, 0, number( 0, 1 ) ).wire( 1, shown, 1 );
		ContentWriter.Node swatch = c.root.add( wobs.color.player.ColorWob.class, 120, 226, 30, 30, out -> out.writeInt( 0x808080 ) );
		// Both colour wobs feed swatch input 1. The timeline pulses red from output 0 and blue
		// from output 1, so the swatch alternates between the two.
		ContentWriter.Node red = c.root.add( wobs.color.player.ColorWob.class, 0, 0, 0, 0, out -> out.writeInt( 0xCC2200 ) ).wire( 1, swatch, 1 );
		ContentWriter.Node blue = c.root.add( wobs.color.player.ColorWob.class, 0, 0, 0, 0, out -> out.writeInt( 0x3D7DCA ) ).wire( 1, swatch, 1 );
		ContentWriter.Node pairShown = c.root.add( wobs.text.player.TextWob.class, 170, 230, 100, 24, text( "", 0x1E3A5F, 16 ) );
		ContentWriter.Node pair = c.root.add( wobs.number2d.player.Number2DWob.class, 0, 0, 0, 0, out -> { out.writeDouble( 3 ); out.writeDouble( 4.5 ); } )
		    .wire( 1, pairShown, 1 );
		// Mode 2 loops, as ValueWobsTest expects, with pulses at 0 ms and 1000 ms of each pass.
		// Input 2 makes a value wob send its current value.
		c.root.add( wobs.timeline.player.TimelineWob.class, 0, 0, 0, 0, timeline( 2, 0, 1000 ) )
		    .wire( 0, counter, 3 ).wire( 0, red, 2 ).wire( 0, pair, 2 ).wire( 1, blue, 2 );
		// a list, a combo box and a text area, each showing what it sends below it
		ContentWriter.Node listShown = c.root.add( wobs.text.player.TextWob.class, 20, 368, 140, 22, text( "", 0x1E3A5F, 14 ) );
		// more appends the list's own fields after the common component fields: a UTF text and a
		// boolean.
		ContentWriter.Node list = c.root.add( wobs.tlist.player.TListWob.class, 20, 278, 140, 84,
		    more( component( "list", "", true ), out -> { out.writeUTF( "single" ); out.writeBoolean( true ); } ) ).wire( 1, listShown, 1 );
		// Each item's output 1 goes into list input 2, in the order Red, Green, Blue.
		for ( String name : new String[] { "Red", "Green", "Blue" } )
			c.root.add( wobs.titem.player.TItemWob.class, 0, 0, 0, 0, more( component( "item", name, false ), out -> { out.writeBoolean( true ); out.writeInt( -1 ); } ) )
			    .wire( 1, list, 2 );
		ContentWriter.Node comboShown = c.root.add( wobs.text.player.TextWob.class, 180, 368, 140, 22, text( "", 0x1E3A5F, 14 ) );
		ContentWriter.Node combo = c.root.add( wobs.tcombobox.player.TComboBoxWob.class, 180, 278, 140, 84,
		    more( component( "combobox", "Size", true ), out -> out.writeInt( -1 ) ) ).wire( 1, comboShown, 1 );
		// The choices feed combo input 2 in the same way the items feed the list.
		for ( String name : new String[] { "Small", "Medium", "Large" } )
			c.root.add( wobs.tchoice.player.TChoiceWob.class, 0, 0, 0, 0, more( component( "choice", name, false ), out -> { out.writeBoolean( true ); out.writeInt( -1 ); } ) )
			    .wire( 1, combo, 2 );
		ContentWriter.Node areaShown = c.root.add( wobs.text.player.TextWob.class, 340, 368, 120, 22, text( "", 0x1E3A5F, 14 ) );
		c.root.add( wobs.ttextarea.player.TTextAreaWob.class, 340, 278, 120, 84,
		    more( component( "textarea", "", true ), out -> out.writeBoolean( true ) ) ).wire( 1, areaShown, 1 );
		// a theme for all components
		c.root.add( wobs.theme.player.ThemeWob.class, 0, 0, 0, 0, out -> {
			// The theme data is nine RGB ints, then a boolean and an int. All of them are
			// positional, so their order must stay as written.
			for ( int color : new int[] { 0xEEF2F7, 0x1E3A5F, 0xFFFFFF, 0x3D7DCA, 0xA0A0A0, 0xDDE6F2, 0xB9C9E0, 0xCC2200, 0xC5D5F0 } )
				out.writeInt( color );
			out.writeBoolean( true );
			out.writeInt( 2 );
		} );
		return c;
	}

	/**
	 * Paints an 80-pixel-high gradient across the full width and encodes it as PNG in memory. The
	 * Graphics2D is disposed before encoding.
	 */
	static byte[] banner() throws IOException {
		BufferedImage image = new BufferedImage( SIZE, 80, BufferedImage.TYPE_INT_RGB );
		Graphics2D g = image.createGraphics();
		g.setPaint( new GradientPaint( 0, 0, new Color( 0x1E3A5F ), SIZE, 80, new Color( 0x3D7DCA ) ) );
		g.fillRect( 0, 0, SIZE, 80 );
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write( image, "png", out );
		return out.toByteArray();
	}

	/**
	 * Writes the same data as named but with an empty name.
	 */
	static ContentWriter.Data text( String value, int color, int size ) {
		return named( value, color, size, "" );
	}

	static ContentWriter.Data named( String value, int color, int size, String name ) {
		// Field order is value, colour, size, name.
		return out -> { out.writeUTF( value ); out.writeInt( color ); out.writeInt( size ); out.writeUTF( name ); };
	}

	/** A component wob's data (TComponentWob.readData): its kind, its text, and whether it is enabled. */
	static ContentWriter.Data component( String kind, String text, boolean enabled ) {
		// Every write is positional, so adding or dropping one shifts every later field. The
		// boolean written before enabled is true only when kind is "label".
		return out -> {
			out.writeUTF( "" );
			out.writeUTF( "" );
			out.writeUTF( kind );
			out.writeBoolean( false );
			out.writeBoolean( true );
			out.writeUTF( text );
			out.writeBoolean( false );
			out.writeBoolean( false );
			for ( int i = 0; i < 2; i++ ) {
				out.writeBoolean( false );
				out.writeInt( 0 );
			}
			for ( int i = 0; i < 3; i++ )
				out.writeBoolean( false );
			out.writeBoolean( kind.equals( "label" ) );
			out.writeBoolean( enabled );
			for ( int i = 0; i < 3; i++ )
				out.writeBoolean( false );
			out.writeUTF( "" );
			out.writeUTF( "" );
			out.writeUTF( "" );
			for ( int i = 0; i < 3; i++ ) {
				out.writeBoolean( false );
				out.writeInt( 0 );
			}
			out.writeBoolean( false );
			out.writeUTF( "" );
		};
	}

	/**
	 * Writes first's fields and then then's. This is how a subclass's fields are appended after
	 * the common component fields.
	 */
	static ContentWriter.Data more( ContentWriter.Data first, ContentWriter.Data then ) {
		return out -> { first.write( out ); then.write( out ); };
	}

	/**
	 * Writes the start value followed by the step added per count.
	 */
	static ContentWriter.Data number( double value, double step ) {
		return out -> { out.writeDouble( value ); out.writeDouble( step ); };
	}

	/** A value wob added to c that holds v: a text, a number, a colour or a pair of numbers (double[]). */
	static ContentWriter.Node value( ContentWriter c, Object v ) {
		// The checks run in order String, Number, Color, and anything else is cast to double[].
		// getRGB is masked to drop alpha, so an opaque red gives 0xFFFF0000 & 0xFFFFFF = 0xFF0000.
		return v instanceof String ? c.root.add( wobs.text.player.TextWob.class, 0, 0, 0, 0, text( ( String )v, 0, 12 ) )
		    : v instanceof Number ? c.root.add( wobs.number.player.NumberWob.class, 0, 0, 0, 0, number( ( ( Number )v ).doubleValue(), 1 ) )
		    : v instanceof Color ? c.root.add( wobs.color.player.ColorWob.class, 0, 0, 0, 0, out -> out.writeInt( ( ( Color )v ).getRGB() & 0xFFFFFF ) )
		    : c.root.add( wobs.number2d.player.Number2DWob.class, 0, 0, 0, 0, out -> { out.writeDouble( ( ( double[] )v )[ 0 ] ); out.writeDouble( ( ( double[] )v )[ 1 ] ); } );
	}

	/**
	 * Writes mode and offset count as shorts, then each offset in ms. For example, timeline(2, 0,
	 * 1000) writes 2, 2, 0, 1000.
	 */
	static ContentWriter.Data timeline( int mode, int... offsets ) {
		return out -> {
			out.writeShort( mode );
			out.writeShort( offsets.length );
			for ( int o : offsets )
				out.writeInt( o );
		};
	}

	public static void main( String[] args ) throws IOException {
		ContentWriter c = build();
		// Writes to the folder named by the first argument, or to "sample" when none is given.
		c.writeTo( new File( args.length > 0 ? args[ 0 ] : "sample" ), c.pack( c.stream() ), SIZE );
	}
}
