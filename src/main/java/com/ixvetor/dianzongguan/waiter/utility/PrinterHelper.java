/*
 * Singleton wrapper around a bound printer service. bindPrinterService must run first: it stores
 * the application context used by the toasts and the package lookup, then starts and binds the
 * service. The binder reaches the static service field only when onServiceConnected arrives
 * asynchronously, and the field is cleared on disconnect. Every other method checks that field
 * first; when it is null, the method shows a toast and returns without printing.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import printer.aidl.service.ICallback;
import printer.aidl.service.IWoyouService;

/**
 * 打印帮助类
 */
public class PrinterHelper {
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PrinterHelper.service = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PrinterHelper.service = null;
        }
    };

    /**
     * Indexed by sendCommand, and each value becomes the last two bytes of buildPrintCommand, so
     * index 1 sends 0x05 0x00. Indexes outside 0..12 throw ArrayIndexOutOfBoundsException.
     */
    private int[] commandCodes = new int[]{0x600, 0x500, 0x400, 0x300, 0x200, 0x100,0x000,
            0xffff, 0xfeff, 0xfdff, 0xfcff, 0xfbff, 0xfaff};

    private static PrinterHelper instance = new PrinterHelper();

    public static PrinterHelper getInstance() {
        return instance;
    }

    private static IWoyouService service;
    private Context context;

    private PrinterHelper() {
    }

    /**
     * Only string results are forwarded, into the given StringCallback; error and boolean results
     * are ignored.
     */
    public ICallback newCallback(final StringCallback func) {
        return new ICallback.Stub() {
            @Override
            public void onStringResult(String result) {
                func.setResult(result);
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onResult(boolean isSuccess) {

            }
        };
    }

    public void sendCommand(int index) {
        if (service == null) {
            // The toast uses the context stored by bindPrinterService, so that method must have
            // run before this one.
            Toast.makeText(context, "服务已断开！", Toast.LENGTH_LONG).show();
            return;
        }
        int code = commandCodes[index];
        try {
            service.sendRawData(PrinterCommands.buildPrintCommand(code), null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在一次开机中，只需要绑定一次，就能多次调用打印
     * @param context
     */
    public void bindPrinterService(Context context) {
        this.context = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        context.getApplicationContext().startService(intent);
        // startService keeps the service running on its own, and BIND_AUTO_CREATE creates it if
        // needed. service stays null until the connection callback arrives, so calls made right
        // after binding report a disconnect.
        context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void printLine(String message, float textSize, int mode) {
        if (service == null) {
            MessageHelper.showShortToast("打印服务已断开！");
            return;
        }
        try {
            // Font, the index-1 command, text mode and size are sent before the text on every
            // call, so each line carries its own formatting instead of depending on earlier calls.
            service.setFontName("gh", null);
            sendCommand(1);
            service.setTextMode(mode, null);
            service.setFontSize(textSize, null);
            service.printText(message, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public List<String> getPrinterInfo(StringCallback callback) {
        if (service == null) {
            Toast.makeText(context, "服务已断开！", Toast.LENGTH_LONG).show();
            return null;
        }
        // Result order: serial number, printer version, model, the StringCallback's current
        // result, an empty placeholder, then the service package's versionName and versionCode. If
        // the package is not found those last two entries are missing. A RemoteException returns
        // whatever was added before it.
        List<String> ret = new ArrayList<>();

        try {
            service.queryPrinterInfo(newCallback(callback));

            ret.add(service.getSerialNumber());
            ret.add(service.getPrinterVersion());
            ret.add(service.getPrinterModel());
            // The query result reaches callback through onStringResult, and this line reads
            // whatever callback holds at this moment.
            ret.add(callback.getResult());
            ret.add("");

            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pinfo = pm.getPackageInfo("woyou.aidlservice.jiuiv5", 0);
                if (pinfo != null) {
                    ret.add(pinfo.versionName);
                    ret.add(pinfo.versionCode + "");
                } else {
                    ret.add("");
                    ret.add("");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setPrintMode(int mode) {
        if (service == null) {
            MessageHelper.showShortToast("打印服务已断开！");
            return;
        }
        try {
            service.setPrintMode(mode, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return service != null;
    }

}
