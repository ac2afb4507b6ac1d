// Replacement for the Ly online config agent, whose server cannot be had: updateOnlineConfig
// reads the parameters from the file path or URL in the system property
// "org.apache.onlineconfig.source" (see com.umeng.onlineconfig.LocalConfigSource) and hands them
// to the listener.
package org.apache.onlineconfig;

import android.content.Context;

import com.umeng.onlineconfig.LocalConfigSource;

import org.json.JSONObject;

public class OnlineCfgAgent {
    public static final String SOURCE_PROPERTY = "org.apache.onlineconfig.source";
    private static OnlineCfgAgent agent;
    private volatile OnlineConfigListener listener;
    private volatile boolean debug;

    public static synchronized OnlineCfgAgent getInstance() {
        if (agent == null)
            agent = new OnlineCfgAgent();
        return agent;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setOnlineConfigListener(OnlineConfigListener listener) {
        this.listener = listener;
    }

    /**
     * group names the parameter set asked of the server; the local source holds a single set.
     */
    public void updateOnlineConfig(Context context, String group) {
        LocalConfigSource.fetch(SOURCE_PROPERTY, "OnlineCfgAgent", debug, new LocalConfigSource.Receiver() {
            @Override
            public void onDataReceived(JSONObject json) {
                OnlineConfigListener l = listener;
                if (l != null)
                    l.onDataReceived(json);
            }
        });
    }
}
