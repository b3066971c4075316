/*
 * Keeps a buyer's favourite products in the FavTbl table of a local SQLite file, one row per
 * favourite. Each method opens the database, wraps its single statement in a transaction, then
 * closes it, and rows are matched by the pair of product code and buyer id.
 */
package com.app.ggates.vegetablesapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoritesDatabase extends SQLiteOpenHelper{

    public Context context;

    public FavoritesDatabase(Context context) {
        // Version 1; raising it runs onUpgrade, which drops every stored favourite.
        super(context, "FavItemDB.db", null, 1);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    // Nothing makes buyerid and pdtcode unique together, so adding the same favourite twice stores
    // two rows.
    String CREATE_FAVOURITES_TABLE = "CREATE TABLE FavTbl(itemid INTEGER PRIMARY KEY AUTOINCREMENT,buyerid INTEGER NOT NULL, pdtcode TEXT NOT NULL, pdtname TEXT, category TEXT )";
    db.execSQL(CREATE_FAVOURITES_TABLE);
}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS FavTbl");
        onCreate(db);
    }

    public void addFavorite(String buyerid,String pdtcode, String pdtname,String category)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues cValues = new ContentValues();
        // buyerid arrives as text; the INTEGER column's affinity stores numeric text such as "42"
        // as the integer 42, and the string arguments in the lookups below are converted the same
        // way when compared.
        cValues.put("buyerid", buyerid);
        cValues.put("pdtcode", pdtcode);
        cValues.put("pdtname",  pdtname);
        cValues.put("category",  category);
        // insert() returns -1 instead of throwing when a NOT NULL column gets null; that result is
        // not checked.
        db.insert("FavTbl",null,cValues);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public void removeFavorite(String pdtcode,String buyerid) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // Deletes every matching row, so duplicates from repeated adds all go at once.
        db.delete("FavTbl", "pdtcode = ? and buyerid = ? ", new String[] {pdtcode , buyerid});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();

    }

    public boolean isFavorite(String pdtcode,String buyerid)
    {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        Cursor cursor= db.rawQuery("SELECT * FROM FavTbl WHERE pdtcode = ? and buyerid = ? ",new String[]{pdtcode,buyerid});

        // True for one or more matching rows.
        boolean exists=	cursor.getCount()!=0;
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return exists;
    }

    public int getFavoriteCount()
    {
        // Counts favourites of all buyers together, not one buyer's.
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        Cursor cur = db.rawQuery("SELECT COUNT(*) FROM FavTbl", null);
        // COUNT(*) always yields one row, so an empty table gives 0 rather than an empty cursor.
        cur.moveToFirst();
        int count = cur.getInt(0);
        cur.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return count;
    }


}
