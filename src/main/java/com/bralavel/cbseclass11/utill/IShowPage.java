/*
 * Callback that returns a rendered bitmap for the requested page index.
 */
package com.bralavel.cbseclass11.utill;

import android.graphics.Bitmap;

public interface IShowPage {
    Bitmap showPage(int page);
}
