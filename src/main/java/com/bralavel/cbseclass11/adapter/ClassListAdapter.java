/*
 * A TextRowAdapter for ClassModel items, where each row shows the class name from getName.
 */
package com.bralavel.cbseclass11.adapter;

import android.content.Context;

import com.bralavel.cbseclass11.model.ClassModel;

import java.util.ArrayList;

public class ClassListAdapter extends TextRowAdapter<ClassModel> {

    public ClassListAdapter(ArrayList<ClassModel> list, Context mContext) {
        super(list, mContext);
    }

    @Override
    String textOf(ClassModel item) {
        return item.getName();
    }
}
