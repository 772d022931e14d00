/*
 * Base for RecyclerView adapters whose rows are single itemtext views. Subclasses only say,
 * through textOf, which string of an item to show. The base inflates the row, binds the text by
 * position and counts the shared list. Rows get no click listeners here.
 */
package com.bralavel.cbseclass11.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.cbseclass11.R;

import java.util.ArrayList;

/**
 * A list whose rows each show one line of text, the name of the item; taps are caught by
 * RecyclerItemClickListener on the list.
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.TextHolder> {

    ArrayList<T> list;
    Context mContext;

    TextRowAdapter(ArrayList<T> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Called on every bind, so it should be cheap; a null result shows as empty text.
     */
    abstract String textOf(T item);

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemtext, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        holder.txtName.setText(textOf(list.get(position)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * ViewAllAdapter reuses this holder for its test rows, so both rely on the txtName id in
     * itemtext.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        TextHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
        }
    }
}
