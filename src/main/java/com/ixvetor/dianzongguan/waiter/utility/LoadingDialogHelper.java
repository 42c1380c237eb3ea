/*
 * Keeps at most one loading dialog: showDialogIfNeeded creates one only when none is held, and
 * dismissDialog closes it and drops the reference so the next show builds a fresh one.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.content.Context;

import com.ixvetor.dianzongguan.waiter.self_view.LoadingDialog;

/**
 * 加载提示框帮助类
 *
 * 使用方法
 * 网络请求前调用 showDialogIfNeeded
 * 网络请求后调用 dismissDialog
 */
public class LoadingDialogHelper {
    private static LoadingDialog dialog;

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showDialogIfNeeded(Context context) {
        if (dialog == null) {
            // The dialog is tied to the context passed on this call; later calls with another
            // context reuse it until dismissDialog runs.
            dialog = LoadingDialog.create(context);
            dialog.setMessage("加载中……");
        }
        dialog.show();
    }
}
