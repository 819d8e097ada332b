/*
 * Keeps one shared registry that maps string keys to IScreenRefresh targets, so a caller can
 * refresh a screen by its key and pass a Bundle.
 */
package com.xj.commercial.control.order;

import android.os.Bundle;

import java.util.HashMap;

public class SceenRefreshManagement {
    private static SceenRefreshManagement mSceenRefreshManagement = null;

    private HashMap<String, IScreenRefresh> mScreenRefreshHashMap = new HashMap<>();

    private SceenRefreshManagement(){

    }

    /**
     * Creates the instance on the first call and returns that same instance after that, despite
     * the method's name.
     */
    public static SceenRefreshManagement newInstance(){
        if(mSceenRefreshManagement == null){
            mSceenRefreshManagement = new SceenRefreshManagement();
        }
        return mSceenRefreshManagement;
    }

    public void putSceenRefresh(String key, IScreenRefresh iScreenRefresh){
        mScreenRefreshHashMap.put(key, iScreenRefresh);
    }

    public IScreenRefresh getSceenRefresh(String key){
        return mScreenRefreshHashMap.get(key);
    }

    /**
     * A key with no target does nothing, and a later put under the same key replaces the earlier
     * target.
     */
    public void sceenRefresh(String key, Bundle state){
        if(mScreenRefreshHashMap.get(key) != null){
            mScreenRefreshHashMap.get(key).refresh(state);
        }
    }

    public void removeSceenRefresh(String key){
        mScreenRefreshHashMap.remove(key);
    }
}
