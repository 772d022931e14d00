/*
 * Binds playlist items to rows inflated from itemplaylist. The thumbnail is loaded asynchronously
 * by the Universal Image Loader instance and options passed in, and the title, channel name and
 * video count are set as text. Each bind installs a click listener that passes the playlist id and
 * the row's current adapter position to the PlayListItemClick callback. The list is held by
 * reference, so changes to it show only after the owner notifies the adapter.
 */
package com.bralavel.cbseclass11.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.cbseclass11.R;
import com.bralavel.cbseclass11.model.PlaylistItems;
import com.bralavel.cbseclass11.utill.PlayListItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Playlist rows with thumbnail, title, channel and video count; a tap reports the playlist id.
 */
public class PlayListDataAdapter extends RecyclerView.Adapter<PlayListDataAdapter.PlayListHolder> {

    /**
     * The caller's own list object; getItemCount and binding read it live.
     */
    ArrayList<PlaylistItems> list;
    Context mContext;
    PlayListItemClick playListItemClick;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public PlayListDataAdapter(ArrayList<PlaylistItems> list, Context mContext, PlayListItemClick playListItemClick,
                               ImageLoader imageLoader, DisplayImageOptions options) {
        this.list = list;
        this.mContext = mContext;
        this.playListItemClick = playListItemClick;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @NonNull
    @Override
    public PlayListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemplaylist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PlayListHolder holder, int position) {
        final PlaylistItems item = list.get(position);
        // The loader and options come from the caller, so caching and placeholders are set there;
        // a recycled row's ImageView gets the new image request.
        imageLoader.displayImage(item.getpUrl(), holder.imgPlayList, options);
        holder.txtPlayTitle.setText(item.getPtitle());
        holder.txtChannel.setText(item.getChTitle());
        // pCount is shown as stored, so "12" becomes "12 videos".
        holder.txtCount.setText(item.getpCount() + " videos");
        // Set again on each bind, so a recycled row's listener always refers to its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it reflects moves since binding; it
                // is NO_POSITION (-1) if the row is being removed.
                playListItemClick.onClickPlayList(item.getpID(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding needs no findViewById.
     */
    static class PlayListHolder extends RecyclerView.ViewHolder {
        ImageView imgPlayList;
        TextView txtPlayTitle, txtChannel, txtCount;

        PlayListHolder(View itemView) {
            super(itemView);
            imgPlayList = itemView.findViewById(R.id.imgPlayList);
            txtPlayTitle = itemView.findViewById(R.id.txtPlayTitle);
            txtChannel = itemView.findViewById(R.id.txtChannel);
            txtCount = itemView.findViewById(R.id.txtCount);
        }
    }
}
