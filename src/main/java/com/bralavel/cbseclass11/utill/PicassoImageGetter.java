/*
 * Supplies images for Html.fromHtml by returning an empty drawable at once and filling it when
 * Picasso finishes loading the image source. getDrawable creates a BitmapDrawablePlaceHolder that
 * serves as both the drawable placed in the text and the Picasso Target. When the load succeeds,
 * onBitmapLoaded wraps the bitmap, sizes it to twice its intrinsic size and, if a TextView was
 * given, re-sets the view's text so the span is measured again.
 */
package com.bralavel.cbseclass11.utill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.bralavel.cbseclass11.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Use the constructor that takes a TextView when the HTML is shown in one. With the Context-only
 * constructor the image still loads, but nothing prompts the text to be laid out again.
 */
public class PicassoImageGetter implements Html.ImageGetter {

    private TextView textView = null;
    Context mContext;

    public PicassoImageGetter(Context context) {
        this.textView = null;
        mContext = context;
    }

    public PicassoImageGetter(TextView textView, Context context) {
        this.textView = textView;
        mContext = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Each image source gets its own holder, so several images in one HTML string load and
        // resize independently.
        BitmapDrawablePlaceHolder mDrawable = new BitmapDrawablePlaceHolder();
        Picasso.get()
                .load(source)
                .placeholder(R.mipmap.loading)
                .into(mDrawable);

        return mDrawable;
    }

    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements
            Target {

        protected Drawable drawable;

        @Override
        public void draw(final Canvas canvas) {
            // Until onBitmapLoaded runs, drawable is null and nothing is painted, and the holder
            // keeps its default empty bounds.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;

            // Both sides are doubled: a 120x80 bitmap ends up with bounds 0,0,240,160. The
            // holder's own bounds are set to the same size so the text layout reserves that space.
            int mDrawableWidth = drawable.getIntrinsicWidth() * 2;
            int mDrawableHeight = drawable.getIntrinsicHeight() * 2;
            this.drawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            setBounds(0, 0, mDrawableWidth, mDrawableHeight);

            // Re-set the text so the TextView lays out again with the loaded image
            if (textView != null) {
                textView.setText(textView.getText());
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Log.e("Exception", "==>" + e.getMessage());
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap,
                                   Picasso.LoadedFrom from) {
            // The Resources from mContext set the density the wrapped bitmap is scaled for.
            setDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    }
}
