/*
 * Declares the DBFlow database named commercial; raising VERSION makes DBFlow treat existing
 * databases as needing an upgrade.
 */
package com.xj.commercial.database;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {

  public static final String NAME = "commercial";

  public static final int VERSION = 2;
}
