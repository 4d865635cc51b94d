package wobs.java.player.extension;

import com.galnotec.player.Wob;

import java.util.Calendar;
import java.util.GregorianCalendar;

import wobs.java.player.JavaWob;

public class JavaWob105984616 extends JavaWob {

    public void inport_GetTime() {
        Calendar now;
        int Jahr, Monat, Tag, Sekunden, Minuten, Stunden;

        String ZeitStr = "" + (System.currentTimeMillis()) / 1000;
        long Zeit = Long.parseLong(ZeitStr);

        String Zeit_Sek = "" + Zeit; // Konvertiere die Zahl in einen String
        sendText("ZeitText", Zeit_Sek); // Sendet die Zeit
        now = new GregorianCalendar();
        Jahr = now.get(Calendar.YEAR); // Holt das Jahr
        Monat = now.get(Calendar.MONTH) + 1; // Holt den Monat
        Tag = now.get(Calendar.DAY_OF_MONTH); // Holt den Tag des Monats
        Sekunden = now.get(Calendar.SECOND); // Holt die momentane Sekunde
        Minuten = now.get(Calendar.MINUTE); // Holt die momentane Minute
        Stunden = now.get(Calendar.HOUR_OF_DAY); // Holt die momentane Sttunde
        sendText("Datum", "Datum: " + Tag + "-" + Monat + "-" + Jahr + " -- " + Stunden + ":" + Minuten + ":" + Sekunden);


    }



    public void processInportEvent(Wob source, int port) {
        super.processInportEvent(source, port);

        switch(port) {

            case 1:
                inport_GetTime();
                break;
        }

    }
}
