/*
 * Does the same row mapping as Message_Adapter, but for a ModelContainer, a holder whose values
 * are read and written by column name instead of through Message fields. The constructor records
 * each column's Java type in columnMap. The bind methods pull values with typed getters keyed by
 * those names and fill ContentValues or statement slots in the order id, mobile_number,
 * client_name, title, content, msg, push_type, order_no, time, type, is_read. As in the adapter,
 * the id variants bind id first and then delegate. loadFromCursor fills the container from a row,
 * toModel copies a container into a new Message, toForeignKeyContainer builds an id-only container
 * from a Message, and exists and getPrimaryConditionClause match rows by id.
 */
package com.xj.commercial.database.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class Message_Container extends ModelContainerAdapter<Message> {
    /**
     * The holder argument is not used; only the database definition reaches the base class.
     */
    public Message_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        // These keys are the same literal strings used by every getter, put and putDefault call
        // below, so renaming a column means changing all of them. type is registered as primitive
        // int.class, while id and time are boxed Long.
        columnMap.put("id", Long.class);
        columnMap.put("mobile_number", String.class);
        columnMap.put("client_name", String.class);
        columnMap.put("title", String.class);
        columnMap.put("content", String.class);
        columnMap.put("msg", String.class);
        columnMap.put("push_type", String.class);
        columnMap.put("order_no", String.class);
        columnMap.put("time", Long.class);
        columnMap.put("type", int.class);
        columnMap.put("is_read", Boolean.class);
    }

    /**
     * Returns the {@link Class} that this is an adapter for.
     */
    @Override
    public final Class<Message> getModelClass() {
        return Message.class;
    }

    /**
     * Returns the name of the table in the DB.
     */
    @Override
    public final String getTableName() {
        return "`Message`";
    }

    /**
     * Puts all columns except the id into the content values.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<Message, ?> modelContainer) {
        // Each string column is read once into a local and written as NULL when the getter returns
        // null, so all ten non-id columns always appear in the values.
        String modelContainermobile_number = modelContainer.getStringValue("mobile_number");
        if (modelContainermobile_number != null) {
            values.put(Message_Table.mobile_number.getCursorKey(), modelContainermobile_number);
        } else {
            values.putNull(Message_Table.mobile_number.getCursorKey());
        }

        String modelContainerclient_name = modelContainer.getStringValue("client_name");
        if (modelContainerclient_name != null) {
            values.put(Message_Table.client_name.getCursorKey(), modelContainerclient_name);
        } else {
            values.putNull(Message_Table.client_name.getCursorKey());
        }

        String modelContainertitle = modelContainer.getStringValue("title");
        if (modelContainertitle != null) {
            values.put(Message_Table.title.getCursorKey(), modelContainertitle);
        } else {
            values.putNull(Message_Table.title.getCursorKey());
        }

        String modelContainercontent = modelContainer.getStringValue("content");
        if (modelContainercontent != null) {
            values.put(Message_Table.content.getCursorKey(), modelContainercontent);
        } else {
            values.putNull(Message_Table.content.getCursorKey());
        }

        String modelContainermsg = modelContainer.getStringValue("msg");
        if (modelContainermsg != null) {
            values.put(Message_Table.msg.getCursorKey(), modelContainermsg);
        } else {
            values.putNull(Message_Table.msg.getCursorKey());
        }

        String modelContainerpush_type = modelContainer.getStringValue("push_type");
        if (modelContainerpush_type != null) {
            values.put(Message_Table.push_type.getCursorKey(), modelContainerpush_type);
        } else {
            values.putNull(Message_Table.push_type.getCursorKey());
        }

        String modelContainerorder_no = modelContainer.getStringValue("order_no");
        if (modelContainerorder_no != null) {
            values.put(Message_Table.order_no.getCursorKey(), modelContainerorder_no);
        } else {
            values.putNull(Message_Table.order_no.getCursorKey());
        }

        // time is read as a Long, keeping the null case separate from 0.
        Long modelContainertime = modelContainer.getLongValue("time");
        if (modelContainertime != null) {
            values.put(Message_Table.time.getCursorKey(), modelContainertime);
        } else {
            values.putNull(Message_Table.time.getCursorKey());
        }

        // type goes straight from getIntValue into the values, with no null branch.
        values.put(Message_Table.type.getCursorKey(), modelContainer.getIntValue("type"));
        // Unlike the adapter, this hands the Boolean to the converter before any null check and
        // tests only the converted Integer, writing NULL when that is null. The cast assumes the
        // Boolean converter yields an Integer.
        Integer modelContaineris_read = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(
            modelContainer.getBooleanValue("is_read"));
        if (modelContaineris_read != null) {
            values.put(Message_Table.is_read.getCursorKey(), modelContaineris_read);
        } else {
            values.putNull(Message_Table.is_read.getCursorKey());
        }
    }

    /**
     * Puts all columns, including the id, into the content values.
     */
    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<Message, ?> modelContainer) {
        // The id is read with getLongValue and put first, then bindToInsertValues adds the other
        // ten columns.
        Long modelContainerid = modelContainer.getLongValue("id");
        if (modelContainerid != null) {
            values.put(Message_Table.id.getCursorKey(), modelContainerid);
        } else {
            values.putNull(Message_Table.id.getCursorKey());
        }

        bindToInsertValues(values, modelContainer);
    }

    /**
     * Binds an object to the an insert statement.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<Message, ?> modelContainer,
                                            int start) {
        // Each slot is start plus the column's position: with start 0, mobile_number is slot 1 and
        // is_read slot 10. bindToStatement passes 1, which moves them to 2 through 11, after the
        // id.
        String modelContainermobile_number = modelContainer.getStringValue("mobile_number");
        if (modelContainermobile_number != null) {
            statement.bindString(start + 1, modelContainermobile_number);
        } else {
            statement.bindNull(start + 1);
        }

        String modelContainerclient_name = modelContainer.getStringValue("client_name");
        if (modelContainerclient_name != null) {
            statement.bindString(start + 2, modelContainerclient_name);
        } else {
            statement.bindNull(start + 2);
        }

        String modelContainertitle = modelContainer.getStringValue("title");
        if (modelContainertitle != null) {
            statement.bindString(start + 3, modelContainertitle);
        } else {
            statement.bindNull(start + 3);
        }

        String modelContainercontent = modelContainer.getStringValue("content");
        if (modelContainercontent != null) {
            statement.bindString(start + 4, modelContainercontent);
        } else {
            statement.bindNull(start + 4);
        }

        String modelContainermsg = modelContainer.getStringValue("msg");
        if (modelContainermsg != null) {
            statement.bindString(start + 5, modelContainermsg);
        } else {
            statement.bindNull(start + 5);
        }

        String modelContainerpush_type = modelContainer.getStringValue("push_type");
        if (modelContainerpush_type != null) {
            statement.bindString(start + 6, modelContainerpush_type);
        } else {
            statement.bindNull(start + 6);
        }

        String modelContainerorder_no = modelContainer.getStringValue("order_no");
        if (modelContainerorder_no != null) {
            statement.bindString(start + 7, modelContainerorder_no);
        } else {
            statement.bindNull(start + 7);
        }

        // time is bound as an integer, or as NULL when the getter returns null.
        Long modelContainertime = modelContainer.getLongValue("time");
        if (modelContainertime != null) {
            statement.bindLong(start + 8, modelContainertime);
        } else {
            statement.bindNull(start + 8);
        }

        // getIntValue's result is bound directly at start + 9, with no null handling.
        statement.bindLong(start + 9, modelContainer.getIntValue("type"));
        Integer modelContaineris_read = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(
            modelContainer.getBooleanValue("is_read"));
        if (modelContaineris_read != null) {
            // The Integer is unboxed and widened to a long for bindLong; unlike the adapter, there
            // is no explicit intValue call.
            statement.bindLong(start + 10, modelContaineris_read);
        } else {
            statement.bindNull(start + 10);
        }
    }

    /**
     * Binds an object, including its id, to the compiled statement.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<Message, ?> modelContainer) {
        // Position 1 holds the id, which is why bindToInsertStatement is called with start 1.
        Long modelContainerid = modelContainer.getLongValue("id");
        if (modelContainerid != null) {
            statement.bindLong(1, modelContainerid);
        } else {
            statement.bindNull(1);
        }

        bindToInsertStatement(statement, modelContainer, 1);
    }

    /**
     * Returns whether a row with the id of the specified container exists in the DB.
     */
    @Override
    public final boolean exists(ModelContainer<Message, ?> modelContainer, DatabaseWrapper wrapper) {
        // getLongValue("id") is read up to three times. The guard returns false without a query
        // only for a non-null id of 0 or less, such as -1. Otherwise it counts the rows that match
        // getPrimaryConditionClause and returns true if the count is above 0.
        return ((modelContainer.getLongValue("id") != null && modelContainer.getLongValue("id") > 0)
            || modelContainer.getLongValue("id") == null)
            && new Select(Method.count()).from(Message.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
    }

    /**
     * Get the {@link ConditionGroup} of primary keys used to be unique to this object.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<Message, ?> modelContainer) {
        // The clause is a single equality on id, built from whatever id value the container holds
        // when it is called.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(Message_Table.id.eq(modelContainer.getLongValue("id")));
        return clause;
    }

    /**
     * Builds a fresh Message field by field from the container's keyed values. is_read needs no
     * conversion here because the container holds it as a Boolean, as loadFromCursor stores it.
     */
    @Override
    public final Message toModel(ModelContainer<Message, ?> modelContainer) {
        Message model = new Message();
        model.id = modelContainer.getLongValue("id");
        model.mobile_number = modelContainer.getStringValue("mobile_number");
        model.client_name = modelContainer.getStringValue("client_name");
        model.title = modelContainer.getStringValue("title");
        model.content = modelContainer.getStringValue("content");
        model.msg = modelContainer.getStringValue("msg");
        model.push_type = modelContainer.getStringValue("push_type");
        model.order_no = modelContainer.getStringValue("order_no");
        model.time = modelContainer.getLongValue("time");
        model.type = modelContainer.getIntValue("type");
        model.is_read = modelContainer.getBooleanValue("is_read");
        return model;
    }

    /**
     * Loads the specified container from the cursor.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<Message, ?> modelContainer) {
        // A column missing from the cursor (index -1) or holding NULL gets putDefault for its key
        // instead of a value, so each of the eleven columnMap keys is written on every load.
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            modelContainer.put("id", cursor.getLong(indexid));
        } else {
            modelContainer.putDefault("id");
        }

        int indexmobile_number = cursor.getColumnIndex("mobile_number");
        if (indexmobile_number != -1 && !cursor.isNull(indexmobile_number)) {
            modelContainer.put("mobile_number", cursor.getString(indexmobile_number));
        } else {
            modelContainer.putDefault("mobile_number");
        }

        int indexclient_name = cursor.getColumnIndex("client_name");
        if (indexclient_name != -1 && !cursor.isNull(indexclient_name)) {
            modelContainer.put("client_name", cursor.getString(indexclient_name));
        } else {
            modelContainer.putDefault("client_name");
        }

        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            modelContainer.put("title", cursor.getString(indextitle));
        } else {
            modelContainer.putDefault("title");
        }

        int indexcontent = cursor.getColumnIndex("content");
        if (indexcontent != -1 && !cursor.isNull(indexcontent)) {
            modelContainer.put("content", cursor.getString(indexcontent));
        } else {
            modelContainer.putDefault("content");
        }

        int indexmsg = cursor.getColumnIndex("msg");
        if (indexmsg != -1 && !cursor.isNull(indexmsg)) {
            modelContainer.put("msg", cursor.getString(indexmsg));
        } else {
            modelContainer.putDefault("msg");
        }

        int indexpush_type = cursor.getColumnIndex("push_type");
        if (indexpush_type != -1 && !cursor.isNull(indexpush_type)) {
            modelContainer.put("push_type", cursor.getString(indexpush_type));
        } else {
            modelContainer.putDefault("push_type");
        }

        int indexorder_no = cursor.getColumnIndex("order_no");
        if (indexorder_no != -1 && !cursor.isNull(indexorder_no)) {
            modelContainer.put("order_no", cursor.getString(indexorder_no));
        } else {
            modelContainer.putDefault("order_no");
        }

        int indextime = cursor.getColumnIndex("time");
        if (indextime != -1 && !cursor.isNull(indextime)) {
            modelContainer.put("time", cursor.getLong(indextime));
        } else {
            modelContainer.putDefault("time");
        }

        int indextype = cursor.getColumnIndex("type");
        if (indextype != -1 && !cursor.isNull(indextype)) {
            // type is read with getInt, matching its int.class entry in columnMap.
            modelContainer.put("type", cursor.getInt(indextype));
        } else {
            modelContainer.putDefault("type");
        }

        int indexis_read = cursor.getColumnIndex("is_read");
        if (indexis_read != -1 && !cursor.isNull(indexis_read)) {
            // The stored int is converted to a Boolean before it is put, so the container holds
            // the model type rather than the raw column value.
            modelContainer.put("is_read", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexis_read)));
        } else {
            modelContainer.putDefault("is_read");
        }
    }

    /**
     * Converts a {@link Message} into a {@link ForeignKeyContainer} holding its id.
     */
    @Override
    public final ForeignKeyContainer<Message> toForeignKeyContainer(Message model) {
        // Only the id is copied, keyed by the Message_Table.id property rather than the string
        // "id"; no other field of the model goes into the container.
        ForeignKeyContainer<Message> modelContainer = new ForeignKeyContainer<>(Message.class);
        modelContainer.put(Message_Table.id, model.id);
        return modelContainer;
    }
}
