/*
 * Holds one colour both as red, green and blue numbers and as hex text, converting in whichever
 * direction an input arrives. A channel input rebuilds the hex text and emits all four values, a
 * hex input is parsed into the channels, and inport 1 emits only the three numbers.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

public class JavaWob324334197 extends wobs.java.player.JavaWob {
	public void processInportEvent(Wob wob, int inport) {
		super.processInportEvent(wob, inport);
		switch (inport) {
			case 1 :
				inport_Pus_Farbe_an_Mixer();
				break;
			case 2 :
				inport_Farbanteil_Rot(((wobs.number.player.NumberWob)wob).getValue());
				break;
			case 3 :
				inport_Farbanteil_Gruen(((wobs.number.player.NumberWob)wob).getValue());
				break;
			case 4 :
				inport_Farbanteil_Blau(((wobs.number.player.NumberWob)wob).getValue());
				break;
			case 5 :
				inport_Farbe_Eingang_HEX(((wobs.text.player.TextWob)wob).getValue());
				break;
			case 6 :
				inport_Farbe_EingangMixer_HEX(((wobs.text.player.TextWob)wob).getValue());
				break;
		}
	}
	/**
	 * Written by macheHex and read by macheDec, which the hex inports call right after storing
	 * their input here.
	 */
	private String farbe = "#ffffff";
	private double wertRot = 0;
	private double wertGruen = 0;
	private double wertBlau = 0;
	public void inport_Pus_Farbe_an_Mixer() {
		sendtomixer();
	}
	public void inport_Farbanteil_Rot(double value) {
		wertRot = value;
		macheHex();
	}
	public void inport_Farbanteil_Gruen(double value) {
		wertGruen = value;
		macheHex();
	}
	public void inport_Farbanteil_Blau(double value) {
		wertBlau = value;
		macheHex();
	}
	public void inport_Farbe_Eingang_HEX(String value) {
		farbe = value;
		macheDec(0);
	}
	public void inport_Farbe_EingangMixer_HEX(String value) {
		farbe = value;
		macheDec(1);
	}
	/**
	 * Splits farbe from the end, skipping its first character: up to two characters go to blue,
	 * then up to two to green, then the rest to red, and channels left over stay "00". "#ff8000"
	 * gives 255, 128 and 0; lengths outside 2 to 7 give all zeros, and non-hex characters make
	 * parseInt throw.
	 */
	public void macheDec(int wo) {
		String red = "00";
		String green = "00";
		String blue = "00";
		int start;
		int stop;
		int laenge = farbe.length();
			
		if (laenge==2) {
			start = 1;
			stop = 2;
			blue=farbe.substring(start, stop);
		}
		else if (laenge==3) {
			start = 1;
			stop = 3;
			blue=farbe.substring(start, stop);
		}
		else if (laenge==4) {
			start = 2;
			stop = 4;
			blue=farbe.substring(start, stop);
			start = 1;
			stop = 2;
			green=farbe.substring(start, stop);
		}
		else if (laenge==5) {
			start = 3;
			stop = 5;
			blue=farbe.substring(start, stop);
			start = 1;
			stop = 3;
			green=farbe.substring(start, stop);
		}
		else if (laenge==6) {
			start = 4;
			stop = 6;
			blue=farbe.substring(start, stop);
			start = 2;
			stop = 4;
			green=farbe.substring(start, stop);
			start = 1;
			stop = 2;
			red=farbe.substring(start, stop);
		}
		else if (laenge==7) {
			start = 5;
			stop = 7;
			blue=farbe.substring(start, stop);
			start = 3;
			stop = 5;
			green=farbe.substring(start, stop);
			start = 1;
			stop = 3;
			red=farbe.substring(start, stop);
		}
		wertBlau = Integer.parseInt(blue,16);
		wertGruen = Integer.parseInt(green,16);
		wertRot = Integer.parseInt(red,16);
		// The mixer inport, wo 1, only echoes the hex text, though the channels are updated either
		// way.
		if (wo==0) sendall();
		else	sendText("Farbe senden (HEX)",farbe);
	}
	
	/**
	 * Channels are truncated to int and red is not padded, so red 10, green 0, blue 255 gives
	 * "#a00ff", which macheDec splits back into the same values.
	 */
	public void macheHex() {
		String wertR=Integer.toHexString((int)wertRot);
		String wertG=Integer.toHexString((int)wertGruen);
		if (wertG.length()==1) wertG="0"+wertG;
		String wertB=Integer.toHexString((int)wertBlau);
		if (wertB.length()==1) wertB="0"+wertB;
		farbe = "#"+wertR+wertG+wertB;
		sendall();
	}

	public void sendall() {
		sendNumber("Farbe ROT",wertRot);
		sendNumber("Farbe GRÜN",wertGruen);
		sendNumber("Farbe BLAU",wertBlau);
		sendText("Farbe senden (HEX)",farbe);
	}
	public void sendtomixer() {
		sendNumber("Farbe ROT",wertRot);
		sendNumber("Farbe GRÜN",wertGruen);
		sendNumber("Farbe BLAU",wertBlau);
	}
}
