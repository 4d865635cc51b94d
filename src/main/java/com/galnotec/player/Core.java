/*
 * Runs a scene-based player: loading builds every Wob from a content stream, and a render loop
 * then drives frames until a stop is requested. Loading reads header and licence fields from the
 * stream, queues resource names for the ResourceManager, instantiates the Wobs by class name and
 * lets the first one load the remainder, which then becomes the root scene. Each frame sleeps to
 * hold the preferred rate, then does its work under the object lock: it flushes queued wires,
 * drains the event queue into every Wob in wobList, and renders the scene. It then overlays any
 * status text and pushes the changed areas to the Display. Wire dispatch is immediate only while
 * the dispatching flag is set; at other times wires are cloned and queued for the next frame.
 */
package com.galnotec.player;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import wobs.scene.player.SceneWob;

public final class Core extends CoreBase implements Runnable {
	
	private SceneWob scene;
	private SceneWob rootScene;
	
	/**
	 * Milliseconds to sleep before each frame; -1 means renderFrame does not sleep at all, and run
	 * adjusts it toward frameDuration.
	 */
	private double sleepTime = -1;

	//-- OpenGL fields:
	public boolean _updateBgInOGL = true;
	public boolean _updateFgInOGL = true;
	/**
	 * Wobs that renderFrame compares by z-order to decide which OpenGL layers need refreshing; the
	 * list is emptied after each check.
	 */
	protected Vector dirtyWobs = new Vector();
	
	protected Wob[] wobs;
	protected boolean specialDisplay = false;
	
	private IntKey keyLookup = new IntKey( 0 );
	
	protected Vector wobList = new Vector();      // of Wobs
	/**
	 * PlayerEvents waiting for the next frame: 2000 is added every frame, 2001 carries a key
	 * event, 2002 a port name and value pair, and 2003 is added on the first frame.
	 */
	private Vector eventQueue = new Vector();
	protected Port defaultPort = new Port( null, 0 );
	/**
	 * Static nesting counter for immediate wire dispatch; dispatchEvent resets it to zero before
	 * each Wob, and past 5000 nested levels dispatchWire stops descending.
	 */
	private static int dispatchDepth = 0;
	protected long playerTime;
	protected long systemTime;
	private long pauseStart;
	private long pausedTotal;
	private boolean showFps;
	private long fpsStartTime;
	private int fpsFrames;
	/**
	 * Target milliseconds per frame; it is set by setPreferredFps or read from the content stream,
	 * and the benchmark key sequence sets it very negative so the adaptive sleep decays to zero.
	 */
	private long frameDuration = 8;
	private Display display;
	private Image textImage;
	private ToclInterface tocl = null;
	private int[] textPixels;
	private long textExpireTime;
	private Rectangle textBounds;
	private ResourceManager resourceManager;
	private int[] tmpIntArray;
	private final Hashtable properties = new Hashtable();
	protected Point mousePosition = new Point();
	private float fps = 10;
	private int keyIndex;
	private String keyBuffer = null;
	private Vector initEvents = new Vector();
	/**
	 * Four vectors created in loadContent; renderFrame removes any null entries from them each
	 * frame.
	 */
	private Vector[] buckets = new Vector[ 4 ];
	protected Component eventTarget;
	protected static boolean debuggerPaused = false;
	private Vector resourceList;
	protected boolean finished;
	private boolean stopRequested;
	private URL resourceFolder;
	protected int width, height;
	private int frameNumber = 0;
	private int licenseType;
	private boolean tryout;
	protected Wob activeWob = null;
	private boolean dispatching = false;
	private Vector pendingWires = new Vector();
	private Hashtable objectPools = new Hashtable();
	private Thread thread;
	static Class cachedClass;


	/**
	 * Each call overwrites and returns the same IntKey instance, so the result must be used before
	 * the next call.
	 */
	protected Object lookupKey( int key ) {
		keyLookup.key = key;
		return keyLookup;
	}


	public void _setDebuggerIsPaused( boolean paused ) {
		debuggerPaused = paused;
	}


