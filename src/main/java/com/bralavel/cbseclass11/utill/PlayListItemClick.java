package com.bralavel.cbseclass11.utill;

public interface PlayListItemClick {
    /**
     * Callback for a tapped playlist entry, carrying its playlist id and list position.
     */
    void onClickPlayList(String playlistId, int position);
}
