// Stand-in for TuSDK's media source: the uri (or plain path) of a local video.
package org.lasque.tusdk.core.common;

import android.net.Uri;

public class TuSDKMediaDataSource {

    public final Uri uri;

    private TuSDKMediaDataSource(Uri uri) {
        this.uri = uri;
    }

    public static TuSDKMediaDataSource create(Uri uri) {
        return new TuSDKMediaDataSource(uri);
    }
}
