/*
 * Service type list: result holds either the top-level types or the sub-types under one parent,
 * each with an id and a display name.
 */
package com.xj.commercial.module.bean;

import java.util.List;

/**
 * 服务类型列表，一级或某个一级下的二级类型
 */
public class BussTypeResult {

    private List<BussType> result;

    public List<BussType> getResult() {
        return result;
    }

    public static class BussType {
        private String id;
        private String serviceName; //类型名称

        public String getId() {
            return id;
        }

        public String getServiceName() {
            return serviceName;
        }
    }
}
