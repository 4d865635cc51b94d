/*
 * Runs the sample content through AppletPlayer inside an AppletHost, the way a page would. Each
 * test gets a freshly written pack, and the host's own parameters, document base and status line
 * stand in for the browser's. Every test first waits in core() for a playing Core, then drives the
 * applet and checks what the player does. A default uncaught-exception handler records failures
 * from applet code running on other threads, and close() turns those failures into a test failure.
 */
package com.galnotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wobs.text.player.TextWob;

/** AppletPlayer in the example host, as a browser runs it: start, progress, play, input, stop and destroy. */
public class AppletPlayerTest {

	/**
	 * A Vector, so that percents added on the player's thread and read by the test thread are
	 * synchronized.
	 */
	private final List<Integer> progress = new Vector<>();
	private final List<Throwable> uncaught = new Vector<>();
	private AppletHost host;
	private ContentWriter sample;
	private ContentWriter.Node greeting;

	@Before
	public void start() throws Exception {
		// Installed before the applet exists, so that threads it starts are covered. The name
		// prefix also matches nested classes of AppletPlayer and this test class, including the
		// anonymous subclass below.
		Thread.setDefaultUncaughtExceptionHandler( ( t, e ) -> {
			if ( Arrays.stream( e.getStackTrace() ).anyMatch( s -> s.getClassName().startsWith( AppletPlayer.class.getName() ) ) )
				uncaught.add( e );
		} );
		sample = SampleContent.build();
		// A zero-sized, named TextWob added before the stream is written, so it is part of the
		// content. A named text enables player events in init, which lets the page's string events
		// reach it.
		greeting = sample.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.named( "", 0, 12, "greeting" ) );
		// Builds the content stream, zips it into a pack, then writes the pack and the settings
		// file into a fresh temporary folder.
		File content = sample.writeTo( Files.createTempDirectory( "applet" ).toFile(), sample.pack( sample.stream() ), SampleContent.SIZE );
		// Records every percent the player reports, in order, for
		// showsProgressWhileTheArchiveAndTheWobsLoad.
		AppletPlayer applet = new AppletPlayer() {
			public void _setProgress( int percent ) {
				super._setProgress( percent );   // its page callback throws outside a browser and is caught
				progress.add( percent );
			}
		};
		host = new AppletHost( applet, content );
	}

	@After
	public void close() throws Exception {
		// stopsAndIsDestroyedCleanly has already closed the host, so close it only if it is still
		// on screen.
		if ( host.isDisplayable() )
			EventQueue.invokeAndWait( host::close );
		// The handler is cleared before the assertion, so that a failing test does not leave it in
		// place for the next one.
		Thread.setDefaultUncaughtExceptionHandler( null );
		// Comparing the list's text to "[]" makes a failure message show the recorded throwables.
		assertEquals( "no applet code fails in a thread", "[]", uncaught.toString() );
	}

	private Core core() throws InterruptedException {
		// Three frames ensure that the wobs have been initialised and the stage has been drawn at
		// least once.
		CoreTest.waitFor( () -> host.applet.getCore() != null && ( ( Core )host.applet.getCore() ).getFrameNumber() >= 3 );
		return ( Core )host.applet.getCore();
	}

	private static boolean tickerAlive() {
		// The load ticker is recognised only by its empty thread name, so any other thread with an
		// empty name also counts.
		return Thread.getAllStackTraces().keySet().stream().anyMatch( t -> t.getName().isEmpty() );
	}

	@Test( timeout = 20000 )
	public void startsWithTheHostsParametersDocumentBaseAndStatusLine() throws Exception {
		// writeTo stores the scene size under the key "", so the parameter "" reads it back as
		// text.
		assertEquals( "480", host.applet.getParameter( "" ) );
		assertEquals( host.content, host.applet.getDocumentBase() );
		assertEquals( SampleContent.SIZE, host.applet.getWidth() );
		assertEquals( SampleContent.SIZE, core().width );
		assertTrue( "the load ticker runs", tickerAlive() );
		host.applet.showStatus( "ready" );
		assertEquals( "ready", host.status.getText() );
		// The host shows the target, then the URL, on its status line instead of opening a page.
		host.applet.showDocument( new URL( "http://localhost/page" ), "_blank" );
		assertEquals( "_blank http://localhost/page", host.status.getText() );
	}

	@Test( timeout = 20000 )
	public void showsProgressWhileTheArchiveAndTheWobsLoad() throws Exception {
		core();
		CoreTest.waitFor( () -> progress.contains( 100 ) );
		// The first report must be below 75 and 75 must appear, so the archive phase reports
		// before the wob phase reaches 100.
		assertTrue( "the archive's bytes come first: " + progress, progress.get( 0 ) < 75 && progress.contains( 75 ) );
		for ( int i = 1; i < progress.size(); i++ )
			assertTrue( "progress only grows: " + progress, progress.get( i - 1 ) <= progress.get( i ) );
		assertEquals( 100, ( int )progress.get( progress.size() - 1 ) );
	}

	@Test( timeout = 20000 )
	public void playsTheContentOnTheAppletAndTakesStringEventsFromThePage() throws Exception {
		Core core = core();
		TextWob shown = ( TextWob )core.wobs[ sample.target( wobs.number.player.NumberWob.class ) ];   // the counter's text
		CoreTest.waitFor( () -> !shown.getValue().equals( "0" ) );
		assertFalse( "the timeline counts", shown.getValue().equals( "0" ) );
		BufferedImage painted = new BufferedImage( SampleContent.SIZE, SampleContent.SIZE, BufferedImage.TYPE_INT_RGB );
		host.applet.paint( painted.getGraphics() );
		// The stage index is y * SIZE + x, so this compares pixel (2, 70) of the stage with the
		// same pixel the applet painted; the masks drop alpha, which render() always sets.
		assertEquals( core._getRootScene().getStageImage().getPixels()[ 70 * SampleContent.SIZE + 2 ] & 0xFFFFFF, painted.getRGB( 2, 70 ) & 0xFFFFFF );
		assertEquals( 0x1E3A5F, painted.getRGB( 0, 0 ) & 0xFFFFFF );
		// The string event must reach TextWob.processPlayerEvent, which sets the value only when
		// the first string equals the wob's name.
		host.applet.send( "greeting", "hi" );
		CoreTest.waitFor( () -> ( ( TextWob )core.wobs[ greeting.index ] ).getValue().equals( "hi" ) );
		assertEquals( "hi", ( ( TextWob )core.wobs[ greeting.index ] ).getValue() );
	}

	@Test( timeout = 20000 )
	public void takesMouseAndKeys() throws Exception {
		Core core = core();
		Point at = host.applet.getLocationOnScreen();
		Robot robot = new Robot();
		robot.setAutoDelay( 30 );
		// Screen coordinates are offset by the applet's location, so the core should see (300,
		// 300) in applet coordinates.
		robot.mouseMove( at.x + 300, at.y + 300 );
		CoreTest.waitFor( () -> core.getMousePosition().equals( new Point( 300, 300 ) ) );
		assertEquals( new Point( 300, 300 ), core.getMousePosition() );
		robot.mousePress( InputEvent.BUTTON3_DOWN_MASK );   // the page script call throws outside a browser and is caught
		robot.mouseRelease( InputEvent.BUTTON3_DOWN_MASK );
		robot.mouseMove( at.x + 200, at.y + 120 );   // into the text field
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		// No shift is pressed, so these keys type the lowercase letters of "ada".
		for ( int key : new int[] { KeyEvent.VK_A, KeyEvent.VK_D, KeyEvent.VK_A } ) {
			robot.keyPress( key );
			robot.keyRelease( key );
		}
		TextWob echo = ( TextWob )core.wobs[ sample.target( wobs.ttextfield.player.TTextFieldWob.class ) ];   // the text field's echo
		CoreTest.waitFor( () -> echo.getValue().equals( "ada" ) );
		assertEquals( "ada", echo.getValue() );
	}

	@Test( timeout = 20000 )
	public void stopsAndIsDestroyedCleanly() throws Exception {
		Core core = core();
		EventQueue.invokeAndWait( host::close );
		// Checked straight after close returns, so stopping and destroying must finish inside
		// close on the event thread.
		assertTrue( "the core has finished", core.finished );
		assertNull( host.applet.getCore() );
		CoreTest.waitFor( () -> !tickerAlive() );
		assertFalse( "the load ticker ends", tickerAlive() );
		assertFalse( host.isDisplayable() );
	}
}
