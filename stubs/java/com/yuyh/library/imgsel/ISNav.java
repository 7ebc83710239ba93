// Stand-in for the image selector's ISNav: holds the thumbnail loader and opens the picker.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {

    private static ISNav instance;
    private ImageLoader imageLoader;

    public static synchronized ISNav getInstance() {
        if (instance == null) {
            instance = new ISNav();
        }
        return instance;
    }

    public void init(ImageLoader loader) {
        imageLoader = loader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Opens the picker for a result: RESULT_OK with the chosen paths as the string array list
     * extra "result", or RESULT_CANCELED with no data when the user backs out.
     */
    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        Intent intent = new Intent(activity, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }
}
