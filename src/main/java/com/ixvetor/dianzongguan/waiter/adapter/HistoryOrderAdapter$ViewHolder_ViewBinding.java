/*
 * Fills the history-order row holder's view fields by looking up each id in the source view. It
 * then clears those fields again on unbind.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetor.dianzongguan.waiter.R;

public class HistoryOrderAdapter$ViewHolder_ViewBinding<T extends HistoryOrderAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the id is missing from source or the view is not of the given class,
     * so the row layout must contain all eight views.
     */
    @UiThread
    public HistoryOrderAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.historyTitle = Utils.findRequiredViewAsType(source, R.id.history_title, "field 'historyTitle'", TextView.class);
        target.historyOrder = Utils.findRequiredViewAsType(source, R.id.history_order, "field 'historyOrder'", TextView.class);
        target.historyTable = Utils.findRequiredViewAsType(source, R.id.history_table, "field 'historyTable'", TextView.class);
        target.fragment4Child22 = Utils.findRequiredViewAsType(source, R.id.fragment4_child2_2, "field 'fragment4Child22'", ImageView.class);
        target.historyDetail = Utils.findRequiredViewAsType(source, R.id.history_detail, "field 'historyDetail'", RelativeLayout.class);
        target.historyNumer = Utils.findRequiredViewAsType(source, R.id.history_numer, "field 'historyNumer'", TextView.class);
        target.textView76 = Utils.findRequiredViewAsType(source, R.id.textView76, "field 'textView76'", TextView.class);
        target.historyPic = Utils.findRequiredViewAsType(source, R.id.history_pic, "field 'historyPic'", TextView.class);
    }

    /**
     * Can run only once; a second call throws, because target was cleared by the first.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.historyTitle = null;
        target.historyOrder = null;
        target.historyTable = null;
        target.fragment4Child22 = null;
        target.historyDetail = null;
        target.historyNumer = null;
        target.textView76 = null;
        target.historyPic = null;

        this.target = null;
    }
}
