/*
 * Starts a ComponentPlayer on content that ContentWriter packs into a temporary folder, waits on
 * the core's frame counter, then checks the core's wobs, stage pixels, resources and exit
 * requests. The static helpers play, waitFor, waitForFrames and exitStatus are also called from
 * EmbeddingTest and JavaWobTest. play assigns the static ComponentPlayer.TMPFILES_FOLDER before it
 * constructs the player, so every player created later sees the last content written. waitFor only
 * polls and never fails, so each caller asserts the condition again afterwards; the @After method
 * stops whatever player the test left in the field.
 */
package com.galnotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import wobs.number.player.NumberWob;
import wobs.scene.player.SceneWob;
import wobs.text.player.TextWob;

/** Plays content through ComponentPlayer and Core, as the desktop program does. */
public class CoreTest {

	/**
	 * The player the running test started; it is stopped after the test unless the test sets it to
	 * null.
	 */
	private ComponentPlayer player;

	/**
	 * Packs the stream and writes it, with the pack and the sample's size, into a new temporary
	 * folder, then plays the file that writeTo returns.
	 */
	static ComponentPlayer play( ContentWriter content, byte[] stream ) throws Exception {
		File folder = Files.createTempDirectory( "content" ).toFile();
		File file = content.writeTo( folder, content.pack( stream ), SampleContent.SIZE );
		return play( file );
	}

	static ComponentPlayer play( File content ) {
		// Assigned before the constructor runs, so the new player is built and started with this
		// content.
		ComponentPlayer.TMPFILES_FOLDER = content;
		ComponentPlayer player = new ComponentPlayer();
		player.setSize( SampleContent.SIZE, SampleContent.SIZE );
		player.start();
		return player;
	}

	static void waitFor( BooleanSupplier condition ) throws InterruptedException {
		// Polls every 10 ms for at most 500 rounds, so it gives up after about five seconds
		// without throwing.
		for ( int i = 0; i < 500 && !condition.getAsBoolean(); i++ )
			Thread.sleep( 10 );
	}

	/**
	 * Like Runnable, but the body may throw checked exceptions, so a test can pass a method such
	 * as play.
	 */
	interface Action {
		void run() throws Exception;
	}

	/** Runs action with System.exit trapped, then lets the AWT event thread finish what it was given; returns the status asked for there, or -1. */
	static int exitStatus( Action action ) throws Exception {
		// A one-element array lets the anonymous manager store the status; -1 remains when no exit
		// was asked for on the event thread.
		int[] exit = { -1 };
		SecurityManager none = System.getSecurityManager();
		// Allows every permission check but refuses every exit, so System.exit cannot end the test
		// JVM.
		System.setSecurityManager( new SecurityManager() {
			public void checkPermission( java.security.Permission p ) {
			}

			public void checkExit( int status ) {
				// Only an exit asked for on the AWT event thread is recorded; an exit from any
				// other thread is refused and leaves -1.
				if ( EventQueue.isDispatchThread() )
					exit[ 0 ] = status;
				throw new SecurityException( "no exit in tests" );
			}
		} );
		try {
			action.run();
			// Waiting on an empty task runs everything the action queued earlier, such as a key
			// event posted with invokeLater, before the status is read.
			EventQueue.invokeAndWait( () -> {} );
			return exit[ 0 ];
		} finally {
			// Restores the previous manager even when the action throws.
			System.setSecurityManager( none );
		}
	}

	static void waitForFrames( ComponentPlayer player, int frames ) throws InterruptedException {
		waitFor( () -> player.getCore().getFrameNumber() >= frames );
		assertTrue( "the core renders frames", player.getCore().getFrameNumber() >= frames );
	}

	@After
	public void stop() {
		if ( player != null )
			player.stop();
	}

	@Test( timeout = 20000 )
	public void sampleLoadsIntoSceneWithItsWobsAndImage() throws Exception {
		ContentWriter sample = SampleContent.build();
		player = play( sample, sample.stream() );
		// Three rendered frames give the content time to load into the root scene before it is
		// inspected.
		waitForFrames( player, 3 );
		Core core = player.getCore();
		SceneWob scene = core._getRootScene();
		assertNotNull( scene );
		// Each node the sample writes becomes one entry of core.wobs, and the root scene's
		// descendant list, asked for with true, has the same count.
		assertEquals( sample.nodes.size(), core.wobs.length );
		assertEquals( sample.nodes.size(), scene._getDescendants( true ).size() );
		assertEquals( SampleContent.SIZE, scene.getStageImage().getWidth() );
		// the banner image, read from the pack's resources, is drawn on the stage
		int[] banner = new WfImage( javax.imageio.ImageIO.read( new java.io.ByteArrayInputStream( SampleContent.banner() ) ) ).getPixels();
		// Pixel index 70 * SIZE + 2 is row 70, column 2; the decoded banner and the stage must
		// agree there once alpha is masked off with 0xFFFFFF.
		assertEquals( banner[ 70 * SampleContent.SIZE + 2 ] & 0xFFFFFF, scene.getStageImage().getPixels()[ 70 * SampleContent.SIZE + 2 ] & 0xFFFFFF );
	}

	@Test( timeout = 20000 )
	public void wireCarriesNumberToTextAndTimelinePulses() throws Exception {
		ContentWriter sample = SampleContent.build();
		player = play( sample, sample.stream() );
		waitForFrames( player, 3 );
		Core core = player.getCore();
		// The first NumberWob is the counter, and the text wob is found by the index that
		// sample.target gives for the NumberWob's wire.
		NumberWob counter = ( NumberWob )Arrays.stream( core.wobs ).filter( w -> w instanceof NumberWob ).findFirst().get();
		TextWob shown = ( TextWob )core.wobs[ sample.target( NumberWob.class ) ];
		// A value of at least 2 shows the timeline pulsed more than once; the text is then
		// expected to show that value in NumberWob.format form.
		waitFor( () -> counter.getValue() >= 2 );
		assertTrue( counter.getValue() >= 2 );
		waitFor( () -> shown.getValue().equals( NumberWob.format( counter.getValue() ) ) );
		assertEquals( NumberWob.format( counter.getValue() ), shown.getValue() );
	}

