package com.galnotec.player;

import java.awt.Rectangle;
import java.util.Vector;

/** Where a wob is drawn on the stage, with the commands of its last drawing and a buffer of that size. */
public class TargetRectangle {

	public Vector lastCommands;
	private double x, y, width, height;
	private double angle;
	private WfImage buffer;

	public void setBounds( double x, double y, double width, double height ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getAngle() {
		return angle;
	}

	public Rectangle getIntBounds() {
		return new Rectangle( ( int )Math.floor( x ), ( int )Math.floor( y ), ( int )Math.ceil( width ), ( int )Math.ceil( height ) );
	}

	public WfImage getWfImage( Core core ) {
		Rectangle r = getIntBounds();
		if ( buffer == null || buffer.getWidth() != r.width || buffer.getHeight() != r.height )
			buffer = new WfImage( r.width, r.height, 0 );
		return buffer;
	}
}
