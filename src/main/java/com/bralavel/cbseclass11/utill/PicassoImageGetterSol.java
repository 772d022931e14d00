/*
 * Supplies images for Html.fromHtml the way PicassoImageGetter does, with an empty drawable
 * returned immediately and filled later by Picasso. Each loaded image is sized to the screen width
 * minus 50 pixels and keeps its intrinsic height. The inner holder serves as both the inline
 * drawable and the Picasso Target. On load it reads display metrics through the Activity, sets
 * both bounds and re-sets the TextView's text, if one was given, so the line is laid out again.
 */
package com.bralavel.cbseclass11.utill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.bralavel.cbseclass11.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoImageGetterSol implements Html.ImageGetter {

    private TextView textView = null;
    Context mContext;

    public PicassoImageGetterSol(Context context) {
        this.textView = null;
        mContext = context;
    }

    public PicassoImageGetterSol(TextView textView, Context context) {
        this.textView = textView;
        mContext = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Each image source gets a separate holder, so every image resizes on its own when its
        // download completes.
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
            // Paints nothing while drawable is still null, that is before a bitmap arrives or
            // after a failed load.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            // mContext must be an Activity. Any other Context makes this cast throw
            // ClassCastException as soon as the first image finishes loading, whichever
            // constructor was used.
            Activity activity = (Activity) mContext;
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;


            this.drawable = drawable;

            // Stretch the image to nearly the full screen width
            int mDrawableWidth = width - 50;

            // Height is not scaled along with the width, so the aspect ratio changes: on a
            // 1080-pixel-wide screen a 300x200 bitmap gets bounds 0,0,1030,200.
            int mDrawableHeight = drawable.getIntrinsicHeight();
            this.drawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            setBounds(0, 0, mDrawableWidth, mDrawableHeight);

            // Re-set the text so the TextView lays out again with the loaded image
            if (textView != null) {
                textView.setText(textView.getText());
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // Only the message is logged. drawable stays null, so the image occupies no space in
            // the text.
            Log.e("Exception", "==>" + e.getMessage());
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap,
                                   Picasso.LoadedFrom from) {
            // The wrapped bitmap takes its density from mContext's Resources before setDrawable
            // sizes it.
            setDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    }
}
