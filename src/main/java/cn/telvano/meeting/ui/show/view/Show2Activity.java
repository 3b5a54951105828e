/*
 * Shows guests announced over a message queue on a meeting display, and for signing or
 * gift-redemption entries collects a handwritten signature and sends it back over the queue.
 * Incoming messages reach onRecv, are parsed with Gson into MqInfo entries and appended to
 * list_mqinfo. A background loop keeps calling queueList, which takes the head entry only while
 * isShow is false and hands it to the presenter. The head stays in the list until hideInfo removes
 * it 500 ms after fading the text out and clears isShow, which lets the next entry start.
 * Submitting goes through submitSignature, a storage permission request and signin, which uploads
 * on a worker thread and reports back through handler message codes that end the current entry;
 * the list and the entry fields are shared by these threads under the activity's own lock.
 */
package cn.telvano.meeting.ui.show.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.mq.MQTYPE1ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE3ShowBean;
import cn.telvano.meeting.bean.mq.MQTemp;
import cn.telvano.meeting.bean.mq.MqInfo;
import cn.telvano.meeting.ui.base.BaseCreate3Activity;
import cn.telvano.meeting.ui.show.presenter.ShowPresenter;
import cn.telvano.meeting.ui.tablet.view.TabletActivity;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.RxPermissionUtil;
import cn.telvano.meeting.utils.ThreadManager;
import cn.telvano.meeting.utils.ToastUtils;
import cn.telvano.meeting.utils.mq.QueueRecv;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.view.PaintView;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeoutException;

/**
 * Implements IShowView for ShowPresenter and QueueRecv.RecvMQInterface for the queue receiver, so
 * both the presenter and the receiver call back into this one instance.
 */
public class Show2Activity extends BaseCreate3Activity implements IShowView, QueueRecv.RecvMQInterface {

    private FrameLayout fl_tablet;  //摆放画板的地方
    private LinearLayout ll_tablet;  //画板整体部分
    private PaintView mPaintView; //画板
    private Button btn_tablet; //提交按钮
    private Button btn_clear; //清除全部手迹

    private TextView tv_meetingname;
    private TextView tv_company;
    private TextView tv_name;
    private TextView tv_post;

    private String screenmeetingname;
    private String title;

    private View view;
    private ShowPresenter showPresenter;

    private PowerManager.WakeLock wakeLock;

    /**
     * True from the moment queueList takes the head entry until hideInfo drops it; while it is
     * true queueList does nothing, so only one entry is on screen at a time. It is volatile
     * because the polling thread reads it.
     */
    private volatile boolean isShow = false;
    /**
     * Keeps the polling loop started in listMq running; onDestroy sets it to false so that thread
     * ends.
     */
    private volatile boolean isList = true;
    private int count = 0;
    /**
     * Size of fl_tablet, recorded once on the first layout pass and handed to PaintView.
     */
    private float measuredHeight;
    private float measuredWidth;

    /**
     * Pending entries in arrival order, where the head is the one on screen, so the head is
     * removed only by the delayed step in hideInfo or by a type 7 cancel. Every access goes
     * through the activity's lock.
     */
    private LinkedList<MqInfo> list_mqinfo = new LinkedList<>();

    /**
     * Set when a signing or gift entry is taken from the head, and reset to null by every handler
     * case that ends it; submitSignature, signin and the handler guard all read it.
     */
    private MQTYPE2ShowBean mqtype2ShowBean;
    /**
     * Type and uid of the entry last taken from the head; cancleTip compares incoming cancels
     * against them, and the handler resets both to null.
     */
    private String type;
    private String uid;

    private Gson gson;
    private NetStatueReceiver net;
    /**
     * Button labels and success toasts, loaded once by initString.
     */
    private String subimit_signature;
    private String submit_gift;
    private String signature_success;
    private String gift_redemption_success;
    private RxPermissions rxPermissions;

    /**
     * Holds a full wake lock so the screen stays on until onDestroy releases it, loads the
     * localized strings, and reads the meeting heading from the launching Intent.
     */
    @Override
    public void getLastData() {
        //request wake lock
        //获取电源管理器对象
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        //点亮屏幕
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        //获得中文字符串
        initString(getResources());
        //获取Intent
        Intent intent = getIntent();
        //获取传过来的信息
        title = intent.getStringExtra("title");
        screenmeetingname = intent.getStringExtra("");
    }

