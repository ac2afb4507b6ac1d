/*
 * Immutable record of one channel's ad ids, set once by the constructor and read back through one
 * getter per field. MySDK.getIdModel builds it from ad_ids.properties and passes "" for any field
 * the file lacks, so ids built there are empty rather than null when absent.
 */
package com.callevex.entry;

/**
 * The ad position ids of one channel: app id, banner, splash, interstitial (spot), native,
 * native one-picture 1280x720 and reward video.
 */
public class AdIdModel {
    private final String appid;
    private final String bid;
    private final String spsid;
    private final String spoid;
    private final String natid;
    private final String natid_pic_1280x720;
    private final String awardid;

    /**
     * Seven positional String arguments mean swapping two compiles silently, so keep this exact
     * order.
     */
    public AdIdModel(String appid, String bid, String spsid, String spoid, String natid,
            String natid_pic_1280x720, String awardid) {
        this.appid = appid;
        this.bid = bid;
        this.spsid = spsid;
        this.spoid = spoid;
        this.natid = natid;
        this.natid_pic_1280x720 = natid_pic_1280x720;
        this.awardid = awardid;
    }

    public String getAppid() {
        return appid;
    }

    public String getBid() {
        return bid;
    }

    public String getSpsid() {
        return spsid;
    }

    public String getSpoid() {
        return spoid;
    }

    public String getNatid() {
        return natid;
    }

    public String getNatid_pic_1280x720() {
        return natid_pic_1280x720;
    }

    public String getAwardid() {
        return awardid;
    }
}
