// Stand-in for the RongCloud SDK (IMKit): the conversation list's rows (title, latest message).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;

public class ConversationListAdapter extends ArrayAdapter<Conversation> {
    public ConversationListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    /**
     * Each row shows only the title and the latest content's text; IMKit's list rows also show a
     * portrait, a time and an unread count.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Conversation conversation = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(conversation.getConversationTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.valueOf(conversation.getLatestMessage()));
        return view;
    }
}
