/*
 * Loads component sets per scene. Port 2 reads the set file at path plus the scene number and
 * sends each part's texture status to the texture browser and the names of parts 1 to 7 to fixed
 * outports. It then reads that scene's farbset.rgb and forwards the whole text. Port 3 writes a
 * color set back to the current scene's farbset.rgb, and port 1 sets path and passes it on.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.StringTokenizer;

import wobs.java.player.JavaWob;
import wobs.number.player.NumberWob;
import wobs.text.player.TextWob;

public class JavaWob2298707 extends JavaWob {

    private String path = "";
    /**
     * Indexed by scene number, so scenes must lie between 1 and 10.
     */
    private String bauteilset[] = new String[11]; // enthält die jeweiligen BauteilSätze. z.B.: bauteilset[1] -> 1.Scene
    private int istTextur[] = new int[10];
    private int aktScene = 1; // Szenenzähler (beginnt bei 1)
    private int start = 1;

    public void inport_Scenenwechsel_Aktualisiere_Set(double neuScene) {

        // 0 means reload the current scene; any other value also becomes the current scene.
        if (neuScene == 0) { // standard, bleibe bei der aktuellen Scene
            neuScene = aktScene;
        } else {
            aktScene = (int)neuScene;
        }
        String[] Bauteilname = new String[21]; // Max. 20 "Teile"
        String zeile = "";
        // Reset before reading, so a reload does not append to the old content.
        bauteilset[(int)neuScene] = "";

        try {
            // No separator is added: a path ending in "/sets/" and scene 3 give ".../sets/3".
            InputStream in = new URL(path + "" + (int)neuScene + "").openStream();
            DataInputStream ein = new DataInputStream(in);
            while ((zeile = ein.readLine()) != null) {
                bauteilset[(int)neuScene] += zeile + "\n";
            }
            ein.close();
        } catch (IOException en) {
            System.out.println("Bauteilset Datei lesen - error");
            return;
        }

        // Jetzt Tokenizer auf die neue Datei machen
        StringTokenizer Tokenizer = new StringTokenizer(bauteilset[(int)neuScene], "|");
        // After the count, each part takes four tokens, of which only the name and the texture
        // status are used.
        int Teilmax = Integer.parseInt(Tokenizer.nextToken()); // Erstes Wort ist die Anzahl der Teile
        for (int Teil = 1; Teil < Teilmax + 1; Teil++) {
            Tokenizer.nextToken(); // Parts
            Tokenizer.nextToken(); // ScaleText
            Bauteilname[Teil] = Tokenizer.nextToken(); // Bauteilname
            String texturStatus = Tokenizer.nextToken(); // TexturStatus
            // Part numbers are zero-padded to two digits because the receiver reads the first two
            // characters as the button number; part 4 with status "" sends "04".
            if (Teil < 10) { // wenn Single-Zahl...
                sendText("Texturstatus zum Texturbrowser", "0" + Teil + texturStatus); // Sende Text zum Browser
            } else if (Teil > 9) { // Doppelzifferig...
                sendText("Texturstatus zum Texturbrowser", "" + Teil + texturStatus); // Sende Text zum Browser
            }

        }
        // Name slots for parts beyond the file's count stay null and are sent as they are.
        sendText("Sende Bauteilname 01", Bauteilname[1]);
        sendText("Sende Bauteilname 02", Bauteilname[2]);
        sendText("Sende Bauteilname 03", Bauteilname[3]);
        sendText("Sende Bauteilname 04", Bauteilname[4]);
        sendText("Sende Bauteilname 05", Bauteilname[5]);
        sendText("Sende Bauteilname 06", Bauteilname[6]);
        sendText("Sende Bauteilname 07", Bauteilname[7]);
        //Ab Hier die Färbung aus Farbset.rgb auslesen und an Materialleguaer senden

        String farbset = "";
        zeile = "";
        try {
            InputStream in = new URL(path + "" + (int)neuScene + "/farbset.rgb").openStream();
            DataInputStream ein = new DataInputStream(in);
            while ((zeile = ein.readLine()) != null) {
                farbset += zeile + "\n";
            }
            ein.close();
        } catch (IOException en) {
            System.out.println("Farbset Datei lesen - error");
            return;
        }
        sendText("Scenenwechsel_Aktualisiere_Farbset", farbset);
    }

    public void inport_HoleGlobalPath(String p) {
        path = p;
        sendText("GebeGlobalPathWeiter", p);
    }

    public void inport_SpeichereGesamtFarbset(String text) {
        //Alles speichern (ohne das letzte Zeichen)
        try {
            URL url = new URL(path + "" + aktScene + "/farbset.rgb");
            // getFile keeps only the path part of the URL, so the text is written to a local file
            // at that path.
            File file = new File(url.getFile());
            OutputStream output = new BufferedOutputStream(new FileOutputStream(file));

            char[] current = text.toCharArray();
            for (int i = 0; i < current.length - 1; i++) {
                // OutputStream.write(int) stores only the low 8 bits, so each char becomes one
                // byte.
                output.write(current[i]);
            }
            output.flush();
            output.close();
        } catch (IOException e) {
            System.out.println("Bauteilset Datei lesen - error");
        }
    }

    public void init() {
    }

    public void processInportEvent(Wob source, int port) {
        super.processInportEvent(source, port);

        switch(port) {

            case 1:
                inport_HoleGlobalPath(((TextWob)source).getValue());
                break;
            case 2:
                inport_Scenenwechsel_Aktualisiere_Set(((NumberWob)source).getValue());
                break;
            case 3:
                inport_SpeichereGesamtFarbset(((TextWob)source).getValue());
                break;

        }

    }

}
