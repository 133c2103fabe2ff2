/*
 * Lets the user write a text post about a recorded video and publish it. onCreate reads the local
 * video path from the intent, and an extractor grabs one 100dp-square frame asynchronously. That
 * frame is shown as the preview, saved to an image file and uploaded in the background to fill
 * coverUrl. The release menu item uploads the video file with a form upload; its completion
 * callback builds videoUrl and then calls publishDynamic, which sends the text, coverUrl and
 * videoUrl to the server. The publishing flag and a loading dialog span this upload-then-save
 * chain.
 */
package com.galmerel.tourguide.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.find.vedio.PlayVideoActivity;
import com.galmerel.tourguide.http.ImageUploadTask;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.view.LoadingDialog;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.upyun.library.utils.UpYunUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lasque.tusdk.api.video.retriever.TuSDKVideoImageExtractor;
import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.common.TuSDKMediaDataSource;
import org.lasque.tusdk.core.struct.TuSdkSize;

/**
 * 写视频动态
 */
public class CreateVideoDynamicActivity extends BaseActivity {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.iv_video)
    ImageView ivVideo;

    /**
     * Local path taken from the "videoPath" extra. It stays null if the extra is missing. It is
     * also the upload source and the path handed to the player.
     */
    private String videoPath;
    /**
     * Set only in the successful video upload callback, by prefixing the returned "url" field with
     * the video host, and read by publishDynamic.
     */
    private String videoUrl;//视频url
    /**
     * Filled only when the cover upload answers with code 0; until then, or after a failure, it
     * stays null and publishDynamic sends it as is.
     */
    private String coverUrl;//封面url
    /**
     * Guards the release button against a second upload. It is set when the upload starts and
     * cleared when the upload completes. It is set again while the save request runs and cleared
     * by the save response or by an empty-text check.
     */
    private boolean publishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_create_video_dynamic_layout);
        ButterKnife.bind(this);
        // A missing extra only shows a toast here; loadVideoFrame then receives null, toasts again
        // and finishes the screen.
        if (getIntent().hasExtra("videoPath")) {
            videoPath = getIntent().getStringExtra("videoPath");
        } else {
            ToastUtils.show(this, "数据出错,请稍后再试");
        }
        // Runs after ButterKnife.bind because the frame callback writes into ivVideo.
        loadVideoFrame(videoPath);
        setupToolbar();
    }

    private void setupToolbar() {
        initToolbar("写动态");
    }

    private void loadVideoFrame(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(this, "数据出错");
            finish();
            return;
        }
        //设置截图参数
        TuSdkSize outputSize = TuSdkSize.create(TuSdkContext.dip2px(100), TuSdkContext.dip2px(100));
        // One frame is requested. Every bitmap delivered to onVideoNewImageLoaded triggers its own
        // cover save and upload.
        int findFrameCount = 1;


        TuSDKVideoImageExtractor imageExtractor = TuSDKVideoImageExtractor.createExtractor();
        Uri uri = Uri.parse(path);
        imageExtractor.setOutputImageSize(outputSize)
                .setVideoDataSource(TuSDKMediaDataSource.create(uri))
                .setExtractFrameCount(findFrameCount);
        // Extraction is asynchronous, so the preview and the cover upload happen after onCreate
        // returns.
        imageExtractor.asyncExtractImageList(new TuSDKVideoImageExtractor.TuSDKVideoImageExtractorDelegate() {
            @Override
            public void onVideoImageListDidLoaded(List<Bitmap> list) {
                //获取视频帧列表时触发
            }

            @Override
            public void onVideoNewImageLoaded(Bitmap bitmap) {
                //获取每一帧时触发
                ivVideo.setImageBitmap(bitmap);
                // Saving happens inside the frame callback. Any exception from creating or writing
                // the file is caught and shown as a toast, and no cover upload is started, so
                // coverUrl remains null.
                try {
                    File imageFile = ImageUtils.createImageFile("video");
                    String imagePath = ImageUtils.saveBitmap(bitmap, imageFile.getPath());
                    uploadCover(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(CreateVideoDynamicActivity.this, "封面保存失败");
                }
            }
        });

    }

    /**
     * 上传视频
     */
    private void uploadVideo() {
        // Each upload gets a distinct key: the date string, a slash, a random UUID and ".mp4".
        // Uploads are grouped by date and never overwrite each other.
        String path = DateUtils.getDateString() + "/" + NetworkUtils.generateUuid();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("bucket", "video-example");//空间名
        paramsMap.put("save-key", path + ".mp4");//保存路径

        // Success continues straight into publishDynamic. On failure, the dialog is dismissed and
        // publishing is already false, so the user can tap release again and re-upload.
        UpCompleteListener upCallback = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                publishing = false;
                if (isSuccess) {
                    String url = JsonUtils.getString(result, "url");
                    videoUrl = "http://video.app.example/" + url;

                    publishDynamic();
                } else {
                    ToastUtils.show(CreateVideoDynamicActivity.this, "视频上传失败,请稍后再试");
                    LoadingDialog.dismiss(CreateVideoDynamicActivity.this);
                }
            }
        };

        UpProgressListener progressCallback = new UpProgressListener() {
            @Override
            public void onRequestProgress(long progress, long total) {
                // Logs an integer percentage, multiplying before dividing to keep precision. For
                // example, progress 512 of total 2048 gives 100*512/2048 = 25, logged as "25%".
                Log.e("onVideoNewImageLoaded", 100 * progress / total + "%");
            }
        };

        File file = new File(videoPath);
        // Starts uploading the whole file with the bucket and save-key parameters; results arrive
        // later through upCallback and progressCallback.
        UploadEngine.getInstance().formUpload(file, paramsMap, "example_operator", UpYunUtils.md5("YOUR_UPYUN_PASSWORD"), upCallback, progressCallback);
        // The dialog stays up across the upload and the save request. It is dismissed by an upload
        // failure, the empty-text check or the save response.
        LoadingDialog.show(this);
        publishing = true;
    }

    /**
     * 上传图片
     */
    private void uploadCover(String cover) {
        // Runs the upload task with the saved cover path, authenticated by the current user's sso
        // value. An empty response is ignored silently, code 0 stores the data field as coverUrl,
        // and any other code shows the server message.
        new ImageUploadTask(new ImageUploadTask.UploadCallback() {
            @Override
            public void onUploaded(String response) {
                if (!TextUtils.isEmpty(response)) {
                    int resultCode = JsonUtils.getCode(response);
                    if (resultCode == 0) {
                        coverUrl = JsonUtils.getData(response);
                    } else {
                        ToastUtils.show(CreateVideoDynamicActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }
        }, "http://guide.app.example/guide/uploadGuidePhoto.htm", TourGuideApplication.getInstance().getUserEntity().getSso()).execute(cover);
    }

    /**
     * 发动态
     */
    private void publishDynamic() {
        // The response is ignored once the activity is finishing. Otherwise publishing is cleared
        // and the dialog dismissed, then the screen closes on code 0 or shows the server message.
        ActivityResponseListener listener = new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!isFinishing()) {
                    publishing = false;
                    LoadingDialog.dismiss(CreateVideoDynamicActivity.this);
                    if (!TextUtils.isEmpty(response)) {
                        int resultCode = JsonUtils.getCode(response);
                        if (resultCode == 0) {
                            ToastUtils.show(CreateVideoDynamicActivity.this, "发布成功");
                            finish();
                        } else {
                            ToastUtils.show(CreateVideoDynamicActivity.this, JsonUtils.getMessage(response));
                        }
                    }
                }
            }
        };
        // The text is checked again because it may have been cleared while the video was
        // uploading. In that case publishing stays false, so release can be tapped again, which
        // uploads the video anew.
        if (TextUtils.isEmpty(etInput.getText())) {
            ToastUtils.show(CreateVideoDynamicActivity.this, "请填写动态内容");
            LoadingDialog.dismiss(CreateVideoDynamicActivity.this);
        } else {
            // coverUrl may still be null here if the cover upload failed or has not answered yet.
            TourGuideApi.saveDynamic(this, etInput.getText().toString(), coverUrl, videoUrl, listener);
            publishing = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the menu that holds the release item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.chat_notice_relese, menu);
        return true;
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
            // Release does nothing while an upload or save is in flight.
            case R.id.chat_notice_release:
                if (TextUtils.isEmpty(etInput.getText())) {//先查内容, 免得白传视频
                    ToastUtils.show(CreateVideoDynamicActivity.this, "请填写动态内容");
                } else if (!publishing) {//防止重复点击
                    uploadVideo();
                }
                break;
        }
        // Every item, handled or not, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.rl_play)
    public void onClick() {
        // Plays the same local file the preview frame came from.
        Intent intent = new Intent(this, PlayVideoActivity.class);
        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
    }
}