	@Test( timeout = 20000 )
	public void unlicensedContentPlaysBehindTheTryoutBandAndLicenceTypeZeroStops() throws Exception {
		ContentWriter sample = SampleContent.build();
		player = play( sample, sample.stream() );
		waitForFrames( player, 3 );
		int[] stage = player.getCore()._getRootScene().getStageImage().getPixels();
		// Index of the bottom row's first pixel: for a size of N it is (N - 1) * N.
		int bottom = ( SampleContent.SIZE - 1 ) * SampleContent.SIZE;
		assertTrue( "the tryout band covers the bottom row",
		    Arrays.stream( stage, bottom, bottom + SampleContent.SIZE ).anyMatch( p -> ( p & 0xFFFFFF ) == 0xCC2200 ) );
		player.stop();

		// Rewritten with licence type 0, the same sample still has no root scene half a second
		// after starting.
		sample.licenseType = 0;
		player = play( sample, sample.stream() );
		Thread.sleep( 500 );
		assertNull( "licence type 0 plays nothing", player.getCore()._getRootScene() );
	}

	@Test( timeout = 20000 )
	public void missingOrTruncatedStreamLeavesNoSceneAndStopsCleanly() throws Exception {
		File folder = Files.createTempDirectory( "missing" ).toFile();
		ContentWriter sample = SampleContent.build();
		// Writes the content files, deletes the one writeTo returns, and plays content.wfp in that
		// folder, where no file is left.
		sample.writeTo( folder, new byte[ 0 ], SampleContent.SIZE ).delete();
		player = play( new File( folder, "content.wfp" ) );
		Thread.sleep( 500 );
		assertNull( player.getCore()._getRootScene() );
		player.stop();

		byte[] stream = sample.stream();
		// Only the first half of the stream is packed, so the stream ends before the content is
		// complete.
		player = play( sample, Arrays.copyOf( stream, stream.length / 2 ) );
		Thread.sleep( 500 );
		assertNull( player.getCore()._getRootScene() );
		player.stop();
		// Cleared so that the @After method does not stop this player a second time.
		player = null;
	}

	@Test( timeout = 20000 )
	public void eventThatFailsInTheDebugWorkerLeavesLaterEventsHandled() throws Exception {
		ContentWriter sample = SampleContent.build();
		player = play( sample, sample.stream() );
		waitForFrames( player, 2 );
		Core core = player.getCore();
		// With a debug listener attached, events are handled in the debug worker, the case this
		// test is named for.
		player.addDebugListener( new Label() );
		// the stage has no parent wob: its mouse event fails in the worker thread
		AwtArea stage = core._getRootScene()._container;
		stage.processEvent( new MouseEvent( stage, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false ) );
		AwtArea title = core.wobs[ 1 ]._container;
		title.processEvent( new MouseEvent( title, MouseEvent.MOUSE_MOVED, 0, 0, 30, 40, 0, false ) );
		// The core's mouse position must equal the root scene's mapping of (30, 40), cut to ints,
		// which shows the later move was still handled after the stage's failing one.
		double[] p = core._getRootScene().mapPoint( 30, 40 );
		assertEquals( new Point( ( int )p[ 0 ], ( int )p[ 1 ] ), core.getMousePosition() );
	}

	@Test( timeout = 20000 )
	public void folderResourceIsKeptAndReportedAndMissingImageIsNull() throws Exception {
		File folder = Files.createTempDirectory( "fetch" ).toFile();
		Files.write( new File( folder, "data.bin" ).toPath(), new byte[ 0 ] );
		Core core = new Core();
		// The core is given an empty vector, a 1 by 1 size, the temporary folder as its base URL,
		// and a Display proxy whose handler returns null for every call.
		core.init( new Vector(), 1, 1, folder.toURI().toURL(),
		    ( Display )Proxy.newProxyInstance( Display.class.getClassLoader(), new Class[] { Display.class }, ( o, m, a ) -> null ), false );
		ResourceManager resources = new ResourceManager( core, new Vector() );
		// a url that is not in the pack is read from the folder without its first four characters
		Resource data = resources.getResource( "0000data.bin" );
		// data.bin has zero bytes, so completion is the only sign that it was fetched.
		waitFor( data::isComplete );
		assertSame( "fetched once, then found", data, resources.getResource( "0000data.bin" ) );
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		// The memory report names the resource even though it is empty.
		resources.printMemoryUsageInfo( new PrintStream( report ) );
		assertTrue( "the empty resource is listed", report.toString().contains( "data.bin" ) );
		assertNull( "no image where none can be fetched", resources.getImage( "0000none.png" ) );
	}

	@Test
	public void awtGraphicsDrawIntoAnImageWithAlpha() {
		WfImage image = new WfImage( 2, 2, 0 );
		java.awt.Graphics g = Java2Code.toGraphics( image );
		g.setColor( java.awt.Color.red );
		// Filling only the top-left pixel makes index 0 opaque red, 0xFFFF0000, while index 1, its
		// right-hand neighbour, stays 0.
		g.fillRect( 0, 0, 1, 1 );
		assertEquals( 0xFFFF0000, image.getPixels()[ 0 ] );
		assertEquals( 0, image.getPixels()[ 1 ] );
	}
}
