package wflet;

/**
 * What a WfLet needs from the wob that shows it: its events, its repainting and the handlers that
 * setMethod binds. A handler the wob does not have does nothing.
 */
public interface ComponentInterface {

	void publicEnableEvents( long eventMask );

	void repaint();

	default void handleAction() {
	}

	default void handleAction( String text ) {
	}

	default void handleAction( String text, int index ) {
	}

	default void handlePerform() {
	}

	default void handlePerform( String text ) {
	}
}