    private void initString(Resources res) {
        subimit_signature = res.getString(R.string.subimit_signature);
        submit_gift = res.getString(R.string.submit_gift);
        signature_success = res.getString(R.string.signature_success);
        gift_redemption_success = res.getString(R.string.gift_redemption_success);
    }

    @Override
    public View onCreateFrameLayoutView() {
        // The inflated root is kept in view because initView finds every child through it.
        view = View.inflate(this, R.layout.activity_show3, null);
        return view;
    }

    /**
     * Binds the controls and defers creating the pad until fl_tablet has a measured size. Until
     * that first layout pass mPaintView is null, so clear and submitSignature depend on it having
     * run.
     */
    private void initView() {
        //布局
        ll_tablet = (LinearLayout) view.findViewById(R.id.ll_tablet);
        fl_tablet = (FrameLayout) view.findViewById(R.id.fl_tablet);
        //按钮
        btn_tablet = (Button) view.findViewById(R.id.btn_tablet);
        btn_clear = (Button) view.findViewById(R.id.btn_clear);
        //TextView
        tv_meetingname = (TextView) view.findViewById(R.id.tv_meetingname);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_post = (TextView) view.findViewById(R.id.tv_post);

        btn_tablet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before submitSignature, so the buttons are never greyed
                // out while offline.
                if(CommontUtils.isNetConnected(Show2Activity.this)){
                    submitSignature();
                }else{
                    ToastUtils.showToast("网络连接错误");
                }
            }
        });
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        // Measured sizes are zero before layout, so the pad is built inside the first global
        // layout callback.
        fl_tablet.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes this run once; later layout passes
                        // would otherwise add another PaintView on top.
                        fl_tablet.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        measuredHeight = fl_tablet.getMeasuredHeight();
                        measuredWidth = fl_tablet.getMeasuredWidth();
                        Log.e("TAGG","MeasuredHeight = "+fl_tablet.getMeasuredHeight()+",MeasuredWidth = "+fl_tablet.getMeasuredWidth());

                        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                        getWindow().getWindowManager().getDefaultDisplay().getMetrics( mDisplayMetrics );
                        int screenWidth = mDisplayMetrics.widthPixels;
                        int screenHeight = mDisplayMetrics.heightPixels;

                        // PaintView gets both the screen size and the container size; for example
                        // a 1920x1080 screen around a 1200x600 container passes 1920, 1080, 1200
                        // and 600.
                        mPaintView = new PaintView(Show2Activity.this,screenWidth,screenHeight
                                ,(int) measuredWidth,(int) measuredHeight);
                        fl_tablet.addView(mPaintView);

                        mPaintView.requestFocus();
                    }
                }
        );
    }

    /**
     * Chooses the heading: screenmeetingname when it is non-empty, otherwise title, otherwise an
     * empty string.
     */
    private void initData() {
        gson = new Gson();

        if (TextUtils.isEmpty(screenmeetingname)) {
            if (!TextUtils.isEmpty(title)) {
                tv_meetingname.setText(title);
            } else {
                tv_meetingname.setText("");
            }
        } else {
            tv_meetingname.setText(screenmeetingname);
        }

    }

    /**
     * initView runs before the presenter exists and before polling starts, so the views are bound
     * by the time any view callback can arrive. The receiver is registered first so a connectivity
     * change can attach this screen to the queue.
     */
    @Override
    public void onInited() {
        //注册网络状态广播
        regisNetSta();
        //初始化布局控件
        initView();
        //初始化显示数据
        initData();
        //初始化presenter
        showPresenter = new ShowPresenter(this, this);
        //开始循环扫表
        listMq();
    }

    /**
     * Starts one long-lived pool task that calls queueList over and over, with no pause between
     * calls, until onDestroy clears isList.
     */
    private void listMq() {
        //构建线程池
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                //始终保持循环
                while (isList) {
                    try {
                        queueList();
                    } catch (NoSuchElementException e) {
                        Log.i("TAG", "Show2：NoSuchElementException");
                        Log.e("TAG", "Show2：NoSuchElementException");
                    }
                }
            }
        });
    }

    /**
     * Does nothing while an entry is on screen. Otherwise it peeks at the head without removing
     * it, records its type and uid, and hands it to the presenter: types 1 and 4 with a display
     * time in milliseconds, types 2 and 5 with 0 after storing the bean for signing. An unknown
     * type, or no presenter for types 1 and 4, clears isShow again.
     */
    public synchronized void queueList() throws NoSuchElementException {
        Log.i("TAG", "@@@isShow = " + isShow);
        if (list_mqinfo != null) {
            Log.i("TAG", "@@@list_mqinfo != null,list_mqinfo.size() = " + list_mqinfo.size());
        } else {
            Log.i("TAG", "@@@list_mqinfo == null");
        }
        //如果没有正在显示信息
        if (!isShow) {
            //如果list_mqinfo有值
            if (list_mqinfo != null && list_mqinfo.size() > 0) {
                //先设置为正在显示状态
                isShow = true;
                //从表头取出一条信息
                MqInfo mqInfo = list_mqinfo.getFirst();
                Log.i("TAG", "@@@mqInfo.toString() = " + mqInfo.toString());
                //如果表中的数据为null，就恢复展示信息的状态
                if (mqInfo == null) {
                    Log.i("TAG", "@@@mqInfo == null");
                    isShow = false;
                } else {
                    //对mqInfo里的成员变量进行分类处理

                    String mqtype = mqInfo.getType();

                    String uid = mqInfo.getUid();

                    //给类全局变量赋值
                    type = mqtype;
                    this.uid = uid;
                    //根据类型判断该做怎样处理
                    if (TextUtils.equals(mqtype, "1") || TextUtils.equals(mqtype, "4")) {
                        //绑定企业微信
                        MQTYPE1ShowBean mqtype1ShowBean = mqInfo.getMqtype1ShowBean();
                        //如果List集合内部信息大于1，则展示时间为1秒，否则为5秒
                        if (list_mqinfo.size() > 1) {
                            Log.i("TAG", "屏幕显示1秒");
                            if (showPresenter != null) {
                                showPresenter.showGuest(type, mqtype1ShowBean, 1000);
                            }else{
                                isShow = false;
                            }
                        } else {
                            Log.i("TAG", "屏幕显示5秒");
                            if (showPresenter != null) {
                                showPresenter.showGuest(type, mqtype1ShowBean, 5000);
                            }else{
                                isShow = false;
                            }
                        }
                    } else if (TextUtils.equals(mqtype, "2") || TextUtils.equals(mqtype, "5")) {
                        //会议签名或礼物兑换功能
                        MQTYPE2ShowBean mqtype2ShowBean = mqInfo.getMqtype2ShowBean();
                        //设置类全局变量
                        this.mqtype2ShowBean = mqtype2ShowBean;
                        // No display time is given for signing entries; in this class they are
                        // ended by the handler, whose cases call hideInfo.
                        showPresenter.showGuest(type, mqtype2ShowBean, 0);
                    } else {
                        isShow = false;
                    }
                }
            }else{
                isShow = false;
            }
        }
    }

    private void queueMq() {
        //构建线程池
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    QueueRecv.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_QRCODE)
                            .setInterface(Show2Activity.this)
                            .recvMQ();
                } catch (Exception e) {
                    ToastUtils.showToast("程序有误！");
                    Show2Activity.this.finish();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the JSON body by queue type: types 1 and 4 into MQTYPE1ShowBean, types 2 and 5 into
     * MQTYPE2ShowBean, each wrapped in an MqInfo and appended to the tail. Type 7 is a cancel
     * notice, and any other type is ignored. Being synchronized, it never changes the list while
     * queueList or the delayed removal in hideInfo holds the lock.
     */
    @Override
    public synchronized void onRecv(String type, String message) {
        if ((TextUtils.equals(type, "1")) || (TextUtils.equals(type, "4"))) {
            //使用gson转化成类
            MQTYPE1ShowBean mqtype1ShowBean = gson.fromJson(message, MQTYPE1ShowBean.class);
            //定义一个临时集合
            MqInfo mqInfo = new MqInfo();
            //定义一个uid
            String uid = mqtype1ShowBean.getUid();
            //如果这个Uid不为空
            if (!TextUtils.isEmpty(uid)) {
                //使用表记录这个Uid
                mqInfo.setUid(uid);
            }
            //使用表记录这个type
            mqInfo.setType(type);
            mqInfo.setMqtype1ShowBean(mqtype1ShowBean);
            // Only the bean slot that matches the type is filled, so queueList reads the right one
            // for each entry.
            mqInfo.setMqtype2ShowBean(null);
            list_mqinfo.addLast(mqInfo);
        } else if ((TextUtils.equals(type, "2")) || (TextUtils.equals(type, "5"))) {
            //tip : "2" ： 会议手机签名通知   "5" ： 礼物兑换
            //使用gson转化成类
            MQTYPE2ShowBean mqtype2ShowBean = gson.fromJson(message, MQTYPE2ShowBean.class);
            //定义一个临时集合
            MqInfo mqInfo = new MqInfo();
            //定义一个uid
            String uid = mqtype2ShowBean.getUid();
            //如果这个Uid不为空
            if (!TextUtils.isEmpty(uid)) {
                //使用表记录这个Uid
                mqInfo.setUid(uid);
            }
            //使用表记录这个type
            mqInfo.setType(type);
            mqInfo.setMqtype1ShowBean(null);
            mqInfo.setMqtype2ShowBean(mqtype2ShowBean);
            list_mqinfo.addLast(mqInfo);
        } else if (TextUtils.equals(type, "7")) {//取消签名通知
            cancleTip(message);
        }
    }

    /**
     * Handles a cancel for a uid and type. With no uid on screen, or a different uid on screen, it
     * drops every queued entry with that uid and type. When both the uid and the type on screen
     * match, it posts code 2 for signing or 3 for gift to the handler, so the entry is ended on
     * the main thread. A matching uid with a different type changes nothing. For example, with U1
     * type 2 on screen, a cancel for U2 type 5 removes queued U2/5 entries and leaves U1 showing.
     */
    private void cancleTip(String message) {
        MQTemp mqTemp = gson.fromJson(message, MQTemp.class);
        final String nickname = mqTemp.getNickname();
        final String mqUid = mqTemp.getUid();
        final String mqType = mqTemp.getType();

        //当前没有正在签名的人
        if(TextUtils.isEmpty(uid)){
            //遍历List集合，查看是否有该UID
            Iterator<MqInfo> iterator = list_mqinfo.iterator();
            while (iterator.hasNext()) {
                MqInfo mqInfo = iterator.next();
                //如果有该UID
                if ((TextUtils.equals(mqInfo.getUid(), mqUid)) && (TextUtils.equals(mqInfo.getType(), mqType))) {
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the walk.
                    iterator.remove();
                }
            }
        }else{
            //表示正在签名
            //对比UID
            if (TextUtils.equals(uid, mqUid)) {
                if (TextUtils.equals(type, mqType)) {
                    if (TextUtils.equals(type, "2")) {
                        //提示签名已被取消
                        final Message msg = new Message();
                        msg.obj = nickname;
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else if (TextUtils.equals(type, "5")) {
                        final Message msg = new Message();
                        msg.obj = nickname;
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }
            }else{
                //遍历List集合，查看是否有该UID
                Iterator<MqInfo> iterator = list_mqinfo.iterator();
                while (iterator.hasNext()) {
                    MqInfo mqInfo = iterator.next();
                    //如果有该UID
                    if ((TextUtils.equals(mqInfo.getUid(), mqUid)) && (TextUtils.equals(mqInfo.getType(), mqType))) {
                        iterator.remove();
                    }
                }
            }
        }
    }


    //显示信息
    @Override
    public void showInfo(String type, String company, String name, String post) {
        //先确定类型
        //绑定企业微信时隐藏画板
        if ((TextUtils.equals(type, "1")) || (TextUtils.equals(type, "4"))) {
            ll_tablet.setVisibility(View.GONE);
        }
        if (TextUtils.equals(type, "2")) {
            btn_tablet.setText(subimit_signature);
        } else if (TextUtils.equals(type, "5")) {
            btn_tablet.setText(submit_gift);
        }
        //展示信息
        tv_company.setText(company);
        tv_name.setText(name);
        tv_post.setText(post);
        tv_company.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_in));
        tv_company.setVisibility(View.VISIBLE);
        tv_name.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_in));
        tv_name.setVisibility(View.VISIBLE);
        tv_post.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_in));
        tv_post.setVisibility(View.VISIBLE);
    }

    //隐藏信息
    @Override
    public void hideInfo() {
        //进行动画隐藏
        tv_company.setVisibility(View.INVISIBLE);
        tv_company.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_out));
        tv_name.setVisibility(View.INVISIBLE);
        tv_name.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_out));
        tv_post.setVisibility(View.INVISIBLE);
        tv_post.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_out));
        //handler在动画结束一会儿后清空所有数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_company.setText("");
                tv_name.setText("");
                tv_post.setText("");
                //当表内存在数据，将已处理的数据移出表头
                synchronized (Show2Activity.this) {
                    // removeFirst throws on an empty list, so the size is checked first.
                    if ((list_mqinfo != null) && (list_mqinfo.size() > 0)) {
                        list_mqinfo.removeFirst();
                    }
                    isShow = false;
                }
            }
        }, 500);
    }

    @Override
    public void intentActivity(String type, Object object) {
        if ((TextUtils.equals(type, "2")) || (TextUtils.equals(type, "5"))) {
            //当状态为签名或礼物兑换时，跳转到画板页面
            Intent intent = new Intent(this, TabletActivity.class);
            MQTYPE2ShowBean mqtype2ShowBean = (MQTYPE2ShowBean) object;
            intent.putExtra("result", mqtype2ShowBean);
            intent.putExtra("mqtype", type);
            startActivity(intent);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showTablet() {
        ll_tablet.setVisibility(View.VISIBLE);
        ll_tablet.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_in));
    }

    @Override
    public void hideTablet() {
        ll_tablet.setVisibility(View.GONE);
        ll_tablet.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_out));
    }

    /**
     * Greys out and disables both buttons and the pad container. submitSignature calls this first
     * and calls btnTouch on each path that stops before signin.
     */
    @Override
    public void btnNoTouch() {
        //灰色
        Resources res = getResources();
        btn_tablet.setClickable(false);
        btn_tablet.setEnabled(false);
        btn_clear.setClickable(false);
        btn_clear.setEnabled(false);
        fl_tablet.setEnabled(false);
        btn_tablet.setTextColor(res.getColor(R.color.colorWhite));
        btn_tablet.setBackgroundColor(res.getColor(R.color.colorHint));
        btn_clear.setTextColor(res.getColor(R.color.colorWhite));
        btn_clear.setBackgroundColor(res.getColor(R.color.colorHint));
    }

    /**
     * Reverses btnNoTouch: the controls are enabled again with a white background and colorBg
     * text.
     */
    @Override
    public void btnTouch() {
        //白色
        Resources res = getResources();
        btn_tablet.setClickable(true);
        btn_tablet.setEnabled(true);
        btn_clear.setClickable(true);
        btn_clear.setEnabled(true);
        fl_tablet.setEnabled(true);
        btn_tablet.setTextColor(res.getColor(R.color.colorBg));
        btn_tablet.setBackgroundColor(res.getColor(R.color.colorWhite));
        btn_clear.setTextColor(res.getColor(R.color.colorBg));
        btn_clear.setBackgroundColor(res.getColor(R.color.colorWhite));
    }


    /**
     * Writes to the "tablet" folder on external storage and needs storage permission. The name
     * uses the current millisecond time so repeated saves do not share a name. A failed write
     * throws, so no empty or partial file is sent as the signature.
     */
    private File saveImage(Bitmap bmp) throws IOException {
        //"SD卡/tablet"
        File appDir = new File(Environment.getExternalStorageDirectory(), "tablet");
        if (!appDir.exists()) {
            //不存在该目录，创建该目录
            appDir.mkdir();
        }
        //取时间
        String fileName = "img_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = new FileOutputStream(file);
        // The stream is closed in finally, also when compress fails and the IOException
        // propagates.
        try {
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("签名图片写入失败");
            }
            fos.flush();
        } finally {
            fos.close();
        }
        return file;
    }

    /**
     * 提交用户签名
     */
    public synchronized void submitSignature() {
        //让按钮不可点击
        btnNoTouch();
        if ((mqtype2ShowBean == null) && (TextUtils.isEmpty(type))) {
            ToastUtils.showToast(this, "当前没有人需要签名", Toast.LENGTH_SHORT);
            btnTouch();
        } else {
            if (mPaintView.getPath().isEmpty()) {
                ToastUtils.showToast(this, "请写下您的大名", Toast.LENGTH_SHORT);
                btnTouch();
            } else {
                //检验权限
                requestPermissions();
            }
        }
    }

    /**
     * Calls drawPath on the pad, then on a short pool task saves the pad bitmap, Base64-encodes
     * the file and sends an MQTYPE3ShowBean with the entry's uid to the callback queue named in
     * the bean. Type 2 is answered as queue type 3 with handler code 0, and type 5 as type 6 with
     * code 1. A null or other type gives -1, a timeout -2, a file or I/O error -3 and any other
     * exception -4.
     */
    private synchronized void signin() {
        //绘制曲线
        mPaintView.drawPath();
        ThreadManager.getInstance().createShortPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //保存图片
                    File file = saveImage(mPaintView.getBitmap());
                    String base64Str = CommontUtils.encodeFileByBase64(file);
                    Gson gson = new Gson();
                    MQTYPE3ShowBean mq3 = new MQTYPE3ShowBean();
                    mq3.setUid(mqtype2ShowBean.getUid());
                    mq3.setSigndata(base64Str);
                    String json = gson.toJson(mq3);
                    if (type != null) {
                        // type is read into a local once, so both comparisons see the same value
                        // even if the handler resets the field meanwhile.
                        String currentType = type;
                        if (TextUtils.equals(currentType, "2")) {
                            QueueSend.getInstance().init(mqtype2ShowBean.getCallback())
                                    .sendMQ("3", json).closeMQ();
                            handler.sendEmptyMessage(0);
                        } else if (TextUtils.equals(currentType, "5")) {
                            QueueSend.getInstance().init(mqtype2ShowBean.getCallback())
                                    .sendMQ("6", json).closeMQ();
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    } else {
                        //定制错误规则
                        handler.sendEmptyMessage(-1);
                    }
                } catch (TimeoutException e) {
                    //定制隔绝规则
                    handler.sendEmptyMessage(-2);
                } catch (IOException e) {
                    //定制读写规则
                    handler.sendEmptyMessage(-3);
                } catch (Exception e) {
                    //定制相同规则
                    handler.sendEmptyMessage(-4);
                }
            }
        });
    }
    /**
     * 主动请求存储权限
     */
    private void requestPermissions(){
        Log.i("TAG","@requestPermissions()@");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissionUtil.getInstance()
                    .setActivity(this)
                    .requestPermission(new RxPermissionUtil.PermissionEnd() {
                        @Override
                        public void reqSuccess() {
                            Log.i("TAG","@提交签名@");
                            signin();
                        }

                        @Override
                        public void reqFail() {

                            ToastUtils.showToast("存储权限已被禁止!");
                            btnTouch();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        } else {
            //6.0以下安装时已授予权限
            signin();
        }
    }

    /**
     * Bound to the main looper, because it is created with the activity, and turns upload and
     * cancel results into UI changes. Every non-default code ends the current entry the same way:
     * a toast, hideInfo to drop the head, hideTablet, resetting the bean, type and uid, and
     * clearing the pad. Only the toast text differs between codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once one message has ended the entry, a later one for it (a cancel and the upload
            // result crossing) is dropped, so it cannot hide the next queued entry too.
            if (mqtype2ShowBean == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    //定制会议签名成功后清理按钮
                    ToastUtils.showToastByIcon(Show2Activity.this, signature_success, Toast.LENGTH_SHORT);
                    hideInfo();
                    hideTablet();
                    mqtype2ShowBean = null;
                    type = null;
                    uid = null;
                    clear();
                    break;
                case 1:
                    //定制礼物兑换成功后
                    ToastUtils.showToastByIcon(Show2Activity.this, gift_redemption_success, Toast.LENGTH_SHORT);
                    hideInfo();
                    hideTablet();
                    mqtype2ShowBean = null;
                    type = null;
                    uid = null;
                    clear();
                    break;
                case 2:
                    //定制取消显示签名通知
                    String nickname2 = (String) msg.obj;
                    ToastUtils.showToast(Show2Activity.this, nickname2 + "签到员已取消签名", Toast.LENGTH_SHORT);
                    hideInfo();
                    hideTablet();
                    mqtype2ShowBean = null;
                    type = null;
                    uid = null;
                    clear();
                    break;
                case 3:
                    //定制取消显示签名通知
                    String nickname3 = (String) msg.obj;
                    ToastUtils.showToast(Show2Activity.this, nickname3 + "礼品员已取消签名", Toast.LENGTH_SHORT);
                    hideInfo();
                    hideTablet();
                    mqtype2ShowBean = null;
                    type = null;
                    uid = null;
                    clear();
                    break;
                case -1:
                    //定制无值提示
                    ToastUtils.showToast(Show2Activity.this, "type有误或为空，签到失败", Toast.LENGTH_SHORT);
                    hideInfo();
                    hideTablet();
                    mqtype2ShowBean = null;
                    type = null;
                    uid = null;
                    clear();
                    break;
                case -2:
                    //定制连接异常提示
                    ToastUtils.showToast(Show2Activity.this, "网络不稳定，签到失败", Toast.LENGTH_SHORT);
                    hideInfo();
                    hideTablet();
                    mqtype2ShowBean = null;
                    type = null;
                    uid = null;
                    clear();
                    break;
                case -3:
                    //定制传输异常提示
                    ToastUtils.showToast(Show2Activity.this, "传输有问题，签到失败", Toast.LENGTH_SHORT);
                    hideInfo();
                    hideTablet();
                    mqtype2ShowBean = null;
                    type = null;
                    uid = null;
                    clear();
                    break;
                case -4:
                    //定制程序错误提示
                    ToastUtils.showToast(Show2Activity.this, "程序报错", Toast.LENGTH_SHORT);
                    hideInfo();
                    hideTablet();
                    mqtype2ShowBean = null;
                    type = null;
                    uid = null;
                    clear();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wipes the pad's strokes; it needs mPaintView, which exists only after the first layout of
     * fl_tablet.
     */
    public void clear() {
        mPaintView.clear();
    }

    @Override
    protected void onDestroy() {

        unregisNetSta();
        isList = false;
        // The queue receiver lets go of this screen, so no message reaches it once it is gone.
        if (QueueRecv.getInstance().recvInterface == this) {
            QueueRecv.getInstance().recvInterface = null;
        }
        super.onDestroy();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    //检验权限
    private static boolean isGrantExternalRW(Activity activity) {
        boolean haveRWPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            int writePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                return !haveRWPermission;
            }else{
                haveRWPermission = true;
            }
        }
        return haveRWPermission;
    }

    /**
     * The receiver is kept in net so unregisNetSta removes the same instance.
     */
    public void regisNetSta() {
        net = new NetStatueReceiver();
        IntentFilter inf = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(net, inf);
    }

    public void unregisNetSta() {
        unregisterReceiver(net);
    }

    /**
     * For each connectivity broadcast whose network is connected, available, and Wi-Fi or mobile,
     * it reconnects QueueRecv to the show queue on a short pool task and registers this activity
     * as the receiver again. Failures are only logged, as are disconnects and broadcasts with null
     * network info.
     */
    class NetStatueReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    //当网络连上后
                    if ((NetworkInfo.State.CONNECTED == info.getState()) && info.isAvailable()) {
                        // Other network types are ignored even when connected.
                        if ((info.getType() == ConnectivityManager.TYPE_WIFI) || (info.getType() == ConnectivityManager.TYPE_MOBILE)) {

                            Log.i("TAG", "@网络已连上");
                            //重新获取连接
                            ThreadManager.getInstance().createShortPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        QueueRecv.getInstance().connNet(MeetingSysApplication.MQ_SHOW_QUEUE_QRCODE)
                                                .setInterface(Show2Activity.this)
                                                .recvMQ();
                                    } catch (TimeoutException e) {
                                        Log.i("TAG", "@Show2Activity:connNet:TimeoutException");
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        Log.i("TAG", "@Show2Activity:connNet:IOException");
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        Log.i("TAG", "@Show2Activity:connNet:Exception");
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        Log.i("TAG", "@网络已断开");
                    }
                } else {
                    Log.i("TAG", "@info为空");
                }
            }
        }
    }
}
