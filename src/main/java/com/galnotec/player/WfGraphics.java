package com.galnotec.player;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;
import java.util.Enumeration;
import java.util.Vector;

public final class WfGraphics extends Graphics {

	private WfImage sourceImage;
	private TargetRectangle bounds;
	private Point origin;
	private Vector clipRects;
	private double scale = 100.0;
	private Graphics awtGraphics = null;
	protected boolean dirty = false;
	private Vector commands = new Vector();
	private boolean prepared = false;
	private Image bufferImage = null;
	private WfImage tmpImage = null;
	private boolean antiAliasing = true;
	private Core core;
	private Image cachedImage = null;
	private boolean needsAlphaPass = false;
	private static int backgroundRgb = 0;
	private static boolean isJava11Runtime = PlayerTools._isJava11;
	private double[] xCoords;
	private double[] yCoords;
	static Class imageClass;
	static Class nullArgClass;
	static Class objectArgClass;
	static Class graphicsClass;

	private static String decodeName(String paramString) {

 		char[] chars = paramString.toCharArray();

	 	for (int i = 0, len = chars.length; i < len; i++) {
	 		switch(i % 5) {
	 			case 0: chars[i] ^= 'g'; break;
	 			case 1: chars[i] ^= '\''; break;
	 			case 2: chars[i] ^= 'G'; break;
	 			case 3: chars[i] ^= 'f'; break;
				default: chars[i] ^= 'n';
	 		}
	 	}
	
	 	return new String(chars);
 	}

	public WfImage _getImage() {
		return sourceImage;
	}

	protected WfGraphics( WfImage img, Core core ) {

		this.sourceImage = img;
		this.core = core;
		bounds = new TargetRectangle();
		bounds.setBounds( 0.0, 0.0, img.getWidth(), img.getHeight() );
		clipRects = new Vector();
		clipRects.addElement( new Rectangle(0, 0, img.getWidth(), img.getHeight()) );
		origin = new Point( 0, 0 );
	}

	protected void setRenderState( TargetRectangle _bounds, Point _origin, double _scale,
									 Vector _clipRects ) {

		bounds = _bounds;
		origin = _origin;
		scale = _scale;
		clipRects = _clipRects;

		if ( commands == null || !commands.isEmpty() ) {
			commands =  new Vector();
		}

		prepared = false;
		needsAlphaPass = false;
	}

	public void _finish() {

		boolean onlyAntiAliasingCommands = true;

		for ( int i = 0; i < commands.size(); i += 2 ) {
			if ( ( (String)commands.elementAt( i ) ).equals( decodeName("") ) ) {
				continue;
			} else {
				onlyAntiAliasingCommands = false;
				break;
			}
		}

		if ( !onlyAntiAliasingCommands ) {
			prepareTarget();

			if ( !isJava11Runtime ) {
				drawClipped();
			} else {
				flushBuffer();
			}
		}

		bounds.lastCommands = commands;
		commands = new Vector();
		prepared = false;
		needsAlphaPass = false;
	}

	private void prepareTarget() {

		if ( !prepared ) {
			if ( isJava11Runtime ) {
				createBuffer();
			} else {
				initTarget();
			}

			awtGraphics.setColor( Color.black );
			awtGraphics.setPaintMode();
			prepared = true;
			antiAliasing = true;

			if ( !isJava11Runtime ) {
				Java2Code.setAntialiasing( antiAliasing, awtGraphics );
			}
		}
	}

	private Image ensureBufferImage(int width, int height){
		if (cachedImage == null || ( cachedImage.getWidth(null) < width || cachedImage.getHeight(null) < height )) {
			cachedImage = core.getDisplay().getAwtContainer().createImage( width, height );
		}
		return cachedImage;
	}

	private void createBuffer() {

		bufferImage = ensureBufferImage( bounds.getIntBounds().width, bounds.getIntBounds().height );
		awtGraphics = bufferImage.getGraphics();

		if ( backgroundRgb == 0 ) {
			int[] pixels = new int[1];
			awtGraphics.setColor( new Color( 0x99CC, false) );
			awtGraphics.fillRect( 0, 0, 1, 1 );
			PlayerTools.grabPixels( bufferImage, pixels, new Rectangle( 0, 0, 1, 1 ) );
			backgroundRgb = pixels[ 0 ] & 0xFFFFFF; 
		}
	}

	private void initTarget() {

		WfImage target = null;
		if ( scale == 100.0 ) {
			target = sourceImage;
		} else {
			target = tmpImage = sourceImage._getCompatibleTmpImage();
			awtGraphics = null;
			target._copyRectFromCompatibleImage( sourceImage, bounds.getIntBounds() );
		}

		if ( awtGraphics == null ) {
			awtGraphics = Java2Code.toGraphics( target );
		}
	}

