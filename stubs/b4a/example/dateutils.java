/*
 * Stand-in for a date-utilities library written in the framework; the app only runs its
 * process globals.
 */
package b4a.example;

public class dateutils {
    public static String _process_globals() {
        return "";
    }
}
