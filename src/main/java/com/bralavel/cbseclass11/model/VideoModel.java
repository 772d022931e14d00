/*
 * A video row in a paged list, holding its id, thumbnail URL and title; as an Item it can share a
 * list with a Footer loading row.
 */
package com.bralavel.cbseclass11.model;

public class VideoModel implements Item {

    String vId, vImgUrl, vTitle;

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getvImgUrl() {
        return vImgUrl;
    }

    public void setvImgUrl(String vImgUrl) {
        this.vImgUrl = vImgUrl;
    }

    public String getvTitle() {
        return vTitle;
    }

    public void setvTitle(String vTitle) {
        this.vTitle = vTitle;
    }
}
