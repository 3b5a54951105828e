/*
 * Lets the user rename the connected Bluetooth label printer, disconnect it, or look up an
 * attendee by phone number and print that attendee's label. Clicks on the three rows open dialogs.
 * The phone dialog runs an 11-digit or 4-digit lookup on a pool thread, and a single match, or a
 * pick from a radio list, leads to the copy-count dialog, whose confirm starts printExp. printExp
 * checks the printer on a worker thread, fetches the label for mid, then either writes it at once
 * or downloads its image on another thread and hands label and bitmap to the main-thread handler.
 * The print threads report back through handler messages 0, 1, 3 and 4, and the shared printer,
 * mid and last accepted copy count tie these steps together.
 */
package cn.telvano.meeting.ui.bluetooth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.LableObj;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.bean.lable.Label;
import cn.telvano.meeting.bean.lable.LableBean;
import cn.telvano.meeting.bean.lable.LableCase;
import cn.telvano.meeting.bean.lable.LableResult;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.ui.checksignup.model.CheckTaskModel;
import cn.telvano.meeting.ui.checksignup.model.ICheckTaskModel;
import cn.telvano.meeting.ui.sweepcall.view.sign.ISweepCallView;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.ThreadManager;
import cn.telvano.meeting.utils.ToastUtils;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import java.io.IOException;
import java.util.List;

/**
 * Screen body for BaseCreateActivity, supplied through setTitle and onCreateFrameLayoutView.
 * onInited relies on the inflated view, so onCreateFrameLayoutView must have run before it.
 * onClick routes the three clickable views by id.
 */
public class BlueToothSettingActivity extends BaseCreateActivity implements View.OnClickListener {

    /**
     * Root of the inflated layout; every findViewById in initView goes through it, so it must be
     * set before onInited runs.
     */
    private View view;
    /**
     * Name label, rename row, print row and disconnect button, all bound in initView; the three
     * clickable ones share this activity as listener.
     */
    private TextView tv_bluetooth_name;
    private RelativeLayout rl_rename, rl_move_print;
    private Button btn_disconnect;
    //    蓝牙名称
    private String bluetooth_name;
    //    打印机对象
    private static Printer printer;

    //    打印份数
    private int print_count = 1;
    //    获取标签使用的mid
    private String mid;
    /**
     * Lookup model behind both phone queries; it is created in onInited, and the null checks in
     * onQueryUser11 and onQueryUser4 skip the query when it is not set.
     */
    private CheckTaskModel iCheckTaskModel;

    @Override
    public String setTitle() {
        return "蓝牙设置";
    }

    @Override
    public View onCreateFrameLayoutView() {
        // The root is kept in the field so initView can find its children in it.
        view = View.inflate(this, R.layout.activity_bluetooth_setting, null);
        return view;
    }

    @Override
    public void getLastData() {

    }

    @Override
    public void onInited() {
        // The printer is read from the application-wide static, so the connection made elsewhere
        // is the one this screen prints on and disconnects; it must be set before any click
        // handler or print thread touches it.
        printer = MeetingSysApplication.printer;
        iCheckTaskModel = new CheckTaskModel();
        // initView must run before the name is shown below, since it binds tv_bluetooth_name.
        initView();
//        获取蓝牙连接的信息
        Intent i = getIntent();
        // The caller passes the current printer name under "rename" and the meeting id under
        // "mid"; mid goes into every label request in printExp. A missing name extra gives null,
        // and setText(null) leaves the label empty.
        String rename = i.getStringExtra("rename");
        mid = i.getStringExtra("mid");
        bluetooth_name = rename;
        tv_bluetooth_name.setText(bluetooth_name);
    }

