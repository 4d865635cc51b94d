/*
 * Ends the whole Java process when inport 1 fires, by queuing a call to System.exit(0) on the
 * Swing event thread.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import javax.swing.SwingUtilities;

import wobs.java.player.JavaWob;

/**
 * Extension class implementation.
 *
 * you may add your own methods.
 */

public class JavaWob467376614 extends JavaWob {

  public void processInportEvent(Wob wob, int inPortIndex) {
    super.processInportEvent(wob, inPortIndex);

    switch( inPortIndex ) {
      case 1: inport_close(); break;
    }
  }

  public void inport_close(){
      // Applet wird geschlossen...
      Runnable doExit = new Runnable() {
	  public void run() {
	      System.exit(0);
	  }
      };
      try {
	  // invokeLater only queues doExit and returns at once, so the exit happens later on the event
	  // dispatch thread, after events already queued there.
	  SwingUtilities.invokeLater( doExit );
      }
      catch( Exception e ) {
	  e.printStackTrace();
      }
      
  }



}
