/*
 * Builds a centered loading dialog from R.layout.dialog_customprogress, with an animated image and
 * a message line. create stores the newest dialog in a static field, and setMessage and
 * onWindowFocusChanged act on that field rather than on the receiving object. They therefore
 * affect whichever dialog was created last. onDetachedFromWindow clears the field only while the
 * detaching dialog is still the latest one.
 */
package com.ixvetor.dianzongguan.waiter.self_view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;

/**
 * 加载进度提示框
 */
public class LoadingDialog extends Dialog {
    private static LoadingDialog instance = null;
    private Context context = null;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 创建默认的进度提示框
     *
     * @param context
     */
    public static LoadingDialog create(Context context) {
        View view = View.inflate(context, R.layout.dialog_customprogress, null);
        // Each call replaces the static reference, so an earlier dialog that is still open is no
        // longer reached by setMessage.
        instance = new LoadingDialog(context, R.style.dialog_toast);

        Window dialogWindow = instance.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        lp.dimAmount = 0.5f; // 背景变暗程度
        instance.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return instance;
    }

    /**
     * 设置提示框的信息文字
     *
     * @param msg
     * @return
     */
    public LoadingDialog setMessage(String msg) {
        // If the layout has no view with this id, the text is left unchanged without error. The
        // returned object is the static latest dialog, not necessarily the receiver.
        TextView messageView = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
        if (messageView != null) {
            messageView.setText(msg);
        }
        return instance;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (instance == this) {//只清掉自己，不动之后新建的提示框
            instance.cancel();
            instance = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance != null) {
            // Starts the frame animation on every focus change. The image's drawable must be an
            // AnimationDrawable, or the cast throws.
            ImageView imageView = (ImageView) instance.findViewById(R.id.loadingImageView);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }
    }
}
