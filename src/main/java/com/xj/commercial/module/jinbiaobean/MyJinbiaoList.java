/*
 * Read-only wrapper around a list of PostedRequest entries.
 */
package com.xj.commercial.module.jinbiaobean;

import java.util.List;

/**
 * 我参与竞标的需求
 */
public class MyJinbiaoList {

    private List<PostedRequest> list;

    public List<PostedRequest> getList() {
        return list;
    }
}
