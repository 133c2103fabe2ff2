// Stand-in for the RongCloud SDK (IMKit): the conversation view of the activity whose rong:// URI
// names the conversation: its kept messages (shown ones are read; a tap on a received one is a tap
// on its sender's portrait), a text input that sends through RongIM, and a location button that
// asks the app's location provider.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galmerel.tourguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private final List<Message> messages = new ArrayList<>();
    private Conversation.ConversationType type;
    private String targetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_conversation, container, false);
        Uri uri = getActivity().getIntent().getData();
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ListView list = view.findViewById(R.id.rc_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            String sender = messages.get(position).getSenderUserId();
            RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
            // Sent messages carry no sender here, so tapping one of them calls nothing; in IMKit,
            // tapping the portrait on one's own message also reaches onUserPortraitClick.
            if (sender != null && listener != null) {
                listener.onUserPortraitClick(getActivity(), type, new UserInfo(sender, null, null), targetId);
            }
        });
        final EditText input = view.findViewById(R.id.rc_input);
        view.findViewById(R.id.rc_send).setOnClickListener(v -> {
            if (input.length() > 0) {
                send(TextMessage.obtain(input.getText().toString()));
                input.setText("");
            }
        });
        view.findViewById(R.id.rc_location).setOnClickListener(v -> {
            if (RongIM.getLocationProvider() != null) {
                RongIM.getLocationProvider().onStartLocation(getContext(), new RongIM.LocationProvider.LocationCallback() {
                    @Override
                    public void onSuccess(LocationMessage message) {
                        send(message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        refresh();
        return view;
    }

    private void send(MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content));
        refresh();
    }

    private void refresh() {
        RongIM.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> latest) {
                RongIM.getInstance().clearMessagesUnreadStatus(type, targetId);
                adapter.clear();
                messages.clear();
                for (Message message : latest) {
                    adapter.insert(String.valueOf(message.getContent()), 0);
                    messages.add(0, message);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
