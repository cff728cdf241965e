/*
 * Stand-in for the framework's message boxes; the app opens none, so there is nothing to dismiss.
 */
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean closeDialogs) {
    }
}
