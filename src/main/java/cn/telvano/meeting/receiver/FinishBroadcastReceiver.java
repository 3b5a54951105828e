/*
 * Passes each received broadcast unchanged to the listener given to the constructor. Which actions
 * arrive depends only on the IntentFilter used when the receiver is registered.
 */
package cn.telvano.meeting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭页面的广播：收到后交给注册它的页面处理（页面自己判断 action）。
 */
public class FinishBroadcastReceiver extends BroadcastReceiver {

    private OnReceiverInterface onReceiverInterface;

    public FinishBroadcastReceiver(OnReceiverInterface onReceiverInterface) {
        this.onReceiverInterface = onReceiverInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is called without a null check, so the constructor argument must not be
        // null.
        onReceiverInterface.onFinishReceive(context, intent);
    }

    public interface OnReceiverInterface {
        void onFinishReceive(Context context, Intent intent);
    }
}
