// Small replacement of the in-house Ly http library's callback (the library is not served):
// what HttpUtils.Request.enqueue reports to.
package com.ly.http.callback;

/**
 * parse runs on the background thread that read the body; onSuccess, onFail and onLoding run on
 * the main looper.
 */
public abstract class Callback<T> {

    public abstract T parse(byte[] body) throws Exception;

    public abstract void onSuccess(T response);

    public abstract void onFail(String errorMsg);

    public abstract void onLoding(long total, long current);
}
