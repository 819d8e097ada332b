/* Stand-in for the Hyphenate demo UI's ConversationListFragment (not served by any registry): the list of
 * conversations that hold messages, each with the user's avatar and name (project's IMAvatarLoader), the last
 * message and the unread count; a tap opens ChatActivity. Views are built in code. After each refresh an activity
 * that implements UpdateUnreadCallback updates its unread label. */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.manager.IMAvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private final List<EMConversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;

    public interface UpdateUnreadCallback {
        void updateUnreadLabel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", conversations.get(position).conversationId());
                startActivity(intent);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void refresh() {
        conversations.clear();
        // Conversations keep the order in which EMChatManager first created them. EaseUI's
        // conversation list sorts them by the time of their last message.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
        if (getActivity() instanceof UpdateUnreadCallback) {
            ((UpdateUnreadCallback) getActivity()).updateUnreadLabel();
        }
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

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMConversation conversation = getItem(position);
            String username = conversation.conversationId();
            LinearLayout row = new LinearLayout(getActivity());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(10), dp(8), dp(10), dp(8));

            ImageView avatar = new ImageView(getActivity());
            IMAvatarLoader.getInstance().loadUserAvatar(avatar, username);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(48), dp(48)));

            LinearLayout texts = new LinearLayout(getActivity());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, dp(10), 0);
            TextView name = new TextView(getActivity());
            name.setTextSize(16);
            IMAvatarLoader.getInstance().loadUserNickName(name, username);
            texts.addView(name);
            TextView message = new TextView(getActivity());
            message.setSingleLine(true);
            message.setText(IMAvatarLoader.getInstance().getParseMessage(conversation.getLastMessage().getBody().toString()));
            texts.addView(message);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView unread = new TextView(getActivity());
            unread.setTextColor(Color.RED);
            if (conversation.getUnreadMsgCount() > 0) {
                unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
            }
            row.addView(unread);
            return row;
        }
    }
}
