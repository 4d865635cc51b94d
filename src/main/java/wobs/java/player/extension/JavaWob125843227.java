/*
 * Turns fourteen inports into on/off commands for seven components. Each command sends a 2D number
 * on the "Bauteil an / aus" outport, with u as the component number and v as 0 for off or 1 for
 * on.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;

public class JavaWob125843227 extends JavaWob {

    public void inport_Bauteil_01_aus() {
        send2DNumber("Bauteil an / aus", 1, 0);
    }

    public void inport_Bauteil_01_an() {
        send2DNumber("Bauteil an / aus", 1, 1);
    }

    public void inport_Bauteil_02_aus() {
        send2DNumber("Bauteil an / aus", 2, 0);
    }

    public void inport_Bauteil_02_an() {
        send2DNumber("Bauteil an / aus", 2, 1);
    }

    public void inport_Bauteil_03_aus() {
        send2DNumber("Bauteil an / aus", 3, 0);
    }

    public void inport_Bauteil_03_an() {
        send2DNumber("Bauteil an / aus", 3, 1);
    }

    public void inport_Bauteil_04_aus() {
        send2DNumber("Bauteil an / aus", 4, 0);
    }

    public void inport_Bauteil_04_an() {
        send2DNumber("Bauteil an / aus", 4, 1);
    }

    public void inport_Bauteil_05_aus() {
        send2DNumber("Bauteil an / aus", 5, 0);
    }

    public void inport_Bauteil_05_an() {
        send2DNumber("Bauteil an / aus", 5, 1);
    }

    public void inport_Bauteil_06_aus() {
        send2DNumber("Bauteil an / aus", 6, 0);
    }

    public void inport_Bauteil_06_an() {
        send2DNumber("Bauteil an / aus", 6, 1);
    }

    public void inport_Bauteil_07_aus() {
        send2DNumber("Bauteil an / aus", 7, 0);
    }

    public void inport_Bauteil_07_an() {
        send2DNumber("Bauteil an / aus", 7, 1);
    }

    /**
     * Odd ports switch a component off and even ports switch it on, and port p addresses component
     * (p + 1) / 2. For example, port 5 gives component 3 off, i.e. send2DNumber(..., 3, 0), and
     * port 14 gives component 7 on. Ports outside 1 to 14 do nothing beyond the superclass
     * handling.
     */
    public void processInportEvent(Wob source, int port) {
        super.processInportEvent(source, port);

        switch(port) {

            case 1:
                inport_Bauteil_01_aus();
                break;
            case 2:
                inport_Bauteil_01_an();
                break;
            case 3:
                inport_Bauteil_02_aus();
                break;
            case 4:
                inport_Bauteil_02_an();
                break;
            case 5:
                inport_Bauteil_03_aus();
                break;
            case 6:
                inport_Bauteil_03_an();
                break;
            case 7:
                inport_Bauteil_04_aus();
                break;
            case 8:
                inport_Bauteil_04_an();
                break;
            case 9:
                inport_Bauteil_05_aus();
                break;
            case 10:
                inport_Bauteil_05_an();
                break;
            case 11:
                inport_Bauteil_06_aus();
                break;
            case 12:
                inport_Bauteil_06_an();
                break;
            case 13:
                inport_Bauteil_07_aus();
                break;
            case 14:
                inport_Bauteil_07_an();
                break;

        }

    }

}
