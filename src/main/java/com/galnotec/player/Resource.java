/*
 * Holds one content resource, whose bytes are read in full from its stream on first need, either
 * by a thread that runs it or by whoever first calls process or getInputStream. Once read it
 * leaves the manager's pending list, and its images are looked up by url through the core's
 * resource manager.
 */
package com.galnotec.player;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/** A named resource of the content; its bytes are read once from its stream, in this or in its own thread. */
public class Resource implements Runnable {

	public byte[] data;
	private final Core core;
	private InputStream in;
	private final ResourceManager manager;
	private final String url;
	private boolean complete;

	protected Resource( Core core, InputStream in, ResourceManager manager, String url ) {
		this.core = core;
		this.in = in;
		this.manager = manager;
		this.url = url;
	}

	/**
	 * Synchronized, so a loading thread and a caller asking at the same moment share one read, and
	 * every later call returns at once.
	 */
	public synchronized void process() {
		if ( complete )
			return;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[ 4096 ];
			for ( int n = in.read( buffer ); n != -1; n = in.read( buffer ) )
				out.write( buffer, 0, n );
			// Closing a ZipInputStream would close the whole archive, so an entry's stream stays
			// open and later entries can still be read.
			if ( !( in instanceof ZipInputStream ) )
				in.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		// After a read error the resource still counts as complete, holding whatever bytes arrived
		// before the failure.
		data = out.toByteArray();
		in = null;
		complete = true;
		manager.pendingResources.removeElement( this );
	}

	public void run() {
		process();
	}

	public boolean isComplete() {
		return complete;
	}

	public InputStream getInputStream() {
		process();
		return new ByteArrayInputStream( data );
	}

	public WfImage getWfImage() {
		return core._getResourceManager().getWFImage( url );
	}

	public Image getImage() {
		return core._getResourceManager().getImage( url );
	}
}
