// Stand-in for DialogUI's DialogUIListener: the answer to a confirm dialog.
package com.dou361.dialogui.listener;

public abstract class DialogUIListener {

    /** The user tapped 确定. */
    public abstract void onPositive();

    /** The user tapped 取消. */
    public abstract void onNegative();
}
