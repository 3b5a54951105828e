/*
 * Shows a full-screen signature pad over an optional background image and, when started for mqtype
 * 2 or 5, sends the drawn signature to a message queue. getLastData reads the launch extras:
 * mqtype, bg and, for types 2 and 5, a serialized guest record that gives the uid and the callback
 * queue. onInited builds the PaintView and buttons, and initText fills the guest labels from that
 * data. Submitting saves the drawing as an image on a worker thread and wraps its Base64 text with
 * the uid as JSON. It posts that JSON as message type 3 or 6, and the handler then reports the
 * outcome and closes the screen on success.
 */
package cn.telvano.meeting.ui.tablet.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE3ShowBean;
import cn.telvano.meeting.ui.base.BaseCreate3Activity;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.ToastUtils;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.view.PaintView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class TabletActivity extends BaseCreate3Activity {

    private View view;
    private ImageView iv_bg;
    private FrameLayout fl_tablet;
    private PaintView mPaintView;

    private Button btn_tablet, btn_clear;
    /**
     * Launch type from the "mqtype" extra. Only "2" (signature) and "5" (gift) lead to a send; any
     * other value, including null, only saves the drawing locally.
     */
    private String mqType;
    private MQTYPE2ShowBean mQTYPE2ShowBean;
    /**
     * uid and queue_name stay null unless mqtype is 2 or 5. They become the uid in the sent JSON
     * and the queue the message goes to.
     */
    private String uid;
    private String queue_name;
    private TextView tv_guest, tv_name, tv_post, tv_company;
    private String guset_gift;
    private String guset_signature;
    private String bg;

    @Override
    public void getLastData() {
        
        // initText reads mqType, the guest record and both label strings set here, so this must
        // run before onInited.
        Intent intent = getIntent();
        mqType = intent.getStringExtra("mqtype");
        bg = intent.getStringExtra("bg");

        if (TextUtils.equals(mqType, "2") || TextUtils.equals(mqType, "5")) {
            // For types 2 and 5 the "result" extra is cast to MQTYPE2ShowBean; its callback names
            // the queue the signature is sent to.
            mQTYPE2ShowBean = (MQTYPE2ShowBean) intent.getSerializableExtra("result");
            uid = mQTYPE2ShowBean.getUid();
            queue_name = mQTYPE2ShowBean.getCallback();
        }
        Resources res = getResources();
        guset_gift = res.getString(R.string.guset_gift);
        guset_signature = res.getString(R.string.guset_signature);

    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_tablet, null);
        return view;
    }

    @Override
    public void onInited() {

        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        fl_tablet = (FrameLayout) view.findViewById(R.id.fl_tablet);
        btn_tablet = (Button) view.findViewById(R.id.btn_tablet);
        btn_clear = (Button) view.findViewById(R.id.btn_clear);
        tv_guest = (TextView) view.findViewById(R.id.tv_guest);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_post = (TextView) view.findViewById(R.id.tv_post);
        tv_company = (TextView) view.findViewById(R.id.tv_company);

        // 获取屏幕分辨率
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // The pad is sized to the whole display in pixels, for example 1920 by 1080, not to the
        // size of fl_tablet.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int screenWidth = mDisplayMetrics.widthPixels;
        int screenHeight = mDisplayMetrics.heightPixels;

        mPaintView = new PaintView(this, screenWidth, screenHeight);

        fl_tablet.addView(mPaintView);

        // 获取焦点
        mPaintView.requestFocus();

        btn_tablet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitSignature();
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clear();
            }
        });

        // 加载背景
        if (!TextUtils.isEmpty(bg)) {
            Glide.with(this).load(bg).into(iv_bg);
        }

        initText();

    }

    /**
     * Only non-empty name, job and company values replace label text, so empty ones keep what the
     * layout set. tv_guest gets the signature label for type 2 and the gift label for type 5, and
     * is left unchanged for any other type.
     */
    private void initText() {
        if (mQTYPE2ShowBean != null) {
            String name = mQTYPE2ShowBean.getName();
            String post = mQTYPE2ShowBean.getJob();
            String company = mQTYPE2ShowBean.getCompany();

            if (!TextUtils.isEmpty(name))
                tv_name.setText(name);
            if (!TextUtils.isEmpty(post))
                tv_post.setText(post);
            if (!TextUtils.isEmpty(company))
                tv_company.setText(company);
        }

        if (TextUtils.equals(mqType, "2")) {
            tv_guest.setText(guset_signature);
        } else if (TextUtils.equals(mqType, "5")) {
            tv_guest.setText(guset_gift);
        }
    }

    /**
     * Writes the bitmap under external storage in "tablet". The name ends in .jpg but the content
     * is PNG, quality 100. A failed write throws, so no empty or partial file is sent.
     */
    public File saveImage(Bitmap bmp) throws IOException {
        File appDir = new File(Environment.getExternalStorageDirectory(), "tablet");
        // mkdir creates only the last directory level and its result is ignored. A missing parent
        // shows up as FileOutputStream throwing, which is an IOException.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "img_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("签名图片写入失败");
            }
            fos.flush();
        } finally {
            // close runs even when compress fails, so the stream is released before the
            // IOException reaches the caller.
            fos.close();
        }

        return file;
    }

    /**
     * Runs on the main thread. what 0 means signature sent and what 1 means gift sent, and both
     * close the screen. what -1 means saving or sending failed: the screen stays open so the guest
     * can submit again. Any other value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(TabletActivity.this, "签名成功", Toast.LENGTH_SHORT);
                    finish();
                    break;
                case 1:
                    ToastUtils.showToast(TabletActivity.this, "领礼品成功", Toast.LENGTH_SHORT);
                    finish();
                    break;
                case -1:
                    ToastUtils.showToast(TabletActivity.this, "签名提交失败，请重新提交", Toast.LENGTH_SHORT);
                    break;
            }

        };
    };

    /**
     * The lock covers only the check and the start of the worker. Saving, encoding and sending run
     * on the new thread after this returns, and their result arrives later through handler.
     */
    public synchronized void submitSignature() {
        Log.i("TAG", "*submitSignature()*");
        // With an empty stroke path only a prompt is shown; nothing is saved or sent.
        if (mPaintView.getPath().isEmpty()) {
            ToastUtils.showToast(this, "请写下您的大名", Toast.LENGTH_SHORT);
        } else {
            // Runs on this thread before the worker reads getPaintBitmap.
            mPaintView.drawPath();

            // With nothing to send the saved drawing is the whole job, so success shows at once;
            // a send reports its own result through the handler.
            if (!TextUtils.equals(mqType, "2") && !TextUtils.equals(mqType, "5")) {
                ToastUtils.showToast(this, "签名成功", Toast.LENGTH_SHORT);
            }

            new Thread() {
                public void run() {
                    try {
                        // An IOException from saving or encoding, or a TimeoutException from the
                        // send, skips the rest of this block and posts -1.
                        File file = saveImage(mPaintView.getPaintBitmap());
                        String base64Str = CommontUtils.encodeFileByBase64(file);

                        Gson gson = new Gson();
                        // The JSON carries the uid from the launch record and the image as Base64
                        // text. For types other than 2 and 5 it is built but never sent, and no
                        // handler message follows.
                        MQTYPE3ShowBean mq3 = new MQTYPE3ShowBean();
                        mq3.setUid(uid);
                        mq3.setSigndata(base64Str);

                        String json = gson.toJson(mq3);

                        // Type 2 is sent as message type "3" and reported as code 0; type 5 is
                        // sent as "6" and reported as code 1. Each submit chains init, sendMQ and
                        // closeMQ on the shared QueueSend instance.
                        if (TextUtils.equals(mqType, "2")) {
                            QueueSend.getInstance().init(queue_name).sendMQ("3", json)
                                            .closeMQ();
                            handler.sendEmptyMessage(0);
                        } else if (TextUtils.equals(mqType, "5")) {
                            QueueSend.getInstance().init(queue_name).sendMQ("6", json)
                                            .closeMQ();
                            handler.sendEmptyMessage(1);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    }
                };
            }.start();

        }
    }

    /**
     * Resets only the pad through PaintView; launch data and labels stay as they are.
     */
    public void clear() {
        mPaintView.clear();
    }

}
