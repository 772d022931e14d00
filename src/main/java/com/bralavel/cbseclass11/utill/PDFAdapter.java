/*
 * Feeds a ViewPager with page_count pages. For each position it inflates each_page, asks the
 * IShowPage listener for that page's bitmap and puts it into a zoomable image view.
 */
package com.bralavel.cbseclass11.utill;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bralavel.cbseclass11.R;

public class PDFAdapter extends PagerAdapter {

    private Context context;
    private IShowPage listener;
    private int page_count;

    public PDFAdapter(Context context, IShowPage listener, int page_count) {
        this.context = context;
        this.listener = listener;
        this.page_count = page_count;
    }

    @Override
    public int getCount() {
        return page_count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated page view is itself the key object returned by instantiateItem, so an
        // identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.each_page, container, false);
        PDFZoomImageView imageView = itemView.findViewById(R.id.image);

        // Rendering is synchronous on every instantiate call, and ViewPager positions run from 0
        // to page_count minus one.
        Bitmap bitmap = listener.showPage(position);
        imageView.setImageBitmap(bitmap);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of each_page is a LinearLayout; any other root type would
        // throw ClassCastException.
        container.removeView((LinearLayout) object);
    }

}
