/*
 * A full-screen meeting display that takes guest messages from a message queue and shows them one
 * at a time. For signature or gift entries it also shows a handwriting pad, and the drawing is
 * sent back as a Base64 image. onRecv parses each JSON message into an MqInfo and appends it to
 * list_mqinfo. A background loop from listMq keeps calling queueList, which hands the head entry
 * to ShowPresenter.showGuest whenever isShow is false. hideInfo later pops that head and clears
 * isShow, which lets the next entry through. The submit button runs submitSignature, then
 * requestPermissions, then signin, whose worker thread posts a result code to handler; handler
 * resets type, uid and mqtype2ShowBean. queueList, onRecv, submitSignature, signin and the list
 * update inside hideInfo all synchronize on the activity.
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
import android.widget.ImageView;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeoutException;

/**
 * Serves as the view for ShowPresenter and as the listener QueueRecv calls with incoming messages,
 * so queue traffic and UI events meet in the fields below.
 */
public class ShowActivity extends BaseCreate3Activity implements IShowView, QueueRecv.RecvMQInterface{

    /**
     * Held from getLastData until onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    private View view;
    private TextView tv_meetingname, tv_company, tv_name, tv_post;
    private String title, bg, screenmeetingname;
    private ImageView iv_bg;
    private LinearLayout ll_tablet;
    private FrameLayout fl_tablet;
    private Button btn_tablet, btn_clear;
    private PaintView mPaintView;
    private RxPermissions rxPermissions;
    /**
     * Size of the pad container from the first layout pass, truncated to int when handed to
     * PaintView.
     */
    private float measuredWidth, measuredHeight;
    private ShowPresenter showPresenter;
    /**
     * True while one queue entry is on screen; queueList takes no new entry until hideInfo sets it
     * back. It is volatile because the polling thread reads it and the main thread writes it.
     */
    private volatile boolean isShow = false;
    /**
     * Keeps the polling loop alive; onDestroy sets it false to end the loop.
     */
    private volatile boolean isList = true;
    private Gson gson;
    /**
     * FIFO of pending entries. The head is the entry being shown and stays in the list until
     * hideInfo removes it. Every read or change happens while holding the activity's monitor,
     * because LinkedList is not thread-safe.
     */
    private LinkedList<MqInfo> list_mqinfo = new LinkedList<>();
    /**
     * Payload of the current signature or gift entry. queueList sets it, signin reads its uid and
     * callback, and handler clears it when the entry ends.
     */
    private MQTYPE2ShowBean mqtype2ShowBean;
    /**
     * Type and uid of the entry queueList last took. cancleTip compares cancel messages against
     * them, and handler resets both to null.
     */
    private String type, uid;
    private String subimit_signature, submit_gift, signature_success, signature_sended, gift_redemption_success;
    private NetStatueReceiver net;

