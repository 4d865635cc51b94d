/*
 * Empties the popup menu returned by display.getPopupMenu() at init; inport events only reach the
 * superclass.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;

public class PopupClearWob extends JavaWob
{
	public void processInportEvent( Wob wob, int number)
	{
		super.processInportEvent( wob, number);
	}


	/**
	 * Leert das Kontextmenü der Anzeige.
	 */
	public void init()
	{
		display.getPopupMenu().removeAll();
	}

}
