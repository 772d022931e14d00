/*
 * A TextRowAdapter for SubjectModel items, where each row shows the subject name from getSubName.
 */
package com.bralavel.cbseclass11.adapter;

import android.content.Context;

import com.bralavel.cbseclass11.model.SubjectModel;

import java.util.ArrayList;

public class SubListAdapter extends TextRowAdapter<SubjectModel> {

    public SubListAdapter(ArrayList<SubjectModel> list, Context mContext) {
        super(list, mContext);
    }

    @Override
    String textOf(SubjectModel item) {
        return item.getSubName();
    }
}
