/*
 * Drives the app's screens from a host Activity: install either shows the category index or, after
 * a free-space check, runs a background copy task and then calls install again. getIndex lists
 * categories, and a tap opens ArticlesActivity with the row's _id and title. getCategory reads
 * those extras and lists that category's items with a live search filter, and a tap opens
 * ArticleActivity with the item's _id. getItem reads that id, loads one row into the public fields
 * and renders its HTML in a WebView styled from preferences. The cursor, adapter and list fields
 * are shared by these screens and their listeners, and shareArticle and imgSearch read the title
 * that getItem stores, so they give a null title before getItem runs.
 */
package development.apps.ru.newtomorrow.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class appHelper {

    /**
     * Must be an Activity, because the constructor casts it; any other Context throws
     * ClassCastException there.
     */
    private final Context context;
    DBHelper db;
    public SharedPreferences prefs;
    private Activity activity;
    public Cursor cursor;
    public SimpleCursorAdapter adapter;
    public ListView list;
    public boolean dbexist;
    /**
     * Parallel to views: the column at each index is bound to the view id at the same index in
     * every row, and getIndex is the only user.
     */
    public String[] columns = new String[]{
            "title"
    };
    public int[] views = new int[]{
            R.id.title
    };
    public int _id;
    public String title;
    public String content;
    public String category;
    public int favorite;
    public ProgressDialog progress;
    public String href;
    public String summary;
    public String text;

    public appHelper(Context c){

        context = c;
        // Kept as a field so the listeners and the background task can start activities, find
        // views and finish the screen.
        activity = (Activity)context;
        db = new DBHelper(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // setTheme only affects views inflated afterwards, so the helper has to be built before
        // the Activity sets its content view.
        activity.setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);

    }

    /**
     * Re-entered from LoadData.onPostExecute, so after a copy the database check runs again and,
     * if it now passes, the index is shown.
     */
    public void install(){

        dbexist = db.checkdatabase();
        if(dbexist){
            getIndex();
        }
        else{
            if(!isFree()){
                new AlertDialog.Builder(context)
                        .setTitle("Недостаточно места")
                        .setMessage("Недостаточно места для установки базы данных приложения.")
                        .setNegativeButton("ОК", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Finishing the activity is the only way out when space is short;
                                // no copy is attempted.
                                activity.finish();
                            }
                        }
                        ).show();
            }
            else{
                LoadData task = new LoadData();
                task.execute();
            }
        }

    }

    /**
     * doInBackground runs off the UI thread, while onPreExecute and onPostExecute run on it, so
     * the dialog and the later list setup stay on the UI thread.
     */
    public class LoadData extends AsyncTask<Void,Void,Void>{

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute(){
            progressDialog = ProgressDialog.show(activity,activity.getString(R.string.wait),activity.getString(R.string.db_copying),true);
            // The indeterminate dialog cannot be cancelled, so the user cannot reach the screen
            // before the copy ends.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                db.copydatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);

            progressDialog.dismiss();
            install();
        }

    }


    public void getIndex(){

        db.opendatabase();
        String sql="SELECT _id, title FROM category";
        cursor = db.query(sql);
        cursor.moveToFirst();
        list = (ListView) activity.findViewById(R.id.categoriesList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the shared cursor to the tapped row; column 0 is _id and column 1 is
                // title, matching the SELECT order.
                cursor.moveToPosition(position);
                Intent intent = new Intent(activity.getApplicationContext(), ArticlesActivity.class);
                intent.putExtra("_id", cursor.getInt(0));
                intent.putExtra("title",cursor.getString(1));
                activity.startActivity(intent);
            }
        });

        adapter = new SimpleCursorAdapter(context, R.layout.row, cursor, columns, views);
        list.setAdapter(adapter);
        // The index has no search; getCategory is where the same bar gets a filter.
        activity.findViewById(R.id.searchBar).setVisibility(View.GONE);
        db.closedatabase();

    }

    public void getCategory(String sql){

        db.opendatabase();

        Intent intent = activity.getIntent();
        // Falls back to 1 when the extra is missing; for an extra of 5 the default query becomes
        // WHERE category='5'. It is final so the TextWatcher can capture it.
        final int _id = intent.getIntExtra("_id",1);
        String title = intent.getStringExtra("title");

        activity.setTitle(title);

        if(sql==null) sql = "SELECT _id, title, favorite FROM items WHERE category='"+_id+"'";

        cursor = db.query(sql);
        cursor.moveToFirst();
        list = (ListView) activity.findViewById(R.id.categoriesList);
        list.setOnItemClickListener(itemClick);

        // favorite is drawn by the articlesList binder set below, not as text.
        adapter = new SimpleCursorAdapter(context, R.layout.row, cursor, new String[]{"title","favorite"},
                new int[] { R.id.title, R.id.downloaded });

        EditText searchBar = (EditText) activity.findViewById(R.id.searchBar);
        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                db.opendatabase();
                // Each keystroke asks getItemsFilter for the typed text within this category and
                // stores the result in the cursor field, so itemClick reads positions from the
                // filtered list.
                cursor = db.getItemsFilter(s.toString(),"category="+_id);
                adapter.notifyDataSetChanged();
                // changeCursor closes the previous cursor before the adapter switches to the new
                // one.
                adapter.changeCursor(cursor);
                list.setAdapter(adapter);
                db.closedatabase();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });


        adapter.setViewBinder(new articlesList());
        list.setAdapter(adapter);
        db.closedatabase();

    }

    public void getItem(String sql){

        db.opendatabase();

        Intent intent = activity.getIntent();
        _id = intent.getIntExtra("_id", 1);
        String query = intent.getStringExtra("query");

        // The sql argument is always replaced: by a query on the _id extra, or by the query extra
        // when one is sent.
        if(query==null) sql = "SELECT * FROM items WHERE _id='"+_id+"'";
        else sql = query;

        cursor = db.query(sql);
        cursor.moveToFirst();

        // Fixed column positions assume the items layout: 0 _id, 1 category id, 2 title, 3
        // content, 4 favorite. A query extra must return columns in this order. _id is taken from
        // the row, not the extra.
        _id = cursor.getInt(0);
        title = cursor.getString(2);
        favorite = cursor.getInt(4);
        content = cursor.getString(3);
        category = db.getCategoryNameWithID(cursor.getInt(1));
        cursor.close();
        db.closedatabase();

        activity.setTitle(title);

        // Stored as a string and parsed below; a non-numeric value throws NumberFormatException.
        // Default is 14.
        String sfontsize = prefs.getString("fontsize","14");
        String encoding = prefs.getString("encoding","UTF-8");
        int fontColor = prefs.getInt("fontColor",Color.BLACK);
        int bgColor = prefs.getInt("bgColor",Color.WHITE);

        int fontsize = Integer.parseInt(sfontsize);

        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        webView.setBackgroundColor(bgColor);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();

        webSettings.setDefaultFontSize(fontsize);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Prepended to the article HTML so the body text uses the chosen colour, for example
        // rgb(0,0,0) for the default black.
        String style = "<style>body{color:"+intToRGB(fontColor)+"}</style>";

        content = style + content;
        // There is no base URL, and the encoding comes from preferences, defaulting to UTF-8.
        webView.loadDataWithBaseURL(null, content, "text/html", encoding, null);

    }

    /**
     * Alpha is dropped: 0xFF336699 gives red 51, green 102, blue 153, so the result is
     * "rgb(51,102,153)".
     */
    public String intToRGB(int fontColor) {

        int r = Color.red(fontColor);
        int g = Color.green(fontColor);
        int b = Color.blue(fontColor);

        return "rgb(" + Integer.toString(r) + "," + Integer.toString(g) + "," + Integer.toString(b) + ")";

    }

    /**
     * Sends only _id, which getItem reads with a default of 1.
     */
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            cursor.moveToPosition(position);
            Intent intent = new Intent(activity.getApplicationContext(), ArticleActivity.class);
            intent.putExtra("_id", cursor.getInt(0));
            activity.startActivity(intent);
        }
    };


    public void shareArticle(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is fixed promotional text with the app name and a store link built from the
        // package name; the article content is not included.
        String shareBody = "Всё это, а также многое другое в приложении '"+context.getString(R.string.app_name)+"': https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName();
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share)));
    }

    public void imgSearch() {
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
        // The query is the title stored by the last getItem.
        search.putExtra(SearchManager.QUERY, title);
        activity.startActivity(search);
    }

    public void favorites(){
        Intent intent = new Intent(activity.getApplicationContext(), FavoritesActivity.class);
        activity.startActivity(intent);
    }

    public void main(){
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
    }



    /**
     * Returns true for every view, so the adapter never applies its own binding; a favorite other
     * than 0 or 1 leaves the image as it was.
     */
    private class articlesList implements SimpleCursorAdapter.ViewBinder {

        @Override
        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

            switch (view.getId()) {

                case R.id.downloaded:
                    ImageView downloaded = (ImageView) view;
                    int favorite = cursor.getInt(columnIndex);

                    switch (favorite) {

                        case 1:
                            downloaded.setImageResource(R.drawable.rating_heart);
                            break;
                        case 0:
                            downloaded.setImageResource(R.drawable.nothing);
                            break;

                    }
                    break;
                case R.id.title:
                    TextView title = (TextView) view;
                    String stitle = cursor.getString(columnIndex);
                    title.setText(stitle);
                    break;
            }
            return true;
        }
    }

    public boolean isOnline() {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when there is no network, which yields false here.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;

    }

    /**
     * The block count and block size are multiplied as longs, then divided by 1024*1024 as a
     * float: 25600 blocks of 4096 bytes give 104857600 bytes, or 100.0.
     */
    public static float mbFree(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return ((availableBlocks*blockSize) / (1024*1024f));
    }

    public boolean isFree (){

        float free;
        // db.root is measured only when db.state equals MEDIA_MOUNTED; otherwise the system root
        // directory is measured.
        if(db.state.equals(Environment.MEDIA_MOUNTED)) free = mbFree(db.root);
        else free = mbFree(Environment.getRootDirectory());
        float dbSize = 0;

        try {
            InputStream asset = context.getAssets().open(db.DATABASE_NAME);
            // available() on an asset stream is taken as the database size; if opening fails,
            // dbSize stays 0.
            dbSize = Storage.getMB(asset.available());
            asset.close();
        } catch (IOException e) {
        }
        // The comparison is strict, so free space exactly equal to the size fails; with dbSize 0,
        // any positive free space passes.
        return (free>dbSize);

    }

}
