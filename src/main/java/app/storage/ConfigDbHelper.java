/*
 * Opens the ConfigDB SQLite file, whose Config table holds text key and value columns; ConfigStore
 * creates a fresh helper for each read or write.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 데이터베이스 헬퍼 */
public class ConfigDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ConfigDB";

    /** 스키마 버전 */
    private static final int DATABASE_VERSION = 1;

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops Config and recreates it empty, so stored settings do not
        // survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS Config");
        onCreate(db);
    }

    ConfigDbHelper(Context context) {
        super(context, DATABASE_NAME, null,  DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Config(sKey TEXT(60), sValue TEXT(100));");
    }
}
