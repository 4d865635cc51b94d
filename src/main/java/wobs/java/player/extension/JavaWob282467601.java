/*
 * Camera remote: ports 1 to 6 send fixed codes on the "Kamerasteuerung" outport, namely center 0,
 * right 1, left 2, up 3, down 4 and camera switch 7.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;

public class JavaWob282467601 extends JavaWob {

    public void inport_Kamera_center() {
        sendNumber("Kamerasteuerung", 0);
    }

    public void inport_Kamera_rechts() {
        sendNumber("Kamerasteuerung", 1);
    }

    public void inport_Kamera_links() {
        sendNumber("Kamerasteuerung", 2);
    }

    public void inport_Kamera_hoch() {
        sendNumber("Kamerasteuerung", 3);
    }

    public void inport_Kamera_runter() {
        sendNumber("Kamerasteuerung", 4);
    }

    public void inport_Kamerawechsler() {
        sendNumber("Kamerasteuerung", 7);
    }

    public void init() {
    }

    /**
     * Ports outside 1 to 6 fall through with no code sent after the superclass handling.
     */
    public void processInportEvent(Wob source, int port) {
        super.processInportEvent(source, port);

        switch(port) {

            case 1:
                inport_Kamera_center();
                break;
            case 2:
                inport_Kamera_rechts();
                break;
            case 3:
                inport_Kamera_links();
                break;
            case 4:
                inport_Kamera_hoch();
                break;
            case 5:
                inport_Kamera_runter();
                break;
            case 6:
                inport_Kamerawechsler();
                break;

        }

    }

}
