// Part of the replacement for the Ly online config agent (see OnlineCfgAgent): the listener that
// receives the parameters.
package org.apache.onlineconfig;

import org.json.JSONObject;

public interface OnlineConfigListener {
    /** Called on the main thread with the parameters, a JSON object of key to value. */
    void onDataReceived(JSONObject json);
}
