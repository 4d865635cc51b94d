package com.galnotec.player;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import wobs.color.player.ColorWob;
import wobs.number.player.NumberWob;
import wobs.number2d.player.Number2DWob;
import wobs.scene.player.SceneWob;
import wobs.text.player.TextWob;

/**
 * A web object of the content: a node of the scene tree with bounds in its parent, an AWT area that
 * takes its mouse and key events, and wires from its out-ports to other wobs' in-ports.
 *
 * Its part of the content stream, as load reads it:
 * int id, int x, int y, int width, int height, the wob's own data (readData),
 * short child count and each child's wob index followed by the child's part,
 * short wire count and each wire as short out-port, int target wob index, short in-port.
 */
public class Wob {

	public static final Object _containsLock = new Object();
	/** The event mask bit that asks for the core's player events (processPlayerEvent). */
	protected static final long PLAYER_EVENT_MASK = 0x80000000L;

	public Core core;
	public int index;
	protected AwtArea _container;
	protected Rectangle bounds = new Rectangle();
	private int id;
	private Wob parent;
	private final Vector children = new Vector();
	private final Vector wires = new Vector();
	private int sysEvents;
	private boolean playerEvents;
	private TargetRectangle target;

	public void load( DataInputStream in, Core core, Wob parent ) throws IOException {
		this.core = core;
		this.parent = parent;
		_container = new AwtArea( this );
		id = in.readInt();
		bounds.setBounds( in.readInt(), in.readInt(), in.readInt(), in.readInt() );
		readData( in );
		for ( int n = in.readShort(); n > 0; n-- ) {
			Wob child = core.wobs[ in.readInt() ];
			children.addElement( child );
			child.load( in, core, this );
			_container.addChild( child._container );
		}
		for ( int n = in.readShort(); n > 0; n-- ) {
			int outPort = in.readShort();
			Wob to = core.wobs[ in.readInt() ];
			wires.addElement( new Wire( new Port( this, outPort ), new Port( to, in.readShort() ) ) );
		}
		if ( parent == null )
			for ( Enumeration e = _getDescendants( true ).elements(); e.hasMoreElements(); /*nop*/ )
				( ( Wob )e.nextElement() )._callInit();
	}

	public void readData( DataInputStream in ) {
	}

	public void init() {
	}

	public void _callInit() {
		init();
	}

	public void _presentationStarted() {
	}

	public void destroy() {
	}

	public Core getCore() {
		return core;
	}

	public int getId() {
		return id;
	}

	public String getOrigin() {
		return null;
	}

	public String _getPath() {
		return ( parent == null ? "" : parent._getPath() + '/' ) + getClass().getName() + '#' + id;
	}

	public Wob getParent() {
		return parent;
	}

	public Enumeration getChildren() {
		return children.elements();
	}

	public Vector _getDescendants( boolean includeSelf ) {
		Vector v = new Vector();
		if ( includeSelf )
			v.addElement( this );
		for ( int i = 0; i < children.size(); i++ ) {
			Vector sub = ( ( Wob )children.elementAt( i ) )._getDescendants( true );
			for ( int j = 0; j < sub.size(); j++ )
				v.addElement( sub.elementAt( j ) );
		}
		return v;
	}

	public Rectangle getBounds() {
		return new Rectangle( bounds );
	}

	/** This wob's bounds on the stage. */
	protected Rectangle getStageBounds() {
		Rectangle r = new Rectangle( bounds );
		for ( Wob p = parent; p != null; p = p.parent )
			r.translate( p.bounds.x, p.bounds.y );
		return r;
	}

	public Component getAwtComponent() {
		return _container;
	}

	public int getMemoryUsage() {
		return 0;
	}

	public void printMemoryUsageInfo( PrintStream out ) {
		out.println( _getPath() + ' ' + getMemoryUsage() );
	}

	// ---- geometry and events

	/** Maps a point of the AWT area to this wob's own coordinates. */
	public double[] mapPoint( double x, double y ) {
		if ( parent == null ) {
			Rectangle r = core.getDisplay()._getDisplayRect();
			if ( r != null && r.width > 0 && r.height > 0 )
				return new double[] { x * bounds.width / r.width, y * bounds.height / r.height };
			return new double[] { x, y };
		}
		double[] p = parent.mapPoint( x, y );
		return new double[] { p[ 0 ] - bounds.x, p[ 1 ] - bounds.y };
	}

