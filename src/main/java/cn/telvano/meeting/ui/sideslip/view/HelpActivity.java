/*
 * Builds a help page from string-resource labels mixed with fixed Chinese sentences, one block per
 * role, and shows the blocks in TextViews of an inflated layout. getLastData loads every label
 * field and colorBlack. onCreateFrameLayoutView inflates the layout into view. onInited then finds
 * the TextViews and runs the four set* methods. Each method concatenates labels into a paragraph,
 * finds each label again with indexOf, and colours that range with a ForegroundColorSpan before
 * calling setText. So the label fields must be loaded and view inflated before onInited runs, or
 * the first dereference throws a NullPointerException.
 */
package cn.telvano.meeting.ui.sideslip.view;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.ui.base.BaseCreateActivity;

/**
 * Supplies the BaseCreateActivity hooks: getLastData loads data, setTitle gives the title,
 * onCreateFrameLayoutView gives the content view and onInited fills it; all state lives in fields
 * that these hooks share.
 */
public class HelpActivity extends BaseCreateActivity {

    /**
     * Root of activity_help, set only by onCreateFrameLayoutView; setViews searches inside it, so
     * it must be non-null by then.
     */
    private View view;

    /**
     * Returned by setTitle, so the title stays null until initString has run.
     */
    private String help;
    private String screen;
    private String signin_member;
    private String gift_member;
    private String pay_member;
    private String how_set_screen;
    private String show_client;
    private String associated_with_this_screen_qrcode;
    private String screen_and_scan;
    /**
     * Leading label of every tip paragraph; each tip string starts with it, so its span always
     * starts at offset 0.
     */
    private String enter_display_mode;
    private String tip;
    private String signin_set;
    private String how_signin;
    private String sweep_code_check_in;
    private String recount_the_number;
    /**
     * Searched with indexOf inside the three tip paragraphs, where the first match wins; if this
     * text also occurs earlier in a paragraph, for example inside tip, the highlight lands on that
     * earlier copy.
     */
    private String goback;
    /**
     * Read by the sign-in, gift and cashier sections through local aliases, so all three tips name
     * the same toggle label.
     */
    private String result_auto_goback;
    private String signin;
    /**
     * Like goback, located by first match; a short label is the likeliest to hit an earlier
     * occurrence inside another label.
     */
    private String set;
    private String how_relevance_screen;
    private String how_set_hand_movement_by_signin;
    private String screen_and_neet_comfirm_signature;
    private String hot_gift;
    private String how_set_hand_movement_by_gift;
    private String sweep_code_registration;
    private String number_registration;
    private String get_gift;
    private String how_pay;
    private String payment_registration;

    private String text;

    /**
     * Assigned once in setViews and written once by the matching set* method; each view holds one
     * paragraph or heading.
     */
    private TextView tv_title_screen;
    private TextView tv_subhead_screen;
    private TextView tv_tip_screen;
    private TextView tv_title_signin;
    private TextView tv_subhead_signin_1;
    private TextView tv_tip_signin_1;
    private TextView tv_subhead_signin_2;
    private TextView tv_tip_signin_2;
    private TextView tv_subhead_signin_3;
    private TextView tv_title_gift;
    private TextView tv_subhead_gift_1;
    private TextView tv_tip_gift_1;
    private TextView tv_subhead_gift_2;
    private TextView tv_tip_gift_2;
    private TextView tv_subhead_gift_3;
    private TextView tv_title_pay;
    private TextView tv_subhead_pay;
    private TextView tv_tip_pay;

    /**
     * Colour int read in getLastData and shared by every ForegroundColorSpan; it must be loaded
     * before onInited, or every span would use 0.
     */
    private int colorBlack;

