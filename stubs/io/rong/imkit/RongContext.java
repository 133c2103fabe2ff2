// Stand-in for the RongCloud SDK (IMKit): the kit's context; it keeps the conversation click
// listener the app sets, which the conversation view calls.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    static RongContext instance;
    private RongIM.ConversationClickListener conversationClickListener;

    RongContext(Context base) {
        super(base);
    }

    public static RongContext getInstance() {
        return instance;
    }

    public void setConversationClickListener(RongIM.ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }
}
