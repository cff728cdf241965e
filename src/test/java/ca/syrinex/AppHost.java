package ca.syrinex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/** Plays Android's part for the tests: a new process, started activities, the looper, the menu. */
final class AppHost {
    private static final Class<?>[] MODULES = {main.class, lstspeech.class, affichespeech.class, moditimer.class,
            starter.class, jelocalise.class, statemanager.class, splash.class, apropos.class,
            httputils2service.class, dbutils.class, xuiviewsutils.class};
    private static HashMap<Field, Object> firstValues;

    private AppHost() {
    }

    /** Gives the app's modules the static state of a process that has just started. */
    static void newProcess() throws Exception {
        if (firstValues == null) {
            firstValues = new HashMap<>();
            for (Class<?> module : MODULES)
                for (Field f : module.getDeclaredFields())
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        firstValues.put(f, f.get(null));
                    }
        }
        for (java.util.Map.Entry<Field, Object> e : firstValues.entrySet())
            e.getKey().set(null, e.getValue());
    }

    /** Runs the main looper for a while, as the screen settles. */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static void settle() {
        settle(100);
    }

    /** Changes the app's speeches.db from outside, as another writer of the file would. */
    static void execute(String sql) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getFilesDir() + "/speeches.db", null, 0)) {
            db.execSQL(sql);
        }
    }

    /** Android starts an activity the way the launcher does. */
    static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c;
    }

    /** The first start: main, then the splash screen main opens, closed again. */
    static ActivityController<main> startMain() {
        ActivityController<main> c = launch(main.class, null);
        Intent next = nextStarted();
        if (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(splash.class.getName())) {
            ActivityController<splash> s = launch(splash.class, next);
            s.pause().stop().destroy();
            c.resume();
            settle();
        }
        return c;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the app asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> startNext(Class<T> cls) {
        Intent next = nextStarted();
        if (next == null || !next.getComponent().getClassName().equals(cls.getName()))
            throw new AssertionError("expected a start of " + cls.getName() + ", got " + next);
        return launch(cls, next);
    }

    /** A user's choice of the toolbar menu item of that title. */
    static void clickMenu(Activity activity, String title) {
        Toolbar toolbar = find(activity, Toolbar.class);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                ((MenuItemImpl) item).invoke();
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** A user's click on the view of that id. */
    static void click(Activity activity, String id) {
        view(activity, id).performClick();
        settle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity activity, String id) {
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        View v = activity.findViewById(resId);
        if (v == null)
            throw new AssertionError("no view " + id);
        return (T) v;
    }

    /** The text a user reads in the view of that id. */
    static String text(Activity activity, String id) {
        return AppHost.<android.widget.TextView>view(activity, id).getText().toString();
    }

    static <T extends View> T find(Activity activity, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> void collect(View v, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(v))
            found.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), type, found);
    }
}
