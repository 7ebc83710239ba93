// Stand-in for DialogUI's BuildBean: holds a built dialog until show() is called.
package com.dou361.dialogui.bean;

import android.app.Dialog;

public class BuildBean {

    public Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
