/*
 * Keeps an image as a width, height, type and an int array of ARGB pixels, made blank, from a
 * BufferedImage, decoded from a named resource, or as a copy. Every pixel access goes through
 * getPixelData, which hands a copy's request to its source, decodes a flushed resource image
 * again, and records the core's frame number in lastFrame. _flush drops the pixels only of
 * resource-backed images, because only those can be rebuilt.
 */
package com.galnotec.player;

import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * An image as an int array of pixels. Type 1 is opaque RGB, type 0 is ARGB.
 * An image read from a resource may be flushed and is then decoded again when its pixels are next used;
 * a copy shares the pixels of the image it was made from.
 */
public class WfImage {

	public int lastFrame;
	private Core core;
	private String url;
	private WfImage source;
	private int width;
	private int height;
	private int type;
	private int[] pixels;

	public WfImage( int width, int height, int type ) {
		this.width = width;
		this.height = height;
		this.type = type;
		pixels = new int[ width * height ];
	}

	public WfImage( BufferedImage image ) {
		this( image.getWidth(), image.getHeight(), image.getTransparency() == Transparency.OPAQUE ? 1 : 0 );
		image.getRGB( 0, 0, width, height, pixels, 0, width );
	}

	protected WfImage( Core core, String url ) {
		this.core = core;
		this.url = url;
		load();
	}

	/**
	 * A copy never gets its own array, so its memory usage counts as zero and its pixels are read
	 * and written through its source.
	 */
	protected WfImage( WfImage source ) {
		this.source = source;
		width = source.width;
		height = source.height;
		type = source.type;
	}

	private synchronized void load() {
		try {
			Resource resource = core._getResourceManager().getResource( url );
			resource.process();
			BufferedImage image = ImageIO.read( new ByteArrayInputStream( resource.data ) );
			width = image.getWidth();
			height = image.getHeight();
			type = image.getTransparency() == Transparency.OPAQUE ? 1 : 0;
			pixels = image.getRGB( 0, 0, width, height, null, 0, width );
		} catch ( Exception e ) {
			e.printStackTrace();
			// If the bytes cannot be decoded, the pixels become all zero at the last known size,
			// which is an empty array for a first load.
			pixels = new int[ width * height ];
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getImageType() {
		return type;
	}

	public int[] getPixelData() {
		if ( source != null )
			return source.getPixelData();
		if ( pixels == null )
			load();
		// Only images tied to a core record the frame in which their pixels were last used.
		if ( core != null )
			lastFrame = core.getFrameNumber();
		return pixels;
	}

	public int[] getPixels() {
		return getPixelData();
	}

	public int getMemoryUsage() {
		return pixels == null ? 0 : pixels.length * 4;
	}

	public void _flush() {
		if ( url != null )
			pixels = null;
	}

	public WfImage _getCompatibleTmpImage() {
		return new WfImage( width, height, type );
	}

	public void _copyRectFromCompatibleImage( WfImage from, Rectangle r ) {
		// The rectangle is clipped to this image, and both images are indexed with their own
		// width, so the source must be at least as large; for a width of 10, r at x 8 with width 5
		// copies 2 pixels a row.
		Rectangle area = r.intersection( new Rectangle( 0, 0, width, height ) );
		for ( int y = area.y; y < area.y + area.height; y++ )
			System.arraycopy( from.getPixelData(), y * from.width + area.x, getPixelData(), y * width + area.x, area.width );
	}
}
