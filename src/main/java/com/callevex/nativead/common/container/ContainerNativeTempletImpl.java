package com.callevex.nativead.common.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ly.common.utils.ScreenUtils;

/**
 * A native ad whose view the ad SDK builds and renders; this puts that view on the activity's
 * window. close takes it off (show puts it back); destroy also forgets it.
 */
public abstract class ContainerNativeTempletImpl extends ContainerADAbs {
    private Activity activity;
    private View adView;

    public ContainerNativeTempletImpl() {
        super();
    }

    public ContainerNativeTempletImpl(Object tag) {
        super(tag);
    }

    /**
     * The view is scale times the screen width wide, as high as it needs, y pixels from the top;
     * load success is reported once it is there.
     */
    protected void addContainer(Activity activity, View view, float y, float scale, ADLoadListener adLoadListener) {
        this.activity = activity;
        adView = view;
        addToWindow(activity, view, (int) (ScreenUtils.getScreenWidth(activity) * scale), ViewGroup.LayoutParams.WRAP_CONTENT, y);
        callADLoadSuccess(activity, adLoadListener);
    }

    @Override
    public void show() {
        if (!forceClose && adView != null)
            showAgain(activity, adView);
    }

    @Override
    public void close() {
        removeFromParent(adView);
    }

    @Override
    public void destroy() {
        close();
        adView = null;
    }
}
