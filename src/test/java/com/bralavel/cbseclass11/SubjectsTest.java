/*
 * Drives SubjectActivityN, whose "limit" extra sets the number of tabs, one per class id from
 * "cideng", "cidhin" and "cidurd". Each tab is a fragment listing that class's subjects. The type
 * stored in Prefs before start picks the tab titles and decides whether a subject tap opens
 * ListChapterActivity, ListSubjectActivity or LoadDetailList. Other tests check that the tabs'
 * request queues stop on destroy, and that ListSubjectActivity opens chapters or, for an unknown
 * id, stays empty.
 */
package com.bralavel.cbseclass11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.cbseclass11.utill.Prefs;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {

    /**
     * Ids fill the keys in order, so two ids set only "cideng" and "cidhin". The limit is passed
     * separately and should match the number of ids.
     */
    private static SubjectActivityN tabs(String limit, String... classIds) {
        Intent intent = new Intent().putExtra("limit", limit);
        String[] keys = {"cideng", "cidhin", "cidurd"};
        for (int i = 0; i < classIds.length; i++) {
            intent.putExtra(keys[i], classIds[i]);
        }
        return Screens.start(SubjectActivityN.class, intent);
    }

    private static RecyclerView tabList(SubjectActivityN activity, int tab, int rows) {
        // The fragment index is taken as the tab index, which relies on the fragment manager
        // holding the tab fragments in tab order.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(tab);
        return Screens.rows((RecyclerView) page.getView().findViewById(R.id.listSubject), rows);
    }

    @Test
    public void threeTabsListTheSubjectsOfTheirOwnClasses() {
        // The type is stored before the screen starts, because the screen reads it while it is
        // being set up.
        new Prefs(RuntimeEnvironment.getApplication()).addType("sub");
        SubjectActivityN activity = tabs("3", "39967", "40179", "40478");
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("English", tabLayout.getTabAt(0).getText());
        assertEquals("Hindi", tabLayout.getTabAt(1).getText());
        assertEquals("Urdu", tabLayout.getTabAt(2).getText());

        RecyclerView english = tabList(activity, 0, 3);
        assertEquals(3, english.getAdapter().getItemCount());
        assertEquals("Physics", Screens.text(english, 0));
        assertEquals("Physics (Hindi)", Screens.text(tabList(activity, 1, 1), 0));
        assertEquals("Physics (Urdu)", Screens.text(tabList(activity, 2, 1), 0));

        Screens.tapRow(english, 1);
        Intent chapters = Screens.opened(activity);
        assertEquals(ListChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("102", chapters.getStringExtra("sid"));
    }

    @Test
    public void typeSub4NamesTheStreamsAndFewerClassesGiveFewerTabs() {
        // With type "sub4", the tabs are named after streams instead of languages.
        new Prefs(RuntimeEnvironment.getApplication()).addType("sub4");
        TabLayout streams = tabs("3", "16830", "16831", "16832").findViewById(R.id.tab_layout);
        assertEquals("Commerce", streams.getTabAt(0).getText());
        assertEquals("Science", streams.getTabAt(1).getText());
        assertEquals("Hum", streams.getTabAt(2).getText());

        new Prefs(RuntimeEnvironment.getApplication()).addType("sub");
        // Limit "2" gives two tabs, the second listing the subjects of class 2713.
        SubjectActivityN two = tabs("2", "2659", "2713");
        assertEquals(2, ((TabLayout) two.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("Exemplar Books (Hindi): Physics", Screens.text(tabList(two, 1, 1), 0));

        SubjectActivityN one = tabs("1", "28984");
        // With a single class, the tab bar is hidden and only its list shows.
        assertEquals(View.GONE, one.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("CBSE Books: Physics", Screens.text(tabList(one, 0, 1), 0));
    }

    @Test
    public void leavingTheTabsEndsTheirRequestQueues() {
        new Prefs(RuntimeEnvironment.getApplication()).addType("sub");
        long threads = Screens.volleyThreads();
        ActivityController<SubjectActivityN> two = Screens.screen(SubjectActivityN.class, new Intent().putExtra("limit", "2").putExtra("cideng", "2659").putExtra("cidhin", "2713")).setup();
        // Two tabs add ten dispatcher threads, five for each of two Volley queues.
        assertEquals(threads + 10, Screens.volleyThreads());
        two.pause().stop().destroy();
        Screens.waitFor(() -> Screens.volleyThreads() == threads);
    }

    @Test
    public void aSubjectTapGoesByTheStoredType() {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        // With "sub2", a subject tap opens another subject list instead of chapters.
        prefs.addType("sub2");
        SubjectActivityN chapterwise = tabs("1", "12535");
        Screens.tapRow(tabList(chapterwise, 0, 2), 0);
        Intent subjects = Screens.opened(chapterwise);
        assertEquals(ListSubjectActivity.class.getName(), subjects.getComponent().getClassName());
        assertEquals("125351", subjects.getStringExtra("sid"));

        // With "sub3", subjects lead to the test list in LoadDetailList.
        prefs.addType("sub3");
        SubjectActivityN exams = tabs("1", "1104");
        RecyclerView examList = tabList(exams, 0, 1);
        assertEquals("Physics Tests", Screens.text(examList, 0));
        Screens.tapRow(examList, 0);
        Intent tests = Screens.opened(exams);
        assertEquals(LoadDetailList.class.getName(), tests.getComponent().getClassName());
        assertEquals("110401", tests.getStringExtra("sid"));
    }

    @Test
    public void subjectListOpensChaptersAndAnUnknownIdLeavesItEmpty() {
        ListSubjectActivity activity = Screens.start(ListSubjectActivity.class, new Intent().putExtra("sid", "125351"));
        RecyclerView list = Screens.rows(activity, R.id.recyclerSubject, 1);
        assertEquals("Units and Measurements", Screens.text(list, 0));
        Screens.tapRow(list, 0);
        Intent chapters = Screens.opened(activity);
        assertEquals(ListChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("804", chapters.getStringExtra("sid"));

        ListSubjectActivity unknown = Screens.start(ListSubjectActivity.class, new Intent().putExtra("sid", "999999"));
        // For an unknown id the adapter is never set, so rows() would time out; the test waits for
        // the progress dialog to close instead.
        Screens.waitFor(() -> !unknown.spotsDialog.isShowing());
        assertNull(((RecyclerView) unknown.findViewById(R.id.recyclerSubject)).getAdapter());
    }
}
