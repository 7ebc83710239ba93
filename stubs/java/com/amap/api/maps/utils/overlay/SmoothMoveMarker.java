// Stand-in for AMap's SmoothMoveMarker (com.amap.api.maps.utils.overlay): a marker that glides along
// a path. The app only declares a field of this type (WaitDrivingActivity) and never creates one, so
// the stand-in is the type alone.
package com.amap.api.maps.utils.overlay;

public class SmoothMoveMarker {
}
