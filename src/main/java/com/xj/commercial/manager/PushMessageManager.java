package com.xj.commercial.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.xj.commercial.module.bean.PushMsg;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.request.RequestMainFragment;
import com.xj.commercial.view.service.ServiceFragment;

import java.util.List;

public class PushMessageManager {

    private static final String TAG = "PushMessageManager";

    private static PushMessageManager mInstance;

    private PushMessageManager() {

    }

    public static synchronized PushMessageManager getInstance() {
        if (mInstance == null) {
            mInstance = new PushMessageManager();
        }
        return mInstance;
    }

    public void checkMessage(Context context, List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (IMManager.SYSTEM_USERNAME.equals(message.getFrom())) {
                String body = message.getBody().toString();
                PushMsg pushMsg = parseMessage(body);
                if(pushMsg != null){
                    trySaveMessage(context,pushMsg);
                }
            }
        }

    }

    public PushMsg parseMessage(String body) {
        PushMsg msg = null;
        if(body.startsWith("txt:")){
            //use a trick to parse
            int start = 5;
            int end = body.length()-1;
            String jsonStr = body.substring(start,end);
            msg = new PushMsg(PushMsg.MSG_TYPE_ORDER,jsonStr);

        }
        return msg;
    }

    private void trySaveMessage(Context context,PushMsg msg){
        if(PushMsg.MSG_TYPE_ORDER.equals(msg.pushType)){
            if(!TextUtils.isEmpty(msg.msg) && msg.msg.indexOf("入驻") != -1){
                ServiceFragment.sendServiceChangeBroadcast(context);
            }else if(!TextUtils.isEmpty(msg.msg) && msg.msg.indexOf("新需求") != -1){
                RequestMainFragment.sendDiscoveryChange(context);
            }else{
                Intent intent = new Intent(BaseActivity.PUSH_FILTER);
                intent.putExtra(BaseActivity.PUSH_ORDER_STATUS, "");
                context.sendBroadcast(intent);
            }
        }
    }
}
