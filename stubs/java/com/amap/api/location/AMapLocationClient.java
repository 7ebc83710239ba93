// Stand-in for AMap's AMapLocationClient (com.amap.api.location): startLocation reports the point of
// the location setting (see StandInLocation: system property standin.location, default a point in
// 杭州) to the listener, posted on the main Looper through a Handler, and reports again every option
// interval until onDestroy.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation fix = StandInLocation.read(option.isNeedAddress());
            if (listener != null) {
                listener.onLocationChanged(fix);
            }
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void onDestroy() {
        started = false;
        handler.removeCallbacks(locate);
        listener = null;
    }
}
