/*
 * Keeps a colour in sync between RGB inputs and HSB sliders. Each RGB inport stores one channel
 * and recomputes hue, saturation and brightness from all three stored channels. Each slider inport
 * stores one HSB value and recomputes red, green and blue. Both paths finish by sending the HSB
 * values as whole-number text.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import java.awt.Color;

import wobs.java.player.JavaWob;

public class RgbHsbWob extends JavaWob
{
	public void processInportEvent( Wob wob, int number)
	{
		super.processInportEvent( wob, number);

		switch( number)
		{
			case 1:
				this.inport_RGB2HSB_Rot( ((wobs.number.player.NumberWob) wob).getValue()); 
				break;

			case 2:
				this.inport_RGB2HSB_Gruen( ((wobs.number.player.NumberWob) wob).getValue()); 
				break;

			case 3:
				this.inport_RGB2HSB_Blau( ((wobs.number.player.NumberWob) wob).getValue()); 
				break;

			case 4:
				this.inport_Slider_H( ((wobs.number.player.NumberWob) wob).getValue()); 
				break;

			case 5:
				this.inport_Slider_S( ((wobs.number.player.NumberWob) wob).getValue()); 
				break;

			case 6:
				this.inport_Slider_BB( ((wobs.number.player.NumberWob) wob).getValue()); 
				break;

		}
	}


	//Variablen
	private double wertRot = 0;
	/**
	 * Only the RGB inports write these, and hsb2rgb sends its result without storing it, so the
	 * next RGB change recomputes from the earlier channel values.
	 */
	private double wertGruen = 0;
	private double wertBlau = 0;

	/**
	 * Both the sliders and rgb2hsb write these, so a slider moved after an RGB change keeps the
	 * other two HSB values from that conversion.
	 */
	private double hue = 0;
	private double saturation = 0;
	private double brightness = 0;


	//Eingänge
	public void inport_RGB2HSB_Rot( double Value)
	{
		wertRot = Value;
		rgb2hsb();
	}

	public void inport_RGB2HSB_Gruen( double Value)
	{
		wertGruen = Value;
		rgb2hsb();
	}

	public void inport_RGB2HSB_Blau( double Value)
	{
		wertBlau = Value;
		rgb2hsb();
	}

	public void inport_Slider_H( double Value)
	{
		//H
		hue = Value;

		//Code
		hsb2rgb();
	}

	public void inport_Slider_S( double Value)
	{
		//S
		saturation = Value;

		//Code
		hsb2rgb();
	}

	public void inport_Slider_BB( double Value)
	{
	//B
		brightness = Value;

		//Code
		hsb2rgb();
	}

	public void rgb2hsb()
	{
		float[] hsb = new float[3];

		//Quellwerte
		hsb = Color.RGBtoHSB( (int) wertRot, (int) wertGruen, (int) wertBlau, null);

		// Scales the 0 to 1 fractions from Color.RGBtoHSB to hue 0 to 359 and to saturation and
		// brightness 0 to 100; the channels are cast to int first, and 255, 0, 0 gives 0, 100,
		// 100.
		hue = hsb[0] * 359.0F;
		saturation = hsb[1] * 100.0F;
		brightness = hsb[2] * 100.0F;

		//Zielewerte
		this.sendNumber( "hh", hue);
		this.sendNumber( "ss", saturation);
		this.sendNumber( "bbb", brightness);

		textoutHSB();
	}

	/**
	 * Divides by the same scales, so slider values map back to 0 to 1 for Color.getHSBColor, whose
	 * channels come out from 0 to 255.
	 */
	public void hsb2rgb()
	{
		//Deklaration
		Color rgb;

		//Quellwerte
		rgb = Color.getHSBColor( (float)(hue / 359), (float)(saturation / 100), (float)(brightness / 100));

		//Zielewerte
		this.sendNumber( "r", rgb.getRed());
		this.sendNumber( "g", rgb.getGreen());
		this.sendNumber( "b", rgb.getBlue());

		textoutHSB();
	}

	public void textoutHSB()
	{
		// The cast truncates instead of rounding, so a hue of 119.7 shows as 119.
		this.sendText( "H als Text", ("" + ((int) hue)));
		this.sendText( "S  als Text", ("" + ((int) saturation)));
		this.sendText( "B als Text", ("" + ((int) brightness)));
	}
}
