/*
 * An example host for AppletPlayer, standing in for a browser: a Frame whose AppletStub and
 * AppletContext hand the applet its parameters (the settings file beside the content), the document
 * base (the content file, the first argument), showDocument and showStatus (both on a status line).
 */
package com.galnotec.player;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class AppletHost extends Frame implements AppletStub, AppletContext {

	final AppletPlayer applet;
	final URL content;
	final Properties parameters = new Properties();
	final Label status = new Label();
	private final Map<String, InputStream> streams = new HashMap<>();

	public AppletHost( AppletPlayer applet, File content ) throws Exception {
		super( AppletPlayer.class.getSimpleName() );
		this.applet = applet;
		this.content = content.getAbsoluteFile().toURI().toURL();
		try ( InputStream in = new URL( this.content, ComponentPlayer.class.getSimpleName() ).openStream() ) {
			parameters.load( in );
		}
		int size = Integer.parseInt( parameters.getProperty( "" ) );
		applet.setPreferredSize( new Dimension( size, size ) );
		applet.setStub( this );
		Panel page = new Panel( new BorderLayout() );   // the applet lies at (0, 0) of its page, as in a browser
		page.add( applet );
		add( page, BorderLayout.CENTER );
		add( status, BorderLayout.SOUTH );
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				close();
			}
		} );
		pack();   // displayable, so that the applet can make its images
		applet.init();
		applet.start();
		setVisible( true );
	}

	/** Leaves the page: stops and destroys the applet and closes the window. */
	public void close() {
		applet.stop();
		applet.destroy();
		dispose();
	}

	public static void main( String[] args ) throws Exception {
		new AppletHost( new AppletPlayer(), new File( args[ 0 ] ) );
	}

	// AppletStub

	public boolean isActive() {
		return isDisplayable();
	}

	public URL getDocumentBase() {
		return content;
	}

	public URL getCodeBase() {
		try {
			return new URL( content, "." );   // a page without a codebase attribute: the document's folder
		} catch ( Exception e ) {
			return content;
		}
	}

	public String getParameter( String name ) {
		return parameters.getProperty( name );
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize( int width, int height ) {
		applet.setPreferredSize( new Dimension( width, height ) );
		pack();
	}

	// AppletContext

	public AudioClip getAudioClip( URL url ) {
		return Applet.newAudioClip( url );
	}

	public Image getImage( URL url ) {
		return url == null ? null : Toolkit.getDefaultToolkit().getImage( url );   // no such image
	}

	public Applet getApplet( String name ) {
		return applet;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration( Collections.<Applet>singletonList( applet ) );
	}

	public void showDocument( URL url ) {
		showDocument( url, "_self" );
	}

	public void showDocument( URL url, String target ) {
		showStatus( target + " " + url );
	}

	public void showStatus( String message ) {
		status.setText( message );
		System.out.println( message );
	}

	public void setStream( String key, InputStream stream ) {
		streams.put( key, stream );
	}

	public InputStream getStream( String key ) {
		return streams.get( key );
	}

	public Iterator<String> getStreamKeys() {
		return streams.keySet().iterator();
	}
}
