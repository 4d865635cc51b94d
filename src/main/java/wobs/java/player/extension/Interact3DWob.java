/*
 * Drives a GalnoTec 3D presentation: it takes values on numbered inports and changes textures,
 * visibility, colours, cameras and light of named parts in the current X3D scene, and it swaps
 * that scene for numbered object files or the selection screen. processInportEvent routes each
 * inport to one handler, while _handleSysEv receives the presentation-start event, which fetches
 * the running scene and switches on frame events, and the frame events that drive frame(). Every
 * scene edit goes through the shared field scene, which is replaced on each scene change, so
 * handlers act on whatever scene was loaded last. A scene change takes two steps: inport 8 arms a
 * countdown in lade and loadsc, and frame() performs the load several frames later.
 */
package wobs.java.player.extension;

import com.galnotec.player.Wob;

import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.util.StringTokenizer;

import wobs.java.player.JavaWob;
import wobs.number.player.NumberWob;
import wobs.number2d.player.Number2DWob;
import wobs.scene3d.player.DeprecatedStaticAccess;
import wobs.scene3d.player.X3DNode;
import wobs.scene3d.player.X3DScene;
import wobs.text.player.TextWob;

// Galnotec Java Basis-Code:
public class Interact3DWob extends JavaWob
{
	/**
	 * Runs the base-class handling first, then maps inport 1 to 10 to one handler each, casting
	 * the sending wob to the type that inport carries (text, 2D number or number); any other index
	 * does nothing here, and a wob of another type throws ClassCastException.
	 */
	public void processInportEvent(Wob w, int indexinport)
	{
		super.processInportEvent(w,indexinport);

		switch(indexinport)
		{
			case 1: inport_HoleGlobalPath( ( (TextWob) w).getValue() );
					break;
			case 2: inport_Textur_an_Bauteil_senden( ( (TextWob) w).getValue() );
					break;
			case 3: inport_Dachziegel_setzen( ( (TextWob) w).getValue() );
					break;
			case 4: inport_Bauteilausblender( ( (Number2DWob) w).getValue1(),( (Number2DWob) w).getValue2() );
					break;
			// The first value is the part number and the second the colour; the handler truncates
			// both to int.
			case 5: inport_Bauteilfarbwechsler( ( (Number2DWob) w).getValue1(),( (Number2DWob) w).getValue2() );
					break;
			case 6: inport_Kamerasteuerung( ( (NumberWob) w).getValue() );
					break;
			case 7: inport_Play_Animation( ( (NumberWob) w).getValue() );
					break;
			case 8: inport_initialisiere_Scenenwechsel( ( (NumberWob) w).getValue() );
					break;
			case 9: inport_Headlight_intensity( ( (NumberWob) w).getValue() );
					break;
			case 10: inport_Set_UVW_Koordinaten();
					break;
		}
	}

	/**
	 * Name under which the displayed scene is registered with the player; Scenenwechsel replaces
	 * whatever scene is registered under this name.
	 */
	private String name3Dscene = "auswahl.w3f";
	private X3DScene scene;    // Aktuell angezeigte 3D-Scene
	private X3DScene baumscene;
	private Object texture;
	/**
	 * Part names at indices 1 to 20 as filled by start(); index 0 stays unset, so part numbers
	 * from inports are used directly as indices.
	 */
	private String bauteil[] = new String[21];
	/**
	 * Per part, 1 while a texture is applied and 0 otherwise; colour changes skip parts flagged 1,
	 * and every scene change clears all 21 entries.
	 */
	private int istTextur[] = new int[21];
	private int istApplet = 0;
	/**
	 * Counts calls to start(); zero means the part names have not been built yet.
	 */
	private int startcount = 0;
	/**
	 * Index of the active camera, cycling 0 to 3; camera node names are built as Kamera0 plus this
	 * value, so 2 gives Kamera02.
	 */
	private int camcount = 0;
	/**
	 * Number of the loaded object scene, or 0 while the selection screen is shown; frame() uses it
	 * to pick the frame counter outport.
	 */
	private int aktscene = 0;
	private int frames = 0;
	/**
	 * Frames left in the scene-change countdown; 0 means no change is pending.
	 */
	private int lade = 0;
	/**
	 * Scene number waiting to be loaded once the countdown reaches 2.
	 */
	private int loadsc = 0;
	private Runtime runtime;
	/**
	 * Base path joined without a separator to texture and object scene file names, so any
	 * separator must already be part of the value set on inport 1.
	 */
	private String path = "";

