/*
 * Plays small contents built with ContentWriter and checks the results through Core. Each test
 * builds wobs and wires, starts a ComponentPlayer with CoreTest.play, and waits for frames or a
 * condition. It then reads wob values by node index and stage pixels by position. The player field
 * is shared, and the After method stops it whichever way the test ends.
 */
package com.galnotec.player;

import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;

import wobs.color.player.ColorWob;
import wobs.number.player.NumberWob;
import wobs.number2d.player.Number2DWob;
import wobs.text.player.TextWob;
import wobs.timeline.player.TimelineWob;

/** Scene, value and timeline wobs playing in content through Core. */
public class ValueWobsTest {

	/**
	 * Set by each test. It stays null if a test fails before playing, which is why stop() checks
	 * for null.
	 */
	private ComponentPlayer player;

	@After
	public void stop() {
		if ( player != null )
			player.stop();
	}

	static ContentWriter.Data color( int rgb ) {
		return out -> out.writeInt( rgb );
	}

	private Wob wob( ContentWriter.Node node ) {
		// node.index is the wob's position in Core's wobs array.
		return player.getCore().wobs[ node.index ];
	}

	private int pixel( int x, int y ) {
		// Pixels are row-major with width SIZE and the alpha is masked off. For example, (210,
		// 110) reads entry 110·480 + 210 = 53010.
		return player.getCore()._getRootScene().getStageImage().getPixels()[ y * SampleContent.SIZE + x ] & 0xFFFFFF;
	}

