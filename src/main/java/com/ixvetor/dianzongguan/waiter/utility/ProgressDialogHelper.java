/*
 * Shows a loading dialog for each request. Unlike LoadingDialogHelper, which reuses its dialog,
 * showDialog first dismisses any dialog it still holds and then creates a new one for the given
 * context. dismissDialog closes the dialog and drops the reference, and calling it again does
 * nothing.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.content.Context;

import com.ixvetor.dianzongguan.waiter.self_view.LoadingDialog;

/**
 * 使用方法
 * 网络请求前调用 showDialog
 * 网络请求后调用 dismissDialog
 */
public class ProgressDialogHelper {
    private static LoadingDialog dialog;

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showDialog(Context context) {
        dismissDialog();//先关掉还在显示的上一个
        dialog = LoadingDialog.create(context);
        dialog.setMessage("加载中……");
        dialog.show();
    }
}
