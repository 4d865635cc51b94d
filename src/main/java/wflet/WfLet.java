/*
 * Builds a tree of Widget records for one wob, but draws and handles only its main widget, using
 * the size from setBounds for both drawing and hit tests. setComponentInterface comes first, since
 * it enables the mouse, motion, key and focus events the wob forwards; the tree is built with
 * create and add, and the one-argument add sets the root. AWT events pass through processEvent to
 * press or key, which change widget state, call the handler and ask the wob to repaint. paint
 * draws into a new ARGB image each time and gives it to the player's WfGraphics or to plain
 * Graphics.
 */
package wflet;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import com.galnotec.player.WfGraphics;
import com.galnotec.player.WfImage;

/**
 * A small widget toolkit: one WfLet draws the widgets of one component wob and takes its events.
 *
 * Components are made by create(kind) from the kind the content names: "label", "textfield",
 * "textarea", "list" with "item"s, "combobox" with "choice"s; any other kind, and the empty one,
 * is a plain panel. Properties are set and read by key; the empty key stands for the kind's main
 * property: a string is the text, an int is the selected index of a list or combo box, a boolean is
 * whether an item or choice is selected and, for the other kinds, whether the component is enabled,
 * a choice is a list's selection mode ("multiple" lets several items be selected).
 * The handler given to setMethod hears a change of text or selection as an action, and the Enter key
 * or a double click as a perform.
 */
public class WfLet {

	/**
	 * Height in pixels of a text line, list row or drop-down row; hit tests divide by it and
	 * drawing multiplies by it, so both follow any change.
	 */
	private static final int ROW = 20;

	/**
	 * One component of any kind: text is its text or an item's label, mode a list's selection
	 * mode, selectedIndex the chosen child of a list or combo box (-1 for none), caret an index
	 * into text, open whether a combo box shows its rows.
	 */
	private static class Widget {
		final String kind;
		String text = "";
		String mode = "";
		boolean enabled = true;
		boolean selected;
		boolean open;
		int selectedIndex = -1;
		int caret;
		Image icon;
		Widget parent;
		final Vector children = new Vector();

		Widget( String kind ) {
			// A null kind becomes the empty kind, which draws as a plain panel.
			this.kind = kind == null ? "" : kind;
		}

		boolean is( String k ) {
			return kind.equals( k );
		}
	}

	private ComponentInterface wob;
	private Component awtComponent;
	private Widget root;
	/**
	 * The widget drawn with the focus colour and, if textual, a caret; events set it only to the
	 * main widget or null.
	 */
	private Widget focus;
	/**
	 * One handler receives every action and perform, whichever component or event it was bound
	 * for.
	 */
	private ComponentInterface handler;
	private int width, height;
	/**
	 * Once true, paint leaves the panel's background unfilled.
	 */
	private boolean transparent;
	private Font font;
	private Color background = new Color( 0xE6E6E6 ), text = Color.black, textBackground = Color.white,
	    border = new Color( 0x909090 ), disable = new Color( 0xB0B0B0 ), hover = new Color( 0xEDEDED ),
	    press = new Color( 0xB9B9B9 ), focusColor = new Color( 0x4A7AC9 ), selection = new Color( 0xC5D5F0 );

