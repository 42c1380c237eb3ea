/*
 * Keeps the latest result string and sets it before calling onReturnString, so an implementation
 * can already read it through getResult inside that call; each later setResult overwrites it.
 */
package com.ixvetor.dianzongguan.waiter.utility;

/**
 * 打印服务返回字符串结果的回调：setResult 保存结果并交给 onReturnString，getResult 取回
 */
public abstract class StringCallback {
    private String result;

    public void setResult(String result) {
        this.result = result;
        onReturnString(result);
    }

    public String getResult() {
        return result;
    }

    public abstract String getString();

    public abstract void onReturnString(String s);
}
