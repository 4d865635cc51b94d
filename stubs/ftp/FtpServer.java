/*
 * Stand-in for the FTP server that the order form (JavaWob507610744) and the colour set store
 * (JavaWob32727561) upload their texts to: not a real FTP server. It takes any login, changes into
 * folders under its root, offers passive data connections on this machine and stores what STOR
 * sends as a file; every other command is answered with success and does nothing.
 * Start: java -cp target/classes ftp.FtpServer PORT ROOT
 */
package ftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FtpServer implements Runnable {

	private final Socket control;
	private final File root;

	private FtpServer( Socket control, File root ) {
		this.control = control;
		this.root = root;
	}

	public static void main( String[] args ) throws IOException {
		File root = new File( args[ 1 ] );
		try ( ServerSocket server = new ServerSocket( Integer.parseInt( args[ 0 ] ), 50, InetAddress.getLoopbackAddress() ) ) {
			while ( true )
				new Thread( new FtpServer( server.accept(), root ) ).start();
		}
	}

	public void run() {
		try ( Socket s = control; BufferedReader in = new BufferedReader( new InputStreamReader( s.getInputStream(), "UTF-8" ) );
		    PrintWriter out = new PrintWriter( s.getOutputStream(), true ) ) {
			File dir = root;
			ServerSocket passive = null;
			out.print( "220 ready\r\n" );
			out.flush();
			for ( String line; ( line = in.readLine() ) != null; ) {
				String cmd = line.split( " " )[ 0 ].toUpperCase(), arg = line.substring( cmd.length() ).trim();
				String reply = "200 ok";
				if ( cmd.equals( "USER" ) )
					reply = "331 password";
				else if ( cmd.equals( "PASS" ) )
					reply = "230 logged in";
				else if ( cmd.equals( "CWD" ) ) {
					dir = arg.startsWith( "/" ) ? new File( root, arg ) : new File( dir, arg );
					dir.mkdirs();
					reply = "250 ok";
				} else if ( cmd.equals( "EPSV" ) && arg.isEmpty() || cmd.equals( "PASV" ) ) {
					passive = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() );
					int p = passive.getLocalPort();
					reply = cmd.equals( "EPSV" ) ? "229 passive (|||" + p + "|)" : "227 passive (127,0,0,1," + p / 256 + "," + p % 256 + ")";
				} else if ( cmd.equals( "STOR" ) && passive != null ) {
					out.print( "150 sending\r\n" );
					out.flush();
					try ( ServerSocket ps = passive; Socket data = ps.accept() ) {
						Files.copy( data.getInputStream(), new File( dir, arg ).toPath(), StandardCopyOption.REPLACE_EXISTING );
					}
					passive = null;
					reply = "226 stored";
				} else if ( cmd.equals( "QUIT" ) ) {
					out.print( "221 bye\r\n" );
					break;
				}
				out.print( reply + "\r\n" );
				out.flush();
			}
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}
}
