// 替身：POS 机内置打印服务的回调接口（设备厂商的服务在此无法获得），只含应用调用的成员。
package printer.aidl.service;

interface ICallback {
    void onStringResult(String result);
    void onError(int code, String msg);
    void onResult(boolean isSuccess);
}
