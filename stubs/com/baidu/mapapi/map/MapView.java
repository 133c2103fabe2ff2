// Stand-in for the Baidu map SDK's map view: a plain View (no tiles are drawn) that owns one BaiduMap
// and reports it loaded once the view has been laid out.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();
    private boolean loaded;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) {
            loaded = true;
            post(map::onLoaded);
        }
    }

    // The zoom buttons and the scale bar are not drawn by this stand-in.
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void setScaleControlPosition(Point point) {
    }

    public void onDestroy() {
        map.clear();
    }
}
