/*
 * Drives an image order form: it collects the URLs of saved images, fills three combo boxes with
 * them, and works out prices and the included 19% VAT whenever a selection or enlargement option
 * changes. Address and payment fields arrive one inport each and are kept as plain strings. On
 * submit, eingabepruefen checks the input. An invoice-style text is then built and written to a
 * file under ftppath through a URL connection. paint draws the image chosen in each combo box side
 * by side. Slots 1 to 3 of the order arrays stand for the three combo boxes.
 */
package wobs.java.player.extension;

import com.galnotec.player.WfGraphics;
import com.galnotec.player.Wob;

import java.awt.Graphics;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.GregorianCalendar;

import wobs.java.player.JavaWob;
import wobs.number.player.NumberWob;
import wobs.text.player.TextWob;

/**
 * Extension class implementation.
 *
 * you may add your own methods.
 */

public class JavaWob507610744 extends JavaWob {

  /**
   * Each inport index maps to one handler; indexes 1 and 3 to 15 cast the sending wob to TextWob,
   * index 8 to NumberWob, and 2 and 16 carry no value.
   */
  public void processInportEvent(Wob wob, int inPortIndex) {
    super.processInportEvent(wob, inPortIndex);

    switch( inPortIndex ) {
      case 1: inport_hole_BildURL(((TextWob)wob).getValue()); break;
      case 2: inport_Starte_Bestellformular(); break;
      case 3: inport_Combobox_1_clicked(((TextWob)wob).getValue()); break;
      case 4: inport_Combobox_2_clicked(((TextWob)wob).getValue()); break;
      case 5: inport_Combobox_3_clicked(((TextWob)wob).getValue()); break;
      case 6: inport_hole_UserID(((TextWob)wob).getValue()); break;
      case 7: inport_hole_FTP_path(((TextWob)wob).getValue()); break;
      case 8: inport_AufloesungHoch_clicked(((NumberWob)wob).getValue()); break;
      case 9: inport_hole_email(((TextWob)wob).getValue()); break;
      case 10: inport_hole_vorname(((TextWob)wob).getValue()); break;
      case 11: inport_hole_name(((TextWob)wob).getValue()); break;
      case 12: inport_hole_strasse(((TextWob)wob).getValue()); break;
      case 13: inport_hole_ort(((TextWob)wob).getValue()); break;
      case 14: inport_hole_mitteilung(((TextWob)wob).getValue()); break;
      case 15: inport_hole_zahlung(((TextWob)wob).getValue()); break;
      case 16: inport_Absenden_clicked(); break;
    }
  }

    
    // Global
    private int anzahlSavedPics = 0;
    /**
     * Slots 1 to 20 hold saved image URLs; slot 0 is never written by inport_hole_BildURL because
     * the counter is raised before it is used as an index.
     */
    private String[] BildURL= new String[21];
    private String[] FarbsetURL= new String[21]; // Farbset vom Bild mit der selben URL (nur -farbset.rgb anstatt .jpg)
    /**
     * Both start as "-" until inport_hole_UserID runs; bestellnummer is what the form shows and
     * the invoice uses as order number.
     */
    private String userid = "-";
    private String bestellnummer = "-";
    private String betragS;
    private String mwst;
    private String ftppath;

    //Daten zu Versandadresse
    private String email = "";
    private String vorname = "";
    private String name = "";
    private String strasse = "";
    private String ort = "";
    private String mitteilung = "";
    private String zahlung = "";
    
    // Daten zur Bestellung
    private int anzahlBildorder[] = {0,0,0,0};
    /**
     * aktBildinOrdner holds the saved-image number chosen per combo box, anzahlBildorder is 1 when
     * that box has an image, and preisAufloesungGestzt is 1 when enlargement is chosen; all three
     * use only slots 1 to 3.
     */
    private int aktBildinOrdner[] ={0,0,0,0};
    private int preisAufloesungGestzt[] = {0,0,0,0};
    private int betrag;

    // Bildpreis
    private int bildpreis = 5;
    /**
     * Prices are whole euros, so the totals can be shown as the integer plus ".00".
     */
    private int preisAufloesung = 2;

    // Bestellungen
    private int anzahlBestellungen = 1;
    
