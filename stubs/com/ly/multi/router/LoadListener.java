// Small replacement of the in-house Ly SDK (com.ly.multi, not served): what a container reports as it loads its ad.
package com.ly.multi.router;

public interface LoadListener {

    void onLoaded(Container<?> container);

    void onLoadFailed(String msg);
}
