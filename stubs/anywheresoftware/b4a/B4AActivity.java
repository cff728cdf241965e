/*
 * Stand-in for the framework's activity interface: the activity collects the menu items a layout adds.
 */
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
