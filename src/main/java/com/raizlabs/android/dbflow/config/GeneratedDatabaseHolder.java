package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;

/**
 * Loaded by FlowManager.init through its class name. Registers the type converters the tables
 * use (Boolean is stored as 1/0) and the app's one database.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    new AppDatabasecommercial_Database(this);
  }
}