    @Override
    public void getLastData() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on at full brightness while this screen is open.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        // Loads the prompt strings once so later calls to showInfo and handler do not read
        // resources again.
        initString(getResources());
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        bg=intent.getStringExtra("bg");
        screenmeetingname=intent.getStringExtra("");
    }

    private void initString(Resources res) {
        subimit_signature=res.getString(R.string.subimit_signature);
        submit_gift=res.getString(R.string.submit_gift);
        signature_success=res.getString(R.string.signature_success);
        signature_sended=res.getString(R.string.signature_sended);
        gift_redemption_success=res.getString(R.string.gift_redemption_success);
    }

    @Override
    public View onCreateFrameLayoutView() {
        // The inflated root is kept in a field because initView finds every child view through it.
        view = View.inflate(this, R.layout.activity_show, null);
        return view;
    }

    /**
     * Binds the widgets and their click handlers, and defers creating the pad until the container
     * has been measured.
     */
    private void initView() {
        ll_tablet = (LinearLayout) view.findViewById(R.id.ll_tablet);
        fl_tablet = (FrameLayout) view.findViewById(R.id.fl_tablet);
        iv_bg=(ImageView)view.findViewById(R.id.iv_bg);
        btn_tablet = (Button) view.findViewById(R.id.btn_tablet);
        btn_clear = (Button) view.findViewById(R.id.btn_clear);
        tv_meetingname = (TextView) view.findViewById(R.id.tv_meetingname);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_post = (TextView) view.findViewById(R.id.tv_post);

        //绑定监听方法
        btn_tablet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交签名
                if(CommontUtils.isNetConnected(ShowActivity.this)) {
                    submitSignature();
                }else{
                    // When offline nothing is submitted and the buttons stay enabled, since
                    // btnNoTouch only runs inside submitSignature.
                    ToastUtils.showToast("网络连接错误");
                }

            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除手写板
                clear();
            }
        });

        // The pad size is only known after layout, so PaintView is created in the first global
        // layout pass. The listener removes itself so the view is added only once.
        fl_tablet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //初始化完成后移除监听，避免重复初始化
                fl_tablet.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                measuredHeight = fl_tablet.getMeasuredHeight();
                measuredWidth = fl_tablet.getMeasuredWidth();
                Log.e("TAG", fl_tablet.getMeasuredHeight() + "," + fl_tablet.getMeasuredWidth());
                //获取屏幕的宽高
                DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                // PaintView receives both the full screen size and the pad's own measured size.
                getWindow().getWindowManager().getDefaultDisplay()
                        .getMetrics(mDisplayMetrics);
                int screenWidth = mDisplayMetrics.widthPixels;
                int screenHeight = mDisplayMetrics.heightPixels;

                //创建手写板，并传递手写板需要的宽高
                mPaintView = new PaintView(ShowActivity.this, screenWidth, screenHeight, (int) measuredWidth, (int) measuredHeight);
                fl_tablet.addView(mPaintView);
                mPaintView.requestFocus();
            }
        });
    }

    /**
     * The screen title uses screenmeetingname first and falls back to title. For example, an empty
     * screenmeetingname and a title of "Annual Meeting" shows "Annual Meeting"; if both are empty
     * the text is cleared. gson is created here and used by onRecv and cancleTip.
     */
    private void initData() {
        gson = new Gson();

        if(TextUtils.isEmpty(screenmeetingname)) {
            if (!TextUtils.isEmpty(title)) {
                tv_meetingname.setText(title);
            } else {
                tv_meetingname.setText("");
            }
        }else{
            tv_meetingname.setText(screenmeetingname);
        }

        if(!TextUtils.isEmpty(bg)){
            // Glide loads the background asynchronously. With no bg value the layout's own
            // background remains.
            Glide.with(this).load(bg).into(iv_bg);
        }
    }

    @Override
    public void onInited() {
        regisNetSta();
        initView();
        initData();
        showPresenter = new ShowPresenter(this, this);
        listMq();

    }

    private void listMq() {
        // Runs the polling loop on a long-lived pool thread for as long as the activity lives.
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // queueList is called back to back. Each call takes the activity's monitor and
                // releases it on return, so onRecv and the removal in hideInfo can run between
                // calls.
                while (isList) {
                    try {
                        queueList();
                    } catch (NoSuchElementException e) {
                        Log.i("TAG", "Show：NoSuchElementException");
                        Log.e("TAG", "Show：NoSuchElementException");
                    }
                }
            }
        });
    }

    /**
     * Takes the head entry only when nothing is showing, sets isShow, and picks how to show it by
     * type. Types "1" and "4" show guest info for a time that depends on the backlog: with a list
     * size of 3 it is 1000 ms, with a size of 1 it is 5000 ms. Types "2" and "5" start the
     * signature or gift flow. Any other type resets isShow. The head itself is removed only later,
     * in hideInfo.
     */
    public synchronized void queueList() throws NoSuchElementException {
        Log.i("TAG", "@@@isShow = " + isShow);
        if (list_mqinfo != null) {
            Log.i("TAG", "@@@list_mqinfo != null,list_mqinfo.size() = " + list_mqinfo.size());
        } else {
            Log.i("TAG", "@@@list_mqinfo == null");
        }
        //isShow为真，即正在进行
        if (!isShow) {
            //list_mqinfo集合不为空，且有数据
            if (list_mqinfo != null && list_mqinfo.size() > 0) {
                //界面进行中，修改isShow状态为真
                isShow = true;
                //这里不进行删除操作，showGuest()执行完后再删除
                MqInfo mqInfo = list_mqinfo.getFirst();
                Log.i("TAG", "@@@mqInfo.toString() = " + mqInfo.toString());
                //该队列数据为空
                if (mqInfo == null) {
                    Log.i("TAG", "@@@mqInfo == null");
                    isShow = false;
                } else {
                    String mqtype = mqInfo.getType();
                    String uid = mqInfo.getUid();
                    // Recording type and uid when the entry is taken lets cancleTip tell whether a
                    // cancel targets the entry already on screen.
                    type = mqtype;
                    this.uid=uid;
                    //当前显示扫码信息
                    if (TextUtils.equals(mqtype, "1") || TextUtils.equals(mqtype, "4")) {
                        //获取信息
                        MQTYPE1ShowBean mQTYPE1ShowBean = mqInfo.getMqtype1ShowBean();
                        //有扫码信息
                        if (list_mqinfo.size() > 1) {
                            Log.i("TAG", "屏幕显示1秒");
                            if (showPresenter != null) {
                                showPresenter.showGuest(type, mQTYPE1ShowBean, 1000L);
                            } else {
                                isShow = false;
                            }
                        } else {//没有扫码信息
                            Log.i("TAG", "屏幕显示5秒");
                            if (showPresenter != null) {
                                showPresenter.showGuest(type, mQTYPE1ShowBean, 5 * 1000L);
                            } else {
                                isShow = false;
                            }
                        }
                    } else if (TextUtils.equals(mqtype, "2") || TextUtils.equals(mqtype, "5")) {
                        MQTYPE2ShowBean mQTYPE2ShowBean = mqInfo.getMqtype2ShowBean();
                        this.mqtype2ShowBean = mQTYPE2ShowBean;
                        // The duration passed here is 0. The entry ends through a handler message,
                        // whose hideInfo call removes it from the list.
                        showPresenter.showGuest(type, mQTYPE2ShowBean, 0L);
                    } else {
                        isShow = false;
                    }
                }
            } else {
                //isShow状态修改为假
                isShow = false;
            }
        }
    }


    @Override
    public synchronized void onRecv(String type, String message) {
        if(TextUtils.equals(type,"1")||TextUtils.equals(type, "4")) {
            MQTYPE1ShowBean mQTYPE1ShowBean = gson.fromJson(message, MQTYPE1ShowBean.class);
            MqInfo mInfo = new MqInfo();
            String uid = mQTYPE1ShowBean.getUid();
            // An empty uid is not copied, so that entry keeps the uid MqInfo starts with.
            if(!TextUtils.isEmpty(uid)) {
                mInfo.setUid(uid);
            }
            mInfo.setType(type);
            mInfo.setMqtype1ShowBean(mQTYPE1ShowBean);
            // Only one of the two beans is set, the one queueList will read for this type.
            mInfo.setMqtype2ShowBean(null);
            list_mqinfo.addLast(mInfo);
        }else if(TextUtils.equals(type,"2")||TextUtils.equals(type,"5")){
            MQTYPE2ShowBean mqtype2ShowBean = gson.fromJson(message, MQTYPE2ShowBean.class);
            MqInfo mInfo = new MqInfo();
            String uid = mqtype2ShowBean.getUid();
            if(!TextUtils.isEmpty(uid)) {
                mInfo.setUid(uid);
            }
            mInfo.setType(type);
            mInfo.setMqtype1ShowBean(null);
            mInfo.setMqtype2ShowBean(mqtype2ShowBean);
            list_mqinfo.addLast(mInfo);
        }else if(TextUtils.equals(type,"7")){
            // The cancel runs under the same lock as the append, so the list walk inside it cannot
            // overlap queueList.
            cancleTip(message);
        }

    }

    /**
     * A cancel names an entry by uid and type. If no entry is current (uid empty) or the cancel is
     * for someone else, the first queued entry matching both uid and type is removed. If it is for
     * the current person and the type matches, handler ends the entry with code 2 for "2" or code
     * 3 for "5". For example, with current uid "a" and type "2": a cancel for a/2 posts code 2, a
     * cancel for a/5 does nothing, and a cancel for b/2 removes the first b/2 in the queue.
     */
    private void cancleTip(String message) {
        //类型
        MQTemp mqTemp = gson.fromJson(message, MQTemp.class);
        String nickname = mqTemp.getNickname();
        //与外面的uid不同
        String msgUid=mqTemp.getUid();
        //与外面的type不同
        String msgType=mqTemp.getType();
        //未进行签名或礼品领取
        if (TextUtils.isEmpty(uid)) {
            //从混合队列中取消该标签
            for (MqInfo mqInfo : list_mqinfo) {
                String muid = mqInfo.getUid();
                String mtype = mqInfo.getType();
                if (TextUtils.equals(muid, msgUid) && TextUtils.equals(mtype, msgType)) {
                    // The loop breaks right after the removal, because advancing the for-each
                    // iterator of a LinkedList after a structural change throws
                    // ConcurrentModificationException.
                    list_mqinfo.remove(mqInfo);
                    break;
                }
            }
        } else {
            if (!TextUtils.equals(uid,msgUid)) {//与当前正在进行签名或礼品领取的人不同，正常处理
                for (MqInfo mqInfo : list_mqinfo) {
                    String muid = mqInfo.getUid();
                    String mtype = mqInfo.getType();
                    if (TextUtils.equals(muid, msgUid) && TextUtils.equals(mtype, msgType)) {
                        list_mqinfo.remove(mqInfo);
                        break;
                    }
                }
            }else{//与当前正在进行签名或礼品领取的人相同
                //已经进入类型页面
                if (TextUtils.equals(type,msgType)){
                    if (TextUtils.equals(type, "2")){
                        // The UI reset is posted to handler because the view changes must happen
                        // on the thread that owns handler.
                        Message msg = new Message();
                        msg.obj=nickname;
                        msg.what=2;
                        handler.sendMessage(msg);
                    }else if (TextUtils.equals(type, "5")){
                        Message msg = new Message();
                        msg.obj=nickname;
                        msg.what=3;
                        handler.sendMessage(msg);
                    }
                }
            }
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, which is
     * the main thread. The codes are: 0 for a signature sent, 1 for a gift sent, 2 and 3 for a
     * staff cancel with the nickname in obj, -1 for a missing or unknown type, -2 for a timeout,
     * -3 for an I/O failure and -4 for any other error. Every case shows a toast and then runs the
     * same reset. Any other code is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        // Once one message has ended the entry, a later one for it (a cancel and the upload result
        // crossing) is dropped, so it cannot hide the next queued entry too.
        if (mqtype2ShowBean == null) {
            return;
        }
        switch (msg.what){
            case 0:
                //提示签名成功
                ToastUtils.showToastByIcon(ShowActivity.this,signature_sended,Toast.LENGTH_SHORT);
                // hideInfo is what pops the head and clears isShow. Without it the queue never
                // moves on to the next entry.
                hideInfo();
                hideTablet();
                // Clearing the bean arms the early return at the top, so later messages for this
                // entry are dropped.
                mqtype2ShowBean = null;
                type=null;
                uid=null;
                clear();
                break;
            case 1:
                //提示礼品领取成功
                ToastUtils.showToastByIcon(ShowActivity.this,gift_redemption_success,Toast.LENGTH_SHORT);
                hideInfo();
                hideTablet();
                mqtype2ShowBean = null;
                type=null;
                uid=null;
                clear();
                break;
            case 2:
                String name2=(String) msg.obj;
                ToastUtils.showToast(ShowActivity.this,name2+"签到员已取消签名",Toast.LENGTH_SHORT);
                hideInfo();
                hideTablet();
                mqtype2ShowBean = null;
                type=null;
                uid=null;
                clear();
                break;
            case 3:
                String name3=(String) msg.obj;
                ToastUtils.showToast(ShowActivity.this,name3+"礼品员已取消签名",Toast.LENGTH_SHORT);
                hideInfo();
                hideTablet();
                mqtype2ShowBean = null;
                type=null;
                uid=null;
                clear();
                break;
            case -1:
                //提示tablet签名失败
                ToastUtils.showToast(ShowActivity.this, "type有误或为空，签到失败", Toast.LENGTH_SHORT);
                hideInfo();
                hideTablet();
                mqtype2ShowBean = null;
                type=null;
                uid=null;
                clear();
                break;
            case -2:
                //提示带宽问题
                ToastUtils.showToast(ShowActivity.this, "网络不稳定，签到失败", Toast.LENGTH_SHORT);
                hideInfo();
                hideTablet();
                mqtype2ShowBean = null;
                type=null;
                uid=null;
                clear();
                break;
            case -3:
                //提示传输问题
                ToastUtils.showToast(ShowActivity.this, "传输有问题，签到失败", Toast.LENGTH_SHORT);
                hideInfo();
                hideTablet();
                mqtype2ShowBean = null;
                type=null;
                uid=null;
                clear();
                break;
            case -4:
                //提示程序问题
                ToastUtils.showToast(ShowActivity.this, "程序报错", Toast.LENGTH_SHORT);
                hideInfo();
                hideTablet();
                mqtype2ShowBean = null;
                type=null;
                uid=null;
                clear();
                break;
        }
        }
    };

    @Override
    public void showInfo(String type, String company, String name, String post) {
        tv_company.setText(company);
        tv_name.setText(name);
        tv_post.setText(post);
        tv_company.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_in));
        tv_company.setVisibility(View.VISIBLE);
        tv_name.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_in));
        tv_name.setVisibility(View.VISIBLE);
        tv_post.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_in));
        tv_post.setVisibility(View.VISIBLE);
        if (TextUtils.equals(type,"2")) {
            btn_tablet.setText(subimit_signature);
        }else if (TextUtils.equals(type,"5")){
            btn_tablet.setText(submit_gift);
        }
    }

    @Override
    public void hideInfo() {
        tv_company.setVisibility(View.INVISIBLE);
        tv_company.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_out));
        tv_name.setVisibility(View.INVISIBLE);
        tv_name.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_out));
        tv_post.setVisibility(View.INVISIBLE);
        tv_post.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_out));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_company.setText("");
                tv_name.setText("");
                tv_post.setText("");
                //删除当前位置数据
                synchronized (ShowActivity.this) {
                    if (list_mqinfo != null && list_mqinfo.size() > 0) {
                        list_mqinfo.removeFirst();
                    }
                    isShow = false;
                }
            }
        }, 500L);
    }

    @Override
    public void intentActivity(String type, Object object) {
        if (TextUtils.equals(type,"2")||TextUtils.equals(type,"5")) {
            Intent intent = new Intent(this, TabletActivity.class);
            MQTYPE2ShowBean mQTYPE2ShowBean = (MQTYPE2ShowBean) object;
            intent.putExtra("result", mQTYPE2ShowBean);
            intent.putExtra("mqtype", type);
            intent.putExtra("bg",bg);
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
        ll_tablet.setVisibility(View.INVISIBLE);
        ll_tablet.setAnimation(AnimationUtils.loadAnimation(this, R.anim.text_down));
    }

    @Override
    public void btnNoTouch() {
        Resources res=getResources();
        btn_tablet.setClickable(false);
        btn_tablet.setEnabled(false);
        btn_clear.setClickable(false);
        btn_clear.setEnabled(false);
        btn_tablet.setTextColor(res.getColor(R.color.colorWhite));
        btn_tablet.setBackgroundColor(res.getColor(R.color.colorHint));
        btn_clear.setTextColor(res.getColor(R.color.colorWhite));
        btn_clear.setBackgroundColor(res.getColor(R.color.colorHint));
    }

    @Override
    public void btnTouch() {
        Resources res=getResources();
        btn_tablet.setClickable(true);
        btn_tablet.setEnabled(true);
        btn_clear.setClickable(true);
        btn_clear.setEnabled(true);
        btn_tablet.setTextColor(res.getColor(R.color.colorBg));
        btn_tablet.setBackgroundColor(res.getColor(R.color.colorWhite));
        btn_clear.setTextColor(res.getColor(R.color.colorBg));
        btn_clear.setBackgroundColor(res.getColor(R.color.colorWhite));
    }

    /**
     * The file name comes from the current time in milliseconds, for example img_<millis>.jpg.
     * mkdir creates only the last folder level. The stream is closed in the finally block even
     * when compress fails.
     */
    private File saveImage(Bitmap bmp) throws IOException {
        // The image goes into a "tablet" folder under external storage; a failed write throws, so
        // no empty or partial file is sent as the signature.
        File appDir = new File(Environment.getExternalStorageDirectory(), "tablet");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "img_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // If the folder could not be created, this constructor throws FileNotFoundException, an
        // IOException that signin reports as code -3.
        FileOutputStream fos = new FileOutputStream(file);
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
     * Synchronized with queueList, so type and mqtype2ShowBean are not changed by the loop while
     * they are checked. It refuses when both are unset and asks for a signature when the pad's
     * path is empty. Otherwise it locks the buttons and moves on to the permission step.
     */
    public synchronized void submitSignature() {
        //是否有类型
        if(mqtype2ShowBean==null&&TextUtils.isEmpty(type)){
            ToastUtils.showToast(this,"当前没有人需要签名",Toast.LENGTH_SHORT);
        }else {
            //是否有签名
            if (mPaintView.getPath().isEmpty()) {
                ToastUtils.showToast(this, "请写下您的大名", Toast.LENGTH_SHORT);
            } else {
                //让按钮不可再触碰
                btnNoTouch();
                //是否有权限
                requestPermissions();
            }
        }
    }

    /**
     * 如果版本号>=23.启动动态权限申请
     */
    private void requestPermissions() {
        Log.i("TAG", "@requestPermissions()@");
        // Below API 23 storage access is granted at install, so signing goes ahead directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for both read and write storage access. Success continues to signin; refusal
            // shows a toast and re-enables the buttons.
            RxPermissionUtil.getInstance().setActivity(this).requestPermission(new RxPermissionUtil.PermissionEnd() {
                        @Override
                        public void reqSuccess() {
                            //成功去读取本地图片信息，失败提示
                            Log.i("TAG", "@提交签名@");
                            signin();
                        }

                        @Override
                        public void reqFail() {
                            ToastUtils.showToast("存储权限已被禁止!");
                            btnTouch();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            signin();
        }
    }

    /**
     * drawPath runs on the calling thread before the worker starts. The worker saves the bitmap,
     * Base64-encodes the file, and wraps it with the current bean's uid in an MQTYPE3ShowBean
     * JSON. It sends that to the bean's callback queue as "3" for type "2" or "6" for type "5",
     * then posts 0 or 1. Failures become codes -2, -3 or -4.
     */
    private synchronized void signin() {
        //再次生成路径，以防没有执行绘制操作直接提交
        mPaintView.drawPath();
        ThreadManager.getInstance().createShortPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //保存签名图片到文件
                    File file = saveImage(mPaintView.getBitmap());
                    //文件转base64字符串
                    String base64Str = CommontUtils.encodeFileByBase64(file);
                    Gson gson = new Gson();
                    MQTYPE3ShowBean mq3 = new MQTYPE3ShowBean();
                    mq3.setUid(mqtype2ShowBean.getUid());
                    mq3.setSigndata(base64Str);
                    String json = gson.toJson(mq3);
                    // type is copied to currentType so a reset on the main thread between the
                    // check and the compare does not change the branch taken.
                    if(type!=null) {
                        String currentType = type;
                        if (TextUtils.equals(currentType, "2")) {
                            // The init, send and close calls are chained, so the success code is
                            // posted only after closeMQ returns.
                            QueueSend.getInstance().init(mqtype2ShowBean.getCallback()).sendMQ("3", json).closeMQ();

                            handler.sendEmptyMessage(0);
                        } else if (TextUtils.equals(currentType, "5")) {
                            QueueSend.getInstance().init(mqtype2ShowBean.getCallback()).sendMQ("6", json).closeMQ();

                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    }else{
                        handler.sendEmptyMessage(-1);
                    }
                } catch (TimeoutException e) {
                    handler.sendEmptyMessage(-2);
                } catch (IOException e) {
                    handler.sendEmptyMessage(-3);
                } catch (Exception e) {
                    handler.sendEmptyMessage(-4);
                }
            }
        });
    }

    //清除手写板
    public void clear() {
        mPaintView.clear();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and isList set false before super.onDestroy so the polling
        // loop stops and no new queue connection is started, and the queue receiver lets go of
        // this screen. The wake lock acquired in getLastData is released after that.
        unregisNetSta();
        isList = false;
        // The listener is cleared only if it still points to this screen; another listener that
        // has since been set is left in place.
        if (QueueRecv.getInstance().recvInterface == this) {
            QueueRecv.getInstance().recvInterface = null;
        }
        super.onDestroy();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Returns true below API 23 or when write access is already granted. Otherwise it starts a
     * request with code 1 and returns false at once, because the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    private static boolean isGrantExternalRW(Activity activity) {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //进行权限请求
            activity.requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Registered in onInited and removed in onDestroy through unregisNetSta.
     */
    public void regisNetSta(){
        net=new NetStatueReceiver();
        IntentFilter filter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(net, filter);
    }
    public void unregisNetSta(){
        unregisterReceiver(net);
    }

    /**
     * This is an inner class, not a static one, so it can hand ShowActivity.this to QueueRecv as
     * the message listener.
     */
    class NetStatueReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                NetworkInfo info = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info!=null){
                    // Only a network that is both CONNECTED and available goes further; any other
                    // state is just logged as disconnected.
                    if (NetworkInfo.State.CONNECTED == info.getState()
                            && info.isAvailable()) {
                        // Only a connected and available Wi-Fi or mobile network opens the receive
                        // queue.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI
                                || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.i("TAG","@网络已连上");
                            ThreadManager.getInstance().createShortPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Opens the show queue connection, routes incoming
                                        // messages to onRecv and starts receiving, all on a
                                        // short-pool thread off the main thread. Errors are only
                                        // printed, so after a failure nothing here connects again
                                        // until the next connectivity broadcast.
                                        QueueRecv.getInstance().connNet(MeetingSysApplication.MQ_SHOW_QUEUE_QRCODE).setInterface(ShowActivity.this).recvMQ();
                                    } catch (TimeoutException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {//网络已断开
                        // A disconnect is only logged; nothing here closes the queue connection.
                        Log.i("TAG","@网络已断开");
                    }

                }else{
                    // A broadcast without network info is logged and otherwise ignored.
                    Log.i("TAG","@info为空");
                }

            }
        }
    }

}
