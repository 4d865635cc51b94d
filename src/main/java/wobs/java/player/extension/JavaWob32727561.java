/*
 * Manages several colour sets for seven parts: names and hex colours arrive per part on inports 6
 * to 19 and are held in two arrays, while farbset holds each set as pipe-separated text with one
 * line per part. Cycling, refreshing and saving first rebuild the active set from those arrays;
 * cycling then moves to the next set. Cycling, refreshing and loading send the resulting active
 * set on Neues Farbset senden. A whole collection can be serialized for storage or upload to a URL
 * and parsed back on a scene change, which also selects set 1.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class JavaWob32727561 extends wobs.java.player.JavaWob {
	public void processInportEvent(Wob wob, int inport) {
		super.processInportEvent(wob, inport);
		switch (inport) {
			case 1 :
				inport_Setwechsel_gedrueckt();
				break;
			case 2 :
				inport_Scenenwechsel_Aktualisiere_GesamtFarbset(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 3 :
				inport_Farbset_speichern();
				break;
			case 4 :
				inport_Farbset_speichern_aufFTP(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 5 :
				inport_Aktualisiere_Farbset();
				break;
			case 6 :
				inport_Farbname_BT01(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 7 :
				inport_Farbe_BT01_Hex(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 8 :
				inport_Farbname_BT02(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 9 :
				inport_Farbe_BT02_Hex(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 10 :
				inport_Farbname_BT03(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 11 :
				inport_Farbe_BT03_Hex(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 12 :
				inport_Farbname_BT04(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 13 :
				inport_Farbe_BT04_Hex(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 14 :
				inport_Farbname_BT05(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 15 :
				inport_Farbe_BT05_Hex(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 16 :
				inport_Farbname_BT06(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 17 :
				inport_Farbe_BT06_Hex(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 18 :
				inport_Farbname_BT07(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 19 :
				inport_Farbe_BT07_Hex(((wobs.text.player.TextWob)wob).getValue());
				break;
		}
	}
	
//einzustellen sind:
	private int anzahlBauteile = 7;		//hier darauf achten, dass Bauteile[0] niemals belegt wird!!!
	/**
	 * Number of sets cycled through; replaced by the count read on a scene change, and it must
	 * stay below the size of farbset because sets live at indices 1 to farbsets.
	 */
	private int farbsets = 4;