	public void setComponentInterface( ComponentInterface wob, Component awtComponent ) {
		this.wob = wob;
		this.awtComponent = awtComponent;
		wob.publicEnableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
		    | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK );
	}

	public void initThinlet() {
		// paint falls back to this same font when initThinlet was never called.
		font = new Font( Font.DIALOG, Font.PLAIN, 12 );
	}

	public void setBgTransparencyColor( Color color ) {
		transparent = true;
	}

	public void setColors( int background, int text, int textBackground, int border, int disable,
	    int hover, int press, int focus, int selection ) {
		this.background = new Color( background );
		this.text = new Color( text );
		this.textBackground = new Color( textBackground );
		this.border = new Color( border );
		this.disable = new Color( disable );
		this.hover = new Color( hover );
		this.press = new Color( press );
		this.focusColor = new Color( focus );
		this.selection = new Color( selection );
		repaint();
	}

	public void setBounds( int x, int y, int width, int height ) {
		// Only the size is kept: widgets are drawn from the image's origin and mouse coordinates
		// are read relative to the wob.
		this.width = width;
		this.height = height;
	}

	public void destroy() {
		// With no root, main() is null, so later paint and processEvent calls do nothing.
		root = null;
		focus = null;
	}

	// ---- the component tree

	public static Object create( String kind ) {
		return new Widget( kind );
	}

	public void add( Object component ) {
		root = ( Widget )component;
	}

	public void add( Object parent, Object component ) {
		add( parent, component, -1 );
	}

	public void add( Object parent, Object component, int index ) {
		Widget p = ( Widget )parent, c = ( Widget )component;
		c.parent = p;
		// An index outside 0..size appends; with 3 children, index 5 appends and index 1 makes the
		// new widget the second.
		if ( index < 0 || index > p.children.size() )
			p.children.addElement( c );
		else
			p.children.insertElementAt( c, index );
	}

	public void remove( Object component ) {
		Widget c = ( Widget )component;
		if ( c.parent != null ) {
			int index = c.parent.children.indexOf( c );
			c.parent.children.removeElement( c );
			// Keeps the parent's selectedIndex on the same item: with index 2 selected, removing
			// child 0 makes it 1, and removing child 2 makes it -1.
			if ( c.parent.selectedIndex == index )
				c.parent.selectedIndex = -1;
			else if ( c.parent.selectedIndex > index )
				c.parent.selectedIndex--;
			c.parent = null;
		}
	}

	/** The component that the wob stands for: the panel's only child, or the panel itself. */
	private Widget main() {
		// When the panel has several children, only the first is ever drawn or takes events.
		return root == null ? null : root.children.isEmpty() ? root : ( Widget )root.children.firstElement();
	}

	// ---- properties

	public void setString( Object component, String key, String value ) {
		Widget w = ( Widget )component;
		// Whatever the key, the text is replaced, null counts as empty, and the caret moves to its
		// end.
		w.text = value == null ? "" : value;
		w.caret = w.text.length();
		repaint();
	}

	public String getString( Object component, String key ) {
		return ( ( Widget )component ).text;
	}

	public void setBoolean( Object component, String key, boolean value ) {
		Widget w = ( Widget )component;
		if ( w.is( "item" ) || w.is( "choice" ) ) {
			// Selecting in a single-selection parent first clears every sibling; deselecting
			// leaves siblings alone, and the parent's selectedIndex is not changed either way.
			if ( value && w.parent != null && !w.parent.mode.equals( "multiple" ) )
				for ( int i = 0; i < w.parent.children.size(); i++ )
					( ( Widget )w.parent.children.elementAt( i ) ).selected = false;
			w.selected = value;
		} else
			w.enabled = value;
		repaint();
	}

	public boolean getBoolean( Object component, String key ) {
		Widget w = ( Widget )component;
		return w.is( "item" ) || w.is( "choice" ) ? w.selected : w.enabled;
	}

	public void setInteger( Object component, String key, int value ) {
		Widget w = ( Widget )component;
		// Values outside -1..children-1 are ignored without a repaint; a combo box takes the
		// chosen child's text and keeps its text for -1, and a list marks only that item as
		// selected.
		if ( ( w.is( "list" ) || w.is( "combobox" ) ) && value >= -1 && value < w.children.size() ) {
			w.selectedIndex = value;
			if ( w.is( "combobox" ) )
				w.text = value == -1 ? w.text : ( ( Widget )w.children.elementAt( value ) ).text;
			else
				for ( int i = 0; i < w.children.size(); i++ )
					( ( Widget )w.children.elementAt( i ) ).selected = i == value;
			repaint();
		}
	}

	public int getInteger( Object component, String key ) {
		return ( ( Widget )component ).selectedIndex;
	}

	public int getSelectedIndex( Object component ) {
		return ( ( Widget )component ).selectedIndex;
	}

	public void setChoice( Object component, String key, String value ) {
		( ( Widget )component ).mode = value == null ? "" : value;
	}

	public void setIcon( Object component, String key, Image icon ) {
		( ( Widget )component ).icon = icon;
	}

	public void setMethod( Object component, String event, String method, ComponentInterface root, ComponentInterface handler ) {
		this.handler = handler;
	}

	public boolean isComboBoxOpen( Object component ) {
		return ( ( Widget )component ).open;
	}

	public Rectangle getBounds( Object component ) {
		Widget w = ( Widget )component;
		if ( w != main() )
			return null;
		// Only the main widget has bounds; a combo box covers just its closed field, ROW + 2 = 22
		// pixels, or less when the wob is lower, so a 15-pixel wob gives 15.
		return new Rectangle( 0, 0, width, w.is( "combobox" ) ? Math.min( ROW + 2, height ) : height );
	}

	public boolean isFocusable() {
		Widget w = main();
		// Labels, panels and disabled widgets never take focus.
		return w != null && w.enabled && ( w.is( "textfield" ) || w.is( "textarea" ) || w.is( "list" ) || w.is( "combobox" ) );
	}

	public void requestFocus( Object component ) {
		focus = ( Widget )component;
		repaint();
	}

	private void repaint() {
		if ( wob != null )
			wob.repaint();
	}

	// ---- events

	public void processEvent( AWTEvent e ) {
		Widget w = main();
		// A disabled main widget ignores every event, focus included.
		if ( w == null || !w.enabled )
			return;
		if ( e instanceof FocusEvent ) {
			focus = e.getID() == FocusEvent.FOCUS_GAINED ? w : null;
			// Losing focus also closes an open combo box.
			if ( e.getID() == FocusEvent.FOCUS_LOST )
				w.open = false;
			repaint();
		} else if ( e instanceof MouseEvent && e.getID() == MouseEvent.MOUSE_PRESSED ) {
			MouseEvent m = ( MouseEvent )e;
			// A press gives a focusable widget the focus and asks AWT for keyboard focus, so that
			// key events reach it.
			if ( focus != w && isFocusable() ) {
				focus = w;
				if ( awtComponent != null )
					awtComponent.requestFocus();
			}
			press( w, m.getX(), m.getY(), m.getClickCount() );
			repaint();
		} else if ( e instanceof KeyEvent )
			key( w, ( KeyEvent )e );
	}

	private void press( Widget w, int x, int y, int clicks ) {
		// A click anywhere in a text widget puts the caret at the end of its text.
		if ( w.is( "textfield" ) || w.is( "textarea" ) )
			w.caret = w.text.length();
		else if ( w.is( "list" ) ) {
			// With 20-pixel rows, a press at y 45 hits row 2; a press below the last item does
			// nothing.
			int row = y / ROW;
			if ( row < w.children.size() ) {
				Widget item = ( Widget )w.children.elementAt( row );
				// In multiple mode a click on a selected item deselects it, otherwise the item is
				// selected; selectedIndex follows the click either way.
				setBoolean( item, "", !( item.selected && w.mode.equals( "multiple" ) ) );
				w.selectedIndex = row;
				if ( handler != null ) {
					// Every press on an item fires an action, even if nothing changed, and a
					// double click fires a perform as well.
					handler.handleAction();
					if ( clicks > 1 )
						handler.handlePerform();
				}
			}
		} else if ( w.is( "combobox" ) ) {
			// Rows of the open list start below the field: with a height of 100, y 50 gives (50 -
			// 22) / 20 = 1, and a press in the field gives -1.
			int row = y < Math.min( ROW + 2, height ) ? -1 : ( y - Math.min( ROW + 2, height ) ) / ROW;
			if ( w.open && row >= 0 && row < w.children.size() ) {
				setInteger( w, "", row );
				if ( handler != null )
					handler.handleAction( w.text, row );
			}
			// Each press toggles the list, so picking a row also closes it, and a press while it
			// is closed opens it.
			w.open = !w.open;
		}
	}

	private void key( Widget w, KeyEvent e ) {
		boolean textual = w.is( "textfield" ) || w.is( "textarea" );
		if ( !textual )
			return;
		String before = w.text;
		if ( e.getID() == KeyEvent.KEY_TYPED ) {
			char c = e.getKeyChar();
			// Printable characters other than DEL are inserted at the caret, and a newline only in
			// a text area; control characters such as the one Backspace types are skipped here,
			// since KEY_PRESSED handles those keys.
			if ( c >= ' ' && c != 127 || c == '\n' && w.is( "textarea" ) ) {
				w.text = w.text.substring( 0, w.caret ) + c + w.text.substring( w.caret );
				w.caret++;
			}
		} else if ( e.getID() == KeyEvent.KEY_PRESSED ) {
			switch ( e.getKeyCode() ) {
				case KeyEvent.VK_BACK_SPACE:
					if ( w.caret > 0 ) {
						w.text = w.text.substring( 0, w.caret - 1 ) + w.text.substring( w.caret );
						w.caret--;
					}
					break;
				case KeyEvent.VK_DELETE:
					if ( w.caret < w.text.length() )
						w.text = w.text.substring( 0, w.caret ) + w.text.substring( w.caret + 1 );
					break;
				case KeyEvent.VK_LEFT:
					w.caret = Math.max( 0, w.caret - 1 );
					break;
				case KeyEvent.VK_RIGHT:
					w.caret = Math.min( w.text.length(), w.caret + 1 );
					break;
				case KeyEvent.VK_HOME:
					w.caret = 0;
					break;
				case KeyEvent.VK_END:
					w.caret = w.text.length();
					break;
				case KeyEvent.VK_ENTER:
					// Enter performs only in a text field; in a text area its newline arrives as a
					// typed character.
					if ( w.is( "textfield" ) && handler != null )
						handler.handlePerform( w.text );
					break;
				default:
			}
		}
		// Only a change of text fires an action; caret moves do not.
		if ( !before.equals( w.text ) && handler != null )
			handler.handleAction( w.text );
		repaint();
	}

	// ---- drawing

	/** Draws the widgets into an image of the wob's size and hands it to the player's graphics. */
	public void paint( Graphics g ) {
		Widget w = main();
		// Nothing is drawn until setBounds has given a positive size.
		if ( w == null || width <= 0 || height <= 0 )
			return;
		BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		g2.setFont( font == null ? new Font( Font.DIALOG, Font.PLAIN, 12 ) : font );
		// The background is filled only when the panel has no child, so it is itself the main
		// widget.
		if ( !transparent && w == root ) {
			g2.setColor( background );
			g2.fillRect( 0, 0, width, height );
		}
		draw( g2, w );
		g2.dispose();
		// The player's graphics get the pixels as a WfImage; any other Graphics draws the
		// BufferedImage directly.
		if ( g instanceof WfGraphics )
			( ( WfGraphics )g ).drawWfImage( new WfImage( image ), 0, 0 );
		else
			g.drawImage( image, 0, 0, null );
	}

	private void draw( Graphics2D g, Widget w ) {
		FontMetrics m = g.getFontMetrics();
		// Baseline that centres a line in a row: ascent 12 and descent 3 give (20 + 12 - 3) / 2 =
		// 14.
		int base = ( ROW + m.getAscent() - m.getDescent() ) / 2;
		Color ink = w.enabled ? text : disable;
		if ( w.is( "label" ) ) {
			int x = 0;
			if ( w.icon != null ) {
				g.drawImage( w.icon, 0, 0, null );
				x = w.icon.getWidth( null ) + 4;
			}
			g.setColor( ink );
			g.drawString( w.text, x, base );
		} else if ( w.is( "textfield" ) || w.is( "textarea" ) ) {
			box( g, 0, 0, width, height, w );
			g.setColor( ink );
			// The -1 limit keeps trailing empty lines, so a caret after a final newline still has
			// a line to be drawn on.
			String[] lines = w.text.split( "\n", -1 );
			for ( int i = 0; i < lines.length; i++ )
				g.drawString( lines[ i ], 4, base + i * ROW );
			if ( focus == w ) {
				String head = w.text.substring( 0, w.caret );
				// The caret's line is the number of newlines before it, and its x is the width of
				// the text since the last one, or of all of it when there is none.
				int line = head.length() - head.replace( "\n", "" ).length();
				int x = 4 + m.stringWidth( head.substring( head.lastIndexOf( '\n' ) + 1 ) );
				g.drawLine( x, 3 + line * ROW, x, ROW - 4 + line * ROW );
			}
		} else if ( w.is( "list" ) ) {
			box( g, 0, 0, width, height, w );
			rows( g, w, 0, base, ink );
		} else if ( w.is( "combobox" ) ) {
			int h = Math.min( ROW + 2, height );
			box( g, 0, 0, width, h, w );
			g.setColor( ink );
			g.drawString( w.text, 4, base + 1 );
			// A small downward triangle 6 to 14 pixels from the right edge, centred on the field.
			g.fillPolygon( new int[] { width - 14, width - 6, width - 10 }, new int[] { h / 2 - 2, h / 2 - 2, h / 2 + 3 }, 3 );
			if ( w.open ) {
				// The open list is cut off at the bottom of the wob rather than growing past it.
				box( g, 0, h, width, Math.min( height - h, ROW * w.children.size() + 2 ), w );
				rows( g, w, ROW, base, ink );
			}
		}
	}

	private void box( Graphics2D g, int x, int y, int w, int h, Widget widget ) {
		g.setColor( textBackground );
		g.fillRect( x, y, w, h );
		g.setColor( focus == widget ? focusColor : border );
		// One pixel less on each side keeps the outline inside the filled area.
		g.drawRect( x, y, w - 1, h - 1 );
	}

	private void rows( Graphics2D g, Widget w, int top, int base, Color ink ) {
		for ( int i = 0; i < w.children.size(); i++ ) {
			Widget item = ( Widget )w.children.elementAt( i );
			// A combo box highlights the row at selectedIndex, while a list highlights every item
			// whose selected flag is set.
			if ( item.selected || w.is( "combobox" ) && i == w.selectedIndex ) {
				g.setColor( selection );
				g.fillRect( 1, top + i * ROW + 1, width - 2, ROW );
			}
			g.setColor( ink );
			g.drawString( item.text, 4, top + base + i * ROW + 1 );
		}
	}
}
