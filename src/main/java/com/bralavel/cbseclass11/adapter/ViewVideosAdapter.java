/*
 * Shows a mixed list of Item objects in a RecyclerView. VideoModel entries become tappable rows
 * with a thumbnail and a title, and Footer entries become a progress-bar row. getItemViewType maps
 * each entry by its runtime class to a view-type constant. onCreateViewHolder inflates the layout
 * for that type, and onBindViewHolder fills in only the video rows. The adapter keeps the caller's
 * list itself, so any change the caller makes to it is what the adapter reads on its next pass.
 */
package com.bralavel.cbseclass11.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.cbseclass11.R;
import com.bralavel.cbseclass11.model.Footer;
import com.bralavel.cbseclass11.model.Item;
import com.bralavel.cbseclass11.model.VideoModel;
import com.bralavel.cbseclass11.utill.VideoItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    ArrayList<Item> vList;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    String passStrVideoDetail, packagename, sign, salt, udid, Cat, viewType, sectionType;
    ProgressDialog pDialog;

    VideoItemClick videoItemClick;
    String type;

    int Count, Begining;


    /**
     * View-type codes returned by getItemViewType and checked again in onCreateViewHolder.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_FOOTER = 1;

    @Override
    public int getItemViewType(int position) {
        // The type follows the class of the entry, not its position, so a Footer can sit anywhere
        // in the list. Any other Item subclass throws here, before a holder is created.
        if (vList.get(position) instanceof VideoModel)
            return TYPE_VIDEO;
        else if (vList.get(position) instanceof Footer)
            return TYPE_FOOTER;
        else
            throw new RuntimeException("ItemViewType unknown");
    }

    /**
     * The list, image loader, options and click callback are stored as passed. The caller owns the
     * list and must notify the adapter after changing it.
     */
    public ViewVideosAdapter(ArrayList<Item> vList, Context mContext, ImageLoader imageLoader,
                             DisplayImageOptions options, VideoItemClick videoItemClick, String type) {
        this.mContext = mContext;
        this.vList = vList;
        this.imageLoader = imageLoader;
        this.options = options;
        this.videoItemClick = videoItemClick;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
        // Anything other than TYPE_VIDEO gets the progress_bottom footer layout.
        if (viewType == TYPE_VIDEO) {

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemvideo, viewGroup, false);
            return new VideoListItem(itemView);


        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.progress_bottom, viewGroup, false);
            return new FooterViewHolder(itemView);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Footer holders fall through with nothing to bind, so the progress bar shows as the
        // progress_bottom layout defines it.
        if (holder instanceof VideoListItem) {
            String title = ((VideoModel) vList.get(position)).getvTitle();
            final String id = ((VideoModel) vList.get(position)).getvId();
            String imageUrl = ((VideoModel) vList.get(position)).getvImgUrl();
            // Universal Image Loader fetches the thumbnail for the URL and puts it in the icon
            // view, using the caller's display options.
            imageLoader.displayImage(imageUrl, ((VideoListItem) holder).icon, options);
            ((VideoListItem) holder).txtVideo.setText(title.replace("+", " "));

            ((VideoListItem) holder).llMainItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Both id and position are captured when the row is bound. If rows shift
                    // without a rebind, the callback still gets the position from that bind.
                    videoItemClick.onClickVideos(id, position);

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The count includes footer entries, so it is the number of rows, not the number of
        // videos.
        return vList.size();
    }


    /**
     * Each child view is looked up once, when the holder is created, and reused on every bind.
     */
    class VideoListItem extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView txtVideo;
        LinearLayout llMainItem;

        public VideoListItem(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_list_icon);
            txtVideo = itemView.findViewById(R.id.txtVideo);
            llMainItem = itemView.findViewById(R.id.llMainItem);

        }
    }

    /**
     * Static, so it holds no reference to the adapter; it only looks up the progress bar in the
     * footer layout.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        public ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public FooterViewHolder(View v) {
            super(v);

            progressBar = v.findViewById(R.id.footer);
        }
    }

}
