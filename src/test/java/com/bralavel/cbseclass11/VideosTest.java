/*
 * Robolectric tests that walk the video screens: a category list opens playlists, a playlist opens
 * its video list, and a chapter opens the same video list in subject mode. YouAllVideos must add
 * more rows as the list is scrolled to its end, and stop once the last page or batch is in, with
 * no Footer left at the end of vList. The helpers scroll the way a finger would and count adapter
 * notices. That lets each test check that RecyclerView's row count matches vList. The last test
 * follows a video tap through the interstitial ad into the player.
 */
package com.bralavel.cbseclass11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.cbseclass11.model.Footer;
import com.bralavel.cbseclass11.model.VideoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /** Scrolls down a little at a time, as a finger does, until the list's end. */
    private static void scrollToEnd(RecyclerView list) {
        // The cap of 1000 steps ends the loop even if canScrollVertically never turns false.
        // Idling the main looper after each 20-pixel step runs any work posted there before the
        // next check.
        for (int i = 0; i < 1000 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The row count that the adapter's notices add up to, which RecyclerView goes by. */
    private static int[] notifiedRows(RecyclerView list) {
        // A one-element array lets the anonymous observer update a count that the test reads
        // later. The count starts at the current item count, adds inserts and subtracts removals.
        // For example, 51 rows, then one removed and five inserted, gives 55. Full refreshes and
        // change notices are not counted, so the count only stays right if the adapter reports
        // inserts and removals.
        int[] rows = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                rows[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                rows[0] -= count;
            }
        });
        return rows;
    }

    private static boolean endsWithFooter(YouAllVideos videos) {
        // vList holds VideoModel rows and possibly a trailing Footer. An empty list would throw
        // here.
        return videos.vList.get(videos.vList.size() - 1) instanceof Footer;
    }

    @Test
    public void categoriesOpenTheirPlaylistsAndAPlaylistItsVideos() throws Exception {
        // Row 0 must open ListSubVideosActivity with a new sid, and with the playlist ids packed
        // as JSON under the playid extra.
        ListSubjectActivity categories = Screens.start(ListSubjectActivity.class, new Intent().putExtra("sid", "13667"));
        RecyclerView list = Screens.rows(categories, R.id.recyclerSubject, 2);
        assertEquals("Physics Lectures", Screens.text(list, 0));
        Screens.tapRow(list, 0);
        Intent playlistsIntent = Screens.opened(categories);
        assertEquals(ListSubVideosActivity.class.getName(), playlistsIntent.getComponent().getClassName());
        assertEquals("13668", playlistsIntent.getStringExtra("sid"));
        assertEquals("PLphysics,PLchemistry", new JSONObject(playlistsIntent.getStringExtra("playid")).getString("video_playlist_ids"));

        // Starting the screen from the captured intent feeds it the same extras that the real tap
        // passed.
        ListSubVideosActivity playlists = Screens.start(ListSubVideosActivity.class, playlistsIntent);
        RecyclerView rows = Screens.rows(playlists, R.id.recyclePlayList, 2);
        assertEquals("Class 11 Chemistry", playlists.playlistItemsArrayList.get(1).getPtitle());
        assertEquals("55", playlists.playlistItemsArrayList.get(0).getpCount());
        rows.getLayoutManager().findViewByPosition(0).performClick();
        Intent videos = Screens.opened(playlists);
        assertEquals(YouAllVideos.class.getName(), videos.getComponent().getClassName());
        assertEquals("PLphysics", videos.getStringExtra("playid"));
        assertEquals("playlist", videos.getStringExtra("from"));
    }

    @Test
    public void aPlaylistLoadsPagesOfFiftyOnScrollUntilItsLastPage() {
        // The first load must give 50 rows. After scrolling, the list must reach 55, so the second
        // page adds 5.
        YouAllVideos videos = Screens.start(YouAllVideos.class, new Intent().putExtra("from", "playlist").putExtra("playid", "PLphysics").putExtra("title", "Videos"));
        RecyclerView list = Screens.rows(videos, R.id.recycleViewList, 50);
        assertEquals(50, videos.vList.size());
        assertEquals("v01", ((VideoModel) videos.vList.get(0)).getvId());
        int[] rows = notifiedRows(list);

        scrollToEnd(list);
        // waitFor covers a load that finishes after scrolling stops. Requiring no trailing Footer
        // checks that the loading row was removed.
        Screens.waitFor(() -> videos.vList.size() == 55 && !endsWithFooter(videos));
        assertEquals("v55", ((VideoModel) videos.vList.get(54)).getvId());
        // 55 here means the adapter's insert and remove notices add up to the final vList size.
        assertEquals(55, rows[0]);

        // Scrolling again on the last page must fetch nothing and leave no Footer behind.
        scrollToEnd(list);
        assertEquals(55, videos.vList.size());
        assertFalse(endsWithFooter(videos));
    }

    @Test
    public void aVideoChapterOpensSubjectModeWhichFetchesItsVideoIdsInBatches() throws Exception {
        // Chapter row 1 carries 45 ids in oprop's item_list. The first batch shows 41, and
        // scrolling must bring in the remaining 4.
        ListChapterActivity chapters = Screens.start(ListChapterActivity.class, new Intent().putExtra("sid", "804"));
        Screens.tapRow(Screens.rows(chapters, R.id.recyclerSubject, 2), 1);
        Intent subject = Screens.opened(chapters);
        assertEquals(YouAllVideos.class.getName(), subject.getComponent().getClassName());
        assertEquals("subject", subject.getStringExtra("from"));
        assertEquals(45, new JSONObject(subject.getStringExtra("oprop")).getJSONArray("item_list").length());
        YouAllVideos videos = Screens.start(YouAllVideos.class, subject);
        RecyclerView list = Screens.rows(videos, R.id.recycleViewList, 41);
        assertEquals(41, videos.vList.size());
        int[] rows = notifiedRows(list);

        scrollToEnd(list);
        Screens.waitFor(() -> videos.vList.size() == 45 && !endsWithFooter(videos));
        assertEquals("v45", ((VideoModel) videos.vList.get(44)).getvId());
        assertEquals(45, rows[0]);
    }

    @Test
    public void aVideoChapterOfFortyOneIdsScrollsToItsEndWithoutAnotherBatch() {
        // Chapter row 2 has exactly the 41 ids that the first batch shows, so reaching the end
        // must not start another fetch.
        ListChapterActivity chapters = Screens.start(ListChapterActivity.class, new Intent().putExtra("sid", "804"));
        Screens.tapRow(Screens.rows(chapters, R.id.recyclerSubject, 3), 2);
        YouAllVideos videos = Screens.start(YouAllVideos.class, Screens.opened(chapters));
        RecyclerView list = Screens.rows(videos, R.id.recycleViewList, 41);

        scrollToEnd(list);
        assertEquals(41, videos.vList.size());
        assertFalse(endsWithFooter(videos));
        assertEquals("v41", ((VideoModel) videos.vList.get(40)).getvId());
    }

    @Test
    public void aVideoTapPlaysItAfterTheInterstitialAtEveryThirdPosition() {
        YouAllVideos videos = Screens.start(YouAllVideos.class, new Intent().putExtra("from", "playlist").putExtra("playid", "PLchemistry").putExtra("title", "Videos"));
        RecyclerView list = Screens.rows(videos, R.id.recycleViewList, 5);
        // The stub's InterstitialAd.load posts onAdLoaded to the main looper, so the ad is set
        // only once the start has idled that looper.
        assertNotNull(videos.mInterstitialAd);

        // Positions are zero-based, so this taps the second row. The ad must stay unused, and the
        // video must open directly.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.llMainItem).performClick();
        assertNotNull(videos.mInterstitialAd);
        assertEquals("c02", Screens.opened(videos).getStringExtra("videoid"));

        // The fourth row shows the ad, which clears mInterstitialAd. The stub's show() reports the
        // ad as shown and then dismissed at once, so the player intent is already sent here.
        list.getLayoutManager().findViewByPosition(3).findViewById(R.id.llMainItem).performClick();
        assertNull(videos.mInterstitialAd);
        Intent play = Screens.opened(videos);
        assertEquals(YouVideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("c04", play.getStringExtra("videoid"));

        YouVideoPlay player = Screens.start(YouVideoPlay.class, play);
        // The player must load the embed URL built from the videoid extra.
        assertEquals("https://www.youtube.com/embed/c04", shadowOf((WebView) player.webView).getLastLoadedUrl());
    }
}
