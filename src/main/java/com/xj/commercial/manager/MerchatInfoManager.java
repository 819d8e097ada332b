package com.xj.commercial.manager;

import android.content.Context;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.xj.commercial.database.table.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchatInfoManager {
    private Map<String,UserInfo> map = new HashMap<>();
    private Map<String,UserInfo> avatarMap = new HashMap<>();
    private static MerchatInfoManager mInstance;
    private Context context;

    private MerchatInfoManager() {

    }

    public static synchronized MerchatInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new MerchatInfoManager();
        }
        return mInstance;
    }

    public void init(Context context){
        loadAllUser();
    }

    public void putAvatarImageInfo(String id,UserInfo info){
        map.put(id,info);
        save(info);
    }


    private void loadAllUser(){
        try {
            List<UserInfo> userInfos = new Select().from(UserInfo.class).queryList();
            for(UserInfo info:userInfos){
                putAvatarImageInfo(info.id,info);
                putAvatarMap(info.phone,info);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void save(UserInfo info){
        info.save();
    }


    public boolean hasAvatarImageInfo(String id){
        if(map.get(id) != null){
            return true;
        }
        return false;
    }

    public UserInfo getAvatarImageInfo(String mid){
        return map.get(mid);
    }

    public String getUserAvatarUrl(String userName){
        if(avatarMap.get(userName) != null){
            if(!TextUtils.isEmpty(avatarMap.get(userName).headImage)){
                return avatarMap.get(userName).headImage;
            }
        }
        return "http://";
    }

    public String getUserNickName(String userName){
        if(avatarMap.get(userName) != null){
            if(!TextUtils.isEmpty(avatarMap.get(userName).niCkName)){
                return avatarMap.get(userName).niCkName;
            }
        }
        return "客户";
    }


    // keys are the phone number prefixed with "c"
    public void putAvatarMap(String userName,UserInfo info){
        avatarMap.put("c"+userName,info);
    }
}
