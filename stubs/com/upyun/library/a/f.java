// Stand-in for the UPYUN upload engine (name as the app calls it): no upload cloud here; the file is
// kept as a copy under the app's cache dir (upyun/<bucket>/<save-key>), then progress and a JSON
// result {"url": <save-key>} are reported on the main looper.
package com.upyun.library.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class f {

    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    public void a(final File file, final Map<String, Object> params, String operator, String passwordDigest,
                  final com.upyun.library.b.a onComplete, final com.upyun.library.b.b onProgress) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String saveKey = String.valueOf(params.get("save-key"));
                Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                File saved = new File(app.getCacheDir(), "upyun/" + params.get("bucket") + "/" + saveKey);
                saved.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(saved)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                final long length = saved.length();
                final String result = new JSONObject().put("url", saveKey).toString();
                main.post(() -> {
                    if (onProgress != null && length > 0) {
                        onProgress.a(length, length);
                    }
                    onComplete.a(true, result);
                });
            } catch (Exception e) {
                main.post(() -> onComplete.a(false, String.valueOf(e)));
            }
        }).start();
    }
}
