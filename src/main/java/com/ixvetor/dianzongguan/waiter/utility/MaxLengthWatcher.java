/*
 * TextWatcher that caps an EditText's text. It records the text in beforeTextChanged. In
 * afterTextChanged, when that recorded text is longer than maxLength, it deletes the character
 * before the cursor, rewrites the field, moves the cursor to the end and shows a toast.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {
    EditText editText;
    CharSequence lastText;
    private int maxLength = 50;//默认最大长度
    private int cursorStart;//游标开始位置
    private int cursorEnd;//游标结束位置

    public MaxLengthWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s;//先记下变化前输入框的字符串，因为一旦超过长度要以它为依据恢复
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {//在变化后调用
        cursorStart = editText.getSelectionStart();
        cursorEnd = editText.getSelectionEnd();
        Log.e("dbg ", "" + (lastText.length() > maxLength));
            if (lastText.length() > maxLength) {
                // With the cursor at 6 and no selection, delete(5, 6) removes the one character
                // just before the cursor. With a selection, the deletion runs from one before its
                // start to its end.
                s.delete(cursorStart-1, cursorEnd);//删掉多余字符串
                editText.setText(s);//设置内容为删除之后的
                editText.setSelection(editText.length());//游标放到最后
                MessageHelper.showShortToast("您输入的字数受到限制！");
            }
    }
}
