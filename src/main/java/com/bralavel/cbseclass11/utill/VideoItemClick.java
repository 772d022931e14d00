package com.bralavel.cbseclass11.utill;

public interface VideoItemClick {

    /**
     * Callback for a tapped video, carrying its link and numeric id.
     */
    void onClickVideos(String link,int id);
}