	private void flushBuffer() {

		Rectangle rect = new Rectangle( 0, 0, bounds.getIntBounds().width, bounds.getIntBounds().height );


		if ( sameCommands( commands, bounds.lastCommands ) ) {
			drawWfImage( bounds.getWfImage( core ), 0, 0 );
		} else {

			awtGraphics.setColor( new Color( backgroundRgb ) );
			awtGraphics.fillRect( 0, 0, rect.width, rect.height );
			replayCommands( awtGraphics );

			WfImage buffer = bounds.getWfImage( core );
			PlayerTools.grabPixels( bufferImage, buffer.getPixels(), rect );

			if ( needsAlphaPass ) {
				awtGraphics.setColor( Color.WHITE );
				awtGraphics.fillRect( 0, 0, rect.width, rect.height );
				replayCommands( awtGraphics );

				int[] overwritePixels = core._getTmpIntArray( rect.width * rect.height );
				PlayerTools.grabPixels( bufferImage, overwritePixels, rect );
				blendPixels( buffer.getPixels(), overwritePixels );
			} else {
				clearBackgroundPixels( buffer.getPixels() );
			}

			drawWfImage( buffer, 0, 0 );
		}

		bufferImage = null;
		awtGraphics.dispose();
		awtGraphics = null;
	}

	private void drawClipped() {

		Rectangle bounds = this.bounds.getIntBounds();
		bounds.translate( origin.x, origin.y );
		Enumeration cliprects = clipRects.elements();

		while ( cliprects.hasMoreElements() ) {

			awtGraphics.setClip( null );
			Rectangle clip = (Rectangle)cliprects.nextElement();
			clip = clip.intersection( bounds );

			if ( !clip.isEmpty() ) {
				awtGraphics.setClip( clip.x, clip.y, clip.width, clip.height );
				Graphics clipped = awtGraphics.create( bounds.x, bounds.y, bounds.width, bounds.height );
				replayCommands( clipped );
				clipped.dispose();

				// paint non-normal scaling content
				if ( scale != 100.0 ) {
					Rectangle frameRect = this.bounds.getIntBounds();
					rasterizeAxisAligned( tmpImage, 0, 0, frameRect.width, frameRect.height,
										  frameRect.x, frameRect.y, frameRect.x + frameRect.width,
										  frameRect.y + frameRect.height, clip, 100.0 );
				}
			}
		}

		// clean up
		if ( scale != 100.0 ) {
			awtGraphics = null;
			tmpImage = null;
		}

	}

	private void blendPixels( int[] pixels, int[] overwritePixels ) {

		for ( int i = 0, l = pixels.length; i < l; i++ ) {

			int alpha =  ( overwritePixels[ i ] >> 16 ) & 0xFF;
			int pixel = pixels[ i ];
			int r = ( pixel >> 16 ) & 0xFF;
			int g = ( pixel >> 8 ) & 0xFF ;
			int b =  pixel & 0xFF;

			int newAlpha = 255 - alpha + r; 
			int kr, kg, kb;

			 if ( newAlpha == 0 ) {
				 kr = kg = kb = 0;
			 } else {
				 kr = ( 255 * r ) / ( newAlpha );
				 kg = ( 255 * g ) / ( newAlpha );
				 kb = ( 255 * b ) / ( newAlpha );
			 }

			 pixels[ i ] = ( newAlpha << 24 ) | ( kr << 16 ) | ( kg << 8 ) | kb;
		}
	}

	private void clearBackgroundPixels( int[] pixels ) {

		for ( int i = 0, l = pixels.length; i < l; i++ ) {
			if ( ( pixels[ i ] & 0xFFFFFF ) == backgroundRgb ) {
				pixels[ i ] = 0;
			}
		}
	}

