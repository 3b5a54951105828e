/*
 * Shows the outcome of one attendee sign-in or gift redemption and can print a badge label after a
 * sign-in. getLastData reads the role (ttype), the lookup mode (checkType) and one of two result
 * objects from the launching Intent. onInited then either shows success at once, when the result
 * is already final, or shows a waiting text and starts a message-queue listener whose onRecv
 * builds a request bean for SignatureResultPresenter. The presenter answers through the
 * ISignatureResultView callbacks, such as showSuccessView and showFailView. Worker threads for
 * queue sends, printer checks and image downloads never touch views directly; they post numbered
 * messages to the shared handler. onInited relies on view from onCreateFrameLayoutView and on the
 * flags from getLastData, so both must have run first.
 */
package cn.telvano.meeting.ui.result.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.LableObj;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.lable.Label;
import cn.telvano.meeting.bean.lable.LableBean;
import cn.telvano.meeting.bean.lable.LableCase;
import cn.telvano.meeting.bean.lable.LableResult;
import cn.telvano.meeting.bean.mq.MQTYPE3ShowBean;
import cn.telvano.meeting.bean.mq.MQTemp;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.ui.bluetooth.PrintContent;
import cn.telvano.meeting.ui.bluetooth.Printer;
import cn.telvano.meeting.ui.result.presenter.SignatureResultPresenter;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ThreadManager;
import cn.telvano.meeting.utils.ToastUtils;
import cn.telvano.meeting.utils.dialog.DialogUtils;
import cn.telvano.meeting.utils.mq.QueueRecv;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import com.google.gson.Gson;
import com.gprinter.utils.Command;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SignatureResultActivity extends BaseCreateActivity implements QueueRecv.RecvMQInterface, ISignatureResultView {

    /**
     * Only CHECK_SCAN_0 and CHECK_PHONE_1 are handled; when the Intent lacks the extra it defaults
     * to CHECK_SCAN_0, and any other value leaves every result field null.
     */
    private int checkType;//参会者搜索的方式

    /**
     * Set to true by showSuccessView and by showFailView alike, so it means a final answer has
     * arrived, not that it succeeded; the back handlers use it to decide whether the screen may
     * close.
     */
    private boolean isSignin = false;//是否已收到扫码签到结果

    private TextView tv_assign1;
    private TextView tv_assign2;
    private TextView tv_assign3;
    private TextView tv_assign4;
    private TextView tv_assign5;
    private TextView tv_name;
    private TextView tv_company;
    private TextView tv_post;
    private TextView tv_success;
    private Button btn_goback;

    /**
     * tid, mid and apptoken are read only in the waiting branch of getLastData and stay null
     * otherwise; onRecv copies them into the request only when non-empty.
     */
    private String tid;
    private String mid;
    /**
     * Taken from queryResult, not from the Intent, and only in phone mode while waiting; scan mode
     * puts the uid from the queue message in the request instead.
     */
    private String phone;

    /**
     * Non-null only when is_signature is true; setData, tipDialog and label printing dereference
     * or prefer it in that mode.
     */
    private QueryResult queryResult;

    /**
     * Non-null only when is_signature is false; label printing falls back to it when queryResult
     * is null.
     */
    private SignOrGiftByPhoneResult signOrGiftByPhoneResult;
    private String nickname;
    private String account;
    private String apptoken;
    private String login_again;
    private String dialog_msg_2;
    private String confirm;
    private String cancel;
    private String signature_success;
    private String wait_signature;
    private String wait_redemption;
    private String gift_redemption_success;
    private String signature_fail;


    /**
     * Stays false when ttype matches neither role, so handler case 0 then just shows the return
     * button.
     */
    private boolean isAutoGoback;//签到成功后是否自动返回首页
    private ImageView imageView;


    private SignatureResultPresenter signatureResultPresenter;
    private View view;
    /**
     * When false the result in the Intent is already final; when true the screen waits for a
     * pushed message on the callback queue before showing success or failure.
     */
    private boolean is_signature;//表示是否是掉用签到的扫码接口，false:签到
    /**
     * Read with a default of 0; everything role-specific compares it with
     * Constants.LOGIN_CHECK_IN_CLERK and Constants.LOGIN_GIFT_CLERK, and a value matching neither
     * leaves the title empty and nothing started.
     */
    private int ttype;//表示是签到结果（0）还是礼品兑换的结果（1）


    /**
     * Each counter is an int stored under the current account as key; saveShared adds one per
     * confirmed result.
     */
    private SharedPreferencesUtils saveSignatureShared;//存储签到人数
    private SharedPreferencesUtils saveGiftShared;//存储礼品兑换的人数

    /**
     * Also keyed by account: a true value makes both success paths call printSign.
     */
    private SharedPreferencesUtils isSignAndPrintShared;//存储签到成功是否开启打印功能


    private SharedPreferencesUtils shared;
    /**
     * Static and copied from the application in getLastData; it is used from pool threads and from
     * the handler, and printExp checks its port manager before every print.
     */
    private static Printer printer;
    /**
     * Used by tipDialog to serialise the cancel message; onRecv creates its own Gson for parsing.
     */
    Gson gson = new Gson();

    /**
     * Caches texts so that later callbacks and the dialogs need no Resources lookup.
     */
    private void initString(Resources resources) {
        login_again = resources.getString(R.string.login_again);
        dialog_msg_2 = resources.getString(R.string.dialog_msg_2);
        confirm = resources.getString(R.string.confirm);
        cancel = resources.getString(R.string.cancel);
        signature_success = resources.getString(R.string.signature_success);
        wait_signature = resources.getString(R.string.wait_signature);
        wait_redemption = resources.getString(R.string.wait_redemption);
        gift_redemption_success = resources.getString(R.string.gift_redemption_success);
        signature_fail = resources.getString(R.string.signature_fail);

    }


    @Override
    public void getLastData() {
        // Default preference file holding the two auto-return switches read at the end of this
        // method.
        shared = new SharedPreferencesUtils(getApplicationContext());
        saveSignatureShared = new SharedPreferencesUtils(getApplicationContext(), "saveSignature");//存储签到人数

        saveGiftShared = new SharedPreferencesUtils(getApplicationContext(), "saveGift");//存储礼品兑换的人数
        //启动、设置打印机
        isSignAndPrintShared = new SharedPreferencesUtils(getApplicationContext(), "isSignAndPrint");
        // Must be assigned before onInited, which can call printSign on the local success path.
        printer = MeetingSysApplication.printer;
        initString(getResources());
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        account = intent.getStringExtra("account");

        // Every extra below is read only inside the two known modes; an unknown checkType leaves
        // ttype at 0 and both results null.
        checkType = intent.getIntExtra("check_type", Key.CHECK_SCAN_0);

        if (checkType == Key.CHECK_SCAN_0) {
            ttype = intent.getIntExtra("ttype", 0);
            is_signature = intent.getBooleanExtra("isSignature", false);
            // When is_signature is false, the local result is shown. When it is true, the query
            // result is shown and tid, mid and apptoken are kept for the follow-up request in
            // onRecv.
            if (!is_signature) {
                signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) intent.getSerializableExtra("result");
                // Calls toString on the extra, so that extra must be present in this branch.
                Log.i("TAG", "@@@SignatureResultActivity:扫码:SignOrGiftByPhoneResult:" + signOrGiftByPhoneResult.toString());
            } else {
                queryResult = (QueryResult) intent.getSerializableExtra("result");
                Log.i("TAG", "@@@SignatureResultActivity:扫码:QueryResult:" + queryResult.toString());
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");
                apptoken = intent.getStringExtra("apptoken");
            }
        } else if (checkType == Key.CHECK_PHONE_1) {
            ttype = intent.getIntExtra("ttype", 0);
            is_signature = intent.getBooleanExtra("isSignature", false);
            if (!is_signature) {
                signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) intent.getSerializableExtra("result");
                Log.i("TAG", "@@@SignatureResultActivity:手机:SignOrGiftByPhoneResult:" + signOrGiftByPhoneResult.toString());
            } else {
                queryResult = (QueryResult) intent.getSerializableExtra("result");
                Log.i("TAG", "@@@SignatureResultActivity:手机:QueryResult:" + queryResult.toString());
                tid = intent.getStringExtra("tid");
                mid = intent.getStringExtra("mid");
                // queryResult must already be set, since phone is read from it right after
                // deserialisation.
                phone = queryResult.getPhone();
                apptoken = intent.getStringExtra("apptoken");
            }
        }


        // Each role has its own auto-return switch; for any other ttype isAutoGoback keeps its
        // default of false.
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            isAutoGoback = shared.loadBoolean("is_auto_goback_by_signin");//签到成功后是否自动返回首页
        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
            isAutoGoback = shared.loadBoolean("is_auto_goback_by_get_gift");//礼品兑换成功后是否自动返回首页
        }

    }

    @Override
    public String setTitle() {
        // Falls back to an empty title for a ttype matching neither role.
        String title = "";
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            title = getResources().getString(R.string.signature_result);
        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
            title = getResources().getString(R.string.gift_redemption_result);
        }

        return title;
    }

    @Override
    public View onCreateFrameLayoutView() {
        // Kept in a field because onInited looks up every child view inside it.
        view = View.inflate(this, R.layout.activity_signature_result, null);
        return view;
    }

    @Override
    public void onInited() {
        tv_assign1 = (TextView) view.findViewById(R.id.tv_assign1);
        tv_assign2 = (TextView) view.findViewById(R.id.tv_assign2);
        tv_assign3 = (TextView) view.findViewById(R.id.tv_assign3);
        tv_assign4 = (TextView) view.findViewById(R.id.tv_assign4);
        tv_assign5 = (TextView) view.findViewById(R.id.tv_assign5);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_post = (TextView) view.findViewById(R.id.tv_post);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_success = (TextView) view.findViewById(R.id.tv_success);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        btn_goback = (Button) view.findViewById(R.id.btn_goback);

        // The button always closes with RESULT_OK, whether the result was success or failure.
        btn_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });


        //显示/隐藏对勾
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            // Local result: the check mark and success text show right away, printing is optional,
            // and message 0 then decides between the timed close and the manual button.
            if (!is_signature) {//本地签到
                imageView.setVisibility(View.VISIBLE);
                tv_success.setText(signature_success);


                boolean isSignAndPrint = isSignAndPrintShared.loadBoolean(account);
                Log.i("TAG", "print-->isSignAndPrint = " + isSignAndPrint);
                if (isSignAndPrint) {
                    Log.i("TAG", "print-->打印实例");
                    printSign();

                }


                // Sent through the handler, not run inline, so the same message-0 logic serves the
                // local path and showSuccessView.
                handler.sendEmptyMessage(0);
            } else {//扫码签到
                // Waiting: the check mark stays hidden until the presenter calls showImageView;
                // success or failure text arrives later through the view callbacks.
                imageView.setVisibility(View.INVISIBLE);
                tv_success.setText(wait_signature);
            }
        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
            if (!is_signature) {//本地签到
                imageView.setVisibility(View.VISIBLE);
                tv_success.setText(gift_redemption_success);
                handler.sendEmptyMessage(0);
            } else {//扫码签到
                imageView.setVisibility(View.INVISIBLE);
                tv_success.setText(wait_redemption);
            }
        }

        // Reads whichever result matches is_signature; the other one is null here.
        setData();

        // Created before queueMq starts the listener thread, so onRecv always finds a presenter to
        // call.
        signatureResultPresenter = new SignatureResultPresenter(this, this);

        // Only the waiting modes listen for pushed results; a local result never opens the queue.
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK && is_signature) {//扫码签到

            queueMq();

        }


        if (ttype == Constants.LOGIN_GIFT_CLERK && is_signature) {//扫码签到

            queueMq();

        }


    }

    /**
     * The receive loop runs on a new thread because recvMQ blocks waiting for messages. Results
     * come back through onRecv with this activity as the listener.
     */
    private void queueMq() {
        // A plain thread, because recvMQ blocks; IOException and TimeoutException are only
        // printed, and in that case the screen keeps its waiting text with no further notice.
        new Thread() {
            public void run() {
                try {
                    try {
                        // The chain must run in this order: choose the callback queue, register
                        // this activity as listener, then block receiving.
                        QueueRecv.getInstance().init(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME).setInterface(SignatureResultActivity.this).recvMQ();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }


    /**
     * 设置显示的基本信息，包括姓名，职位，公司以及动态字段
     */
    private void setData() {
        // The two result types expose the same getters, so only the source object differs between
        // the modes.
        if (!is_signature) {
            tv_name.setText(signOrGiftByPhoneResult.getName());
            tv_company.setText(signOrGiftByPhoneResult.getCompany());
            tv_post.setText(signOrGiftByPhoneResult.getJob());
            tv_assign1.setText(signOrGiftByPhoneResult.getAssign1());
            tv_assign2.setText(signOrGiftByPhoneResult.getAssign2());
            tv_assign3.setText(signOrGiftByPhoneResult.getAssign3());
            tv_assign4.setText(signOrGiftByPhoneResult.getAssign4());
            tv_assign5.setText(signOrGiftByPhoneResult.getAssign5());
        } else {
            tv_name.setText(queryResult.getName());
            tv_company.setText(queryResult.getCompany());
            tv_post.setText(queryResult.getJob());
            tv_assign1.setText(queryResult.getAssign1());
            tv_assign2.setText(queryResult.getAssign2());
            tv_assign3.setText(queryResult.getAssign3());
            tv_assign4.setText(queryResult.getAssign4());
            tv_assign5.setText(queryResult.getAssign5());
        }

    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // While waiting with no answer yet, back does not leave; it goes through the overlay
        // permission check and then the cancel dialog. After an answer, or with a local result, it
        // closes with RESULT_OK.
        if (is_signature) {//扫码签到不直接返回

            if (!isSignin) {
                requestDrawOverLays();
            } else {
                setResult(RESULT_OK);
                finish();
            }

        } else {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * 标题栏返回键
     */
    @Override
    public void onActionBarBack() {
        // Mirrors onBackPressed so the title-bar arrow follows the same rule.
        if (is_signature) {//扫码签到不直接返回

            if (!isSignin) {
                requestDrawOverLays();
            } else {
                setResult(RESULT_OK);
                finish();
            }


        } else {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * On confirm, a background thread tells the show queue to drop this attendee, then finishes
     * through handler codes 1 (sent), 2 (no queue name or any exception) or 3 (no network). Both
     * shown callers reach it only while is_signature is true, so queryResult is set.
     */
    private void tipDialog() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.showDialog(dialog_msg_2, confirm, cancel, new DialogUtils.AlertDiaogSubmitCallback() {
            @Override
            public void onSubmit() {
                new Thread() {
                    @Override
                    public void run() {
                        // Network is checked first so that an offline device gets its own message,
                        // code 3, and no queue connection is tried.
                        if (CommontUtils.isNetConnected(SignatureResultActivity.this)) {
                            try {
                                // An empty show-queue name is treated like a send failure (code
                                // 2).
                                if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {
                                    MQTemp mqTemp = new MQTemp();
                                    mqTemp.setNickname(nickname);
                                    mqTemp.setUid(queryResult.getUid());
                                    // "2" goes out for the sign-in role and "5" for the gift role;
                                    // for any other ttype the type field is left unset.
                                    if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
                                        mqTemp.setType("2");
                                    } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
                                        mqTemp.setType("5");
                                    }
                                    String json = gson.toJson(mqTemp);
                                    // The message is sent with type "7" and the serialised MQTemp
                                    // as its body.
                                    QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("7", json);
                                    // Code 1 is sent only after sendMQ returns without an
                                    // exception.
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            } catch (Exception e) {
                                handler.sendEmptyMessage(2);
                            }

                        } else {
                            handler.sendEmptyMessage(3);

                        }


                    }
                }.start();
            }
        });
    }

    /**
     * Created while the activity is built, so it is bound to that thread's looper, and every view
     * change requested from worker threads runs there. Codes: 0 result shown, 1 to 3 cancel
     * outcomes, 32 toast, 48 printer status, 64 dialog, 80 downloaded label image.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With auto-return on, the button is hidden and the screen closes with
                    // RESULT_OK after 3000 ms; otherwise the user closes it with the button.
                    if (isAutoGoback) {//如果开了自动返回，延迟3秒返回，且按钮不可见
                        btn_goback.setVisibility(View.INVISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 3000);
                    } else {//如果未开，则按钮可见，点击按钮返回
                        btn_goback.setVisibility(View.VISIBLE);
                    }
                    break;
                // Codes 1, 2 and 3 all end the screen after their toast; they come only from
                // tipDialog.
                case 1:
                    ToastUtils.showToast("已退出签到");
                    finish();
                    break;
                case 2:
                    ToastUtils.showToast("程序有误");
                    finish();
                    break;
                case 3:
                    ToastUtils.showToast("网络连接有误");
                    finish();
                    break;
                // Sent by tipsToast; obj carries the text.
                case 32:

                    ToastUtils.showToast((String) msg.obj);
                    break;
                case 48:
                    // Sent by printExp when getPrinterState returns non-zero; the raw status
                    // number is shown as the toast text.
                    ToastUtils.showToast(String.valueOf(msg.arg1));
                    break;
                case 64:

                    // Sent by tipsDialog; the confirm button has an empty listener and only
                    // dismisses the dialog.
                    String message = (String) msg.obj;
                    AlertDialog alertDialog = new AlertDialog.Builder(SignatureResultActivity.this).setTitle(getString(R.string.tip)).setMessage(message)
                            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create();
                    alertDialog.show();
                    break;
                case 80:
                    // Sent by the image download task, which stores lableObject before sending, so
                    // lableObject already belongs to this bitmap here.
                    try {
                        Bitmap bitmap = (Bitmap) msg.obj;
                        // The printer may have been disconnected while the image downloaded.
                        if (printer.getPortManager() == null) {
                            tipsToast(getString(R.string.conn_first));
                            break;
                        }
                        // getLabelBitmap gets 0 as its last argument for a ".png" URL and 1 for
                        // ".jpg" or ".jpeg".
                        if (lableObject.getImgurl().endsWith(".png")) {
                            printer.getPortManager().writeDataImmediately(PrintContent.getLabelBitmap(SignatureResultActivity.this, lableObject, 1, bitmap, 0));

                        } else {
                            printer.getPortManager().writeDataImmediately(PrintContent.getLabelBitmap(SignatureResultActivity.this, lableObject, 1, bitmap, 1));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        tipsDialog(getString(R.string.print_fail) + e.getMessage());
                    }

                    break;
            }
        }
    };

    @Override
    public void showDialog() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.showDialog(login_again, confirm, new DialogUtils.AlertDiaogSubmitCallback() {
            @Override
            public void onSubmit() {//回到主页面，重新登录
                sendBroadcast(new Intent("action_main_finish"));//回到主页面，重新登录

                finish();
            }
        });
    }

    @Override
    public void saveShared(String type) {
        // Type "3" adds one to the sign-in count stored under the account, and "6" adds one to the
        // gift count.
        if (TextUtils.equals(type, "3")) {//扫码对应的签到接收服务端的推送消息
            // Load and save are separate calls, so the increment is not atomic; each call adds
            // exactly one to the stored value.
            int count = saveSignatureShared.loadInt(account);
            saveSignatureShared.save(account, count + 1);
        } else if (TextUtils.equals(type, "6")) {//扫码对应的礼品兑换接收服务端的推送消息
            int count = saveGiftShared.loadInt(account);
            saveGiftShared.save(account, count + 1);
        }
    }

    @Override
    public void onRecv(String msgType, String msgData) {
        // Only types "3" and "6" with a non-empty body go on; any other message is ignored and the
        // screen keeps waiting.
        if ((TextUtils.equals(msgType, "3") || TextUtils.equals(msgType, "6")) && !TextUtils.isEmpty(msgData)) {//表示判断是后台签到
            if (checkType == Key.CHECK_SCAN_0) {
                Gson gson = new Gson();
                // Scan mode takes the attendee uid from the pushed message, and both modes take
                // signdata from it.
                MQTYPE3ShowBean mq3 = gson.fromJson(msgData, MQTYPE3ShowBean.class);
                String uid = mq3.getUid();
                String signdata = mq3.getSigndata();
                SignV2Bean signV2Bean = new SignV2Bean();

                // Each field is set only when non-empty; an empty value leaves the bean's own
                // default in place.
                if (!TextUtils.isEmpty(tid)) {
                    signV2Bean.setTid(tid);
                }

                if (!TextUtils.isEmpty(uid)) {
                    signV2Bean.setUid(uid);
                }
                if (!TextUtils.isEmpty(mid)) {
                    signV2Bean.setMid(mid);
                }
                if (!TextUtils.isEmpty(apptoken)) {
                    signV2Bean.setApptoken(apptoken);
                }
                if (!TextUtils.isEmpty(signdata)) {
                    signV2Bean.setSigndata(signdata);
                }

                // Seconds since the epoch as a string: 1234567890123 ms becomes "1234567890".
                signV2Bean.setSystime((System.currentTimeMillis() / 1000) + "");
                // The presenter receives the queue message type along with the bean.
                signatureResultPresenter.onCheck(msgType, signV2Bean);//接收签到结果

            } else if (checkType == Key.CHECK_PHONE_1) {
                Gson gson = new Gson();
                MQTYPE3ShowBean mq3 = gson.fromJson(msgData, MQTYPE3ShowBean.class);
                String signdata = mq3.getSigndata();
                SignByPhoneV2Bean signByPhoneV2Bean = new SignByPhoneV2Bean();//手机跟后台交互bean

                if (!TextUtils.isEmpty(tid)) {
                    signByPhoneV2Bean.setTid(tid);
                }
                if (!TextUtils.isEmpty(mid)) {
                    signByPhoneV2Bean.setMid(mid);
                }
                if (!TextUtils.isEmpty(phone)) {
                    signByPhoneV2Bean.setPhone(phone);
                }
                if (!TextUtils.isEmpty(apptoken)) {
                    signByPhoneV2Bean.setApptoken(apptoken);
                }
                if (!TextUtils.isEmpty(signdata)) {
                    signByPhoneV2Bean.setSigndata(signdata);
                }

                signByPhoneV2Bean.setSystime((System.currentTimeMillis() / 1000) + "");


                // Same call as in scan mode, but with the phone-based bean, whose phone value
                // comes from queryResult.
                signatureResultPresenter.onCheck(msgType, signByPhoneV2Bean);//接收签到结果

            }
        }
    }


    @Override
    public void showToast(String text) {
        // Short-length toast shown on behalf of the presenter.
        ToastUtils.showToast(SignatureResultActivity.this, text, Toast.LENGTH_SHORT);

    }

    @Override
    public void showImageView() {
        // Besides the local path in onInited, this is the only shown place that reveals the check
        // mark in waiting mode.
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessView() {
        // Set before the role branch so back may close the screen even when ttype matches neither
        // role.
        isSignin = true;
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            tv_success.setText(signature_success);


            // Printing is offered only after a sign-in; a gift redemption never prints.
            boolean isSignAndPrint = isSignAndPrintShared.loadBoolean(account);
            if (isSignAndPrint) {
                Log.i("TAG", "print-->打印实例");
                printSign();
            }

            handler.sendEmptyMessage(0);
        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
            tv_success.setText(gift_redemption_success);
            // Gift success also goes through message 0, so it gets the same auto-return handling.
            handler.sendEmptyMessage(0);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showFailView() {
        // A failure also counts as a final answer, so back now closes the screen instead of asking
        // to cancel.
        isSignin = true;
        // The gift-fail text is used only for the gift role; every other ttype shows
        // signature_fail.
        tv_success.setText(ttype == Constants.LOGIN_GIFT_CLERK ? getString(R.string.gift_redemption_fail) : signature_fail);

    }

    @Override
    public int getTtype() {
        // Lets the presenter read the current role.
        return ttype;
    }

    /**
     * 签到成功后调用打印
     */
    @Override
    public void printSign() {
        // Returns at once; printExp does its work on a pool thread.
        printExp();

    }

    @Override
    public String getAccount() {
        // Lets the presenter read the account used as the preference key.
        return account;
    }

    @TargetApi(23)
    public void requestDrawOverLays() {
        try {
            // When overlays are not allowed, the settings screen opens and the confirm dialog is
            // not shown.
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "没有开启悬浮窗", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // The outcome comes back in onActivityResult; the user then has to press back
                // again to get the dialog.
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                tipDialog();
            }
        } catch (NoSuchMethodError e) {
            tipDialog();
        }

    }

    /**
     * Request code matched in onActivityResult to recognise the overlay settings screen.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    @Override
    @TargetApi(23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only reports whether the permission was granted; it does not open the cancel dialog.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "权限授予成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // 消息 toast
    private void tipsToast(String alertInfo) {
        // Lets worker threads ask for a toast; the handler shows it on its own thread.
        Message msg = new Message();
        msg.what = 32;
        msg.obj = alertInfo;
        handler.sendMessage(msg);
    }

    // 消息 dialog
    private void tipsDialog(String alertInfo) {
        // Same routing for an alert dialog, code 64.
        Message msg = new Message();
        msg.what = 64;
        msg.obj = alertInfo;
        handler.sendMessage(msg);
    }

    public void printExp() {
        // Runs on a pool thread because getPrinterState waits up to 2 * 1000 ms for the printer to
        // answer.
        ThreadManager.getInstance().createShortPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (printer.getPortManager() == null) {
                        tipsToast(getString(R.string.conn_first));
                        return;
                    }
                    Command command = printer.getPortManager().getCommand();
                    // Any non-zero status stops the print and is reported through code 48; only 0
                    // lets the label request go on.
                    int status = printer.getPrinterState(command, 2 * 1000);
                    if (status != 0) {
                        Message msg = new Message();
                        msg.what = 48;
                        msg.arg1 = status;
                        handler.sendMessage(msg);
                        return;
                    }

                    // Requests the label template for MeetingSysApplication.MID, with the current
                    // time in seconds as the second argument.
                    LableCase lableCase = new LableCase(new CommonRepositoryImpl(SignatureResultActivity.this));
                    LableBean lableBean = new LableBean(MeetingSysApplication.MID, (System.currentTimeMillis() / 1000) + "");
                    lableCase.setData(lableBean);
                    lableCase.execute(new DefaultSubscriber<LableResult>(SignatureResultActivity.this) {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(final LableResult result) {
                            super.onNext(result);
                            // A label is printed only when the reply is non-null, has a non-null
                            // label and code 1; every other reply is ignored.
                            if (result != null) {
                                final int code = result.getCode();
                                result.getMessage();
                                final Label label = result.getLabel();
                                if (label != null) {
                                    switch (code) {
                                        case 1:

                                            try {
                                                LableObj lableObj = new LableObj();
                                                // When both results are set, queryResult wins
                                                // because it is applied last; when neither is, an
                                                // empty LableObj is used.
                                                if (signOrGiftByPhoneResult != null) {
                                                    lableObj = PrintContent.setLable(label, signOrGiftByPhoneResult);
                                                }
                                                if (queryResult != null) {
                                                    lableObj = PrintContent.setLable(label, queryResult);
                                                }
                                                final LableObj obj = lableObj;
                                                // Only image URLs ending in ".png", ".jpg" or
                                                // ".jpeg" take the download path. Any other label,
                                                // including one whose URL has a different ending, is
                                                // written to the printer right away from this
                                                // callback.
                                                if (lableObj.getImgurl().endsWith(".png") || lableObj.getImgurl().endsWith(".jpg") || lableObj.getImgurl().endsWith(".jpeg")) {
                                                    // 图片需先下载，再交给主线程打印
                                                    ThreadManager.getInstance().createShortPool().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The image is fetched on its own pool thread, and
                                                            // the bitmap goes to handler code 80 for the actual
                                                            // write.
                                                            Bitmap bitmap = PrintContent.getUrlBitmap(obj.getImgurl());


                                                            // Stored in the shared field before the message is
                                                            // sent, so handler code 80 reads the label object
                                                            // that matches this bitmap.
                                                            lableObject = obj;

                                                            Message msg = new Message();
                                                            msg.what = 80;
                                                            msg.obj = bitmap;
                                                            handler.sendMessage(msg);
                                                        }
                                                    });
                                                } else {
                                                    // Text-only labels are written straight to the port
                                                    // from this callback, without the handler.
                                                    printer.getPortManager().writeDataImmediately(PrintContent.getLabel(SignatureResultActivity.this, lableObj, 1));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                tipsDialog(getString(R.string.print_fail) + e.getMessage());
                                            } finally {
                                                // The printer is closed only when it has no port
                                                // manager; a connected printer stays open for later
                                                // prints.
                                                if (printer.getPortManager() == null) {
                                                    printer.close();
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    // IOException and every other exception from the checks or the request both
                    // end up in the same print-failure dialog.
                    tipsDialog(getString(R.string.print_fail) + e.getMessage());
                } catch (Exception e) {
                    tipsDialog(getString(R.string.print_fail) + e.getMessage());
                } finally {
                    // Runs even after the early returns above, so the no-connection case also
                    // reaches printer.close.
                    if (printer.getPortManager() == null) {
                        printer.close();
                    }
                }
            }

        });
    }

    /**
     * Hands the label object from the download thread to handler code 80; it holds only the label
     * of the most recent download.
     */
    private LableObj lableObject;
}