//sonstige Variablen
	private int aktFarbset = 1;
	private int start = 1;
	
	/**
	 * Per-part name and colour, indexed by part number from 1; a name never set by its inport is
	 * concatenated as the text null when a set is built, a colour never set as white, 255|255|255.
	 */
	private String[] farbnameBT = new String [20];
	private String[] farbeBT = new String [20];

	private String[] farbset = new String [10];
	
	/**
	 * Fills each set with default lines in the same shape the build methods produce, so set 1
	 * starts "7|\n|1|kein Name gespeichert|255|255|255|\n"; the header is the literal 7, equal to
	 * anzahlBauteile. Each part's colour starts as that white too.
	 */
	public void init() {
/*----------------------------------------------------------------------------------------------	
Initialisieren eines leeren Farbsets [rot|gruen|blau]
Farbset-Structure:
			|Anzahl Bauteile|
			|BT Nr.|Farbname|rot|gruen|blau|
			|BT Nr.|Farbname|rot|gruen|blau|
			usw.
------------------------------------------------------------------------------------------------*/
	for (int i=1; i<farbsets+1; i++) {
	farbset[i]="7|"+"\n";
		for (int x=1; x<anzahlBauteile+1; x++) {
			farbset[i]=farbset[i]+"|"+x+"|kein Name gespeichert|255|255|255|"+"\n";
			farbeBT[x]="255|255|255";
		}
	}
	}
	
	/**
	 * Saves the parts' current values into the active set, then advances and sends the next set,
	 * wrapping after the last: with four sets, set 4 is followed by set 1.
	 */
	public void inport_Setwechsel_gedrueckt() {
/*-------------------------------------------------------------------------------------------------	
Speichern des aktuellen Farbsets, damit bei erneutem aufrufen der selben Szene auch dieses eingestellt ist.
Standard: Bei Szenenaufruf wird immer das erste Farbset abgerufen.
-------------------------------------------------------------------------------------------------*/
	String neuesSet = ""+anzahlBauteile+"|"+"\n";
	int BTNR = 1;
		for (int i=1; i<anzahlBauteile+1; i++) {
		// farbeBT already holds "R|G|B", so each line reads like "|1|name|255|0|0|\n".
		neuesSet=neuesSet+"|"+i+"|"+farbnameBT[BTNR]+"|"+farbeBT[BTNR]+"|"+"\n";
		BTNR++;
		}
	farbset[aktFarbset]=neuesSet;
/*-------------------------------------------------------------------------------------------------
Bei erreichen des letzten Farbschemas wird der Verlauf an das erste Farbschema gekoppelt
-------------------------------------------------------------------------------------------------*/
	if (aktFarbset==farbsets){
		aktFarbset=1;
		}
	else aktFarbset++;
	sendText("Neues Farbset senden", farbset[aktFarbset]);
	}
	
	
	/**
	 * Parses a collection in the form ErstelleGesamtfarbset writes; with "|" as delimiter, each
	 * line break between two pipes becomes its own "\n" token, which the bare nextToken calls
	 * discard. Set numbers must lie within farbset's bounds, and short or non-numeric text throws
	 * from StringTokenizer or parseInt.
	 */
	public void inport_Scenenwechsel_Aktualisiere_GesamtFarbset(String farbset_In) {
/*-------------------------------------------------------------------------------------------------
Aktualisieren der FarbenSets beim Szenenwechsel
Farbset format:
	farbset[x]=anzahl der Bauteile|BT Nr.|Farbname|Rot|Gruen|Blau
	lese Farbnamen und Farbwerte für jeden Bauteil zeilenweise ein
-------------------------------------------------------------------------------------------------*/
	aktFarbset=1;
	StringTokenizer farbsetR = new StringTokenizer(farbset_In,"|");
	// The leading count replaces farbsets, so later cycling and saving use the loaded number of
	// sets.
	farbsets=Integer.parseInt(farbsetR.nextToken());
	farbsetR.nextToken();
		for (int i=1; i<farbsets+1; i++) {
		
		// Each set starts with its number, a "\n" token, then its own part count.
		int setNr = Integer.parseInt(farbsetR.nextToken());
		farbsetR.nextToken();
		
		int AnzBT = Integer.parseInt(farbsetR.nextToken());
		farbset[setNr]=AnzBT+"|"+"\n";
			for (int x=1; x<AnzBT+1; x++) {
				farbset[setNr]=farbset[setNr]+"|";
				// Zeilenumbruch-Token ueberspringen
				farbsetR.nextToken();
				// Copies the five tokens of a part line, number, name, red, green and blue,
				// restoring the pipes and the closing line break that the tokenizer removed.
				farbset[setNr]=farbset[setNr]+farbsetR.nextToken()+"|";
				farbset[setNr]=farbset[setNr]+farbsetR.nextToken()+"|";
				farbset[setNr]=farbset[setNr]+farbsetR.nextToken()+"|";
				farbset[setNr]=farbset[setNr]+farbsetR.nextToken()+"|";
				farbset[setNr]=farbset[setNr]+farbsetR.nextToken()+"|"+"\n";
			}
		// Discards the token after the set's last part; after the final set that token also
		// carries the trailing "Aktuelles Set" text, so the stored active set is not used and set
		// 1 stays selected.
		farbsetR.nextToken();
		}

	sendText("Neues Farbset senden", farbset[aktFarbset]);
	}
	
	public void inport_Farbset_speichern() {
	sendText("Sende_zu_SpeichernesFarbset", ErstelleGesamtfarbset());
	}
	
	/**
	 * Writes the same text that inport_Farbset_speichern sends to the URL given as the path.
	 */
	public void inport_Farbset_speichern_aufFTP(String dateiPfad) {
	writeLogstreamtoFTP(dateiPfad, ErstelleGesamtfarbset());
	}
	
	/**
	 * Rebuilds the active set from the parts' values and sends it without changing which set is
	 * active.
	 */
	public void inport_Aktualisiere_Farbset() {
/*-------------------------------------------------------------------------------------------------	
aktuellen farbset aktualisieren
Standard: Bei Szenenaufruf wird immer das erste Farbset abgerufen.
-------------------------------------------------------------------------------------------------*/

	String neuesSet = ""+anzahlBauteile+"|"+"\n";
	int BTNR = 1;
	for (int i=1; i<anzahlBauteile+1; i++) {
	neuesSet=neuesSet+"|"+i+"|"+farbnameBT[BTNR]+"|"+farbeBT[BTNR]+"|"+"\n";
	BTNR++;
	}
farbset[aktFarbset]=neuesSet;
sendText("Neues Farbset senden", farbset[aktFarbset]);
	}

