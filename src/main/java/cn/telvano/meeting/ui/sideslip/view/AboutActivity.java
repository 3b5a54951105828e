/*
 * About screen: shows the installed version name and a two-item list whose taps open a web page or
 * start an update check through AboutPresenter. The activity acts as the presenter's IAboutView.
 * It supplies the tid and apptoken taken from its launching intent and receives a toast, a
 * token-error dialog or an update dialog. Resource strings used by the dialogs are read once in
 * onInited, before any check can start. onInited reads the view built by onCreateFrameLayoutView,
 * so the base class must call that first.
 */
package cn.telvano.meeting.ui.sideslip.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.version.VersionResult;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.ui.sideslip.presenter.AboutPresenter;
import cn.telvano.meeting.ui.sideslip.recycleview.RecyclerItemClickListener;
import cn.telvano.meeting.ui.sideslip.recycleview.RvAdapter;
import cn.telvano.meeting.ui.signup.view.SignUpWebActivity;
import cn.telvano.meeting.utils.BrowserUtil;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseCreateActivity implements IAboutView {

    private String tid;
    private String apptoken;
    private RecyclerView rv_list;
    private TextView tv_version_name;
    private AboutPresenter aboutPresenter;
    private String cancel;
    private String confirm;
    private String find_new_version;
    private String login_again;
    private View view;

    @Override
    public void getLastData() {
        Intent intent = getIntent();
        // Missing extras leave tid and apptoken null, and those values go unchanged into the
        // version request.
        tid = intent.getStringExtra("tid");
        apptoken = intent.getStringExtra("apptoken");
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.about);
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_about, null);
        return view;
    }

    @Override
    public void onInited() {
        initString();
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        tv_version_name = (TextView) view.findViewById(R.id.tv_version_name);
        tv_version_name.setText(CommontUtils.getLocalVersionName(this));//得到当前版本号

        // Created before the touch listener is attached, so a tap on the second item always finds
        // a presenter.
        aboutPresenter = new AboutPresenter(this);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        RvAdapter rvAdapter = new RvAdapter(this, initData());
        rv_list.setAdapter(rvAdapter);
        // Taps are detected by a touch listener on the RecyclerView rather than by the adapter.
        rv_list.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow the order of initData.
                switch (position) {
                case 0:// 官方网站
                    Intent intent = new Intent(AboutActivity.this,SignUpWebActivity.class);
                    // The address travels as the url extra to SignUpWebActivity inside the app
                    // rather than to an external browser.
                    intent.putExtra("url", "https://official-site.example");
                    startActivity(intent);
                    break;
                case 1:// 检测更新
                    
                    // Nothing is shown here; the outcome arrives later through the presenter's
                    // handler, which calls back into this activity.
                    aboutPresenter.queryVersion(AboutActivity.this);
                    break;

                default:
                    break;
                }
            }

            @Override
            public void onLongClick(View view, int posotion) {

            }
        }));
    }

    /**
     * 初始化字符串
     */
    private void initString() {
        Resources resource = getResources();

        find_new_version = resource.getString(R.string.find_new_version);
        login_again = resource.getString(R.string.login_again);
        confirm = resource.getString(R.string.confirm);
        cancel = resource.getString(R.string.cancel);
    }

    /**
     * 初始化数据
     */
    private List<String> initData() {
        List<String> list = new ArrayList<String>();
        list.add("官方网站");
        list.add("检查更新");

        return list;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getApptoken() {
        return apptoken;
    }

    @Override
    public void showToast(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void showDialogByErrorApptoken() {
        // The dialog is shown before setContentView because AlertDialog installs its own layout on
        // first show, which would replace content set earlier. Views are then found through the
        // window.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.layout_dialog_tip);
        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView tv_text_tip = (TextView) window.findViewById(R.id.tv_text_tip);
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        
        tv_text_tip.setText(login_again);
        tv_config.setText("确定");
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out first, and the dialog is dismissed before finish so its
                // window is not left attached to a finishing activity.
                sendBroadcast(new Intent("action_main_finish"));
                alertDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void updateVersion(VersionResult versionResult) {
        String updatemsg = versionResult.getUpdatemsg();
        if(TextUtils.isEmpty(updatemsg)){
        }
        String updateurl = versionResult.getUpdateurl();
        if (!TextUtils.isEmpty(updateurl)) {
            setVersionDialog(versionResult);
        }
    }

    /**
     * 设置版本更新弹窗
     * 
     * @param versionResult
     */
    public void setVersionDialog(final VersionResult versionResult) {
        String version = versionResult.getVersion();
        String msg = versionResult.getUpdatemsg();
        final String updateurl = versionResult.getUpdateurl();
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_version);
        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView tv_new_version = (TextView) window.findViewById(R.id.tv_new_version);
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btn_canle = (Button) window.findViewById(R.id.btn_canle);

        // The title is the find_new_version text followed directly by the version, e.g. prefix +
        // "2.1" with no separator added.
        tv_new_version.setText(find_new_version + version);
        tv_msg.setText(msg);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateurl.startsWith("http://") || updateurl.startsWith("https://")) {
                    BrowserUtil.jumpBrowser(AboutActivity.this, updateurl);
                } else if (updateurl.startsWith("market://")) {
                    Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    // The store is started only if some installed activity can handle the intent,
                    // which avoids ActivityNotFoundException on devices without a store app.
                    List marketApps = getPackageManager().queryIntentActivities(marketIntent, PackageManager.GET_INTENT_FILTERS);
                    if ((marketApps != null) && (marketApps.size() > 0)) {
                        startActivity(marketIntent);
                    }
                }
            }
        });
        btn_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }
}
