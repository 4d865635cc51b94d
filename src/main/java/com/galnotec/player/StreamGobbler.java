package com.galnotec.player;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Copies a child process's output stream, line by line and with a prefix, to this process's output. */
public class StreamGobbler extends Thread {

	private final InputStream in;
	private final String prefix;

	public StreamGobbler( InputStream in, String prefix ) {
		this.in = in;
		this.prefix = prefix;
	}

	public void run() {
		try {
			BufferedReader reader = new BufferedReader( new InputStreamReader( in ) );
			for ( String line = reader.readLine(); line != null; line = reader.readLine() )
				System.out.println( prefix + line );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
