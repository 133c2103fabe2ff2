/*
 * Fills a travel diary's image list from its comma-separated showImg when the list is empty, and
 * parses JSON text into an object.
 */
package com.galmerel.tourguide.utils.data;

import android.text.TextUtils;

import com.galmerel.tourguide.entity.TravelDiaryEntity;
import com.galmerel.tourguide.utils.json.JsonUtils;

import java.util.Arrays;

/**
 * 游记数据处理
 */
public class DiaryCache {

    /**
     * 没有图片列表时由逗号分隔的 showImg 生成, 供列表和分享使用
     */
    public static void process(TravelDiaryEntity entity) {
        if ((entity.getImagesList() == null || entity.getImagesList().isEmpty())
                && !TextUtils.isEmpty(entity.getShowImg())) {
            // Arrays.asList gives a fixed-size list, and split drops trailing empty strings, so
            // a,,b, becomes a, an empty string, and b.
            entity.setImagesList(Arrays.asList(entity.getShowImg().split(",")));
        }
    }

    public static void cache(TravelDiaryEntity entity) {
        process(entity);
    }

    /**
     * 解析 json 对象, 不是有效 json 时返回 null
     */
    public static Object get(String json) {
        return JsonUtils.toJsonObject(json);
    }
}
