package com.callevex.nativead.common.container;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ly.common.utils.ScreenUtils;

/**
 * A native ad whose view the ad SDK builds and renders, shown in a Dialog over the activity.
 * close hides the dialog (show brings it back); destroy dismisses it for good.
 */
public abstract class ContainerNativeTempletDialogImpl extends ContainerADAbs {
    private Dialog dialog;

    public ContainerNativeTempletDialogImpl() {
        super();
    }

    public ContainerNativeTempletDialogImpl(Object tag) {
        super(tag);
    }

    /**
     * The dialog is scale times the screen width wide and centred, moved y pixels down from the
     * centre; load success is reported once it shows.
     */
    protected void addContainer(Activity activity, View view, float y, float scale, ADLoadListener adLoadListener) {
        destroyDialog();
        removeFromParent(view);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(activity) * scale), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.y = (int) y;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
        callADLoadSuccess(activity, adLoadListener);
    }

    @Override
    public void show() {
        if (!forceClose && dialog != null)
            dialog.show();
    }

    @Override
    public void close() {
        if (dialog != null)
            dialog.hide();
    }

    @Override
    public void destroy() {
        destroyDialog();
    }

    private void destroyDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
