// Stand-in for the Matisse media picker: starts Android's own picker and reads its result back as
// paths (file paths, or uri strings for content uris).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                paths.add(path(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(path(data.getData()));
        }
        return paths;
    }

    private static String path(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
