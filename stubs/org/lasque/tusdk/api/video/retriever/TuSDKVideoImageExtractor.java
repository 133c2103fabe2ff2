// Stand-in for TuSDK's video frame extractor: takes evenly spaced frames with Android's
// MediaMetadataRetriever on a worker thread, scales them to fit the output size and hands them to
// the delegate on the main looper.
package org.lasque.tusdk.api.video.retriever;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.common.TuSDKMediaDataSource;
import org.lasque.tusdk.core.struct.TuSdkSize;

import java.util.ArrayList;
import java.util.List;

public class TuSDKVideoImageExtractor {

    public interface TuSDKVideoImageExtractorDelegate {
        void onVideoImageListDidLoaded(List<Bitmap> images);

        void onVideoNewImageLoaded(Bitmap image);
    }

    private TuSdkSize outputSize;
    private TuSDKMediaDataSource dataSource;
    private int frameCount = 1;

    public static TuSDKVideoImageExtractor createExtractor() {
        return new TuSDKVideoImageExtractor();
    }

    public TuSDKVideoImageExtractor setOutputImageSize(TuSdkSize size) {
        outputSize = size;
        return this;
    }

    public TuSDKVideoImageExtractor setVideoDataSource(TuSDKMediaDataSource source) {
        dataSource = source;
        return this;
    }

    public void setExtractFrameCount(int count) {
        frameCount = count;
    }

    public void asyncExtractImageList(final TuSDKVideoImageExtractorDelegate delegate) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final List<Bitmap> images = new ArrayList<>();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                Uri uri = dataSource.uri;
                if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                    retriever.setDataSource(uri.getPath());
                } else {
                    retriever.setDataSource(TuSdkContext.context(), uri);
                }
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
                for (int i = 0; i < frameCount; i++) {
                    Bitmap frame = retriever.getFrameAtTime(durationUs * i / frameCount);
                    if (frame == null) {
                        continue;
                    }
                    final Bitmap image = scale(frame);
                    images.add(image);
                    main.post(() -> delegate.onVideoNewImageLoaded(image));
                }
                retriever.release();
            } catch (Exception e) {
                Log.e("TuSDKVideoImageExtractor", "cannot read " + dataSource.uri, e);
            }
            main.post(() -> delegate.onVideoImageListDidLoaded(images));
        }).start();
    }

    private Bitmap scale(Bitmap frame) {
        if (outputSize == null) {
            return frame;
        }
        float ratio = Math.min((float) outputSize.width / frame.getWidth(), (float) outputSize.height / frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * ratio)),
                Math.max(1, Math.round(frame.getHeight() * ratio)), true);
    }
}
