package com.galmerel.tourguide.find.vedio;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;

/**
 * 播放视频, videoPath 为本地路径或网络地址, 播放完毕后关闭
 */
public class PlayVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_play_video_layout);
        VideoView videoView = findView(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
        videoView.start();
    }
}
