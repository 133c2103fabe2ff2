/*
 * Turns group and route JSON into entities. parseGroup and parseTripDays map text through Gson,
 * and parseStringMap pulls an id-to-JSON lookup out of a response. fillSpots then uses that lookup
 * to swap each id-only spot or hotel of a day for its full entity.
 */
package com.galmerel.tourguide.utils.json;

import android.content.Context;

import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.entity.TripDaysEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 行程数据解析
 * route.detail 为每天安排的 json 数组, 如
 * [{"day":1,"memo":"...","cityList":[{"name":"曼谷"}],"scenicList":[{"id":"s1","scenicType":"MORNING"}],"hotels":[{"id":"h1"}]}],
 * 景点和酒店只带 id, 详情在 routeSinghtMap / routeHotelMap 里(id -> 景点 json)
 */
public class DiaryCache {

    public static GroupEntity parseGroup(String data) {
        return JsonUtils.fromJson(data, GroupEntity.class);
    }

    /**
     * 解析每天的安排, 没有时返回空列表
     */
    public static List<TripDaysEntity> parseTripDays(String detail, Context context) {
        // Elements that Gson cannot map are dropped; empty or invalid text gives an empty list.
        return JsonUtils.parseList(detail, TripDaysEntity.class);
    }

    /**
     * 取 data 中 key 对应的 id -> json 表, 没有时返回空表
     */
    public static HashMap<String, String> parseStringMap(String data, String key) {
        HashMap<String, String> map = new HashMap<>();
        // The value at key is taken as JSON text and parsed again; if it is missing or not an
        // object, the map stays empty. Each entry keeps its detail as JSON text.
        JSONObject object = JsonUtils.toJsonObject(JsonUtils.getString(data, key));
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String id = keys.next();
                map.put(id, JsonUtils.getObject(object, id));
            }
        }
        return map;
    }

    /**
     * 用 map 中的详情补全当天的景点或酒店, type 1 景点, 2 酒店
     */
    public static void fillSpots(Context context, List<ScenicSpotEntity> spots, HashMap<String, String> map,
                                 TripDaysEntity day, int type) {
        if (spots == null) {
            return;
        }
        for (int i = 0; i < spots.size(); i++) {
            ScenicSpotEntity spot = spots.get(i);
            // An id missing from map, or a detail Gson cannot parse, leaves the id-only entity in
            // place.
            ScenicSpotEntity detail = map == null ? null : JsonUtils.fromJson(map.get(spot.getId()), ScenicSpotEntity.class);
            if (detail != null) {
                // 上午/下午/晚上 由当天安排决定
                detail.setScenicType(spot.getScenicType());
                // Replaces in place, so spots must allow set. For example, s1 with MORNING becomes
                // the full s1 detail with MORNING kept.
                spots.set(i, detail);
                spot = detail;
            }
            spot.setEntityType(type);
            // Both kinds of entry get the type and the day number, so day must be non-null
            // whenever spots has entries.
            spot.setDay(day.getDay());
        }
    }
}
