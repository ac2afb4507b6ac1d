/*
 * Carries the text and image URLs that the custom containers copy out of the ad data for their UI
 * classes to read. The getters for the six string fields (icon, title, image, logo, description,
 * button text) return empty instead of null, so readers need no null checks. appStatus and
 * clickBnText are returned exactly as stored.
 */
package com.callevex.nativead.oppo;

public class OppoUIBean {
    private String iconUrl;
    private String title;
    private String imgUrl;
    private String logoUrl;
    private String desc;
    /**
     * Defaults to 0 when never set; the containers shown never set it.
     */
    private int appStatus;
    private String textButton;
    /**
     * Kept apart from textButton: the containers fill textButton, and this getter does no null
     * check.
     */
    private String clickBnText;

    public String getClickBnText() {
        return clickBnText;
    }

    public void setClickBnText(String clickBnText) {
        this.clickBnText = clickBnText;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getIconUrl() {
        return returnUnNullStr(iconUrl);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return returnUnNullStr(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return returnUnNullStr(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLogoUrl() {
        return returnUnNullStr(logoUrl);
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDesc() {
        return returnUnNullStr(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTextButton() {
        return returnUnNullStr(textButton);
    }

    public void setTextButton(String textButton) {
        this.textButton = textButton;
    }

    /**
     * Maps null to empty and passes any other value through unchanged, including an already empty
     * string.
     */
    private String returnUnNullStr(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }
}
