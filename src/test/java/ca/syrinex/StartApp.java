/*
 * Runs under Robolectric with native graphics: it calls AppHost.newProcess, gets the main activity
 * from AppHost.startMain, prints its visible views as aligned text rows, then tries to draw the
 * decor view into a PNG. print walks the views depth-first, and hint gives text for empty
 * TextViews.
 */
package ca.syrinex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does and prints main's screen: not a test, run on demand
 * (see the README). It only plays the host's part.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.newProcess();
        main activity = AppHost.startMain().get();
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("\n== ca.syrinex.main ==\n");
        print(root, out);
        System.out.println(out);
        // The PNG step catches every Throwable and prints it, so the text dump above is still
        // printed when drawing fails.
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Screen written to target/main-screen.png");
        } catch (Throwable e) {
            System.out.println("No PNG: " + e);
        }
    }

    private static void print(View v, StringBuilder out) {
        // Views that are invisible or gone are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE)
            return;
        String text = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint, for example "(hint: Name)", or "" when there is
            // no hint.
            text = t.getText().length() > 0 ? t.getText().toString() : hint(t);
        } else if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            StringBuilder items = new StringBuilder();
            // A null adapter leaves the text empty; otherwise the items are joined with " | ".
            for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++)
                items.append(i == 0 ? "" : " | ").append(s.getAdapter().getItem(i));
            text = items.toString();
        } else if (v instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
            // Tags become spaces and runs of whitespace collapse: "<p>Hi</p>\n<b>you</b>" gives
            // "Hi you".
            text = html == null ? "" : html.data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
        // && binds tighter than ||, so a row is printed for an id above 0x7f000000 or for any view
        // that has text.
        if (v.getId() != View.NO_ID && v.getId() > 0x7f000000 || text != null) {
            // Views whose id is at or below 0x7f000000 are printed with "-".
            String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            out.append(String.format("%-16s %-22s %s%n", id, v.getClass().getSimpleName(), text == null ? "" : text));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), out);
    }

    private static String hint(TextView t) {
        return t.getHint() == null ? "" : "(hint: " + t.getHint() + ")";
    }
}