///////////////////////////////////////////////////////////////Farbe 1
	public void inport_Farbname_BT01(String value) {
	farbnameBT[1]=value;
	}
	
	public void inport_Farbe_BT01_Hex(String value) {
	// Converts on arrival, so farbeBT holds decimal "R|G|B" text, never hex.
	farbeBT[1]=Hex2DecString(value);
	}
///////////////////////////////////////////////////////////////Farbe 2
	public void inport_Farbname_BT02(String value) {
	farbnameBT[2]=value;
	}
	
	public void inport_Farbe_BT02_Hex(String value) {
	farbeBT[2]=Hex2DecString(value);
	}
///////////////////////////////////////////////////////////////Farbe 3
	public void inport_Farbname_BT03(String value) {
	farbnameBT[3]=value;
	}
	
	public void inport_Farbe_BT03_Hex(String value) {
	farbeBT[3]=Hex2DecString(value);
	}
///////////////////////////////////////////////////////////////Farbe 4
	public void inport_Farbname_BT04(String value) {
	farbnameBT[4]=value;
	}
	
	public void inport_Farbe_BT04_Hex(String value) {
	farbeBT[4]=Hex2DecString(value);
	}
///////////////////////////////////////////////////////////////Farbe 5
	public void inport_Farbname_BT05(String value) {
	farbnameBT[5]=value;
	}
	
	public void inport_Farbe_BT05_Hex(String value) {
	farbeBT[5]=Hex2DecString(value);
	}
///////////////////////////////////////////////////////////////Farbe 6
	public void inport_Farbname_BT06(String value) {
	farbnameBT[6]=value;
	}
	
	public void inport_Farbe_BT06_Hex(String value) {
	farbeBT[6]=Hex2DecString(value);
	}
