/*
 * Stand-in for the framework's runtime permissions object: the app only creates one.
 */
package anywheresoftware.b4a.objects;

public class RuntimePermissions {
}
