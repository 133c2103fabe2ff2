/*
 * Places overlays on a BaiduMap and moves its camera. It adds single markers from a LatLng, a spot
 * or a drawable resource, numbered spot markers and day markers drawn from inflated layouts, and
 * dotted polylines through points or marker positions. It moves the camera to a point, to the
 * user's position, or around a set of markers. The marker builders return maps keyed by the
 * created Marker, and those key sets fit the Set<Marker> that drawPolylineForMarkers and
 * zoomToMarkers take. The user's position comes from TourGuideApplication's location, falling back
 * to the floats saved under CURRENT_LAT and CURRENT_LON.
 */
package com.galmerel.tourguide.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.ScenicSpotEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 地图相关操作工具类
 */
public class MapUtils {


	/**
	 * 添加一个标记物
	 * @param map
	 * @param latLng
	 * @param bitmap
	 * @return
	 */
	public static Marker addMarker(BaiduMap map, LatLng latLng, BitmapDescriptor bitmap) {
		// Returns null instead of adding anything when any of the three arguments is null, so
		// callers must check the result.
		if (map != null && latLng != null && bitmap != null) {
			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmap);
			return (Marker) map.addOverlay(markerOptions);
		}
		return null;
	}
	
	/**
	 * 添加一个ScenicSpot标记物
	 * @param map
	 * @param spot
	 * @param bitmap
	 * @return
	 */
	public static Marker addSpotMarker(BaiduMap map, ScenicSpotEntity spot, BitmapDescriptor bitmap) {
		// Skips spots missing either coordinate and returns null; unlike addMarker, the bitmap is
		// not checked here.
		if (map != null && spot != null && spot.getLatitude() != null && spot.getLongitude() != null) {
			LatLng latLng = new LatLng(spot.getLatitude(), spot.getLongitude());
			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmap);
			return (Marker) map.addOverlay(markerOptions);
		}
		return null;
	}
	
	/**
	 * 添加多个landmark标记物
	 * @param map
	 * @param spotList
	 * @return
	 */
	public static HashMap<Marker, ScenicSpotEntity> addSpotMarkers(Context context, BaiduMap map, List<ScenicSpotEntity> spotList) {
		if (map != null && spotList != null) {
			HashMap<Marker, ScenicSpotEntity> markers = new HashMap<Marker, ScenicSpotEntity>();
			// Labels follow the list index, not the count of placed markers: for three spots where
			// the second lacks coordinates, the markers read 1 and 3.
			for (int i = 0; i < spotList.size(); i++) {
				// Each marker needs its own number, so a separate label view is inflated and
				// turned into a bitmap for every spot.
				final View view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_map_mark, null);
				TextView textView = (TextView) view.findViewById(R.id.tv_mark);
				textView.setText("" + (i + 1));
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
				Marker marker = addSpotMarker(map, spotList.get(i), bitmap);
				if (marker != null) {
					// The spot is also attached to the marker as a Serializable extra under the
					// key ScenicSpotEntity, so it can be read back from the Marker alone as well
					// as from the returned map.
					Bundle bundle = new Bundle();
					bundle.putSerializable("ScenicSpotEntity", spotList.get(i));
					marker.setExtraInfo(bundle);
					markers.put(marker, spotList.get(i));
				}
			}
			return markers;
		}
		return null;
	}

	/**
	 * 添加多个天标记物
	 * @param context
	 * @param map
	 * @param dayMap
	 * @return
	 */
	public static LinkedHashMap<Marker, Integer> addDayMarkers(Context context, BaiduMap map, HashMap<LatLng, Integer> dayMap) {
		// Markers are added in dayMap's key iteration order, which the LinkedHashMap keeps, so a
		// polyline drawn from its key set links the days in that same order.
		if (dayMap != null && dayMap.size() >= 0) {
			LinkedHashMap<Marker, Integer> markers = new LinkedHashMap<Marker, Integer>();
			Iterator<LatLng> it = dayMap.keySet().iterator();
			while(it.hasNext()){
				LatLng latLng = it.next();
				Log.d("haha", "addMarker" + String.valueOf(dayMap.get(latLng))  + "latlng = " + latLng.latitude + "===" + latLng.longitude);
				final View view = LayoutInflater.from(context).inflate(R.layout.mygroup_trip_all_day_layout, null);
				TextView textView = (TextView) view.findViewById(R.id.tv_day);
				// The label is D followed by the day value, so day 2 shows D2.
				textView.setText("D" + String.valueOf(dayMap.get(latLng)));
				Marker marker = addMarker(map, latLng, BitmapDescriptorFactory.fromView(view));
				markers.put(marker, dayMap.get(latLng));
			}
			return markers;
		}
		return null;
	}

	public static void showMyLocation(BaiduMap map) {
		// With no current location, this falls back to the saved CURRENT_LAT and CURRENT_LON
		// floats, each defaulting to 0, so the point is 0,0 when nothing was saved.
		LatLng loc = TourGuideApplication.getInstance().getLocation()!= null?new LatLng(TourGuideApplication.getInstance().getLocation().getLatitude(), TourGuideApplication.getInstance().getLocation().getLongitude()):
				new LatLng(PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LAT", 0F), PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LON", 0F));
		// addResourceMarker does no null checks, so map must be non-null here.
		MapUtils.addResourceMarker(map, loc, R.drawable.my_location);
	}

	/**
	 * 地图状态复位：回到我的位置，默认等级
	 * @param map
	 */
	public static void resetMapStatus(BaiduMap map) {
		LatLng loc = TourGuideApplication.getInstance().getLocation()!= null?new LatLng(TourGuideApplication.getInstance().getLocation().getLatitude(), TourGuideApplication.getInstance().getLocation().getLongitude()):
				new LatLng(PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LAT", 0F), PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LON", 0F));
		// Zoom level 12 is applied at once through setZoomTo, whereas animateTo only pans with
		// animation and keeps the current zoom.
		setZoomTo(map, loc, 12);
	}
	
	/**
	 * 跳转至LatLng位置
	 * @param map
	 * @param latLng
	 */
	public static void animateTo(BaiduMap map, LatLng latLng) {
		// A null target is ignored, but map itself is not checked.
		if (latLng != null) {
			map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		}
		
	}
	
	/**
	 * 跳转至LatLng位置，并改变地图等级
	 * @param map
	 * @param latLng
	 * @param zoomLevel
	 */
	public static void setZoomTo(BaiduMap map, LatLng latLng, int zoomLevel) {
		if (map != null) {
			map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoomLevel));
		}
		
	}
	
	/**
	 * 画线
	 * @param map
	 * @param linePoints
	 * @param color
	 */
	public static void drawPolyline(BaiduMap map, List<LatLng> linePoints, int width, int color) {
		// Fewer than two points cannot form a line, so nothing is drawn; the line is always dotted
		// whatever the caller passes.
		if (map != null && linePoints != null && linePoints.size() >= 2) {
			PolylineOptions lineOptions = new PolylineOptions().width(width).color(color).points(linePoints).dottedLine(true);
			map.addOverlay(lineOptions);
		}
	}
	
	/**
	 * 将一系列标记物连线
	 * @param map
	 * @param markers
	 * @param color
	 */
	public static void drawPolylineForMarkers(BaiduMap map, Set<Marker> markers, int width, int color) {
		if (map != null && markers != null) {
			List<LatLng> linePoints = new ArrayList<LatLng>();
			// Points follow the set's iteration order and null markers are dropped; if fewer than
			// two remain, drawPolyline draws nothing.
			for (Marker marker : markers) {
				if (marker != null) {
					linePoints.add(marker.getPosition());
				}
			}
			drawPolyline(map, linePoints, width, color);
		}
	}
	
	/**
	 * map一些简单配置
	 * @param mapView
	 * @param map
	 */
	public static void setupMapControls(MapView mapView, BaiduMap map) {
		if (mapView != null && map != null) {
			// The built-in zoom buttons and the compass are hidden, while pinch zoom, scroll and
			// rotate gestures stay on and the scale bar is shown.
			mapView.showZoomControls(false);
			mapView.showScaleControl(true);
			UiSettings config = map.getUiSettings();
			config.setZoomGesturesEnabled(true);
			config.setScrollGesturesEnabled(true);//滑动
			config.setRotateGesturesEnabled(true);//旋转
			config.setCompassEnabled(false);
		}
	}
	
	/**
	 * 包含各个标注物
	 * @param markers
	 * @param map
	 * @param mapView
	 */
	public static void zoomToMarkers(Set<Marker> markers, BaiduMap map, MapView mapView) {
		if (markers != null && map != null && markers.size() > 0) {
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			for (Marker marker : markers) {
				// Null markers are left out of the bounds.
				if (marker != null) {
					boundsBuilder.include(marker.getPosition());
				}
			}
			
			LatLngBounds bounds = boundsBuilder.build();
				// The bounds are fitted into the view size minus 100 px in width and 600 px in
				// height; for example, a 1080x1920 view fits the markers into 980x1320.
				map.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth() - 100, mapView.getHeight() - 600));
		}
	}

	public static Marker addResourceMarker(BaiduMap map,LatLng latLng,int resourceId)
	{
		// Loads the drawable by resource id and adds it without the null checks that addMarker
		// makes.
		BitmapDescriptor bitmapDiscriptor = BitmapDescriptorFactory.fromResource(resourceId);
		return (Marker) map.addOverlay(new MarkerOptions().position(latLng).icon(bitmapDiscriptor));
	}


}
