/* Stand-in for the Hyphenate demo UI's DemoDBManager (not served by any registry): the stand-in keeps no
 * database, so there is nothing to close. */
package com.hyphenate.chatuidemo.db;

public class DemoDBManager {
    private static DemoDBManager dbMgr;

    public static synchronized DemoDBManager getInstance() {
        if (dbMgr == null) {
            dbMgr = new DemoDBManager();
        }
        return dbMgr;
    }

    public void closeDB() {
    }
}
