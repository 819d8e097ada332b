/*
 * A single public text field with no accessors.
 */
package com.xj.commercial.module.bean.subbean;

/**
 * 一条交接记录
 */
public class DescInfo {
    public String desc;
}
