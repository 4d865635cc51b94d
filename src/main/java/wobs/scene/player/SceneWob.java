package wobs.scene.player;

import com.galnotec.player.Resource;
import com.galnotec.player.WfGraphics;
import com.galnotec.player.WfImage;
import com.galnotec.player.Wob;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * The stage: the root of the wob tree. It owns the stage image that the display shows, collects the
 * areas that wobs mark for drawing, draws them each frame and hands them on as the display's update areas.
 * Its own data: background colour (int RGB), background image resource (UTF, "" for none).
 */
public class SceneWob extends Wob {

	private int background;
	private String image = "";
	private WfImage stage;
	private final Vector dirtyAreas = new Vector();
	private final Vector updateAreas = new Vector();

	public void readData( DataInputStream in ) {
		try {
			background = in.readInt();
			image = in.readUTF();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public void paint( Graphics g ) {
		Resource resource = image.length() == 0 ? null : getResource( image );
		if ( resource != null )
			( ( WfGraphics )g ).drawWfImage( resource.getWfImage(), 0, 0 );
	}

	public WfImage getStageImage() {
		if ( stage == null )
			stage = new WfImage( bounds.width, bounds.height, 1 );
		return stage;
	}

	public Vector getUpdateAreas() {
		return updateAreas;
	}

	public void _updateArea( Rectangle area, Wob source ) {
		Rectangle r = area.intersection( new Rectangle( 0, 0, bounds.width, bounds.height ) );
		if ( r.isEmpty() )
			return;
		synchronized ( dirtyAreas ) {
			// overlapping areas are joined, so that no pixel is drawn twice in a frame
			for ( int i = dirtyAreas.size() - 1; i >= 0; i-- )
				if ( r.intersects( ( Rectangle )dirtyAreas.elementAt( i ) ) ) {
					r = r.union( ( Rectangle )dirtyAreas.elementAt( i ) );
					dirtyAreas.removeElementAt( i );
				}
			dirtyAreas.addElement( r );
		}
	}

	/** Draws the marked areas: background first, then the wobs from the bottom up. */
	public void render() {
		Vector clips;
		synchronized ( dirtyAreas ) {
			if ( dirtyAreas.isEmpty() )
				return;
			clips = ( Vector )dirtyAreas.clone();
			dirtyAreas.removeAllElements();
		}
		int[] pixels = getStageImage().getPixels();
		for ( int i = 0; i < clips.size(); i++ ) {
			Rectangle r = ( Rectangle )clips.elementAt( i );
			for ( int y = r.y; y < r.y + r.height; y++ )
				java.util.Arrays.fill( pixels, y * bounds.width + r.x, y * bounds.width + r.x + r.width, background | 0xFF000000 );
		}
		_paintTree( stage, clips );
		for ( int i = 0; i < clips.size(); i++ )
			updateAreas.addElement( clips.elementAt( i ) );
	}
}
