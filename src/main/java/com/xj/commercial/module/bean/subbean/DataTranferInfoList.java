/*
 * Bare wrapper around a public list of DataTranferInfo entries.
 */
package com.xj.commercial.module.bean.subbean;

import com.xj.commercial.module.bean.DataTranferInfo;

import java.util.List;

public class DataTranferInfoList {
    public List<DataTranferInfo> list;
}
