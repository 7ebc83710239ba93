// Stand-in for DialogUI's DialogUIUtils: a Material-style confirm dialog built on AlertDialog.
package com.dou361.dialogui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.listener.DialogUIListener;

public class DialogUIUtils {

    /**
     * Builds (without showing) a dialog with a title, a message and 确定 / 取消 buttons that call
     * the listener's onPositive / onNegative.
     */
    public static BuildBean showMdAlert(Activity activity, CharSequence title, CharSequence msg,
                                        final DialogUIListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative();
                    }
                })
                .create();
        return new BuildBean(dialog);
    }
}
