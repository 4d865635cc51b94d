// Stand-in for the 3D renderer's scene graph (not the renderer itself), used so that
// Interact3DWob runs: a static registry of running scenes by name, a tiny text scene loader
// and an image loader.
package wobs.scene3d.player;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public final class DeprecatedStaticAccess
{
	private static final Map<String, X3DScene> running = new HashMap<>();

	private DeprecatedStaticAccess() {}

	/** The scene registered under name, or null if none is. */
	public static synchronized X3DScene getRunningScene(String name)
	{
		return running.get(name);
	}

	/** Registers scene under name, replacing any scene registered there before. */
	public static synchronized void replaceScene(String name, X3DScene scene)
	{
		running.put(name, scene);
	}

	/** Reads the image at name (URL or file), or returns null if there is none or it cannot be read. */
	public static Image loadImage(String name)
	{
		try (InputStream in = open(name))
		{
			return in == null ? null : ImageIO.read(in);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Builds a scene from the text description at name (URL or file), or an empty root scene if
	 * there is none or it cannot be read. One node per line, nested by indentation:
	 * "[slot] type DEF index=value ..." where the optional [slot] puts the node into the parent's
	 * node-array field slot instead of its children, DEF is an optional name, and each value is
	 * true/false, comma-separated numbers (a float array) or text. Blank lines and # lines are skipped.
	 */
	public static X3DScene loadScene(String name)
	{
		X3DScene scene = new X3DScene();
		try (InputStream in = open(name))
		{
			if (in == null) return scene;
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			Deque<Object[]> stack = new ArrayDeque<>();   // {indent, node}
			stack.push(new Object[] { -1, scene });
			for (String line; (line = r.readLine()) != null; )
			{
				String t = line.trim();
				if (t.isEmpty() || t.startsWith("#")) continue;
				int indent = line.indexOf(t.charAt(0));
				while ((Integer) stack.peek()[0] >= indent) stack.pop();
				X3DNode parent = (X3DNode) stack.peek()[1];
				stack.push(new Object[] { indent, parseNode(t, parent) });
			}
		}
		catch (Exception e)
		{
			System.out.println("X3D stand-in: cannot load scene " + name + ": " + e);
		}
		return scene;
	}

	private static X3DNode parseNode(String line, X3DNode parent)
	{
		String[] tok = line.split("\\s+");
		int i = 0, slot = -1;
		if (tok[i].startsWith("[")) slot = Integer.parseInt(tok[i++].replaceAll("[\\[\\]]", ""));
		int type = Integer.parseInt(tok[i++]);
		String def = (i < tok.length && !tok[i].contains("=")) ? tok[i++] : null;
		X3DNode node = new X3DNode(type, def);
		for (; i < tok.length; i++)
		{
			int eq = tok[i].indexOf('=');
			node.getField(Integer.parseInt(tok[i].substring(0, eq))).set(parseValue(tok[i].substring(eq + 1)));
		}
		return slot < 0 ? parent.addChild(node) : parent.addToField(slot, node);
	}

	private static Object parseValue(String v)
	{
		if (v.equals("true") || v.equals("false")) return Boolean.valueOf(v);
		try
		{
			String[] p = v.split(",");
			float[] f = new float[p.length];
			for (int k = 0; k < p.length; k++) f[k] = Float.parseFloat(p[k]);
			return f;
		}
		catch (NumberFormatException e)
		{
			return v;
		}
	}

	/** Opens name as a URL if it has a scheme, else as an existing file; null if neither works. */
	private static InputStream open(String name) throws Exception
	{
		if (name == null || name.isEmpty()) return null;
		if (name.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*")) return new URL(name).openStream();
		File f = new File(name);
		return f.isFile() ? new java.io.FileInputStream(f) : null;
	}
}
