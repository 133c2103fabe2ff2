// Stand-in for the RongCloud SDK: a conversation as the kit's store lists it.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    /**
     * This stub has only these six types, and valueOf throws for any other name; the SDK's enum
     * has more, such as CHATROOM.
     */
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final String conversationTitle;
    private final MessageContent latestMessage;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle, MessageContent latestMessage, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    // Received messages (from push) not yet seen in the conversation view.
    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
