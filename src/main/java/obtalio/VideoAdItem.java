/*
 * Wraps one ad message of AdProto.Response and exposes its fields, each getter forwarding to the
 * matching getter of the wrapped message with no check or conversion.
 */
package obtalio;

import java.util.List;

/**
 * One video ad of the Ly ad server's response.
 */
public class VideoAdItem {

    /**
     * The constructor accepts null here; a null ad then fails only when a getter is first called.
     */
    private final AdProto.Response.Ad ad;

    public VideoAdItem(AdProto.Response.Ad ad) {
        this.ad = ad;
    }

    public String getType() {
        return ad.getType();
    }

    public String getTitle() {
        return ad.getTitle();
    }

    public String getDesc() {
        return ad.getDesc();
    }

    public String getImageUrl() {
        return ad.getImageUrl();
    }

    public String getIconUrl() {
        return ad.getIconUrl();
    }

    public String getClickUrl() {
        return ad.getClickUrl();
    }

    public String getPackageName() {
        return ad.getPackageName();
    }

    public String getLandingUrl() {
        return ad.getLandingUrl();
    }

    public String getAppName() {
        return ad.getAppName();
    }

    public String getAppIcon() {
        return ad.getAppIcon();
    }

    public String getButtonText() {
        return ad.getButtonText();
    }

    /**
     * Backed by the message's video URL list; VideoPermissionCallback caches only its first entry.
     */
    public List<String> getVideoUrls() {
        return ad.getVideoUrlList();
    }

    public List<String> getUrlList() {
        return ad.getUrlList();
    }

    public List<AdProto.Response.Ad.Tracking> getEventList() {
        return ad.getEventList();
    }
}
