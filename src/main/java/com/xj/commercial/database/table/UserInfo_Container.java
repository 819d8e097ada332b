/*
 * Adapts UserInfo rows for DBFlow's model-container path, where the four string columns id,
 * headImage, phone and niCkName are read from and written to a ModelContainer by key instead of
 * through UserInfo fields. Writes go through bindToInsertValues or bindToInsertStatement, and the
 * content-values and plain-statement variants delegate to them. Reads go through loadFromCursor
 * into the container and then toModel into a UserInfo. Row identity for exists and
 * getPrimaryConditionClause rests on id alone, and every column reference comes from the
 * UserInfo_Table properties.
 */
package com.xj.commercial.database.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class UserInfo_Container extends ModelContainerAdapter<UserInfo>{

    public UserInfo_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Registers each column name with its Java type. All four are String, which is why every
        // read below uses getStringValue.
        columnMap.put("id", String.class);
        columnMap.put("headImage", String.class);
        columnMap.put("phone", String.class);
        columnMap.put("niCkName", String.class);

    }

    @Override
    public final Class<UserInfo> getModelClass() {
        return UserInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`UserInfo`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            ModelContainer<UserInfo, ?> modelContainer) {
        String id = modelContainer.getStringValue("id");
        // A null value is written as an explicit NULL under the column key rather than leaving the
        // key out, so each of the four keys is always present in the ContentValues.
        if (id != null) {
            values.put(UserInfo_Table.id.getCursorKey(), id);
        } else {
            values.putNull(UserInfo_Table.id.getCursorKey());
        }
        String headImage = modelContainer.getStringValue("headImage");
        if (headImage != null) {
            values.put(UserInfo_Table.headImage.getCursorKey(), headImage);
        } else {
            values.putNull(UserInfo_Table.headImage.getCursorKey());
        }
        String phone = modelContainer.getStringValue("phone");
        if (phone != null) {
            values.put(UserInfo_Table.phone.getCursorKey(), phone);
        } else {
            values.putNull(UserInfo_Table.phone.getCursorKey());
        }
        String niCkName = modelContainer.getStringValue("niCkName");
        if (niCkName != null) {
            values.put(UserInfo_Table.niCkName.getCursorKey(), niCkName);
        } else {
            values.putNull(UserInfo_Table.niCkName.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values,
            ModelContainer<UserInfo, ?> modelContainer) {
        // Updates reuse the insert binding, so an update writes all four columns, id included.
        bindToInsertValues(values, modelContainer);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
            ModelContainer<UserInfo, ?> modelContainer, int start) {
        // Statement parameters are 1-based and shifted by start: with start 0, id goes to 1,
        // headImage to 2, phone to 3 and niCkName to 4. This order must match the column order of
        // the statement being bound.
        String id = modelContainer.getStringValue("id");
        if (id != null) {
            sqLiteStatement.bindString(start + 1, id);
        } else {
            sqLiteStatement.bindNull(start + 1);
        }
        String headImage = modelContainer.getStringValue("headImage");
        if (headImage != null) {
            sqLiteStatement.bindString(start + 2, headImage);
        } else {
            sqLiteStatement.bindNull(start + 2);
        }
        String phone = modelContainer.getStringValue("phone");
        if (phone != null) {
            sqLiteStatement.bindString(start + 3, phone);
        } else {
            sqLiteStatement.bindNull(start + 3);
        }
        String niCkName = modelContainer.getStringValue("niCkName");
        if (niCkName != null) {
            sqLiteStatement.bindString(start + 4, niCkName);
        } else {
            sqLiteStatement.bindNull(start + 4);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement,
            ModelContainer<UserInfo, ?> modelContainer) {
        // Passing an offset of 0 makes binding begin at parameter 1.
        bindToInsertStatement(sqLiteStatement, modelContainer, 0);
    }

    @Override
    public final boolean exists(ModelContainer<UserInfo, ?> modelContainer,
            DatabaseWrapper wrapper) {
        // Counts UserInfo rows whose id equals the container's id; any count above zero means the
        // row exists.
        return new Select(Method.count()).from(UserInfo.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0L;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(
            ModelContainer<UserInfo, ?> modelContainer) {
        ConditionGroup clause = ConditionGroup.clause();
        // The condition ignores headImage, phone and niCkName, so any row with the same id counts
        // as the same record.
        clause.and(UserInfo_Table.id.eq(modelContainer.getStringValue("id")));
        return clause;
    }

    @Override
    public final UserInfo toModel(
            ModelContainer<UserInfo, ?> modelContainer) {
        // Builds a fresh UserInfo and copies each container value straight into its field of the
        // same name.
        UserInfo modelObject = new UserInfo();
        modelObject.id = modelContainer.getStringValue("id");
        modelObject.headImage = modelContainer.getStringValue("headImage");
        modelObject.phone = modelContainer.getStringValue("phone");
        modelObject.niCkName = modelContainer.getStringValue("niCkName");
        return modelObject;
    }

    @Override
    public final void loadFromCursor(Cursor cursor,
            ModelContainer<UserInfo, ?> modelContainer) {
        // getColumnIndex returns -1 when the cursor lacks the column. Both that case and an SQL
        // NULL fall back to putDefault, so a projection with fewer columns still fills all four
        // keys.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            modelContainer.put("id", cursor.getString(index_id));
        } else {
            modelContainer.putDefault("id");
        }
        int index_headImage = cursor.getColumnIndex("headImage");
        if (index_headImage != -1 && !cursor.isNull(index_headImage)) {
            modelContainer.put("headImage", cursor.getString(index_headImage));
        } else {
            modelContainer.putDefault("headImage");
        }
        int index_phone = cursor.getColumnIndex("phone");
        if (index_phone != -1 && !cursor.isNull(index_phone)) {
            modelContainer.put("phone", cursor.getString(index_phone));
        } else {
            modelContainer.putDefault("phone");
        }
        int index_niCkName = cursor.getColumnIndex("niCkName");
        if (index_niCkName != -1 && !cursor.isNull(index_niCkName)) {
            modelContainer.put("niCkName", cursor.getString(index_niCkName));
        } else {
            modelContainer.putDefault("niCkName");
        }
    }

    @Override
    public final ForeignKeyContainer<UserInfo> toForeignKeyContainer(
            UserInfo model) {
        // Only the id value is carried, keyed by the UserInfo_Table.id property; the other three
        // fields are not copied.
        ForeignKeyContainer<UserInfo> foreignKeyContainer = new ForeignKeyContainer<UserInfo>(UserInfo.class);
        foreignKeyContainer.put(UserInfo_Table.id, model.id);
        return foreignKeyContainer;
    }
}
