package wobs.java.player.extension;

import com.galnotec.player.Wob;

import wobs.java.player.JavaWob;
import wobs.text.player.TextWob;

public class JavaWob14421813 extends JavaWob {

    public void inport_GetTimefromProgram(String Eingangszeit) {
        String ZeitStr = "";
        long Zeit1 = Long.parseLong(Eingangszeit); // Konvertiere den übergebenen String in eine Zahl
        long Zeit2 = (System.currentTimeMillis()) / 1000; // Jetzige Zeit eintragen
        long Delta_Sek = Zeit2 - Zeit1; // Die vergangenen Sekunden ausrechnen
        if (Delta_Sek > 60) { // Es sind mehr als 60 vergangen... Also Minuten ausgeben
            int Delta_Min; // Funktionsvariable, da die Sekundenzeit immer noch dargestellt werden soll
            int Rest_Sek;
            Delta_Min = (int)(Delta_Sek / 60); // Durch 60 um Minuten zu bekommen
            Rest_Sek = (int)(Delta_Sek - (60 * Delta_Min)); // Runden und eine Differenz erstellen, für die Sekundenanzeige
            ZeitStr = "" + Delta_Min + " Min " + Rest_Sek + " sec"; // Umwandeln in einen String
        } else { // es sind unter 60 Sekunden... Um einzelne Sekundenanzahl
            ZeitStr = "" + Delta_Sek + " sec";
        }

        sendText("Zeitdifferenz", ZeitStr); // Ausgabe der Zeiten
    }

    public void processInportEvent(Wob source, int port) {
        super.processInportEvent(source, port);

        switch(port) {

            case 1:
                inport_GetTimefromProgram(((TextWob)source).getValue());
                break;

        }

    }

}
