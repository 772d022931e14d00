/*
 * Holds one playlist as text: its id, title, thumbnail URL, channel title and video count.
 * PlayListDataAdapter shows all of them but the id, which it reports on a tap, and shows the count
 * string as given.
 */
package com.bralavel.cbseclass11.model;

public class PlaylistItems {

    String pID, ptitle, pUrl, chTitle, pCount;

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public String getpUrl() {
        return pUrl;
    }

    public void setpUrl(String pUrl) {
        this.pUrl = pUrl;
    }

    public String getChTitle() {
        return chTitle;
    }

    public void setChTitle(String chTitle) {
        this.chTitle = chTitle;
    }

    public String getpCount() {
        return pCount;
    }

    public void setpCount(String pCount) {
        this.pCount = pCount;
    }
}
