/*
 * Sets up the receipt screen. onCreate inflates the layout, then initViews binds the action view,
 * the data text and the key recycler, registering the activity as the action view's click
 * listener.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;

public class ReceiptActivity extends BaseActivity implements View.OnClickListener{


    private View actionView;

    private TextView dataText;

    private RecyclerView keyRecycler;


    private void initViews(){
        actionView = findViewById(R.id.activity_receipt_action);
        actionView.setOnClickListener(this);
        dataText = (TextView) findViewById(R.id.activity_receipt_data);
        keyRecycler = (RecyclerView) findViewById(R.id.activity_receipt_key_body);

    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so a click on the action view has no effect.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        initViews();

    }



}
