package com.galnotec.player;

import java.awt.Rectangle;

/**
 * The tryout overlay: while content runs without a licence that matches it, a striped band
 * is laid over the bottom of the stage every frame. A tryout also waits before it starts.
 */
public class Tocl implements ToclInterface {

	private static final int BAND = 12;
	private final Core core;
	private Rectangle band;

	public Tocl( Core core ) {
		this.core = core;
	}

	public static void tryoutSleep( Core core ) {
		core.sleep( 3000 );
	}

	public void updateBounds() {
		if ( core._getActiveScene() != null ) {
			Rectangle stage = core._getActiveScene().bounds;
			band = new Rectangle( 0, Math.max( 0, stage.height - BAND ), stage.width, Math.min( BAND, stage.height ) );
		}
	}

	public void draw() {
		if ( band == null )
			updateBounds();
		if ( band == null )
			return;
		WfImage stage = core._getActiveScene().getStageImage();
		int[] pixels = stage.getPixels();
		for ( int y = band.y; y < band.y + band.height; y++ )
			for ( int x = band.x; x < band.x + band.width; x++ )
				pixels[ y * stage.getWidth() + x ] = ( ( x + y ) / 6 ) % 2 == 0 ? 0xFFCC2200 : 0xFFFFFFFF;
	}
}
