/*
 * ListView that measures to its full content height, in the same way as MyGridView, by replacing
 * the height constraint with AT_MOST and a very large size. It also asks its parent not to
 * intercept touch events whenever a key event passes through it.
 */
package com.ixvetor.dianzongguan.waiter.self_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

public class SkrollList extends ListView {

    public SkrollList(Context context) {
        super(context);
    }

    public SkrollList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkrollList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* (non-Javadoc)
     * @see android.widget.ListView#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs on every key event before the list handles it. getParent() must be non-null, so the
        // view has to be attached.
        this.getParent().requestDisallowInterceptTouchEvent(true);//通知父控件不要拦截触摸事件
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
