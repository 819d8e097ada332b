/*
 * Holds the app's custom MIPUSH_RECEIVE permission name as a constant.
 */
package com.xj.commercial;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.xj.commercial.permission.MIPUSH_RECEIVE";
  }
}
