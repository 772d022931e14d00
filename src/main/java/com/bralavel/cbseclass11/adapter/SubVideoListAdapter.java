/*
 * A TextRowAdapter for SubVideo items such as chapters, where each row shows classTitle.
 */
package com.bralavel.cbseclass11.adapter;

import android.content.Context;

import com.bralavel.cbseclass11.model.SubVideo;

import java.util.ArrayList;

public class SubVideoListAdapter extends TextRowAdapter<SubVideo> {

    public SubVideoListAdapter(ArrayList<SubVideo> list, Context mContext) {
        super(list, mContext);
    }

    @Override
    String textOf(SubVideo item) {
        return item.getClassTitle();
    }
}
