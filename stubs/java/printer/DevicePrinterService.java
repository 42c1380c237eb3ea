// Stand-in for the POS device's built-in printer service (the device can't be had here): the
// IWoyouService the app binds with package "woyou.aidlservice.jiuiv5". It keeps what it is asked to
// print, the text as the paper would show it and every call as a line of its log, and answers the
// info queries with fixed stand-in values.
package printer;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import printer.aidl.service.ICallback;
import printer.aidl.service.IWoyouService;

/**
 * Nothing is printed here: every call is only logged, and only printText text is kept, so font,
 * size, mode and raw commands leave no trace in the kept text, unlike the device's service, which
 * prints with them.
 */
public final class DevicePrinterService extends IWoyouService.Stub {
    public static final String PACKAGE = "woyou.aidlservice.jiuiv5";
    public static final String ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";
    public static final String SERIAL = "STANDIN-0001";
    public static final String INFO = "stand-in printer, paper ok";

    private final StringBuilder paper = new StringBuilder();
    private final List<String> calls = new ArrayList<String>();

    /** The printed text, each printText call as it came. */
    public synchronized String paper() {
        return paper.toString();
    }

    /** Every call in order, e.g. "setFontSize 25.0", "printText 桌号：". */
    public synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    private synchronized void log(String call) {
        calls.add(call);
    }

    @Override
    public void setFontName(String typeface, ICallback callback) {
        log("setFontName " + typeface);
    }

    @Override
    public void setTextMode(int mode, ICallback callback) {
        log("setTextMode " + mode);
    }

    @Override
    public void setFontSize(float fontsize, ICallback callback) {
        log("setFontSize " + fontsize);
    }

    @Override
    public void printText(String text, ICallback callback) {
        log("printText " + text);
        synchronized (this) {
            paper.append(text);
        }
    }

    @Override
    public void sendRawData(byte[] data, ICallback callback) {
        StringBuilder hex = new StringBuilder("sendRawData");
        for (byte b : data) hex.append(String.format(" %02x", b & 0xff));
        log(hex.toString());
    }

    @Override
    public void queryPrinterInfo(ICallback callback) throws RemoteException {
        log("queryPrinterInfo");
        if (callback != null) callback.onStringResult(INFO);
    }

    /**
     * A fixed serial, where the device's service gives the machine's own.
     */
    @Override
    public String getSerialNumber() {
        log("getSerialNumber");
        return SERIAL;
    }

    @Override
    public String getPrinterVersion() {
        log("getPrinterVersion");
        return "1.0.0";
    }

    @Override
    public String getPrinterModel() {
        log("getPrinterModel");
        return "stand-in";
    }

    @Override
    public void setPrintMode(int mode, ICallback callback) {
        log("setPrintMode " + mode);
    }
}
