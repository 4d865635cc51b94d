// Stand-in for the 3D renderer's scene graph (not the renderer itself), used so that
// Interact3DWob runs: the root node of a scene, which also keeps the viewpoint rotation.
package wobs.scene3d.player;

public class X3DScene extends X3DNode
{
	/** Current viewpoint rotation as axis x, y, z and angle in radians. */
	private final float[] viewpoint = { 0f, 0f, 1f, 0f };

	public X3DScene()
	{
		super(0, null);
	}

	/**
	 * Turns the viewpoint further by angle radians about the axis x, y, z (normalised here);
	 * the step is applied after the rotation stored so far. A zero axis changes nothing.
	 */
	public void viewpointRotN(float x, float y, float z, float angle)
	{
		double len = Math.sqrt(x * x + y * y + z * z);
		if (len == 0) return;
		double[] a = quat(x / len, y / len, z / len, angle);
		double[] b = quat(viewpoint[0], viewpoint[1], viewpoint[2], viewpoint[3]);
		double w = a[0] * b[0] - a[1] * b[1] - a[2] * b[2] - a[3] * b[3];
		double qx = a[0] * b[1] + a[1] * b[0] + a[2] * b[3] - a[3] * b[2];
		double qy = a[0] * b[2] - a[1] * b[3] + a[2] * b[0] + a[3] * b[1];
		double qz = a[0] * b[3] + a[1] * b[2] - a[2] * b[1] + a[3] * b[0];
		w = Math.max(-1, Math.min(1, w));
		double s = Math.sqrt(1 - w * w);
		viewpoint[3] = (float) (2 * Math.acos(w));
		if (s < 1e-9) { viewpoint[0] = 0f; viewpoint[1] = 0f; viewpoint[2] = 1f; }
		else { viewpoint[0] = (float) (qx / s); viewpoint[1] = (float) (qy / s); viewpoint[2] = (float) (qz / s); }
	}

	/** A copy of the current viewpoint rotation: axis x, y, z and angle. */
	public float[] getViewpointRotation()
	{
		return viewpoint.clone();
	}

	private static double[] quat(double x, double y, double z, double angle)
	{
		double s = Math.sin(angle / 2);
		return new double[] { Math.cos(angle / 2), x * s, y * s, z * s };
	}
}
