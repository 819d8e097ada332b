/*
 * Moves OrderReadStatus objects into and out of SQLite. The binding methods copy the three fields
 * into ContentValues or prepared-statement slots, and loadFromCursor copies a cursor row back into
 * a model. exists and getPrimaryConditionClause find a row by id. Column handles and name lookup
 * come from OrderReadStatus_Table, while the SQL strings here fix the column order id, orderNo,
 * state that the statement binders must follow.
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
 * a pseudo-object relationship and convert it to the current one with ORMLite style annotations {@link OrderReadStatus}
 * as defined through this adapter.
 */
public final class OrderReadStatus_Adapter extends ModelAdapter<OrderReadStatus> {
  /**
   * The holder argument is not used; only the database definition is passed to the superclass.
   */
  public OrderReadStatus_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OrderReadStatus> getModelClass() {
    return OrderReadStatus.class;
  }

  @Override
  public final String getTableName() {
    return "`OrderReadStatus`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return OrderReadStatus_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OrderReadStatus model) {
    if (model.id != null) {
    values.put(OrderReadStatus_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(OrderReadStatus_Table.id.getCursorKey());
    }

    if (model.orderNo != null) {
    values.put(OrderReadStatus_Table.orderNo.getCursorKey(), model.orderNo);
    } else {
      values.putNull(OrderReadStatus_Table.orderNo.getCursorKey());
    }

    if (model.state != null) {
    values.put(OrderReadStatus_Table.state.getCursorKey(), model.state);
    } else {
      values.putNull(OrderReadStatus_Table.state.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, OrderReadStatus model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, OrderReadStatus model, int start) {
    if (model.id != null) {
    sqLiteStatement.bindString(start + 1, model.id);
    } else {
      sqLiteStatement.bindNull(start + 1);
    }

    if (model.orderNo != null) {
    sqLiteStatement.bindString(start + 2, model.orderNo);
    } else {
      sqLiteStatement.bindNull(start + 2);
    }

    if (model.state != null) {
    sqLiteStatement.bindString(start + 3, model.state);
    } else {
      sqLiteStatement.bindNull(start + 3);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, OrderReadStatus model) {
    bindToInsertStatement(sqLiteStatement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `OrderReadStatus`(`id`,`orderNo`,`state`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has the same text as the insert query, so the three-slot binding that bindToStatement does
    // with offset 0 fits this statement too.
    return "INSERT INTO `OrderReadStatus`(`id`,`orderNo`,`state`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Every column is TEXT and id is the primary key; IF NOT EXISTS means running this against an
    // existing table does nothing.
    return "CREATE TABLE IF NOT EXISTS `OrderReadStatus`(`id` TEXT,`orderNo` TEXT,`state` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, OrderReadStatus model) {
    int index_id= cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getString(index_id);
    } else {
      model.id = null;
    }

    int index_orderNo= cursor.getColumnIndex("orderNo");
    if (index_orderNo != -1 && !cursor.isNull(index_orderNo)) {
      model.orderNo = cursor.getString(index_orderNo);
    } else {
      model.orderNo = null;
    }

    int index_state= cursor.getColumnIndex("state");
    if (index_state != -1 && !cursor.isNull(index_state)) {
      model.state = cursor.getString(index_state);
    } else {
      model.state = null;
    }

  }

  @Override
  public final boolean exists(OrderReadStatus model, DatabaseWrapper databaseWrapper) {
    // Runs a COUNT query limited by the id clause and returns true when at least one row matches.
    return new Select(Method.count()).from(OrderReadStatus.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(OrderReadStatus model) {
    // Only id forms the key, so two objects with the same id refer to the same row whatever their
    // other fields hold.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(OrderReadStatus_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final OrderReadStatus newInstance() {
    return new OrderReadStatus();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return OrderReadStatus_Table.getProperty(columnName);
  }
}
