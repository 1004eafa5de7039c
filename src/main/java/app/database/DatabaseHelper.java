/*
 * Creates and upgrades the SQLite database that stores level scores. onCreate builds the score
 * table and then calls addGametypeColumn, so a new install ends up with the same columns as a
 * version 1 database after onUpgrade. The static close helpers print any exception and never
 * rethrow it.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing installs, but onUpgrade only acts when the old
     * version is 1.
     */
    final static int DB_VERSION = 2;
    static final String DB_NAME = "brainTrainingDB";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("Database Helper:", "Database helper....");
        try {
            long start = System.currentTimeMillis();
            db.execSQL("CREATE TABLE tbl_score" +
                    "(_id integer primary key AUTOINCREMENT, level integer, score integer)");

            // The gametype column is added by a separate ALTER right after the create. If either
            // statement throws, the catch below only prints the error, and the table may be left
            // without the column.
            addGametypeColumn(db);
            long end = System.currentTimeMillis();
            System.out.println("Time Taken To create table: " + (end-start));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a move from version 1 adds the column. Moving from 2 to any later version runs
        // nothing.
        if(newVersion > oldVersion && oldVersion == 1) {
            try {
                db.execSQL("ALTER TABLE tbl_score ADD COLUMN gametype integer DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if(cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeHelper(DatabaseHelper helper) {
        if(helper != null) {
            try {
                helper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeDatabase(SQLiteDatabase database) {
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This has no exception handling of its own, so a failure reaches the caller. onCreate catches
     * it.
     */
    public void addGametypeColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE tbl_score ADD COLUMN gametype integer DEFAULT 0");
    }
}
