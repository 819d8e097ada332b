package com.xj.commercial.manager;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgNotifyManager {
    public static final String NOTIFY_TYPE_ORDER = "ORDER";
    public static final String NOTIFY_TYPE_MORE = "MORE";
    public static final String NOTIFY_TYPE_MSG_IM = "MSG_IM";

    private Map<String,List<WeakReference<View>>> viewMap = new HashMap<>();
    private Map<String,Boolean> viewStatusMap = new HashMap<>();
    private static MsgNotifyManager mInstance;

    private MsgNotifyManager() {

    }

    public static synchronized MsgNotifyManager getInstance() {
        if (mInstance == null) {
            mInstance = new MsgNotifyManager();
        }
        return mInstance;
    }

    public void clearAllNotify(){
        haveNewMsg(NOTIFY_TYPE_ORDER,false);
        haveNewMsg(NOTIFY_TYPE_MORE,false);
        haveNewMsg(NOTIFY_TYPE_MSG_IM,false);
    }

    public void regNotifyView(String type,View v){
        List<WeakReference<View>> viewList = viewMap.get(type);
        if(viewList != null){
            boolean isFind = false;
            for(WeakReference<View> weakView:viewList){
                View thView = weakView.get();
                if(thView != null){
                    if(thView == v){
                        isFind = true;
                    }
                }
            }
            if(!isFind){
                viewList.add(new WeakReference<View>(v));
            }
        }else{
            List<WeakReference<View>> views = new ArrayList<>();
            views.add(new WeakReference<View>(v));
            viewMap.put(type,views);
        }
        Boolean status = viewStatusMap.get(type);
        if(status != null){
            v.setVisibility(status?View.VISIBLE:View.INVISIBLE);
        }
    }

    public void haveNewMsg(String type,boolean haveNewMsg){
        List<WeakReference<View>> viewList = viewMap.get(type);
        if(viewList != null){
            List<WeakReference<View>> remove = new ArrayList<>();
            for(WeakReference<View> weakView:viewList){
                View thView = weakView.get();
                if(thView != null){
                    thView.setVisibility(haveNewMsg?View.VISIBLE:View.INVISIBLE);
                }else{
                    remove.add(weakView);
                }
            }
            viewList.removeAll(remove);
        }

        viewStatusMap.put(type,haveNewMsg);
    }

}
