package com.bralavel.cbseclass11.utill;

public interface PlayListItemClick {
    /**
     * Callback for a tapped playlist entry, carrying its link and numeric id.
     */
    void onClickPlayList(String link, int id);
}