	private X3DNode touchSensor[] = new X3DNode[10];
	boolean mouseIsDown[] = new boolean[10];
	boolean mouseIsOver[] = new boolean[10];


	// ###### Die Debug-Ausgaben ########
	int debug = 0; // Zeige Debug-Meldungen.



	/**
	 * Subscribes to the presentation-start event, then climbs the AWT parent chain to the
	 * top-level container and, only if that is a Frame, fixes it at 631 by 625 pixels and makes it
	 * non-resizable; any other top-level container keeps its size.
	 */
	public void init()
	{
		// Aktiviere Event-Empfang (Praesentationsstart)
		_enableSysEv(START);

		Component parent = getCore().getDisplay().getAwtContainer();

		while (parent.getParent() != null)
			parent = parent.getParent();

		if (parent instanceof Frame)
		{
			((Frame)parent).setResizable(false);	
			((Frame)parent).setSize(631,625);
		}
	}
	
	/*************************************************************************
	 Verarbeite des globalen Pfad der aktuell geladenen html-Seite
	 *************************************************************************/
	public void inport_HoleGlobalPath( String value)
	{
		this.path = ""+value;
	}

	/*************************************************************************
	 Verarbeite Events - SYS-Events (1: Praesentationsstart, 0: Frame)
	 *************************************************************************/
 	public void _handleSysEv(Event event)
 	{
		// Event id 1 is the presentation start: part names are built only if no earlier start()
		// call happened, the running scene is looked up by its registered name, and frame events
		// are switched on. Id 0 is a per-frame event.
		if ( event.id==START )
		{
			if (startcount==0)
			{
				start();
			}
			// Beim Start der Praesentation wird die laufende Scene geholt.
			this.scene = DeprecatedStaticAccess.getRunningScene(this.name3Dscene );

			// Dann den Auswahl-Bildschirm starten.
			if (this.debug==1) System.out.println("Interact3D - presentationStarted...");

			// Scene changes requested on inport 8 are carried out from frame(), so they depend on
			// the frame events enabled here.
			start_Auswahlmenu();
		}

		if ( event.id==FRAME ) frame();
	}

	/*************************************************************************
	 * START - Initialisiert die Bauteilnamen
	 *************************************************************************/
	public void start()
	{
		// Builds names with two-digit numbers: 7 becomes Bauteil_07, 12 becomes Bauteil_12.
		for (int i=1;i<=20;i++)
		{
			if (i<10) bauteil[i] = "Bauteil_0"+i;
			else bauteil[i] = "Bauteil_"+i;
		}
		startcount++;
	}

