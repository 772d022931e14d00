/*
 * Runs the book screens under Robolectric through the Screens helpers. EnglishBookActivity lists
 * classes according to the "type" extra, and each row tap is followed to the next screen, checking
 * the target activity and the id extras it carries. The last test destroys the class and subject
 * screens before they load and checks that their request queues stop and their lists get no
 * adapter.
 */
package com.bralavel.cbseclass11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.cbseclass11.utill.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    @Test
    public void bookClassesOpenTheirSubjectsAndThoseTheirChapters() {
        // With type "sub", a class row opens ListSubjectLABActivity and passes the class id as
        // "cid" rather than opening chapters.
        EnglishBookActivity books = Screens.start(EnglishBookActivity.class, new Intent().putExtra("type", "sub"));
        RecyclerView classes = Screens.rows(books, R.id.listClassRecycle, 2);
        assertEquals("Class 11 English", Screens.text(classes, 0));
        assertEquals("Class 11 Hindi", Screens.text(classes, 1));

        Screens.tapRow(classes, 0);
        Intent subjects = Screens.opened(books);
        assertEquals(ListSubjectLABActivity.class.getName(), subjects.getComponent().getClassName());
        assertEquals("5001", subjects.getStringExtra("cid"));

        ListSubjectLABActivity lab = Screens.start(ListSubjectLABActivity.class, subjects);
        RecyclerView list = Screens.rows(lab, R.id.recyclerSubject, 2);
        assertEquals("Snapshots", Screens.text(list, 1));
        Screens.tapRow(list, 0);
        Intent chapters = Screens.opened(lab);
        assertEquals(ListChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("5101", chapters.getStringExtra("sid"));
    }

    @Test
    public void bookIdsOfTheOtherEndpointAndTypeChapOpenChaptersDirectly() {
        // A book id stored in Prefs before the screen starts changes which classes are listed
        // (here one, Physics) and is passed on to the chapter screen as "bid".
        new Prefs(RuntimeEnvironment.getApplication()).addBookId("387");
        EnglishBookActivity books = Screens.start(EnglishBookActivity.class, new Intent().putExtra("type", "chap"));
        RecyclerView classes = Screens.rows(books, R.id.listClassRecycle, 1);
        assertEquals("Class 11 Physics", Screens.text(classes, 0));

        Screens.tapRow(classes, 0);
        Intent chapters = Screens.opened(books);
        assertEquals(ListChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("5003", chapters.getStringExtra("sid"));
        assertEquals("387", chapters.getStringExtra("bid"));
    }

    @Test
    public void leavingTheBooksOrTheirSubjectsWhileTheyLoadDropsTheRequestAndEndsItsQueue() {
        long threads = Screens.volleyThreads();
        // Only create, start and resume run here, not setup(), so the main looper is not run and
        // both requests are still pending when the screens are destroyed.
        ActivityController<EnglishBookActivity> books = Screens.screen(EnglishBookActivity.class, new Intent().putExtra("type", "sub")).create().start().resume();
        RecyclerView classes = books.get().findViewById(R.id.listClassRecycle);
        ActivityController<ListSubjectLABActivity> subjects = Screens.screen(ListSubjectLABActivity.class, new Intent().putExtra("cid", "5001")).create().start().resume();
        // The count rises by ten for the two screens. That matches two Volley queues of the
        // default size, each with one cache dispatcher and four network dispatchers.
        assertEquals(threads + 10, Screens.volleyThreads());
        books.pause().stop().destroy();
        subjects.pause().stop().destroy();

        // Returning to the baseline count shows that both queues were stopped by destroy.
        Screens.waitFor(() -> Screens.volleyThreads() == threads);
        // Idling the looper delivers anything still posted. Adapters that stay null show that no
        // response reached the destroyed screens.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(classes.getAdapter());
        assertNull(((RecyclerView) subjects.get().findViewById(R.id.recyclerSubject)).getAdapter());
    }
}
