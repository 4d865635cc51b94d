/*
 * Embeds ComponentPlayer the way a host program or the desktop window would, and checks each route
 * out of the player: values sent to named wobs, action events, documents opened through a browser
 * file or shown in a status bar, exits on Escape or on closing the window, the loading screen, and
 * the core's text overlay. Players start through CoreTest.play, or by hand after
 * ComponentPlayer.TMPFILES_FOLDER is set. Exits are checked with CoreTest.exitStatus, which
 * records only exits asked for on the event thread. After each test the player is stopped and any
 * frame is disposed.
 */
package com.galnotec.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

import wobs.text.player.TextWob;

/** ComponentPlayer embedded in another program or in the desktop window, and the core's text overlay. */
public class EmbeddingTest {

	private ComponentPlayer player;
	private Frame frame;

	@After
	public void stop() {
		if ( player != null )
			player.stop();
		if ( frame != null )
			frame.dispose();
	}

	@Test( timeout = 20000 )
	public void sendReachesNamedTextAndContentAnswersTheActionListener() throws Exception {
		ContentWriter c = new ContentWriter( SampleContent.SIZE, SampleContent.SIZE, 0, "" );
		ContentWriter.Node reply = c.root.add( TextWob.class, 0, 0, 0, 0, SampleContent.text( "", 0, 12 ) );
		// The greeting text wob is named "greeting" so that send can reach it, and its out-port 1
		// is wired to the reply wob's in-port 3.
		ContentWriter.Node greeting = c.root.add( TextWob.class, 0, 0, 100, 20, SampleContent.named( "", 0xFFFFFF, 12, "greeting" ) ).wire( 1, reply, 3 );
		player = CoreTest.play( c, c.stream() );
		AtomicReference<String> received = new AtomicReference<>();
		player.addActionListener( e -> received.set( e.getActionCommand() ) );
		CoreTest.waitForFrames( player, 2 );
		// "other" names no wob in this content, while "hi" must end up both in the greeting wob
		// and in the action listener.
		player.send( "other", "no" );
		player.send( "greeting", "hi" );
		CoreTest.waitFor( () -> received.get() != null );
		assertEquals( "hi", ( ( TextWob )player.getCore().wobs[ greeting.index ] ).getValue() );
		assertEquals( "hi", received.get() );
	}

	@Test( timeout = 20000 )
	public void showDocumentOpensTheUrlInTheGivenBrowserOrShowsItsStatus() throws Exception {
		ContentWriter c = SampleContent.build();
		player = CoreTest.play( c, c.stream() );
		File out = File.createTempFile( "browser", ".txt" );
		File browser = File.createTempFile( "browser", ".sh" );
		// The browser is a shell script that writes its first argument into out, so the test can
		// read back the URL the player passed to it.
		Files.write( browser.toPath(), ( "#!/bin/sh\necho \"$1\" > " + out + "\n" ).getBytes() );
		browser.setExecutable( true );
		JLabel bar = new JLabel();
		player.setBrowser( browser );
		player.setBar( bar );
		player.showDocument( new URL( "http://localhost/page" ), "_blank" );
		CoreTest.waitFor( () -> out.length() > 0 );
		assertEquals( "http://localhost/page", new String( Files.readAllBytes( out.toPath() ) ).trim() );
		// When the browser starts, the status bar stays empty.
		assertEquals( "", bar.getText() );
		// With a browser file that does not exist, the URL shows in the bar as soon as
		// showDocument returns.
		player.setBrowser( new File( out.getParent(), "no-browser" ) );
		player.showDocument( new URL( "http://localhost/other" ), "_blank" );
		assertEquals( "without a browser the status bar names the page", "http://localhost/other", bar.getText() );
	}

