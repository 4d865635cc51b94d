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

/** Writes the sample content: a banner image, a title, a label, a text field echoed below it and a counter driven by a timeline. */
public class SampleContent {

	public static final int SIZE = 480;

	public static ContentWriter build() throws IOException {
		ContentWriter c = new ContentWriter( SIZE, SIZE, 0xEEF2F7, "banner.png" );
		c.resourceNames.add( "banner.png" );
		c.resourceData.add( banner() );
		c.root.add( wobs.text.player.TextWob.class, 20, 24, 440, 40, text( "Sample", 0xFFFFFF, 28 ) );
		ContentWriter.Node echo = c.root.add( wobs.text.player.TextWob.class, 20, 150, 440, 30, text( "", 0x1E3A5F, 16 ) );
		c.root.add( wobs.tlabel.player.TLabelWob.class, 20, 110, 100, 22, component( "label", "Your name:", true ) );
		c.root.add( wobs.ttextfield.player.TTextFieldWob.class, 130, 110, 220, 22, component( "textfield", "", true ) ).wire( 1, echo, 1 );
		ContentWriter.Node shown = c.root.add( wobs.text.player.TextWob.class, 20, 200, 200, 40, text( "0", 0xCC2200, 28 ) );
		ContentWriter.Node counter = c.root.add( wobs.number.player.NumberWob.class, 0, 0, 0, 0, number( 0, 1 ) ).wire( 1, shown, 1 );
		c.root.add( wobs.timeline.player.TimelineWob.class, 0, 0, 0, 0, timeline( 2, 0, 1000 ) ).wire( 0, counter, 3 );
		return c;
	}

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

	static ContentWriter.Data text( String value, int color, int size ) {
		return named( value, color, size, "" );
	}

	static ContentWriter.Data named( String value, int color, int size, String name ) {
		return out -> { out.writeUTF( value ); out.writeInt( color ); out.writeInt( size ); out.writeUTF( name ); };
	}

	/** A component wob's data (TComponentWob.readData): its kind, its text, and whether it is enabled. */
	static ContentWriter.Data component( String kind, String text, boolean enabled ) {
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

	static ContentWriter.Data number( double value, double step ) {
		return out -> { out.writeDouble( value ); out.writeDouble( step ); };
	}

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
		c.writeTo( new File( args.length > 0 ? args[ 0 ] : "sample" ), c.pack( c.stream() ), SIZE );
	}
}
