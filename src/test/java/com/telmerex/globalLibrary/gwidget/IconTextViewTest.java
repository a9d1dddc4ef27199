/*
 * Builds IconTextViews in a Robolectric activity and compares their measured sizes across text,
 * icon and measure-spec changes.
 */
package com.telmerex.globalLibrary.gwidget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The view measures to its text and icons, and draws without a text attribute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IconTextViewTest {

    @Test
    public void aViewWithoutTextMeasuresAndDraws() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconTextView view = new IconTextView(activity, null);
        // A spec of 0 is UNSPECIFIED with size 0, so the view reports its content size; with no
        // text, that width is 0.
        view.measure(0, 0);
        // Drawing onto a small bitmap must not throw even though no text was ever set.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, view.getMeasuredWidth());
    }

    @Test
    public void aRemovedIconLeavesNoRoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A view with the same text that never had an icon gives the reference size.
        IconTextView plain = new IconTextView(activity, null);
        plain.setText("歌曲");
        plain.measure(0, 0);
        IconTextView view = new IconTextView(activity, null);
        view.setText("歌曲");
        // The same path is given for two icon slots and then null for all four; no space may stay
        // reserved for the removed icons.
        view.setIcon("M0,0 L10,0 L10,10 Z", "M0,0 L10,0 L10,10 Z", null, null);
        view.setIcon(null, null, null, null);
        view.measure(0, 0);
        assertEquals(plain.getMeasuredWidth(), view.getMeasuredWidth());
        assertEquals(plain.getMeasuredHeight(), view.getMeasuredHeight());
    }

    @Test
    public void aLaterLooserMeasureReportsTheContentSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconTextView view = new IconTextView(activity, null);
        view.setText("歌曲");
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        // EXACTLY forces 200 whatever the content; the later AT_MOST 200 must return the short
        // text's own width, not the 200 from the previous pass.
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), 0);
        assertEquals(200, view.getMeasuredWidth());
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), 0);
        assertEquals(width, view.getMeasuredWidth());
    }
}