	@Test( timeout = 20000 )
	public void escapeExitsOnlyOnceEnabled() throws Exception {
		ContentWriter c = SampleContent.build();
		player = CoreTest.play( c, c.stream() );
		// The key press is posted with invokeLater so it is handled on the event thread, the only
		// place where exitStatus records an exit.
		CoreTest.Action escape = () -> EventQueue.invokeLater(
		    () -> player.processKeyEvent( new KeyEvent( player, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED ) ) );
		assertEquals( -1, CoreTest.exitStatus( escape ) );
		player.enableEscExit();
		// Escape asks for no exit (-1) until enableEscExit is called, and then asks for status 0.
		assertEquals( 0, CoreTest.exitStatus( escape ) );
	}

	@Test( timeout = 20000 )
	public void fullscreenWindowFillsTheScreenAndClosingItExits() throws Exception {
		// A relative path, resolved against the working directory, so the sample content must be
		// present under sample/.
		ComponentPlayer.TMPFILES_FOLDER = new File( "sample/content.wfp" );
		ComponentPlayerFrame window = new ComponentPlayerFrame( true );
		frame = window;
		player = window.player;
		// The fullscreen window takes the screen's size and uses a FlowLayout.
		assertEquals( window.getToolkit().getScreenSize(), window.getSize() );
		assertTrue( window.getLayout() instanceof FlowLayout );
		CoreTest.waitForFrames( player, 2 );
		assertEquals( 0, CoreTest.exitStatus( () -> EventQueue.invokeLater( () -> window.dispatchEvent( new WindowEvent( window, WindowEvent.WINDOW_CLOSING ) ) ) ) );
	}

	@Test( timeout = 20000 )
	public void loadingScreenIsPaintedBeforeTheContentPlays() throws Exception {
		ComponentPlayer.TMPFILES_FOLDER = new File( "sample/content.wfp" );
		ComponentPlayer waiting = new ComponentPlayer();   // not started, so not stopped either
		waiting.setSize( SampleContent.SIZE, SampleContent.SIZE );
		BufferedImage screen = new BufferedImage( SampleContent.SIZE, SampleContent.SIZE, BufferedImage.TYPE_INT_RGB );
		// Painting before start draws the loading screen; its centre pixel must be white once
		// alpha is masked off.
		waiting.paint( screen.getGraphics() );
		assertEquals( "the loading screen's white ground", 0xFFFFFF, screen.getRGB( SampleContent.SIZE / 2, SampleContent.SIZE / 2 ) & 0xFFFFFF );
	}

	@Test( timeout = 20000 )
	public void displayTextOverlaysTheStageUntilItExpires() throws Exception {
		ContentWriter c = new ContentWriter( SampleContent.SIZE, SampleContent.SIZE, 0x000000, "" );
		// Empty content on a black ground; the folder is assigned directly because the player is
		// placed in a visible frame before it starts.
		ComponentPlayer.TMPFILES_FOLDER = c.writeTo( Files.createTempDirectory( "overlay" ).toFile(), c.pack( c.stream() ), SampleContent.SIZE );
		player = new ComponentPlayer();
		frame = new Frame();
		frame.add( player );
		frame.pack();
		frame.setVisible( true );
		player.start();
		CoreTest.waitForFrames( player, 2 );
		// The stage's pixel array is read once and watched afterwards, so later frames must draw
		// into this same array for the checks to see them.
		int[] stage = player.getCore()._getRootScene().getStageImage().getPixels();
		synchronized ( player.getCore() ) {   // as the core itself does, between frames
			player.getCore()._displayText( "12.5", 300 );
		}
		CoreTest.waitFor( () -> ( stage[ 6 * SampleContent.SIZE + 6 ] & 0xFFFFFF ) == 0xFFFFFF );
		assertEquals( 0xFFFFFF, stage[ 6 * SampleContent.SIZE + 6 ] & 0xFFFFFF );
		// 600 ms is more than the 300 given to _displayText, so pixel (6, 6) must be back to
		// black.
		Thread.sleep( 600 );
		assertTrue( "the overlay is gone after its time", ( stage[ 6 * SampleContent.SIZE + 6 ] & 0xFFFFFF ) == 0 );
	}
}
