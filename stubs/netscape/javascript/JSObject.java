/*
 * Stand-in for the browser's JavaScript bridge. The JDK 17 module jdk.jsobject no longer has
 * JSObject.getWindow(Applet), which AppletPlayer calls; the build leaves that module out
 * (--limit-modules java.se) and uses this class. Outside a browser there is no window:
 * getWindow throws, as the real bridge does there, and AppletPlayer's own catch handles it.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

	public abstract Object call( String methodName, Object... args ) throws JSException;

	public abstract Object eval( String script ) throws JSException;

	public static JSObject getWindow( Applet applet ) throws JSException {
		throw new JSException();
	}
}
