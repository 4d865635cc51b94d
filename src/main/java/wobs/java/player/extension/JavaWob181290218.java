/*
 * Texture browser. On first activation it reads textures.dat below path and splits its
 * '|'-separated records into sections of textures held in fixed 21-slot arrays, then publishes
 * every section name. Picking a section sends that section's texture names as list items; picking
 * an item loads its image and asks for a repaint, where paint tiles it. The set and remove buttons
 * send a "component|file|scaleX|scaleY|" text for the component chosen on port 6. Path must arrive
 * on port 1 before activation, because every URL is built from it.
 */
package wobs.java.player.extension;

import com.galnotec.player.WfGraphics;
import com.galnotec.player.WfImage;
import com.galnotec.player.Wob;

import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import wobs.java.player.JavaWob;
import wobs.number.player.NumberWob;
import wobs.text.player.TextWob;

public class JavaWob181290218 extends JavaWob {

    private String path = "http://www.host.example/designer/load/";
    private String textures  = ""; //Speichert den Inhalt des Textursets bzw. der Textur
    /**
     * Slot 0 stays unused in these arrays, since sections and textures are counted from 1; that
     * leaves room for 20 of each.
     */
    private String[] SectionName = new String[21]; // (globale Variable) Speichert den Sectionnamen
    private int anzahlTextursections = 0; // (Numberwob) Zählt die aktuell erstellten Sections
    private int aktBauteil = 0; // (globale Variable) Übergibt die BauteilNummer an den nächsten Inport
    private int[][] textureNummer = new int[21][21]; // Speichert die Texturnummern in den Texturesections (21x21 Max.)
    private int[] anzahlInTextursections = new int[21]; // hier wird die Anzahl der Texturen in den Sections gespeichert
    private String[][][] texture = new String[21][21][2]; // Speichert die Texturzuweisung (z.B.: texture[1][2] = Eine Textur der ersten Section und 2. Position, texture[1][2][0] = Name der Textur, texture[1][2][1] = Texturdatei)
    private int[][][] scale = new int[21][21][2]; // hier wird die Skalierung der Texturen in den Sections gespeichert
    /**
     * Stays 1 until a parse completes, so textures.dat is read only once; a failed read returns
     * before clearing it, and the next activation retries.
     */
    private int start = 1;
    private int debug = 0;
    private int aktSection = 1;
    private int aktTextur = 0;
     WfImage image;

    public void inport_HoleGlobalPath(String p) {
        path = p;
    }

    public void inport_Texturbuttonsteuerung(String nr) {
        // The first two characters are the zero-padded button number and the rest is the texture
        // status: "03" sets button 3 to 1, "03x" sets it to 0. This matches the "0" + part +
        // status texts built by JavaWob2298707.
        int buttonNr = Integer.parseInt(nr.substring(0, 2));
        if (nr.substring(2).equals("")) {
            send2DNumber("Setze Texturbutton", buttonNr, 1);
        } else {
            send2DNumber("Setze Texturbutton", buttonNr, 0);
        }
    }

    public void inport_Textur_setzen_gedrückt() {
        if (aktTextur > 0) {
            sendText("Textur an Bauteil senden", "" + aktBauteil + "|" + "textur/" + texture[aktSection][aktTextur][1] + "|" + scale[aktSection][aktTextur][0] + "|" + scale[aktSection][aktTextur][1] + "|"); // Nummer des Bauteils, Nr. der Textur, Scalierung X + Y
        }
    }

    public void inport_Textur_entfernen_gedrueckt() {
        sendText("Textur an Bauteil senden", "" + aktBauteil + "|" + "delete" + "|0|0|"); // Entfernt die Textur vom Case.
    }

    public void inport_Exit_gedrückt() {
        sendPulse("Deaktiviere Scene");
    }

    public void inport_Textur_an_Bauteil_gedrueckt(double nr) {
        // The NumberWob value is truncated to an int component number.
        aktBauteil = (int)nr;
        start(); // starte main-Funktion
    }

