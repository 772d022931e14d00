/*
 * Follows tests from LoadDetailList into GkQueDetails, whose ViewPager holds one QueItemFrag per
 * question. A question and its options render either as text or as KaTeX in WebViews. Choosing an
 * option colours it green or red, marks the right one, disables the others and stores the choice
 * through utill, and a later visit replays that state. The menu's plus and minus change the text
 * size and KaTeX scale within bounds and store both values.
 */
package com.bralavel.cbseclass11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.cbseclass11.fragment.QueItemFrag;
import com.bralavel.cbseclass11.utill.Prefs;
import com.bralavel.cbseclass11.utill.utill;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    /**
     * Opaque ARGB colours that the option backgrounds are compared against.
     */
    private static final int GREEN = 0xFF2E7D32;
    private static final int RED = 0xFFC62828;

    /** Android creates the manifest's providers before the app runs; Robolectric leaves that to the test. */
    @Before
    public void createPicassoProvider() {
        Robolectric.buildContentProvider(PicassoProvider.class).create();
    }

    private static GkQueDetails questions(String eid) {
        GkQueDetails details = Screens.start(GkQueDetails.class, new Intent().putExtra("eid", eid).putExtra("type", "que"));
        // The pager adapter is only set once the questions have loaded, so the test waits for it
        // before any page is read.
        Screens.waitFor(() -> details.viewPagerAdapter != null);
        return details;
    }

    private static View page(GkQueDetails details, int index) {
        // Selecting the page makes the pager attach its fragment; its view exists only after the
        // looper runs.
        details.viewPager.setCurrentItem(index);
        Screens.waitFor(() -> details.viewPagerAdapter.getItem(index).getView() != null);
        return details.viewPagerAdapter.getItem(index).getView();
    }

    private static int color(View option) {
        // GradientDrawable.getColor returns a ColorStateList, and its default colour is the fill
        // that was set.
        return ((GradientDrawable) option.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void testsOpenTheirQuestionsDirectlyOrAfterTheInterstitial() {
        LoadDetailList tests = Screens.start(LoadDetailList.class, new Intent().putExtra("sid", "110401").putExtra("keyword", "nokey"));
        RecyclerView list = Screens.rows(tests, R.id.recycle_list, 12);
        assertEquals("Physics Test 1", Screens.text(list, 0));

        // Rows here respond to view clicks, so performClick is enough and no touch gesture is
        // needed.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent direct = Screens.opened(tests);
        assertEquals(GkQueDetails.class.getName(), direct.getComponent().getClassName());
        assertEquals("e2", direct.getStringExtra("eid"));
        assertEquals("que", direct.getStringExtra("type"));

        // Row 0 goes through the interstitial path: the ad field ends up null and the opened
        // intent carries "e1" with no "type" extra.
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertNull(tests.mInterstitialAd);
        Intent afterAd = Screens.opened(tests);
        assertEquals("e1", afterAd.getStringExtra("eid"));
        assertNull(afterAd.getStringExtra("type"));
    }

    @Test
    public void aRightChoiceIsMarkedCorrectAndAKatexQuestionShowsInItsWebViewAndAFifthOptionItsText() {
        GkQueDetails details = questions("e1");
        assertEquals(3, details.viewPagerAdapter.getCount());
        View first = page(details, 0);
        WebView katex = first.findViewById(R.id.txtQueKatex);
        assertEquals(View.VISIBLE, katex.getVisibility());
        // Robolectric records the HTML passed to loadDataWithBaseURL, so the test can check the
        // KaTeX markup and stylesheet link.
        String html = shadowOf(katex).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("$$v = u + at$$"));
        assertTrue(html.contains("https://www.mathassets.example/mathjs/katex/katex.css"));
        assertEquals("None of these", ((TextView) first.findViewById(R.id.op5_value)).getText().toString().trim());

        // A correct pick turns the option green, shows "Answer : A" and the solution, disables the
        // other options and stores "a" for q1.
        first.findViewById(R.id.op1).performClick();
        assertEquals(GREEN, color(first.findViewById(R.id.op1)));
        assertEquals("Answer : A", ((TextView) first.findViewById(R.id.txtAns)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtSol).getVisibility());
        assertFalse(first.findViewById(R.id.op2).isEnabled());
        assertEquals("a", new utill(details).getAns("q1"));

        WebView mathOption = first.findViewById(R.id.op2_value_katex);
        assertEquals(View.VISIBLE, mathOption.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A DOWN and UP 50 ms apart at (10, 10) on a KaTeX option after answering leave the stored
        // answer unchanged, so a WebView tap cannot change a choice.
        mathOption.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mathOption.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("a", new utill(details).getAns("q1"));
    }

    @Test
    public void aWrongChoiceRevealsTheRightOneAndIsReplayedOnTheNextVisitAndNoSolutionStaysHiddenAndKatexOptionsLoad() {
        GkQueDetails details = questions("e1");
        View second = page(details, 1);
        // This question has four options, so the fifth row is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.op5).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.op4).getVisibility());

        second.findViewById(R.id.op1).performClick();
        // A wrong pick turns it red and the right option green; the stored value is the chosen
        // letter, not the correct one.
        assertEquals(RED, color(second.findViewById(R.id.op1)));
        assertEquals(GREEN, color(second.findViewById(R.id.op2)));
        assertEquals("a", new utill(details).getAns("q2"));

        View third = page(details, 2);
        WebView fifth = third.findViewById(R.id.op5_value_katex);
        assertEquals(View.VISIBLE, fifth.getVisibility());
        assertTrue(shadowOf(fifth).getLastLoadDataWithBaseURL().data.contains("$$kg \\cdot m^2 s^{-2}$$"));
        third.findViewById(R.id.op3).performClick();
        assertEquals(GREEN, color(third.findViewById(R.id.op3)));
        // When a question has no solution, both the text and KaTeX solution views stay hidden even
        // after answering.
        assertEquals(View.GONE, third.findViewById(R.id.txtSol).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.txtSolKatex).getVisibility());

        // A new screen for the same test reads the stored choice and redraws the colours, the
        // disabled options and the answer line without any tap.
        View again = page(questions("e1"), 1);
        assertEquals(RED, color(again.findViewById(R.id.op1)));
        assertEquals(GREEN, color(again.findViewById(R.id.op2)));
        assertFalse(again.findViewById(R.id.op3).isEnabled());
        assertEquals("Answer : B", ((TextView) again.findViewById(R.id.txtAns)).getText().toString());
    }

    @Test
    public void textSizeAndKatexScaleChangeWithinTheirBoundsAndAreStored() {
        GkQueDetails details = questions("e2");
        View view = page(details, 0);
        QueItemFrag question = (QueItemFrag) details.viewPagerAdapter.getItem(0);
        TextView option = view.findViewById(R.id.op1_value);
        // The text size is in sp, so the view's size in pixels is sp × scaledDensity; for example,
        // 17 sp gives 17 × density.
        float density = details.getResources().getDisplayMetrics().scaledDensity;

        // One plus press moves the stored text size to 17 and the KaTeX scale to 270, and the open
        // page's text is resized at once.
        question.onOptionsItemSelected(new RoboMenuItem(R.id.txtPlus));
        assertEquals(17, new utill(details).getTxtSize().intValue());
        assertEquals(270, new Prefs(details).getKatexSize());
        assertEquals(17 * density, option.getTextSize(), 0.01);

        // Twenty more presses stop at the upper bounds of 25 and 410.
        for (int i = 0; i < 20; i++) {
            question.onOptionsItemSelected(new RoboMenuItem(R.id.txtPlus));
        }
        assertEquals(25, new utill(details).getTxtSize().intValue());
        assertEquals(410, new Prefs(details).getKatexSize());

        // Thirty minus presses stop at the lower bounds of 14 and 150, each clamped on its own.
        for (int i = 0; i < 30; i++) {
            question.onOptionsItemSelected(new RoboMenuItem(R.id.txtMinus));
        }
        assertEquals(14, new utill(details).getTxtSize().intValue());
        assertEquals(150, new Prefs(details).getKatexSize());
        assertEquals(14 * density, option.getTextSize(), 0.01);

        // A newly opened screen starts from the stored 14.
        View next = page(questions("e2"), 0);
        assertEquals(14 * density, ((TextView) next.findViewById(R.id.op1_value)).getTextSize(), 0.01);
    }
}