	private boolean sameCommands( Vector v1, Vector v2 ) {

		boolean same = true;

		if ( v1 != null && v2 != null && v1.size() == v2.size() ) {

			for ( int i = 0; i < v1.size(); i += 2 ) {

				if ( v1.elementAt( i ).equals( v2.elementAt( i ) ) ) {

					Object[] args1 = (Object[])v1.elementAt( i + 1 );
					Object[] args2 = (Object[])v2.elementAt( i + 1 );
					if ( args1.length == args2.length ) {

						for ( int j = 0; j < args1.length; j++ ) {

							Object arg1 = args1[ j ];
							Object arg2 = args2[ j ];
 							if ( arg1 instanceof int[] ) {
								int[] intArg1 = (int[])arg1;
								int[] intArg2 = (int[])arg2;

								if ( intArg1.length != intArg2.length ) {
									return false;
								}
								for ( int k = 0; k < intArg1.length; k++ ) {
									if ( intArg1[ k ] != intArg2[ k ] ) {
										return false;
									}
								}
							} else {
								// observer and clip arguments may be null
								if ( arg1 == null ? arg2 != null : !arg1.equals( arg2 ) ) {
									return false;
								}
							} 
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		} else {
			same = false;
		}

		return same;
	}

	private static Object copyIntArray( Object array ) {
		int length = ( (int[])array ).length;
		int copy[] = new int[length];
		System.arraycopy( array, 0, copy, 0, length );
		return copy;
	}

	private void replayCommands( Graphics g ) {
		for ( int i = 0; i < commands.size(); i += 2 ) {

			String methodName = (String)commands.elementAt( i );
			Object args[] = (Object[])commands.elementAt( i + 1 );

			if ( methodName.equals( decodeName("") ) ) {
				if ( !isJava11Runtime ) {
					boolean antiAliasing = ( ( Boolean )args[ 0 ] ).booleanValue();
					Java2Code.setAntialiasing( antiAliasing, g );
					continue;
				}
				continue;
			} 

			Class argClasses[] = new Class[ args.length ];
			for ( int j = 0; j < args.length; j++ ) {
				Object arg = args[ j ];
				if ( arg instanceof Integer ) {
					argClasses[ j ] = Integer.TYPE;
				}
				else if ( arg instanceof Boolean ) {
					argClasses[ j ] = Boolean.TYPE;
				}
				else if ( args[ j ] instanceof Image ) {
					argClasses[ j ] = imageClass == null ? ( imageClass = loadClass( decodeName("") ) ) : imageClass;
				}
				else if ( args[ j ] != null ) {
					argClasses[ j ] = args[ j ].getClass();
				}
				else if ( methodName.equals( decodeName("") ) ) {
					argClasses[ j ] = nullArgClass == null ? ( nullArgClass = loadClass( decodeName("") ) ) : nullArgClass;
				}
				else {
					argClasses[ j ] = objectArgClass == null ? ( objectArgClass = loadClass( decodeName("") ) ) : objectArgClass;
				}
			}

			try {
				java.lang.reflect.Method target =
						( graphicsClass == null ? ( graphicsClass = loadClass( decodeName("") ) ) : graphicsClass ).getMethod( methodName, argClasses );
				target.invoke( g, args );
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	public void setAntiAliasing( boolean b ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Boolean( b ) } );
		antiAliasing = b;
	}


	public void clearRect( int x, int y, int width, int height ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height) } );
	}


	public void clipRect( int x, int y, int width, int height ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height) } );
	}

	public void copyArea( int x, int y, int width, int height, int dx, int dy ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer( dx ), new Integer( dy ) } );
	}

	public Graphics create() {
		return null;
	}

	public void dispose() {

	}

	public void drawArc( int x, int y, int width, int height, int startAngle, int arcAngle ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer( startAngle ), new Integer( arcAngle ) } );
	}

	public boolean drawImage( Image image, int x, int y, ImageObserver obs ) {
		needsAlphaPass = true;
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ image, new Integer(x), new Integer(y), null } );
		return true;
	}

	public boolean drawImage( Image image, int x, int y, Color bgcolor, ImageObserver obs ) {
		needsAlphaPass = true;
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ image, new Integer(x), new Integer(y), bgcolor, null } );
		return true;
	}

	public boolean drawImage( Image image, int x, int y, int width, int height, ImageObserver obs ) {
		needsAlphaPass = true;
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ image, new Integer(x), new Integer(y), new Integer(width), new Integer(height), null } );
		return true;
	}

	public boolean drawImage( Image image, int x, int y, int width, int height, Color bgcolor, ImageObserver obs ) {
		needsAlphaPass = true;
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ image, new Integer(x), new Integer(y), new Integer(width), new Integer(height), bgcolor, null } );
		return true;
	}

	public boolean drawImage( Image image, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, ImageObserver obs ) {
		needsAlphaPass = true;
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ image, new Integer(x1), new Integer(y1), new Integer(x2), new Integer(y2),
										   new Integer(x3), new Integer(y3), new Integer(x4), new Integer(y4), null } );
		return true;
	}

	public boolean drawImage( Image image, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, Color bgcolor, ImageObserver obs ) {
		needsAlphaPass = true;
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ image, new Integer(x1), new Integer(y1), new Integer(x2), new Integer(y2),
										   new Integer(x3), new Integer(y3), new Integer(x4), new Integer(y4), bgcolor, null } );
		return true;
	}

	public void drawLine( int x1, int y1, int x2, int y2 ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x1), new Integer(y1), new Integer(x2), new Integer(y2) } );
	}

	public void drawOval( int x, int y, int width, int height ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height) } );
	}

	public void drawPolygon( int[] xPoints, int[] yPoints, int nPoints ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ copyIntArray( xPoints ), copyIntArray( yPoints ), new Integer( nPoints ) } );
	}

	public void drawPolyline( int[] xPoints, int[] yPoints, int nPoints ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ copyIntArray( xPoints ), copyIntArray( yPoints ), new Integer( nPoints ) } );
	}

	public void drawRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer(arcWidth), new Integer(arcHeight) } );
	}

	public void drawString( String str, int x, int y ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ str, new Integer(x), new Integer(y) } );
	}

	public void drawString( AttributedCharacterIterator iterator, int x, int y ) {

	}

	public void fillArc( int x, int y, int width, int height, int startAngle, int arcAngle ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer( startAngle ), new Integer( arcAngle ) } );
	}

	public void fillOval( int x, int y, int width, int height ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height) } );
	}

	public void fillPolygon( int[] xPoints, int[] yPoints, int nPoints ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ copyIntArray( xPoints ), copyIntArray( yPoints ), new Integer( nPoints ) } );
	}

	public void fillRect( int x, int y, int width, int height ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height) } );
	}

	public void fillRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer(arcWidth), new Integer(arcHeight) } );
	}

	public Shape getClip() {
		return null;
	}

	public Rectangle getClipBounds() {
		return null;
	}

	public Color getColor() {
		prepareTarget();
		return awtGraphics.getColor();
	}

	public Font getFont() {
		prepareTarget();
		return awtGraphics.getFont();
	}

	public FontMetrics getFontMetrics( Font font) {
		prepareTarget();
		return awtGraphics.getFontMetrics(font);
	}

	public void setClip( Shape clip ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ clip } );
	}

	public void setClip( int x, int y, int width, int height ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y), new Integer(width), new Integer(height) } );
	}


	public void setColor( Color c ) {
		if (c == null) {
			return;
		}
		prepareTarget();

		if ( (c.getRGB() & 0xFFFFFF) == backgroundRgb ) {
			needsAlphaPass = true;
		}

		awtGraphics.setColor( c );
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ c } );
	}

	public void setFont( Font font) {
		prepareTarget();
		awtGraphics.setFont(font);
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ font } );	
	}

	public void setPaintMode() {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{} );	
	}

	public void setXORMode( Color c1 ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ c1 } );	
	}

	public void translate( int x, int y ) {
		commands.addElement( decodeName("") );
		commands.addElement( new Object[]{ new Integer(x), new Integer(y) } );	
	}

	private static final int blendPixel( int a, int fg, int bg ) {
		return blendChannels( a, fg, bg ) | blendLowChannels( a, fg, bg );
	}

	private static final int blendChannels( int a, int fg, int bg ) {
		return ( ( ( ( fg >> 8 ) & 0x00FF00FF ) - ( ( bg >> 8 ) & 0x00FF00FF ) ) * a + bg ) & 0xFF00FF00;
	}

	private static final int blendLowChannels( int a, int fg, int bg ) {
		return ( ( ( ( ( fg & 0x00FF00FF ) - ( bg & 0x00FF00FF ) ) * a ) >>> 8 ) + bg ) & 0x00FF00FF;
	}

	private static final int scaleAlpha( int p, int x ) {
		return ( ( ( p & 0x00FF00FF ) * x ) >> 8 ) & 0x00FF00FF | ( ( ( ( p >> 8 ) & 0x00FF00FF ) * x ) & 0xFF00FF00 );
	}

	public void drawTiledWfImage(WfImage img, double x, double y, double w, double h, double alpha) {
		drawImageInternal( img, x, y, x + w, y + h, 0, 0, w, h, alpha, true );
	}

	public void drawWfImage(WfImage img, double dx1, double dy1, double dx2, double dy2, 
							double sx1, double sy1, double sx2, double sy2, double alpha) {
		drawImageInternal( img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, alpha, false );
	}

	private void drawImageInternal(WfImage img, double dx1, double dy1, double dx2, double dy2, 
							double sx1, double sy1, double sx2, double sy2, double alpha, boolean tiled) {

		if ( !tiled ) {
			if ( sx1 < 0.0 ) {
				dx1 -= sx1 * ( ( dx2 - dx1 ) / ( sx2 - sx1 ) );
				sx1 = 0.0;
			}
			if ( sx2 > img.getWidth() ) {
				dx2 -= ( sx2 - img.getWidth() ) * ( ( dx2 - dx1 ) / ( sx2 - sx1 ) );
				sx2 = img.getWidth();
			}
			if ( sy1 < 0 ) {
				dy1 -= sy1 * ( ( dy2 - dy1 ) / ( sy2 - sy1 ) );
				sy1 = 0.0;
			}
			if ( sy2 > img.getHeight() ) {
				dy2 -= ( sy2 - img.getHeight() ) * ( ( dy2 - dy1 ) / ( sy2 - sy1 ) );
				sy2 = img.getHeight();
			}
		}

		boolean needsComplex = false;

		if ( bounds.getAngle() != 0.0 ) {
			needsComplex = true;
		}
		if ( ( dx2 - dx1 ) != ( sx2 - sx1 ) || ( dy2 - dy1 ) != ( sy2 - sy1 ) ) {
			needsComplex = true;
		}
		if ( isFractional( dx1 ) || isFractional( dy1 ) ||
			 isFractional( dx2 ) || isFractional( dy2 ) ||
			 isFractional( sx1 ) || isFractional( sy1 ) ||
			 isFractional( sx2 ) || isFractional( sy2 ) ) {
			needsComplex = true;
		}
		if ( tiled ) {
			needsComplex = true;
		}

		Enumeration cliprects = clipRects.elements();

		while ( cliprects.hasMoreElements() ) {
			Rectangle clip = (Rectangle)cliprects.nextElement();
			if ( !clip.isEmpty() ) {
				if ( needsComplex ) {
					rasterizeRotated( img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bounds.getAngle(),
										  clip, alpha );
				} else {
					rasterizeAxisAligned( img, (int)dx1, (int)dy1, (int)dx2, (int)dy2, (int)sx1, (int)sy1,
										  (int)sx2, (int)sy2, clip, alpha );
				}
			}
		}
	}

	private boolean isFractional( double d ) {
		return Math.floor( d ) != d;
	}

	private void rasterizeRotated(WfImage img, double dx1, double dy1, double dx2, double dy2, 
								  double sx1, double sy1, double sx2, double sy2, double angle, 
								  Rectangle clip, double alpha) {

		int[] sourcePixels = img.getPixelData();
		int swidth = img.getWidth();
		boolean alphaChannel = ( img.getImageType() == 2 );
		boolean opaque = ( img.getImageType() == 1 );
		double destX = bounds.getIntBounds().x + origin.x + dx1;
		double destY = bounds.getIntBounds().y + origin.y + dy1;
		Rectangle imageBounds = new Rectangle( 0, 0, sourceImage.getWidth(), sourceImage.getHeight() );
		int alphaInt = (int)( 2.56d * scale * alpha / 100.0 );

		if ( alphaInt <= 0 ) {
			return;
		}

		if ( xCoords == null ) {
			xCoords = new double[4];
			yCoords = new double[4];
		}

		// in anti-aliasing mode the source row is kept as 16.16 fixed point
		int wheight = antiAliasing ? ( ( sourcePixels.length / swidth ) << 16 ) : sourcePixels.length; 
		int[] pixels = sourceImage.getPixelData();
		double step = antiAliasing ? 0.25d : 0.5d;

		xCoords[ 3 ] = xCoords[ 0 ] = destX;
		xCoords[ 1 ] = xCoords[ 2 ] = destX + ( dx2 - dx1 );
		yCoords[ 1 ] = yCoords[ 0 ] = destY;
		yCoords[ 2 ] = yCoords[ 3 ] = destY + ( dy2 - dy1 );

		boolean rightOfClipLeft = false;
		boolean leftOfClipRight = false;
		double ymin = 1.0E20D;
		double ymax = -1.0E20D;
		double s = Math.sin( -angle );
		double c = Math.cos( -angle );
		int ymin_vertex = -1;
		int ymax_vertex = -1;

		for ( int i = 0; i < 4; i++ ) {

			double centerX = destX + ( dx2 - dx1 ) / 2.0d;
			double centerY = destY + ( dy2 - dy1 ) / 2.0d;

			xCoords[ i ] -= centerX;
			yCoords[ i ] -= centerY;

			// rotate the corner coordinate relative to the rotation center
			double cornerX = centerX + ( xCoords[ i ] * c - yCoords[ i ] * s - step );
			double cornerY = centerY + ( xCoords[ i ] * s + yCoords[ i ] * c - step );
			xCoords[ i ] = cornerX;
			yCoords[ i ] = cornerY;

			if ( cornerX >= clip.x ) {
				rightOfClipLeft = true;
			}
			if ( cornerX < clip.x + clip.width ) {
				leftOfClipRight = true;
			}
			if ( cornerY < ymin ) {
				ymin = cornerY;
				ymin_vertex = i;
			}
			if ( cornerY > ymax ) {
				ymax = cornerY;
				ymax_vertex = i;
			}
		}

		// there's no y space in clip area
		if ( ( ymin >= clip.y + clip.height ) || ( clip.y < 0 ) ) {
			return;
		}

		// there's no x space in clip area
		if ( !rightOfClipLeft || !leftOfClipRight ) {
			return;
		}

		double x0 = step - ( destX + ( dx2 - dx1 ) / 2.0d );
		double y0 = step - ( destY + ( dy2 - dy1 ) / 2.0d );
		double scaleX = 65536.0D * ( sx2 - sx1 ) / ( dx2 - dx1 );
		double scaleY = 65536.0D * ( sy2 - sy1 ) / ( dy2 - dy1 );
		int xincx = (int)( c * scaleX );
		int xincy = (int)( s * scaleX );
		int yincx = (int)( -s * scaleY );
		int yincy = (int)( c * scaleY );
		int patOriginX = (int)( 65536.0D * ( ( sx1 + sx2 ) / 2.0D ) + x0 * xincx + y0 * xincy );
		int patOriginY = (int)( 65536.0D * ( ( sy1 + sy2 ) / 2.0D ) + x0 * yincx + y0 * yincy );

		if ( antiAliasing ) {
			xincx /= 2;
			yincx /= 2;
		}

		double y = (int)( ymin );
		double yMax = 1 + (int)( ymax );

		if ( y < clip.y ) {
			y = clip.y;
		}

		int rowOffset = imageBounds.width * (int)( y );
		int clipMaxX = clip.x + clip.width;

		if ( yMax > clip.y + clip.height ) {
			yMax = clip.y + clip.height;
		}

		double step2 = step / 2.0d;
		int subpixels = antiAliasing ? 2 : 1;

		while ( y < yMax ) {

			int xstart = 2000; // outside right
			int xend = 0;
			int xstart2 = 2000;
			int xend2 = 0;

			double xLeft = edgeX( ymin_vertex, ymax_vertex, y, true ) * subpixels;
			double xRight = edgeX( ymin_vertex, ymax_vertex, y, false ) * subpixels;

			if ( xRight - xLeft > 0.0D && xLeft < clipMaxX * subpixels && xRight > clip.x * subpixels ) {
				xstart = xLeft < clip.x * subpixels ? clip.x * subpixels : 1 + (int)xLeft;
				xend = 1 + (int)xRight;
				if ( xstart - xLeft < step2 ) {
					xstart++;
				}
				if ( xend - xRight > 1.0d - step2 ) {
					xend--;
				}
			}

			int patX = (int)( patOriginX + xincx * xstart + xincy * y );
			int patY = (int)( patOriginY + yincx * xstart + yincy * y );

			if ( !antiAliasing ) {

				if ( xend > clipMaxX ) {
					xend = clipMaxX;
				}

				int dst = xstart + rowOffset;
				int dstEnd = xend + rowOffset;
				int yFraction = ( patY & 0xFFFF ) == 0 ? 0 : ( patY & 0xFFFF ) - 65536;
				int yFractionInc = yincx & 0xFFFF;
				int srcRow = ( patY >> 16 ) * swidth;
				int srcRowInc = ( yincx >> 16 ) * swidth;
				dst--;
				int wrapX = swidth << 16;

				while ( ++dst < dstEnd ) {
					if ( patX >= wrapX || patX < 0 ) {
						patX = ( patX + wrapX ) % wrapX;
					}
					if ( srcRow >= wheight || srcRow < 0 ) {
						srcRow = ( srcRow + wheight ) % wheight;
					}

					int pixel = alphaChannel && alphaInt < 256 ? scaleAlpha( sourcePixels[ ( patX >> 16 ) + srcRow ], alphaInt )
							: sourcePixels[ ( patX >> 16 ) + srcRow ];
					if ( opaque ) {
						pixel |= 0xFF000000;
					}
					int pixelAlpha = !alphaChannel && alphaInt < 256 ? ( ( pixel >>> 24 ) * alphaInt ) >> 8 : ( pixel >>> 24 );

					if ( pixelAlpha < 255 ) {
						if ( pixelAlpha > 0 ) {
							pixels[ dst ] = alphaChannel ? scaleAlpha( pixels[ dst ], 256 - pixelAlpha ) + pixel
									: blendPixel( pixelAlpha, pixel | 0xFF000000, pixels[ dst ] );
						}
					} else {
						pixels[ dst ] = pixel;
					}

					patX += xincx;
					srcRow += srcRowInc;
					if ( ( yFraction += yFractionInc ) > 0 ) {
						yFraction -= 65536;
						srcRow += wrapX >> 16;
					}
				}
				swidth = wrapX >> 16;
			} else {

				// second sample row, half a pixel lower
				double yHalf = y + 0.5;
				double xLeft2 = edgeX( ymin_vertex, ymax_vertex, yHalf, true ) * subpixels;
				double xRight2 = edgeX( ymin_vertex, ymax_vertex, yHalf, false ) * subpixels;

				if ( xRight2 - xLeft2 > 0.0D && xLeft2 < clipMaxX * subpixels && xRight2 > clip.x * subpixels ) {
					xstart2 = xLeft2 < clip.x * subpixels ? clip.x * subpixels : 1 + (int)xLeft2;
					xend2 = 1 + (int)xRight2;
					if ( xstart2 - xLeft2 < step2 ) {
						xstart2++;
					}
					if ( xend2 - xRight2 > 1.0d - step2 ) {
						xend2--;
					}
				}

				int patX2 = (int)( patOriginX + xincx * xstart2 + xincy * yHalf );
				int patY2 = (int)( patOriginY + yincx * xstart2 + yincy * yHalf );
				int spanStart = xstart < xstart2 ? xstart : xstart2;
				int spanEnd = xend > xend2 ? xend : xend2;
				int sub = spanStart >> 1 << 1;

				if ( spanEnd % 2 == 1 ) {
					spanEnd = 1 + ( spanEnd >> 1 ) << 1;
				}
				if ( spanEnd > clipMaxX << 1 ) {
					spanEnd = clipMaxX << 1;
				}

				int sum = 0;
				boolean firstHalf = true;
				y = yHalf - 0.5;

				for ( ; sub < spanEnd; sub++ ) {

					int background = pixels[ ( sub >> 1 ) + rowOffset ];
					int upper;

					if ( xstart <= sub && sub < xend ) {
						if ( patX >= ( swidth << 16 ) || patX < 0 ) {
							patX = ( patX + ( swidth << 16 ) ) % ( swidth << 16 );
						}
						if ( patY >= wheight || patY < 0 ) {
							patY = ( patY + wheight ) % wheight;
						}

						int pixel = alphaChannel && alphaInt < 256 ? scaleAlpha( sourcePixels[ ( patX >> 16 ) + ( patY >> 16 ) * swidth ], alphaInt )
								: sourcePixels[ ( patX >> 16 ) + ( patY >> 16 ) * swidth ];
						if ( opaque ) {
							pixel |= 0xFF000000;
						}
						int pixelAlpha = !alphaChannel && alphaInt < 256 ? ( ( pixel >>> 24 ) * alphaInt ) >> 8 : ( pixel >>> 24 );

						if ( pixelAlpha == 0 ) {
							upper = background;
						} else {
							upper = pixel;
							if ( pixelAlpha < 255 ) {
								upper = alphaChannel ? scaleAlpha( background, 256 - pixelAlpha ) + pixel
										: blendPixel( pixelAlpha, upper | 0xFF000000, background );
							}
						}

						patX += xincx;
						patY += yincx;
					} else {
						upper = background;
					}

					if ( xstart2 <= sub && sub < xend2 ) {
						if ( patX2 >= ( swidth << 16 ) || patX2 < 0 ) {
							patX2 = ( patX2 + ( swidth << 16 ) ) % ( swidth << 16 );
						}
						if ( patY2 >= wheight || patY2 < 0 ) {
							patY2 = ( patY2 + wheight ) % wheight;
						}

						int pixel = alphaChannel && alphaInt < 256 ? scaleAlpha( sourcePixels[ ( patX2 >> 16 ) + ( patY2 >> 16 ) * swidth ], alphaInt )
								: sourcePixels[ ( patX2 >> 16 ) + ( patY2 >> 16 ) * swidth ];
						if ( opaque ) {
							pixel |= 0xFF000000;
						}
						int pixelAlpha = !alphaChannel && alphaInt < 256 ? ( ( pixel >>> 24 ) * alphaInt ) >> 8 : ( pixel >>> 24 );
						int lower;

						if ( pixelAlpha == 0 ) {
							lower = background;
						} else {
							lower = pixel;
							if ( pixelAlpha < 255 ) {
								lower = alphaChannel ? scaleAlpha( background, 256 - pixelAlpha ) + pixel
										: blendPixel( pixelAlpha, lower | 0xFF000000, background );
							}
						}

						// sum the pixels
						sum += ( ( ( upper & 0xFEFEFEFF ) >>> 1 ) + ( ( lower & 0xFEFEFEFF ) >>> 1 ) & 0xFEFEFEFF ) >>> 1;
						patX2 += xincx;
						patY2 += yincx;
					} else {
						sum += ( ( ( upper & 0xFEFEFEFF ) >>> 1 ) + ( ( background & 0xFEFEFEFF ) >>> 1 ) & 0xFEFEFEFF ) >>> 1;
					}

					// two horizontal subpixels make one target pixel
					if ( firstHalf ) {
						firstHalf = false;
					} else {
						pixels[ ( sub >> 1 ) + rowOffset ] = sum;
						sum = 0;
						firstHalf = true;
					}
				}
			}

			y += 1.0;
			rowOffset += imageBounds.width;
		}
	}

	private double edgeX( int i, int ymaxVertex, double y, boolean left ) {

		if ( ( y < yCoords[ i ] || y > yCoords[ ymaxVertex ] ) ) {
			return left ? 2000.0D : 0.0D;
		}

		do {
			int prev = i;
			i = ( i + ( left ? 3 : 1 ) ) % 4;
			if ( y > yCoords[ i ] ) {
				continue;
			}
			return ( xCoords[ prev ] + ( y - yCoords[ prev ] ) / ( yCoords[ i ] - yCoords[ prev ] ) * ( xCoords[ i ] - xCoords[ prev ] ) );
		} while ( true );
	}

	public void drawWfImage( WfImage img, double x0, double y0 ) {
		drawWfImage( img, x0, y0, x0 + img.getWidth(), y0 + img.getHeight(),
					  0, 0, img.getWidth(), img.getHeight(), 100.0d );
	}

	public void drawWfImage( WfImage img, double x0, double y0, double width, double height ) {
		drawWfImage( img, x0, y0, x0 + width, y0 + height, 0, 0,
					  img.getWidth(), img.getHeight(), 100.0d );
	}

	private void rasterizeAxisAligned( WfImage img, int dx1, int dy1, int dx2, int dy2, 
									   int sx1, int sy1, int sx2, int sy2, Rectangle clip, 
									   double alpha ) {

		int[] sourcePixels = img.getPixelData();
		int swidth = img.getWidth();
		int alphaInt = (int)( 2.56d * scale * alpha / 100.0 );

		if ( alphaInt <= 0 ) {
			return;
		}

		int drawX = bounds.getIntBounds().x + origin.x + dx1;
		int drawY = bounds.getIntBounds().y + origin.y + dy1;
		Rectangle targetRect = new Rectangle( drawX, drawY, dx2 - dx1, dy2 - dy1 );
		Rectangle intersection = clip.intersection( targetRect );
		if ( intersection.isEmpty() ) return;

		int[] pixels = sourceImage.getPixelData();
		int sheight = img.getHeight();

		for ( int y_ = intersection.y; y_ < intersection.y + intersection.height; y_++ ) {

			int dst = intersection.x + y_ * sourceImage.getWidth();
			int dstEnd = dst + intersection.width;
			int src = sx1 + intersection.x - targetRect.x
					+ ( sy1 + ( y_ - targetRect.y ) * ( sy2 - sy1 ) / targetRect.height ) % sheight * swidth;

			if ( img.getImageType() == 1 ) {
				// opaque drawing
				if ( alphaInt >= 255 ) {
					while ( dst < dstEnd ) {
						pixels[ dst ] = sourcePixels[ src ] | 0xFF000000;
						dst++;
						src++;
					}
				} else {
					while ( dst < dstEnd ) {
						pixels[ dst ] = blendPixel( alphaInt, sourcePixels[ src ] | 0xFF000000, pixels[ dst ] );
						dst++;
						src++;
					}
				}
			} else if ( img.getImageType() == 0 ) {

				if ( alphaInt > 255 ) {
					while ( dst < dstEnd ) {
						int pixel = sourcePixels[ src ];
						if ( ( pixel >>> 24 ) == 255 ) {
							pixels[ dst ] = pixel;
						} else if ( ( pixel >>> 24 ) > 0 ) {
							pixels[ dst ] = blendPixel( pixel >>> 24, pixel | 0xFF000000, pixels[ dst ] );
						}
						dst++;
						src++;
					}
				} else if ( img.getImageType() == 0 ) {
					while ( dst < dstEnd ) {
						int pixel = sourcePixels[ src ];
						int pixelAlpha = ( ( pixel >>> 24 ) * alphaInt ) >> 8;
						if ( pixelAlpha > 0 ) {
							pixels[ dst ] = blendPixel( pixelAlpha, pixel | 0xFF000000, pixels[ dst ] );
						}
						dst++;
						src++;
					}
				}
			} else { // premultiplied alpha channel

				if ( alphaInt > 255 ) {
					while ( dst < dstEnd ) {
						int pixel = sourcePixels[ src ];
						if ( ( pixel >>> 24 ) == 255 ) {
							pixels[ dst ] = pixel;
						} else if ( ( pixel >>> 24 ) > 0 ) {
							pixels[ dst ] = scaleAlpha( pixels[ dst ], 256 - ( pixel >>> 24 ) ) + pixel;
						}
						dst++;
						src++;
					}
				} else {
					while ( dst < dstEnd ) {
						int pixel = scaleAlpha( sourcePixels[ src ], alphaInt );
						if ( pixel >>> 24 > 0 ) {
							pixels[ dst ] = scaleAlpha( pixels[ dst ], 256 - ( pixel >>> 24 ) ) + pixel;
						}
						dst++;
						src++;
					}
				}
			}
		}
	}

	static Class loadClass( String s ) {
		try {
			return Class.forName( s );
		}
		catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
