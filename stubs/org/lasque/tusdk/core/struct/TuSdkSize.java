// Stand-in for TuSDK's size type: a width and a height in pixels.
package org.lasque.tusdk.core.struct;

public class TuSdkSize {

    public final int width;
    public final int height;

    private TuSdkSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static TuSdkSize create(int width, int height) {
        return new TuSdkSize(width, height);
    }
}
