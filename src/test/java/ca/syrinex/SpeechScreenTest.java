/*
 * Drives the speech screen and the moditimer service from main, through the results list, with
 * Robolectric. Two shadows stand in for device behaviour: FindingWebView records each find request
 * and keeps the app's find listener so a test can answer it, and TimedAudioTrack lets audio
 * advance only as fast as wall-clock time. A local HTTP server, reached as the JVM's HTTP proxy,
 * feeds the player 30 s of WAV for any link. Each test starts a fresh process in setUp, and
 * leave() presses the screen's back button afterwards so the player and service are shut down
 * before the next test.
 */
package ca.syrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The speech screen and the moditimer service, reached from main as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeechScreenTest.FindingWebView.class, SpeechScreenTest.TimedAudioTrack.class})
public class SpeechScreenTest {
    // Shared by every test in the class; created once in serveAudio and stopped in stopAudio.
    private static HttpServer server;
    // Set by show() or directly by a test; leave() reads it after each test to close the screen.
    private ActivityController<affichespeech> screen;
    private ActivityController<lstspeech> list;

    /** The WebView's find as the host runs it: the last request is noted, the answer comes from the test. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Held so answer() can deliver a result to the listener the app registered.
         */
        WebView.FindListener listener;
        /**
         * Holds the search text for findAllAsync, or "next"/"previous" for findNext; null until a
         * find is requested.
         */
        String lastFind;

        @Implementation
        protected void setFindListener(WebView.FindListener l) {
            listener = l;
        }

        @Implementation
        protected void findAllAsync(String text) {
            lastFind = text;
        }

