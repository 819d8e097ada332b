/*
 * Plain DBFlow row model for the `Message` table; the adapter and container read and write its
 * public fields directly, and updateAutoIncrement fills id.
 */
package com.xj.commercial.database.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Message extends BaseModel {
    public Long id;

    public String mobile_number;

    public String client_name;

    /**
     * 最新的消息标题
     */
    public String title;

    /**
     * 消息实体
     */
    public String content;

    /**
     * 消息事件
     */
    public String msg;

    public String push_type;

    public String order_no;

    public Long time;

    public int type;

    public Boolean is_read;
}
