/*
 * Builds wob trees for the tests and serialises them in the layout the player reads. Nodes are
 * created through root.add and receive their indices in creation order in the shared nodes list.
 * wire() records a connection from one of a node's out-ports to an in-port of another node by that
 * node's index. stream() writes a header, every node's class name in index order, and then the
 * tree recursively from root. pack() zips that stream with the resources, and writeTo stores the
 * zip next to a settings file.
 */
package com.galnotec.player;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes content packs for the tests: a zip whose entry "" is the content stream, beside the listed resources. */
public class ContentWriter {

	/**
	 * Writes a wob's own data, which must be in the order that wob's readData reads it.
	 */
	public interface Data {
		void write( DataOutputStream out ) throws IOException;
	}

	/**
	 * An inner class, so that constructing a node appends it to the outer writer's nodes list and
	 * its index is its position there.
	 */
	public class Node {
		final int index;
		final Class<?> type;
		final int[] bounds;
		final Data data;
		final List<Node> children = new ArrayList<>();
		final List<int[]> wires = new ArrayList<>();

		Node( Class<?> type, int[] bounds, Data data ) {
			this.index = nodes.size();
			this.type = type;
			this.bounds = bounds;
			this.data = data;
			nodes.add( this );
		}

		public Node add( Class<?> type, int x, int y, int w, int h, Data data ) {
			Node child = new Node( type, new int[] { x, y, w, h }, data );
			children.add( child );
			return child;
		}

		public Node wire( int outPort, Node to, int inPort ) {
			// Stores the out-port, the target's index and the in-port; returning this allows
			// several wires to be chained on one node.
			wires.add( new int[] { outPort, to.index, inPort } );
			return this;
		}
	}

	final List<Node> nodes = new ArrayList<>();
	public String licenseText = "";
	public boolean tryout;
	public int licenseType = 1;
	public final List<String> resourceNames = new ArrayList<>();
	public final List<byte[]> resourceData = new ArrayList<>();
	public final Node root;

	public ContentWriter( int width, int height, int background, String image ) {
		// The root's data matches SceneWob.readData: the background int first, then the image
		// name.
		root = new Node( wobs.scene.player.SceneWob.class, new int[] { 0, 0, width, height },
		    out -> { out.writeInt( background ); out.writeUTF( image ); } );
	}

	/** The index of the wob that the first wire of the first wob of this type leads to. */
	public int target( Class<?> type ) {
		// Throws if no node has this type or if that node has no wires.
		return nodes.stream().filter( n -> n.type == type ).findFirst().get().wires.get( 0 )[ 1 ];
	}

	public byte[] stream() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( bytes );
		out.writeUTF( "1" );
		out.writeUTF( licenseText );
		out.writeBoolean( tryout );
		out.writeBoolean( false );
		out.writeByte( licenseType );
		out.writeShort( resourceNames.size() );
		for ( String name : resourceNames )
			out.writeUTF( name );
		out.writeLong( 20 );
		out.writeInt( nodes.size() );
		// Class names are written in index order, so entry i names the class of node i.
		for ( Node n : nodes )
			out.writeUTF( n.type.getName() );
		writeNode( out, root );
		// The trailing boolean is written only for a tryout stream.
		if ( tryout )
			out.writeBoolean( true );
		return bytes.toByteArray();
	}

	private void writeNode( DataOutputStream out, Node n ) throws IOException {
		out.writeInt( n.index + 100 );
		for ( int b : n.bounds )
			out.writeInt( b );
		// A node without data writes nothing between its bounds and its child count.
		if ( n.data != null )
			n.data.write( out );
		out.writeShort( n.children.size() );
		for ( Node c : n.children ) {
			// Each child's index is written before the child's own record, and that record repeats
			// the index with 100 added.
			out.writeInt( c.index );
			writeNode( out, c );
		}
		out.writeShort( n.wires.size() );
		for ( int[] w : n.wires ) {
			out.writeShort( w[ 0 ] );
			out.writeInt( w[ 1 ] );
			out.writeShort( w[ 2 ] );
		}
	}

	public byte[] pack( byte[] stream ) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the zip writes its central directory, which must happen before the bytes are
		// taken.
		try ( ZipOutputStream zip = new ZipOutputStream( bytes ) ) {
			zip.putNextEntry( new ZipEntry( "" ) );
			zip.write( stream );
			for ( int i = 0; i < resourceNames.size(); i++ ) {
				// resourceNames and resourceData are parallel lists, so they must have the same
				// length.
				zip.putNextEntry( new ZipEntry( resourceNames.get( i ) ) );
				zip.write( resourceData.get( i ) );
			}
		}
		return bytes.toByteArray();
	}

	/** Writes the pack and, beside it, the player settings file (the key "" holds the scene size). */
	public File writeTo( File folder, byte[] pack, int size ) throws IOException {
		folder.mkdirs();
		File content = new File( folder, "content.wfp" );
		try ( FileOutputStream out = new FileOutputStream( content ) ) {
			out.write( pack );
		}
		// The settings file is named after ComponentPlayer's simple name and holds a single line,
		// "=" followed by the size.
		try ( FileOutputStream out = new FileOutputStream( new File( folder, ComponentPlayer.class.getSimpleName() ) ) ) {
			out.write( ( "=" + size + "\n" ).getBytes() );
		}
		return content;
	}
}