///////////////////////////////////////////////////////////////Farbe 7
	public void inport_Farbname_BT07(String value) {
	farbnameBT[7]=value;
	}
	
	public void inport_Farbe_BT07_Hex(String value) {
	farbeBT[7]=Hex2DecString(value);
	}

	/**
	 * Opens a connection to the URL and copies the text to its output stream one byte at a time;
	 * String.getBytes uses the platform default charset. Any IOException, including a malformed
	 * URL, is only printed to the console.
	 */
	public void writeLogstreamtoFTP(String dateiPfad, String input) {
		InputStream ins = new ByteArrayInputStream(input.getBytes());
		try {
			int nextByte = 0;
			URL url = null;
			url = new URL(dateiPfad);
			URLConnection ftp = url.openConnection();
			ftp.connect();
			OutputStream xfer = ftp.getOutputStream();
			while (true) {
				nextByte = ins.read();
				if (nextByte == -1)
					break;
				xfer.write(nextByte);
			}
			xfer.flush();
			xfer.close();
			ins.close();
		}
		catch (IOException ioe) {
			System.out.println("ftp write - error");
		}
	}

	/**
	 * Builds the full collection after first overwriting the active set with the parts' current
	 * values. With two sets the result is "2|\n|1|\n|" + set 1 + "|2|\n|" + set 2 + "Aktuelles
	 * Set: 1", each set text ending in a line break.
	 */
	public String ErstelleGesamtfarbset () {
/*-------------------------------------------------------------------------------------------------
aktuellen Farbset aktualisieren
Komplettfarbset zum Senden an die Speicher-Wob erstellen
-------------------------------------------------------------------------------------------------*/

	String neuesSet = ""+anzahlBauteile+"|"+"\n";
	int BTNR = 1;
	for (int i=1; i<anzahlBauteile+1; i++) {
	neuesSet=neuesSet+"|"+i+"|"+farbnameBT[BTNR]+"|"+farbeBT[BTNR]+"|"+"\n";
	BTNR++;
	}
	farbset[aktFarbset]=neuesSet;
	String FarbsetKomplett = ""+farbsets+"|"+"\n";

	for (int i=1; i<farbsets+1; i++) {
    
	FarbsetKomplett = FarbsetKomplett+"|"+i+"|"+"\n"+"|";

	FarbsetKomplett=FarbsetKomplett+farbset[i];

	}

	FarbsetKomplett=FarbsetKomplett+"Aktuelles Set: "+aktFarbset;

	return FarbsetKomplett;
	}

	/**
	 * Reads from the end after the first character: up to two characters for blue, then up to two
	 * for green, then the rest for red, with missing channels staying "00". "#ff8000" gives
	 * "255|128|0"; lengths outside 2 to 7 give "0|0|0", and non-hex characters make parseInt
	 * throw.
	 */
	public String Hex2DecString(String farbeHex) {
/*-------------------------------------------------------------------------------------------------
Convertieren eines Hexadezimal formatierten Strings (#FFFFFF) in einen dezimal formatierten (RRR|GGG|BBB)
-------------------------------------------------------------------------------------------------*/
	
	
	String wertRot = "00";
	String wertGruen = "00";
	String wertBlau = "00";
	int start;
	int stop;
	int laenge = farbeHex.length();
		
	if (laenge==2) {
		start = 1;
		stop = 2;
		wertBlau=farbeHex.substring(start, stop);
   }
	else if (laenge==3) {
		start = 1;
		stop = 3;
		wertBlau=farbeHex.substring(start, stop);
	}
	else if (laenge==4) {
		start = 2;
		stop = 4;
		wertBlau=farbeHex.substring(start, stop);
		start = 1;
		stop = 2;
		wertGruen=farbeHex.substring(start, stop);
	}
	else if (laenge==5) {
		start = 3;
		stop = 5;
		wertBlau=farbeHex.substring(start, stop);
		start = 1;
		stop = 3;
		wertGruen=farbeHex.substring(start, stop);
	}
	else if (laenge==6) {
		start = 4;
		stop = 6;
		wertBlau=farbeHex.substring(start, stop);
		start = 2;
		stop = 4;
		wertGruen=farbeHex.substring(start, stop);
		start = 1;
		stop = 2;
		wertRot=farbeHex.substring(start, stop);
	}
	else if (laenge==7) {
		start = 5;
		stop = 7;
		wertBlau=farbeHex.substring(start, stop);
		start = 3;
		stop = 5;
		wertGruen=farbeHex.substring(start, stop);
		start = 1;
		stop = 3;
		wertRot=farbeHex.substring(start, stop);
	}
	return Integer.parseInt(wertRot,16)+"|"+Integer.parseInt(wertGruen,16)+"|"+Integer.parseInt(wertBlau,16);
	}
}
