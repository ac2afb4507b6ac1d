package com.callevex.nativead.common.container;

import android.app.Activity;
import android.view.ViewGroup;

import com.ly.http.HttpUtils;

/**
 * An ad view built in code from a bean of type T. Subclasses create rootView and fill it in
 * initView; every image request they make carries tag, so cancelNetWork stops them all.
 */
public abstract class ContainerUI<T> {
    protected Activity activity;
    protected Object tag;
    protected ViewGroup rootView;

    public ContainerUI(Activity activity, Object tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public abstract void initView(T uiBean, UIListener uiListener);

    public ViewGroup getView() {
        return rootView;
    }

    public void cancelNetWork() {
        HttpUtils.getInstance().cancelByTag(tag);
    }

    /**
     * Stops the requests, takes the view off its parent and empties it.
     */
    public void destroyView() {
        cancelNetWork();
        if (rootView != null) {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView.removeAllViews();
        }
    }
}