	public double[] mapPoint( int x, int y ) {
		return mapPoint( ( double )x, ( double )y );
	}

	public boolean contains( int x, int y ) {
		return x >= 0 && y >= 0 && x < bounds.width && y < bounds.height;
	}

	public boolean isFocusable() {
		return false;
	}

	public void processEvent( AWTEvent e ) {
	}

	public void processMouseWheelEvent( MouseWheelEvent e ) {
	}

	protected void enableEvents( long mask ) {
		if ( ( mask & PLAYER_EVENT_MASK ) != 0 ) {
			playerEvents = true;
			register();
		}
		long awtMask = mask & ~PLAYER_EVENT_MASK & 0xFFFFFFFFL;
		if ( awtMask != 0 )
			_container.enableEventTypes( awtMask );
	}

	protected void disableEvents( long mask ) {
		if ( ( mask & PLAYER_EVENT_MASK ) != 0 )
			playerEvents = false;
		long awtMask = mask & ~PLAYER_EVENT_MASK & 0xFFFFFFFFL;
		if ( awtMask != 0 )
			_container.disableEventTypes( awtMask );
	}

	/** Asks for the system event: 0 each frame, 1 presentation start, 3 key. */
	public void _enableSysEv( int type ) {
		sysEvents |= 1 << type;
		register();
	}

	public void _disableSysEv( int type ) {
		sysEvents &= ~( 1 << type );
	}

	public void _handleSysEv( Event e ) {
	}

	protected void processPlayerEvent( PlayerEvent e ) {
	}

	private void register() {
		if ( !core.wobList.contains( this ) )
			core.wobList.addElement( this );
	}

	public void processEvent( PlayerEvent e ) {
		if ( playerEvents )
			processPlayerEvent( e );
		int type = e.id == 2000 ? 0 : e.id == 2003 ? 1 : e.id == 2001 ? 3 : -1;
		if ( type != -1 && ( sysEvents & ( 1 << type ) ) != 0 )
			_handleSysEv( new Event( this, type, e.arg ) );
	}

	// ---- ports

	public void processInportEvent( Wob source, int inport ) {
	}

	public void send( Wob source, int outport ) {
		for ( int i = 0; i < wires.size(); i++ ) {
			Wire w = ( Wire )wires.elementAt( i );
			if ( w.from.index == outport )
				core.dispatchWire( source, w );
		}
	}

	public void sendPulse( int outport ) {
		send( this, outport );
	}

	public void sendNumber( double value, int outport ) {
		NumberWob n = new NumberWob();
		n.setValue( value );
		send( n, outport );
	}

	public void sendBoolean( boolean value, int outport ) {
		sendNumber( value ? 1 : 0, outport );
	}

	public void sendText( String value, int outport ) {
		TextWob t = new TextWob();
		t.setValue( value );
		send( t, outport );
	}

	public void sendNumber2D( double u, double v, int outport ) {
		Number2DWob n = new Number2DWob();
		n.setValue( u, v );
		send( n, outport );
	}

	public void sendColor( int rgb, int outport ) {
		ColorWob c = new ColorWob();
		c.setValue( rgb );
		send( c, outport );
	}

	// ---- resources and drawing

	public Resource getResource( String name ) {
		return core._getResourceManager().getResource( name );
	}

	public void paint( Graphics g ) {
	}

	/** Marks this wob's area of the stage for drawing in the next frame. */
	public void repaint() {
		SceneWob scene = core == null ? null : core._getRootScene();
		if ( scene != null )
			scene._updateArea( getStageBounds(), this );
	}

	/** Draws this wob and the wobs above it, bottom first, into the clipped areas of the stage. */
	protected void _paintTree( WfImage stage, Vector clipRects ) {
		if ( target == null )
			target = new TargetRectangle();
		Rectangle r = getStageBounds();
		target.setBounds( r.x, r.y, r.width, r.height );
		WfGraphics g = new WfGraphics( stage, core );
		g.setRenderState( target, new Point( 0, 0 ), 100.0, clipRects );
		if ( !bounds.isEmpty() )
			paint( g );
		g._finish();
		Component[] above = _container.getComponents();
		for ( int i = above.length - 1; i >= 0; i-- )
			( ( AwtArea )above[ i ] ).getBridge()._paintTree( stage, clipRects );
	}
}
