/* Stand-in for the Hyphenate demo UI's ChatActivity (not served by any registry): the chat with the IM user in
 * the "userId" extra (IMManager passes "c" + phone). Views are built in code; names, avatars and texts come from
 * the project's IMAvatarLoader. Opening it marks the conversation read; the system chat has no input bar. */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.manager.IMAvatarLoader;

import java.util.List;

public class ChatActivity extends Activity {
    private String toChatUsername;
    private EMConversation conversation;
    private ListView listView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toChatUsername = getIntent().getStringExtra("userId");
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setPadding(0, dp(12), 0, dp(12));
        IMAvatarLoader.getInstance().loadUserNickName(title, toChatUsername);
        root.addView(title);

        listView = new ListView(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (!IMAvatarLoader.getInstance().isSystemChat(toChatUsername)) {
            LinearLayout bar = new LinearLayout(this);
            final EditText input = new EditText(this);
            bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(this);
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = input.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Only plain text can be sent from this screen. The demo's chat screen, built
                    // on EaseUI's chat fragment, also sends pictures and voice.
                    EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
                    input.setText("");
                    refresh();
                }
            });
            bar.addView(send);
            root.addView(bar);
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * 标记已读，刷新列表并通知未读数变化
     */
    private void refresh() {
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
        IMAvatarLoader.getInstance().checkMsg();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * 收到的消息头像在左，自己发的在右
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversation.getAllMessages().size();
        }

        @Override
        public EMMessage getItem(int position) {
            return conversation.getAllMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            LinearLayout row = new LinearLayout(ChatActivity.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(8), dp(6), dp(8), dp(6));
            ImageView avatar = new ImageView(ChatActivity.this);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            TextView text = new TextView(ChatActivity.this);
            text.setPadding(dp(8), 0, dp(8), 0);
            IMAvatarLoader.getInstance().parseMessage(text, message.getBody().toString());
            if (toChatUsername.equals(message.getFrom())) {
                IMAvatarLoader.getInstance().loadUserAvatar(avatar, message.getFrom());
                row.addView(avatar, avatarParams);
                row.addView(text);
            } else {
                IMAvatarLoader.getInstance().loadMyUserAvatar(avatar);
                row.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                row.addView(text);
                row.addView(avatar, avatarParams);
            }
            return row;
        }
    }
}
