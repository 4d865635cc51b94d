package com.galnotec.player;

/** One end of a wire: a wob and the number of its port. */
public final class Port {

	public Wob wob;
	public int index;

	public Port( Wob wob, int index ) {
		this.wob = wob;
		this.index = index;
	}
}
