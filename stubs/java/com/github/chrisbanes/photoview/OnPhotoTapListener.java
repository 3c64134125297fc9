// Stand-in for com.github.chrisbanes:PhotoView 2.x (not served): the tap callback of PhotoView.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y: where the photo was tapped, as fractions (0..1) of the drawable's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