	public void inport_Textur_an_Bauteil_senden( String value)
	{
		if (this.debug==1) System.out.println("Interact3D - inport_Textur_an_Bauteil_senden...");

		// Expects part|file|scaleX|scaleY with integer part and scales, e.g. 3|holz.jpg|150|50
		// targets Bauteil_03 with scales 1.5 and 0.5. Fewer than four tokens throws
		// NoSuchElementException, and non-numeric numbers throw NumberFormatException.
		StringTokenizer tokens = new StringTokenizer( value, "|" );

		int aktbauteil = Integer.parseInt( tokens.nextToken() );

		String texfile = tokens.nextToken();

		// Scales arrive as percentages and are divided by 100; they are only printed and not
		// written to the scene.
		float scalx = Integer.parseInt( tokens.nextToken() )/100.0f;
		float scaly = Integer.parseInt( tokens.nextToken() )/100.0f;

		System.out.println("scaleX: "+scalx);
		System.out.println("scaleY: "+scaly);

		// Die Textur wird entfernt
		if (texfile.equals("delete"))
		{
			// Follows fixed child positions from the part's shape to the texture holder, the first
			// entry of node array 5; the texture branch below uses the same path.
			X3DNode tsh = getShape( this.bauteil[aktbauteil], this.scene).getNode(0).getNode(1);
			X3DNode shape = tsh.getNodeArray(5)[0];
			this.texture = DeprecatedStaticAccess.loadImage("");
			shape.getField(0).set(this.texture);

			// Clearing the flag lets inport 5 colour this part again, and the pulse requests a
			// colour set refresh.
			this.istTextur[aktbauteil] = 0;

			sendPulse("Aktualisiere Farbset");

		}

		else
		{
			X3DNode ts = getShape( this.bauteil[aktbauteil], this.scene ).getNode(0);
			X3DNode tsh = ts.getNode(1);
			X3DNode shape = tsh.getNodeArray(5)[0];
			// The file name is resolved against the stored base path.
			this.texture = DeprecatedStaticAccess.loadImage ( this.path + texfile );

			shape.getField(0).set(this.texture);

			ts.getNode(0);

			// Marks the part textured, so inport 5 colour changes are ignored for it until a
			// delete or a scene change.
			this.istTextur[aktbauteil] = 1;
		}

	}

	/**
	 * Loads the image named by value as given, without the base path, and puts it on the first
	 * texture holder of the shape found under the name Dach.
	 */
	public void inport_Dachziegel_setzen( String value)
	{
		if (this.debug==1) System.out.println("Interact3D - inport_Dachziegel_setzen...");

		X3DNode tsd = getShape( "Dach",this.scene ).getNode(0).getNode(1);
		X3DNode shadshape = tsd.getNodeArray(5)[0];
		this.texture = DeprecatedStaticAccess.loadImage ( value );
		shadshape.getField(0).set(this.texture);
	}

	public void inport_Bauteilausblender( double bauteil, double status )
	{
		if (this.debug==1) System.out.println("Interact3D - inport_Bauteilausblender...");

		// Only the exact values 0.0 and 1.0 act, writing false or true into field 5 of the part's
		// shape; any other status leaves it unchanged. The part number is truncated, so 2.9
		// addresses part 2.
		if (status==0.0) getShape( this.bauteil[(int)bauteil], this.scene ).getField(5).set(false);
		if (status==1.0) getShape( this.bauteil[(int)bauteil], this.scene ).getField(5).set(true);
	}

	public void inport_Bauteilfarbwechsler( double bauteil, double farbe )
	{
		if (this.debug==1) System.out.println("Interact3D - inport_Bauteilfarbwechsler...");

		// Builds the part names first if presentation start has not done so yet.
		if (startcount==0) start();

		X3DNode ts = getShape( this.bauteil[(int)bauteil], this.scene ).getNode(0).getNode(0);

		// Writes the colour, truncated to int, into field 1 of the node two levels below the
		// shape, unless the part carries a texture.
		if (this.istTextur[(int)bauteil]!=1) ts.getField(1).set( (int)farbe );
	}

	
	/*************************************************************************
	* Setzt die Transparenz von Landschaft, Baum und Dach
	*************************************************************************/
	public void textureOpacity_Landschaft( double opacity )
	{
		if (this.debug==1) System.out.println("Interact3D - inport_textureOpacity_Landschaft...");

		// Maps the light level to opacity: 0.7 and above become 1.0, lower levels are raised by
		// 0.3, so 0.5 gives 0.8 and 0 gives 0.3.
		double temp=opacity;
		if (temp>=0.7)temp = 1.0;
		else temp += 0.3;

		// The same value goes to field 7 of the first node below each of the three named shapes.
		X3DNode ts = getShape( "Landschaft", this.scene ).getNode(0).getNode(0);
		X3DNode baum = getShape( "Baum", this.scene ).getNode(0).getNode(0);
		X3DNode dach = getShape( "Dach", this.scene ).getNode(0).getNode(0);

		ts.getField(7).set(temp);
		baum.getField(7).set(temp);
		dach.getField(7).set(temp);
	}


