// Shared by the replacements of the two online config agents, whose servers cannot be had: reads
// the parameters (a JSON object of key to value) from the file path or URL in a system property,
// off the main thread, and hands them over on the main looper as the server's answer would be.
// With no source set, or one that cannot be read or parsed, nothing is handed over (as when the
// server cannot be reached).
package com.umeng.onlineconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class LocalConfigSource {
    public interface Receiver {
        void onDataReceived(JSONObject json);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocalConfigSource() {
    }

    public static void fetch(final String property, final String tag, final boolean debug, final Receiver receiver) {
        final String source = System.getProperty(property);
        if (source == null || source.isEmpty()) {
            log(debug, tag, "no source set in " + property);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject json;
                try {
                    json = new JSONObject(read(source));
                } catch (Exception e) {
                    log(debug, tag, "cannot read " + source + ": " + e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        log(debug, tag, "received " + json);
                        receiver.onDataReceived(json);
                    }
                });
            }
        }, tag).start();
    }

    private static String read(String source) throws Exception {
        InputStream in;
        try {
            in = new URL(source).openStream();
        } catch (MalformedURLException e) {
            in = new FileInputStream(source);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void log(boolean debug, String tag, String msg) {
        if (debug)
            Log.d(tag, msg);
    }
}