    /**
     * Loads every label from resources. All set* methods read these fields, so this must run
     * before onInited.
     */
    private void initString(){
        // One Resources lookup serves all reads below; each getString throws
        // Resources.NotFoundException if its id has no value.
        Resources res = getResources();
        help = res.getString(R.string.help);
        screen = res.getString(R.string.screen);
        signin_member = res.getString(R.string.signin_member);
        gift_member = res.getString(R.string.gift_member);
        pay_member = res.getString(R.string.pay_member);
        how_set_screen = res.getString(R.string.how_set_screen);
        show_client = res.getString(R.string.show_client);
        associated_with_this_screen_qrcode = res.getString(R.string.associated_with_this_screen_qrcode);
        screen_and_scan = res.getString(R.string.screen_and_scan);
        enter_display_mode = res.getString(R.string.enter_display_mode);
        tip = res.getString(R.string.tip);
        signin_set = res.getString(R.string.signin_set);
        how_signin = res.getString(R.string.how_signin);
        sweep_code_check_in = res.getString(R.string.sweep_code_check_in);
        recount_the_number = res.getString(R.string.recount_the_number);
        goback = res.getString(R.string.goback);
        result_auto_goback = res.getString(R.string.result_auto_goback);
        signin = res.getString(R.string.signin);
        set = res.getString(R.string.set);
        how_relevance_screen = res.getString(R.string.how_relevance_screen);
        how_set_hand_movement_by_signin = res.getString(R.string.how_set_hand_movement_by_signin);
        screen_and_neet_comfirm_signature = res.getString(R.string.screen_and_neet_comfirm_signature);
        hot_gift = res.getString(R.string.hot_gift);
        how_set_hand_movement_by_gift = res.getString(R.string.how_set_hand_movement_by_gift);
        sweep_code_registration = res.getString(R.string.sweep_code_registration);
        number_registration = res.getString(R.string.number_registration);
        get_gift = res.getString(R.string.get_gift);
        how_pay = res.getString(R.string.how_pay);
        payment_registration = res.getString(R.string.payment_registration);
        // Full help text held as one string.
        text = "欢迎屏\n\n" +
                "如何设置欢迎屏\n" +
                "\t1. 在平板电脑安装签到助手APP（只支持Android）；\n" +
                "\t2. 用任一服务帐号登录，注意要勾选登录为欢迎屏；\n" +
                "\t3. 点击本屏二维码，签到员或礼品发放员用助手软件的关联欢迎屏--->扫码关联，扫一扫" +
                "此二维码，可关联此屏，关联的客户端的签到信息将显示此屏上；\n" +
                "\t4. 关联完成后，点击进入显示模式。\n\n" +
                "小提示：\n" +
                "\t1.登录欢迎屏无需单独帐号，只需用任一签到员或礼品发放员帐号登录即可。\n" +
                "\t2. 只有签到员关联欢迎屏后，其签到信息才能显示到此欢迎屏上。\n" +
                "\t3. 欢迎屏支持竖屏和横屏两种模式，请在星桥会议后台的签到设置设定对应的欢迎屏背景图。\n\n\n" +
                "签到接待员\n\n" +
                "如何给参会人签到？\n" +
                "可选两种签到方式：\n" +
                "扫码验票：扫描事先发给参会人的二维码门票签到；\n" +
                "号码验票：输入参会人报名手机号码后4位。\n\n" +
                "小提示：\n" +
                "1. 验票后显示参会人信息，按“返回”按钮继续验票；若想自动返回验票页面，在“设置”打开“签到结果页面自动返回”开关。\n" +
                "2. 后4位号码若有重复，则列示后4位相同的全部手机号码和姓名，签到员可进一步选择。\n\n\n" +
                "如何关联欢迎屏？\n" +
                "点击关联欢迎屏--->扫码关联，扫描你准备关联的欢迎屏的本屏二维码。\n\n" +
                "小提示：\n" +
                "\t1. 可以放置多个欢迎屏，签到员可关联就近的欢迎屏，一个欢迎屏可被多个签到员关联。\n\n\n" +
                "如何设置参会人签到时需手写签名？\n" +
                "点击关联欢迎屏--->需要来宾签名，点击开关。\n\n\n" +
                "礼品发放员\n\n" +
                "如何进行发放礼品登记？\n" +
                "可选两种登记方式：\n" +
                "扫码登记：扫描事先发给参会人的二维码门票登记；\n" +
                "号码登记：输入参会人报名手机号码后4位登记。\n\n" +
                "小提示：\n" +
                "1. 验票后显示参会人信息，按“返回”按钮继续验票；若想自动返回验票页面，点“设置”打开“领礼品结果页面自动返回”开关。\n" +
                "2. 后4位号码若有重复，则列示后4位相同的全部手机号码和姓名，礼品发放员可进一步选择。\n\n\n" +
                "如何关联欢迎屏？\n" +
                "点击关联欢迎屏--->扫码关联，扫描你准备关联的欢迎屏的本屏二维码。\n\n" +
                "小提示：\n" +
                "1. 可以放置多个欢迎屏，礼品发放员可关联就近的欢迎屏，一个欢迎屏可被多个礼品发放员关联。\n\n\n" +
                "如何设置参会人签到时需手写签名？\n" +
                "点击关联欢迎屏--->需要来宾签名，点击开关。\n\n\n" +
                "现场收银员\n\n" +
                "签到现场收费时，如何快速收银登记？\n" +
                "\t可选两种登记方式：\n" +
                "\t\t扫码登记：扫描事先发给参会人的二维码门票登记；\n" +
                "\t\t号码登记：输入参会人报名手机号码后4位登记。\n" +
                "\t\t扫码或输入号码后填写收款信息。\n\n" +
                "小提示：\n" +
                "\t1. 验票后显示参会人信息，按“返回”按钮继续验票；若想自动返回验票页面，点“设置”打开“收款登记结果页面自动返回”开关。\n" +
                "\t2. 后4位号码若有重复，则列示后4位相同的全部手机号码和姓名，收银员可进一步选择。\n" +
                "\t3. 收银员不能关联欢迎屏。\n\n";
    }

