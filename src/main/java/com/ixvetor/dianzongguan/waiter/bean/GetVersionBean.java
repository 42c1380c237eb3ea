/*
 * Holds code, version, version_code, download_url and explain as Strings through getters and
 * setters; unlike most beans beside it, it is not Serializable.
 */
package com.ixvetor.dianzongguan.waiter.bean;

public class GetVersionBean {

    private String code;
    private String version;
    /**
     * Held as text, so String.compareTo puts "10" before "9"; a numeric comparison needs
     * Integer.parseInt on both values first.
     */
    private String version_code;
    private String download_url;
    private String explain;

    public String getCode() {
        return code;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getExplain() {
        return explain;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
