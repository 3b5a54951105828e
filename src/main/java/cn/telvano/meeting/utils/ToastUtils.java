/*
 * Shows centered toasts with a custom layout, all through one static Toast that is created on
 * first use with the application context and then reused. Each show method inflates a fresh view,
 * sets the message text, and replaces the shared toast's view, gravity and duration before showing
 * it. A later call therefore reconfigures the toast already on screen, and cancleToast cancels
 * whichever toast is current.
 */
package cn.telvano.meeting.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;

public class ToastUtils {
    /**
     * Shared by every method; stays null until the first show call creates it.
     */
    private static Toast mToast;
    /**
     * The context argument is not read; time goes straight to setDuration, so it should be
     * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String msg, int time) {
        if (mToast == null) {
            mToast = new Toast(MeetingSysApplication.getContext());
        }
        // A new view is inflated on each call, so the text and layout can change between calls
        // while the Toast object stays the same.
        View view = View.inflate(MeetingSysApplication.getContext(), R.layout.toast, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(msg);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(time);
        mToast.show();
    }
    /**
     * 取消Toast提示
     */
    public static void cancleToast(){
        if(mToast!=null){
            mToast.cancel();
        }
    }
    /**
     * Same steps as showToast(String), with the duration fixed at LENGTH_LONG.
     */
    public static void show(String msg) {
        if (mToast == null) {
            mToast = new Toast(MeetingSysApplication.getContext());
        }
        View view = View.inflate(MeetingSysApplication.getContext(), R.layout.toast, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(msg);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }
    public static void showToast(String msg) {
        if (mToast == null) {
            mToast = new Toast(MeetingSysApplication.getContext());
        }
        View view = View.inflate(MeetingSysApplication.getContext(), R.layout.toast, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(msg);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Uses the toast_icon layout, which must also contain a TextView with id textView, or setText
     * fails on null.
     */
    public static void showToastByIcon(final Context context, String msg, int time) {

        if(mToast == null){
            mToast = new Toast(MeetingSysApplication.getContext());
        }
        View view = View.inflate(MeetingSysApplication.getContext(), R.layout.toast_icon, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(msg);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(time);
        mToast.show();
    }
}
