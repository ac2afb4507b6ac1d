// Small replacement of the in-house Ly SDK (com.ly.multi, not served): an ad container, as the obtalio containers implement it.
package com.ly.multi.router;

import android.view.ViewGroup;

public interface Container<T> {

    void initView(T ad, LoadListener loadListener);

    void show();

    void close();

    void destroy();

    void cancelNet();

    Object getTag();

    void setTag(Object tag);

    ViewGroup getRootView();

    String getUniqueId();
}
