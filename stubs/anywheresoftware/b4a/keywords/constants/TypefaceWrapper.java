/*
 * Stand-in for the framework's typeface wrapper: the app only creates one.
 */
package anywheresoftware.b4a.keywords.constants;

public class TypefaceWrapper {
}
