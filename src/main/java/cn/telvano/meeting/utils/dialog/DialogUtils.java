/*
 * Builds and shows alert dialogs on the stored Context, with a confirm button that runs the
 * supplied callback and, in one variant, a cancel button that only dismisses.
 */
package cn.telvano.meeting.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：确定执行回调，取消只关闭对话框。
 */
public class DialogUtils {

    private Context context;

    public DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * 带“确定”和“取消”两个按钮
     */
    public void showDialog(String msg, String confirm, String cancel, final AlertDiaogSubmitCallback callback) {
        // The Context must be able to host a dialog, typically an Activity.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs before the dismiss, so code in it still sees the
                        // dialog open. A null callback throws here when confirm is pressed.
                        callback.onSubmit();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel never calls the callback.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 只有“确定”一个按钮
     */
    public void showDialog(String msg, String confirm, final AlertDiaogSubmitCallback callback) {
        // Leaving the dialog without pressing confirm, such as with the back key, does not run the
        // callback.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSubmit();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public interface AlertDiaogSubmitCallback {
        void onSubmit();
    }
}