	/*************************************************************************
	 Verarbeite Events - Inport Kamerasteuerung
	 *************************************************************************/
	public void inport_Kamerasteuerung( double kamera )
	{
		if (this.debug==1) System.out.println("Interact3D - Kamerasteuerung gewählt...");

		// Command codes: 0 re-activates the current camera, 1 and 2 rotate about the y axis by
		// -0.05 and 0.05, 3 and 4 about the x axis by 0.05 and -0.05, 5 raises field 0 of the
		// current camera by 0.005, and 7 switches camera. Any other code, 6 included, does
		// nothing.
		if (kamera==0.0) this.scene.getNode("Kamera0"+this.camcount).getField(6).set(true);  // Aktuelle Kamera aktivieren
                
		if (kamera==1.0) this.scene.viewpointRotN(0.0f,1.0f,0.0f,-0.05f); // Kamera Drehen (rechts/links)
		if (kamera==2.0) this.scene.viewpointRotN(0.0f,1.0f,0.0f,0.05f); // Kamera Drehen (rechts/links)
		if (kamera==3.0) this.scene.viewpointRotN(1.0f,0.0f,0.0f,0.05f); // Kamera Drehen (hoch/runter)
		if (kamera==4.0) this.scene.viewpointRotN(1.0f,0.0f,0.0f,-0.05f); // Kamera Drehen (hoch/runter)

		if (kamera==5.0) // Kamera Zoomen
		{
			X3DNode camnode = this.scene.getNode("Kamera0"+this.camcount);
			float camfloat = camnode.getField(0).getFloat();
			camnode.getField(0).set(camfloat+0.005);
		}

		if (kamera==7.0)
		{
			// Cycles 0, 1, 2, 3 and back to 0.
			if (this.camcount==3) this.camcount = 0;
			else this.camcount++;

			// Camera 1 sends the animation start pulse and every other camera sends the stop
			// pulse, so the animation runs only while camera 1 is selected.
			this.scene.getNode("Kamera0"+this.camcount).getField(6).set(true); // Naechste Kamera aktivieren

			// Animation starten/stoppen
			if (this.camcount==1) sendPulse("Starte Animation-Progress");
			else sendPulse("Stoppe Animation");
		}
	}


	/*************************************************************************
	 Verarbeite Events - Play_Animation
	 *************************************************************************/
	public void inport_Play_Animation( double zustand)
	{
		if (this.debug==1) System.out.println("Interact3D - inport_Play_Animation...");

		// Passes the state value straight into field 6 of the node Kamera01-TIMER.
		this.scene.getNode("Kamera01-TIMER").getField(6).set( zustand );
	}

	/*************************************************************************
	* Verarbeite Events - inport initialisiere_Scenenwechsel
	 *************************************************************************/
	public void inport_initialisiere_Scenenwechsel( double aktscene )
	{
		if (this.debug==1) System.out.println("Interact3D - inport_initialisiere_Scenenwechsel...");

		// Wenn animiert wird...
		if (this.camcount==1) sendPulse("Stoppe Animation");

		// Kameracount zurueckstellen
		this.camcount=0;

		// Beim Scene-Wechsel soll das Ladeobjekt eingeblendet werden.
		sendNumber("Lade_Anzeige", 1.0 );
		// The number is truncated and stored. With lade at 10, frame() loads the scene on the
		// eighth following frame and sends Lade_Anzeige 2.0 on the ninth.
		this.loadsc = (int)aktscene;
		this.lade = 10;
	}

