// 替身：POS 机内置打印服务的接口（设备厂商的服务在此无法获得），只含 PrinterHelper 调用的成员。
package printer.aidl.service;

import printer.aidl.service.ICallback;

interface IWoyouService {
    void setFontName(String typeface, in ICallback callback);
    void setTextMode(int mode, in ICallback callback);
    void setFontSize(float fontsize, in ICallback callback);
    void printText(String text, in ICallback callback);
    void sendRawData(in byte[] data, in ICallback callback);
    void queryPrinterInfo(in ICallback callback);
    String getSerialNumber();
    String getPrinterVersion();
    String getPrinterModel();
    void setPrintMode(int mode, in ICallback callback);
}
