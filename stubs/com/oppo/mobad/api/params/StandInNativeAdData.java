// Part of the stand-in for the OPPO ad SDK: a native ad fill offered through AdInventory (stand-in only).
package com.oppo.mobad.api.params;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A native ad with the assets it was given; it keeps the show and click reports it gets. */
public class StandInNativeAdData implements INativeAdData {
    private String title;
    private String desc;
    private String iconUrl;
    private String imgUrl;
    private String logoUrl;
    private String clickBnText;
    private int interactionType;
    private boolean valid = true;
    private View shownView;
    private final List<View> clickedViews = new ArrayList<>();

    public StandInNativeAdData setTitle(String title) {
        this.title = title;
        return this;
    }

    public StandInNativeAdData setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public StandInNativeAdData setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public StandInNativeAdData setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public StandInNativeAdData setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        return this;
    }

    public StandInNativeAdData setClickBnText(String clickBnText) {
        this.clickBnText = clickBnText;
        return this;
    }

    public StandInNativeAdData setInteractionType(int interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    public StandInNativeAdData setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    /** The view passed to onAdShow, null until then. */
    public View getShownView() {
        return shownView;
    }

    public List<View> getClickedViews() {
        return clickedViews;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public List<INativeAdFile> getIconFiles() {
        return files(iconUrl);
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        return files(imgUrl);
    }

    @Override
    public INativeAdFile getLogoFile() {
        return logoUrl == null ? null : () -> logoUrl;
    }

    @Override
    public String getClickBnText() {
        return clickBnText;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    /** The stand-in's fills carry no creative type. */
    @Override
    public int getCreativeType() {
        return 0;
    }

    @Override
    public boolean isAdValid() {
        return valid;
    }

    /**
     * This stub only records the view, unlike the OPPO SDK's ad data, which reports the
     * impression.
     */
    @Override
    public void onAdShow(View view) {
        shownView = view;
    }

    /**
     * This stub only collects the view, one entry per call, unlike the OPPO SDK's ad data, which
     * reports the click.
     */
    @Override
    public void onAdClick(View view) {
        clickedViews.add(view);
    }

    private static List<INativeAdFile> files(String url) {
        if (url == null)
            return Collections.emptyList();
        List<INativeAdFile> files = new ArrayList<>();
        files.add(() -> url);
        return files;
    }
}
