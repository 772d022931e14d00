package com.bralavel.cbseclass11.utill;

public interface VideoItemClick {

    /**
     * Callback for a tapped video, carrying its video id and list position.
     */
    void onClickVideos(String videoId,int position);
}
