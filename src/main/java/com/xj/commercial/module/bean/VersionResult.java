package com.xj.commercial.module.bean;

public class VersionResult {
    public String versionName;
    /**
     * Dotted numbers, e.g. "1.0.10"; UpdateManager compares them part by part as numbers.
     */
    public String versionNo;
    public String updateDesc;
    public String updateUrl;
}
