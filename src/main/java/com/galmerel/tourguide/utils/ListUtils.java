/*
 * Decides whether a selection of file paths holds images only, judging each path by the MIME type
 * guessed from its name.
 */
package com.galmerel.tourguide.utils;

import java.net.URLConnection;
import java.util.ArrayList;

/**
 * 列表工具
 */
public class ListUtils {

    /**
     * 选中的文件里没有视频时为图片列表
     */
    public static boolean isImageList(ArrayList<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                String type = URLConnection.guessContentTypeFromName(path);
                // Names with no guessed type count as images, and a null or empty list returns
                // true.
                if (type != null && type.startsWith("video/")) {
                    return false;
                }
            }
        }
        return true;
    }
}
