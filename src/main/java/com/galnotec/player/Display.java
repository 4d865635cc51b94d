/*
 * Lists what a host gives the core and the wobs: offscreen images, a progress report, a pixel
 * buffer with the areas to refresh, its display rectangle, its AWT container and popup menu, key
 * and popup decisions, and applet-style parameter, document and status calls.
 */
package com.galnotec.player;

import java.awt.Container;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

/** What a player (window, embedded container or applet) offers the core and the wobs. */
public interface Display {

	Image _createImage( int width, int height );

	void _setProgress( int percent );

	Container getAwtContainer();

	String getParameter( String name );

	void showDocument( URL url, String target );

	void showStatus( String message );

	void _setDisplayData( int[] pixels, int width, int height );

	void _updateDisplay( Vector areas );

	Rectangle _getDisplayRect();

	PopupMenu getPopupMenu();

	void processKeyEvent( KeyEvent e );

	void _decidePopup( MouseEvent e );
}
