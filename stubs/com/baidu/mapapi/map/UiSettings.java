// Stand-in for the Baidu map SDK's gesture settings: the stand-in map has no gestures, so these are kept only.
package com.baidu.mapapi.map;

public class UiSettings {

    public boolean zoomGestures, scrollGestures, rotateGestures, compass;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