	@Test( timeout = 20000 )
	public void textNumberPairAndColourTravelAlongWiresAndChangeTheStage() throws Exception {
		ContentWriter c = new ContentWriter( SampleContent.SIZE, SampleContent.SIZE, 0xFFFFFF, "" );
		ContentWriter.Node text = c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( "hello", 0, 12 ) );
		ContentWriter.Node number = c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( 3.5, 1 ) );
		ContentWriter.Node pair = c.root.add( Number2DWob.class, 0, 0, 0, 0, out -> { out.writeDouble( 1 ); out.writeDouble( -2.25 ); } );
		ContentWriter.Node red = c.root.add( ColorWob.class, 0, 0, 0, 0, color( 0xFF0000 ) );
		ContentWriter.Node textShown = c.root.add( TextWob.class, 10, 10, 100, 20, SampleContent.text( "", 0, 12 ) );
		ContentWriter.Node numberShown = c.root.add( TextWob.class, 10, 40, 100, 20, SampleContent.text( "", 0, 12 ) );
		ContentWriter.Node pairCopy = c.root.add( Number2DWob.class, 0, 0, 0, 0, out -> { out.writeDouble( 0 ); out.writeDouble( 0 ); } );
		ContentWriter.Node pairShown = c.root.add( TextWob.class, 10, 70, 100, 20, SampleContent.text( "", 0, 12 ) );
		ContentWriter.Node swatch = c.root.add( ColorWob.class, 200, 100, 20, 20, color( 0x0000FF ) );
		text.wire( 1, textShown, 1 );
		number.wire( 1, numberShown, 1 );
		pair.wire( 1, pairCopy, 1 );
		pairCopy.wire( 1, pairShown, 1 );
		red.wire( 1, swatch, 1 );
		// Mode 1 fires each output once. Output 0 at 0 ms pulses input 2 of all four sources so
		// that they send their values; output 1 at 10 ms is not wired.
		ContentWriter.Node start = c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 1, 0, 10 ) );
		start.wire( 0, text, 2 ).wire( 0, number, 2 ).wire( 0, pair, 2 ).wire( 0, red, 2 );
		player = CoreTest.play( c, c.stream() );
		CoreTest.waitForFrames( player, 2 );
		// Values and redrawing arrive asynchronously, so the test waits for both. Point (210, 110)
		// lies inside the swatch at 200–220, 100–120.
		CoreTest.waitFor( () -> ( ( TextWob )wob( pairShown ) ).getValue().length() > 0 && pixel( 210, 110 ) == 0xFF0000 );
		assertEquals( "hello", ( ( TextWob )wob( textShown ) ).getValue() );
		assertEquals( "3.5", ( ( TextWob )wob( numberShown ) ).getValue() );
		// The pair passes through pairCopy and is shown as its two numbers separated by a space.
		assertEquals( "1 -2.25", ( ( TextWob )wob( pairShown ) ).getValue() );
		assertEquals( 0xFF0000, ( ( ColorWob )wob( swatch ) ).getValue() );
		assertEquals( "the swatch is drawn again in its new colour", 0xFF0000, pixel( 210, 110 ) );
	}

	@Test( timeout = 20000 )
	public void sceneDrawsLaterChildrenAboveEarlierOnes() throws Exception {
		ContentWriter c = new ContentWriter( SampleContent.SIZE, SampleContent.SIZE, 0x00FF00, "" );
		c.root.add( ColorWob.class, 50, 50, 40, 40, color( 0xFF0000 ) );
		c.root.add( ColorWob.class, 70, 70, 40, 40, color( 0x0000FF ) );
		player = CoreTest.play( c, c.stream() );
		CoreTest.waitForFrames( player, 3 );
		assertEquals( 0x00FF00, pixel( 10, 10 ) );
		// Red covers 50–90 and blue covers 70–110. (55, 55) is red only, (80, 80) is in both and
		// blue wins because it was added later, and (105, 105) is blue only.
		assertEquals( 0xFF0000, pixel( 55, 55 ) );
		assertEquals( 0x0000FF, pixel( 80, 80 ) );
		assertEquals( 0x0000FF, pixel( 105, 105 ) );
	}

	@Test( timeout = 20000 )
	public void timelineSendsEachPulseAtItsTimeOnceOrLooping() throws Exception {
		ContentWriter c = new ContentWriter( SampleContent.SIZE, SampleContent.SIZE, 0, "" );
		ContentWriter.Node[] counts = new ContentWriter.Node[ 5 ];
		for ( int i = 0; i < counts.length; i++ )
			counts[ i ] = c.root.add( NumberWob.class, 0, 0, 0, 0, SampleContent.number( 0, 1 ) );
		// Pulses come at 0, 400 and 800 ms. After about 200 ms only output 0 has fired, and after
		// about 1200 ms each output has fired exactly once, because mode 1 does not repeat.
		c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 1, 0, 400, 800 ) )
		    .wire( 0, counts[ 0 ], 3 ).wire( 1, counts[ 1 ], 3 ).wire( 2, counts[ 2 ], 3 );
		// With a 100 ms pass, output 1 should fire about 12 times in the roughly 1200 ms slept.
		// The delta of 4 allows for timing jitter.
		c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 2, 0, 100 ) ).wire( 1, counts[ 3 ], 3 );
		// paused before it ever ran, then started: it runs from the start
		ContentWriter.Node idle = c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 0, 0, 10 ) ).wire( 0, counts[ 4 ], 3 );
		// The once-timeline pulses idle's input 4 at 0 ms and its input 1 at 100 ms. counts[4]
		// reaching 1 shows that idle, in mode 0, ran its offset-0 pulse once started.
		c.root.add( TimelineWob.class, 0, 0, 0, 0, SampleContent.timeline( 1, 0, 100 ) ).wire( 0, idle, 4 ).wire( 1, idle, 1 );
		player = CoreTest.play( c, c.stream() );
		CoreTest.waitForFrames( player, 2 );
		Thread.sleep( 200 );
		assertEquals( 1.0, value( counts[ 0 ] ), 0 );
		assertEquals( 0.0, value( counts[ 1 ] ), 0 );
		Thread.sleep( 1000 );
		assertEquals( 1.0, value( counts[ 0 ] ), 0 );
		assertEquals( 1.0, value( counts[ 1 ] ), 0 );
		assertEquals( 1.0, value( counts[ 2 ] ), 0 );
		assertEquals( "a looping timeline repeats", 12, value( counts[ 3 ] ), 4 );
		assertEquals( 1.0, value( counts[ 4 ] ), 0 );
	}

	private double value( ContentWriter.Node node ) {
		return ( ( NumberWob )wob( node ) ).getValue();
	}
}
