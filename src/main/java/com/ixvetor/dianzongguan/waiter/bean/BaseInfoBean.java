/*
 * Holds the code and info strings of a reply that carries nothing else; plain getters and setters
 * with no checks.
 */
package com.ixvetor.dianzongguan.waiter.bean;

/**
 * 只带结果码和提示信息的通用返回，如修改密码、反馈、催菜、退菜、撤单、处理呼叫
 */
public class BaseInfoBean {

    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
