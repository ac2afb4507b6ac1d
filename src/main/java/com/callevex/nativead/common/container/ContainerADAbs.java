package com.callevex.nativead.common.container;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base of every native ad container. The tag goes on the container's image requests; without one
 * the container is its own tag, so closing one container never cancels another's requests.
 * forceClose is set when a load finishes after its activity has gone: success is then not
 * reported and show does nothing.
 */
public abstract class ContainerADAbs {
    protected Object tag;
    protected boolean forceClose;
    /** The views addToWindow has placed, forgotten once nothing else holds them. */
    private static final Set<View> placed = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public ContainerADAbs() {
        tag = this;
    }

    public ContainerADAbs(Object tag) {
        this.tag = tag;
    }

    public abstract void loadNativeAD(Activity activity, float y, float scale, ADLoadListener adLoadListener);

    public abstract void loadNativeADTemplet1280x720(Activity activity, float y, ADLoadListener adLoadListener);

    public abstract void show();

    public abstract void close();

    public abstract void destroy();

    /**
     * A view that failed to render is taken down with everything behind it.
     */
    public void dealRenderFail() {
        destroy();
    }

    protected void callADLoadSuccess(Activity activity, ADLoadListener adLoadListener) {
        forceClose = activity.isFinishing() || activity.isDestroyed();
        if (!forceClose && adLoadListener != null) {
            adLoadListener.onADLoadSuccess();
        }
    }

    /**
     * Puts the view on the activity's window (its decor view), horizontally centred, y pixels from
     * the top.
     */
    protected static void addToWindow(Activity activity, View view, int width, int height, float y) {
        removeFromParent(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) y;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, lp);
        placed.add(view);
    }

    /**
     * Puts a view that was on the window back there, with the size and place it had (a view keeps
     * its layout params once taken off); a view never placed stays off.
     */
    protected static void showAgain(Activity activity, View view) {
        if (view != null && view.getParent() == null && placed.contains(view))
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
    }

    protected static void removeFromParent(View view) {
        if (view != null && view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
