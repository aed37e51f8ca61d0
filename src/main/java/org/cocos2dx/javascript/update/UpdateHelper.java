package org.cocos2dx.javascript.update;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.d;
import com.blankj.utilcode.util.w;
import com.blankj.utilcode.util.z;
import com.lanrorex.basebiz.data.store.AppStores;

public class UpdateHelper {
  public static final String SP_KEY_LAST_APP_VERSION = "SP_KEY_LAST_APP_VERSION";

  /**
   * 本地升级
   */
  public static void localVersionUpdate() {
    int lastVersion = AppStores.APP_INFO_STORE.getInt(SP_KEY_LAST_APP_VERSION, -1);
    int curVersion = d.f();
    if (lastVersion < curVersion) {
      onAppUpdate();
    }
    AppStores.APP_INFO_STORE.putInt(SP_KEY_LAST_APP_VERSION, curVersion);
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
    try {
      String filepath = z.a("jsb.sqlite");
      SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(filepath, null);
      String sql = "delete from data where [key] = 'HotUpdateSearchPaths'";
      db.execSQL(sql);
    } catch (SQLException e) {
      w.c("resetHotUpdate", e);
      e.printStackTrace();
    }
  }
}
