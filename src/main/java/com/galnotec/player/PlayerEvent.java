package com.galnotec.player;

/** An event the core queues for the wobs: 2000 frame, 2001 key, 2002 string event, 2003 presentation start. */
public final class PlayerEvent {

	public final int id;
	public final Object arg;

	public PlayerEvent( int id, Object arg ) {
		this.id = id;
		this.arg = arg;
	}
}
