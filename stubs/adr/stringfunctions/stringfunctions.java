/*
 * Stand-in for a string-functions library written in the framework: 1-based text pieces and
 * positions.
 */
package adr.stringfunctions;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class stringfunctions {
    public String _initialize(BA ba) {
        return "";
    }

    /** The middle of text: length characters from the 1-based start, stopping at the end. */
    public String _mid(String text, int start, int length) {
        int begin = Math.min(start - 1, text.length());
        return text.substring(begin, Math.min(begin + length, text.length()));
    }

    /** The rest of text from the 1-based start. */
    public String _midtoend(String text, int start) {
        return text.substring(start - 1);
    }

    /** The first n characters of text. */
    public String _left(String text, int n) {
        return text.substring(0, Math.min(n, text.length()));
    }

    /** The 1-based position of search in text, -1 when absent. */
    public int _instring(String text, String search) {
        int i = text.indexOf(search);
        return i == -1 ? -1 : i + 1;
    }

    /** The pieces of text between the separators (the separator taken literally). */
    public List _split(String text, String separator) {
        List pieces = new List();
        pieces.Initialize();
        int from = 0;
        int at;
        while ((at = text.indexOf(separator, from)) != -1) {
            pieces.Add(text.substring(from, at));
            from = at + separator.length();
        }
        pieces.Add(text.substring(from));
        return pieces;
    }
}
