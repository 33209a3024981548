/*
 * Keeps a small SQLite cache of API responses keyed by the api string, each row holding the
 * response Base64-encoded and an expires_in number. getInstance hands out one shared DTDB whose
 * constructor opens a writable database through the inner helper, which creates the api_cache
 * table on first use. Every query and write first checks that the database is open, and does
 * nothing if it is not, so lookups then return false, null or -1. The class stores and returns
 * expires_in but never compares it to any clock.
 */
package com.belvotro.frame.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

public class DTDB {

    private static DTDB dtdb;

    /**
     * Static, so it is shared by every DTDB, and close() on it affects all users of getInstance.
     */
    private static SQLiteDatabase db;

    private DTDB(Context context) {
        db = new DTSQLite(context).getWritableDatabase();
    }

    /**
     * The context is used only when the first instance is built; later calls ignore it.
     */
    public static DTDB getInstance(Context context) {
        if (dtdb == null)
            dtdb = new DTDB(context);
        return dtdb;
    }

    public boolean hasApiCache(String api) {
        boolean res = false;
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from api_cache where api=?;", new String[]{String.valueOf(api)});
            if (cursor != null) {
                // moveToFirst is true only when a row for this api exists.
                res = cursor.moveToFirst();
                cursor.close();
            }
        }
        return res;
    }

    public String getApiCacheJson(String api) {
        String res = null;
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("select json from api_cache where api=?;", new String[]{String.valueOf(api)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    res = cursor.getString(cursor.getColumnIndex("json"));
                }
                cursor.close();
            }
        }
        if (res == null) {
            return null;
        }
        // addApiCache and updateApiCache write rows as URL-safe Base64 of the platform-default
        // bytes, so this reverses that encoding.
        return new String(Base64.decode(res, Base64.URL_SAFE));
    }

    public long getApiCacheExpiresIn(String api) {
        // -1 means no row was found or the database was not open.
        long res = -1;
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("select expires_in from api_cache where api=?;", new String[]{String.valueOf(api)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    res = cursor.getLong(cursor.getColumnIndex("expires_in"));
                }
                cursor.close();
            }
        }
        return res;
    }

    public void addApiCache(String api, String json, long expires_in) {
        json = Base64.encodeToString(json.getBytes(), Base64.URL_SAFE);
        // api is the primary key, so inserting an api that already has a row fails; updateApiCache
        // changes an existing row.
        if (db != null && db.isOpen())
            db.execSQL("insert into api_cache values(?,?,?);",
                    new Object[]{String.valueOf(api), json, String.valueOf(expires_in)});
    }

    public void updateApiCache(String api, String json, long expires_in) {
        json = Base64.encodeToString(json.getBytes(), Base64.URL_SAFE);
        if (db != null && db.isOpen())
            db.execSQL("update api_cache set json=?, expires_in=? where api=?;",
                    new Object[]{json, String.valueOf(expires_in), String.valueOf(api)});
    }

    public void deleteApiCache(String api) {
        if (db != null && db.isOpen())
            db.execSQL("delete from api_cache where api=?;", new Object[]{String.valueOf(api)});
    }

    public void cleanApiCache() {
        if (db != null && db.isOpen())
            db.execSQL("delete from api_cache;");
    }

    public void close() {
        if (db != null && db.isOpen())
            db.close();
    }

    private class DTSQLite extends SQLiteOpenHelper {

        private static final String DB_NAME = "duitang.db";
        private static final String SQL_CREATE_TABLES = "create table if not exists api_cache(api text primary key, json ntext, expires_in timestamp);";

        private static final int VERSION = 1;

        public DTSQLite(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_TABLES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onOpen(db);
        }
    }
}
