package com.galnotec.player;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Vector;

/** The calls a player makes on its core; AppletPlayer reaches them through the short names a and b. */
public abstract class CoreBase {

	protected abstract void init( Vector resourceList, int width, int height, URL resourceFolder, Display display, boolean own_thread );

	protected abstract void waitUntilStopped();

	protected abstract void processKeyEvent( KeyEvent e );

	protected abstract void setMousePosition( int x, int y );

	protected abstract void queueStringEvent( String portName, String value );

	protected abstract void updateSceneBounds();

	protected final void a( Vector resourceList, int width, int height, URL resourceFolder, Display display, boolean own_thread ) {
		init( resourceList, width, height, resourceFolder, display, own_thread );
	}

	protected final void a() {
		waitUntilStopped();
	}

	protected final void a( KeyEvent e ) {
		processKeyEvent( e );
	}

	protected final void a( int x, int y ) {
		setMousePosition( x, y );
	}

	protected final void a( String portName, String value ) {
		queueStringEvent( portName, value );
	}

	protected final void b() {
		updateSceneBounds();
	}
}
