/*
 * Base class for scripted wobs. It reads a table of outport names from a data stream and lets
 * subclasses send pulses, numbers, booleans, text, 2D numbers and colors by name rather than by
 * index. Each name-based send looks the name up in that table and forwards to the inherited
 * index-based method. _callInit caches the core and display in public fields before delegating,
 * and getDocumentBase takes the base URL from the hosting applet when there is one.
 */
package wobs.java.player;

import com.galnotec.player.Core;
import com.galnotec.player.Display;
import com.galnotec.player.Resource;
import com.galnotec.player.Wob;

import java.applet.Applet;
import java.io.DataInputStream;
import java.net.URL;

public abstract class JavaWob extends Wob {

    public Resource get(String name) {
        return getCore()._getResourceManager().getResource(name);
    }

    protected boolean destroyed = false;

    /**
     * Only sets the flag; the superclass is not called here.
     */
    public void destroy() {
        destroyed = true;
    }

    /** URL of the applet, or a fallback URL outside an applet */
    public URL getDocumentBase() {

        // When the display is an applet, its document base is returned; otherwise a URL is built
        // from the decoded string, and any failure there is printed and yields null.
        if (getCore().getDisplay () instanceof Applet) {
            Applet app = (Applet) getCore().getDisplay ();
            return app.getDocumentBase();
        }
        try {
            String site = "";

             return new URL(decodeString(site));
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void init() {
    }

    public void _callInit() {
        // Both fields are filled before the superclass call, so they are already set while the
        // superclass initialisation runs.
        display = getCore().getDisplay();
        core = getCore();
        super._callInit();
    }

    // XOR-decodes a string with a repeating five-value key
    private static String decodeString(String s) {
        char old[] = s.toCharArray();
        // newc is the same array as old, so characters are XORed in place; toCharArray returns a
        // fresh array, so the argument string is untouched.
        char newc[] = old;
        int i = 0;
        for (int n = newc.length; i < n; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;

                case 1:
                    key = 3;
                    break;

                case 2:
                    key = 127;
                    break;

                case 3:
                    key = 38;
                    break;

                default:
                    key = 57;
                    break;
            }
            // Applying the same per-position key twice restores the input, so one routine serves
            // for both encoding and decoding.
            newc[i] = (char) (newc[i] ^ key);
        }

        return new String(newc);
    }

    private String names[];

    /**
     * The stream holds a short count followed by that many UTF strings, and their order defines
     * the outport indices the send methods use. Errors are printed, not rethrown.
     */
    public final void readData(DataInputStream in) {
        try {

            names = new String[in.readShort()];
            for (short i=0; i < names.length; i++) {
                names[i] = in.readUTF();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the 1-based position of the first matching name, or 0 when none matches; for names
     * {"A","B"}, "B" gives 2. readData must have run first, because names is only assigned there.
     */
    private final int findNameIndex(String name) {
        for (int i=0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i+1;
            }
        }
        return 0;
    }

    /**
     * The name-based overloads take the name first but pass the value first and the index last to
     * the inherited methods.
     */
    public void sendPulse(String name) {
        sendPulse(findNameIndex(name));
    }

    public void sendNumber(String name, double value) {
        sendNumber(value, findNameIndex(name));
    }

    public void sendBoolean(String name, boolean value) {
        sendBoolean(value, findNameIndex(name));
    }

    public void sendText(String name, String value) {
        sendText(value, findNameIndex(name));
    }

    public void send2DNumber(String name, double u, double v) {
        super.sendNumber2D(u, v, findNameIndex(name));
    }

    public void sendColor(String name, int rgb) {
        super.sendColor(rgb, findNameIndex(name));
    }

    public static final int



            FRAME = 0,
            START = 1,
            STOP = 2,


            KEY = 3;

    public Display display;
    public Core core;
}
