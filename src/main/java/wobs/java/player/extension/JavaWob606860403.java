/*
 * Splits a hex colour string whose first character is a prefix into red, green and blue, and sends
 * each as a decimal text on its own outport. Digits fill from the right, blue first, as in a
 * number: "#FF8000" gives red 255, green 128 and blue 0, while "#8FF" gives blue 255, green 8 and
 * red 0. A string of other length leaves all three parts at "00", so 0 is sent for each.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;
import wobs.text.player.TextWob;

/**
 * Extension class implementation.
 *
 * you may add your own methods.
 */

public class JavaWob606860403 extends JavaWob {

  public void processInportEvent(Wob wob, int inPortIndex) {
    super.processInportEvent(wob, inPortIndex);

    switch( inPortIndex ) {
      case 1: inport_Farbe_HEX(((TextWob)wob).getValue()); break;
    }
  }

  public void inport_Farbe_HEX(String data){
      
      int laenge = data.length();
      String farbe_Blau = "00";
      int farbe_Blau_int = 0;
      String farbe_Gruen= "00";
      int farbe_Gruen_int = 0;
      String farbe_Rot = "00";
      int farbe_rot_int = 0;

      // Zerlege den Hex-Wert (mit Präfixzeichen) in Farbanteile
      if (laenge == 2){
          // Character 0 is always skipped as the prefix; the remaining digits fill blue, then
          // green, then red, two per part.
          farbe_Blau= data.substring(1,2);
      }
      if (laenge == 3){
          farbe_Blau= data.substring(1,3);
      }
      if (laenge == 4){
          farbe_Blau= data.substring(2,4);
          farbe_Gruen= data.substring(1,2);
      }
      if (laenge == 5){
          farbe_Blau= data.substring(3,5);
          farbe_Gruen= data.substring(1,3);
      }
      if (laenge == 6){
          farbe_Blau= data.substring(4,6);
          farbe_Gruen= data.substring(2,4);
          farbe_Rot= data.substring(1,2);
      }
      if (laenge == 7){
          farbe_Blau= data.substring(5,7);
          farbe_Gruen= data.substring(3,5);
          farbe_Rot= data.substring(1,3);
      }
      
      // Integer.parseInt with radix 16 throws NumberFormatException for a non-hex digit, so
      // nothing is sent for such input.
      farbe_Blau_int = Integer.parseInt(farbe_Blau,16);
      farbe_Gruen_int = Integer.parseInt(farbe_Gruen,16);
      farbe_rot_int = Integer.parseInt(farbe_Rot,16);

      sendText("Farbe BLAU", "" + farbe_Blau_int);
      sendText("Farbe GRÜN", "" + farbe_Gruen_int);
      sendText("Farbe ROT", "" + farbe_rot_int);
      
       

  }

  

}
