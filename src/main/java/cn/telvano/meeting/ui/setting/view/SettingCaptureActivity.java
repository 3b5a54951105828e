package cn.telvano.meeting.ui.setting.view;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import cn.telvano.meeting.R;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.utils.SoundPlayUtils;

/**
 * 扫码关联欢迎屏：扫到的二维码内容以 "result" 返回给 SettingActivity
 */
public class SettingCaptureActivity extends BaseCreateActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private View view;
    private SurfaceView surfaceView;
    private boolean hasSurface;
    private Camera camera;
    private boolean scanning = true;//是否识别预览帧，扫到一次后停止

    @Override
    public String setTitle() {
        return getResources().getString(R.string.scan_relevance);
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_capture, null);
        return view;
    }

    @Override
    public void onInited() {
        FrameLayout fl_preview = (FrameLayout) view.findViewById(R.id.fl_preview);
        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        fl_preview.addView(surfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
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
        hasSurface = false;
    }

    /**
     * 预览帧(NV21)按二维码识别，识别到后停止取帧、播放提示音，返回识别结果
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning) {
            return;
        }
        String text = decode(data, camera);
        if (text == null) {
            return;
        }
        scanning = false;
        //提示音由 MeetingSysApplication 里的 SoundPlayUtils.init 加载，是 SoundPool 第一次加载的音频，id 为 1
        SoundPlayUtils.play(1);
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    private String decode(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
