/*
 * Stores products in an AddProducts table whose columns are all text and have no key, one row per
 * Product. The read methods run SELECT * and read columns by position, so the indexes they use (0
 * buyer_id, 1 product_name, 3 product_code, 7 weight, 8 cost, 9 wgt_type) depend on the column
 * order in onCreate. None of the reads filter by buyer, and each single-column list is built by
 * its own full scan.
 */
package com.app.ggates.vegetablesapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductDatabase extends SQLiteOpenHelper
{

    public ProductDatabase(Context context)
    {
        super(context, "AddProductsManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // No primary key or unique constraint, so the same product can be stored more than once;
        // changing the column order here shifts every index used below.
        String CREATE_PRODUCTS_TABLE = "CREATE TABLE AddProducts(buyer_id TEXT,product_name TEXT,product_image TEXT,product_code TEXT,product_price TEXT,product_qty TEXT,category TEXT,weight TEXT,cost TEXT,wgt_type TEXT)";
        db.execSQL(CREATE_PRODUCTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading drops all stored products.
        db.execSQL("DROP TABLE IF EXISTS AddProducts");
        onCreate(db);
    }

    public void insertProduct(Product product) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("buyer_id", product.getBuyerId());
        values.put("product_name", product.getProductName());
        values.put("product_image",  product.getProductImage());
        values.put("product_code", product.getProductCode());
        values.put("product_price", product.getProductPrice());
        values.put("product_qty", product.getProductQty());
        values.put("category", product.getCategory());
        values.put("weight", product.getWeight());
        values.put("cost", product.getCost());
        values.put("wgt_type", product.getWgtType());
        // Inserts without checking for an existing row; productExists is the separate check for a
        // code and name pair.
        db.insert("AddProducts", null, values);
        db.close();
    }

    //To check whether the details of certain product exist in database or not
    public boolean productExists(String prodCode, String prodName) {

        // Compares in Java over every row rather than in SQL: stored values are trimmed and case
        // is ignored, while the arguments are used as given, so a stored " T1 " and " Tomato "
        // match ("t1", "tomato") but not (" t1", "tomato"). buyer_id is not compared, so any
        // buyer's row counts.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM AddProducts", null);

        if (cursor.moveToFirst())
        {
            do
            {
                String dbProdCode=cursor.getString(3).trim();
                String dbProdName=cursor.getString(1).trim();

                if(dbProdCode.equalsIgnoreCase(prodCode)&& dbProdName.equalsIgnoreCase(prodName))
                {
                    // The cursor is closed before the early return.
                    cursor.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return false;
    }

    public List<Product> getAllProducts() {
        List<Product> productList = new ArrayList<Product>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM AddProducts", null);
        // moveToFirst is false on an empty table, so the result is an empty list.
        if (cursor.moveToFirst()) {
            do {
                Product product = new Product();
                // Positions follow the CREATE TABLE order: 0 buyer_id through 9 wgt_type.
                product.setBuyerId(cursor.getString(0));
                product.setProductName(cursor.getString(1));
                product.setProductImage(cursor.getString(2));
                product.setProductCode(cursor.getString(3));
                product.setProductPrice(cursor.getString(4));
                product.setProductQty(cursor.getString(5));
                product.setCategory(cursor.getString(6));
                product.setWeight(cursor.getString(7));
                product.setCost(cursor.getString(8));
                product.setWgtType(cursor.getString(9));
                productList .add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return productList ;
    }

    public List<String> getAllProductNames()
    {
        List<String> productNames=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM AddProducts", null);
        if (cursor.moveToFirst())
        {
            do
            {
                // Column 1 is product_name.
                productNames.add(cursor.getString(1));
                System.out.println("getAllProductsWeight1:" + cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return productNames ;
    }

    public List<String> getAllProductCosts() {
        List<String> productCosts=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM AddProducts", null);
        if (cursor.moveToFirst()) {
            do {
                // Column 8 is cost, returned as stored text.
                productCosts.add(cursor.getString(8));
                System.out.println("getAllProductsWeight2:"+cursor.getString(8));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return productCosts ;
    }

    public List<String> getAllProductWeights() {
        List<String> productWeights=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM AddProducts", null);
        if (cursor.moveToFirst()) {
            do {
                // Joins weight (column 7) and wgt_type (column 9) with a space: "500" and "g" give
                // "500 g"; a null in either becomes the text "null".
                String weightWithUnit=cursor.getString(7)+" "+cursor.getString(9);
                productWeights.add(weightWithUnit);
                System.out.println("getAllProductsWeight3:"+cursor.getString(7));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return productWeights;

    }


    //Update a product
    public int updateProduct(Product product) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("buyer_id", product.getBuyerId());
        values.put("product_name", product.getProductName());
        values.put("product_image",  product.getProductImage());
        values.put("product_code", product.getProductCode());
        values.put("product_price", product.getProductPrice());
        values.put("product_qty", product.getProductQty());
        values.put("category", product.getCategory());
        values.put("weight", product.getWeight());
        values.put("cost", product.getCost());
        values.put("wgt_type", product.getWgtType());
        // Rows are matched by product_code alone, so every row with that code, for any buyer, gets
        // all ten values; the return is the number of rows changed, 0 when none match.
        int count = db.update("AddProducts", values, "product_code = ?",new String[]{String.valueOf(product.getProductCode())});
        return count;
    }


    //Deleting single item based on name
    public void deleteProductByName(String prodName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with exactly this name, for all buyers; SQLite's default text
        // comparison here is case-sensitive.
        db.delete("AddProducts", "product_name = ?",new String[]{prodName});
        db.close();
    }

    //Deleting all products
    public void deleteAllProducts() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the table for every buyer.
        db.execSQL("delete from AddProducts");
    }

    //Returns the total count of products in database
    public int getProductCount() {
        // Counts by loading every row and reading the cursor's row count; an empty table gives 0.
        String countQuery = "SELECT  * FROM AddProducts";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
