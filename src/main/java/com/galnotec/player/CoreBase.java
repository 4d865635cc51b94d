/*
 * Declares, without bodies, what every core offers its players: setting up from a resource list,
 * stage size, resource folder and display, waiting until it stops, and taking key, mouse-position
 * and string-port input.
 */
package com.galnotec.player;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Vector;

public abstract class CoreBase {

	protected abstract void init( Vector resourceList, int width, int height, URL resourceFolder, Display display, boolean own_thread );

	protected abstract void waitUntilStopped();

	protected abstract void processKeyEvent( KeyEvent e );

	protected abstract void setMousePosition( int x, int y );

	protected abstract void queueStringEvent( String portName, String value );

	protected abstract void updateSceneBounds();
}
