// Replacement for Umeng's online config agent, whose server cannot be had: updateOnlineConfig
// reads the parameters from the file path or URL in the system property
// "com.umeng.onlineconfig.source" (see LocalConfigSource) and hands them to the listener.
package com.umeng.onlineconfig;

import android.content.Context;

import org.json.JSONObject;

public class OnlineConfigAgent {
    public static final String SOURCE_PROPERTY = "com.umeng.onlineconfig.source";
    private static OnlineConfigAgent agent;
    private volatile OnlineConfigListener listener;
    private volatile boolean debug;

    public static synchronized OnlineConfigAgent getInstance() {
        if (agent == null)
            agent = new OnlineConfigAgent();
        return agent;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setOnlineConfigListener(OnlineConfigListener listener) {
        this.listener = listener;
    }

    public void updateOnlineConfig(Context context) {
        LocalConfigSource.fetch(SOURCE_PROPERTY, "OnlineConfigAgent", debug, new LocalConfigSource.Receiver() {
            @Override
            public void onDataReceived(JSONObject json) {
                OnlineConfigListener l = listener;
                if (l != null)
                    l.onDataReceived(json);
            }
        });
    }
}
