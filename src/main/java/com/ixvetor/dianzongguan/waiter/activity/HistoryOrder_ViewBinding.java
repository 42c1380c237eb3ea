/*
 * Binds HistoryOrder's seven annotated view fields from a source view and clears them again on
 * unbind. Each lookup is required, so a missing id or a wrong view type fails during construction
 * with the field name in the message. After unbind the target reference is null, and a second
 * unbind throws IllegalStateException.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetor.dianzongguan.waiter.R;

public class HistoryOrder_ViewBinding<T extends HistoryOrder> implements Unbinder {
    protected T target;

    @UiThread
    public HistoryOrder_ViewBinding(T target, View source) {
        this.target = target;

        target.historyOrderBack = Utils.findRequiredViewAsType(source, R.id.history_order_back, "field 'historyOrderBack'", ImageView.class);
        target.historyOrderTitle = Utils.findRequiredViewAsType(source, R.id.history_order_title, "field 'historyOrderTitle'", TextView.class);
        target.historyOrderMenu = Utils.findRequiredViewAsType(source, R.id.history_order_menu, "field 'historyOrderMenu'", TextView.class);
        target.historyOrderSerch = Utils.findRequiredViewAsType(source, R.id.history_order_serch, "field 'historyOrderSerch'", TextView.class);
        target.historyOrderSerchBack = Utils.findRequiredViewAsType(source, R.id.history_order_serch_back, "field 'historyOrderSerchBack'", TextView.class);
        target.relativeLayout7 = Utils.findRequiredViewAsType(source, R.id.relativeLayout7, "field 'relativeLayout7'", LinearLayout.class);
        target.historyOrderList = Utils.findRequiredViewAsType(source, R.id.history_order_list, "field 'historyOrderList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.historyOrderBack = null;
        target.historyOrderTitle = null;
        target.historyOrderMenu = null;
        target.historyOrderSerch = null;
        target.historyOrderSerchBack = null;
        target.relativeLayout7 = null;
        target.historyOrderList = null;

        // Dropping the target reference marks the bindings as cleared and stops this object from
        // holding on to the activity.
        this.target = null;
    }
}
