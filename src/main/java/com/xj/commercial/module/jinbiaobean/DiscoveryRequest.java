/*
 * Read-only wrapper around a list of PostRequestUser entries.
 */
package com.xj.commercial.module.jinbiaobean;

import java.util.List;

/**
 * 发现的客户需求
 */
public class DiscoveryRequest {

    private List<PostRequestUser> list;

    public List<PostRequestUser> getList() {
        return list;
    }
}
