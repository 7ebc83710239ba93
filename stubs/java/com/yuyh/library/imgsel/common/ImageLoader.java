// Stand-in for the image selector's ImageLoader: how the picker draws a thumbnail; the app supplies
// one backed by Glide.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
