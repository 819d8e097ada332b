/*
 * Renders system message rows. The name line is hidden, the body text depends on the message's
 * push type, the time comes from the stored timestamp, and the read flag picks the text color.
 * Because rows are recycled, every branch sets both text and color, so no value carries over from
 * an earlier message.
 */
package com.xj.commercial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.database.table.Message;
import com.xj.commercial.utils.EvideoTimeUtil;

public class MessageSystemListViewAdapter extends XjBaseAdapter<Message> {
    private Context mContext;

    public MessageSystemListViewAdapter(Context context) {
        super(context, R.layout.item_message_list);
        mContext = context;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position, Message message) {
        TextView tv_title = (TextView) holder.getView(R.id.item_message_tv_name);
        TextView tv_content = (TextView) holder.getView(R.id.item_message_tv_content);
        TextView tv_time = (TextView) holder.getView(R.id.item_message_tv_time);
        tv_title.setVisibility(View.GONE);
        tv_time.setText(message.client_name);
        messageType(tv_content, message);

        // The stored time is divided by 1000 before formatting, so 1,500,000,000,000 becomes
        // 1,500,000,000; integer division drops any remainder.
        tv_time.setText(EvideoTimeUtil.TimestampToSimpleDate(message.time.longValue() / 1000L, ""));

        // Unread rows get black text and read rows get #767b82.
        if (message.is_read) {
            tv_title.setTextColor(Color.parseColor("#767b82"));
            tv_content.setTextColor(Color.parseColor("#767b82"));
        } else {
            tv_title.setTextColor(Color.parseColor("#000000"));
            tv_content.setTextColor(Color.parseColor("#000000"));
        }

    }

    /**
     * A null push_type throws NullPointerException in the switch. Any other type empties the text
     * view, so a recycled row does not keep its earlier content.
     */
    private void messageType(TextView textView, Message message) {
        // Matching is exact and case-sensitive, so a type such as "OrderType" falls through to the
        // default.
        switch (message.push_type) {
            case "orderType":
                textView.setText(message.msg);
                break;
            case "systemType":
                textView.setText(message.msg);
                break;
            default:
                textView.setText("");
                break;
        }
    }
}