    public void start() {
        // The activation pulse goes out on every call; only the parsing is done once.
        sendPulse("Aktiviere Scene");
        if (start == 1) {
            try {
                InputStream in = new URL(path + "textur/textures.dat").openStream();
                DataInputStream ein = new DataInputStream(in);
                String zeile;
                while ((zeile = ein.readLine()) != null) {
                    textures += zeile + "\n";
                }
                ein.close();
                if (debug == 1) {
                    System.out.println("textures.dat: " + textures);
                }
            } catch (IOException en) {
                if (debug == 1) {
                    System.out.println("textures.dat lesen - error");
                }
                return;
            }
            String z = "";

            StringTokenizer tokens = new StringTokenizer(textures, "|");
            // The first five tokens form a header and are skipped.
            tokens.nextToken();
            tokens.nextToken();
            tokens.nextToken();
            tokens.nextToken();
            tokens.nextToken();
            int index = 0;

            // Each section is: number | name | skipped | records, where a record is number | name
            // | file | scaleX | scaleY | skipped. The token after a record is either the next
            // record's number, "section" (another section follows) or "end" (parsing stops).
            while (!z.equals("end")) {
                int index2 = 0;

                index++;
                // Overwritten by each section's own number, so after the loop it holds the last
                // section's number and serves as the count. Sections are stored by that number but
                // named by their order, so the file must number them 1, 2, 3 in sequence.
                anzahlTextursections = Integer.parseInt(tokens.nextToken());
                SectionName[index] = tokens.nextToken();
                if (debug == 1) {
                    System.out.println("Name Textursection " + anzahlTextursections + " :" + SectionName[index]);
                }
                tokens.nextToken();

                z = tokens.nextToken();
                while (!z.equals("section") && !z.equals("end")) {

                    index2++;
                    textureNummer[anzahlTextursections][index2] = Integer.parseInt(z);
                    texture[anzahlTextursections][index2][0] = tokens.nextToken(); // Textur Namen
                    texture[anzahlTextursections][index2][1] = tokens.nextToken(); // Textur Dateinamen
                    scale[anzahlTextursections][index2][0] = Integer.parseInt(tokens.nextToken()); // Texturskalierung X 
                    scale[anzahlTextursections][index2][1] = Integer.parseInt(tokens.nextToken()); // Texturskalierung Y 
                    tokens.nextToken(); // Skalierung Normaleriung X
                    // Updated after each record, so it ends as the number of records in the
                    // section.
                    anzahlInTextursections[anzahlTextursections] = index2;
                    z = "" + tokens.nextToken();
                    if (debug == 1) {
                        System.out.println("#" + anzahlTextursections + "#" + index2 + "#" + texture[anzahlTextursections][index2][0] + "#" + texture[anzahlTextursections][index2][1]);
                    }

                }
                if (debug == 1) {
                    System.out.println("anzahlInTextursections: " + anzahlInTextursections[anzahlTextursections]);
                }

            }
            if (debug == 1) {
                System.out.println("anzahlTextursections: " + anzahlTextursections);
            }
            for (int k = 1; k <= anzahlTextursections; k++) {
            // Each name is sent on its own and then committed with a push pulse.
            sendText("Sende_Sectionname", SectionName[k]);
            sendPulse("Push_SectionName_01");
            if (debug == 1) {
            System.out.println("Sende_Sectionnames: " + SectionName[k]);
            }
            }
            start = 0;
        }

    }

    public void ladeTextur() {
    }

    public void inport_Combobox_geklickt(String secName) {
        int sec = 1;
        // Linear search by name; an unknown name leaves the current section and the list
        // unchanged.
        while ((sec <= anzahlTextursections) && (!secName.equals(SectionName[sec]))) { // Sucht die Section der gewählten Combobxbox
            sec++;

        }
        if (sec > anzahlTextursections) { // falls keine Section gefunden...
            return;
        }
        if (debug == 1) {
            System.out.println("" + sec + " - " + SectionName[sec]);
        }
        aktSection = sec;
        // The list is cleared first, then each texture name is sent and committed with a push
        // pulse.
        sendPulse("Remove Listitems");
        for (int itemCount = 1; itemCount <= anzahlInTextursections[aktSection]; itemCount++) {
            sendText("Sende_Listitemsnames", texture[aktSection][itemCount][0]);
            if (debug == 1) {
                System.out.println("Sende_Listitemsnames: " + texture[aktSection][itemCount][0]);
            }
            sendPulse("Push_Listitemsnames");
        }
    }

    public void inport_Items_gesetzt(double pos) {
        // texture zur Textursection...
        // ladePic...
        if (debug == 1) {
            System.out.println("" + (int)pos + " - " + texture[aktSection][(int)pos][0]);
        }
        // String concatenation turns a null entry into "null", so positions without a texture file
        // are ignored.
        if (("" + texture[aktSection][(int)pos][1]).equals("null")) {
            return;
        }

        // The image and aktTextur are both set before the repaint pulse, so paint sees the new
        // texture.
        image = getResource(path + "textur/" + texture[aktSection][(int)pos][1]).getWfImage();
        aktTextur = (int)pos;
        sendPulse("AktualisiereGraphik");

    }

    public void init() {
    }

    public void processInportEvent(Wob source, int port) {
        super.processInportEvent(source, port);

        switch(port) { // je nach Inport

            case 1: // wird der erstellte Member Path übergeben

                inport_HoleGlobalPath(((TextWob)source).getValue());
                break;
            case 2:

                inport_Texturbuttonsteuerung(((TextWob)source).getValue());
                break;
            case 3:

                inport_Textur_setzen_gedrückt();
                break;
            case 4:

                inport_Textur_entfernen_gedrueckt();
                break;
            case 5:

                inport_Exit_gedrückt();
                break;
            case 6: // Öffne Szenefenster für Bauteile

                inport_Textur_an_Bauteil_gedrueckt(((NumberWob)source).getValue());
                break;
            case 7: // wurde eine Section ausgewählt?

                inport_Combobox_geklickt(((TextWob)source).getValue());
                break;
            case 8: // wurde ein Item ausgewählt?

                inport_Items_gesetzt(((NumberWob)source).getValue());
                break;

        }

    }

    public void paint(Graphics g) {
      if (aktTextur > 0) {
        WfGraphics g2 = (WfGraphics) g;
        // The image is scaled to 218 px wide, keeping its aspect ratio, and tiled downward while a
        // whole tile fits within 146 px. For a 218x40 image the copies land at y = 0, 40 and 80,
        // and 120 + 40 = 160 ends the loop. height > 0 keeps a height that rounds to 0 from
        // looping forever.
        double scale = (double) 218 / (image.getWidth());
        int height = (int) (scale * image.getHeight()); //Erstes Bild
        g2.drawWfImage(image,0,0,218,height);
        for (int y = height; height > 0 && y + height <= 146; y += height) {
                g2.drawWfImage(image,0,y,218,height);
        }
      }
       
        
    }

}
