// Stand-in for AMap's AMapLocationListener (com.amap.api.location): receives each fix of an
// AMapLocationClient on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
