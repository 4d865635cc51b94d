package wobs.tchoice.player;

import com.galnotec.player.PlayerEvent;
import com.galnotec.player.Wob;

import java.io.DataInputStream;

import wflet.ComponentInterface;

import wobs.tcombobox.player.TComboBoxWob;
import wobs.tcomponent.player.TComponentWob;

/**
 * A choice of a combo box. Sent from out-port 1 to a combo box's in-port 2 it joins it; in-port 2
 * sends it (once), in-port 3 selects it, in-port 5 removes it. The combo box pulses its out-port 2
 * when it is selected and 3 when it is no longer.
 * Its own data after the component's: send on start (boolean), preferred index (int, -1 for none).
 */
public class TChoiceWob extends TComponentWob implements ComponentInterface {

	private boolean sendOnInit;
	private int index;
	private TComboBoxWob comboBox;

	public void init() {
		enableEvents( PLAYER_EVENT_MASK );
	}

	protected void processPlayerEvent( PlayerEvent e ) {
		if ( sendOnInit )
			send( this, 1 );
		disableEvents( PLAYER_EVENT_MASK );
	}

	public int getIndex() {
		return index;
	}

	public void setTComboBox( TComboBoxWob comboBox ) {
		this.comboBox = comboBox;
	}

	public void processInportEvent( Wob source, int inport ) {
		if ( inport == 2 && comboBox == null )
			send( this, 1 );
		else if ( inport == 3 && comboBox != null ) {
			comboBox.selectChoice( this );
			comboBox.repaint();
		} else if ( inport == 5 && comboBox != null ) {
			comboBox.removeChoice( this );
			comboBox.repaint();
			comboBox = null;
		}
		super.processInportEvent( source, inport );
	}

	public void readData( DataInputStream in ) {
		try {
			super.readData( in );
			sendOnInit = in.readBoolean();
			index = in.readInt();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
