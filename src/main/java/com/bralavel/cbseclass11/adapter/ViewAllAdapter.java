/*
 * Shows a mixed list of Item rows in two view types. ExamModel entries become itemtext rows
 * through TextRowAdapter's holder, and any other Item, such as a Footer, becomes a progress_bottom
 * row. Binding fills only the test rows: it sets the title and a click listener that reports the
 * test id and the current position to ExamClickListner.
 */
package com.bralavel.cbseclass11.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.cbseclass11.R;
import com.bralavel.cbseclass11.model.ExamClickListner;
import com.bralavel.cbseclass11.model.ExamModel;
import com.bralavel.cbseclass11.model.Item;

import java.util.ArrayList;

/**
 * Test rows (ExamModel), tapped through ExamClickListner, and the Footer row shown while loading.
 */
public class ViewAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_EXAM = 0;
    private static final int TYPE_FOOTER = 1;

    ArrayList<Item> list;
    Context mContext;
    ExamClickListner examClickListner;
    String type;

    public ViewAllAdapter(ArrayList<Item> list, Context mContext, ExamClickListner examClickListner, String type) {
        this.list = list;
        this.mContext = mContext;
        this.examClickListner = examClickListner;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the item's class, so every item that is not an ExamModel gets
        // the footer layout.
        return list.get(position) instanceof ExamModel ? TYPE_EXAM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EXAM) {
            return new TextRowAdapter.TextHolder(inflater.inflate(R.layout.itemtext, parent, false));
        }
        // An anonymous subclass is used because ViewHolder is abstract; the footer row needs no
        // fields and no binding.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.progress_bottom, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Checked by holder class rather than by view type, which gives the same split, since
        // onCreateViewHolder makes a TextHolder only for TYPE_EXAM.
        if (holder instanceof TextRowAdapter.TextHolder) {
            final ExamModel exam = (ExamModel) list.get(position);
            ((TextRowAdapter.TextHolder) holder).txtName.setText(exam.geteTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time, not from the bound
                    // position, so it stays right after earlier rows are inserted or removed.
                    examClickListner.onClickFine(exam.geteId(), holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
