/*
 * Subclasses the barcode library's CaptureActivity without adding any behavior, so scanning works
 * exactly as the library's own screen.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 二维码扫描界面;
 */
public class CustomScanActProduct extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
