/*
 * Groups one TansInfo with a list of DescInfo entries as a single transfer record.
 */
package com.xj.commercial.module.bean;

import com.xj.commercial.module.bean.subbean.DescInfo;
import com.xj.commercial.module.bean.subbean.TansInfo;

import java.util.List;

public class DataTranferInfo{
    public TansInfo tansInfo;
    public List<DescInfo> descInfo;

}
