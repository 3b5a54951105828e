/*
 * Runs QR scanning beneath the titled base screen. The camera is opened in onResume and released
 * in onPause, while the SurfaceView's surface appears and disappears on its own schedule. Preview
 * needs both, so whichever of onResume and surfaceCreated comes second starts it. The scanning
 * flag gates decoding: onPreviewFrame clears it on the first hit, and onResume sets it again.
 */
package cn.telvano.meeting.ui.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import cn.telvano.meeting.R;
import cn.telvano.meeting.utils.SoundPlayUtils;

/**
 * 扫码页面基类：相机预览放在 activity_capture 的 fl_preview 里，预览帧(NV21)按二维码识别，
 * 识别到后停止取帧、播放提示音，把内容交给 onScanned；页面重新显示时继续取帧。
 */
public abstract class BaseCaptureActivity extends BaseCreateActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private View view;
    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed. It tells onResume whether it may start the
     * preview now.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Set back to true on every onResume. A subclass that wants another code during the same visit
     * must set it to true itself after onScanned.
     */
    protected boolean scanning = true;//是否识别预览帧

    /**
     * 识别到的二维码内容
     */
    protected abstract void onScanned(String text);

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_capture, null);
        return view;
    }

    @Override
    public void onInited() {
        FrameLayout fl_preview = (FrameLayout) view.findViewById(R.id.fl_preview);
        surfaceView = new SurfaceView(this);
        // The callback is registered before the view is attached, so the first surfaceCreated is
        // not missed.
        surfaceView.getHolder().addCallback(this);
        fl_preview.addView(surfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
        // Opened anew on each resume because onPause releases it. Camera.open() with no argument
        // takes the first back-facing camera.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        // If the surface does not exist yet, surfaceCreated starts the preview instead.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The frame callback is removed before stopPreview and release, so no frame is delivered
        // for a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
            // setPreviewDisplay needs a live surface and an open camera, which is why both call
            // sites check the other condition. An IOException is only printed and leaves the
            // preview off.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not stopped here; onPause handles that.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning) {
            return;
        }
        // PlanarYUVLuminanceSource reads only the Y plane, the first width*height bytes of the
        // NV21 frame. For example, a 640x480 preview uses 307200 of its 460800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop rectangle 0,0,width,height covers the whole frame, and false means no
        // horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return;
        }
        // Cleared before onScanned, so frames that arrive while the subclass handles the text are
        // ignored.
        scanning = false;
        //提示音由 MeetingSysApplication 里的 SoundPlayUtils.init 加载，是 SoundPool 第一次加载的音频，id 为 1
        SoundPlayUtils.play(1);
        onScanned(text);
    }

    /**
     * apptoken 失效：提示重新登录，确定后通知各页面结束
     */
    public void showDialog() {
        // Passing true makes the button also broadcast action_main_finish before this screen
        // finishes.
        tipDialog(getResources().getString(R.string.login_again), true);
    }

    /**
     * 发送 MQ 失败：提示后结束本页
     */
    public void showDialog2() {
        tipDialog(getResources().getString(R.string.dialog_msg_1), false);
    }

    private void tipDialog(String text, final boolean toLogin) {
        // show() is called before setContentView, so the custom layout replaces the content the
        // AlertDialog builds when first shown.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.layout_dialog_tip);
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        ((TextView) window.findViewById(R.id.tv_text_tip)).setText(text);
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        tv_config.setText("确定");
        // Only this button finishes the screen. Dismissing the dialog with Back just closes the
        // dialog.
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toLogin) {
                    // Any screen registered for action_main_finish can close too; this one
                    // finishes either way.
                    sendBroadcast(new Intent("action_main_finish"));
                }
                finish();
            }
        });
    }
}