    /**
     * anzahlSavedPics stays 0 here, so these three URLs are not offered in the combo boxes, and
     * the first three saved images overwrite them.
     */
    public void init(){
        BildURL[1]= "http://www.fassadenstudio.example/designer/logs/upload/1112095708--19-01-2008--15-03-2-203.0.113.19.jpg";
        BildURL[2]= "http://www.fassadenstudio.example/designer/logs/upload/1112095708--19-01-2008--15-03-1-203.0.113.19.jpg";
        BildURL[3]= "http://www.fassadenstudio.example/designer/logs/upload/1112093548--19-01-2008--15-25-1-203.0.113.19.jpg";

        
    }

    
    // Hole URL der gespeicherten Bilder
    public void inport_hole_BildURL(String data){
        
        // Once 20 images are stored, the counter is pulled back to 19, so each later URL
        // overwrites slot 20 instead of running past the array.
        if (anzahlSavedPics == 20){
            anzahlSavedPics = 19;
        }
        anzahlSavedPics += 1;
        // The incoming value is a base path; ".jpg" and "-farbset.rgb" are appended to form the
        // two URLs stored under the same slot.
        BildURL[anzahlSavedPics] = "" + data +".jpg";
        FarbsetURL[anzahlSavedPics] = "" + data + "-farbset.rgb";
    }

    // Starte Bestellformular
    public void inport_Starte_Bestellformular(){
        sendPulse("toLog_Bestellformular_aufgerufen");
        
        // Each opening of the form starts with no selection and no enlargement, so stale choices
        // from an earlier run never reach the price.
        anzahlBildorder = new int[] {0,0,0,0};
        aktBildinOrdner = new int[] {0,0,0,0};
        preisAufloesungGestzt = new int[] {0,0,0,0};

        sendPulse("Deselect_Aufloesung_1");
        sendPulse("Deselect_Aufloesung_2");
        sendPulse("Deselect_Aufloesung_3");
        

        sendPulse("AktiviereFormular");
        int i = 1;
        // With no saved image the form shows a hint; the combo boxes then offer only "kein Bild".
        if (anzahlSavedPics == 0){
            sendPulse("Aktiviere_keinBildHinweis");
        }else {
            sendPulse("Deaktiviere_keinBildHinweis");
            
        }
        sendText("sendeUserID_an_Feld", bestellnummer);
        

        // Combo entries are added one at a time: a text is sent, then a pulse pushes it as a new
        // item, so the order of these two sends matters.
        sendPulse("RemoveAllComboboxItems");
        sendText("Sende_Text_an_Combobxen", "kein Bild");
        sendPulse("Pusch_Comboboxtext");
        
        while(i <= anzahlSavedPics){
            // Items read "Ihr gespeichertes Bild " plus a number, the format the combo box
            // handlers parse back with substring(23).
            sendText("Sende_Text_an_Combobxen", "Ihr gespeichertes Bild " + i);
            sendPulse("Pusch_Comboboxtext");
            i += 1;
        }

        // Recomputing here sends zero amounts to all price fields, since every order slot was just
        // reset.
        berechnung();
    }
    
    // Wenn Combobox 1 geändert wurde

    public void inport_Combobox_1_clicked(String data){

        // "kein Bild" clears slot 1 entirely, enlargement included, so berechnung adds nothing for
        // it.
        if (data.equals("kein Bild")){
            aktBildinOrdner[1] = 0;
            anzahlBildorder[1] =0;
            preisAufloesungGestzt[1] = 0;

            sendPulse("Deselect_Aufloesung_1");
        }else{

            try{
                // The prefix "Ihr gespeichertes Bild " is 23 characters long, so "Ihr
                // gespeichertes Bild 2" yields "2" and selects BildURL[2].
                String nummer = "" + data.substring(23);
                aktBildinOrdner[1]= (Integer.parseInt(nummer));
                anzahlBildorder[1] =1;
                sendPulse("Enable_Aufloesung_1");
            } catch (Exception e){
                aktBildinOrdner[1]= (0);
                anzahlBildorder[1] =0;
                preisAufloesungGestzt[1] = 0;
                sendPulse("Deselect_Aufloesung_1");
            }
        }
        berechnung();
    }

    // Wenn Combobox 2 geändert wurde

