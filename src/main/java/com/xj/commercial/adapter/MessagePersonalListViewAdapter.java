/*
 * Fills each message row with the client name, the message text and the formatted time of a
 * Message record.
 */
package com.xj.commercial.adapter;

import android.content.Context;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.database.table.Message;
import com.xj.commercial.utils.EvideoTimeUtil;

public class MessagePersonalListViewAdapter extends XjBaseAdapter<Message> {

    public MessagePersonalListViewAdapter(Context context) {
        super(context, R.layout.item_message_list);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position, Message message) {
        TextView text_name = (TextView) holder.getView(R.id.item_message_tv_name);
        TextView text_content = (TextView) holder.getView(R.id.item_message_tv_content);
        TextView text_time = (TextView) holder.getView(R.id.item_message_tv_time);
        text_name.setText(message.client_name);
        text_content.setText(message.msg);

        // The stored time goes to the formatter unscaled; a null time throws NullPointerException
        // when unboxed.
        text_time.setText(EvideoTimeUtil.TimestampToSimpleDate(message.time.longValue(), ""));
    }
}
