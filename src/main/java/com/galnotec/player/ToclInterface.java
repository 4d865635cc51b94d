package com.galnotec.player;

/** The tryout overlay that the core draws over an unlicensed presentation. */
public interface ToclInterface {

	void draw();

	void updateBounds();
}
