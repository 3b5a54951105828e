/*
 * Forwards every received broadcast straight to the listener supplied at construction. The
 * registration IntentFilter decides which actions reach it.
 */
package cn.telvano.meeting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 版本检查结果的广播：VersionIntentService 发出，交给注册它的页面处理。
 */
public class VersionBroadcastReceiver extends BroadcastReceiver {

    private OnReceiverInterface onReceiverInterface;

    public VersionBroadcastReceiver(OnReceiverInterface onReceiverInterface) {
        this.onReceiverInterface = onReceiverInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the thread that delivers the broadcast, which is the main thread for a plain
        // registerReceiver call, so the listener may touch views directly.
        onReceiverInterface.onVersionReceive(context, intent);
    }

    public interface OnReceiverInterface {
        void onVersionReceive(Context context, Intent intent);
    }
}
