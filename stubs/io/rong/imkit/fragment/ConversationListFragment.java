// Stand-in for the RongCloud SDK (customised IMKit): the conversation list with its header (avatar,
// add button) and the logged-out prompt; it lists the kit's stored conversations of the types that
// the list URI names (again on each event of the kit's EventBus: a name refreshed, a message
// arrived), and a tap opens the conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmerel.tourguide.R;

import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    protected LinearLayout ll_unlogin;
    protected ImageView iv_head;
    private ConversationListAdapter adapter;
    private Uri uri;

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void addGroup() {
    }

    public void goLogin() {
    }

    public void headClick() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_conversation_list, container, false);
        ll_unlogin = view.findViewById(R.id.rc_unlogin);
        iv_head = view.findViewById(R.id.rc_head);
        ll_unlogin.setOnClickListener(v -> goLogin());
        iv_head.setOnClickListener(v -> headClick());
        view.findViewById(R.id.rc_add).setOnClickListener(v -> addGroup());
        if (adapter == null) {
            adapter = new ConversationListAdapter(getContext());
        }
        ListView list = view.findViewById(R.id.rc_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            Conversation c = adapter.getItem(position);
            RongIM.getInstance().startConversation(getContext(), c.getConversationType(), c.getTargetId(), c.getConversationTitle());
        });
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(Object event) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                adapter.clear();
                for (Conversation c : conversations) {
                    // A conversation type is listed if its query parameter is present, whatever
                    // the value; in IMKit, the value "true" folds that type's conversations into
                    // one aggregated row, which this stub never does.
                    if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) {
                        adapter.add(c);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
