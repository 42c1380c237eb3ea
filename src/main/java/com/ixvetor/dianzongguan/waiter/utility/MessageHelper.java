/*
 * Shows toasts and two modal dialogs from any thread. Each public entry point checks whether it is
 * already on the main looper and otherwise posts the same work to mainHandler. Toasts and dialogs
 * each live in one static slot, and building a new one cancels the previous, so at most one of
 * each from this class is showing. Dialogs attach to the last activity in MyApplication's activity
 * list. The passed context is used only to launch the follow-up screen when the user confirms.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.activity.LoginActivity;
import com.ixvetor.dianzongguan.waiter.activity.PrintErrorActivity;
import com.ixvetor.dianzongguan.waiter.my_application.MyApplication;

/**
 * 弹窗统一处理，以确保弹窗只能被弹出一次
 */

public class MessageHelper {

    /**
     * Shared by both dialog builders, so an account-conflict dialog replaces a pending print-error
     * dialog and the reverse.
     */
    private static MaterialDialog dialog;
    /**
     * Bound to the main looper, so posted Runnables run on the thread where UI objects may be
     * created.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showPrintError(final Context context)
    {
        // On the main thread the dialog is built synchronously. Elsewhere it is queued, and this
        // call returns before the dialog appears.
        if (Looper.myLooper() == Looper.getMainLooper()) // 主线程
            MessageHelper.buildPrintErrorDialog(context);
        else
            MessageHelper.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MessageHelper.buildPrintErrorDialog(context);
                }
            });
    }

    /**
     * Holds the last toast so makeToast can cancel it before showing the next one.
     */
    private static Toast toast;

    /**
     * 短时间的Toast
     */
    public static void showShortToast(String message)
    {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(final String message, final int duration)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) // 主线程
            MessageHelper.makeToast(message, duration);
        else
            MessageHelper.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MessageHelper.makeToast(message, duration);
                }
            });
    }

    public static void showAccountConflict(final Context context)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) // 主线程
            MessageHelper.buildAccountConflictDialog(context);
        else
            MessageHelper.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MessageHelper.buildAccountConflictDialog(context);
                }
            });
    }

    /**
     * 显示一个Toast
     */
    private static void makeToast(String message, int duration)
    {
        if (toast != null)
            toast.cancel();

        // Uses the application context, so toasts do not depend on any activity being alive.
        toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), message, duration);
        toast.show();
    }


    /**
     * 构建一个问题打印弹窗
     */
    private static void buildPrintErrorDialog(final Context context)
    {
        if (dialog != null)
            dialog.cancel();

        // Needs at least one activity in getActivities. The dialog is owned by the most recently
        // added activity, not by the context argument.
        dialog = new MaterialDialog.Builder(MyApplication.getInstance().getActivities().get(MyApplication.getInstance().getActivities().size() - 1))
                .title("异常提示")
                .content("订单打印异常是否进入打印异常列表？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Intent intent = new Intent(context.getApplicationContext(), PrintErrorActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the passed
                        // context is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .build();

        dialog.show();
    }

    /**
     * 构建一个账号冲突对话框
     */
    private static void buildAccountConflictDialog(final Context context)
    {
        if (dialog != null)
            dialog.cancel();

        // Follows the same single-dialog rule as the print-error dialog. Confirming opens
        // LoginActivity, and the cancel button has no callback attached.
        dialog = new MaterialDialog.Builder(MyApplication.getInstance().getActivities().get(MyApplication.getInstance().getActivities().size() - 1))
                .title("账号异常提示")
                .titleGravity(GravityEnum.CENTER)
                .content("您的账号已在其他设备登录")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .build();

        dialog.show();
    }
}
