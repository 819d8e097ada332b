/*
 * Loads region lists for an ITerritoryCallView using two caches in DataCache. getTerritoryList
 * keeps the list for the user's own areaId in cityList. getTerritoryLevelList keeps one list per
 * level string in levelMap, the same map that ProvinceInfoControl reads and writes. Both report
 * through territoryCall, passing false and null when a request fails.
 */
package com.xj.commercial.control;

import android.content.Context;

import com.xj.commercial.module.DataCache;
import com.xj.commercial.module.bean.AreaList;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;

import java.util.List;

public class TerritoryControl {

    private Context mContext;
    private ITerritoryCallView mTerritoryCallView;

    public interface ITerritoryCallView {

        void territoryCall(boolean isSuccess, List<AreaList.Area> cityArea);
    }

    public TerritoryControl(Context context, ITerritoryCallView callView) {
        mContext = context;
        mTerritoryCallView = callView;
    }

    /**
     * 不需要传入areaID，区域列表会存入DataCache
     */
    public void getTerritoryList() {

        // callView must be non-null here, because it is called without a check, and
        // DataCache.userInfo must be set. A cache hit hands on DataCache.cityList. Once cityList
        // is set, this method never fetches it again.
        if(DataCache.getIntence().cityList != null){
            mTerritoryCallView.territoryCall(true, DataCache.getIntence().cityList);
        }else {

            HttpRequestTool.getIntance().getTerritoryList(DataCache.getIntence().userInfo.areaId, new HttpRequestTool.HttpRequestCallBack<AreaList>() {
                @Override
                public void onSuccess(BaseResponse<AreaList> result) {
                    DataCache.getIntence().cityList = result.getAttributes().list;
                    mTerritoryCallView.territoryCall(true, DataCache.getIntence().cityList);
                }

                @Override
                public void onFail(String msg) {
                    // A failure leaves cityList null, so the next call sends the request again.
                    mTerritoryCallView.territoryCall(false, null);
                }
            });
        }
    }


    /**
     * 按区域级别获取区域列表
     *
     * @param territoryLevel 区域级别
     */
    public void getTerritoryLevelList(final String territoryLevel) {

        // On a hit the callback runs before this method returns; unlike getTerritoryList, this
        // method tolerates a null callView.
        if (DataCache.getIntence().levelMap.containsKey(territoryLevel)) {
            if(mTerritoryCallView != null) {
                mTerritoryCallView.territoryCall(true, DataCache.getIntence().levelMap.get(territoryLevel));
            }

        } else {
            HttpRequestTool.getIntance().getTerritoryLevelList(territoryLevel, new HttpRequestTool.HttpRequestCallBack<AreaList>() {
                @Override
                public void onSuccess(BaseResponse<AreaList> result) {
                    // Cached under the level string before reporting, so the next call with the
                    // same level needs no request. Failures store nothing and are retried on the
                    // next call.
                    DataCache.getIntence().levelMap.put(territoryLevel, result.getAttributes().list);
                    if(mTerritoryCallView != null) {
                        mTerritoryCallView.territoryCall(true, result.getAttributes().list);
                    }
                }

                @Override
                public void onFail(String msg) {

                    if(mTerritoryCallView != null) {
                        mTerritoryCallView.territoryCall(false, null);
                    }

                }
            });
        }
    }

}
