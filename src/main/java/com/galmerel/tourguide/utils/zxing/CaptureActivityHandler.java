/*
 * Runs a camera barcode scan as a loop between two threads. Preview frames are decoded on a
 * background "decode" thread, and the results come back to this handler on the main thread. The
 * constructor configures the reader, starts the thread and the preview, and asks for the first
 * frame. Each failed frame asks for exactly one more, so frames are decoded one at a time. A
 * success ends the loop and hands the result and a thumbnail to the activity, and the scanning
 * flag makes the main-thread side ignore anything that arrives after success or release.
 */
package com.galmerel.tourguide.utils.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galmerel.tourguide.baseUi.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程: 预览帧在解码线程里识别, 成功后在主线程调用 activity.handleDecode, 失败则取下一帧
 */
public class CaptureActivityHandler extends Handler {

    /**
     * DECODE tags frame messages for the decode thread; the other two codes come back to this
     * handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final BaseActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Cleared on the first success or on release, and never set back, so a stopped handler does
     * not resume scanning.
     */
    private boolean scanning = true;

    /**
     * @param decodeFormats 为空时只识别二维码
     * @param characterSet  为空时自动判断
     */
    public CaptureActivityHandler(BaseActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper so handleMessage, and with it activity.handleDecode, runs on
        // the UI thread whichever thread creates the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? Collections.singletonList(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each message is read as one frame: obj holds the raw preview bytes, arg1 the
                // width and arg2 the height.
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /**
     * 在解码线程中运行
     */
    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧没有识别到
        } finally {
            // Clears the reader's per-decode state so the next frame starts fresh, whether or not
            // this one succeeded.
            reader.reset();
        }
        if (result != null) {
            Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!scanning) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            scanning = false;
            Object[] objects = (Object[]) msg.obj;
            activity.handleDecode((Result) objects[0], (Bitmap) objects[1]);
        } else if (msg.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * 停止预览和解码
     */
    public void stop() {
        CameraManager.get().stopPreview();
        release();
    }

    public void release() {
        scanning = false;
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