    public void initView() {
        tv_bluetooth_name = (TextView) view.findViewById(R.id.tv_bluetooth_name);
        rl_rename = (RelativeLayout) view.findViewById(R.id.rl_rename);
        rl_move_print = (RelativeLayout) view.findViewById(R.id.rl_move_print);
        btn_disconnect = (Button) view.findViewById(R.id.btn_disconnect);
        // One listener for all three views; onClick tells them apart by view id.
        btn_disconnect.setOnClickListener(this);
        rl_rename.setOnClickListener(this);
        rl_move_print.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
//            重命名
            case R.id.rl_rename:
                renamePrinter();
                break;
            case R.id.rl_move_print:
                printByPhone();
                break;
            case R.id.btn_disconnect:
                // Only a connected printer gets the confirm dialog; when already disconnected, the
                // button just closes the screen without setting a result.
                if (printer.getConnectState()) {
                    confirmDisconnect();
                } else {
                    finish();
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void confirmDisconnect() {
        showDisconnectDialog();
    }

    /**
     * 重命名蓝牙名称
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void renamePrinter() {
        // Prefills the dialog with the name currently shown, which is the last accepted rename or
        // the one from the intent.
        showRenameDialog(bluetooth_name);
    }

    /**
     * 打印标签
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void printByPhone() {
        showPhoneDialog();
    }

    public void showDisconnectDialog() {
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.layout_dialog_tip);
        Window window = alertDialog.getWindow();
        // Full width, height wrapping the layout, centred on screen; the other dialogs use the
        // same sizing.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tv_text_tip = (TextView) window.findViewById(R.id.tv_text_tip);
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        tv_text_tip.setText("确定要断开连接吗？");
        tv_config.setText("确定");
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disconnects, then returns RESULT_OK so the caller learns the link was dropped
                // here, and closes the screen; the dialog is dismissed last, after finish has been
                // requested.
                printer.disConnect();
                ToastUtils.show("蓝牙已断开");
                setResult(Activity.RESULT_OK);
                finish();
                alertDialog.dismiss();
            }
        });
    }

    public void showRenameDialog(String rename) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Here the layout is set on the window right after show(), with the same effect as in
        // showDisconnectDialog.
        window.setContentView(R.layout.layout_dialog_input);
        window.setGravity(Gravity.CENTER);
        final EditText et_rename = (EditText) window.findViewById(R.id.et_rename);
        // An AlertDialog window may carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard
        // away from the EditText; clearing it once the field gains focus lets the keyboard open.
        et_rename.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        // Prefilled with the current name so the user edits it rather than retyping it.
        et_rename.setText(rename);
        tv_config.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String etRename = et_rename.getText().toString();
                        // Names that are empty or only spaces get a toast and the dialog stays
                        // open; otherwise the text is kept as typed, so "  Desk 2" is stored with
                        // its leading spaces.
                        if (etRename.trim().length() > 0) {
                            Log.i("TAG", "etRename = " + etRename);
                            // Kept in the field so the next rename dialog starts from it, and
                            // shown in the label at once.
                            bluetooth_name = etRename;

                            tv_bluetooth_name.setText(etRename);
                            Intent i = new Intent();
                            i.putExtra("rename", etRename);
                            // Result code 80 returns the new name under "rename" to the calling screen.
                            setResult(80, i);
                            alertDialog.dismiss();
                        } else {
                            ToastUtils.show("请输入名称");
                        }
                    }
                }
        );
        // Cancel closes the dialog and leaves the name, the label and the activity result as they
        // were.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Asks how many copies of queryResult's label to print. Callers pass print_count, so the field
     * offers the last accepted count, or 1 before any. A valid count is saved in print_count and
     * handed to printExp together with the user data.
     */
    public void showMovePrintDialog(int printCount, final QueryResult queryResult) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.layout_dialog_print);
        window.setGravity(Gravity.CENTER);
        final EditText et_count = (EditText) window.findViewById(R.id.et_count);
        // Same keyboard-flag clearing as in the rename dialog.
        et_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        et_count.setText(String.valueOf(printCount));
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first; empty input only gets a toast and the dialog stays open.
                String etCount = et_count.getText().toString().trim();
                if (etCount.length() > 0) {
                    // The field takes digits only, so text that parseInt cannot take has more digits
                    // than an int holds and is far over the limit.
                    int count;
                    try {
                        count = Integer.parseInt(etCount);
                    } catch (NumberFormatException e) {
                        count = Integer.MAX_VALUE;
                    }
                    // At most 100 copies per job.
                    if (count > 100) {
                        // E.g. "250" parses to 250 and is refused here while the dialog stays open
                        // for another try; "100" passes.
                        ToastUtils.show("每次打印不超过100张");
                    } else {
                        // Saved before printing because the image path prints with print_count,
                        // read later in the handler, not with the count passed to printExp.
                        print_count = count;
                        alertDialog.dismiss();
//       打印指令开始
                        printExp(count, queryResult);
                    }
                } else {
                    ToastUtils.show("请输入数字");
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 显示输入手机号对话框
     */
    public void showPhoneDialog() {

        // Takes either a full 11-digit phone number or its 4 digits and starts the matching
        // lookup.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.layout_dialog_phone);
        window.setGravity(Gravity.CENTER);
        final EditText et_count = (EditText) window.findViewById(R.id.et_count);
        et_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });

        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);

        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed before the length checks, so surrounding spaces do not count toward 11
                // or 4.
                final String phone = et_count.getText().toString().trim();
                // Empty input: toast, then focus and keyboard are forced back onto the field so
                // the user can type straight away; the dialog stays open.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(getString(R.string.not_phone));
                    et_count.setFocusable(true);
                    et_count.setFocusableInTouchMode(true);
                    et_count.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else if (phone.length() != 11 && phone.length() != 4) {
                    ToastUtils.show(getString(R.string.phone_not_sumbit_and_not_four));
                    et_count.setFocusable(true);
                    et_count.setFocusableInTouchMode(true);
                    et_count.requestFocus();
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else {
                    // The dialog closes before the lookup starts, and each query runs on a short
                    // pool thread, off the main thread. Only lengths 11 and 4 reach this switch,
                    // so its two cases cover every input that gets here.
                    alertDialog.dismiss();
                    switch (phone.length()) {
                        case 11:
                            ThreadManager.getInstance().createShortPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    onQueryUser11(phone);
                                }
                            });
                            break;
                        case 4:
                            ThreadManager.getInstance().createShortPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    onQueryUser4(phone);
                                }
                            });
                            break;
                    }
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without any query.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 打印指令
     */
    public void printExp(final int count, final QueryResult queryResult) {
        // All printer I/O runs on a short pool thread; anything for the screen is posted to
        // handler.
        ThreadManager.getInstance().createShortPool().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // No port manager means no open connection: a toast asks to connect first
                    // (message 0), and nothing is sent.
                    if (printer.getPortManager() == null) {
                        tipsToast(getString(R.string.conn_first));
                        return;
                    }
                    // Asks for the printer state on the port's command set with a 2000 ms timeout;
                    // any non-zero status stops the job and goes out as message 1, whose handler
                    // shows the raw number, e.g. status 3 shows "3".
                    int printerStatus = printer.getPrinterState(printer.getPortManager().getCommand(), 2000L);
                    if (printerStatus != 0) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = printerStatus;
                        handler.sendMessage(msg);
                        return;
                    }

                    // Label request for this meeting, stamped with the current time in whole
                    // seconds, e.g. 12345678 ms becomes "12345".
                    LableCase lableCase = new LableCase(new CommonRepositoryImpl(BlueToothSettingActivity.this));
                    LableBean lableBean = new LableBean(mid, (System.currentTimeMillis() / 1000) + "");
                    lableCase.setData(lableBean);
                    lableCase.execute(new DefaultSubscriber<LableResult>(BlueToothSettingActivity.this) {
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
                        public void onNext(LableResult lableResult) {
                            super.onNext(lableResult);
                            // A null result, or a result without a label, prints nothing.
                            if (lableResult != null) {
                                int code = lableResult.getCode();
                                String message = lableResult.getMessage();
                                final Label lable = lableResult.getLabel();
                                if (lable != null) {   //检查是否存在标签
                                    // Only code 1 prints a label.
                                    switch (code) {
                                        case 1:
                                            try {
                                                // Builds the printable label from the server's label
                                                // and this attendee's data.
                                                final LableObj lableObj = PrintContent.setLable(lable, queryResult);
//                                                图片为png,jpg,jpeg时先下载图片再打印,否则直接打印标签
                                                if (lableObj.getImgurl().endsWith(".png") || lableObj.getImgurl().endsWith(".jpg") || lableObj.getImgurl().endsWith(".jpeg")) {
                                                    Log.i("TAG", "http-->>测试");
                                                    // The image is fetched on another pool thread, and
                                                    // printing then moves to the main-thread handler
                                                    // through message 4.
                                                    ThreadManager.getInstance().createShortPool().execute(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            // Downloads the image from its URL. The extension
                                                            // match above is case-sensitive, so a ".PNG" URL
                                                            // takes the direct print below instead.
                                                            Bitmap bitmap = PrintContent.getUrlBitmap(lableObj.getImgurl());
                                                            if (bitmap != null) {
                                                                Log.i("TAG", "http-->>测试bitmap");
                                                            }
                                                            Message msg = new Message();
                                                            msg.what = 4;
                                                            // Message 4 carries this print's label with its
                                                            // bitmap, so a second print started before this one
                                                            // is handled cannot swap the label. The bitmap may be
                                                            // null when the download yields nothing; it is still
                                                            // posted, so the handler always gets message 4 and
                                                            // passes the null on to getLabelBitmap.
                                                            msg.obj = new Object[]{lableObj, bitmap};
                                                            handler.sendMessage(msg);
                                                        }
                                                    });

                                                } else {
                                                    // Without such an image, the label is written
                                                    // straight to the port with the count confirmed in
                                                    // the dialog.
                                                    printer.getPortManager().writeDataImmediately(PrintContent.getLabel(BlueToothSettingActivity.this, lableObj, count));
                                                }
                                                // The return still runs the finally block below
                                                // before leaving the callback.
                                                return;

                                            } catch (Exception e) {
                                                // Any failure while building or sending the label
                                                // shows the failure dialog, with the exception's
                                                // message, through message 3.
                                                e.printStackTrace();
                                                tipsDialog(getString(R.string.print_fail) + e.getMessage());
                                            } finally {
                                                // Closes the printer when its port manager is gone;
                                                // this runs after the return above as well as after
                                                // the catch.
                                                if (printer.getPortManager() == null) {
                                                    printer.close();
                                                }
                                            }
                                            break;
                                        // Codes -1 and 0, like any code not listed, end the
                                        // callback without printing.
                                        case -1:
                                            return;
                                        case 0:
                                            return;
                                    }
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failure while checking the printer or starting the request shows the
                    // failure dialog with the exception's message.
                    tipsDialog(getString(R.string.print_fail) + e.getMessage());
                    return;
                } catch (Exception e) {
                    tipsDialog(getString(R.string.print_fail) + e.getMessage());
                    return;
                } finally {
                    // Same close as in the callback, run on every exit from this thread, including
                    // the early returns above.
                    if (printer.getPortManager() == null) {
                        printer.close();
                    }
                }
            }
        });
    }

    /**
     * Lets worker threads show a toast: the text travels as message 0 to the main-thread handler.
     */
    private void tipsToast(String message) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Lets worker threads show the modal failure dialog, sent as message 3.
     */
    private void tipsDialog(String message) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * 11位手机号查询用户
     */
    public void onQueryUser11(String phone) {
        // Request built from the typed number, the app-wide MID, TID and token, and the current
        // time in seconds.
        QueryUserByPhoneBean queryUserByPhoneBean = new QueryUserByPhoneBean();
        queryUserByPhoneBean.setPhone(phone);
        queryUserByPhoneBean.setMid(MeetingSysApplication.MID);
        queryUserByPhoneBean.setTid(MeetingSysApplication.TID);
        queryUserByPhoneBean.setSystime((System.currentTimeMillis() / 1000) + "");
        queryUserByPhoneBean.setApptoken(MeetingSysApplication.APPTOKEN);
        if (iCheckTaskModel != null) {
            iCheckTaskModel.queryUserByPhone11Model(this, queryUserByPhoneBean, new ICheckTaskModel.IQueryUserByPhoneCallBack() {
                @Override
                public void onSuccess(QueryResult queryResult) {
                    // A found user goes straight to the copy-count dialog, prefilled with the last
                    // accepted count.
                    showMovePrintDialog(print_count,queryResult);
                }

                @Override
                public void onFail(String err) {

                }

                @Override
                public void onApptokenError() {

                }
            });
        }
    }

    /**
     * 4位手机号查询用户
     */
    public void onQueryUser4(String phone) {
        // Same request fields as the 11-digit lookup, with only the 4 typed digits as phone.
        QueryUserByPhoneBean queryUserByPhoneBean = new QueryUserByPhoneBean();
        queryUserByPhoneBean.setPhone(phone);
        queryUserByPhoneBean.setMid(MeetingSysApplication.MID);
        queryUserByPhoneBean.setTid(MeetingSysApplication.TID);
        queryUserByPhoneBean.setSystime((System.currentTimeMillis() / 1000) + "");
        queryUserByPhoneBean.setApptoken(MeetingSysApplication.APPTOKEN);
        if (iCheckTaskModel != null) {
            // A 4-digit lookup may match several users, so this result carries a list instead of
            // one record.
            iCheckTaskModel.queryUserByPhone4Model(this, queryUserByPhoneBean, new ICheckTaskModel.IQueryUserByPhone2CallBack() {
                @Override
                public void onSuccess(QueryResult2 queryResult2) {

                    int code = queryResult2.getCode();
                    String message = queryResult2.getMessage();
                    final List<User> userlist = queryResult2.getUserlist();
                    // A null or empty list ends here with nothing shown.
                    if (userlist != null) {   //检查是否查询到用户

                        if (userlist.size() != 0) {
                            if (userlist.size() == 1) {
                                // Exactly one match: its fields are copied into a QueryResult
                                // together with the response's code and message. The 11-digit
                                // lookup returns the same type, so the copy dialog and printExp
                                // treat both lookups alike.
                                User user = userlist.get(0);
                                QueryResult queryResult = new QueryResult();
                                queryResult.setCode(code);
                                queryResult.setMessage(message);
                                queryResult.setCompany(user.getCompany());
                                queryResult.setIsgetgift(user.getIsgetgift());
                                queryResult.setIspay(user.getIspay());
                                queryResult.setIssignin(user.getIssignin());
                                queryResult.setJob(user.getJob());
                                queryResult.setName(user.getName());
                                queryResult.setPhone(user.getPhone());
                                queryResult.setUid(user.getUid());
                                queryResult.setOpt1(user.getOpt1());
                                queryResult.setOpt2(user.getOpt2());
                                queryResult.setOpt3(user.getOpt3());
                                queryResult.setAssign1(user.getAssign1());
                                queryResult.setAssign2(user.getAssign2());
                                queryResult.setAssign3(user.getAssign3());
                                queryResult.setAssign4(user.getAssign4());
                                queryResult.setAssign5(user.getAssign5());
                                queryResult.setIsofflineticket(user.getIsofflineticket());
                                queryResult.setIsofflinepay(user.getIsofflinepay());
                                queryResult.setOfflineticketprice(user.getOfflineticketprice());
                                queryResult.setOfflineticketname(user.getOfflineticketname());
                                queryResult.setOfflineticketdecr(user.getOfflineticketdecr());
                                queryResult.setRemark(user.getRemark());
                                queryResult.setRemark2(user.getRemark2());
                                showMovePrintDialog(print_count,queryResult);
                            } else if (userlist.size() > 1) {
                                // Several matches: each row shows phone and name separated by
                                // three tabs, in list order, so row i stands for userlist.get(i).
                                String[] items = new String[userlist.size()];
                                for (int i = 0; i < userlist.size(); i++) {
                                    User user = userlist.get(i);
                                    String phone = user.getPhone();
                                    String name = user.getName();
                                    items[i] = phone + "\t\t\t" + name;
                                }
                                setRaidoDialog(code, message, userlist, items, radioItemSelected1);
                            }
                        }
                    }
                }

                @Override
                public void onFail(String err) {

                }

                @Override
                public void onApptokenError() {

                }
            });
        }
    }

    /**
     * Turns the user picked in the radio dialog into a QueryResult with the same fields as the
     * single-match case, then opens the copy-count dialog.
     */
    ISweepCallView.RadioItemSelected radioItemSelected1 = new ISweepCallView.RadioItemSelected() {
        @Override
        public void onSelected(int code, String message, User user) {
            QueryResult queryResult = new QueryResult();
            queryResult.setCode(code);
            queryResult.setMessage(message);
            queryResult.setCompany(user.getCompany());
            queryResult.setIsgetgift(user.getIsgetgift());
            queryResult.setIspay(user.getIspay());
            queryResult.setIssignin(user.getIssignin());
            queryResult.setJob(user.getJob());
            queryResult.setName(user.getName());
            queryResult.setPhone(user.getPhone());
            queryResult.setUid(user.getUid());
            queryResult.setOpt1(user.getOpt1());
            queryResult.setOpt2(user.getOpt2());
            queryResult.setOpt3(user.getOpt3());
            queryResult.setAssign1(user.getAssign1());
            queryResult.setAssign2(user.getAssign2());
            queryResult.setAssign3(user.getAssign3());
            queryResult.setAssign4(user.getAssign4());
            queryResult.setAssign5(user.getAssign5());
            queryResult.setIsofflineticket(user.getIsofflineticket());
            queryResult.setIsofflinepay(user.getIsofflinepay());
            queryResult.setOfflineticketprice(user.getOfflineticketprice());
            queryResult.setOfflineticketname(user.getOfflineticketname());
            queryResult.setOfflineticketdecr(user.getOfflineticketdecr());
            queryResult.setRemark(user.getRemark());
            queryResult.setRemark2(user.getRemark2());
            showMovePrintDialog(print_count,queryResult);
        }
    };

    /**
     * 开启单选dialog
     *
     * @param userlist 用户列表
     * @param btnStr   显示在dialog上的文字
     */
    public void setRaidoDialog(final int code, final String message, final List<User> userlist, final String[] btnStr, final ISweepCallView.RadioItemSelected radioItemSelected) {

        // btnStr and userlist must have the same order and length, because the checked button's id
        // is used directly as the list index.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Content set after show(), as in the other dialogs.
        dialog.setContentView(R.layout.dialog_listview);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        final RadioGroup rg_list = (RadioGroup) window.findViewById(R.id.rg_list);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);

        for (int i = 0; i < btnStr.length; i++) {
            RadioButton radioButton = new RadioButton(this);
            // Each button's id is its index i, so rows 0 to n-1 map straight onto userlist.
            rg_list.addView(setRaidoBtnAttribute(radioButton, btnStr[i], i));
        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With nothing checked the id is -1, userlist.get(-1) throws, and the catch
                    // shows a please-select toast while the dialog stays open; with three users,
                    // checking the second row gives id 1 and picks user 1.
                    int itemid = rg_list.getCheckedRadioButtonId();
                    User user = userlist.get(itemid);
                    // The callback runs before the dialog is cancelled, so the copy-count dialog
                    // opens while this one closes.
                    radioItemSelected.onSelected(code, message, user);
                    dialog.cancel();
                } catch (Exception e) {
                    ToastUtils.show(getResources().getString(R.string.dialog_please_select_number_of_one));
                }
            }
        });
    }

    /**
     * 设置dialog内单选button的样式
     */
    public RadioButton setRaidoBtnAttribute(RadioButton codeBtn, String btnStr, int id) {

        // A null button is returned as is, with no attributes set.
        if (codeBtn != null) {

            codeBtn.setTextColor(getResources().getColor(R.color.colorBlack));
            // This id is the list index that setRaidoDialog reads back through
            // getCheckedRadioButtonId.
            codeBtn.setId(id);
            codeBtn.setText(btnStr);
            codeBtn.setPadding((int) CommontUtils.dip2px(10f), 0, 0, 0);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            // 10 dp of left padding, plus 10 dp margins on the left, top and bottom, none on the
            // right.
            rlp.setMargins((int) CommontUtils.dip2px(10f), (int) CommontUtils.dip2px(10f), 0, (int) CommontUtils.dip2px(10f));
            codeBtn.setLayoutParams(rlp);
        }
        return codeBtn;
    }

    /**
     * Bound to the main looper, so pool threads can post to it, and the cases below run on the UI
     * thread, where toasts and dialogs are shown.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0: plain text toast, e.g. the connect-first hint.
                case 0:
                    ToastUtils.showToast((String) msg.obj);
                    break;
                case 1:
                    // Message 1: the printer status code from printExp, shown as a number.
                    ToastUtils.showToast(String.valueOf(msg.arg1));
                    break;
                case 3:
                    // Message 3: modal failure dialog whose OK button only closes it.
                    String message = (String) msg.obj;
                    AlertDialog alertDialog = new AlertDialog.Builder(BlueToothSettingActivity.this).setTitle(getString(R.string.tip)).setMessage(message).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create();
                    alertDialog.show();
                    break;
                case 4:
                    try {
                        Log.i("TAG", "http-->>测试0x04");
                        // Message 4: the label and its downloaded bitmap from printExp's image
                        // thread, packed as a two-element array in that order.
                        Object[] labelAndBitmap = (Object[]) msg.obj;
                        LableObj lableObject = (LableObj) labelAndBitmap[0];
                        Bitmap bitmap = (Bitmap) labelAndBitmap[1];
                        if (bitmap != null) {
                            Log.i("TAG", "http-->>bitmap");
                        }
                        // The printer may have been disconnected while the image downloaded.
                        if (printer.getPortManager() == null) {
                            tipsToast(getString(R.string.conn_first));
                            break;
                        }
                        // Only ".png" selects mode 0; ".jpg" and ".jpeg" both fall to mode 1.
                        if (lableObject.getImgurl().endsWith(".png")) {
                            // Prints with print_count, the count saved when the copy dialog was
                            // confirmed; the last argument selects mode 0 for PNG and 1 otherwise.
                            printer.getPortManager().writeDataImmediately(PrintContent.getLabelBitmap(BlueToothSettingActivity.this, lableObject, print_count, bitmap, 0));
                        } else {
                            printer.getPortManager().writeDataImmediately(PrintContent.getLabelBitmap(BlueToothSettingActivity.this, lableObject, print_count, bitmap, 1));
                        }
                    } catch (IOException e) {
                        // A write failure is reported with the same failure dialog, posted back to
                        // this handler as message 3.
                        e.printStackTrace();
                        tipsDialog(getString(R.string.print_fail) + e.getMessage());
                    }
                    break;
            }
        }
    };
}
