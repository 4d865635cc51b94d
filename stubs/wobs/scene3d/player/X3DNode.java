// Stand-in for the 3D renderer's scene graph (not the renderer itself), used so that
// Interact3DWob runs: a node with an int type code, an optional DEF name, a parent, ordered
// children and numbered fields whose values can be written and read back.
package wobs.scene3d.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class X3DNode
{
	/** Node type code, e.g. 39 for a shape and 49 for a touch sensor. */
	public int type;

	private final String def;
	private X3DNode parent;
	private final List<X3DNode> children = new ArrayList<>();
	private final List<Field> fields = new ArrayList<>();

	public X3DNode(int type, String def)
	{
		this.type = type;
		this.def = def;
	}

	/** Appends child to this node's children and makes this node its parent. */
	public X3DNode addChild(X3DNode child)
	{
		child.parent = this;
		children.add(child);
		return child;
	}

	/** Appends node to the node array held by field index and makes this node its parent. */
	public X3DNode addToField(int index, X3DNode node)
	{
		X3DNode[] old = getNodeArray(index);
		X3DNode[] now = Arrays.copyOf(old, old.length + 1);
		now[old.length] = node;
		node.parent = this;
		getField(index).set(now);
		return node;
	}

	public X3DNode getParent()
	{
		return parent;
	}

	public X3DNode[] getChildren()
	{
		return children.toArray(new X3DNode[0]);
	}

	/** Child at index; throws IndexOutOfBoundsException if there is none. */
	public X3DNode getNode(int index)
	{
		return children.get(index);
	}

	/** This node or the first node below it (depth first, children and node-array fields) with that DEF name, or null. */
	public X3DNode getNode(String name)
	{
		if (name.equals(def)) return this;
		for (X3DNode c : children)
		{
			X3DNode n = c.getNode(name);
			if (n != null) return n;
		}
		for (Field f : fields)
			if (f.value instanceof X3DNode[])
				for (X3DNode c : (X3DNode[]) f.value)
				{
					X3DNode n = c.getNode(name);
					if (n != null) return n;
				}
		return null;
	}

	/** Field at index; fields are created empty on first access so that writes are kept. */
	public Field getField(int index)
	{
		while (fields.size() <= index) fields.add(new Field());
		return fields.get(index);
	}

	/** Node array held by field index, or an empty array if the field holds none. */
	public X3DNode[] getNodeArray(int index)
	{
		Object v = getField(index).value;
		return v instanceof X3DNode[] ? (X3DNode[]) v : new X3DNode[0];
	}

	/** One numbered field value of a node (boolean, number, float array, image, node array ...). */
	public static final class Field
	{
		private Object value;

		public void set(Object value)
		{
			this.value = value;
		}

		public Object get()
		{
			return value;
		}

		/** The value as float: a number, or the first entry of a float array; 0 if unset. */
		public float getFloat()
		{
			if (value instanceof Number) return ((Number) value).floatValue();
			if (value instanceof float[] && ((float[]) value).length > 0) return ((float[]) value)[0];
			return 0f;
		}

		/** The stored float array itself, or null if the field holds none. */
		public float[] getFloatArray()
		{
			return value instanceof float[] ? (float[]) value : null;
		}
	}
}
