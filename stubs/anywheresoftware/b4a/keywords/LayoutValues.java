/*
 * Stand-in for the framework's layout values: the size and scale of a loaded layout.
 */
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public int Width;
    public int Height;
    public float Scale;
}
