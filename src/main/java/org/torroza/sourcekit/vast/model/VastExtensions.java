/*
 * Holds skip, link-text, click and skip-ad settings as a plain mutable bean, with one getter and
 * setter per field and no checks or logic. Any value is stored as given, including null strings
 * and negative times.
 */
package org.torroza.sourcekit.vast.model;

public class VastExtensions {

    private long skipTime;
    private long skipTime2;
    private String linkTxt;
    private boolean isClickable;
    private String skipAd;
    private String addClick;



    public long getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(long skipTime) {
        this.skipTime = skipTime;
    }

    public long getSkipTime2() {
        return skipTime2;
    }

    public void setSkipTime2(long skipTime2) {
        this.skipTime2 = skipTime2;
    }

    public String getLinkTxt() {
        return linkTxt;
    }

    public void setLinkTxt(String linkTxt) {
        this.linkTxt = linkTxt;
    }

    public boolean isClickable() {
        return isClickable;
    }

    /**
     * The field is assigned without this. because the parameter name, clickable, does not shadow
     * the field isClickable.
     */
    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public String getSkipAd() {

        return skipAd;
    }

    public void setSkipAd(String skipAd) {
        this.skipAd = skipAd;
    }

    public String getAddClick() {
        return addClick;
    }

    public void setAddClick(String addClick) {
        this.addClick = addClick;
    }
}
