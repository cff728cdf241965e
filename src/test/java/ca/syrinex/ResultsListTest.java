package ca.syrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The results list, reached by a search on main as a user makes it. */
@RunWith(RobolectricTestRunner.class)
public class ResultsListTest {
    private ActivityController<main> mainScreen;
    private ActivityController<lstspeech> listController;
    private Intent listIntent;

    @Before
    public void newProcess() throws Exception {
        AppHost.newProcess();
        mainScreen = AppHost.startMain();
    }

    /** One item per found row, listrowid.txt in that order, the header with count and criteria. */
    @Test
    public void searchShowsOneItemPerRowWithTheHeader() throws Exception {
        lstspeech list = search("river");
        assertEquals(Arrays.asList("1", "2", "5", "6"), rowids());
        assertEquals(Arrays.asList("(1)", "(2)", "(5)", "(6)"), texts(list, "lblclvnumero"));
        View first = items(list).get(0);
        assertEquals("1998-05-12 - Amara Velden, Address at the opening of the Northbridge water works",
                text(first, "lblclvtitre"));
        WebView wv = first.findViewById(id("wvclv"));
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("<mark>river</mark>"));
        assertEquals("Results: 4\nCriteria: 'river'", AppHost.text(list, "lbltitre"));
    }

    /** The readable criteria of a search by text, date and type, and of a text with a '%'. */
    @Test
    public void headerShowsTheCriteriaReadably() throws Exception {
        main m = mainScreen.get();
        AppHost.<TextView>view(m, "edtdate").setText("2005");
        AppHost.click(m, "cbspeech");
        lstspeech list = search("river");
        assertEquals(Arrays.asList("5"), rowids());
        assertEquals("Results: 1\nCriteria: 'river' AND   '2005'  - Interview", AppHost.text(list, "lbltitre"));

        backToMain(list);
        AppHost.click(m, "cbspeech");
        list = search("50%");
        assertEquals(0, items(list).size());
        assertEquals("Results: 0\nCriteria: '50%'", AppHost.text(list, "lbltitre"));
    }

    /** An item found by its title only shows its text unmarked; a match near the end is marked once. */
    @Test
    public void itemExcerptWithoutMatchAndNearTheEnd() throws Exception {
        lstspeech list = search("Stonebrook");
        String item = excerpt(items(list).get(0));
        assertTrue(item, item.contains("For forty years the river divided these two villages"));
        assertTrue(item, !item.contains("<mark>"));

        backToMain(list);
        list = search("children");
        item = excerpt(items(list).get(0));
        assertTrue(item, item.contains("health for our <mark>children</mark>.</p>"));
    }

    /** Sort by author, then by date in descending order when checktri is checked. */
    @Test
    public void sortByAuthorThenByDateDescending() throws Exception {
        lstspeech list = search("water");
        AppHost.click(list, "btnclvauteur");
        List<String> authors = new ArrayList<>();
        for (String t : texts(list, "lblclvtitre"))
            authors.add(t.substring(13, t.indexOf(',')));
        assertEquals(Arrays.asList("Amara Velden", "Amara Velden", "Ilse Moravane", "Tobias Renquist",
                "Tobias Renquist"), authors);
        AppHost.click(list, "checktri");
        AppHost.click(list, "btnclvdate");
        assertEquals(Arrays.asList("9", "8", "6", "10", "1"), rowids());
        assertEquals(Arrays.asList("(9)", "(8)", "(6)", "(10)", "(1)"), texts(list, "lblclvnumero"));
    }

    /** A second word narrows the list; blank input changes nothing. */
    @Test
    public void aSecondWordNarrowsTheList() throws Exception {
        lstspeech list = search("river");
        narrow(list, "   ");
        assertEquals(Arrays.asList("1", "2", "5", "6"), rowids());
        narrow(list, "school");
        assertEquals(Arrays.asList("1", "2"), rowids());
        assertEquals(2, items(list).size());
        assertEquals("Results: 2\nCriteria: 'river'", AppHost.text(list, "lbltitre"));
    }

    /** Narrowing cuts an ORDER BY and lands before it; a later sort sorts the narrowed list; quotes are doubled. */
    @Test
    public void narrowingAfterASortLandsBeforeTheOrderBy() throws Exception {
        lstspeech list = search("water");
        AppHost.click(list, "checktri");
        AppHost.click(list, "btnclvdate");
        assertEquals(Arrays.asList("9", "8", "6", "10", "1"), rowids());
        narrow(list, "harvest");
        assertEquals(Arrays.asList("1", "8"), rowids());
        AppHost.click(list, "btnclvauteur");
        assertEquals(Arrays.asList("8", "1"), rowids());

        backToMain(list);
        list = search("harvest");
        narrow(list, " valley's ");
        assertEquals(Arrays.asList("3"), rowids());
        assertEquals("valley's", AppHost.text(list, "edtrecherche"));
    }

    /** "See", or a click on the item's title, hands the item's rowid to starter and opens affichespeech on it. */
    @Test
    public void openAnItemShowsThatEntry() throws Exception {
        lstspeech list = search("river");
        items(list).get(3).findViewById(id("lblclvtitre")).performClick();
        AppHost.settle();
        assertEquals(6, starter._sauve_enregcourant);
        assertEquals(affichespeech.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        items(list).get(2).findViewById(id("btnclvvoir")).performClick();
        AppHost.settle();
        assertEquals(5, starter._sauve_enregcourant);
        affichespeech shown = AppHost.startNext(affichespeech.class).get();
        assertEquals("Interview about the new community library\n2005-06-21", AppHost.text(shown, "lblinfos"));
    }

    /** The back button closes the list; the menu "About" opens splash. */
    @Test
    public void backClosesTheListAndAboutOpensSplash() throws Exception {
        lstspeech list = search("river");
        AppHost.clickMenu(list, "About");
        assertEquals(splash.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.click(list, "btnclvretour");
        assertTrue(list.isFinishing());
    }

    /** After pause/resume the query is read again from infospartagees.txt (the narrowing is gone). */
    @Test
    public void resumeReadsTheQueryAgain() throws Exception {
        lstspeech list = search("river");
        narrow(list, "school");
        assertEquals(Arrays.asList("1", "2"), rowids());
        listController.pause().stop();
        listController.restart().resume();
        AppHost.settle();
        AppHost.<TextView>view(list, "edtrecherche").setText("");
        AppHost.click(list, "btnclvdate");
        assertEquals(Arrays.asList("1", "2", "5", "6"), rowids());
    }

    /** The sort order box and the search box come back from the saved state in a new process. */
    @Test
    public void stateKeptAcrossANewProcess() throws Exception {
        lstspeech list = search("river");
        AppHost.<TextView>view(list, "edtrecherche").setText("school");
        AppHost.click(list, "checktri");
        listController.pause().stop();
        AppHost.newProcess();
        list = AppHost.launch(lstspeech.class, listIntent).get();
        assertEquals(Arrays.asList("1", "2", "5", "6"), rowids());
        assertTrue(AppHost.<CheckBox>view(list, "checktri").isChecked());
        assertEquals("school", AppHost.text(list, "edtrecherche"));
        AppHost.click(list, "btnclvdate");
        assertEquals(Arrays.asList("2", "1"), rowids());
    }

    /** A user's search on main; Android pauses main and starts the list main asked for. */
    private lstspeech search(String word) {
        main m = mainScreen.get();
        AppHost.<TextView>view(m, "edtrechtexte").setText(word);
        AppHost.click(m, "btnrecherche");
        mainScreen.pause();
        listIntent = AppHost.nextStarted();
        assertEquals(lstspeech.class.getName(), listIntent.getComponent().getClassName());
        listController = AppHost.launch(lstspeech.class, listIntent);
        return listController.get();
    }

    /** The list closed by its back button; main comes back to the front. */
    private void backToMain(lstspeech list) {
        AppHost.click(list, "btnclvretour");
        listController.pause().stop().destroy();
        mainScreen.resume();
        AppHost.settle();
    }

    private void narrow(lstspeech list, String word) {
        AppHost.<TextView>view(list, "edtrecherche").setText(word);
        AppHost.click(list, "btngosearch");
    }

    private static List<String> rowids() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "listrowid.txt");
        List<String> lines = new ArrayList<>(Files.readAllLines(f.toPath()));
        lines.removeIf(String::isEmpty);
        return lines;
    }

    private static List<View> items(lstspeech list) {
        ViewGroup clv = AppHost.view(list, "clv1");
        ViewGroup rows = (ViewGroup) ((ViewGroup) clv.getChildAt(0)).getChildAt(0);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            found.add(rows.getChildAt(i));
        return found;
    }

    private static List<String> texts(lstspeech list, String name) {
        List<String> found = new ArrayList<>();
        for (View item : items(list))
            found.add(text(item, name));
        return found;
    }

    private static String excerpt(View item) {
        WebView wv = item.findViewById(id("wvclv"));
        return shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    private static String text(View item, String name) {
        return ((TextView) item.findViewById(id(name))).getText().toString();
    }

    private static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }
}