        @Implementation
        protected void findNext(boolean forward) {
            // Records the direction, so a test can tell which arrow label was clicked.
            lastFind = forward ? "next" : "previous";
        }
    }

    /** An audio output that plays the frames written in real time, as a device does. */
    @Implements(AudioTrack.class)
    public static class TimedAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        /**
         * Milliseconds played before the current run; since is the start of the current run, or -1
         * while stopped.
         */
        private long playedMs;
        private long since = -1;

        @Implementation
        protected void play() {
            super.play();
            // Playback time starts counting only from here, so frames written earlier are not yet
            // "heard".
            since = now();
        }

        @Implementation
        protected void pause() {
            // Runs AudioTrack's own pause, then banks the time of the run that just ended.
            Shadow.directlyOn(track, AudioTrack.class, "pause");
            // If no run is active (since is -1) nothing is added, so a double pause does not count
            // time twice.
            playedMs += since < 0 ? 0 : now() - since;
            since = -1;
        }

        @Implementation
        protected void flush() {
            // A flush discards what was played: the count restarts at zero, and a track that is
            // playing starts a new run from now.
            super.flush();
            playedMs = 0;
            since = since < 0 ? -1 : now();
        }

        private static long now() {
            return System.nanoTime() / 1000000;
        }

        @Implementation
        protected int getPlaybackHeadPosition() {
            // Played time is the banked milliseconds plus the open run, if any.
            long ms = playedMs + (since < 0 ? 0 : now() - since);
            // The head is the smaller of frames written and frames real time allows: at 8000 Hz,
            // 250 ms played gives 2000 frames even if 8000 were written.
            return (int) Math.min(super.getPlaybackHeadPosition(), ms * track.getSampleRate() / 1000);
        }
    }

    /** The archive's audio host: 30 s of silence as WAV for any link, reached through the proxy. */
    @BeforeClass
    public static void serveAudio() throws Exception {
        // A standard 44-byte RIFF/WAVE header for 16-bit mono PCM; size is 8000 samples × 2 bytes
        // × 30 s = 480000 data bytes.
        int rate = 8000;
        int size = rate * 2 * 30;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is 36 + data size; then fmt chunk size 16, format 1 (PCM), 1 channel, sample
        // rate, byte rate rate×2, block align 2, 16 bits, and the data chunk size.
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        // Port 0 lets the system pick a free port, read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same response, so any audio link the app builds plays this file.
        server.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            // The content length is the full buffer: header plus the data bytes left as allocated.
            ex.sendResponseHeaders(200, wav.capacity());
            try (OutputStream out = ex.getResponseBody()) {
                out.write(wav.array());
            }
        });
        server.start();
        // Routing plain HTTP through this server makes requests to any host, such as the archive's
        // audio links, answered locally.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopAudio() {
        // Cleared so later test classes do not send HTTP to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        // Each test begins in a new process state, so static fields such as starter's saved entry
        // start afresh.
        AppHost.newProcess();
    }

    @After
    public void leave() {
        // Nothing to close when a test never opened the screen or already closed it.
        if (screen == null || screen.get().isFinishing())
            return;
        // The back button is clicked only on a resumed screen, so a paused or stopped one is
        // brought forward first.
        if (!screen.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            screen.resume();
        // The back path releases the player and stops moditimer, as backReleasesThePlayerAndCloses
        // checks.
        AppHost.click(screen.get(), "btnback");
    }

    /** Searches text (OR text2 when given) on main, opens the item of that index from the list. */
    private affichespeech open(String text, String text2, int item) {
        // The list click hands the chosen rowid over; show() then builds the screen that was
        // started for it.
        choose(text, text2, item);
        return show();
    }

    /** Searches text (OR text2 when given) on main and clicks the "see" button of that item in the list. */
    private void choose(String text, String text2, int item) {
        main m = AppHost.startMain().get();
        ((EditText) AppHost.view(m, "edtrechtexte")).setText(text);
        // With a second word, the OR box is checked so main searches either word.
        if (text2 != null) {
            ((CheckBox) AppHost.view(m, "cbor")).setChecked(true);
            ((EditText) AppHost.view(m, "edtrechtexte2")).setText(text2);
        }
        AppHost.click(m, "btnrecherche");
        // Builds the list activity main started; its items are then in clv1.
        list = AppHost.startNext(lstspeech.class);
        // Buttons are collected depth-first in view order, so index item is the item-th row's
        // "see" button.
        itemButtons(AppHost.view(list.get(), "clv1"), new ArrayList<>()).get(item).performClick();
        AppHost.settle();
    }

    private affichespeech show() {
        // Builds the activity the list's click started.
        screen = AppHost.startNext(affichespeech.class);
        // 2100 ms lets the screen's delayed work, such as the find run after opening, happen
        // before the test looks.
        AppHost.settle(2100);
        return screen.get();
    }

    private static List<View> itemButtons(View v, List<View> found) {
        // Ids are compared through a resource lookup by name, since the tests have no generated id
        // constants.
        if (v.getId() == v.getResources().getIdentifier("btnclvvoir", "id", v.getContext().getPackageName()))
            found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                itemButtons(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    private static String html(affichespeech a) {
        // The page the screen last loaded into its WebView, as the shadow recorded it.
        return shadowOf((WebView) AppHost.view(a, "webview1")).getLastLoadDataWithBaseURL().data;
    }

    private static FindingWebView web(affichespeech a) {
        // Returns this class's shadow, which holds lastFind and the find listener.
        return Shadow.extract(AppHost.view(a, "webview1"));
    }

    /** The WebView's answer to the app's find listener. */
    private static void answer(affichespeech a, int count, boolean done) {
        // The listener gets active match 0, count matches and whether counting is done, as a
        // WebView would report.
        web(a).listener.onFindResultReceived(0, count, done);
        AppHost.settle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Time passing for the main looper and the audio output alike. */
    private static void playFor(long millis) throws InterruptedException {
        // Each 10 ms step sleeps for real, moving TimedAudioTrack's clock, and advances the looper
        // by the same 10 ms; 1000 ms is 100 steps.
        for (long t = 0; t < millis; t += 10) {
            Thread.sleep(10);
            AppHost.settle(10);
        }
    }

    private static SimpleExoPlayer readyPlayer() throws InterruptedException {
        // The player is reached through affichespeech's static field, so it belongs to whichever
        // screen opened last.
        SimpleExoPlayer p = affichespeech._lecteuraudio.player;
        // Waits up to 300 × 10 ms, about 3 s, for the WAV to load; it does not fail itself,
        // callers assert the state.
        for (int i = 0; i < 300 && p.getPlaybackState() != Player.STATE_READY; i++)
            playFor(10);
        AppHost.settle();
        return p;
    }

    /** Opens the audio entry (row 1): panel shown, the first ready pauses it; plays it and leaves the screen. */
    private SimpleExoPlayer playThenLeave() throws InterruptedException {
        affichespeech a = open("river", null, 0);
        // Entry at index 0 of "river" has an audio link, so the panel is shown.
        assertEquals(View.VISIBLE, AppHost.view(a, "pnlaudio").getVisibility());
        SimpleExoPlayer p = readyPlayer();
        assertEquals(Player.STATE_READY, p.getPlaybackState());
        // The screen turns play-when-ready off at the first ready state, so audio waits for the
        // user.
        assertFalse(p.getPlayWhenReady());
        AppHost.view(a, "exo_play").performClick();
        // Half a second lets the player move from ready to playing.
        AppHost.settle(500);
        assertTrue(p.isPlaying());
        // Drains the started-service queue, so the next service read is the one started by leaving
        // the screen.
        while (shadowOf(app()).getNextStartedService() != null)
            ;
        // Pausing while playing is what starts moditimer.
        screen.pause();
        return p;
    }

    /** Title and date, node line and text, rank, the second text marked, the first found. */
    @Test
    public void entryShowsTitleTextRankAndFoundCount() {
        // "river" OR "Harvest" gives eight results, of which this is the first.
        affichespeech a = open("river", "Harvest", 0);
        assertEquals("Address at the opening of the Northbridge water works\n1998-05-12", AppHost.text(a, "lblinfos"));
        assertTrue(html(a).contains("Speech node : \"10412\""));
        assertTrue(html(a).contains("the river has always given this valley its life"));
        assertTrue(html(a).contains("May the <mark>harvest</mark> of this work"));
        assertEquals("Result (1/8)", AppHost.text(a, "lblparcours"));
        // The find on the page uses the first search word only.
        assertEquals("river", web(a).lastFind);
        answer(a, 2, true);
        // A finished count of 2 shows the number and both arrow labels.
        assertEquals("2", AppHost.text(a, "lblnbmots"));
        assertEquals(" < ", AppHost.text(a, "lblp"));
        assertEquals(" >", AppHost.text(a, "lbln"));
    }

    /** Home before the entry's second find, it runs on return; back before it, the list goes on with no error. */
    @Test
    public void quickHomeOrBackBeforeTheFind() {
        choose("water", null, 0);
        list.pause();
        screen = AppHost.startNext(affichespeech.class);
        affichespeech a = screen.get();
        // Cleared so only a find made after this point is seen.
        web(a).lastFind = null;
        screen.pause().stop();
        // The screen is stopped before its delayed find is due, so no find runs while it is away.
        AppHost.settle(2100);
        assertEquals(null, web(a).lastFind);
        screen.restart().resume();
        AppHost.settle();
        // Back in front, the pending find runs at once.
        assertEquals("water", web(a).lastFind);

        // Next then back, before any delayed find, closes the screen; reopening from the list must
        // still work and find again.
        AppHost.click(a, "btnnext");
        AppHost.click(a, "btnback");
        screen.pause().stop().destroy();
        list.resume();
        AppHost.settle(2100);
        itemButtons(AppHost.view(list.get(), "clv1"), new ArrayList<>()).get(0).performClick();
        AppHost.settle();
        assertEquals("water", web(show()).lastFind);
    }

    /** A blank find (trimmed to nothing) that the WebView answers with no match shows no count or arrows. */
    @Test
    public void blankFindShowsNothing() {
        affichespeech a = open("river", null, 0);
        ((EditText) AppHost.view(a, "edtrecherche")).setText("   ");
        AppHost.click(a, "btngosearch");
        // "   " trims to an empty find string.
        assertEquals("", web(a).lastFind);
        answer(a, 0, true);
        // No match and nothing to show: count and arrow labels are all blank.
        assertEquals("", AppHost.text(a, "lblnbmots") + AppHost.text(a, "lblp") + AppHost.text(a, "lbln"));
    }

    /** First / previous / next / last through the list, with the start and end toasts. */
    @Test
    public void browsesTheListWithStartAndEndToasts() {
        affichespeech a = open("river", null, 0);
        // Previous on the first result only shows the start toast; the position stays at 1 of 4.
        AppHost.click(a, "btnprevious");
        assertEquals("Start of the list", ShadowToast.getTextOfLatestToast());
        assertEquals("Result (1/4)", AppHost.text(a, "lblparcours"));
        AppHost.click(a, "btnnext");
        assertEquals("Result (2/4)", AppHost.text(a, "lblparcours"));
        assertTrue(AppHost.text(a, "lblinfos").startsWith("Interview on the future of rural schools"));
        AppHost.click(a, "btnlast");
        assertTrue(AppHost.text(a, "lblinfos").endsWith("2008-04-14"));
        // Next on the last result shows the end toast and stays at 4 of 4.
        AppHost.click(a, "btnnext");
        assertEquals("End of the list", ShadowToast.getTextOfLatestToast());
        assertEquals("Result (4/4)", AppHost.text(a, "lblparcours"));
        AppHost.click(a, "btnfirst");
        assertEquals("Result (1/4)", AppHost.text(a, "lblparcours"));
        assertTrue(AppHost.text(a, "lblinfos").endsWith("1998-05-12"));
    }

    /** A list file found empty when the screen opens: next says so, first does nothing. */
    @Test
    public void emptyListSaysSo() throws Exception {
        main m = AppHost.startMain().get();
        ((EditText) AppHost.view(m, "edtrechtexte")).setText("cooperative");
        AppHost.click(m, "btnrecherche");
        lstspeech list = AppHost.startNext(lstspeech.class).get();
        itemButtons(AppHost.view(list, "clv1"), new ArrayList<>()).get(0).performClick();
        // The list file is emptied after the click but before the screen reads it.
        Files.write(new File(app().getFilesDir(), "listrowid.txt").toPath(), new byte[0]);
        affichespeech a = show();
        String shown = html(a);
        // First on an empty list leaves the page as it was.
        AppHost.click(a, "btnfirst");
        assertEquals(shown, html(a));
        AppHost.click(a, "btnnext");
        assertEquals("The list is empty.", ShadowToast.getTextOfLatestToast());
        // Next on an empty list both toasts and loads the message as the page.
        assertEquals("The list is empty.", html(a));
    }

    /** Find in the text (only the final count shown), then the next and previous match. */
    @Test
    public void findsInTheTextAndMovesBetweenMatches() {
        affichespeech a = open("river", null, 0);
        ((EditText) AppHost.view(a, "edtrecherche")).setText(" water ");
        AppHost.click(a, "btngosearch");
        // The find text is trimmed of its spaces.
        assertEquals("water", web(a).lastFind);
        // A count still in progress (done false) shows nothing yet.
        answer(a, 1, false);
        assertEquals("", AppHost.text(a, "lblnbmots"));
        answer(a, 2, true);
        assertEquals("2", AppHost.text(a, "lblnbmots"));
        AppHost.click(a, "lbln");
        assertEquals("next", web(a).lastFind);
        AppHost.click(a, "lblp");
        assertEquals("previous", web(a).lastFind);
    }

    /** Text zoom up and down, kept on the next entry. */
    @Test
    public void zoomsTheTextAndKeepsItOnTheNextEntry() {
        affichespeech a = open("river", null, 0);
        WebView wv = AppHost.view(a, "webview1");
        // Zoom starts at 105 and moves by 10 a click: 105 → 115 → 105 → 95.
        assertEquals(105, wv.getSettings().getTextZoom());
        AppHost.click(a, "btnaplus");
        assertEquals(115, wv.getSettings().getTextZoom());
        AppHost.click(a, "btnamoins");
        AppHost.click(a, "btnamoins");
        assertEquals(95, wv.getSettings().getTextZoom());
        AppHost.click(a, "btnnext");
        // The zoom is a WebView setting, not part of the page, so the next entry keeps it.
        assertEquals(95, wv.getSettings().getTextZoom());
    }

    /** Night colours and back, the marks kept. */
    @Test
    public void switchesDayAndNightKeepingTheMarks() {
        affichespeech a = open("river", "harvest", 0);
        AppHost.click(a, "btnjournuit");
        // The night style swaps the page colours while the marked second word stays marked.
        assertTrue(html(a).contains("color:#e5fdff;background-color:#112836;"));
        assertTrue(html(a).contains("<mark>harvest</mark>"));
        AppHost.click(a, "btnjournuit");
        assertTrue(html(a).contains("color:black;background-color:#FCFCFC;"));
        assertTrue(html(a).contains("<mark>harvest</mark>"));
    }

    /** The cleaned text goes out in a chooser of a plain-text SEND. */
    @Test
    public void sharesTheCleanedText() {
        affichespeech a = open("river", null, 0);
        AppHost.click(a, "btnshare");
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent is the one the chooser wraps.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Friends and neighbours, the river"));
        // The shared text is the entry with its HTML tags stripped.
        assertFalse(shared.contains("div"));
        assertFalse(shared.contains("<p>"));
    }

    /** The audio is prepared, the first ready pauses it, play, leaving while playing starts moditimer. */
    @Test
    public void preparesPausesPlaysAndHandsOverToTheService() throws Exception {
        SimpleExoPlayer p = playThenLeave();
        // The player's media is the entry's link; the request went to the local server through the
        // proxy.
        assertEquals("http://archive.example/audio/30101.mp3", p.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(moditimer.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    /** An entry without audio hides the panel and gives its room to the text; back to audio restores it. */
    @Test
    public void noAudioGivesThePanelRoomToTheText() {
        // Index 1's entry has audio; the entry after it has none.
        affichespeech a = open("river", null, 1);
        View audio = AppHost.view(a, "pnlaudio");
        ViewGroup.MarginLayoutParams pnlwv = (ViewGroup.MarginLayoutParams) AppHost.view(a, "pnlwv").getLayoutParams();
        ViewGroup.LayoutParams wv = AppHost.view(a, "webview1").getLayoutParams();
        int top = pnlwv.topMargin;
        int height = pnlwv.height;
        int wvHeight = wv.height;
        // The panel's height is the room handed to the text when audio is absent.
        int room = audio.getLayoutParams().height;
        AppHost.click(a, "btnnext");
        assertEquals(View.GONE, audio.getVisibility());
        // The text panel moves up by the room and grows by it, and the WebView grows by the same
        // amount.
        assertEquals(top - room, pnlwv.topMargin);
        assertEquals(height + room, pnlwv.height);
        assertEquals(wvHeight + room, wv.height);
        AppHost.click(a, "btnprevious");
        // Back on an entry with audio, all three sizes return to their first values.
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertEquals(top, pnlwv.topMargin);
        assertEquals(height, pnlwv.height);
        assertEquals(wvHeight, wv.height);
    }

    /** An entry whose title has no node link has no audio, so the panel is hidden. */
    @Test
    public void entryWithoutNodeLinkHasNoAudio() throws Exception {
        AppHost.startMain();
        // The row is added after main has started and before a new process, so the search on main
        // later finds it.
        AppHost.execute("INSERT INTO tblNews VALUES ('2016-01-01', 'Speech', 'Remarks without a link', '', '', '', 'Amara Velden', '<p>Quietude</p>', 'non', 'non')");
        AppHost.newProcess();
        affichespeech a = open("quietude", null, 0);
        assertEquals("Remarks without a link\n2016-01-01", AppHost.text(a, "lblinfos"));
        // No node link in the title means no audio link, so the panel is hidden.
        assertEquals(View.GONE, AppHost.view(a, "pnlaudio").getVisibility());
    }

    /** Back releases the player, stops moditimer and closes the screen. */
    @Test
    public void backReleasesThePlayerAndCloses() throws Exception {
        affichespeech a = open("river", null, 0);
        SimpleExoPlayer p = readyPlayer();
        // Drains the stopped-service queue so the next one read comes from the back button.
        while (shadowOf(app()).getNextStoppedService() != null)
            ;
        AppHost.click(a, "btnback");
        // A released player reports the idle state.
        assertEquals(Player.STATE_IDLE, p.getPlaybackState());
        assertEquals(moditimer.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Pause saves the entry (file and starter), a new screen shows it again; the menu opens splash. */
    @Test
    public void pauseSavesTheEntryForTheNextScreenAndMenuOpensSplash() throws Exception {
        affichespeech a = open("river", null, 0);
        AppHost.click(a, "btnnext");
        screen.pause();
        // The paused screen writes one "name:value" line per saved field.
        String saved = new String(Files.readAllBytes(new File(app().getFilesDir(), "parametresaffiche.txt").toPath()));
        assertTrue(saved.startsWith("sauve_lblInfos:Interview on the future of rural schools\n"));
        // EnregCourant 2 is the rowid of the second result, reached by next.
        assertTrue(saved.contains("\nsauve_ilAPause:true\nsauve_EnregCourant:2\n"));
        // Kept before the new screen replaces the static field, so this first player can be
        // released.
        SimpleExoPlayer first = affichespeech._lecteuraudio.player;
        screen.stop().destroy();
        // A fresh screen from the same intent must show the saved entry, not the one the intent
        // asked for.
        screen = AppHost.launch(affichespeech.class, screen.getIntent());
        first.release();
        AppHost.settle(2100);
        a = screen.get();
        assertEquals("Interview on the future of rural schools\n2001-09-03", AppHost.text(a, "lblinfos"));
        assertEquals("Result (2/4)", AppHost.text(a, "lblparcours"));
        AppHost.clickMenu(a, "\u00c0 propos");
        assertEquals(splash.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** Foreground notification, wake lock, the 1 s tick records the position the screen seeks back to. */
    @Test
    public void serviceKeepsThePositionWhilePlayingInTheBackground() throws Exception {
        SimpleExoPlayer p = playThenLeave();
        Intent start = shadowOf(app()).getNextStartedService();
        // The service is built from the intent the screen started and given one start command.
        ServiceController<moditimer> service = Robolectric.buildService(moditimer.class, start).create().startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Syrinex: audio playing", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The audio keeps playing in the background.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Playing in the background keeps a wake lock held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A second of real time lets the service's 1 s tick record the player's position.
        playFor(1000);
        long afterTick = p.getCurrentPosition();
        playFor(600);
        // Playback keeps going after the tick: 600 ms later the position has advanced more than
        // 300 ms.
        assertTrue(p.getCurrentPosition() > afterTick + 300);
        // Drains stopped services so the next one read is the stop caused by resuming.
        while (shadowOf(app()).getNextStoppedService() != null)
            ;
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        long resumedAt = p.getCurrentPosition();
        // On resume the screen seeks back to the position the tick recorded, at most 200 ms before
        // the reading taken after the tick.
        assertTrue(resumedAt <= afterTick && resumedAt > afterTick - 200);
        assertEquals(moditimer.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the service releases its wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Lets the screen's delayed work finish before leave() closes it.
        AppHost.settle(2000);
    }
}