    /**
     * Loads labels first, then the colour, so every field the set* methods and setTitle read is
     * filled from this one hook.
     */
    @Override
    public void getLastData() {
        initString();
        // Resources.getColor(int) resolves the colour without a theme; the value is kept as a
        // plain int for building spans later.
        colorBlack = getResources().getColor(R.color.colorBlack);
    }

    /**
     * Returns the help label loaded by initString; before getLastData runs this returns null.
     */
    @Override
    public String setTitle() {
        return help;
    }

    /**
     * Inflates with a null root, so the view comes back unattached and the XML root's layout_
     * attributes are not turned into parent layout params here; the base class is left to attach
     * it.
     */
    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_help, null);
        return view;
    }

    /**
     * setViews must come first because every set* method writes into the TextViews it assigns; the
     * four sections are independent of one another and could run in any order after it.
     */
    @Override
    public void onInited() {
        setViews();
        setScreen();
        setSigninMember();
        setGiftMember();
        setPay();
    }

    /**
     * Caches the TextViews of activity_help.
     */
    private void setViews(){
        // findViewById returns null when an id is absent from activity_help, which would surface
        // only later as a NullPointerException in the matching setText call.
        tv_title_screen = view.findViewById(R.id.tv_title_screen);
        tv_subhead_screen = view.findViewById(R.id.tv_subhead_screen);
        tv_tip_screen = view.findViewById(R.id.tv_tip_screen);
        tv_title_signin = view.findViewById(R.id.tv_title_signin);
        tv_subhead_signin_1 = view.findViewById(R.id.tv_subhead_signin_1);
        tv_tip_signin_1 = view.findViewById(R.id.tv_tip_signin_1);
        tv_subhead_signin_2 = view.findViewById(R.id.tv_subhead_signin_2);
        tv_tip_signin_2 = view.findViewById(R.id.tv_tip_signin_2);
        tv_subhead_signin_3 = view.findViewById(R.id.tv_subhead_signin_3);
        tv_title_gift = view.findViewById(R.id.tv_title_gift);
        tv_subhead_gift_1 = view.findViewById(R.id.tv_subhead_gift_1);
        tv_tip_gift_1 = view.findViewById(R.id.tv_tip_gift_1);
        tv_subhead_gift_2 = view.findViewById(R.id.tv_subhead_gift_2);
        tv_tip_gift_2 = view.findViewById(R.id.tv_tip_gift_2);
        tv_subhead_gift_3 = view.findViewById(R.id.tv_subhead_gift_3);
        tv_title_pay = view.findViewById(R.id.tv_title_pay);
        tv_subhead_pay = view.findViewById(R.id.tv_subhead_pay);
        tv_tip_pay = view.findViewById(R.id.tv_tip_pay);
    }

    /**
     * Fills the welcome-screen heading, its numbered steps and its tips; this is the only section
     * whose title gets a leading newline.
     */
    private void setScreen(){
        // The leading "\n" pushes the first heading down one blank line; the other section titles
        // are set without it.
        tv_title_screen.setText("\n" + screen);
        // Paragraph starts with how_set_screen and embeds four more labels in the fixed step text;
        // each embedded label is highlighted below by searching for its own text.
        String subhead_screen = how_set_screen +
                "\n\t1. 在平板电脑安装签到助手APP（只支持Android）。\n" +
                "\t2. 用任一服务帐号登录，注意要勾选" + show_client + "。\n" +
                "\t3. 点击" + associated_with_this_screen_qrcode + "，签到员或礼品发放员用助手软件的" + screen_and_scan + "，扫一扫" +
                "此二维码，可关联此屏，关联的客户端的签到信息将显示此屏上。\n" +
                "\t4. 关联完成后，点击" + enter_display_mode + "。\n";
        // Built from the same String that is searched below, so the offsets found by indexOf line
        // up with the builder's characters.
        SpannableStringBuilder style_screen = new SpannableStringBuilder(subhead_screen);
        // Because the paragraph begins with how_set_screen, the start is 0; a heading of 6
        // characters gives the range [0, 6).
        int fstart_how_set_screen = subhead_screen.indexOf(how_set_screen);
        int fend_how_set_screen = fstart_how_set_screen + how_set_screen.length();
        // indexOf returns the first match, so if show_client's text also appeared inside
        // how_set_screen, the highlight would fall on that earlier copy; a missing label gives -1
        // and setSpan would reject the negative start.
        int fstart_show_client = subhead_screen.indexOf(show_client);
        int fend_show_client = fstart_show_client + show_client.length();
        int fstart_associated_with_This_screen_qrcode = subhead_screen.indexOf(associated_with_this_screen_qrcode);
        int fend_associated_with_This_screen_qrcode = fstart_associated_with_This_screen_qrcode + associated_with_this_screen_qrcode.length();
        int fstart_screen_and_scan = subhead_screen.indexOf(screen_and_scan);
        int fend_screen_and_scan = fstart_screen_and_scan + screen_and_scan.length();
        int fstart_enter_display_mode = subhead_screen.indexOf(enter_display_mode);
        int fend_enter_display_mode = fstart_enter_display_mode + enter_display_mode.length();
        // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the end of the range is coloured
        // too, and text inserted at the start is not; since the builder is never edited after
        // setText, this choice has no visible effect here.
        style_screen.setSpan(new ForegroundColorSpan(colorBlack), fstart_how_set_screen, fend_how_set_screen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_screen.setSpan(new ForegroundColorSpan(colorBlack), fstart_show_client, fend_show_client, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_screen.setSpan(new ForegroundColorSpan(colorBlack), fstart_associated_with_This_screen_qrcode, fend_associated_with_This_screen_qrcode, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_screen.setSpan(new ForegroundColorSpan(colorBlack), fstart_screen_and_scan, fend_screen_and_scan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_screen.setSpan(new ForegroundColorSpan(colorBlack), fstart_enter_display_mode, fend_enter_display_mode, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Passing the Spannable keeps the spans; a plain String here would drop all the colouring.
        tv_subhead_screen.setText(style_screen);
        // Tip paragraph has the tip label first, then three fixed lines, with signin_set embedded
        // in the third.
        String tip_screen = tip +
                "\n\t1. 登录欢迎屏无需单独帐号，只需用任一签到员或礼品发放员帐号登录即可。\n" +
                "\t2. 只有签到员关联欢迎屏后，其签到信息才能显示到此欢迎屏上。\n" +
                "\t3. 欢迎屏支持竖屏和横屏两种模式，请在星桥会议后台的" + signin_set + "设定对应的欢迎屏背景图。\n\n";
        SpannableStringBuilder style_tip_screen = new SpannableStringBuilder(tip_screen);
        // tip begins the string, so fstart_tip is 0; a tip label of 3 characters is coloured over
        // [0, 3).
        int fstart_tip = tip_screen.indexOf(tip);
        int fend_tip = fstart_tip + tip.length();
        // signin_set sits in the last line, after tip and two fixed lines; the first-match rule
        // applies if its text also occurs in that earlier text.
        int fstart_signin_set = tip_screen.indexOf(signin_set);
        int fend_signin_set = fstart_signin_set + signin_set.length();
        style_tip_screen.setSpan(new ForegroundColorSpan(colorBlack), fstart_tip, fend_tip, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_screen.setSpan(new ForegroundColorSpan(colorBlack), fstart_signin_set, fend_signin_set, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_tip_screen.setText(style_tip_screen);
    }

    /**
     * Fills the sign-in block: two ways to check in, a tip about going back, how to link to a
     * welcome screen, and the signature setting; each paragraph goes into its own TextView.
     */
    private void setSigninMember(){
        // Unlike setScreen, the title is set with no leading newline.
        tv_title_signin.setText(signin_member);
        // Opens with the how_signin heading, then lists the two methods, each label followed by
        // fixed explanatory text.
        String subhead_signin_1 = how_signin +
                "\n\t可选两种签到方式：\n" +
                "\t\t" + sweep_code_check_in + "：扫描事先发给参会人的二维码门票签到；\n" +
                "\t\t" + recount_the_number + "：输入参会人报名手机号码后4位。\n";
        SpannableStringBuilder style_signin_1 = new SpannableStringBuilder(subhead_signin_1);
        int fstart_how_signin = subhead_signin_1.indexOf(how_signin);
        int fend_how_signin = fstart_how_signin + how_signin.length();
        int fstart_sweep_code_check_in = subhead_signin_1.indexOf(sweep_code_check_in);
        int fend_sweep_code_check_in = fstart_sweep_code_check_in + sweep_code_check_in.length();
        int fstart_recount_the_number = subhead_signin_1.indexOf(recount_the_number);
        int fend_recount_the_number = fstart_recount_the_number + recount_the_number.length();
        style_signin_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_how_signin, fend_how_signin, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_signin_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_sweep_code_check_in, fend_sweep_code_check_in, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_signin_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_recount_the_number, fend_recount_the_number, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_subhead_signin_1.setText(style_signin_1);
        // Plain alias of the shared field; it adds no new text, so the sign-in toggle name equals
        // the gift and cashier ones.
        String signin_result_auto_goback = result_auto_goback;
        // Embeds three labels in quotes; they are located again below in the order goback, set,
        // result label, each by first match from offset 0.
        String tip_signin_1 = tip +
                "\n\t1. 验票后显示参会人信息，按“" + goback + "”按钮继续验票；若想自动返回验票页面，在“" + set + "”打开“" + signin_result_auto_goback + "”开关。\n" +
                "\t2. 后4位号码若有重复，则列示后4位相同的全部手机号码和姓名，签到员可进一步选择。\n\n";
        SpannableStringBuilder style_tip_signin_1 = new SpannableStringBuilder(tip_signin_1);
        // tip starts the string, so this start is 0, as in the welcome-screen tip.
        int fstart_tip_signin_1 = tip_signin_1.indexOf(tip);
        int fend_tip_signin_1 = fstart_tip_signin_1 + tip.length();
        int fstart_signin_goback = tip_signin_1.indexOf(goback);
        int fend_signin_goback = fstart_signin_goback + goback.length();
        // Searched from the start of the whole tip; if set's text also occurs in tip or goback,
        // the span marks that earlier occurrence instead of the quoted setting name.
        int fstart_signin_set = tip_signin_1.indexOf(set);
        int fend_signin_set = fstart_signin_set + set.length();
        // The result label sits after the set label; a missing match would give -1 and setSpan
        // would throw.
        int fstart_signin_result_auto_goback = tip_signin_1.indexOf(signin_result_auto_goback);
        int fend_signin_result_auto_goback = fstart_signin_result_auto_goback + signin_result_auto_goback.length();
        style_tip_signin_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_tip_signin_1, fend_tip_signin_1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_signin_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_signin_goback, fend_signin_goback, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_signin_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_signin_set, fend_signin_set, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_signin_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_signin_result_auto_goback, fend_signin_result_auto_goback, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_tip_signin_1.setText(style_tip_signin_1);
        // Reuses screen_and_scan and associated_with_this_screen_qrcode from the welcome-screen
        // section.
        String subhead_signin_2 = how_relevance_screen +
                "\n\t点击" + screen_and_scan + "，扫描你准备关联的欢迎屏的" + associated_with_this_screen_qrcode + "。\n";
        SpannableStringBuilder style_subhead_signin_2 = new SpannableStringBuilder(subhead_signin_2);
        int fstart_how_relevance_screen = subhead_signin_2.indexOf(how_relevance_screen);
        int fend_how_relevance_screen = fstart_how_relevance_screen + how_relevance_screen.length();
        // how_relevance_screen comes first in this string, so screen_and_scan is found after it
        // unless its text also lies inside that heading.
        int fstart_screen_and_scan = subhead_signin_2.indexOf(screen_and_scan);
        int fend_screen_and_scan = fstart_screen_and_scan + screen_and_scan.length();
        int fstart_associated_with_this_screen_qrcode = subhead_signin_2.indexOf(associated_with_this_screen_qrcode);
        int fend_associated_with_this_screen_qrcode = fstart_associated_with_this_screen_qrcode + associated_with_this_screen_qrcode.length();
        style_subhead_signin_2.setSpan(new ForegroundColorSpan(colorBlack), fstart_how_relevance_screen, fend_how_relevance_screen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_subhead_signin_2.setSpan(new ForegroundColorSpan(colorBlack), fstart_screen_and_scan, fend_screen_and_scan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_subhead_signin_2.setSpan(new ForegroundColorSpan(colorBlack), fstart_associated_with_this_screen_qrcode, fend_associated_with_this_screen_qrcode, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_subhead_signin_2.setText(style_subhead_signin_2);
        // Single-line tip; only the leading tip label is coloured, with its range starting at 0.
        String tip_signin_2 = tip +
                "\n\t1. 可以放置多个欢迎屏，签到员可关联就近的欢迎屏，一个欢迎屏可被多个签到员关联。\n\n";
        SpannableStringBuilder style_tip_signin_2 = new SpannableStringBuilder(tip_signin_2);
        int fstart_tip_signin_2 = tip_signin_2.indexOf(tip);
        int fend_tip_signin_2 = fstart_tip_signin_2 + tip.length();
        style_tip_signin_2.setSpan(new ForegroundColorSpan(colorBlack), fstart_tip_signin_2, fend_tip_signin_2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_tip_signin_2.setText(style_tip_signin_2);
        // Only the heading is concatenated here; the step line is fixed text.
        String subhead_signin_3 = how_set_hand_movement_by_signin + "\n" +
                "\t点击关联欢迎屏--->需要来宾签名，点击开关。\n\n";
        SpannableStringBuilder style_subhead_signin_3 = new SpannableStringBuilder(subhead_signin_3);
        int fstart_how_set_hand_movement_by_signin = subhead_signin_3.indexOf(how_set_hand_movement_by_signin);
        int fend_how_set_hand_movement_by_signin = fstart_how_set_hand_movement_by_signin + how_set_hand_movement_by_signin.length();
        int fstart_screen_and_neet_comfirm_signature = subhead_signin_3.indexOf(screen_and_neet_comfirm_signature);
        int fend_screen_and_neet_comfirm_signature = fstart_screen_and_neet_comfirm_signature + screen_and_neet_comfirm_signature.length();
        style_subhead_signin_3.setSpan(new ForegroundColorSpan(colorBlack), fstart_how_set_hand_movement_by_signin, fend_how_set_hand_movement_by_signin, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_subhead_signin_3.setSpan(new ForegroundColorSpan(colorBlack), fstart_screen_and_neet_comfirm_signature, fend_screen_and_neet_comfirm_signature, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_subhead_signin_3.setText(style_subhead_signin_3);
    }

    /**
     * Same layout as setSigninMember with the gift labels: methods paragraph, tip, welcome-screen
     * linking, tip, then the signature paragraph.
     */
    private void setGiftMember(){
        tv_title_gift.setText(gift_member);
        // hot_gift heads the paragraph at offset 0, followed by the two registration labels that
        // the cashier section reuses.
        String subhead_gift_1 = hot_gift + "\n\t可选两种登记方式：\n" +
                "\t\t" + sweep_code_registration +"：扫描事先发给参会人的二维码门票登记。\n" +
                "\t\t" + number_registration + "：输入参会人报名手机号码后4位登记。\n";
        SpannableStringBuilder style_gift_1 = new SpannableStringBuilder(subhead_gift_1);
        int fstart_how_hot_gift = subhead_gift_1.indexOf(hot_gift);
        int fend_how_hot_gift = fstart_how_hot_gift + hot_gift.length();
        int fstart_sweep_code_registration = subhead_gift_1.indexOf(sweep_code_registration);
        int fend_sweep_code_registration = fstart_sweep_code_registration + sweep_code_registration.length();
        int fstart_number_registration = subhead_gift_1.indexOf(number_registration);
        int fend_number_registration = fstart_number_registration + number_registration.length();
        style_gift_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_how_hot_gift, fend_how_hot_gift, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_gift_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_sweep_code_registration, fend_sweep_code_registration, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_gift_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_number_registration, fend_number_registration, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_subhead_gift_1.setText(style_gift_1);
        // Alias of the shared result_auto_goback, so the toggle name shown here matches the
        // sign-in and cashier tips.
        String get_gift_result_auto_goback = result_auto_goback;
        // Same shape as the sign-in tip; the labels are searched again in this new string, so the
        // offsets are local to tip_gift_1.
        String tip_gift_1 = tip + "\n" +
                "\t1. 验票后显示参会人信息，按“" + goback + "”按钮继续验票；若想自动返回验票页面，点“" + set + "”打开“" + get_gift_result_auto_goback + "”开关。\n" +
                "\t2. 后4位号码若有重复，则列示后4位相同的全部手机号码和姓名，礼品发放员可进一步选择。\n\n";
        SpannableStringBuilder style_tip_gift_1 = new SpannableStringBuilder(tip_gift_1);
        int fstart_tip = tip_gift_1.indexOf(tip);
        int fend_tip = fstart_tip + tip.length();
        int fstart_goback = tip_gift_1.indexOf(goback);
        int fend_goback = fstart_goback + goback.length();
        int fstart_set = tip_gift_1.indexOf(set);
        int fend_set = fstart_set + set.length();
        int fstart_get_gift_result_auto_goback = tip_gift_1.indexOf(get_gift_result_auto_goback);
        int fend_get_gift_result_auto_goback = fstart_get_gift_result_auto_goback + get_gift_result_auto_goback.length();
        style_tip_gift_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_tip, fend_tip, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_gift_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_goback, fend_goback, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_gift_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_set, fend_set, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_gift_1.setSpan(new ForegroundColorSpan(colorBlack), fstart_get_gift_result_auto_goback, fend_get_gift_result_auto_goback, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_tip_gift_1.setText(style_tip_gift_1);
        // Unlike the sign-in version, the step line here has no tab indent after the newline.
        String subhead_gift_2 = how_relevance_screen + "\n" +
                "点击" + screen_and_scan + "，扫描你准备关联的欢迎屏的" + associated_with_this_screen_qrcode + "。\n";
        SpannableStringBuilder style_subhead_gift_2 = new SpannableStringBuilder(subhead_gift_2);
        int fstart_how_relevance_screen = subhead_gift_2.indexOf(how_relevance_screen);
        int fend_how_relevance_screen = fstart_how_relevance_screen + how_relevance_screen.length();
        int fstart_screen_and_scan = subhead_gift_2.indexOf(screen_and_scan);
        int fend_screen_and_scan = fstart_screen_and_scan + screen_and_scan.length();
        int fstart_associated_with_this_screen_qrcode = subhead_gift_2.indexOf(associated_with_this_screen_qrcode);
        int fend_associated_with_this_screen_qrcode = fstart_associated_with_this_screen_qrcode + associated_with_this_screen_qrcode.length();
        style_subhead_gift_2.setSpan(new ForegroundColorSpan(colorBlack), fstart_how_relevance_screen, fend_how_relevance_screen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_subhead_gift_2.setSpan(new ForegroundColorSpan(colorBlack), fstart_screen_and_scan, fend_screen_and_scan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_subhead_gift_2.setSpan(new ForegroundColorSpan(colorBlack), fstart_associated_with_this_screen_qrcode, fend_associated_with_this_screen_qrcode, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_subhead_gift_2.setText(style_subhead_gift_2);
        // Only the tip label is coloured, at [0, tip.length()).
        String tip_gift_2 = tip +
                "\n\t1. 可以放置多个欢迎屏，礼品发放员可关联就近的欢迎屏，一个欢迎屏可被多个礼品发放员关联。\n\n";
        SpannableStringBuilder style_tip_gift_2 = new SpannableStringBuilder(tip_gift_2);
        int fstart_tip_gift_2 = tip_gift_2.indexOf(tip);
        int fend_tip_gift_2 = fstart_tip_gift_2 + tip.length();
        style_tip_gift_2.setSpan(new ForegroundColorSpan(colorBlack), fstart_tip_gift_2, fend_tip_gift_2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_tip_gift_2.setText(style_tip_gift_2);
        // Gift signature block.
        String subhead_gift_3 = how_set_hand_movement_by_gift + "\n" +
                "\t点击关联欢迎屏--->需要来宾签名，点击开关。\n\n";
        // Built from the heading plus the fixed step line, the same way as the sign-in signature
        // paragraph.
        SpannableStringBuilder style_subhead_gift_3 = new SpannableStringBuilder(subhead_gift_3);
        int fstart_how_set_hand_movement_by_gift = subhead_gift_3.indexOf(how_set_hand_movement_by_gift);
        int fend_how_set_hand_movement_by_gift = fstart_how_set_hand_movement_by_gift + how_set_hand_movement_by_gift.length();
        int fstart_screen_and_neet_comfirm_signature = subhead_gift_3.indexOf(screen_and_neet_comfirm_signature);
        int fend_screen_and_neet_comfirm_signature = fstart_screen_and_neet_comfirm_signature + screen_and_neet_comfirm_signature.length();
        style_subhead_gift_3.setSpan(new ForegroundColorSpan(colorBlack), fstart_how_set_hand_movement_by_gift, fend_how_set_hand_movement_by_gift, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_subhead_gift_3.setSpan(new ForegroundColorSpan(colorBlack), fstart_screen_and_neet_comfirm_signature, fend_screen_and_neet_comfirm_signature, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_subhead_gift_3.setText(style_subhead_gift_3);
    }

    /**
     * Cashier section. It reuses sweep_code_registration and number_registration for its two
     * methods, the names of the cashier's tiles.
     */
    private void setPay(){
        // Title set without a leading newline, matching the sign-in and gift sections.
        tv_title_pay.setText(pay_member);
        // Four-line paragraph: the how_pay heading, the two reused registration labels with their
        // fixed text, then a fixed closing line.
        String subhead_pay = how_pay + "\n\t可选两种登记方式：\n" +
                "\t\t" + sweep_code_registration + "：扫描事先发给参会人的二维码门票登记；\n" +
                "\t\t" + number_registration + "：输入参会人报名手机号码后4位登记。\n" +
                "\t扫码或输入号码后填写收款信息。\n";
        // Offsets are taken from the plain String before the builder exists; this order is fine
        // because the builder is created from the same characters, so every index still matches.
        int fstart_how_pay = subhead_pay.indexOf(how_pay);
        int fend_how_pay = fstart_how_pay + how_pay.length();
        int fstart_sweep_code_registration = subhead_pay.indexOf(sweep_code_registration);
        int fend_sweep_code_registration = fstart_sweep_code_registration + sweep_code_registration.length();
        int fstart_number_registration = subhead_pay.indexOf(number_registration);
        int fend_number_registration = fstart_number_registration + number_registration.length();
        // The builder copies subhead_pay unchanged, so the ranges computed above stay valid for
        // it.
        SpannableStringBuilder style_pay = new SpannableStringBuilder(subhead_pay);
        style_pay.setSpan(new ForegroundColorSpan(colorBlack), fstart_how_pay, fend_how_pay, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_pay.setSpan(new ForegroundColorSpan(colorBlack), fstart_sweep_code_registration, fend_sweep_code_registration, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_pay.setSpan(new ForegroundColorSpan(colorBlack), fstart_number_registration, fend_number_registration, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_subhead_pay.setText(style_pay);
        // Third alias of result_auto_goback, keeping the cashier toggle name the same as the other
        // two sections.
        String payment_registration_result_auto_goback = result_auto_goback;
        // Three numbered lines: the goback/set/result toggle line, the duplicate-digits note and a
        // fixed closing line; unlike the other tips, this one ends with a single newline.
        String tip_pay = tip + "\n" +
                "\t1. 验票后显示参会人信息，按“" + goback + "”按钮继续验票；若想自动返回验票页面，点“" + set + "”打开“" + payment_registration_result_auto_goback +"”开关。\n" +
                "\t2. 后4位号码若有重复，则列示后4位相同的全部手机号码和姓名，收银员可进一步选择。\n" +
                "\t3. 收银员不能关联欢迎屏。\n";
        SpannableStringBuilder style_tip_pay = new SpannableStringBuilder(tip_pay);
        // tip leads the string, so fstart_tip is 0 here as well.
        int fstart_tip = tip_pay.indexOf(tip);
        int fend_tip = fstart_tip + tip.length();
        int fstart_goback = tip_pay.indexOf(goback);
        int fend_goback = fstart_goback + goback.length();
        // First match from offset 0, so an occurrence of set's text inside tip or goback would
        // move the highlight there.
        int fstart_set = tip_pay.indexOf(set);
        int fend_set = fstart_set + set.length();
        // Searched after the set label in reading order, but indexOf still scans from the start,
        // so an earlier copy of this label's text would win.
        int fstart_pay_result_auto_goback = tip_pay.indexOf(payment_registration_result_auto_goback);
        int fend_pay_result_auto_goback = fstart_pay_result_auto_goback + payment_registration_result_auto_goback.length();
        style_tip_pay.setSpan(new ForegroundColorSpan(colorBlack), fstart_tip, fend_tip, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_pay.setSpan(new ForegroundColorSpan(colorBlack), fstart_goback, fend_goback, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_pay.setSpan(new ForegroundColorSpan(colorBlack), fstart_set, fend_set, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style_tip_pay.setSpan(new ForegroundColorSpan(colorBlack), fstart_pay_result_auto_goback, fend_pay_result_auto_goback, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Last setText of onInited; after this every TextView cached by setViews holds its styled
        // paragraph.
        tv_tip_pay.setText(style_tip_pay);
    }

}
