/*
 * Wraps one SQLite file holding a favourites table of id, title and message.
 * createDatabaseIfMissing probes the file with a read-only open and, when that fails, has
 * SQLiteOpenHelper create it through onCreate. openDatabase then keeps a separate read-only handle
 * that countByTitle queries, while adds and removes go through the helper's writable database.
 * close releases both.
 */
package com.daldara.sms.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FavouritesDatabase extends SQLiteOpenHelper {
    private static String databaseName="hymnsDbs";
    /**
     * Static, so every instance shares the path the latest constructor computed.
     */
    private static String databasePath;
    private SQLiteDatabase database;
    String createTableSql="create table favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT, message TEXT)";
    public FavouritesDatabase( Context context) {
        // Version 2: a file with a lower stored version triggers onUpgrade on the helper's first
        // open.
        super(context,databaseName,null,2);
        // The databases directory sits next to the app's files directory
        databasePath=context.getFilesDir().getAbsolutePath().replace("files", "databases")+ File.separator;
    }
    /**
     * True only when a read-only open succeeds; a missing or unreadable file raises
     * SQLiteException and gives false. The probe handle is closed at once.
     */
    private boolean databaseExists(){
        SQLiteDatabase db = null;
        try{
            db = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY);
        }catch(SQLiteException e) {
            Log.d("DB not exist", "The database does not exist");
        }
        if(db != null){
            db.close();
        }
        return db != null;
    }

    public void addFavourite(String title,String message){
        SQLiteDatabase db=getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("title",title);
        values.put("message",message);
        try{
            // On failure insertOrThrow throws; the exception is logged here and not passed on to
            // the caller.
            db.insertOrThrow("favourites", null, values);

        } catch(SQLException sqle){
            Log.d("SQLITE exception",sqle.getMessage());
        }

    }
    /**
     * Must run before countByTitle, which queries this handle.
     */
    public void openDatabase() throws SQLException {
        database=SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {
        if(database != null){
            database.close();
        }
        super.close();
    }

    public void createDatabaseIfMissing() throws IOException {
        if(!databaseExists()){
            this.getWritableDatabase();
        }

    }

    public void removeFavourite(String title){
        SQLiteDatabase db=getWritableDatabase();
        // Deletes every row with this title, duplicates included.
        db.execSQL("delete from favourites where title=?", new Object[]{title});
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);

    }
    public int countByTitle(String title){
        String query="SELECT * FROM favourites WHERE title = ?";
        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(title)});
        int cursorCount=cursor.getCount();
        cursor.close();
        Log.d("Number of titles",String.valueOf(cursorCount));

        return cursorCount;
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards all saved favourites when the version rises.
        db.execSQL("DROP TABLE IF EXISTS favourites");
        onCreate(db);

    }


}
