/*
 * Covers three simple screens: the about page and its back arrow, the filter screen's price
 * RangeBar and the fields it writes, and the toolbar demo activity with its toasts. The RangeBar
 * is driven by a raw down, move and up touch sequence on the laid-out view, with no helper for the
 * drag.
 */
package com.data.saamionline;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.data.saamionline.Utils.MyToolbar;
import com.edmodo.rangebar.RangeBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SmallScreensTest extends ShopCase {

    @Test
    public void aboutShowsTheAppAndBackCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_description), ((TextView) about.findViewById(R.id.tv_about_description)).getText().toString());
        about.findViewById(R.id.ic_tv_action_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void filterThumbsWriteTheirIndices() {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        RangeBar bar = filter.findViewById(R.id.rangebar1);
        // Touching 20 px inside the right edge grabs the right thumb, which is then dragged to the
        // middle of the bar.
        float y = bar.getHeight() / 2f, right = bar.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        int max = bar.getRightIndex();
        // Stopping at half the bar puts the right index between 300 and 700. That index itself is
        // copied into the max field, and the min field stays at 0.
        assertTrue(max > 300 && max < 700);
        assertEquals(String.valueOf(max), ((EditText) filter.findViewById(R.id.ed_max_price)).getText().toString());
        assertEquals("0", ((EditText) filter.findViewById(R.id.ed_min_price)).getText().toString());
    }

    @Test
    public void toolbarScreenShowsToolbarAndTwoToasts() {
        MyToolbar screen = Robolectric.buildActivity(MyToolbar.class).setup().get();
        // The first child of the content view is a Toolbar.
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof Toolbar);
        // Both toasts are raised during setup, and "hello start" is the last one shown.
        assertTrue(ShadowToast.showedToast("hello onCreate"));
        assertEquals("hello start", ShadowToast.getTextOfLatestToast());
    }
}
