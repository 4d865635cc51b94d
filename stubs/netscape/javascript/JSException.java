/* Stand-in for the browser bridge's exception; see JSObject. */
package netscape.javascript;

public class JSException extends RuntimeException {
}
