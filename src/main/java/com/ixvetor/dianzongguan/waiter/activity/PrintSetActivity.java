/*
 * Lists the saved printers and opens an editor for the one the user picks. onCreate loads the
 * printer list from PrefsCache, hands it to PrintSettingAdapter, and turns each adapter item
 * action into a launch of PrintMachinAddActivity. onResume asks the adapter to redraw when the
 * user comes back.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.PrintSettingAdapter;
import com.ixvetor.dianzongguan.waiter.bean.PrintMachinBean;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import java.util.List;

public class   PrintSetActivity extends BaseActivity {
    private ImageView backView;




    private ListView listView;
    List<PrintMachinBean> printMachines;
    PrintSettingAdapter printAdapter;

    PopupWindow popupWindow=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_set);
        backView=(ImageView) findViewById(R.id.print_set_sure_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.print_set_list_view);
        // Read under the "printMachinBeanList" key using the application context. This is the only
        // place the list is read.
        printMachines = PrefsCache.getList(PrintSetActivity.this.getApplicationContext(), "printMachinBeanList");
        printAdapter = new PrintSettingAdapter(PrintSetActivity.this.getApplicationContext(),printMachines);

        printAdapter.setListener(new PrintSettingAdapter.PrintSettingListener() {
            @Override
            public void onItemAction(String machinIndex, boolean flag) {
                Intent intent = new Intent();
                intent.setClass(PrintSetActivity.this, PrintMachinAddActivity.class);
                intent.putExtra("POSITION", machinIndex);
                intent.putExtra("itemFlag",flag);
                startActivityForResult(intent, 10007);
            }
        });
        listView.setAdapter(printAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The redraw uses the list loaded in onCreate and does not read PrefsCache again, so it
        // only reflects changes made to that same list object.
        if(printAdapter!=null){
            Log.e( "onActivityResult: ","ssssssssssssssssssssssssssssssssss" );
            printAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Results, including those for request code 10007, are passed straight to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }
}