    public void inport_Combobox_2_clicked(String data){

        // Same handling as combo box 1, for order slot 2.
        if (data.equals("kein Bild")){
            aktBildinOrdner[2] = 0;
            anzahlBildorder[2] =0;
            preisAufloesungGestzt[2] = 0;

            sendPulse("Deselect_Aufloesung_2");
        }else{

            try{
                String nummer = "" + data.substring(23);
                aktBildinOrdner[2]= (Integer.parseInt(nummer));
                anzahlBildorder[2] =1;
                sendPulse("Enable_Aufloesung_2");
            } catch (Exception e){
                aktBildinOrdner[2]= (0);
                anzahlBildorder[2] =0;
                preisAufloesungGestzt[2] = 0;
                sendPulse("Deselect_Aufloesung_2");
            }
        }
        berechnung();
    }

    
    // Combobox 3
    public void inport_Combobox_3_clicked(String data){

        // Same handling as combo box 1, for order slot 3.
        if (data.equals("kein Bild")){
            aktBildinOrdner[3] = 0;
            anzahlBildorder[3] =0;
            preisAufloesungGestzt[3] = 0;

            sendPulse("Deselect_Aufloesung_3");
        }else{
            
            try{
                String nummer = "" + data.substring(23);
                aktBildinOrdner[3]= (Integer.parseInt(nummer));
                anzahlBildorder[3] =1;
                sendPulse("Enable_Aufloesung_3");
            } catch (Exception e){
                aktBildinOrdner[3]= (0);
                anzahlBildorder[3] =0;
                preisAufloesungGestzt[3] = 0;
                sendPulse("Deselect_Aufloesung_3");
            }
        }
        berechnung();
    }


    // Hole UserID
    public void inport_hole_UserID(String data){
        userid = "" + data;
        try {
            // The order number is the first 10 characters of the user ID; a shorter ID makes
            // substring throw, and the fixed fallback is used.
            bestellnummer = "" + userid.substring(0, 10);
        }catch (Exception e){
            bestellnummer = "11134";
        }
    }

    // Hole FTP-Path
    public void inport_hole_FTP_path(String data){
        ftppath = "" + data;
    }

    
    // Berechne Preise neu, wenn Bild vergrößert
    public void inport_AufloesungHoch_clicked(double data){
        // Odd values switch enlargement off and even values on, in pairs per slot: 1 and 2 for
        // slot 1, 3 and 4 for slot 2, 5 and 6 for slot 3; any other value changes nothing but
        // still recomputes.
        if (data == 1){
            preisAufloesungGestzt[1] = 0;
        }
        if (data == 2){
            preisAufloesungGestzt[1] = 1;
        }
        if (data == 3){
            preisAufloesungGestzt[2] = 0;
        }
        if (data == 4){
            preisAufloesungGestzt[2] = 1;
        }
        if (data == 5){
            preisAufloesungGestzt[3] = 0;
        }
        if (data == 6){
            preisAufloesungGestzt[3] = 1;
        }

        berechnung();

    }

    public void inport_hole_email(String data){
        email = "" + data;
    }

    public void inport_hole_vorname(String data){
        vorname = "" + data;
    }

    public void inport_hole_name(String data){
        name = "" + data;
    }

    public void inport_hole_strasse(String data){
        strasse = "" + data;
    }

    public void inport_hole_ort(String data){
        ort = "" + data;
    }

    public void inport_hole_mitteilung(String data){
        mitteilung = "" + data;
    }

    public void inport_hole_zahlung(String data){
        zahlung = "" + data;
    }

 // Preisberechnung
    public void berechnung(){
        // Per slot the price is 5 for an image plus 2 for enlargement, so an enlarged image 1
        // alone gives preis1 = 7 and betrag = 7.
        int preis1 = ((anzahlBildorder[1]* bildpreis) + (preisAufloesungGestzt[1]*preisAufloesung));
        int preis2 = ((anzahlBildorder[2]*bildpreis) + (preisAufloesungGestzt[2]*preisAufloesung));
        int preis3 = ((anzahlBildorder[3]*bildpreis) + (preisAufloesungGestzt[3]*preisAufloesung));

        betrag = preis1 + preis2 + preis3;

        // Berechne MwSt.
        double mwstDouble = betrag - ((betrag/1.19));
        // VAT is the 19% contained in the gross amount, cut (not rounded) to two decimals: betrag
        // 12 gives 12 - 12/1.19 = 1.9159…, times 100 is 191, so mwst = "1.91".
        mwstDouble = (int) (mwstDouble *100);
        mwstDouble = mwstDouble / 100;
        mwst = "" +mwstDouble;

        // betrag is whole euros, so ".00" is appended instead of formatting a decimal.
        betragS = "" + betrag + ".00";



        
        sendText("Betrag_Bild_1", "" + preis1 + ".00");
        sendText("Betrag_Bild_2", "" + preis2 + ".00");
        sendText("Betrag_Bild_3", "" + preis3 + ".00");

        sendText("Gesamtbetrag", "" + betragS);
        sendText("MwSt_Betrag", "" + mwst);



    }

    public void inport_Absenden_clicked(){

        // Any answer other than "ok" is an error text shown to the user, and nothing is written.
        String pruefung = eingabepruefen();
        // Wenns passt, Bestellung absenden
        if (pruefung.equals("ok")){
            sendText("sende_Fehlermeldung", "");


            String zeilenumbruch = "";


        // Rechnungsdatum erstellen
            Calendar cal = new GregorianCalendar();
            // Calendar.MONTH counts from 0, hence the +1; the date reads day.month.year without
            // leading zeros.
            String rechnungsdatum = "" + cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) +1) + "." + (cal.get(Calendar.YEAR));

