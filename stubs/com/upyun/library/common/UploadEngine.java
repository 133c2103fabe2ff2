// Stand-in for the UPYUN upload engine: no upload cloud here; the file is kept as a copy under the
// app's cache dir (upyun/<bucket>/<save-key>), then progress and a JSON result {"url": <save-key>}
// are reported on the main looper.
package com.upyun.library.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class UploadEngine {

    private static final UploadEngine INSTANCE = new UploadEngine();

    public static UploadEngine getInstance() {
        return INSTANCE;
    }

    /**
     * The operator and passwordMd5 arguments are ignored here. The UPYUN engine uses them to sign
     * the upload request.
     */
    public void formUpload(final File file, final Map<String, Object> params, String operator, String passwordMd5,
                           final UpCompleteListener onComplete, final UpProgressListener onProgress) {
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
                    // Progress is reported once, after the copy and only for a non-empty file. The
                    // UPYUN engine reports it repeatedly while bytes are sent.
                    if (onProgress != null && length > 0) {
                        onProgress.onRequestProgress(length, length);
                    }
                    onComplete.onComplete(true, result);
                });
            } catch (Exception e) {
                main.post(() -> onComplete.onComplete(false, String.valueOf(e)));
            }
        }).start();
    }
}
