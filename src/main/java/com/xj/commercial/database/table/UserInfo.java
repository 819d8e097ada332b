/*
 * Holds one UserInfo row as four text fields; its adapter uses id as the primary key.
 */
package com.xj.commercial.database.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserInfo extends BaseModel {

    public String id;

    public String headImage;

    public String phone;

    public String niCkName;
}
