// Stand-in for the RongCloud SDK: a voice message (type and extra only).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
