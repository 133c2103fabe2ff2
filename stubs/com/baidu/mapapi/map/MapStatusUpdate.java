// Stand-in for the Baidu map SDK's map status change: a new centre, zoom level or box to fit.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;
    public final int width, height;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }
}
