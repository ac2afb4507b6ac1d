// Small replacement of the in-house Ly http library (the library is not served): real GETs
// through java.net.URL on a background thread, answered on the main looper, with tags and
// cancel by tag.
package com.ly.http;

import android.os.Handler;
import android.os.Looper;

import com.ly.http.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static HttpUtils instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ly-http");
        t.setDaemon(true);
        return t;
    });

    private final List<Request> running = new ArrayList<>();

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public Request get(String url) {
        return new Request(url);
    }

    /**
     * Requests carrying an equal tag report nothing more, whatever stage they are at.
     */
    public void cancelByTag(Object tag) {
        synchronized (running) {
            for (Request request : new ArrayList<>(running)) {
                if (request.tag != null && request.tag.equals(tag)) {
                    request.cancelled = true;
                    running.remove(request);
                }
            }
        }
    }

    public class Request {
        private final String url;
        private Object tag;
        private volatile boolean cancelled;

        Request(String url) {
            this.url = url;
        }

        public Request tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public void enqueue(Callback<?> callback) {
            synchronized (running) {
                running.add(this);
            }
            executor.execute(() -> fetch(callback));
        }

        private <T> void fetch(final Callback<T> callback) {
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) connection).getResponseCode();
                    if (code >= 400) {
                        throw new IllegalStateException("HTTP " + code + " for " + url);
                    }
                }
                final long total = connection.getContentLengthLong();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1 && !cancelled) {
                        body.write(buffer, 0, n);
                        final long current = body.size();
                        post(() -> callback.onLoding(total, current));
                    }
                }
                if (cancelled) {
                    return;
                }
                final T result = callback.parse(body.toByteArray());
                post(() -> {
                    finish();
                    callback.onSuccess(result);
                });
            } catch (final Exception e) {
                post(() -> {
                    finish();
                    callback.onFail(e.toString());
                });
            }
        }

        private void finish() {
            synchronized (running) {
                running.remove(this);
            }
        }

        private void post(final Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!cancelled) {
                    runnable.run();
                }
            });
        }
    }
}
