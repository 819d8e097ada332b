/*
 * Does the same SQLite binding work as OrderReadStatus_Adapter, but for ModelContainer instances,
 * which hold column values under string keys instead of typed fields. The constructor records each
 * key's Java type in columnMap. The other methods read values with getStringValue under the keys
 * id, orderNo and state, or write them with put and putDefault. toModel turns a container into an
 * OrderReadStatus, and toForeignKeyContainer goes the other way but keeps only the id.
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

/**
 * Description: This is generated class and respionsible for all relevant database communication
 * with the corresponding table defined in the corresponding database. It takes
 * a pseudo-object relationship and convert it to the current one with ContentProvider style annotations {@link OrderReadStatus}
 * as defined through this adapter.
 */
public final class OrderReadStatus_Container extends ModelContainerAdapter<OrderReadStatus> {
  /**
   * The holder is ignored. columnMap records that all three keys hold String values, and these
   * keys must match the names used by every get and put call below.
   */
  public OrderReadStatus_Container(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    columnMap.put("id",String.class);
    columnMap.put("orderNo",String.class);
    columnMap.put("state",String.class);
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
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<OrderReadStatus, ?> modelContainer) {
    // Fetches each value by key and writes an explicit null when it is absent, so a container
    // missing a key still produces an entry for every column.
    String id = modelContainer.getStringValue("id");
    if (id != null) {
    values.put(OrderReadStatus_Table.id.getCursorKey(), id);
    } else {
      values.putNull(OrderReadStatus_Table.id.getCursorKey());
    }

    String orderNo = modelContainer.getStringValue("orderNo");
    if (orderNo != null) {
    values.put(OrderReadStatus_Table.orderNo.getCursorKey(), orderNo);
    } else {
      values.putNull(OrderReadStatus_Table.orderNo.getCursorKey());
    }

    String state = modelContainer.getStringValue("state");
    if (state != null) {
    values.put(OrderReadStatus_Table.state.getCursorKey(), state);
    } else {
      values.putNull(OrderReadStatus_Table.state.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<OrderReadStatus, ?> modelContainer) {
    // Reuses the insert binding, so updates made from these values also write the id column.
    bindToInsertValues(values, modelContainer);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      ModelContainer<OrderReadStatus, ?> modelContainer, int start) {
    String id = modelContainer.getStringValue("id");
    if (id != null) {
    sqLiteStatement.bindString(start + 1, id);
    } else {
      sqLiteStatement.bindNull(start + 1);
    }

    String orderNo = modelContainer.getStringValue("orderNo");
    if (orderNo != null) {
    sqLiteStatement.bindString(start + 2, orderNo);
    } else {
      sqLiteStatement.bindNull(start + 2);
    }

    String state = modelContainer.getStringValue("state");
    if (state != null) {
    sqLiteStatement.bindString(start + 3, state);
    } else {
      sqLiteStatement.bindNull(start + 3);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      ModelContainer<OrderReadStatus, ?> modelContainer) {
    bindToInsertStatement(sqLiteStatement, modelContainer, 0);
  }

  @Override
  public final boolean exists(ModelContainer<OrderReadStatus, ?> modelContainer,
      DatabaseWrapper wrapper) {
    // Counts the rows whose id equals the container's id entry and returns true when the count is
    // above zero.
    return new Select(Method.count()).from(OrderReadStatus.class)
    .where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<OrderReadStatus, ?> modelContainer) {
    ConditionGroup clause = ConditionGroup.clause();
      // Reads the key from the container rather than a model field, so the match depends on an
      // entry stored under exactly "id".
      clause.and(OrderReadStatus_Table.id.eq(modelContainer.getStringValue("id")));
    return clause;
  }

  @Override
  public final OrderReadStatus toModel(ModelContainer<OrderReadStatus, ?> modelContainer) {
    OrderReadStatus model = new OrderReadStatus();
    model.id = modelContainer.getStringValue("id");
    model.orderNo = modelContainer.getStringValue("orderNo");
    model.state = modelContainer.getStringValue("state");
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor,
      ModelContainer<OrderReadStatus, ?> modelContainer) {
    // When a column is missing from the cursor or is NULL in this row, putDefault stores the
    // container's default for that key instead of a cursor value, whereas the model adapter
    // assigns null directly.
    int index_id= cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      modelContainer.put("id", cursor.getString(index_id));
    } else {
      modelContainer.putDefault("id");
    }

    int index_orderNo= cursor.getColumnIndex("orderNo");
    if (index_orderNo != -1 && !cursor.isNull(index_orderNo)) {
      modelContainer.put("orderNo", cursor.getString(index_orderNo));
    } else {
      modelContainer.putDefault("orderNo");
    }

    int index_state= cursor.getColumnIndex("state");
    if (index_state != -1 && !cursor.isNull(index_state)) {
      modelContainer.put("state", cursor.getString(index_state));
    } else {
      modelContainer.putDefault("state");
    }

  }

  @Override
  public final ForeignKeyContainer<OrderReadStatus> toForeignKeyContainer(OrderReadStatus model) {
    // Copies only the primary key, which is all another row needs to refer to this one; orderNo
    // and state are left out.
    ForeignKeyContainer<OrderReadStatus> modelContainer = new ForeignKeyContainer<OrderReadStatus>(OrderReadStatus.class);
    modelContainer.put(OrderReadStatus_Table.id, model.id);
    return modelContainer;
  }
}