	/*************************************************************************
	* Verarbeite Events - inport_Scenenwechsel
	 *************************************************************************/
	public void Scenenwechsel( int aktscene )
	{
		if (this.debug==1) System.out.println("Interact3D - Scenenwechsel...");

		String sc = "";

		// Positive numbers load an object scene from a numbered folder under the base path, so 3
		// gives objekt-03/objekt-03.w3f and 12 gives objekt-12/objekt-12.w3f. Zero or negative
		// returns to the selection scene, loaded by its bare name without the base path.
		if (aktscene>0 )
		{
			this.aktscene=aktscene;

			if(this.aktscene<10) sc = "objekt-0"+this.aktscene+"/objekt-0"+this.aktscene+".w3f";
			else sc = "objekt-"+this.aktscene+"/objekt-"+this.aktscene+".w3f";

			this.scene = DeprecatedStaticAccess.loadScene ( this.path + sc );
			// Registers the new scene under the shared name; scene already points at it, so later
			// handlers edit the new scene.
			DeprecatedStaticAccess.replaceScene( this.name3Dscene , scene );

			// Aktualisiere das Farbset des geladenen Objekt
			sendNumber("Scenenwechsel Aktualisiere Sets", this.aktscene );
		}

		else
		{
			this.scene = DeprecatedStaticAccess.loadScene ( "auswahl.w3f" );

			DeprecatedStaticAccess.replaceScene( this.name3Dscene , this.scene );

			// Frame-Events fuer das Auswahlmenue aktivieren
			start_Auswahlmenu();

			this.aktscene = 0;
		}

		// Zurueckstellen des Helligkeitsreglers NACH dem Laden von Objekt oder Eingangsmenü
		sendNumber("Setze Lichtregler zurück",70.0);

		// Zurueckstellen der Hintergrundfarbe
		sendText("Setze Himmelfarbe","#6190B4");

		// Boolesche Pruefung der Bauteiltexturen initialisieren
		for (int i=0;i<=20;i++) this.istTextur[i]=0;
	}



	/***********************************************************
	Verarbeite Daten vom Kontrolle-Panel (der Inport steuerung und 
	   der Licht-Helligkeitsregler)
	***********************************************************/
	public void inport_Headlight_intensity( double value )
	{ 
			// The input is a percentage, so 70 becomes 0.7, which is written to field 3 of node 4
			// of the scene.
			double headValue = value / 100;

			if (this.debug==1) System.out.println("Interact3D - inport_Headlight_intensity...");

			this.scene.getNode(4).getField(3).set(headValue);

			// Derives a sky colour from the level. With 0.5 the channels are 125-78 = 47, 125-31 =
			// 94 and 125+5 = 130, giving #2f5e82. Negative channels are clamped to 0, so 0.2 gives
			// red 0.
			int rvalue = (int)(headValue*250 - 78);
			int gvalue = (int)(headValue*250 - 31);
			int bvalue = (int)(headValue*250 - -5);

			if (rvalue<0) rvalue=0;
			if (gvalue<0) gvalue=0;
			if (bvalue<0) bvalue=0;

			// Below 0.7 the computed colour is sent; from 0.7 up the fixed default colour is used,
			// the same one Scenenwechsel sends, and its reset value 70 lands in that branch.
			if (headValue<0.7)
			{
				// Erstelle Hexwerte und setze diese neue Farbe an den Himmelhintergrund
				String color = macheHex(rvalue,gvalue,bvalue);
 	 			sendText("Setze Himmelfarbe",color ); 
			}
			else sendText("Setze Himmelfarbe","#6190B4");

			// Terrain, Baeume und Dach erhalten eine helligkeitsabhaengige Transparenz.
      		textureOpacity_Landschaft(headValue);
	}               




