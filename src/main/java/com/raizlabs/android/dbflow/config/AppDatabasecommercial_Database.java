/*
 * Registers the commercial database with DBFlow and ties three tables to it: UserInfo,
 * OrderReadStatus and Message. The constructor records each table class against this definition in
 * the shared DatabaseHolder. It then fills the inherited lookups with each table's name, model
 * adapter and container adapter, which DBFlow uses to resolve queries and saves. The overrides fix
 * the database settings: no foreign-key support, on-disk storage, no backup and no consistency
 * checks.
 */
package com.raizlabs.android.dbflow.config;

import com.xj.commercial.database.AppDatabase;
import com.xj.commercial.database.table.Message;
import com.xj.commercial.database.table.Message_Adapter;
import com.xj.commercial.database.table.Message_Container;
import com.xj.commercial.database.table.OrderReadStatus;
import com.xj.commercial.database.table.OrderReadStatus_Adapter;
import com.xj.commercial.database.table.OrderReadStatus_Container;
import com.xj.commercial.database.table.UserInfo;
import com.xj.commercial.database.table.UserInfo_Adapter;
import com.xj.commercial.database.table.UserInfo_Container;

public final class AppDatabasecommercial_Database extends DatabaseDefinition {

  public AppDatabasecommercial_Database(DatabaseHolder holder) {
    // These holder entries let DBFlow find this definition from a table class alone.
    holder.putDatabaseForTable(UserInfo.class, this);
    holder.putDatabaseForTable(OrderReadStatus.class, this);
    holder.putDatabaseForTable(Message.class, this);
    models.add(UserInfo.class);
    modelTableNames.put("UserInfo", UserInfo.class);
    modelAdapters.put(UserInfo.class, new UserInfo_Adapter(holder, this));
    modelContainerAdapters.put(UserInfo.class, new UserInfo_Container(holder, this));
    models.add(OrderReadStatus.class);
    modelTableNames.put("OrderReadStatus", OrderReadStatus.class);
    modelAdapters.put(OrderReadStatus.class, new OrderReadStatus_Adapter(holder, this));
    modelContainerAdapters.put(OrderReadStatus.class, new OrderReadStatus_Container(holder, this));
    models.add(Message.class);
    modelTableNames.put("Message", Message.class);
    modelAdapters.put(Message.class, new Message_Adapter(holder, this));
    modelContainerAdapters.put(Message.class, new Message_Container(holder, this));
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return AppDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // DBFlow compares this number with the version stored on the device to decide whether an
    // upgrade runs, so schema changes go together with raising it.
    return 2;
  }

  @Override
  public final String getDatabaseName() {
    // Changing this name points DBFlow at a different database file.
    return "commercial";
  }
}
