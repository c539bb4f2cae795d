/*
 * Keeps a local store of messages in an SQLite file that ships in the app's assets.
 * copyDatabaseIfMissing copies that file into the databases directory when no readable copy
 * exists, and reopenDatabase then opens it read-write into the database field. The read, insert
 * and update methods all share that field and check it before running. Messages come back as
 * Holder objects filtered to visible=1 and optionally by type, with the highest idx first. A
 * message's visibility is changed by updating its visible flag. close releases both the direct
 * handle and the helper's own connection.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.Logger;
import app.model.Holder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GcmMessageDbHelper extends SQLiteOpenHelper {
    /**
     * With an empty onUpgrade, raising this version would change nothing in the file.
     */
    private static final int DATABASE_VERSION = 1;
    private static String tableName = "gcm_message";
    private static String idColumn = "idx";
    private static String messageColumn = "message";
    private static String gubunColumn = "gubun";
    private static String timestampColumn = "timestmp";
    private static String dateColumn = "date";
    private static String visibleColumn = "visible";
    /**
     * This one name serves as the asset to copy, the helper's database name and the target path.
     */
    private static String databaseFileName = "gcm_database.sqlite";
    /**
     * Set only by reopenDatabase; each data method returns early while it is null or closed.
     */
    private SQLiteDatabase database;
    private Context context;
    private String databasePath;

    public GcmMessageDbHelper(Context context) {
        super(context, databaseFileName, null,  DATABASE_VERSION);
        this.context = context;
        this.databasePath = context.getDatabasePath(databaseFileName).getPath();
        Logger.logDebug("GcmMessageDataBaseHelper"+context.getDatabasePath(databaseFileName).exists());
        Logger.logDebug("GcmMessageDataBaseHelper"+context.getDatabasePath(databasePath).exists());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * An SQLiteException, for example for a missing file, leaves tempDatabase null and yields
     * false; the probe handle is closed at once.
     */
    private boolean databaseExists() {
        SQLiteDatabase tempDatabase = null;
        try {
            tempDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (tempDatabase != null)
            tempDatabase.close();
        return tempDatabase != null ? true : false;
    }

    /**
     * Overwrites databasePath in 1024-byte chunks until read returns -1; a 2500-byte asset takes
     * writes of 1024, 1024 and 452.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream inputStream = context.getAssets().open(databaseFileName);
        OutputStream outputStream = new FileOutputStream(databasePath);

        byte[] buffer = new byte[1024];
        int count = 0;
        while ((count = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, count);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    public void copyDatabaseIfMissing() throws IOException {
        if (databaseExists() == false) {
            // Opening through the helper first creates the databases directory and an empty file,
            // so FileOutputStream can open the path. The helper closes that connection before the
            // copy overwrites the file.
            getWritableDatabase();
            close();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // A failed copy surfaces as an Error, not as the declared IOException.
                throw new Error("Error copying database");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public synchronized void close() {
        // Closes the handle from reopenDatabase and then the helper's connection; data methods
        // fail until reopenDatabase runs again.
        if (this.database != null && this.database.isOpen())
            this.database.close();
        super.close();
    }


    public ArrayList<Holder> getMessages(String gubun) {
        ArrayList<Holder> messages = new ArrayList<Holder>();
        // With no open handle this returns null rather than an empty list.
        if ((context == null) || (database == null) || (database.isOpen() == false))
            return null;
        StringBuffer stringBuffer = null;
        Cursor cursor = null;
        String[] selectionArgs = null;
        stringBuffer = new StringBuffer();
        stringBuffer.append(" SELECT " + idColumn + ", " + messageColumn + ", " + gubunColumn + ", DATETIME(" + timestampColumn + ", 'localtime') AS " + timestampColumn+ ", "+GcmMessageDbHelper.dateColumn+ ","+visibleColumn);
        stringBuffer.append(" FROM " + tableName);
        String orderBy = " ORDER BY "+idColumn + " DESC";

        // A null or "0" type selects every visible message; another value, such as "3", adds
        // gubun=? bound to "3".
        if (gubun == null || (gubun != null && gubun.equals("0"))) {
            stringBuffer.append(" WHERE " + visibleColumn + "=1");
            stringBuffer.append(orderBy);
        }else{
            // gubun 값은 바인딩 인자로 전달
            stringBuffer.append(" WHERE " + gubunColumn + "=?" + " AND " + visibleColumn + "=1");
            stringBuffer.append(orderBy);
            selectionArgs = new String[]{gubun};
        }
        cursor = database.rawQuery(stringBuffer.toString(), selectionArgs);
        int count = cursor.getCount();
        // The loop runs exactly count times, so an empty cursor reads no row.
        cursor.moveToFirst();

        for (int i = 0; i < count; i++) {
            Holder message = new Holder();
            message.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
            message.setMessage(cursor.getString(cursor.getColumnIndex(messageColumn)));
            message.setType(cursor.getString(cursor.getColumnIndex(gubunColumn)));
            // Reads the alias from the SELECT, already converted from UTC to local time by
            // DATETIME.
            message.setTimestamp(cursor.getString(cursor.getColumnIndex(timestampColumn)));
            message.setDate(cursor.getString(cursor.getColumnIndex(dateColumn)));
            message.setVisible(cursor.getInt(cursor.getColumnIndex(visibleColumn)));
            Logger.logDebug("getMessage" + message.getMessage()+"    visible"+message.getVisible());
            messages.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        return messages;
    }


    /**
     * Sets visible for the row whose idx equals holder.getId(). Returns the number of rows
     * updated, or -1 when the handle is not open or the update throws.
     */
    public int updateMessageVisibility(Holder holder){
        int result = -1;
        if ((context == null) || (database == null) || (database.isOpen() == false))
            return result;
        String id = null;
        try {
            id = String.valueOf(holder.getId());
            ContentValues values = new ContentValues();
            values.put(visibleColumn, holder.getVisible());
            result = database.update(tableName, values, idColumn + "=?", new String[] { id });

        } catch (Exception e) {
            Logger.logDebug(e.toString());
        }
        return result;
    }

    public boolean insertMessage(Holder holder) {//입력
        if ((context == null) || (database == null) || (database.isOpen() == false))
            return false;
        if (holder == null)
            return false;
        try {
            ContentValues values = new ContentValues();
            Logger.logDebug("insertMessage, meessage:"+ holder.getMessage());
            // Only message, type and visible=1 are written; the other columns take whatever the
            // table defines.
            values.put(messageColumn, holder.getMessage());
            values.put(gubunColumn, holder.getType());
            values.put(visibleColumn, 1);
            long result = database.insert(tableName, null, values);
            // insert reports failure as -1, turned into false here; a thrown exception is only
            // logged.
            if (result == -1)
                return false;

        } catch (Exception e) {
            Logger.logError("insertMessage" + e.toString());
        }
        return true;
    }

    /**
     * Returns false without reopening when the handle is already open; otherwise it opens the file
     * read-write, apart from the helper's connection.
     */
    public boolean reopenDatabase() {
        if ((database != null) && (database.isOpen()))
            return false;
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        if (database != null)
            return true;
        else
            return false;
    }


}
