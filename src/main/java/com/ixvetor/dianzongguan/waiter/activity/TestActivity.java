/*
 * Test screen that binds the printer service when created. A button tap that passes ClickFilter
 * prints two lines and logs the printers that PrinterHelper reports.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.ClickFilter;
import com.ixvetor.dianzongguan.waiter.utility.PrinterHelper;
import com.ixvetor.dianzongguan.waiter.utility.StringCallback;

import java.util.List;

public class TestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Binds the printer service before any print call from the button.
        PrinterHelper.getInstance().bindPrinterService(this);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickFilter rejects return at once, so nothing is printed for them.
                if(!ClickFilter.isClickAllowed()){
                    return;
                }
                Log.e("onClick: ","点击了");
                // Prints the same text twice, at sizes 28 and 50.
                PrinterHelper.getInstance().printLine("我是你的魔鬼",28f,1);
                PrinterHelper.getInstance().printLine("我是你的魔鬼",50f,1);

               // getPrinterInfo returns the printer list directly and also reports strings through
               // onReturnString, which only logs them.
               List<String> printers = PrinterHelper.getInstance().getPrinterInfo(new StringCallback() {
                   @Override
                   public String getString() {
                       return null;
                   }

                   @Override
                   public void onReturnString(String s) {
                       Log.e("onReturnString: ",s);
                   }
               });

                for (int i=0;i<printers.size();i++){

                    Log.e("onClick: ", printers.size() + "  "+printers.get(i)+" " );
                }

            }

        });
    }
}
