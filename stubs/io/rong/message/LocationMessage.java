// Stand-in for the RongCloud SDK: a location message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;

    /**
     * The SDK's obtain also takes a POI name and an image URI.
     */
    public static LocationMessage obtain(double lat, double lng) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        return message;
    }

    @Override
    public String toString() {
        return "[位置] " + lat + ", " + lng;
    }
}
