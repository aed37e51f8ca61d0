/*
 * On the first launch after the installed version code rises, deletes the HotUpdateSearchPaths row
 * from the data table in the jsb.sqlite database. The version code seen last is kept in the app
 * info cache and rewritten on every call.
 */
package org.cocos2dx.javascript.update;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.lanrorex.basebiz.data.cache.CacheStores;

public class UpdateHelper {
  public static final String SP_KEY_LAST_APP_VERSION = "SP_KEY_LAST_APP_VERSION";

  /**
   * 本地升级
   */
  public static void localVersionUpdate() {
    // Reads -1 when no version was ever stored, so the very first launch also counts as an
    // upgrade, e.g. -1 < 12 triggers the reset.
    int lastVersion = CacheStores.APP_INFO_STORE.getInt(SP_KEY_LAST_APP_VERSION, -1);
    int curVersion = AppUtils.getAppVersionCode();
    if (lastVersion < curVersion) {
      onAppUpdate();
    }
    // Written on every call, so later runs with the same code skip the reset; a lower code simply
    // overwrites the stored one.
    CacheStores.APP_INFO_STORE.put(SP_KEY_LAST_APP_VERSION, curVersion);
  }

  /**
   * app版本升级处理
   */
  private static void onAppUpdate() {
    resetHotUpdate();
  }

  /**
   * 重置热更新
   */
  private static void resetHotUpdate() {
    // Opens or creates the file in the app's internal database folder. An SQLException from
    // opening or deleting is logged and swallowed, and finally closes the handle whenever one was
    // opened.
    SQLiteDatabase db = null;
    try {
      String filepath = PathUtils.getInternalAppDbPath("jsb.sqlite");
      db = SQLiteDatabase.openOrCreateDatabase(filepath, null);
      // The column name is bracket-quoted because key is an SQL keyword.
      String sql = "delete from data where [key] = 'HotUpdateSearchPaths'";
      db.execSQL(sql);
    } catch (SQLException e) {
      LogUtils.e("resetHotUpdate", e);
      e.printStackTrace();
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }
}
