/*
 * Turns each of seven inport pulses into a fixed texture file name sent on the "Textur an Bauteil"
 * outport. The methods keep no state, so the last pulse received decides the texture.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;

/**
 * Extension class implementation.
 *
 * you may add your own methods.
 */

public class JavaWob519134181 extends JavaWob {

  public void processInportEvent(Wob wob, int inPortIndex) {
    super.processInportEvent(wob, inPortIndex);

    // Inports 1 to 7 each select one texture; any other index reaches only the base class handler.
    switch( inPortIndex ) {
      case 1: inport_Textur_01_gesetzt(); break;
      case 2: inport_Textur_02_gesetzt(); break;
      case 3: inport_Textur_03_gesetzt(); break;
      case 4: inport_Textur_04_gesetzt(); break;
      case 5: inport_Textur_05_gesetzt(); break;
      case 6: inport_Textur_06_gesetzt(); break;
      case 7: inport_Textur_07_gesetzt(); break;
    }
  }


    public void inport_Textur_01_gesetzt(){
        sendText("Textur an Bauteil", "Ziegel.jpg");
    }

     public void inport_Textur_02_gesetzt(){
         sendText("Textur an Bauteil", "Ziegel-blau-01.jpg");
    }

     public void inport_Textur_03_gesetzt(){
         sendText("Textur an Bauteil", "Ziegel-blau-02.jpg");
    }

     public void inport_Textur_04_gesetzt(){
         sendText("Textur an Bauteil", "Ziegel-gruen-01.jpg");
    }

     public void inport_Textur_05_gesetzt(){
         sendText("Textur an Bauteil", "Ziegel-rot-02.jpg");
    }

     public void inport_Textur_06_gesetzt(){
         sendText("Textur an Bauteil", "Ziegel-herbstlaub.jpg");
    }

     public void inport_Textur_07_gesetzt(){
         sendText("Textur an Bauteil", "Ziegel-doppelmulden.jpg");
    }

     
    }
