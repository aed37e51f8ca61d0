/*
 * Checks that AppActLogger.portActionLog writes a row to the app_act_log table and logs an
 * analytics event under the MobclickAgent tag. The row is written in the background, so awaitRows
 * polls the row count, and every count is measured from the count before the call, so rows that
 * already exist do not matter. The second test shows how the event's attributes depend on the
 * action type.
 */
package org.cocos2dx.javascript.stats;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.cocos2dx.javascript.stats.applog.db.AppActLogDao;
import org.cocos2dx.javascript.stats.applog.db.AppLogDbHelper;
import org.cocos2dx.javascript.stats.applog.logger.AppActLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActLoggerTest {

    private static List<String> umengEvents() {
        List<String> out = new ArrayList<>();
        // Keeps every message of the tag in order, so the exact list comparisons below also catch
        // extra events.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            out.add(item.msg);
        }
        return out;
    }

    private static void awaitRows(AppActLogDao dao, int rows) throws InterruptedException {
        // Polls every 10 ms for at most 200 rounds, about two seconds, before the final check.
        for (int i = 0; i < 200 && dao.queryLogNumber() < rows; i++) {
            Thread.sleep(10);
        }
        // An exact count, so extra rows also fail the test.
        assertEquals(rows, dao.queryLogNumber());
    }

    @Test
    public void actionLogWritesRowAndSendsItsEvent() throws Exception {
        AppActLogDao dao = AppActLogDao.getInstance(RuntimeEnvironment.getApplication());
        int before = dao.queryLogNumber();
        AppActLogger.portActionLog("30000016", "entry", "7", "sub", "m1", "click");
        awaitRows(dao, before + 1);
        // The event name is the action entry id and its attribute maps the action type to the
        // material id.
        assertEquals("30000016 {click=m1}", umengEvents().get(0));

        AppLogDbHelper helper = AppLogDbHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.openDatabase();
        // Ordering by id descending picks the row this test just wrote.
        try (Cursor c = db.rawQuery("select actentryid,entrytype,visitplatform,actid,subactid,materialid,type,date from app_act_log order by id desc limit 1", null)) {
            c.moveToFirst();
            // visitplatform is never passed, so the column is null and concatenation prints it as
            // "null".
            assertEquals("30000016|entry|null|7|sub|m1|click", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2)
                    + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(6));
            // Only the length of the date is checked, so the test does not depend on today's date.
            assertEquals(10, c.getString(7).length());
        } finally {
            helper.closeDatabase();
        }
    }

    @Test
    public void eventAttributesFollowTheActionType() throws Exception {
        AppActLogDao dao = AppActLogDao.getInstance(RuntimeEnvironment.getApplication());
        int before = dao.queryLogNumber();
        // Four calls but only three new rows: the call with an empty entry id writes no row and
        // sends no event.
        AppActLogger.portActionLog("", "", "0", "", "m1", "click");
        AppActLogger.portActionLog("a", "", "0", "", "m2", "show");
        AppActLogger.portActionLog("b", "", "0", "", "", "show");
        AppActLogger.portActionLog("c", "", "0", "", "m3", "close");
        awaitRows(dao, before + 3);
        // A show with a material gives show=material; a show without one, or a close even with
        // one, gives type=action.
        assertEquals("[a {show=m2}, b {type=show}, c {type=close}]", umengEvents().toString());
    }
}
