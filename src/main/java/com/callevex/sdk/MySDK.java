package com.callevex.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.callevex.entry.AdIdModel;

/**
 * Ad ids per channel, read from the classpath file ad_ids.properties ("<tag>.<field>" keys), and
 * the persisted counters the ad views keep (such as the daily tip counts).
 */
public class MySDK {
    private static final String IDS_FILE = "ad_ids.properties";
    private static final String PREFS = "my_sdk";
    private static MySDK sdk;
    private static Properties ids;

    private MySDK() {
    }

    public static synchronized MySDK getSDK() {
        if (sdk == null)
            sdk = new MySDK();
        return sdk;
    }

    /**
     * A field missing from the file gives an empty id.
     */
    public static AdIdModel getIdModel(String tag) {
        Properties p = loadIds();
        return new AdIdModel(p.getProperty(tag + ".appid", ""), p.getProperty(tag + ".bid", ""),
                p.getProperty(tag + ".spsid", ""), p.getProperty(tag + ".spoid", ""),
                p.getProperty(tag + ".natid", ""), p.getProperty(tag + ".natid_pic_1280x720", ""),
                p.getProperty(tag + ".awardid", ""));
    }

    private static synchronized Properties loadIds() {
        if (ids == null) {
            Properties p = new Properties();
            InputStream in = MySDK.class.getClassLoader().getResourceAsStream(IDS_FILE);
            if (in == null)
                throw new IllegalStateException(IDS_FILE + " is not on the class path");
            try {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + IDS_FILE, e);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            ids = p;
        }
        return ids;
    }

    /**
     * Returns 0 for a key never stored.
     */
    public int get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public void put(Context context, String key, int value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
