/*
 * Shows a list of print errors. onCreate binds a back icon that closes the screen and attaches a
 * PrintErrorAdapter to the list view.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.PrintErrorAdapter;

public class PrintErrorActivity extends BaseActivity {

    ListView errorList;
    PrintErrorAdapter errorAdapter;
    ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_error);
        backView=(ImageView)findViewById(R.id.print_error_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorList=(ListView)findViewById(R.id.print_error_list);
        // The adapter receives only the context, so the rows it shows come from the adapter
        // itself, not from this activity.
        errorAdapter=new PrintErrorAdapter(this);
        errorList.setAdapter(errorAdapter);

    }
}