	/*******************************************************
	 Der Funktion muessen die RGB-Werte uebergeben werden;
	  liefert den Farbwert als Hex-String.
	*******************************************************/
	public String macheHex(int r, int g, int b)
	{
			if (this.debug==1) System.out.println("Interact3D - macheHex...");

			// Each channel becomes lower-case hex padded to two digits, so 5, 94, 130 gives
			// #055e82.
			String rs = Integer.toHexString(r);
			if (rs.length()==1) rs="0"+rs;
			String gs = Integer.toHexString(g);
			if (gs.length()==1) gs="0"+gs;
			String bs = Integer.toHexString(b);
			if (bs.length()==1) bs="0"+bs;

			return "#"+rs+gs+bs;
	}




	/*******************************************************
	* Start_Auswahlmenu
	*******************************************************/
	public void start_Auswahlmenu()
	{
		// Also called by Scenenwechsel after returning to the selection scene.
		if (this.debug==1) System.out.println("Interact3D - start_Auswahlmenu...");

			// Frame-Events aktivieren
          	_enableSysEv(FRAME);
	}
	
	/*******************************************************
	 Gibt zwei Werte aus den Texturdaten von Bauteil_01 aus
	*******************************************************/	
	public void inport_Set_UVW_Koordinaten()
	{

		// Walks fixed child positions under the shape named Bauteil_01 to a float array field and
		// prints its first two entries; nothing in the scene is changed.
		float[] uv = getShape( "Bauteil_01", this.scene ).getNode( 0 ).getNode( 2 ).getNodeArray( 0 )[ 0 ].getField(2).getFloatArray();

		System.out.println("ScaleX: "+uv[0]);
		System.out.println("ScaleY: "+uv[1]);

	}

	public void frame()
	{
		if (this.debug==1) System.out.println("Frames ist AN....."+this.frames);

		// The counter only grows, so the frame-rate log goes out once, on the 50th frame event.
		this.frames++;

		if (this.frames==50) 
		{
			sendText("toLog_Framerate","Start-Framerate ist: "+getCore().getFps());
		}

		// Feeds the running count to one of two outports, depending on whether the selection
		// screen (aktscene 0) or an object scene is loaded.
		if ( this.aktscene==0 ) sendNumber("frame_count", this.frames);
		else sendNumber("frame_count_load", this.frames);

		
		// Verwaltungswerte LadeAnzeige
		if ( this.lade>0 )
		{
			this.lade--;

			// The scene loads when the countdown reaches 2, and Lade_Anzeige 2.0 follows one frame
			// later at 1. A new inport 8 request during the countdown restarts it at 10.
			if (this.lade==2)
			{
				Scenenwechsel( this.loadsc );
			}

			if (this.lade==1) sendNumber("Lade_Anzeige", 2.0 );
		}
	}
	

/*************************************************************************
	* METHODEN:
*************************************************************************/

	// Hilfsmethode um einen Shape-Knoten (Typ 39) anhand seines Namens zu lokalisieren
	private X3DNode getShape(String name, X3DNode startNode)
	{
		if (this.debug==1) System.out.println("Interact3D - getShape...");

		// Returns the named node itself if it has type 39, otherwise its first direct child of
		// that type, or null if neither matches; deeper descendants are not searched.
		X3DNode node = startNode.getNode( name );

		int type = node.type;

		if ( type == 39 )
			return node;
		else
		{
			X3DNode[] nodes = node.getChildren();

			for ( int i = 0; i < nodes.length; i++ )
				if ( nodes[i].type == 39 )
					return nodes[i];
		}

		return null;
	}


	// Sucht TouchSensor (Typ 49) in einem Node oder dessen direkten Kindern
	private X3DNode getTouchSensor(X3DNode head)
	{
		if (this.debug==1) System.out.println("Interact3D - getTouchSensor...");


		X3DNode[] nodes;

		if ( head.type == 39 )
			head = head.getParent();

		nodes = head.getChildren();

		for ( int i = 0; i < nodes.length; i++ )
			if ( nodes[i].type == 49 )
				return nodes[i];

		return null;
	}

}
