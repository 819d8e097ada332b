/*
 * Moves UserInfo objects into and out of SQLite. The binding methods copy id, headImage, phone and
 * niCkName into ContentValues or statement slots, and loadFromCursor copies a cursor row back into
 * a model. exists and getPrimaryConditionClause find a row by id alone. Column handles come from
 * UserInfo_Table, and the four-column order in the SQL strings here is the order the statement
 * binder must follow.
 */
package com.xj.commercial.database.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Description: This is generated class and respionsible for all relevant database communication
 * with the corresponding table defined in the corresponding database. It takes
 * a pseudo-object relationship and convert it to the current one with ORMLite style annotations {@link UserInfo}
 * as defined through this adapter.
 */
public final class UserInfo_Adapter extends ModelAdapter<UserInfo> {
  /**
   * The holder argument is unused; only the database definition reaches the superclass.
   */
  public UserInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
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
  public final IProperty[] getAllColumnProperties() {
    return UserInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserInfo model) {
    if (model.id != null) {
    values.put(UserInfo_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(UserInfo_Table.id.getCursorKey());
    }

    if (model.headImage != null) {
    values.put(UserInfo_Table.headImage.getCursorKey(), model.headImage);
    } else {
      values.putNull(UserInfo_Table.headImage.getCursorKey());
    }

    if (model.phone != null) {
    values.put(UserInfo_Table.phone.getCursorKey(), model.phone);
    } else {
      values.putNull(UserInfo_Table.phone.getCursorKey());
    }

    if (model.niCkName != null) {
    values.put(UserInfo_Table.niCkName.getCursorKey(), model.niCkName);
    } else {
      values.putNull(UserInfo_Table.niCkName.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, UserInfo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, UserInfo model,
      int start) {
    if (model.id != null) {
    sqLiteStatement.bindString(start + 1, model.id);
    } else {
      sqLiteStatement.bindNull(start + 1);
    }

    if (model.headImage != null) {
    sqLiteStatement.bindString(start + 2, model.headImage);
    } else {
      sqLiteStatement.bindNull(start + 2);
    }

    if (model.phone != null) {
    sqLiteStatement.bindString(start + 3, model.phone);
    } else {
      sqLiteStatement.bindNull(start + 3);
    }

    if (model.niCkName != null) {
    sqLiteStatement.bindString(start + 4, model.niCkName);
    } else {
      sqLiteStatement.bindNull(start + 4);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, UserInfo model) {
    bindToInsertStatement(sqLiteStatement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `UserInfo`(`id`,`headImage`,`phone`,`niCkName`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has the same text as the insert query, so bindToStatement's four-slot binding at offset 0
    // also fits this statement.
    return "INSERT INTO `UserInfo`(`id`,`headImage`,`phone`,`niCkName`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // All four columns are TEXT and id is the primary key; IF NOT EXISTS means running this on an
    // existing table does nothing.
    return "CREATE TABLE IF NOT EXISTS `UserInfo`(`id` TEXT,`headImage` TEXT,`phone` TEXT,`niCkName` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UserInfo model) {
    int index_id= cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getString(index_id);
    } else {
      model.id = null;
    }

    int index_headImage= cursor.getColumnIndex("headImage");
    if (index_headImage != -1 && !cursor.isNull(index_headImage)) {
      model.headImage = cursor.getString(index_headImage);
    } else {
      model.headImage = null;
    }

    int index_phone= cursor.getColumnIndex("phone");
    if (index_phone != -1 && !cursor.isNull(index_phone)) {
      model.phone = cursor.getString(index_phone);
    } else {
      model.phone = null;
    }

    int index_niCkName= cursor.getColumnIndex("niCkName");
    if (index_niCkName != -1 && !cursor.isNull(index_niCkName)) {
      model.niCkName = cursor.getString(index_niCkName);
    } else {
      model.niCkName = null;
    }

  }

  @Override
  public final boolean exists(UserInfo model, DatabaseWrapper databaseWrapper) {
    // Issues a COUNT query filtered by the id clause and returns true when at least one matching
    // row exists.
    return new Select(Method.count()).from(UserInfo.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UserInfo model) {
    // Builds the key clause from id only, so the other three fields never decide which row a save,
    // update or delete affects.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(UserInfo_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final UserInfo newInstance() {
    return new UserInfo();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return UserInfo_Table.getProperty(columnName);
  }
}
