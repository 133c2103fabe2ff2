/*
 * Loads the photos of a tour, optionally narrowed by a sight name, and shows them in a
 * three-column staggered grid where the user picks one. onCreate binds the views and calls
 * setupRecyclerView, which creates the adapter and the selection listener. It then calls
 * loadImages, which sends a single request and shows a loading dialog. The response listener fills
 * thumbUrls and urlMap and hands the list to the adapter. The finish menu item returns the
 * selected thumbnail URL under "url" with result code 2.
 */
package com.galmerel.tourguide.mygroup.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ShowImageActivity extends BaseActivity {

    @BindView(R.id.rv_photos)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * The same list object is passed to the adapter, so adapter positions match indexes here.
     */
    private List<String> thumbUrls = new ArrayList<>();    // 图片列表
    /**
     * Each key is a thumbnail URL and its value is the full image URL. A repeated thumbnail keeps
     * the last full URL.
     */
    private HashMap<String,String> urlMap = new HashMap<>();     // 图片地址
    /**
     * Null before any selection and "" after an unselect. The finish check uses isEmpty, so it
     * treats both as no selection.
     */
    private String selectedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_show_image_layout);
        ButterKnife.bind(this);
        setupRecyclerView();
        loadImages();
    }

    private void setupRecyclerView() {
        initToolbar("图片选择");
        PhotoPickAdapter adapter = new PhotoPickAdapter(this, R.layout.__picker_item_photo);
        StaggeredGridLayoutManager sGLM = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout move items between columns to close gaps left by uneven item heights.
        sGLM.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(sGLM);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnPhotoSelectListener(new PhotoPickAdapter.OnPhotoSelectListener() {

            @Override
            public void onSelect(int position) {
                // A position past the end of the list leaves the previous selection in place.
                if (thumbUrls.size() > position){
                    selectedUrl = thumbUrls.get(position);
                }
            }

            @Override
            public void onUnselect(int position) {
                // Clears the selection whatever position was unselected, so only one URL is ever
                // tracked.
                selectedUrl = "";
            }

        });
    }

    /**
     * 加载图片
     */
    private void loadImages() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips all UI work once the activity is finishing.
                if (!isFinishing()) {
                    LoadingDialog.dismiss(ShowImageActivity.this);
                    // The empty-state view starts visible and is hidden only when the array is
                    // non-empty.
                    tvNoData.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(response)){
                        ToastUtils.show(ShowImageActivity.this,"获取数据出错请稍后再试!");
                        return;
                    }else if (JsonUtils.getCode(response) == 0){
                        String data = JsonUtils.getData(response);
                        // The photo array is two levels deep: the data field of the response, then
                        // that value's own data field.
                        JSONArray images = JsonUtils.toJsonArray(JsonUtils.getData(data));
                        if (images == null) return;
                        try {
                            if (images.length()>0){
                                tvNoData.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < images.length(); i++) {
                                String json = images.get(i).toString();
                                String imageUrl = JsonUtils.getString(json,"url");
                                String imageThumbUrl = JsonUtils.getString(json,"thumbUrl");
                                // Entries missing either URL are skipped. If every entry is
                                // skipped, the empty-state view stays hidden even though the grid
                                // is empty.
                                if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(imageThumbUrl))continue;
                                thumbUrls.add(imageThumbUrl);
                                urlMap.put(imageThumbUrl,imageUrl);
                            }
                            PhotoPickAdapter adapter = (PhotoPickAdapter)recyclerView.getAdapter();
                            adapter.setPhotos(thumbUrls);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        tvNoData.setVisibility(View.VISIBLE);
                        ToastUtils.show(ShowImageActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }
        };
        // Falls back to "" when the "singhtName" extra is absent.
        String sightName = "";
        if (getIntent().hasExtra("singhtName")){
            sightName = getIntent().getStringExtra("singhtName");
        }
        // Passes 0 and 99 as the paging arguments and sends only one request, so there is no
        // loading of further pages.
        TourGuideApi.getSightPhotos(this,getIntent().getStringExtra("tourId"),sightName,0,99, listener);
        // The dialog is dismissed by the response listener, or in onDestroy if no response arrives
        // first.
        LoadingDialog.show(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.finish:
                // Stays on the screen with a toast until a photo is selected.
                if (TextUtils.isEmpty(selectedUrl)){
                    ToastUtils.show(ShowImageActivity.this,"请选择至少一张图片");
                    return super.onOptionsItemSelected(item);
                }
                Intent intent = new Intent();
                intent.putExtra("url",selectedUrl);
                setResult(2,intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog in case the activity is destroyed before the response
        // arrives.
        LoadingDialog.dismiss(this);
    }
}