	/**
	 * Example: fps 25 gives frameDuration 1000 / 25 = 40 ms and a starting sleep of 5 ms, while
	 * fps above 100 turns off sleeping.
	 */
	public void setPreferredFps( double fps ) {
		frameDuration = ( long )(1000.0 / fps);
		if ( fps > 100 )
			sleepTime = -1;    // tell render loop not to sleep
		else {
			sleepTime = 5;
		}
	}


	public boolean _isTryout() {
		return tryout;
	}


	public int _getLicenseType() {
		return licenseType;
	}


	public int getFrameNumber() {
		return frameNumber;
	}


	public double getFps() {
		return fps;
	}


	public void setProperty( String name, Object value ) {
		properties.put( name, value );
	}


	/**
	 * Display parameters take precedence, so a value stored with setProperty is returned only when
	 * the display has no parameter of that name.
	 */
	public Object getProperty( String name ) {
		Object o = display.getParameter( name );
		if ( o == null )
			o = properties.get( name );
		return o;
	}


	public Point getMousePosition() {
		return mousePosition;
	}


	public Display getDisplay() {
		return display;
	}


	public long getSystemTime() {
		return systemTime;
	}


	public long getPlayerTime() {
		return playerTime;
	}


	public URL getResourceFolderUrl() {
		return resourceFolder;
	}


	private void fireEvent( int fromId, int outport, int toId, int inport, String sourceName ) {
		if ( eventTarget != null ) {
			Event e = new Event( sourceName, 0, 0, fromId, outport, toId, inport, this );
			eventTarget.handleEvent( e );
		}
	}


	/**
	 * A source stored on the wire overrides the caller's source. In the immediate branch the event
	 * target is told first, and then the receiving Wob handles the inport. The counter is
	 * decremented in both branches because it is always incremented in the test. Queued copies
	 * keep their source so the next frame can replay them with the original sender.
	 */
	protected void dispatchWire( Wob source, Wire wire ) {
		if ( wire.source != null )
			source = wire.source;
		// dispatch immediately while events are being processed, otherwise queue the wire
		if ( dispatching ) {
			String name = source == null ? "" : source.toString();
			// The AWT Event carries the source name as target, the ids and port indexes as x, y,
			// key and modifiers, and this core as arg, with event id 0.
			fireEvent( wire.from.wob.getId(), wire.from.index, wire.to.wob.getId(), wire.to.index, name );
			if ( ++dispatchDepth > 5000 )
				getDisplay().showStatus( decodeString( "" ) );
			else
				wire.to.wob.processInportEvent( source, wire.to.index );
			dispatchDepth--;
		} else {
			Wire w = ( Wire ) wire.clone();
			w.source = source;
			pendingWires.addElement( w );
		}
	}


	public SceneWob _getActiveScene() {
		return scene;
	}


	/**
	 * Returns the scene field, the same value as _getActiveScene.
	 */
	public SceneWob _getRootScene() {
		return scene;
	}


	public ResourceManager _getResourceManager() {
		return resourceManager;
	}


	protected void setMousePosition( int x, int y ) {
		mousePosition.setLocation( x, y );
	}


	// objects are pooled per class name to reduce garbage collection

	protected Object getPooledObject( Class c ) {
		synchronized ( objectPools ) {
			Stack s = ( Stack )objectPools.get( c.getName() );
			if ( s == null || s.isEmpty() ) {
				try {
					if ( c == ( cachedClass == null ? ( cachedClass = loadClass( decodeString( "" ) ) ) : cachedClass ) )
						return new Event( null, 0, null );
					return c.newInstance();
				} catch ( Exception e ) {
					e.printStackTrace();
					return null;
				}
			} else
				return s.pop();
		}
	}


	protected void recycleObject( Object o ) {
		synchronized ( objectPools ) {
			String name = o.getClass().getName();
			Stack s = ( Stack )objectPools.get( name );
			if ( s == null ) {
				s = new Stack();
				objectPools.put( name, s );
			}
			// Each class keeps at most 50 spare objects; any further recycled objects are dropped
			// for the garbage collector.
			if ( s.size() < 50 ) s.push( o );
		}
	}


