/*
 * Lets the user write and publish a group notice. onCreate reads the target groupId from the
 * intent, and the release menu item triggers submitNotice. submitNotice validates the content
 * length, then sends it through TourGuideApi. A submitting flag blocks duplicate requests until
 * the response arrives. A success code closes the screen with result 1; any other code shows the
 * server message.
 */
package com.galmerel.tourguide.message.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.ToastUtils;

public class ChatNoticeEditActivity extends BaseActivity {

	@BindView(R.id.et_title)
	EditText etTitle;
	@BindView(R.id.et_connect)
	EditText etConnect;
	/**
	 * True from the moment a request is sent until its response is handled, so repeated taps on
	 * release are ignored.
	 */
	private boolean submitting = false;
	/**
	 * Stays null when the launching intent has no groupId extra, and is passed on unchanged in
	 * that case.
	 */
	private String  groupId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_chat_notice_edit_layout);
		ButterKnife.bind(this);
		if(getIntent().hasExtra("groupId")){
			groupId = getIntent().getStringExtra("groupId");
		}
		setupToolbar();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chat_notice_relese, menu);
		return true;
	}
	
	private void setupToolbar() {
		initToolbar("群公告");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.chat_notice_release:
			submitNotice();
			break;
		default:
			break;
		}
		// The superclass handler still runs after home or release has been handled here.
		return super.onOptionsItemSelected(item);
	}

	private void submitNotice(){
		if(validateInput()){
			if(submitting){
				return;
			}
			Response.Listener<String> listener = new Response.Listener<String>() {

				public void handleNoticeResponse(String result) {
					// A response that arrives after the activity is finishing is dropped without
					// touching the UI.
					if(isFinishing()){
						return;
					}
					submitting = false;
					// An empty response shows nothing, but the flag has already been reset, so the
					// user can tap release again.
					if(!TextUtils.isEmpty(result)){
						// Code 0 means success: the caller receives result code 1 and the screen
						// closes.
						if(JsonUtils.getCode(result) == 0){
							ToastUtils.show(ChatNoticeEditActivity.this, "发布成功");
							setResult(1);
							finish();
						} else {
							ToastUtils.show(ChatNoticeEditActivity.this, JsonUtils.getMessage(result));
						}
					}
				}

                @Override
                public void onResponse(String s) {
                    handleNoticeResponse(s);
                }
            };
			String content = etConnect.getText().toString();
			TourGuideApi.addTourNotice(this, groupId , 1, content, "", 0, listener);
			// The flag is set right after the request is queued, so taps made before the response
			// arrives return early.
			submitting = true;
		}
	}

	private boolean validateInput(){
		if(TextUtils.isEmpty(etConnect.getText())){
			ToastUtils.show(this, "请填写内容");
		} else if ( etConnect.getText().toString().length() < 5 || etConnect.getText().toString().length() > 200) {
			ToastUtils.show(this,"抱歉内容限制为5到200个字请重新输入!");
		}else {
			return true;
		}
		return false;
	}
}
