/*
 * Holds process-wide session state: the logged-in merchant's UserInformation, area lists by level
 * and the currently chosen city. One lazily created instance is reached through getIntence.
 * saveMerchantDetailToUserInfomation fills the shared userInfo from a fetched MerchantDetail, so
 * later readers of userInfo see that merchant's phone, logo and name.
 */
package com.xj.commercial.module;

import com.xj.commercial.module.bean.AreaList;
import com.xj.commercial.module.bean.MerchantDetail;
import com.xj.commercial.module.bean.UserInformation;

import java.util.HashMap;
import java.util.List;

public class DataCache {

    private static DataCache dataCache;
    public UserInformation userInfo;
    /**
     * Area lists keyed by a level string; it starts as an empty map, so a lookup of an unknown key
     * returns null instead of throwing.
     */
    public HashMap<String, List<AreaList.Area>> levelMap = new HashMap<>();
    public List<AreaList.Area> provinceList;
    public List<AreaList.Area> cityList;
    public AreaList.Area currentCity;

    private DataCache() {

    }

    /**
     * Creates the instance on first call; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static DataCache getIntence() {
        if (dataCache == null) {
            synchronized (DataCache.class) {
                if (dataCache == null) {
                    dataCache = new DataCache();
                    return dataCache;
                }
            }
        }
        return dataCache;
    }

    /**
     * Reuses any existing userInfo so fields like email and areaId survive; only id, isLogin,
     * phone, head image and name are overwritten. A null merchantDetail or merchantInfo throws
     * NullPointerException.
     */
    public void saveMerchantDetailToUserInfomation(String id, String isLogin, MerchantDetail merchantDetail) {
        UserInformation userInfo;
        if (DataCache.getIntence().userInfo == null) {
            userInfo = new UserInformation();
            DataCache.getIntence().userInfo = userInfo;
        } else {
            userInfo = DataCache.getIntence().userInfo;
        }
        userInfo.id = id;
        userInfo.isLogin = isLogin;
        userInfo.mobileNumber = merchantDetail.merchantInfo.mobileNumber;
        // headImage is taken from the merchant's logo field.
        userInfo.headImage = merchantDetail.merchantInfo.logo;
        userInfo.merchantName = merchantDetail.merchantInfo.merchantName;
    }
}
