/*
 * Shows one text field for editing a single value and returns it to the caller. The caller picks
 * one of two modes with the int extra "type" and may prefill the field with the "content" extra.
 * Saving puts the field's text back under "content" and finishes.
 */
package com.galmerel.tourguide.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;

public class TextInputActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;


    /**
     * Any "type" value other than lineRemarkType selects the second mode in setupView, not only
     * guideDeclarationType.
     */
    private final int lineRemarkType = 1009;
    private final int guideDeclarationType = 1001;

    private int inputType = lineRemarkType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_text_input_layout);
        ButterKnife.bind(this);

        if (getIntent().hasExtra("type")) {
            inputType = getIntent().getIntExtra("type", lineRemarkType);
        }
        setupView();
    }

    private void setupView() {
        if (inputType == lineRemarkType) {
            initToolbar("线路备注");
            etContent.setHint("请输入线路备注");
        } else {
            initToolbar("导游宣言");
            etContent.setHint("请输入你的导游宣言");
        }

        // An empty or absent "content" extra leaves the field blank, so its hint shows.
        if (getIntent().hasExtra("content") && !TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            etContent.setText(getIntent().getStringExtra("content"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case android.R.id.home:
                finish();
                break;

            case R.id.save:
                Intent intent = new Intent();
                String content = "";
                // An empty field yields "", so the extra is present after every save.
                if (!TextUtils.isEmpty(etContent.getText())) {
                    content = etContent.getText().toString();
                }
                intent.putExtra("content", content);
                // Result code 0 equals Activity.RESULT_CANCELED, and the back arrow finishes with
                // no data, so only a save returns an intent carrying "content".
                setResult(0, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
