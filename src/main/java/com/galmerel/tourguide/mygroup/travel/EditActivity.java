/*
 * Lets the user edit a piece of text received in the "content" extra and hand the edited text back
 * to the caller. onCreate inflates the layout, binds the field, looks up the input method service
 * and then fills the field through loadContent. The finish menu item hides the keyboard, copies
 * the field into content, puts it in the result and then closes the screen. The home item also
 * hides the keyboard and closes, but sets no result. Both close through finishHandler with a 500
 * ms delay, not by calling finish directly.
 */
package com.galmerel.tourguide.mygroup.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;

public class EditActivity extends BaseActivity {

    /**
     * Assigned by EditActivity_ViewBinding when ButterKnife.bind runs in onCreate, so it is null
     * before that call.
     */
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Holds the incoming extra, or null when none was sent. saveContent replaces it only with
     * non-empty edited text.
     */
    private String content;
    /**
     * Nulled by the first hideKeyboard call, so any later call skips the keyboard work.
     */
    private InputMethodManager inputManager;

    /**
     * Calls finish when it receives message 0; the menu handlers post that message with a 500 ms
     * delay.
     */
    private Handler finishHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up et_content
        // in it.
        setContentView(R.layout.mygroup_eidt_layout);
        ButterKnife.bind(this);
        inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        loadContent();
    }

    private void loadContent() {
        initToolbar("编辑文字");
        // An absent or empty extra leaves the field blank.
        if (getIntent().hasExtra("content")){
            content = getIntent().getStringExtra("content");
            if (!TextUtils.isEmpty(content)){
                etContent.setText(content);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish,menu);
        return true;
    }

    /**
     * If the field is empty, content keeps its earlier value, so clearing the text and pressing
     * finish returns the original text.
     */
    private void saveContent(){
        if (!TextUtils.isEmpty(etContent.getText())){
            content = etContent.getText().toString();
        }
    }

    private void hideKeyboard(){
        if (inputManager != null){
            Log.d("haha","inputManager = "+inputManager);
            inputManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            inputManager = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                hideKeyboard();
                // No setResult here, so the caller gets no content extra from this path.
                finishHandler.sendEmptyMessageDelayed(0,500);
                break;
            case R.id.finish: {
                hideKeyboard();
                saveContent();
                Intent intent = new Intent();
                intent.putExtra("content", content);
                // The edited text goes back under "content" with result code RESULT_CANCELED.
                setResult(RESULT_CANCELED, intent);
                finishHandler.sendEmptyMessageDelayed(0,500);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
