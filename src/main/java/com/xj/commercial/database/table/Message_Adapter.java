/*
 * Maps Message objects to and from rows of the `Message` SQLite table for DBFlow. There are two
 * ways to write: ContentValues through bindToContentValues and bindToInsertValues, or prepared
 * statements through bindToStatement and bindToInsertStatement. In each pair, the id-including
 * method binds the id and then hands the other ten columns to its id-less twin. Bind positions and
 * ContentValues keys follow the column order of the two INSERT strings and the CREATE TABLE
 * string, so all of them must change together. loadFromCursor reads rows and tolerates missing
 * columns, exists and getPrimaryConditionClause identify a row by id alone, and
 * updateAutoIncrement writes a generated id back into the model.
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
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class Message_Adapter extends ModelAdapter<Message> {
    /**
     * The holder argument is not used; only the database definition reaches the base class.
     */
    public Message_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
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
     * Writes the row id back into the model; going through longValue lets any Number subtype be
     * stored in the Long field.
     */
    @Override
    public final void updateAutoIncrement(Message model, Number id) {
        model.id = id.longValue();
    }

    /**
     * Used to retrieve the autoincrementing id from the {@link Message}.
     */
    @Override
    public final Number getAutoIncrementingId(Message model) {
        return model.id;
    }

    /**
     * Used for SQL query construction
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the same column that getCreationQuery declares as the AUTOINCREMENT primary
        // key.
        return "id";
    }

    /**
     * Returns the array of {@link IProperty} for the insertion query
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return Message_Table.getAllColumnProperties();
    }

    /**
     * Puts all columns except the id into the content values.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, Message model) {
        // Each nullable field is written as an explicit NULL instead of being left out, so all ten
        // non-id columns are always present in the values.
        if (model.mobile_number != null) {
            values.put(Message_Table.mobile_number.getCursorKey(), model.mobile_number);
        } else {
            values.putNull(Message_Table.mobile_number.getCursorKey());
        }

        if (model.client_name != null) {
            values.put(Message_Table.client_name.getCursorKey(), model.client_name);
        } else {
            values.putNull(Message_Table.client_name.getCursorKey());
        }

        if (model.title != null) {
            values.put(Message_Table.title.getCursorKey(), model.title);
        } else {
            values.putNull(Message_Table.title.getCursorKey());
        }

        if (model.content != null) {
            values.put(Message_Table.content.getCursorKey(), model.content);
        } else {
            values.putNull(Message_Table.content.getCursorKey());
        }

        if (model.msg != null) {
            values.put(Message_Table.msg.getCursorKey(), model.msg);
        } else {
            values.putNull(Message_Table.msg.getCursorKey());
        }

        if (model.push_type != null) {
            values.put(Message_Table.push_type.getCursorKey(), model.push_type);
        } else {
            values.putNull(Message_Table.push_type.getCursorKey());
        }

        if (model.order_no != null) {
            values.put(Message_Table.order_no.getCursorKey(), model.order_no);
        } else {
            values.putNull(Message_Table.order_no.getCursorKey());
        }

        if (model.time != null) {
            values.put(Message_Table.time.getCursorKey(), model.time);
        } else {
            values.putNull(Message_Table.time.getCursorKey());
        }

        // type is a primitive int, so it has no null branch and a field never assigned is stored
        // as 0.
        values.put(Message_Table.type.getCursorKey(), model.type);

        // is_read passes through the type converter registered for Boolean, and the cast requires
        // that converter to return an Integer to fit the INTEGER column; a null Boolean skips
        // conversion and is stored as NULL.
        Integer refis_read;
        if (model.is_read != null) {
            refis_read = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.is_read);
        } else {
            refis_read = null;
        }
        if (refis_read != null) {
            values.put(Message_Table.is_read.getCursorKey(), refis_read);
        } else {
            values.putNull(Message_Table.is_read.getCursorKey());
        }
    }

    /**
     * Puts all columns, including the id, into the content values.
     */
    @Override
    public final void bindToContentValues(ContentValues values, Message model) {
        // The id goes in first, as NULL when the model has none, and then the remaining columns
        // are added by bindToInsertValues.
        if (model.id != null) {
            values.put(Message_Table.id.getCursorKey(), model.id);
        } else {
            values.putNull(Message_Table.id.getCursorKey());
        }

        bindToInsertValues(values, model);
    }

    /**
     * Binds an object to the an insert statement.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Message model, int start) {
        // Each position is start plus the column's place in getInsertStatementQuery, counting from
        // 1. With start 0 the ten values fill placeholders 1 to 10. bindToStatement passes start
        // 1, which puts them at 2 to 11 after the id: title lands at 1 + 3 = 4, the fourth column
        // of getCompiledStatementQuery.
        if (model.mobile_number != null) {
            statement.bindString(start + 1, model.mobile_number);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.client_name != null) {
            statement.bindString(start + 2, model.client_name);
        } else {
            statement.bindNull(start + 2);
        }

        if (model.title != null) {
            statement.bindString(start + 3, model.title);
        } else {
            statement.bindNull(start + 3);
        }

        if (model.content != null) {
            statement.bindString(start + 4, model.content);
        } else {
            statement.bindNull(start + 4);
        }

        if (model.msg != null) {
            statement.bindString(start + 5, model.msg);
        } else {
            statement.bindNull(start + 5);
        }

        if (model.push_type != null) {
            statement.bindString(start + 6, model.push_type);
        } else {
            statement.bindNull(start + 6);
        }

        if (model.order_no != null) {
            statement.bindString(start + 7, model.order_no);
        } else {
            statement.bindNull(start + 7);
        }

        // time is bound as an integer, and a null Long becomes NULL rather than 0.
        if (model.time != null) {
            statement.bindLong(start + 8, model.time);
        } else {
            statement.bindNull(start + 8);
        }

        // type is always bound, widened from int to long, because it cannot be null.
        statement.bindLong(start + 9, model.type);

        Integer refis_read;
        if (model.is_read != null) {
            refis_read = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.is_read);
        } else {
            refis_read = null;
        }
        // The converted Integer goes to the last slot, start + 10, matching is_read's place at the
        // end of both INSERT column lists.
        if (refis_read != null) {
            statement.bindLong(start + 10, refis_read.intValue());
        } else {
            statement.bindNull(start + 10);
        }
    }

    /**
     * Binds an object, including its id, to the compiled statement.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, Message model) {
        // Slot 1 is kept for the id, which is why the remaining columns are bound with start 1.
        if (model.id != null) {
            statement.bindLong(1, model.id);
        } else {
            statement.bindNull(1);
        }

        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Returns the query to insert into the table of this {@link Message} without the id
     */
    @Override
    public final String getInsertStatementQuery() {
        // Ten placeholders in the same order as the offsets 1 to 10 in bindToInsertStatement; id
        // is left out, so SQLite assigns it through AUTOINCREMENT.
        return "INSERT INTO `Message`(`mobile_number`,`client_name`,`title`,`content`,`msg`,`push_type`,`order_no`,`time`,`type`,`is_read`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Returns the query to insert into the table of this {@link Message} including the id
     */
    @Override
    public final String getCompiledStatementQuery() {
        // Eleven placeholders with id first, matching the slots filled by bindToStatement.
        return "INSERT INTO `Message`(`id`,`mobile_number`,`client_name`,`title`,`content`,`msg`,`push_type`,`order_no`,`time`,`type`,`is_read`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Returns a query to create the table associated with this {@link Message}
     */
    @Override
    public final String getCreationQuery() {
        // The columns and types here must agree with the binders and loadFromCursor. Because of IF
        // NOT EXISTS, running this against a table that already exists does nothing, so it does
        // not alter that table's columns.
        return "CREATE TABLE IF NOT EXISTS `Message`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mobile_number` TEXT,`client_name` TEXT,`title` TEXT,`content` TEXT,`msg` TEXT,`push_type` TEXT,`order_no` TEXT,`time` INTEGER,`type` INTEGER,`is_read` INTEGER);";
    }

    /**
     * Loads the specified object from the cursor.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, Message model) {
        // getColumnIndex returns -1 when the cursor lacks the column, as with a query that selects
        // only some columns. Such fields, like those holding SQL NULL, are reset to null rather
        // than left with their previous value.
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getLong(indexid);
        } else {
            model.id = null;
        }

        int indexmobile_number = cursor.getColumnIndex("mobile_number");
        if (indexmobile_number != -1 && !cursor.isNull(indexmobile_number)) {
            model.mobile_number = cursor.getString(indexmobile_number);
        } else {
            model.mobile_number = null;
        }

        int indexclient_name = cursor.getColumnIndex("client_name");
        if (indexclient_name != -1 && !cursor.isNull(indexclient_name)) {
            model.client_name = cursor.getString(indexclient_name);
        } else {
            model.client_name = null;
        }

        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.title = cursor.getString(indextitle);
        } else {
            model.title = null;
        }

        int indexcontent = cursor.getColumnIndex("content");
        if (indexcontent != -1 && !cursor.isNull(indexcontent)) {
            model.content = cursor.getString(indexcontent);
        } else {
            model.content = null;
        }

        int indexmsg = cursor.getColumnIndex("msg");
        if (indexmsg != -1 && !cursor.isNull(indexmsg)) {
            model.msg = cursor.getString(indexmsg);
        } else {
            model.msg = null;
        }

        int indexpush_type = cursor.getColumnIndex("push_type");
        if (indexpush_type != -1 && !cursor.isNull(indexpush_type)) {
            model.push_type = cursor.getString(indexpush_type);
        } else {
            model.push_type = null;
        }

        int indexorder_no = cursor.getColumnIndex("order_no");
        if (indexorder_no != -1 && !cursor.isNull(indexorder_no)) {
            model.order_no = cursor.getString(indexorder_no);
        } else {
            model.order_no = null;
        }

        int indextime = cursor.getColumnIndex("time");
        if (indextime != -1 && !cursor.isNull(indextime)) {
            model.time = cursor.getLong(indextime);
        } else {
            model.time = null;
        }

        // type cannot hold null, so an absent or NULL column sets it to 0.
        int indextype = cursor.getColumnIndex("type");
        if (indextype != -1 && !cursor.isNull(indextype)) {
            model.type = cursor.getInt(indextype);
        } else {
            model.type = 0;
        }

        // The stored int is turned back into a Boolean by the same Boolean converter used when
        // writing, the reverse of the step in bindToInsertValues.
        int indexis_read = cursor.getColumnIndex("is_read");
        if (indexis_read != -1 && !cursor.isNull(indexis_read)) {
            model.is_read = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class)
                    .getModelValue(cursor.getInt(indexis_read));
        } else {
            model.is_read = null;
        }
    }

    /**
     * Returns whether a row with the id of the specified object exists in the DB.
     */
    @Override
    public final boolean exists(Message model, DatabaseWrapper wrapper) {
        // The id guard short-circuits only for a non-null id of zero or less: id 0 or -3 returns
        // false without a query. A null or positive id runs a COUNT over the rows that match
        // getPrimaryConditionClause and reports true when the count is above 0.
        return ((model.id != null && model.id > 0)
            || model.id == null)
            && new Select(Method.count()).from(Message.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    /**
     * Get the {@link ConditionGroup} of primary keys used to be unique to this object.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(Message model) {
        // The clause is a single equality on id, so any two objects with the same id refer to the
        // same row whatever their other fields hold.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(Message_Table.id.eq(model.id));
        return clause;
    }

    /**
     * Returns a new instance of a {@link Message}
     */
    @Override
    public final Message newInstance() {
        // Fields start at Java defaults: null for every reference and boxed field, and 0 for type.
        return new Message();
    }

    /**
     * Returns the property associated with the columnName of a {@link Message}
     */
    @Override
    public final BaseProperty getProperty(String name) {
        // The lookup is delegated to Message_Table, which also supplies the cursor keys used
        // throughout this adapter.
        return Message_Table.getProperty(name);
    }
}
