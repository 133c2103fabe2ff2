/*
 * Shows the conversation list and adjusts it to the current login state. On every resume it
 * switches the not-logged-in panel on or off and loads the user's avatar. The plus button, login
 * button and avatar tap lead to login, group creation or the host's drawer, depending on whether a
 * user entity exists. The class also acts as a message receive listener that only logs content.
 */
package com.galmerel.tourguide.message;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.mygroup.AddGroupActivity;
import com.galmerel.tourguide.utils.ImageLoader;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MessageFragment extends ConversationListFragment implements RongIMClient.OnReceiveMessageListener{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume() {//判断用户是否登录
        super.onResume();
        refreshLoginState();
    }
    /**
     * ll_unlogin and iv_head are not declared here, so they come from the superclass. Running this
     * from onResume picks up logins and logouts made on other screens.
     */
    public void refreshLoginState() {
        if (TourGuideApplication.getInstance().getUserEntity() == null) {
            ll_unlogin.setVisibility(View.VISIBLE);

        } else {
            ll_unlogin.setVisibility(View.GONE);
            ImageLoader.loadImage(getContext(),TourGuideApplication.getInstance().getUserEntity().getHeadImg(),iv_head,R.drawable.me_default_head);
        }
    }



    //点击加号
    @Override
    public void addGroup() {
        super.addGroup();
        if (TourGuideApplication.getInstance().getUserEntity() == null){
        }else {
            // On API 23 and above, group creation goes through the host's checkPermission, not
            // straight to AddGroupActivity. The cast assumes the host activity is a
            // NavigationActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((NavigationActivity) getActivity()).checkPermission();
            } else {
                Intent intent = new Intent(getContext(), AddGroupActivity.class);
                startActivity(intent);
            }
        }

    }



    @Override//点击登录
    public void goLogin() {
        super.goLogin();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override//点击头像
    public void headClick() {
        super.headClick();
        // Without a logged-in user, tapping the avatar opens login; otherwise it opens the host
        // activity's drawer.
        if(TourGuideApplication.getInstance().getUserEntity() == null){
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }else {
            ((NavigationActivity) getActivity()).openDrawer();
        }
    }

    @Override
    public boolean onReceived(Message message, int i) {
        if (message.getObjectName()=="CmdMsg"){
        }
        // Every received message has its content logged, whatever its type, and false is returned.
        Log.d("haha   onReceived",message.getContent().toString());
        return false;
    }
}
