/*
 * Handles app image files. createImageFile names a jpg in the app's pictures directory, and
 * saveBitmap writes a bitmap there as JPEG. compressImage downscales and rotates a photo, then
 * writes it to a new file through those two methods, leaving the source file as it was.
 * createQrCode turns text into a black and white QR bitmap through ZXing.
 */
package com.galmerel.tourguide.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.galmerel.tourguide.TourGuideApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片文件、压缩和二维码
 */
public class ImageUtils {

    private static final int MAX_SIZE = 1280;// 压缩后长边最大像素

    /**
     * 应用图片目录下的 jpg 文件(FileProvider 已配置该目录)
     */
    public static File createImageFile(String name) {
        Context context = TourGuideApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result of mkdirs is ignored, and only a File object is returned; no file is created
        // here.
        dir.mkdirs();
        return new File(dir, name + ".jpg");
    }

    /**
     * 以 jpg 保存, 返回路径, 失败返回 null
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 90 on JPEG's 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 缩小拍摄的图片并按 exif 方向转正, 返回新文件路径
     */
    public static String compressImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits. For 4000x3000 the long side goes 4000,
        // 2000, 1000, so inSampleSize is 4 and the bitmap is about 1000x750. If the first pass
        // failed, outWidth is -1, the loop is skipped and the next decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded fails here rather than being saved.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Only the three pure rotations are handled; mirrored or unknown orientations leave the
        // bitmap as decoded.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // Each call writes a new file named by the current time in milliseconds.
        String newPath = saveBitmap(bitmap, createImageFile("compress" + System.currentTimeMillis()).getPath());
        if (newPath == null) {
            throw new IOException("cannot save " + path);
        }
        return newPath;
    }

    /**
     * 生成二维码, 失败返回 null
     */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet-zone border of one module instead of ZXing's larger default.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            // Row-major fill: the module at (x, y) goes to index y * w + x, so with w = 3 the
            // module at x 1, y 2 lands at index 7.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
