// Stand-in for the RongCloud SDK: an image message (type and extra only).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
}
