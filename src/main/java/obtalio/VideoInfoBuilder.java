/*
 * Serializable description of one video ad for the video page, filled through the nested Builder's
 * chained setters. Only videoUrl, appName and uniqueId are read in this class, by getVideoPath and
 * getUniqueId. The Builder sets the other fields and nothing here reads them.
 */
package obtalio;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;

/**
 * What the video page is told about the video ad it shows; built with the Builder and passed in
 * the intent.
 */
public class VideoInfoBuilder implements Serializable {

    /**
     * Fixes the version of the serialized form, so an instance written into an intent reads back
     * into this class.
     */
    private static final long serialVersionUID = 1L;

    private String videoUrl;
    private String title;
    private String videoId;
    private String description;
    /**
     * An unset int stays 0 and an unset string stays null.
     */
    private int progress;
    private String imageUrl;
    private String iconUrl;
    private String clickUrl;
    private String packageName;
    private int videoType;
    private String landingUrl;
    private String appName;
    private String appIcon;
    private String buttonText;
    private String uniqueId;
    private String receiverId;

    /**
     * Private, so only Builder creates instances.
     */
    private VideoInfoBuilder() {
    }

    /**
     * Where BaseContainer.cacheVideo cached the video: its folder on the sd card, the video URL's
     * file name with the app name as suffix.
     */
    public String getVideoPath() {
        String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1) + "." + appName;
        // Resolved again on each call, under the external storage root in the MultiDataAdSdk
        // folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "MultiDataAdSdk" + File.separator + fileName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public static class Builder {

        /**
         * The Builder fills this one instance directly.
         */
        private final VideoInfoBuilder info = new VideoInfoBuilder();

        /**
         * Each setter overwrites any earlier value and returns the Builder, so calls chain.
         */
        public Builder setVideoUrl(String videoUrl) {
            info.videoUrl = videoUrl;
            return this;
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setVideoId(String videoId) {
            info.videoId = videoId;
            return this;
        }

        public Builder setDescription(String description) {
            info.description = description;
            return this;
        }

        public Builder setProgress(int progress) {
            info.progress = progress;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            info.imageUrl = imageUrl;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            info.iconUrl = iconUrl;
            return this;
        }

        public Builder setClickUrl(String clickUrl) {
            info.clickUrl = clickUrl;
            return this;
        }

        public Builder setPackageName(String packageName) {
            info.packageName = packageName;
            return this;
        }

        public Builder setVideoType(int videoType) {
            info.videoType = videoType;
            return this;
        }

        public Builder setLandingUrl(String landingUrl) {
            info.landingUrl = landingUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            info.appName = appName;
            return this;
        }

        public Builder setAppIcon(String appIcon) {
            info.appIcon = appIcon;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            info.buttonText = buttonText;
            return this;
        }

        public Builder setUniqueId(String uniqueId) {
            info.uniqueId = uniqueId;
            return this;
        }

        public Builder setReceiverId(String receiverId) {
            info.receiverId = receiverId;
            return this;
        }

        /**
         * Returns the same instance every time, so a setter called after build still changes the
         * built object.
         */
        public VideoInfoBuilder build() {
            return info;
        }
    }
}
