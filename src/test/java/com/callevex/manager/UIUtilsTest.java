/*
 * Checks that UIUtils.doScreenAdaptation rescales a view's layout size, margins and padding from a
 * 1080x1920 design to the actual screen, and that equal width and height stay equal.
 */
package com.callevex.manager;

import static com.callevex.TestSupport.setStatic;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {

    /** On Robolectric's default 320x470 px screen: width ratio 320/1080, height ratio 470/1920. */
    @Test
    public void doScreenAdaptationScalesSizePaddingMarginsAndKeepsSquares() throws Exception {
        // the screen size is cached once per process
        setStatic(UIUtils.class, "mCurWidthPixels", 0);
        // Both cached dimensions are zeroed so the next call measures Robolectric's screen afresh.
        setStatic(UIUtils.class, "mCurHeightPixels", 0);
        Context ctx = RuntimeEnvironment.getApplication();
        View view = new View(ctx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(540, 960);
        lp.setMargins(54, 108, 0, 0);
        view.setLayoutParams(lp);
        view.setPadding(27, 0, 0, 54);
        UIUtils.doScreenAdaptation(ctx, view);
        // 540 × 320/1080 = 160; height 960 × 470/1920 = 235.
        assertEquals(160, lp.width);
        assertEquals(235, lp.height);
        assertEquals(16, lp.leftMargin);
        // Margins scale by the width ratio too: 108 × 320/1080 = 32, not the 26 the height ratio
        // would give.
        assertEquals(32, lp.topMargin);
        assertEquals(8, view.getPaddingLeft());
        // Padding also uses the width ratio: 54 × 320/1080 = 16.
        assertEquals(16, view.getPaddingBottom());

        View square = new View(ctx);
        RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(300, 300);
        sp.rightMargin = 108;
        square.setLayoutParams(sp);
        UIUtils.doScreenAdaptation(ctx, square);
        // A square scales both sides by the width ratio: 300 × 320/1080 = 88.9, truncated to 88,
        // where the height ratio would give 73.
        assertEquals(88, sp.width);
        assertEquals(88, sp.height);
        assertEquals(32, sp.rightMargin);
    }
}
