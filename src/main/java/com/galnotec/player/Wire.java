package com.galnotec.player;

/** Connects an out-port to an in-port; source is the wob whose value travels along it. */
public final class Wire implements Cloneable {

	public Port from;
	public Port to;
	public Wob source;

	public Wire( Port from, Port to ) {
		this.from = from;
		this.to = to;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch ( CloneNotSupportedException e ) {
			throw new InternalError();
		}
	}
}
