/*
 * Covers chapter files from download to viewing. A tapped chapter in ListChapterActivity is saved
 * under the app's files directory and opened in PDFViewActivity by "fname" and "title"; a file
 * already on disk is reused, and a failed download leaves nothing behind. In the viewer, the night
 * toggle is stored in Prefs and read by later viewers, and a file with non-PDF content is deleted
 * with a toast. The remaining tests check that GenericFileProvider serves these files through
 * content URIs and that PDFAdapter builds one page view per bitmap from its listener.
 */
package com.bralavel.cbseclass11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.cbseclass11.utill.GenericFileProvider;
import com.bralavel.cbseclass11.utill.PDFAdapter;
import com.bralavel.cbseclass11.utill.PDFZoomImageView;
import com.bralavel.cbseclass11.utill.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

    /**
     * Chapter files live in the CBSEClass11 folder of the app's files directory, so the tests
     * write and inspect them there directly.
     */
    private static File chapterFile(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "CBSEClass11/" + name);
    }

    /** The colour of the page that the viewer shows. */
    private static int page(View pdfView) {
        // The cast assumes the viewer sets a plain colour background; any other drawable type
        // would throw ClassCastException.
        return ((ColorDrawable) pdfView.getBackground()).getColor();
    }

    @Test
    public void aPdfChapterIsDownloadedOnceAndOpened() throws Exception {
        ListChapterActivity chapters = Screens.start(ListChapterActivity.class, new Intent().putExtra("sid", "804"));
        RecyclerView list = Screens.rows(chapters, R.id.recyclerSubject, 2);
        assertEquals("Introduction to Physics", Screens.text(list, 0));

        Screens.tapRow(list, 0);
        Intent pdf = Screens.opened(chapters);
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("physics-ch1.pdf", pdf.getStringExtra("fname"));
        assertEquals("Introduction to Physics", pdf.getStringExtra("title"));
        File file = chapterFile("physics-ch1.pdf");
        // The saved bytes must begin with the "%PDF-" header.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));

        // Overwriting the file with a marker and tapping again proves the second tap opens the
        // stored file: a fresh download would have replaced the marker.
        Files.write(file.toPath(), "%PDF-kept".getBytes(StandardCharsets.US_ASCII));
        Screens.tapRow(list, 0);
        assertEquals("physics-ch1.pdf", Screens.opened(chapters).getStringExtra("fname"));
        assertEquals("%PDF-kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndOpensNothing() {
        ListChapterActivity chapters = Screens.start(ListChapterActivity.class, new Intent().putExtra("sid", "101"));
        // Row 3 of subject 101's four chapters is one whose download fails. The wait allows up to
        // 15 s for the toast to appear.
        Screens.tapRow(Screens.rows(chapters, R.id.recyclerSubject, 4), 3);
        Screens.waitFor(() -> "Turn on internet".equals(ShadowToast.getTextOfLatestToast()));
        // No partial file may remain, or the next tap would open it as if it had downloaded.
        assertFalse(chapterFile("kinematics.pdf").exists());
        assertNull(shadowOf(chapters).getNextStartedActivity());
    }

    @Test
    public void theViewerKeepsNightModeAndDropsABrokenFile() throws Exception {
        File file = chapterFile("night.pdf");
        file.getParentFile().mkdirs();
        // The content begins with the PDF header, so the viewer accepts the file and shows its
        // page.
        Files.write(file.toPath(), "%PDF-1.4 page".getBytes(StandardCharsets.US_ASCII));
        PDFViewActivity viewer = Screens.start(PDFViewActivity.class, new Intent().putExtra("fname", "night.pdf").putExtra("title", "Night"));
        View pdfView = viewer.findViewById(R.id.pdfView);
        assertEquals(Color.WHITE, page(pdfView));

        shadowOf(viewer).clickMenuItem(R.id.action_night);
        assertEquals(Color.BLACK, page(pdfView));
        assertTrue(new Prefs(viewer).getNightMode());
        // A new viewer started after the toggle reads the stored mode and opens with a black page.
        assertEquals(Color.BLACK, page(Screens.start(PDFViewActivity.class, new Intent().putExtra("fname", "night.pdf")).findViewById(R.id.pdfView)));
        shadowOf(viewer).clickMenuItem(R.id.action_night);
        assertEquals(Color.WHITE, page(pdfView));
        assertFalse(new Prefs(viewer).getNightMode());

        File broken = chapterFile("broken.pdf");
        // HTML content in place of a PDF makes the viewer delete the file, show the toast and
        // finish, so the next tap downloads it again.
        Files.write(broken.toPath(), "<html>not found</html>".getBytes(StandardCharsets.US_ASCII));
        PDFViewActivity brokenViewer = Screens.start(PDFViewActivity.class, new Intent().putExtra("fname", "broken.pdf"));
        assertFalse(broken.exists());
        assertEquals("Please Download Again File Corrupted", ShadowToast.getTextOfLatestToast());
        assertTrue(brokenViewer.isFinishing());
    }

    @Test
    public void theFileProviderServesChapterFiles() throws Exception {
        File file = chapterFile("shared.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-shared".getBytes(StandardCharsets.US_ASCII));
        // getUriForFile and openInputStream below need this provider instance to exist first.
        Robolectric.buildContentProvider(GenericFileProvider.class).create();
        // The authority must match the one the provider is registered under; the result is a
        // content: URI rather than a file path.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.bralavel.cbseclass11.provider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertEquals("%PDF-shared", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void thePdfPagerShowsTheListenersBitmapForEachPage() {
        Bitmap[] pages = {Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)};
        // The listener maps a page index to its bitmap and the count is 2, so the valid indexes
        // are 0 and 1.
        PDFAdapter adapter = new PDFAdapter(RuntimeEnvironment.getApplication(), page -> pages[page], pages.length);
        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
        // instantiateItem inflates the page, adds it to the container and returns it as the key
        // object that destroyItem later receives.
        View page = (View) adapter.instantiateItem(pager, 1);
        PDFZoomImageView image = page.findViewById(R.id.image);
        // The page shows the listener's exact bitmap object, not a copy.
        assertSame(pages[1], ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(1, pager.getChildCount());
        adapter.destroyItem(pager, 1, page);
        assertEquals(0, pager.getChildCount());
    }
}
