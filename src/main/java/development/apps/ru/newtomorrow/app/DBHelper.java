/*
 * Opens, checks and seeds a SQLite file with items and category tables. The file goes on external
 * storage when that is mounted, and otherwise in the app's databases folder. The storage state is
 * read once in the constructor, so checkdatabase, copydatabase and opendatabase on one instance
 * always agree on the location. Callers must call opendatabase before any query or update, because
 * every query method uses myDatabase, and must call closedatabase afterwards.
 */
package development.apps.ru.newtomorrow.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper {

 public String state;
 
 public File root;
 public File data;
 public File database;
 
 /**
  * The on-device name is the package name plus ".db"; for example, package a.b gives a.b.db. Both
  * storage locations use this name.
  */
 String dbFileName;
 
 SQLiteDatabase myDatabase;
 private final Context myContext; 
 /**
  * Asset that copydatabase reads as the seed; it differs from the on-device file name.
  */
 String DATABASE_NAME="database.db";  
 
 public DBHelper(Context context){
     this.myContext=context;
     this.dbFileName = myContext.getApplicationContext().getPackageName() + ".db";
         
     root = Environment.getExternalStorageDirectory(); 
     state = Environment.getExternalStorageState(); 
     data = Environment.getDataDirectory();
 }
 
 public void setFavorite(int value, String summary, int _id){
	 myDatabase.execSQL("UPDATE items SET favorite='"+value+"' WHERE _id='"+_id+"'");
 }
 
 public void setRead(int value, int _id){
	 myDatabase.execSQL("UPDATE items SET read='"+value+"' WHERE _id='"+_id+"'"); 
 }

 public int isFavorite(int _id){
	 // Assumes a row for _id exists; on an empty cursor moveToFirst returns false and getInt
	 // throws.
	 Cursor rs = query("SELECT favorite FROM items WHERE _id='"+_id+"'");
	 rs.moveToFirst();
	 int favorite = rs.getInt(0);
	 rs.close();
	 return favorite;
 }
 
 public Cursor query(String query){
	 return myDatabase.rawQuery(query, null);
 }
 
 public String getCategoryNameWithID(int _id){
	 Cursor rs = query("SELECT * FROM category WHERE _id='"+_id+"'");
	 rs.moveToFirst(); 
	 // Index 1 of SELECT * is the table's second column, so the result depends on the category
	 // table's column order.
	 String name = rs.getString(1);
	 rs.close();
	 return name;
 }
 
 public String getNumberOfCategories(){
	 Cursor rs = query("SELECT count(*) FROM category");
	 rs.moveToFirst(); 
	 // count(*) is read as text, so callers receive a string such as "12" rather than an int.
	 String count = rs.getString(0);
	 rs.close();
	 return count;
 }
 
 public String getNumberOfItems(){
	 Cursor rs = query("SELECT count(*) FROM items");
	 rs.moveToFirst(); 
	 String count = rs.getString(0);
	 rs.close();
	 return count;
 }
 
 public Cursor getItemsFilter(String query, String category){
	 // Single quotes in the search text are doubled so it stays one SQL literal; for example,
	 // O'Neil becomes '%O''Neil%'. The category is appended after AND as a raw condition, so it
	 // must be a complete SQL expression.
	 return query("SELECT _id, title, favorite FROM items WHERE title LIKE "+" '%"+query.replaceAll("'","''")+"%' "+"AND " +category);
 }

 public boolean checkdatabase(){
	    boolean checkdb = false;
	    if (state.equals(Environment.MEDIA_MOUNTED)) {
		    File dbfile = new File(root, dbFileName); 
		    checkdb = dbfile.exists();
	    } else {
	    	File dbfile = myContext.getDatabasePath(dbFileName);
	    	checkdb = dbfile.exists();
	    }
        return checkdb;
 }

 public void opendatabase(){
	    if (state.equals(Environment.MEDIA_MOUNTED)) {
		    File dbfile = new File(root, dbFileName);   
		    myDatabase = SQLiteDatabase.openOrCreateDatabase(dbfile, null);    	
	    } else {	    	
		    String mypath = "data/data/"+myContext.getApplicationContext().getPackageName()+"/databases/"+dbFileName; 
		    // This opens read-write without creating the file, so the file must already exist at
		    // this path, as copydatabase leaves it.
		    myDatabase = SQLiteDatabase.openDatabase(mypath,null,SQLiteDatabase.OPEN_READWRITE);
	    }
 }
 
 public void copydatabase() throws IOException {
	    if (state.equals(Environment.MEDIA_MOUNTED)) {
		    File dbfile = new File(root, dbFileName);
		    InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
		    OutputStream myOutput = new FileOutputStream(dbfile);
		    // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
		    byte[] buffer = new byte[1024];
		    int length;
		    while ((length = myInput.read(buffer))>0){
		    	myOutput.write(buffer, 0, length);
		    }
		    	myOutput.flush();
		    	myOutput.close();
		    	myInput.close();		    	
		} else {
		    String DB_PATH = "data/data/"+myContext.getApplicationContext().getPackageName()+"/databases/";  
		    File f = new File(DB_PATH); 
		    // mkdir creates only the last folder, so the package's data folder must already exist.
		    if(!f.exists()){ 
		    	f.mkdir(); 
		    } 
		    InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
		    String outFileName = DB_PATH+dbFileName; 
		    OutputStream myOutput = new FileOutputStream(outFileName);
		    byte[] buffer = new byte[1024];
		    int length;
		    while ((length = myInput.read(buffer))>0){
		    	myOutput.write(buffer, 0, length);
		    }
		    	myOutput.flush(); 
		    	myOutput.close(); 
		    	myInput.close();
	    }
 }
 
 public void closedatabase(){
	 myDatabase.close();
 }
}
