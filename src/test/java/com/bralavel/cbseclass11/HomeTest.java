/*
 * Clicks MainActivity's tiles and reads the intent each one starts, including the class ids and
 * limit it passes and the type it stores in Prefs. The previous-papers tile is followed into
 * PrevPaperActivity, whose container leads with an ad and whose buttons reopen SubjectActivityN.
 * With no active network, a tap only shows a toast.
 */
package com.bralavel.cbseclass11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.bralavel.cbseclass11.utill.Prefs;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Screens.opened consumes the started intent, so each later tap reads its own intent and not
     * an earlier one.
     */
    private Intent tap(MainActivity home, int tile) {
        home.findViewById(tile).performClick();
        return Screens.opened(home);
    }

    @Test
    public void eachTileOpensItsScreenWithItsExtrasAndStoredType() {
        MainActivity home = Screens.start(MainActivity.class, new Intent());

        // The NCERT tile passes three class ids with limit "3"; SubjectActivityN turns that limit
        // into three tabs.
        Intent ncert = tap(home, R.id.ivNCERT2022);
        assertEquals(SubjectActivityN.class.getName(), ncert.getComponent().getClassName());
        assertEquals("39967", ncert.getStringExtra("cideng"));
        assertEquals("40179", ncert.getStringExtra("cidhin"));
        assertEquals("40478", ncert.getStringExtra("cidurd"));
        assertEquals("3", ncert.getStringExtra("limit"));
        assertEquals("sub", new Prefs(home).getType());

        Intent hcVerma = tap(home, R.id.ivHCVerma);
        assertEquals(ListChapterActivity.class.getName(), hcVerma.getComponent().getClassName());
        assertEquals("804", hcVerma.getStringExtra("sid"));

        Intent videos = tap(home, R.id.ivVideos);
        assertEquals(ListSubjectActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("13667", videos.getStringExtra("sid"));

        Intent books = tap(home, R.id.ivBooks);
        assertEquals(EnglishBookActivity.class.getName(), books.getComponent().getClassName());
        // The books tile passes the type as an extra rather than relying only on the stored type.
        assertEquals("sub", books.getStringExtra("type"));
    }

    @Test
    public void previousPapersShowAnAdAndOpenTheChapterwisePapers() {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        Intent papers = tap(home, R.id.ivPrevPaper);
        assertEquals(PrevPaperActivity.class.getName(), papers.getComponent().getClassName());

        PrevPaperActivity paper = Screens.start(PrevPaperActivity.class, papers);
        ViewGroup container = paper.findViewById(R.id.rlContainer);
        // The ad view is the first child of the container, ahead of the paper buttons.
        assertTrue(container.getChildAt(0) instanceof AdView);

        paper.findViewById(R.id.btnPprChap).performClick();
        Intent chapterwise = Screens.opened(paper);
        assertEquals(SubjectActivityN.class.getName(), chapterwise.getComponent().getClassName());
        assertEquals("12535", chapterwise.getStringExtra("cideng"));
        // The chapterwise button stores "sub2". The first-paper button then overwrites it with
        // "sub" and passes limit "1", so the last tap decides the stored type.
        assertEquals("sub2", new Prefs(paper).getType());

        paper.findViewById(R.id.btnPpr1).performClick();
        Intent first = Screens.opened(paper);
        assertEquals("1", first.getStringExtra("limit"));
        assertEquals("sub", new Prefs(paper).getType());
    }

    @Test
    public void withoutAConnectionATapToastsAndOpensNothing() {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen detects that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        home.findViewById(R.id.ivNCERT2022).performClick();
        // The toast can appear after the click returns, so the test waits for it before reading
        // it.
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