            String logstream = zeilenumbruch +"3D Fassadendesigner - Bilderbestellung\n\n";
            logstream = logstream + "Sehr geehrte Damen und Herren,\n\n";
            logstream = logstream + "Sie haben eine Bilderbestellung im 3D Fassadendesigner auf http://www.fassadenstudio.example vorgenommen.\n";
            logstream = logstream + "Hiermit übersenden wir Ihnen die Rechnung zur Bestellung.\n";
            logstream = logstream + "Nach Zahlungseingang stellen wir Ihnen die Bilder sofort per E-Mail zur Verfügung.\n\n";
            logstream = logstream + "--------------------------------------------\n";
            logstream = logstream + "Rechnung\n";
            logstream = logstream + "--------------------------------------------\n\n";
            logstream = logstream + "Fassadenstudio\n";
            logstream = logstream + "Musterweg 1\n";
            logstream = logstream + "D-00000 Musterstadt\n";
            logstream = logstream + "Steuer-Nr. 000/000/00000\n\n\n";
            logstream = logstream + "Herr / Frau\n";
            logstream = logstream + vorname + " " + name + "\n";
            logstream = logstream + strasse + "\n\n";
            logstream = logstream + ort + "\n\n\n";
            logstream = logstream + "Ihre E-Mail Adresse: " +email + "\n\n";
            logstream = logstream + "Bestellnummer: " + bestellnummer +"\n";
            logstream = logstream + "Rechnungsnummer: \n";
            logstream = logstream + "Rechnungsdatum: " + rechnungsdatum+ "\n\n";
            logstream = logstream + "--------------------------------------------\n";
            logstream = logstream + "Positionsbezeichnung         Preis (in Euro)\n";
            logstream = logstream + "--------------------------------------------\n";
            // Only slots with an image or an enlargement get a line, each with its fixed unit
            // price.
            for(int zahl=1; zahl <= 3; zahl++){
                if (anzahlBildorder[zahl]  == 1){
                    logstream = logstream + "Fassadendesigner-Bild " + zahl + "                 " + bildpreis + ".00\n";
                }
                if (preisAufloesungGestzt[zahl] == 1){
                    logstream = logstream + "Bildvergrößerung Bild "+ zahl + "                 " + preisAufloesung + ".00\n";
                }
            }
            logstream = logstream + "--------------------------------------------\n";
            logstream = logstream + "                         incl. MwSt.19% " + mwst +"\n";
            logstream = logstream + "--------------------------------------------\n";
            logstream = logstream + "                         Gesamtbetrag: "+betragS+"\n";
            logstream = logstream + "============================================\n";
            logstream = logstream +"\n";
            logstream = logstream +"Ihre Zahlungsmethode: " + zahlung +"\n\n";
            logstream = logstream +"Falls Sie als Zahlungsmethode Überweisung angegeben haben, so überweisen Sie bitte den Gesamtbetrag - unter Angabe der Bestellnummer - auf folgendes Konto.\n\n";
            logstream = logstream + "Kontoverbindung\n";
            logstream = logstream + "-------------------\n";
            logstream = logstream +"Kontoinhaber: Fassadenstudio\n";
            logstream = logstream +"Bank: Musterbank eG\n";
            logstream = logstream +"Bankleitzahl: 000 000 00\n";
            logstream = logstream +"Kontonummer: 0000000\n\n";
            logstream = logstream +"Nach Geldeingang werden die Bilder sofort per E-Mail an Sie verschickt.\n\n";
            logstream = logstream +"#################################################################\n\n";
            
            logstream = logstream + "UserID: " + userid + "\n";
            logstream = logstream +"\n";
            logstream = logstream +"Anzahl der Bestellungen: " + anzahlBestellungen +"\n";
            logstream = logstream + "\n";
            // The second section lists, for each ordered slot, the URL of the image chosen in its
            // combo box, a variant with "upload" replaced by "upload/large", and the colour set URL.
            for(int zahl=1; zahl <= 3; zahl++){
                if (anzahlBildorder[zahl]  == 1){
                    logstream = logstream + "Bild-klein-URL " + zahl + ": " + BildURL[aktBildinOrdner[zahl]] + "\n";
                    logstream = logstream + "Bild-gross-URL " + zahl + ": " + (BildURL[aktBildinOrdner[zahl]].replace("upload", "upload/large")) +"\n";
                    logstream = logstream + "Farbset-URL " + zahl + ": " + FarbsetURL[aktBildinOrdner[zahl]] +"\n\n";
                }
            }
            logstream = logstream + "\n";
            logstream = logstream +"Bestellmitteilung:\n" + mitteilung + "\n";
            logstream = logstream + "\n";
            logstream = logstream + "\n";
            logstream = logstream +"#################################################################\n\n";
        // Versende Bestellung
            int antwort = writeLogstreamtoFTP(ftppath+"Bestellung-" + anzahlBestellungen + "-" + userid+".ini", logstream);

