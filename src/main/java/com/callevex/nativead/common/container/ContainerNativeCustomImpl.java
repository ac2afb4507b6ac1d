package com.callevex.nativead.common.container;

import android.app.Activity;
import android.view.ViewGroup;

import com.ly.common.utils.ScreenUtils;

/**
 * A native ad drawn by the project's own ContainerUI and placed on the activity's window. close
 * takes it off (show puts it back); destroy also releases the view.
 */
public abstract class ContainerNativeCustomImpl extends ContainerADAbs {
    protected ContainerUI containerUI;
    private Activity activity;

    public ContainerNativeCustomImpl() {
        super();
    }

    public ContainerNativeCustomImpl(Object tag) {
        super(tag);
    }

    /**
     * The view is scale times the screen width wide, as high as it needs, y pixels from the top.
     */
    protected void addContainer(Activity activity, float y, float scale) {
        place(activity, (int) (ScreenUtils.getScreenWidth(activity) * scale), ViewGroup.LayoutParams.WRAP_CONTENT, y);
    }

    protected void place(Activity activity, int width, int height, float y) {
        this.activity = activity;
        addToWindow(activity, containerUI.getView(), width, height, y);
    }

    @Override
    public void show() {
        if (!forceClose && containerUI != null && activity != null)
            showAgain(activity, containerUI.getView());
    }

    @Override
    public void close() {
        if (containerUI != null) {
            containerUI.cancelNetWork();
            removeFromParent(containerUI.getView());
        }
    }

    @Override
    public void destroy() {
        close();
        if (containerUI != null) {
            containerUI.destroyView();
            containerUI = null;
        }
    }
}
