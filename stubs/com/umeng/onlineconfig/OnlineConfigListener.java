// Part of the replacement for Umeng's online config agent (see OnlineConfigAgent): the listener
// that receives the parameters.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface OnlineConfigListener {
    /** Called on the main thread with the parameters, a JSON object of key to value. */
    void onDataReceived(JSONObject json);
}
