// Stand-in for the in-house Ly ad service (its server can't be had): a picture ad request for a
// channel is filled only with an image URL that a test or the example offered for that channel,
// otherwise it fails with code 1003. Answers come on the main looper. Shows reported to it are kept.
package com.ly.ad;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LyAdService {

    public interface LoadCallback {
        void onLoaded(String imgUrl);

        void onFailed(String msg);
    }

    private static final List<String[]> offers = new LinkedList<>();
    private static final List<Object> showed = new ArrayList<>();

    /** Test/example-facing: queues an image for the channel; each load takes one. */
    public static synchronized void offer(String channel, String imgUrl) {
        offers.add(new String[]{channel, imgUrl});
    }

    /** Test/example-facing: the tags of the ads reported shown, in order. */
    public static synchronized List<Object> getShowed() {
        return new ArrayList<>(showed);
    }

    public static synchronized void clear() {
        offers.clear();
        showed.clear();
    }

    public static void load(Context context, final String channel, final LoadCallback callback) {
        final String imgUrl = take(channel);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (imgUrl != null)
                    callback.onLoaded(imgUrl);
                else
                    callback.onFailed("code:1003 msg:no ad for " + channel);
            }
        });
    }

    public static synchronized void showed(Object tag) {
        showed.add(tag);
    }

    private static synchronized String take(String channel) {
        for (String[] offer : offers) {
            if (offer[0].equals(channel)) {
                offers.remove(offer);
                return offer[1];
            }
        }
        return null;
    }
}
