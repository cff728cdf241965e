/*
 * Checks, under Robolectric, what a user of the search, splash and about screens sees and what the
 * app leaves behind. Each test gets fresh static state from AppHost.newProcess, drives views by
 * their id names, and reads back texts, checked boxes, started intents, toasts and lines logged
 * under the tag B4A. Searches are judged through files in the app's files dir: query() takes the
 * SQL the app wrote to infospartagees.txt, and rows() runs it on speeches.db and returns the
 * sorted first-column values it finds. backFromList replays the lifecycle order Android uses when
 * the list screen opens and closes, and the download test points the JVM's HTTP proxy at a local
 * UpdateServer.
 */
package ca.syrinex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import updateserver.UpdateServer;

/** The jobs of the search screen and of the splash and about screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set only by startServer; stopServer stops it after the test.
     */
    private UpdateServer server;

    @Before
    public void newProcess() throws Exception {
        // Static fields go back to the values AppHost recorded on its first call, so each test
        // starts as a new process.
        AppHost.newProcess();
    }

    @After
    public void stopServer() {
        // System properties are JVM-wide; left set, they would send later tests' HTTP to a stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null)
            server.stop();
    }

    /** The first start builds the database, opens splash and shows the localized form. */
    @Test
    public void firstStartBuildsTheDatabaseAndShowsTheForm() throws Exception {
        // launch rather than startMain, so the splash intent is still the next started activity to
        // check.
        main a = AppHost.launch(main.class, null).get();
        assertEquals(splash.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // The assets give 3 audio rows, 5 quotes and 10 news rows.
        assertEquals("[3, 5, 10]", rows("SELECT count() FROM tblAudios UNION ALL SELECT count() FROM tblQuotes UNION ALL SELECT count() FROM tblNews"));
        // Rows 1, 2 and 4 are the news rows marked as having audio; later tests get them as the
        // audio-only result.
        assertEquals("[1, 2, 4]", rows("SELECT rowid FROM tblNews WHERE avecAudio = 'oui'"));
        // Labels must match the English entries of traductions.json.
        assertEquals(tr("cbET"), AppHost.text(a, "cband"));
        assertEquals(tr("btnRecherche"), AppHost.text(a, "btnrecherche"));
        Toolbar toolbar = AppHost.find(a, Toolbar.class);
        assertEquals(tr("messTitre"), toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(9, toolbar.getMenu().size());
        // The web view's HTML must hold a mark 4000N with N from 1 to 5, the same mark randomQuote
        // extracts.
        assertTrue(html(a).matches("(?s).*4000[1-5] .*"));
        assertEquals(tr("messQuoteAuHasard"), AppHost.text(a, "lblquotehasard"));
        // The author spinner lists its placeholder first, then the three distinct authors in
        // order.
        assertEquals(tr("rechercheAuteur") + " | Amara Velden | Ilse Moravane | Tobias Renquist", authors(a));
        assertTrue(checked(a, "cbentrevues") && checked(a, "cbspeech"));
    }

    /** A later start opens the existing file as it is, without building it again. */
    @Test
    public void laterStartOpensTheExistingFile() throws Exception {
        AppHost.startMain();
        addAuthor();
        // A new process over the same files: the extra row, 11 instead of 10, shows the file was
        // opened, not rebuilt.
        AppHost.newProcess();
        main a = AppHost.startMain().get();
        assertTrue(log().contains("La base existe déjà"));
        assertEquals("[11]", rows("SELECT count() FROM tblNews"));
        assertTrue(authors(a).contains("Zed Marker"));
    }

    /** A search writes both files with its query and opens the list; blanks only start nothing. */
    @Test
    public void searchWritesTheQueryAndOpensTheList() throws Exception {
        main a = AppHost.startMain().get();
        // Three spaces count as empty: no intent starts and the shared file is never written.
        type(a, "edtrechtexte", "   ");
        assertNull(search(a));
        assertFalse(new File(dir(), "infospartagees.txt").exists());
        type(a, "edtrechtexte", "  river ");
        Intent list = search(a);
        assertEquals(lstspeech.class.getName(), list.getComponent().getClassName());
        String shared = file("infospartagees.txt");
        // Each line of infospartagees.txt starts with its position digit; the text is trimmed to
        // river.
        assertTrue(shared.contains("2chaineCherchee river\n"));
        assertTrue(shared.contains("4provenance Main\n"));
        assertEquals("[1, 2, 5, 6]", rows(query()));
        // infosrecherches.txt holds nine numbered lines: 1 the text, 6 and 8 the two type boxes
        // checked by default, the rest empty.
        assertEquals("1river\n2\n3\n4\n5\n6SPEECH\n7\n8ENTREVUES\n9\n", file("infosrecherches.txt"));
    }

    /** Each criterion gives its part of the query, as the rows it finds show. */
    @Test
    public void queryFromEachCriterion() throws Exception {
        ActivityController<main> c = AppHost.startMain();
        main a = c.get();
        // Each step types the fields again, because coming back from the list clears the criteria;
        // river AND harvest finds row 1 only.
        type(a, "edtrechtexte", "river", "edtrechtexte2", "harvest");
        AppHost.click(a, "cband");
        assertEquals("[1]", rowsOfSearch(c).toString());
        type(a, "edtrechtexte", "river", "edtrechtexte2", "harvest");
        AppHost.click(a, "cbor");
        // OR widens the same two words to rows 1 to 8.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", rowsOfSearch(c).toString());
        type(a, "edtrechtexte", "river", "edtrechtexte2", "harvest");
        AppHost.click(a, "cbor");
        choose(a, 2);
        // OR with the second author narrows to rows 3, 5 and 8, the same rows that author alone
        // gives in authorChoiceIsTheCriterion.
        assertEquals("[3, 5, 8]", rowsOfSearch(c).toString());
        type(a, "edtrechtexte", "river", "edtrechtexte2", "harvest");
        // With neither AND nor OR checked, the result equals that of river alone in
        // searchWritesTheQueryAndOpensTheList.
        assertEquals("[1, 2, 5, 6]", rowsOfSearch(c).toString());
        choose(a, 2);
        type(a, "edtdate", "2005");
        // The second author and the date 2005 leave row 5.
        assertEquals("[5]", rowsOfSearch(c).toString());
        AppHost.click(a, "cbaudios");
        // With the fields cleared by the return, the audio box alone gives the three audio rows.
        assertEquals("[1, 2, 4]", rowsOfSearch(c).toString());
        type(a, "edtrechtexte", "valley's");
        // The apostrophe reaches the query intact and finds row 3.
        assertEquals("[3]", rowsOfSearch(c).toString());
        type(a, "edtrechtexte", "river");
        // cbspeech starts checked, so this click unchecks it and only interviews about river
        // remain.
        AppHost.click(a, "cbspeech");
        assertEquals("[2, 5]", rowsOfSearch(c).toString());
    }

    /** Back from the list the fields are empty; last search brings them back, as typed. */
    @Test
    public void lastSearchBringsTheFieldsBack() throws Exception {
        ActivityController<main> c = AppHost.startMain();
        main a = c.get();
        // Before any search there is nothing to bring back.
        AppHost.click(a, "btnlastsearch");
        assertEquals("", AppHost.text(a, "edtrechtexte"));
        type(a, "edtrechtexte", "river", "edtrechtexte2", "harvest", "edtdate", "1998");
        AppHost.click(a, "cband");
        choose(a, 1);
        AppHost.click(a, "cbaudios");
        // The return from the list empties all three fields and both boxes, as the next asserts
        // show.
        backFromList(c, search(a));
        String first = query();
        assertEquals("", AppHost.text(a, "edtrechtexte") + AppHost.text(a, "edtrechtexte2") + AppHost.text(a, "edtdate"));
        assertFalse(checked(a, "cband") || checked(a, "cbaudios"));
        AppHost.click(a, "btnlastsearch");
        assertEquals("river harvest 1998", AppHost.text(a, "edtrechtexte") + " " + AppHost.text(a, "edtrechtexte2") + " " + AppHost.text(a, "edtdate"));
        assertTrue(checked(a, "cband") && checked(a, "cbaudios") && !checked(a, "cbor"));
        // Position 1 of the spinner, chosen above, comes back selected.
        assertEquals("Amara Velden", ((Spinner) AppHost.view(a, "spnauteur")).getSelectedItem());
        Intent again = search(a);
        assertNotNull(again);
        // The restored criteria rebuild exactly the first query.
        assertEquals(first, query());
        assertEquals("[1]", rows(first));
        backFromList(c, again);
        type(a, "edtrechtexte", "valley's");
        backFromList(c, search(a));
        // Last search keeps only the newest search, apostrophe included.
        AppHost.click(a, "btnlastsearch");
        assertEquals("valley's", AppHost.text(a, "edtrechtexte"));
        assertEquals("[3]", rowsOfSearch(c).toString());
    }

    /** Each random quote shown is one of the five quotes, and all of them come up. */
    @Test
    public void randomQuote() throws Exception {
        main a = AppHost.startMain().get();
        TreeSet<String> seen = new TreeSet<>();
        // Each click's digit N from the 4000N mark goes into the set; all five must appear within
        // 60 clicks.
        for (int i = 0; i < 60; i++) {
            AppHost.click(a, "btnhasard");
            seen.add(html(a).replaceFirst("(?s).*4000([1-5]) .*", "$1"));
        }
        assertEquals("[1, 2, 3, 4, 5]", seen.toString());
    }

    /** Checking AND unchecks OR and the other way round. */
    @Test
    public void andAndOrExcludeEachOther() throws Exception {
        main a = AppHost.startMain().get();
        AppHost.click(a, "cbor");
        AppHost.click(a, "cband");
        assertTrue(checked(a, "cband") && !checked(a, "cbor"));
        AppHost.click(a, "cbor");
        assertTrue(checked(a, "cbor") && !checked(a, "cband"));
    }

    /** The author chosen becomes the criterion; the placeholder clears it. */
    @Test
    public void authorChoiceIsTheCriterion() throws Exception {
        ActivityController<main> c = AppHost.startMain();
        main a = c.get();
        choose(a, 2);
        backFromList(c, search(a));
        assertEquals("[3, 5, 8]", rows(query()));
        assertTrue(file("infosrecherches.txt").contains("\n5Ilse Moravane;2\n"));
        choose(a, 2);
        choose(a, 0);
        assertNull(search(a));
    }

    /** A recognizer's answer lands in the text field after the screen is back, and is spoken. */
    @Test
    public void voiceSearch() throws Exception {
        // Registers a recognizer so the app finds one and shows the voice button.
        installApp(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        ActivityController<main> c = AppHost.startMain();
        main a = c.get();
        assertTrue(AppHost.view(a, "btnvoix").isShown());
        AppHost.click(a, "btnvoix");
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("water", "waiter")));
        // The answer is delivered while the screen is stopped and before it resumes, as Android
        // does.
        c.pause().stop().restart();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        c.resume();
        // 2600 ms of looper time for the answer to reach the field and the speech engine.
        AppHost.settle(2600);
        assertEquals("water", AppHost.text(a, "edtrechtexte"));
        assertEquals("water", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /** With no recognizer on the device, a toast and no voice button. */
    @Test
    public void noRecognizerHidesTheButton() throws Exception {
        main a = AppHost.startMain().get();
        // With no installApp call, no activity answers the recognizer intent.
        assertTrue(ShadowToast.showedToast("Soutien inexistant de la reconnaissance de la voix."));
        assertFalse(AppHost.view(a, "btnvoix").isShown());
    }

    /** "Update" deletes the database and builds it again from the assets. */
    @Test
    public void updateRebuildsTheDatabase() throws Exception {
        main a = AppHost.startMain().get();
        addAuthor();
        // The menu title comes from the translations; the toast text is fixed English.
        AppHost.clickMenu(a, tr("menuMAJ"));
        assertEquals("Database update finished", ShadowToast.getTextOfLatestToast());
        assertEquals("[10]", rows("SELECT count() FROM tblNews"));
        assertEquals("[1, 2, 4]", rows("SELECT rowid FROM tblNews WHERE avecAudio = 'oui'"));
        assertEquals(tr("rechercheAuteur") + " | Amara Velden | Ilse Moravane | Tobias Renquist", authors(a));
    }

    /** "Test Json" logs each entry of the download; a failed download logs none. */
    @Test
    public void testJsonLogsEachEntry() throws Exception {
        main a = AppHost.startMain().get();
        // Starting then stopping the server leaves the proxy on a closed port, so the download
        // fails; 50 rounds give its jobdone time to arrive, and no entry may be logged.
        startServer();
        server.stop();
        AppHost.clickMenu(a, "Test Json");
        for (int t = 0; t < 50; t++)
            idleAndSleep();
        assertFalse(log().contains("JSOO"));
        startServer();
        AppHost.clickMenu(a, "Test Json");
        // Up to 500 rounds of idle plus a 20 ms sleep, about 10 s, until the job's thread has
        // finished and jobdone has run on the main looper.
        for (int t = 0; t < 500 && !log().contains("Description : "); t++)
            idleAndSleep();
        String log = log();
        assertTrue(log.contains("Version : 1.1\nDate de maj : 2021-03-15\nDescription : Nouveaux discours et entrevues ajoutés.\n"));
        assertTrue(log.contains("Version : 1.2\nDate de maj : 2021-09-02\nDescription : Textes corrigés et liens audio mis à jour.\n"));
    }

    /** Each list of the menu is written to the log. */
    @Test
    public void menuListsGoToTheLog() throws Exception {
        main a = AppHost.startMain().get();
        for (String item : new String[] {"Liste auteurs uniques", "Liste auteurs vides", "Liste images vides",
                "Liste événements avec audio", "Liste Auteurs uniques avec nombre", "Liste pour Excel"})
            AppHost.clickMenu(a, item);
        String log = log();
        // The lists are checked by their logged lines and totals, such as 1 empty author and 3
        // audio rows out of 10.
        assertTrue(log.contains("\nAmara Velden\nIlse Moravane\nTobias Renquist\nNombre auteurs uniques : 3\n"));
        assertTrue(log.contains("Nombre d'auteurs vides : 1 sur 10\n"));
        assertTrue(log.contains("Nombre de images vides : 1 sur 10\n"));
        assertTrue(log.contains("Nombre audios : 3 sur 10\n******************** FIN LISTE ÉVÈNEMENTS"));
        assertTrue(log.contains("\nAmara Velden (3)\nIlse Moravane (3)\nTobias Renquist (3)\n"));
        assertTrue(log.contains("\n ;1998-05-12;Speech; ;\"10412\";30101; ;Amara Velden;14:05;Address at the opening of the Northbridge water works\n"));
        assertTrue(log.contains("Nombre audios : 3 sur 10\n******************** FIN LISTE POUR EXCEL"));
        // A row written outside the app counts in the total, 11, but adds no audio.
        AppHost.execute("INSERT INTO tblNews (ArticleTitleNews) VALUES ('Remarks without a link')");
        AppHost.clickMenu(a, "Liste événements avec audio");
        assertTrue(log().contains("Nombre audios : 3 sur 11\n"));
    }

    /** "About" opens apropos, which shows the about text. */
    @Test
    public void aboutOpensAproposWithItsText() throws Exception {
        main a = AppHost.startMain().get();
        AppHost.clickMenu(a, tr("menuAPropos"));
        apropos about = AppHost.startNext(apropos.class).get();
        assertEquals(tr("messAPropos"), AppHost.text(about, "lblapropos"));
    }

    /** The links start their intents; back goes back in the quote view. */
    @Test
    public void linksStartTheirIntents() throws Exception {
        main a = AppHost.startMain().get();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.imdb.mobile"), viewed(a, "btnshare"));
        AppHost.click(a, "btncourriel");
        Intent mail = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("[contact@archive.example]", Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("fb", viewed(a, "logofacebook").getScheme());
        assertEquals("twitter.com", viewed(a, "logotwitter").getHost());
        assertEquals(Uri.parse("http://archive.example"), viewed(a, "logoheritage"));
        WebView wv = AppHost.view(a, "wvrecents");
        // With back history faked, btnback calls goBack once.
        shadowOf(wv).setCanGoBack(true);
        AppHost.click(a, "btnback");
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        // From here an intent that no app resolves throws when started; once an app answers the
        // https page, the logofacebook view opens that address instead of the fb link seen above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ArchivePage/")));
        assertEquals(Uri.parse("https://www.facebook.com/ArchivePage/"), viewed(a, "logofacebook"));
    }

    /** Pause keeps the state; resume clears the criteria but keeps the type boxes. */
    @Test
    public void pauseSavesAndResumeClearsTheCriteria() throws Exception {
        ActivityController<main> c = AppHost.startMain();
        main a = c.get();
        type(a, "edtrechtexte", "river");
        AppHost.click(a, "cband");
        AppHost.click(a, "cbspeech");
        // Pausing writes statemanager.json with the views under the name Main.
        c.pause();
        JSONObject views = new JSONObject(file("statemanager.json")).getJSONObject("Main").getJSONObject("views");
        assertEquals("river", views.getString("edtrechtexte"));
        // cbspeech is saved unchecked because the click above toggled it off.
        assertFalse(views.getBoolean("cbspeech"));
        c.resume();
        AppHost.settle();
        // After resume the text and AND are cleared, while cbentrevues keeps its checked state.
        assertEquals("", AppHost.text(a, "edtrechtexte"));
        assertFalse(checked(a, "cband") || checked(a, "cbspeech"));
        assertTrue(checked(a, "cbentrevues"));
    }

    /** A user's close stops moditimer; the next process gets the type boxes back from the file. */
    @Test
    public void userCloseAndNextProcess() throws Exception {
        ActivityController<main> c = AppHost.startMain();
        AppHost.click(c.get(), "cbentrevues");
        // finish before the pause makes this a user's close, which stops the moditimer service.
        c.get().finish();
        c.pause().stop().destroy();
        assertEquals(moditimer.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        AppHost.newProcess();
        main a = AppHost.startMain().get();
        // The new process reads the type boxes back from statemanager.json: cbentrevues stays
        // unchecked and cbspeech checked.
        assertTrue(checked(a, "cbspeech") && !checked(a, "cbentrevues"));
    }

    /** Splash shows the title over main at the first start, and closes after its delay or on a touch. */
    @Test
    public void splashShowsThenClosesBack() throws Exception {
        AppHost.launch(main.class, null);
        Intent intent = AppHost.nextStarted();
        splash s = AppHost.launch(splash.class, intent).get();
        assertEquals(tr("messTitre"), AppHost.text(s, "lbltitre"));
        assertEquals(tr("messAPropos"), AppHost.text(s, "lblapropos"));
        // launch has already run 100 ms, so at about 2600 ms the 3000 ms timer has not fired and
        // at about 3200 ms it has.
        AppHost.settle(2500);
        assertFalse(s.isFinishing());
        AppHost.settle(600);
        assertTrue(s.isFinishing());
        // A second instance from the same intent, closed by a touch instead.
        splash touched = AppHost.launch(splash.class, intent).get();
        AppHost.click(touched, "pnlsplash");
        assertTrue(touched.isFinishing());
    }

    /**
     * The English entry of a key, read straight from the asset the app localizes with.
     */
    private static String tr(String key) throws Exception {
        byte[] json = RuntimeEnvironment.getApplication().getAssets().open("traductions.json").readAllBytes();
        return new JSONObject(new String(json, "UTF-8")).getJSONObject("en").getString(key);
    }

    private static File dir() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    private static String file(String name) throws Exception {
        return Files.readString(new File(dir(), name).toPath());
    }

    private static String query() throws Exception {
        String shared = file("infospartagees.txt");
        // The query is the first line of infospartagees.txt after its 1requete prefix; this relies
        // on that line coming first.
        return shared.substring("1requete ".length(), shared.indexOf('\n'));
    }

    /**
     * The first column of each result row as integers, sorted so the query's own order does not
     * matter, for example [1, 2, 5, 6].
     */
    private static String rows(String sql) {
        ArrayList<Integer> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dir() + "/speeches.db", null, 0);
                Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext())
                rows.add(cursor.getInt(0));
        }
        rows.sort(null);
        return rows.toString();
    }

    private static void addAuthor() {
        // An extra news row with an author and an empty title, written from outside the app.
        AppHost.execute("INSERT INTO tblNews (AuthorNews, ArticleTitleNews) VALUES ('Zed Marker', '')");
    }

    /** Another app on the device that answers the intent. */
    private static void installApp(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.other";
        info.activityInfo.name = "org.example.other.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static String log() {
        StringBuilder out = new StringBuilder();
        // Only lines of the B4A tag, one per line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
            out.append(item.msg).append('\n');
        return out.toString();
    }

    private static boolean checked(Activity a, String id) {
        return ((CheckBox) AppHost.view(a, id)).isChecked();
    }

    private static String html(Activity a) {
        return shadowOf((WebView) AppHost.view(a, "wvrecents")).getLastLoadDataWithBaseURL().data;
    }

    private static String authors(Activity a) {
        Spinner spinner = AppHost.view(a, "spnauteur");
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            items.append(i == 0 ? "" : " | ").append(spinner.getAdapter().getItem(i));
        return items.toString();
    }

    private static void type(Activity a, String... idsAndTexts) {
        // Arguments come in pairs: a view id, then its text.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((EditText) AppHost.view(a, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
    }

    /** A user's choice of an item in the author list. */
    private static void choose(Activity a, int position) {
        ((Spinner) AppHost.view(a, "spnauteur")).setSelection(position);
        // Settling lets the spinner's selection handler run before the test goes on.
        AppHost.settle();
    }

    private static Intent search(Activity a) {
        AppHost.click(a, "btnrecherche");
        // Null when the click started no activity.
        return AppHost.nextStarted();
    }

    /** Android shows the list the app asked for, then the user closes it and is back on main. */
    private static void backFromList(ActivityController<main> c, Intent intent) {
        // main pauses before the list is created, stops once the list is up, and restarts and
        // resumes only after the list is finished and paused; the list is stopped and destroyed
        // last.
        c.pause();
        ActivityController<lstspeech> list = AppHost.launch(lstspeech.class, intent);
        c.stop();
        list.get().finish();
        list.pause();
        c.restart().resume();
        list.stop().destroy();
        AppHost.settle();
    }

    private static String rowsOfSearch(ActivityController<main> c) throws Exception {
        backFromList(c, search(c.get()));
        // The rows that the query of that search finds.
        return rows(query());
    }

    private static Uri viewed(Activity a, String id) {
        AppHost.click(a, id);
        Intent intent = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    private void startServer() throws Exception {
        server = new UpdateServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // start(0) returns the port it got; as the proxy, the local server receives the app's HTTP
        // requests whatever their host.
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
    }

    private static void idleAndSleep() throws InterruptedException {
        // idle runs work posted to the main thread, such as jobdone; the sleep leaves the download
        // thread time to run.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
