// Small replacement of the in-house Ly SDK (com.ly.multi, not served): the download receiver of one video ad, known by its id.
package com.ly.multi.jiguang;

import com.ly.multi.router.RouterBroadcastReceiver;

public class JgBroadcastReceiver extends RouterBroadcastReceiver {

    public String getReceiverId() {
        return String.valueOf(hashCode());
    }
}
