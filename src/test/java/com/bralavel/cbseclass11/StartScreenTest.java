/*
 * Starts StartScreen and checks three things: each launch increments the launch count in Prefs,
 * the three labels use the shared static custom_font typeface, and MainActivity opens, finishing
 * the splash, only once two seconds of looper time have passed.
 */
package com.bralavel.cbseclass11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bralavel.cbseclass11.utill.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void splashShowsItsLabelsCountsTheLaunchAndOpensTheHomeScreenAfterTwoSeconds() {
        StartScreen splash = Screens.start(StartScreen.class, new Intent());
        assertEquals(1, new Prefs(splash).getAppCount());
        for (int id : new int[]{R.id.txtLblNCERT, R.id.txtLblJEE, R.id.txtLblCbse}) {
            TextView label = splash.findViewById(id);
            assertSame(StartScreen.custom_font, label.getTypeface());
        }

        // At 1900 ms nothing has opened and the splash is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The next 100 ms reach 2000 ms, which fires the delayed start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second launch raises the stored count to 2, because Prefs keeps it across activity
        // instances.
        Screens.start(StartScreen.class, new Intent());
        assertEquals(2, new Prefs(splash).getAppCount());
    }
}
