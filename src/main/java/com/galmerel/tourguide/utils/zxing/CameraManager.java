/*
 * Holds the single camera used for code scanning. init creates the shared manager once, and
 * openDriver opens and configures the camera and attaches it to a surface. startPreview and
 * stopPreview switch preview on and off, and requestPreviewFrame hands one frame to a Handler. The
 * previewing flag makes repeated start or stop calls no-ops and allows frame requests only while
 * preview runs.
 */
package com.galmerel.tourguide.utils.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * 扫码用的相机: 打开/关闭相机, 预览, 按需取一帧预览数据
 */
public class CameraManager {

    private static CameraManager cameraManager;
    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls are ignored, so the context from the first call is the one kept.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开后置相机并显示到 holder 上, 预览方向跟随屏幕
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Opens the first back-facing camera; null means the device has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // getRotation gives 0 to 3 quarter turns, and multiplying by 90 gives degrees.
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation() * 90;
            // A sensor at 90 with the screen at rotation 0 gives 90; with the screen turned a
            // quarter (90) it gives 0.
            camera.setDisplayOrientation((info.orientation - rotation + 360) % 360);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when supported; otherwise the camera keeps its default
            // focus mode.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        }
        // Runs on every call, so a later call with the camera already open only moves preview to
        // the new holder.
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            // Preview is stopped before release so the previewing flag is reset for the next open.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback, so no frame arrives after preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据以 message(arg1 宽, arg2 高, obj 数据) 发给 handler
     */
    void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // One-shot: each request gives at most one frame, so the caller must ask again for the
            // next one.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // The preview size is read when the frame arrives, and the data is in the
                    // camera's preview format.
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
