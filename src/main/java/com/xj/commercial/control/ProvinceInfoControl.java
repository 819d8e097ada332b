/*
 * Loads region lists for a caller through a read-through cache. Each of the three getters looks up
 * its key in the shared DataCache levelMap and hands a hit straight to ITerritoryCallView. On a
 * miss, it requests the list from HttpRequestTool, stores the list under the same key and then
 * reports it. The getters differ only in the request they use, the key, and which callback method
 * receives the result.
 */
package com.xj.commercial.control;

import android.content.Context;

import com.xj.commercial.module.DataCache;
import com.xj.commercial.module.bean.AreaList;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;

import java.util.List;

public class ProvinceInfoControl {

    private Context mContext;
    /**
     * May be null; each call to it is guarded, so on success the result is still cached but not
     * reported.
     */
    private ITerritoryCallView mTerritoryCallView;

    public interface ITerritoryCallView {

        void territoryCall(boolean isSuccess, List<AreaList.Area> cityArea);

        void territoryAreaCall(boolean isSuccess, List<AreaList.Area> cityArea);

        void territoryProvinceCall(boolean isSuccess, List<AreaList.Area> cityArea);
    }

    public ProvinceInfoControl(Context context, ITerritoryCallView callView) {
        mContext = context;
        mTerritoryCallView = callView;
    }

    public void getTerritoryCityList(final String areaId) {

        // On a hit the callback runs before this method returns; on a miss it runs later, from the
        // HTTP callback.
        if (DataCache.getIntence().levelMap.containsKey(areaId)) {
            if (mTerritoryCallView != null) {
                mTerritoryCallView.territoryCall(true, DataCache.getIntence().levelMap.get(areaId));
            }

        } else {
            HttpRequestTool.getIntance().getTerritoryList(areaId, new HttpRequestTool.HttpRequestCallBack<AreaList>() {
                @Override
                public void onSuccess(BaseResponse<AreaList> result) {
                    // Stored before the view is told, so a repeat call for the same areaId is
                    // served from the cache without a request.
                    DataCache.getIntence().levelMap.put(areaId, result.getAttributes().list);
                    if (mTerritoryCallView != null) {
                        mTerritoryCallView.territoryCall(true, result.getAttributes().list);
                    }
                }

                @Override
                public void onFail(String msg) {

                    if (mTerritoryCallView != null) {
                        // Nothing is cached on failure, so the next call with this areaId sends a
                        // new request.
                        mTerritoryCallView.territoryCall(false, null);
                    }

                }
            });
        }
    }


    public void getTerritoryAreaList(final String areaId) {

        // Uses the same request and the same levelMap keys as getTerritoryCityList, so a list
        // cached by either method is returned by the other for that areaId; only the callback
        // method differs.
        if (DataCache.getIntence().levelMap.containsKey(areaId)) {
            if (mTerritoryCallView != null) {
                mTerritoryCallView.territoryAreaCall(true, DataCache.getIntence().levelMap.get(areaId));
            }

        } else {
            HttpRequestTool.getIntance().getTerritoryList(areaId, new HttpRequestTool.HttpRequestCallBack<AreaList>() {
                @Override
                public void onSuccess(BaseResponse<AreaList> result) {
                    DataCache.getIntence().levelMap.put(areaId, result.getAttributes().list);
                    if (mTerritoryCallView != null) {
                        mTerritoryCallView.territoryAreaCall(true, result.getAttributes().list);
                    }
                }

                @Override
                public void onFail(String msg) {

                    if (mTerritoryCallView != null) {
                        mTerritoryCallView.territoryAreaCall(false, null);
                    }

                }
            });
        }
    }

    public void getTerritoryProvinceList() {

        // The fixed key "2" serves both the cache and getTerritoryLevelList, so an entry stored by
        // TerritoryControl.getTerritoryLevelList("2") also answers this method, and the other way
        // round.
        if (DataCache.getIntence().levelMap.containsKey("2")) {
            if (mTerritoryCallView != null) {
                mTerritoryCallView.territoryProvinceCall(true, DataCache.getIntence().levelMap.get("2"));
            }

        } else {
            HttpRequestTool.getIntance().getTerritoryLevelList("2", new HttpRequestTool.HttpRequestCallBack<AreaList>() {
                @Override
                public void onSuccess(BaseResponse<AreaList> result) {
                    DataCache.getIntence().levelMap.put("2", result.getAttributes().list);
                    if (mTerritoryCallView != null) {
                        mTerritoryCallView.territoryProvinceCall(true, result.getAttributes().list);
                    }
                }

                @Override
                public void onFail(String msg) {

                    if (mTerritoryCallView != null) {
                        mTerritoryCallView.territoryProvinceCall(false, null);
                    }

                }
            });
        }
    }
}
