package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.log.Logger;

/**
 * Config 테이블에 키/값 설정을 저장함
 */
public class ConfigStore {
    /**
     * 현재 설정 저장
     * @param context context
     * @param key value key
     * @param value string value
     * @return 결과 id
     */
    public static long putValue(Context context, String key, String value) {
        if(value == null) {
            deleteValue(context, key);
            return 0;
        }

        long id = 0;
        String storedValue = getValue(context, key);
        if(storedValue != null)
            return updateValue(context, key, value);

        ConfigDbHelper helper = null;
        SQLiteDatabase db = null;

        try {
            helper = new ConfigDbHelper(context);
            db = helper.getWritableDatabase();

            if(db == null) return 0;

            ContentValues values = new ContentValues();
            // A null key leaves sKey unset, so the row is stored with a null key.
            if(key != null) {
                values.put("sKey", key);
            }
            values.put("sValue", value);

            id = db.insert("Config", null, values);
        } catch(Exception e) {
            Logger.logDebug(e.toString());
        } finally {
            // Every call opens and closes its own helper, so no connection outlives the call.
            if(helper != null) helper.close();
            if(db != null) db.close();
        }

        return id;
    }

    /**
     * 설정값 업데이트
     * @param context context
     * @param key the key value
     * @param value the value string
     * @return 갱신된 행 수
     */
    public static int updateValue(Context context, String key, String value) {
        int count = 0;
        ConfigDbHelper helper = null;
        SQLiteDatabase db = null;

        try {
            helper = new ConfigDbHelper(context);
            db = helper.getWritableDatabase();

            if(db == null) return 0;

            ContentValues values = new ContentValues();
            // A null value deletes the key and returns 0 rows updated.
            if(value == null){//null 이면 삭제
                deleteValue(context, key);
            }else{
                values.put("sValue", value);
                count = db.update("Config", values, "sKey=?", new String[]{key});
            }
        } catch(Exception e) {
            Logger.logDebug(e.toString());
        } finally {
            if(helper != null) helper.close();
            if(db != null) db.close();
        }
        return count;
    }

     /**
     * 가르치는 key에 해당하는 value 반환
     * @param context context
     * @param key the config store key
     * @return string of config store
     */
    public static String getValue(Context context, String key) {
        ConfigDbHelper helper = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String value = null;

        try {
            helper = new ConfigDbHelper(context);
            db = helper.getWritableDatabase();

            // Without a column list, all columns come back in table order, so index 1 below is
            // sValue and index 0 is sKey.
            cursor = db.query("Config", null, "sKey=?", new String[]{key}, null, null, null);

            // If several rows share a key, only the first is read. A missing key yields null.
            if(cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(1);
            }

            return value;
        } catch(Exception e) {
            Logger.logDebug(e.toString());
        } finally {
            if(cursor != null) cursor.close();
            if(helper != null) helper.close();
            if(db != null) db.close();
        }
        return value;
    }

    /**
     * 키에 해당하는 밸류 삭제
     * @param context the context
     * @param key the value key
     * @return 삭제된 행 수
     */
    public  static int deleteValue(Context context, String key) {
        ConfigDbHelper helper = null;
        SQLiteDatabase db = null;

        int count = 0;
        try {
            helper = new ConfigDbHelper(context);
            db = helper.getWritableDatabase();
            if(db == null) return 0;
            count = db.delete("Config", "sKey=?", new String[]{key});
        } catch(Exception e) {
            Logger.logDebug(e.toString());
        } finally {
            if(helper != null) helper.close();
            if(db != null) db.close();
        }

        return count;
    }
}
