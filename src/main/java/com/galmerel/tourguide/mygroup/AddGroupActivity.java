/*
 * Lets the user join a tour by scanning a code with the camera or by typing a join code, and both
 * paths end in requestJoin. The camera opens only once the preview surface exists: surfaceCreated
 * or onResume calls initCamera, which opens the driver and creates the CaptureActivityHandler,
 * while onPause stops that handler and closes the driver. hasSurface records whether the surface
 * is live across these callbacks. A join sends one request at a time and shows a loading dialog.
 * On success it posts an ADDGROUP_SUCESS event and closes the screen.
 */
package com.galmerel.tourguide.mygroup;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.ParamParser;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.zxing.CameraManager;
import com.galmerel.tourguide.utils.zxing.CaptureActivityHandler;
import com.galmerel.tourguide.utils.zxing.InactivityTimer;
import com.galmerel.tourguide.utils.zxing.ViewfinderView;
import com.galmerel.tourguide.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

/**
 * @Description: 添加组
 */
public class AddGroupActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume checks it to decide whether it
     * must open the camera itself.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    /**
     * Null until initCamera succeeds, and null again after onPause or onDestroy, so getHandler can
     * return null.
     */
    private CaptureActivityHandler handler;
    /**
     * This and characterSet stay null, as set in onCreate, and are passed unchanged to the
     * handler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    @BindView(R.id.preview_view)
    SurfaceView previewView;

    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;

    @BindView(R.id.et_no)
    EditText etNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_addgroup_layout);
        ButterKnife.bind(this);
        // Runs before any surface callback or onPause can reach CameraManager.get().
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        initToolbar("扫码进团");
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces were required for camera preview on older Android releases;
            // newer releases set the type themselves and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }


    @OnClick(R.id.bt_ok)
    public void onClick() {
        // An empty code is ignored without any message.
        if (!TextUtils.isEmpty(etNo.getText())) {
            requestJoin(etNo.getText().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 暂停后surface仍在时surfaceCreated()不会再调用, 在这里重新打开onPause关掉的camera
        if (hasSurface) {
            initCamera(previewView.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped and dropped so the next initCamera builds a fresh one. The driver
        // is closed so the camera is released while paused.
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
        hasSurface = false;
        if (handler != null) {
            handler.release();
            handler = null;
        }
        // Removes the loading dialog in case a join request is still pending when the activity
        // goes away.
        LoadingDialog.dismiss(this);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera a second time for the same
        // surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next surfaceCreated open the camera again.
        hasSurface = false;
    }

    /**
     * 处理扫描结果
     *
     * @param result
     * @param barcode
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        String resultString = result.getText();
        // Three cases: empty text shows a failure toast, and text containing the key tourJoinCode
        // is split into parameters by ParamParser so that only that key's value is sent. Any other
        // text is sent whole as the join code.
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(AddGroupActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else if (resultString.contains("tourJoinCode")) {
            Map<String, String> params = ParamParser.parseParams(resultString);
            if (params != null) {
                String tourJoinCode = params.get("tourJoinCode");
                requestJoin(tourJoinCode);
            } else {
                ToastUtils.show(this,"扫码出错");
            }
        } else {
            requestJoin(resultString);
        }
    }

    /**
     * 初始化照相机
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        Log.d("haha", "initCamera");
        // If opening the driver throws, no handler is created, so nothing is decoded and
        // getHandler returns null. The user is told, and can still type the join code.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ToastUtils.show(this, "无法打开相机,请输入团号入团");
            return;
        } catch (RuntimeException e) {
            ToastUtils.show(this, "无法打开相机,请输入团号入团");
            return;
        }
        // After onPause sets handler to null, this check lets the next successful open create a
        // new handler; otherwise the existing one is kept.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    private boolean requesting = false;

    private void requestJoin(String tourJoinCode) {
        // The flag is set once the request has been handed to joinTour and is cleared only inside
        // onResponse. Until then a second scan or tap just shows a wait toast.
        if (requesting) {
            ToastUtils.show(AddGroupActivity.this, "正在请求操作请稍后!");
        } else {
            TourGuideApi.joinTour(this, tourJoinCode, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Once the activity is finishing, the response is dropped without touching the
                    // flag, the dialog or the UI.
                    if (isFinishing()) return;
                    requesting = false;
                    LoadingDialog.dismiss(AddGroupActivity.this);
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.show(AddGroupActivity.this, "数据请求出错,请稍后再试");
                    } else {
                        // A code of 0 from JsonUtils.getCode means success; any other code shows
                        // the message text taken from the response.
                        if (JsonUtils.getCode(s) == 0) {
                            ToastUtils.show(AddGroupActivity.this, "加团成功");
                            final BaseEvent event = new BaseEvent(BaseEvent.Type.ADDGROUP_SUCESS);
                            EventBus.getDefault().post(event);
                            finish();
                        } else {
                            ToastUtils.show(AddGroupActivity.this, JsonUtils.getMessage(s));
                        }
                    }
                }
            });
            requesting = true;
            LoadingDialog.show(this);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow closes the screen; the event is still passed on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
