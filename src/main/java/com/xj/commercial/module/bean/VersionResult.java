package com.xj.commercial.module.bean;

public class VersionResult {
    public String versionName;
    /**
     * A String, so comparing as text puts "10" before "9".
     */
    public String versionNo;
    public String updateDesc;
    public String updateUrl;
}