	/**
	 * A null text clears the overlay pixels. Other text is drawn black on white with a one-pixel
	 * border in a box at (5,5), sized to the string width plus 6 and the line height plus 2, then
	 * grabbed into an int array that renderFrame copies over the stage. Either way the box area is
	 * marked for update, so clearing redraws the region the last text covered.
	 */
	public void _displayText( String text, long displayTime ) {
		if ( text == null ) {
			textPixels = null;
		} else {
			Font font = new Font( decodeString( "" ), Font.PLAIN, 12 );
			FontMetrics m = display.getAwtContainer().getFontMetrics( font );
			textBounds = new Rectangle( 5, 5, m.stringWidth( text ) + 6,
			    m.getAscent() + m.getDescent() + 2 );
			textImage = display._createImage( textBounds.width, textBounds.height );
			Graphics g = textImage.getGraphics();
			g.setColor( Color.white );
			g.fillRect( 0, 0, textBounds.width, textBounds.height );
			g.setColor( Color.black );
			g.drawString( text, 3, m.getAscent() + 1 );
			g.drawRect( 0, 0, textBounds.width - 1, textBounds.height - 1 );
			textPixels = new int[ textBounds.width * textBounds.height ];
			PixelGrabber pg = new PixelGrabber( textImage, 0, 0, textBounds.width,
			    textBounds.height, textPixels, 0, textBounds.width );
			try {
				pg.grabPixels();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			// The text expires this many milliseconds from now, and renderFrame clears it once
			// that time has passed.
			textExpireTime = System.currentTimeMillis() + displayTime;
		}
		scene._updateArea( textBounds, null );
	}


	/**
	 * One shared buffer that only grows; a smaller request returns the larger old array, which
	 * still holds its earlier contents.
	 */
	public int[] _getTmpIntArray( int size ) {
		if ( tmpIntArray == null || size > tmpIntArray.length )
			tmpIntArray = new int[ size ];
		return tmpIntArray;
	}


	protected void navigateTo( int errorCode ) {
		try {
			display.showDocument( new URL( decodeString( "" ) + errorCode + decodeString( "" ) ), decodeString( "" ) );
		} catch ( Exception e ) {
			;
		}
	}


	/**
	 * Paused time piles up in pausedTotal, which run subtracts from system time. Example: pausing
	 * at 10000 and resuming at 13000 makes playerTime trail systemTime by 3000 ms more.
	 */
	public void _pause( boolean status ) {
		if ( status )
			pauseStart = System.currentTimeMillis();
		else
			pausedTotal += System.currentTimeMillis() - pauseStart;
	}


	/**
	 * Every Wob in wobList sees every event in list order, and each starts with a fresh nesting
	 * depth for the wires it triggers.
	 */
	private void dispatchEvent( PlayerEvent event ) {
		for ( int i = 0; i < wobList.size(); i++ ) {
			dispatchDepth = 0;
			( ( Wob )wobList.elementAt( i ) ).processEvent( event );
		}
	}


	protected void updateSceneBounds() {
		if ( scene != null )
			scene._container.updateBounds();
		if ( tocl != null )
			tocl.updateBounds();
	}


	/**
	 * Only records the arguments; the render loop starts here only when own_thread is set, and run
	 * then calls loadContent itself.
	 */
	protected void init( Vector resourceList, int width, int height, URL resourceFolder, Display display, boolean own_thread ) {
		this.resourceList = resourceList;
		this.width = width;
		this.height = height;
		this.resourceFolder = resourceFolder;
		this.display = display;
		if ( own_thread ) {
			thread = new Thread( this );
			thread.start();
		}
	}


	protected void sleep( long duration ) {		// independent from this.thread
		try {
			Thread.sleep( duration );
		} catch ( InterruptedException e ) {
			;
		}
	}


	/**
	 * Polls every 20 ms until run's loop has called shutdown, which happens at the start of a
	 * later iteration.
	 */
	protected void waitUntilStopped() {
		stopRequested = true;
		while ( !finished )
			sleep( 20 );
	}


	protected void shutdown() {
		// Setting dispatching makes any wires fired while Wobs are destroyed dispatch immediately
		// instead of queueing for a frame that never comes.
		dispatching = true;
		for ( Enumeration en = scene._getDescendants( true ).elements(); en.hasMoreElements(); /*nop*/ ) {
			try {
				( ( Wob )en.nextElement() ).destroy();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
		finished = true;
		display = null;
	} //- shutdown()


	public void run() {
		try {
			int frames = 0;
			long lastMillis = 0;
			long nextFpsText = 0;
			// Starts with a 5 ms sleep until the first rate measurement adjusts it.
			sleepTime = 5;
			loadContent();

			for ( ; ; ) {
				synchronized ( this ) {
					systemTime = System.currentTimeMillis();
					playerTime = systemTime - pausedTotal;

					// compute and display frame rates
					frames++;
					// On the first pass lastMillis is 0, so the elapsed time is huge and the first
					// measured rate is near zero before the window resets.
					double elapsed = systemTime - lastMillis;
					if ( elapsed > 600 ) {
						// The rate is measured over windows longer than 600 ms.
						fps = ( float )( frames * 1000.0F / elapsed );
						if ( showFps )
							_displayText( ( "" + ( fps + 0.00000000001 ) ).substring( 0, 7 ), 2000 );
						// Moves the sleep 30 percent of the way toward the target. Example:
						// frameDuration 40 and 20 frames in 700 ms average 35 ms per frame, so
						// sleepTime grows by 0.3 * 5 = 1.5 ms; it never drops below 0.
						sleepTime = Math.max( 0, sleepTime + 0.3 * ( frameDuration - elapsed / frames ) );
						frames = 0;
						lastMillis = systemTime;
					}
					// benchmark mode
					if ( fpsFrames > 0 ) {
						// Benchmark mode shows the average rate since it began, refreshed every 5
						// seconds.
						if ( systemTime > nextFpsText ) {
							nextFpsText = systemTime + 5000;
							_displayText( ( "" + ( fpsFrames * 1000.0F / ( systemTime - fpsStartTime ) + 0.00000000001 ) ).substring( 0, 7 ), 100000 );
						}
						fpsFrames++;
					}
					// Shutdown happens inside the lock, so no frame can be mid-dispatch when the
					// Wobs are destroyed.
					if ( stopRequested == true ) {
						shutdown();            // sets finished = true
						break;
					}
				} //- sync block

				try {
					// A failing frame is printed and the loop goes on with the next one.
					renderFrame();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			} //- render loop
		} catch ( OutOfMemoryError e ) {
			// On low memory the dialog is shown except on the runtime flagged by
			// PlayerTools._isJava11, and finished is set so waitUntilStopped returns.
			if ( !PlayerTools._isJava11 )
				Java2Code.showMemoryDialog( getDisplay().getAwtContainer() );
			e.printStackTrace();
			finished = true;
		} catch ( Exception e ) {
			e.printStackTrace();
			display = null;
			finished = true;
		}
	} //- run()


	protected void renderFrame() {
		// The sleep is skipped in benchmark mode and when sleepTime is -1; otherwise it lasts at
		// least 5 ms.
		if ( fpsFrames == 0 && sleepTime != -1 )
			sleep( ( long )Math.max( 5, sleepTime ) );
		synchronized ( this ) {
			// notify all wobs when the presentation starts
			if ( frameNumber == 0 ) {
				for ( Enumeration e = scene._getDescendants( true ).elements(); e.hasMoreElements(); /*nop*/ )
					( ( Wob )e.nextElement() )._presentationStarted();
				eventQueue.addElement( new PlayerEvent( 2003, null ) );
			}

			// dispatch the queued wires before new events are processed
			dispatching = true;
			while ( pendingWires.size() > 0 ) {
				Wire w = ( Wire )pendingWires.remove( 0 );
				dispatchWire( w.source, w );
			}

			eventQueue.addElement( new PlayerEvent( 2000, null ) );

			// process all events queued since the last frame
			while ( eventQueue.size() > 0 ) {
				this.dispatchEvent( ( PlayerEvent )eventQueue.remove( 0 ) );
			} //- while()

			if ( textPixels != null && textExpireTime < System.currentTimeMillis() )
				_displayText( null, 0 );
		}

		// From here until the next frame's dispatch phase, wires fired by rendering are queued.
		dispatching = false;

		synchronized ( this ) {
			// remove null entries from the buckets
			for ( int i = 0; i < buckets.length; i++ ) {
				Vector bucket = buckets[ i ];
				for ( int j = 0; j < bucket.size(); j++ )
					if ( bucket.elementAt( j ) == null )
						bucket.removeElementAt( j-- );
			}

			// render all wobs to stage
			scene.render();
		}

		// overlay the text box onto the stage pixels
		if ( textPixels != null ) {
			// Copies each text row into the stage at its offset. Example: with the box at (5,5)
			// and a stage width of 320, text pixel (0,0) lands at index 5 * 320 + 5 = 1605.
			for ( int y = 0; y < textBounds.height; y++ )
				for ( int x = 0; x < textBounds.width; x++ )
					scene.getStageImage().getPixels()[ ( y + textBounds.y ) * width + ( textBounds.x + x ) ]
					    = textPixels[ textBounds.width * y + x ];
		}
		if ( tocl != null )
			tocl.draw();

		// decide whether the OpenGL background or foreground must be updated
		if ( !dirtyWobs.isEmpty() ) {
			// Tracks the smallest and largest z-index among dirty background Wobs; foreground
			// stays -1 when no dirty Wob's class name contains the marker substring.
			int topBackground = Integer.MAX_VALUE;
			int bottomBackground = Integer.MIN_VALUE;
			int foreground = -1;
			for ( Enumeration e = dirtyWobs.elements(); e.hasMoreElements(); /*nop*/ ) {
				Wob wob = ( Wob )e.nextElement();
				boolean isForeground = wob.getClass().getName().indexOf( decodeString( "" ) ) != -1;
				// operate on the ancestor which is a direct child of the root scene
				Wob child = wob;
				// Walks up to the root scene's direct child, since only those containers are
				// ordered in the root container.
				while ( child.getParent() != _getRootScene() )
					child = child.getParent();
				// find this ancestor's z-index
				int zIndex = -1;
				Component[] sceneKids = _getRootScene()._container.getComponents();
				for ( int i = 0; i < sceneKids.length; i++ ) {
					if ( sceneKids[ i ] == child._container ) {
						// The first component gets the highest z-index. Example: with 5 children,
						// index 0 maps to 5 and index 3 maps to 2.
						zIndex = sceneKids.length - i;
						break;
					}
				}
				if ( isForeground )
					foreground = zIndex;
				else {
					topBackground = Math.min( topBackground, zIndex );
					bottomBackground = Math.max( bottomBackground, zIndex );
				}
			}
			// Example: a background at z 2 and a foreground at z 4 give 2 < 4, so the background
			// is refreshed, while 2 > 4 fails and the foreground is not.
			if ( topBackground < foreground ) {
				_updateBgInOGL = true;
			}
			if ( bottomBackground > foreground ) {
				_updateFgInOGL = true;
			}
			dirtyWobs.removeAllElements();
		}

		// push the updated areas to the display
		if ( !scene.getUpdateAreas().isEmpty() ) {
			display._updateDisplay( scene.getUpdateAreas() );
			scene.getUpdateAreas().removeAllElements();
		}
		// Both flags hold only for the _updateDisplay call above and are then reset for the next
		// frame.
		_updateBgInOGL = _updateFgInOGL = false;

		resourceManager.flushStaleImages();
		if ( eventTarget != null )
			eventTarget.handleEvent( new Event( null, 0, 1, 0, 0, 0, 0, this ) );
		++frameNumber;
	} //- renderFrame()


	/**
	 * Typed characters collect in keyBuffer for debug commands, which can toggle the rate overlay,
	 * start benchmark mode or print memory reports. Every key event, whether or not it matched a
	 * command, is then queued as event 2001 for the Wobs.
	 */
	protected void processKeyEvent( KeyEvent e ) {
		if ( e.getID() == KeyEvent.KEY_PRESSED ) {
			char keyChar = e.getKeyChar();
			char[] magicString = {};
			if ( keyIndex > 3 ) {
				keyIndex = 0;
				keyBuffer = String.valueOf( keyChar );
			} else {
				if ( keyBuffer != null )
					keyBuffer += keyChar;
				if ( keyIndex < magicString.length && keyChar == magicString[ keyIndex ] )
					keyIndex++;
				else
					keyIndex = 0;
			}
			if ( keyBuffer != null ) {
				if ( keyBuffer.equals( "" ) ) {
					showFps = !showFps;
				} else if ( keyBuffer.equals( "" ) ) {
					fpsFrames = 1;
					fpsStartTime = systemTime;
					frameDuration = -1000000;
				} else if ( keyBuffer.equals( decodeString( "" ) ) ) {
					int mem = 0;
					System.out.println( decodeString( "" ) );
					// The estimate counts 4 bytes per pixel for the container area, four fixed 320
					// by 240 buffers, and the temporary int array.
					mem += getDisplay().getAwtContainer().getSize().width * getDisplay().getAwtContainer().getSize().height * 4;
					mem += 320 * 240 * 4 * 4;
					if ( tmpIntArray != null )
						mem += tmpIntArray.length * 4;
					System.out.println( "" + ( mem / 1024 ) + decodeString( "" ) );
					resourceManager.printMemoryUsageInfo( System.out );
					int imageMem = resourceManager.getMemoryUsage();
					System.out.println( decodeString( "" ) );
					int universeMem = 0;
					Vector remaining = rootScene._getDescendants( true );
					// report wobs ordered by memory usage, largest first
					while ( remaining.size() > 0 ) {
						Wob biggest = null;
						for ( Enumeration en = remaining.elements(); en.hasMoreElements(); /*nop*/ ) {
							Wob wob = ( Wob )en.nextElement();
							if ( biggest == null || wob.getMemoryUsage() > biggest.getMemoryUsage() )
								biggest = wob;
						}
						remaining.removeElement( biggest );
						universeMem += biggest.getMemoryUsage();
						if ( biggest.getMemoryUsage() / 1024 > 50 ) {
							String text = biggest._getPath();
							if ( biggest.getOrigin() != null )
								text += decodeString( "" ) + biggest.getOrigin();
							text += decodeString( "" ) + biggest.getId() + decodeString( "" );
							System.out.println( "" + PlayerTools.cutDecimals( biggest.getMemoryUsage() / 1024.0 / 1024.0, 2 ) +
							    decodeString( "" ) + text );
						}
					}
					System.out.println( "" + PlayerTools.cutDecimals( universeMem / 1024.0 / 1024.0, 2 ) + decodeString( "" ) );
					System.out.println( decodeString( "" ) +
					    PlayerTools.cutDecimals( ( universeMem + imageMem + mem ) / 1024.0 / 1024.0, 2 ) +
					    decodeString( "" ) );
				} else if ( keyBuffer.startsWith( decodeString( "" ) ) &&
				    e.getKeyChar() == '\n' ) {
					// Drops the two-character command prefix and the trailing newline, leaving the
					// Wob index digits.
					int index = Integer.parseInt( keyBuffer.substring( 2, keyBuffer.length() - 1 ) );
					System.out.println( decodeString( "" ) + wobs[ index ]._getPath() + "" );
					wobs[ index ].printMemoryUsageInfo( System.out );
					keyBuffer = "";
				}
			}
		}
		eventQueue.addElement( new PlayerEvent( 2001, e ) );
	}


	/**
	 * The stream must be read in this order: a header line that is printed, the licence text, the
	 * tryout flag, the bypass flag, the licence type byte, a short count of resource names, the
	 * frame duration, an int count of Wob class names, the names themselves, then the data read by
	 * the first Wob's load. Any failure, including a null stream when neither source opens, is
	 * printed and leaves loading unfinished.
	 */
	protected void loadContent() {
		specialDisplay = getDisplay().getClass().getName().indexOf( decodeString( "" ) ) != -1;
		for ( int i = 0; i < buckets.length; i++ )
			buckets[ i ] = new Vector();
		resourceManager = new ResourceManager( this, resourceList );
		// The ResourceManager now holds the list, so the reference is released.
		resourceList = null;
		// open the content stream, from the resources or else from the resource folder
		DataInputStream stream = null;
		try {
			String streamPath = decodeString( "" );
			InputStream resourceInputStream = null;
			try {
				resourceInputStream = resourceManager.getResource( streamPath ).getInputStream();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			// Falls back to opening the path relative to the resource folder when the resource
			// lookup failed or returned no stream.
			if ( resourceInputStream == null )
				resourceInputStream = ( new URL( resourceFolder, streamPath ) ).openStream();
			stream = new DataInputStream( new BufferedInputStream( resourceInputStream, 16 * 1024 ) );
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		try {
			String keyParameter = display.getParameter( decodeString( "" ) );
			System.out.println( decodeString( "" ) + stream.readUTF() );
			String licenseText = stream.readUTF();
			tryout = stream.readBoolean();
			boolean byPassTocl = stream.readBoolean();
			licenseType = stream.readByte();
			if ( licenseType != 2 && !( display.getParameter( decodeString( "" ) ) != null && ( display.getParameter( decodeString( "" ) ) ).equalsIgnoreCase( decodeString( "" ) ) ) )
				navigateTo( 1 );
			if ( licenseType == 0 && getDisplay().getClass().getName().indexOf( decodeString( "" ) ) != -1 ) {
				System.out.println( decodeString( "" ) );
				return;
			}
			for ( short i = stream.readShort(); i > 0; i-- )
				resourceManager.addToLoadingQueue( stream.readUTF() );
			// Queued resources start loading in parallel with the Wob construction below.
			resourceManager.start();  // resources are loaded in a second thread from here,
			if ( licenseText.equals( "" ) || !keyParameter.equals( licenseText ) || licenseType == 3 )
				initTocl();   //  while we load Wob code from this thread.
			frameDuration = stream.readLong();
			wobs = new Wob[ stream.readInt() ];
			for ( int i = 0; i < wobs.length; i++ ) {
				Wob wob = ( Wob ) Class.forName( stream.readUTF() ).newInstance();
				wob.core = this;
				wob.index = i;
				wobs[ i ] = wob;
			}
			// Only the first Wob reads from the stream here; it becomes the root scene.
			wobs[ 0 ].load( stream, this, null );
			playerTime = System.currentTimeMillis();
			for ( int i = 0; i < wobs.length; i++ )
				display._setProgress( 75 + 25 * ( i + 1 ) / wobs.length );
			// The extra boolean is read only when tryout is set, because && stops evaluating at
			// the first false.
			if ( tryout && !stream.readBoolean() && !byPassTocl )
				sleepTryout();
			rootScene = ( SceneWob )wobs[ 0 ];
			// set this as the current scene and redraw the display
			setScene( rootScene );
			initEvents.addElement( new Event( null, 1, null ) );
			stream.close();
			display._setProgress( 100 );
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	} //- loadContent()


	/**
	 * The Class.forName check must succeed before Tocl is built; any failure redirects with code 3
	 * and leaves tocl null.
	 */
	private void initTocl() {
		try {
			Class.forName( Tocl.class.getName() + decodeString( "" ) );
			tocl = new Tocl( this );
		} catch ( Exception e ) {
			navigateTo( 3 );
			e.printStackTrace();
		}
	}


	private void sleepTryout() {
		Tocl.tryoutSleep( this );
	}


	/**
	 * The old scene's container is removed before the swap, and the new scene's stage pixels
	 * become the display's buffer. The whole new scene is then marked for redraw and its bounds
	 * refreshed, which needs the scene field already replaced.
	 */
	protected void setScene( SceneWob newScene ) {
		Container awtContainer = display.getAwtContainer();

		if ( awtContainer != null && scene != null )
			awtContainer.remove( scene._container );

		scene = newScene;
		display._setDisplayData( scene.getStageImage().getPixels(), scene.bounds.width, scene.bounds.height );

		if ( awtContainer != null )
			awtContainer.add( scene._container );
		scene._updateArea( scene.bounds, null );     // redraw entire new scene
		updateSceneBounds();
	}


	protected void queueStringEvent( String portName, String value ) {
		eventQueue.addElement( new PlayerEvent( 2002, new String[] { portName, value } ) );
	}


	/**
	 * Turns a missing class into an Error, so callers need no checked exception.
	 */
	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		} catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}


	// XOR-decodes an obfuscated string constant
	private static String decodeString( String s ) {
		// The five key values repeat every five characters, so character 5 uses the same value as
		// character 0. Applying the routine twice returns the input, and an empty string stays
		// empty.
		char[] c = s.toCharArray();
		int n = c.length;
		for ( int i = 0; i < n; i++ )
			c[ i ] ^= ( char )( ( i % 5 ) == 0 ? 64 : ( i % 5 ) == 1 ? 2 : ( i % 5 ) == 2 ? 34 : ( i % 5 ) == 3 ? 18 : 97 );
		return new String( c );
	}


} //- class Core