            // The counter only advances on success, so a failed write is retried later under the
            // same file name.
            if (antwort == 1){
                sendText("Bestellung_beendet", "Ihre Bestellung wurde erfolgreich aufgegeben. Nach Prüfung erhalten Sie eine Bestellbestätigung per E-Mail.");
                anzahlBestellungen +=1;
                sendPulse("toLog_Bestellung_erfolgreich_versendet");
            }else {
                sendText("Bestellung_beendet", "Beim versenden der Bestellung ist ein Fehler aufgetreten. Bitte kontaktieren Sie uns per E-Mail (kontakt@fassadenstudio.example).");
            }
        }// Sende Fehlermeldung an Designer
        else{
            sendText("sende_Fehlermeldung", "Fehler - "+ pruefung);
        }
    }


    /**
     * Checks run in a fixed order and the first failure wins; betrag must already be current,
     * which berechnung ensures after every selection change.
     */
    public String eingabepruefen(){
        if (betrag == 0){
            return("Sie haben keine Bilder für eine Bestellung ausgewählt!");
        }

        if (email.equals("")){
            return("Bitte geben Sie eine gültige E-Mail Adresse ein!");
        }
        // Searching from index 1 means an "@" or "." only as the first character does not count as
        // found.
        if (email.indexOf("@", 1) == -1){
            return("Bitte geben Sie eine gültige E-Mail Adresse ein!");
        }
        if (email.indexOf(".", 1) == -1){
            return("Bitte geben Sie eine gültige E-Mail Adresse ein!");
        }
        if (name.equals("")){
            return ("Bitte geben Sie Ihren Nachnamen ein!");
        }
        if (strasse.equals("")){
            return ("Bitte geben Sie Ihre Straße ein!");
        }
        if (ort.equals("")){
            return ("Bitte geben Sie Ihren Ort ein!");
        }
        if (zahlung.equals("")){
            return ("Bitte geben Sie an, wie Sie zahlen möchten!");
        }
        
        return "ok";
    }



    public int writeLogstreamtoFTP(String ftpServer, String logstream) {
  // getBytes uses the platform's default charset, which decides how the umlauts in the text are
  // encoded.
  ByteArrayInputStream inputStream =new ByteArrayInputStream(logstream.getBytes());

  try {

      // A malformed URL throws MalformedURLException, an IOException, so it also ends in the error
      // branch and returns 0.
      URL url = new URL (ftpServer);
      URLConnection urlc = url.openConnection();
      urlc.connect();
      OutputStream outputStream = urlc.getOutputStream();
      // Copies the text one byte at a time until read returns -1 at the end of the buffer.
      for(int i = 0;; i++) {
    int c = inputStream.read();
    if(c == -1)
      break;
    outputStream.write(c);
      }

    // Close up
      outputStream.flush();
      outputStream.close();
      inputStream.close();

      // 1 means every byte was written and the stream closed without an IOException; the caller
      // checks only for 1.
      return 1;
  }
  catch (IOException err) {
      // On failure only a console line is printed; the user sees the error through the 0 returned
      // to inport_Absenden_clicked.
      System.out.println("ftp write - error");
      return 0;
  }
    }


    public void paint(Graphics graphics){
        // The cast assumes the player passes a WfGraphics, whose drawWfImage takes double
        // coordinates.
        WfGraphics g= (WfGraphics)graphics;

        if (anzahlBildorder[1]==1){
        // Each selected slot draws the saved image chosen in its combo box, looked up by that
        // number in BildURL, at x = 0, 200 or 403 on the top edge.
        g.drawWfImage(this.getResource(BildURL[aktBildinOrdner[1]]).getWfImage(), 0.0, 0.0);
        }
        if (anzahlBildorder[2]==1){
        g.drawWfImage(this.getResource(BildURL[aktBildinOrdner[2]]).getWfImage(), 200, 0.0);
        }
        if (anzahlBildorder[3]==1){
        g.drawWfImage(this.getResource(BildURL[aktBildinOrdner[3]]).getWfImage(), 403, 0.0);
        }



    }

}
