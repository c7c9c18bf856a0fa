/*
 * Fetches a list of video entries from the server with Volley and saves the raw JSON reply to a
 * private file. It then fills a grid with thumbnails loaded by Picasso, and tapping one opens
 * MainActivity with that entry's url and category. If the request fails, loadoffline parses the
 * saved file with the same steps, so both paths share the file name field and the grid layout.
 * onCreate also loads a slideshow page into a WebView and wires up the drawer and the floating
 * button. The navigation handler starts MainActivity for a category, shares or rates the app, or
 * runs a phone-call flow that checks CALL_PHONE and, when it has to ask, carries on in
 * onRequestPermissionsResult under request code 1.
 */
package com.lornerix.roottube.roottube;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Start_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();

     ProgressBar progressDialog;
     SharedPreferences sharedPreferences;
    final Map item = new HashMap();
    public static String acc_id, acc_fullname, acc_email, acc_image;
    /**
     * Name of the app-private file that save_to_file writes and readFile reads back in
     * loadoffline. Both must use the same name, or the offline path finds no cached reply.
     */
    String file_name="recent.dat";
    // Made by getVideos; onDestroy stops it.
    RequestQueue queue;
    /**
     * These six lists are cleared at the start of every getVideos call.
     */
    ArrayList<String> listid = new ArrayList<>();
    ArrayList<String> listname = new ArrayList<>();
    ArrayList<String> listphoto = new ArrayList<>();
    ArrayList<String> listdetail = new ArrayList<>();
    ArrayList<String> listurl = new ArrayList<>();
    ArrayList<String> listcat = new ArrayList<>();


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 matches the code that isPermissionGranted passes to requestPermissions.
        // Any other code falls through with no action.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    call_action(Uri.parse("tel:*806*0900000000*5"+ Uri.encode("#")));
                } else {

                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                    // On a denial, the dialog's positive button opens this app's page in system
                    // settings, where the user can grant the permission by hand.
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Allow Call Permision on Setting");
                    alertDialog.setMessage("We Cannot access phone Call Permision on your Device, Please Allow Us in Setting, Or Call *912*1*3#  Manually  >> Setting >> Application Setting>>Select EdnaMall >> Permission>>allow everything.");


                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Take me There !",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // ACTION_APPLICATION_DETAILS_SETTINGS picks the app from a URI
                                    // with the "package" scheme and this app's package name.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();

                                }
                            });

                    alertDialog.show();
                }
                return;
            }
        }
    }

    /**
     * Starts ACTION_CALL only when CALL_PHONE is already held. Otherwise it returns quietly and
     * never asks, so callers must get the permission first, as Donate does through
     * isPermissionGranted.
     */
    public void call_action(Uri phnum) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(phnum);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }

    /**
     * Returns true when calling is allowed. On API 23 and later without the grant, it starts the
     * asynchronous permission request and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }
    /**
     * Dials at once if the permission is already held; otherwise the call is placed from
     * onRequestPermissionsResult after the user grants it. Any exception is only logged. The '#'
     * goes through Uri.encode (giving %23), because a raw '#' would be read as a URI fragment and
     * dropped from the number.
     */
    public void Donate(){

        try {
            boolean permission_granted = isPermissionGranted(); // check or ask permission
            if (permission_granted) // call only if permission is already granted
            {
                call_action(Uri.parse("tel:*806*0900000000*5"+ Uri.encode("#")));

            }
        } catch (Exception e) {
            Log.e("Access Deny", " to Call Reserve");
        }

    }
    /**
     * Opening in MODE_PRIVATE without the append flag replaces the previous contents, so the file
     * always holds only the latest reply. The bytes use the platform default charset. Failures are
     * logged, not rethrown.
     */
    private void save_to_file(String response) {
        try {

            FileOutputStream fos = openFileOutput(file_name, Context.MODE_PRIVATE);
            fos.write(response.getBytes());
            fos.close();

            Log.i("File Created ",fos.toString());
        } catch(FileNotFoundException e){
            e.printStackTrace();
            Log.i("File not Created ",e.toString());


        } catch(IOException e){
            Log.i("File not Created ",e.toString());
            e.printStackTrace();

        }
    }
    /**
     * Returns "[]" when the file cannot be opened or read, for example on a first run with no
     * saved reply. Lines are joined without separators, which leaves JSON valid because newlines
     * are only whitespace there.
     */
    private String readFile(String filename)
    {
        String content="[]";
        try
        {
            FileInputStream fin = openFileInput(filename);
            InputStreamReader inputstream =new InputStreamReader(fin);
            BufferedReader bufferreader = new BufferedReader(inputstream);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line=bufferreader.readLine())!=null)
            {
                stringBuilder.append(line);
            }
            fin.close();
            inputstream.close();

            content= stringBuilder.toString();

            return content;
        }
        catch (IOException e)
        {

            e.printStackTrace();
        }

        return content;
    }
    /**
     * Clears every key in the default shared preferences at once with commit, shows a notice, then
     * starts MainActivity on top of this activity. sharedPreferences is set in onCreate, so this
     * needs onCreate to have run.
     */
    public void logout() {
        sharedPreferences.edit().clear().commit();
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Start_Activity.this);
        alertDialogBuilder.setTitle("log out");
        alertDialogBuilder
                .setMessage("Your Data is Cleaned Successfuly").show();
        Intent intent = new Intent(Start_Activity.this,MainActivity.class);
        startActivity(intent);

    }
    /**
     * A new request queue is built on each call and kept in the field so onDestroy can stop it.
     * The POST asks for the latest entries with an empty category. The context parameter is only
     * passed on to loadoffline when the request fails.
     */
    public void getVideos(final Activity context)
    {
        listid.clear();
        listname.clear();
        listphoto.clear();
        listdetail.clear();
        listurl.clear();
        listcat.clear();

        queue = Volley.newRequestQueue(this);

        String url =getString(R.string.server_address)+"/getvideos.php?cur=last&cat=";


        Log.i("url :", url);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("1st response: ", response + " ");

                        save_to_file(response);

                        String status = "null";
                        String message = "null";
                        String data = "null";


                        // Expects an envelope object with status, message and data. getString
                        // returns the data array as JSON text, which is parsed again below. If a
                        // key is missing, getString throws, the later keys are not read and keep
                        // "null", and JSONArray("null") then throws into the outer catch, so no
                        // thumbnails are added.
                        try {
                            JSONObject myObject = new JSONObject(response);
                            status = myObject.getString("status");
                            message = myObject.getString("message");
                            data = myObject.getString("data");
                        } catch (JSONException e) {
                        }

                        Log.i("status", status);
                        Log.i("message", message);
                        Log.i("data", data);

                        try {
                            JSONArray jsonArray = new JSONArray(data);

                            // Each element needs all six string keys. A missing key throws and
                            // ends the loop, leaving any thumbnails already added in the grid.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // A fresh map for each entry is captured by that entry's click
                                // listener, so each thumbnail opens its own url and category. This
                                // local hides the field of the same name.
                                final Map item = new HashMap();
                                final JSONObject jsonObject = jsonArray.getJSONObject(i);


                                item.put("id", jsonObject.getString("id"));
                                item.put("Title", jsonObject.getString("Title"));
                                item.put("Image", jsonObject.getString("Image"));
                                item.put("Description", jsonObject.getString("Description"));
                                item.put("url", jsonObject.getString("url"));
                                item.put("Category", jsonObject.getString("Category"));


                                GridLayout parentLayout = findViewById(R.id.gridlayout);

                                // The width is read in pixels for each entry and used below to
                                // size square thumbnails, two across.
                                int screenwidth = parentLayout.getWidth();

                                parentLayout.setRowCount(2);
                                ImageView image = new ImageView(getApplicationContext());
                                // Picasso loads in the background and shows the placeholder while
                                // loading and on failure. fit() waits until the ImageView has a
                                // measured size and resizes to it, and centerCrop fills that box.
                                Picasso.with(getApplicationContext())
                                        .load(jsonObject.getString("Image"))
                                        .placeholder(R.drawable.placeholder)
                                        .fit()
                                        .centerCrop()
                                        .error(R.drawable.placeholder)
                                        .into(image);
                                image.setScaleType(ImageView.ScaleType.CENTER_CROP);


                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Sends the same two extras, "video" and "cat", that the
                                        // navigation handler sends, here filled with this entry's
                                        // values.
                                        Intent main=new Intent(getApplicationContext(),MainActivity.class);
                                        main.putExtra("video",item.get("url").toString());
                                        main.putExtra("cat",item.get("Category").toString());
                                        startActivity(main);

                                    }
                                });


                                // Example: for a grid 1080 px wide, each thumbnail is 540 by 540
                                // px, so two fit in one row.
                                int width =( screenwidth / 2);
                                int height = ( screenwidth / 2);
                                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, height);
                                image.setLayoutParams(parms);
                                image.setPadding(5, 10, 10, 5);

                                // Views are only appended, never removed here, so each successful
                                // call adds to whatever the grid already holds.
                                parentLayout.addView(image);


                            }
                        } catch (JSONException e) {
                            Log.e("error:", "Data Error On Parsing JSON");
                        }
                    }


                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // Any Volley error, whether no network, a timeout or an error status,
                        // falls back to the last saved reply.
                        Log.e("Error : ", "Volly Error" + error.getMessage());

                        loadoffline(context);



                    }

                });
        // Volley's HTTP cache is turned off, so each call goes to the server, and the only offline
        // copy is the file written by save_to_file.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Repeats the parsing and grid steps of onResponse, but reads the saved file instead of the
     * network. With no file, readFile gives "[]". That is not a JSON object, so data stays "null"
     * and the array parse fails into the catch, and no thumbnails appear.
     */
    private void loadoffline(final Activity context) {
        String response;

        response=readFile(file_name);
        Log.d("1st response: ", response + " ");

        save_to_file(response);

        String status = "null";
        String message = "null";
        String data = "null";


        try {
            JSONObject myObject = new JSONObject(response);
            status = myObject.getString("status");
            message = myObject.getString("message");
            data = myObject.getString("data");
        } catch (JSONException e) {
        }

        Log.i("status", status);
        Log.i("message", message);
        Log.i("data", data);

        try {
            JSONArray jsonArray = new JSONArray(data);

            for (int i = 0; i < jsonArray.length(); i++) {

                final Map item = new HashMap();
                final JSONObject jsonObject = jsonArray.getJSONObject(i);


                item.put("id", jsonObject.getString("id"));
                item.put("Title", jsonObject.getString("Title"));
                item.put("Image", jsonObject.getString("Image"));
                item.put("Description", jsonObject.getString("Description"));
                item.put("url", jsonObject.getString("url"));
                item.put("Category", jsonObject.getString("Category"));


                GridLayout parentLayout = findViewById(R.id.gridlayout);

                int screenwidth = parentLayout.getWidth();

                parentLayout.setRowCount(2);
                ImageView image = new ImageView(getApplicationContext());
                Picasso.with(getApplicationContext())
                        .load(jsonObject.getString("Image"))
                        .placeholder(R.drawable.placeholder)
                        .fit()
                        .centerCrop()
                        .error(R.drawable.placeholder)
                        .into(image);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);


                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent main=new Intent(getApplicationContext(),MainActivity.class);
                        main.putExtra("video",item.get("url").toString());
                        main.putExtra("cat",item.get("Category").toString());
                        startActivity(main);

                    }
                });


                // Sizes here are 15 px smaller than in getVideos: for a grid 1080 px wide, 540 -
                // 15 gives 525 by 525 px.
                int width =( screenwidth / 2)-15;
                int height = ( screenwidth / 2)-15;
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, height);
                image.setLayoutParams(parms);
                image.setPadding(10, 10, 5, 5);

                parentLayout.addView(image);


            }
        } catch (JSONException e) {
            Log.e("error:", "Data Error On Parsing JSON");
        }
    }

    /**
     * The lookbehind matches the text that follows any of the listed markers: watch?v=, /videos/,
     * embed/, youtu.be/, /v/, /e/, the embedded-player form, and their percent-encoded forms. It
     * keeps characters up to the first '#', '&', '?' or newline. For "...watch?v=abc123&t=5" it
     * returns "abc123". Returns null when no marker is present.
     */
    private String getVideoId(String url){
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()){

            return matcher.group();
                
        }else{

            return null;
        }

    }

    /**
     * The single View parameter matches the signature that an android:onClick attribute in a
     * layout requires.
     */
    public void showLogin(View view) {
        Intent login=new Intent(getApplicationContext(),LoginActivity.class);
        startActivity(login);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call, including the grid lookup
        // inside getVideos' callbacks.
        setContentView(R.layout.activity_start_);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The request is asynchronous, so the grid fills later, after onCreate has returned.
        getVideos(this);
        final WebView webView = findViewById(R.id.webviewmain);
        WebSettings set=webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setBuiltInZoomControls(false);
        set.setSupportZoom(false);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it is stale, and goes to the
        // network only when there is none.
        set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.loadUrl(getString(R.string.server_address)+"/slideshow.html");
        // A failed load hides the WebView with INVISIBLE, which keeps its space in the layout.
        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), "Error is "+errorCode, Toast.LENGTH_LONG).show();
                webView.setVisibility(View.INVISIBLE);

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only shows a notice. The snackbar action has no listener, so tapping
                // it does nothing beyond dismissing.
                Snackbar.make(view, "Downloading Videos is not allowed in free Version", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();


            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle keeps the toolbar's drawer icon in step with the drawer. syncState sets the
        // icon to match the current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onDestroy() {
        // queue stays null until getVideos has run, hence the check.
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and leaves the activity only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean stat;
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            stat=true;

        }else {
            if (id == R.id.action_search) {
                Intent intent = new Intent(Start_Activity.this, searchActivity.class);
                startActivity(intent);


            }
            stat= super.onOptionsItemSelected(item);
        }
        return stat;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            Intent main=new Intent(this,MainActivity.class);
            main.putExtra("video","");
            main.putExtra("cat","");
            startActivity(main);

        } else
        if (id == R.id.nav_musics) {
            Intent main=new Intent(this,MainActivity.class);
            main.putExtra("video","");
            main.putExtra("cat","Music");
            startActivity(main);
           
        }else
        if (id == R.id.nav_tv_show) {

            Intent main=new Intent(this,MainActivity.class);
            main.putExtra("video","");
            main.putExtra("cat","Drama");
            startActivity(main);
            
        } else if (id == R.id.nav_movies) {
            Intent main=new Intent(this,MainActivity.class);
            main.putExtra("video","");
            main.putExtra("cat","Film");
            startActivity(main);
            
        }
        else if (id == R.id.nav_fun) {
            Intent main=new Intent(this,MainActivity.class);
            main.putExtra("video","");
            main.putExtra("cat","fun");
            startActivity(main);
            
        }
        else if (id == R.id.nav_Others) {
            Intent main=new Intent(this,MainActivity.class);
            main.putExtra("video","");
            main.putExtra("cat","other");
            startActivity(main);
            
        } else if (id == R.id.nav_share) {
            // The text is sent as a plain-text ACTION_SEND, so the system offers the apps that
            // accept shared text.
            String msg="Download Root Tube from :  https://play.google.com/store/apps/details?id=com.lornerix.roottube.roottube it is greate app to find Videos";

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, "");
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.setType("text/plain");
            startActivity(intent);


        } else if (id == R.id.nav_send) {

            // The try catches failures such as no app handling the SMS intent, and shows a toast
            // in that case.
            try {
                String msg="Download Root Tube from :  https://play.google.com/store/apps/details?id=com.lornerix.roottube.roottube it is greate app to find Videos";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("address","");
                intent.putExtra("sms_body", msg);
                startActivity(intent);

            }catch (Exception e){
                Toast.makeText(this, "SMS fail to Send Please Try Again !", Toast.LENGTH_LONG).show();
            }


        }
        else if (id == R.id.nav_rate) {

            String websiteName = "https://play.google.com/store/apps/details?id=com.lornerix.roottube.roottube";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteName));
            startActivity(intent);

        } else if (id == R.id.nav_transfer) {
            // Goes through Donate, so the call happens now or only after the permission dialog is
            // answered.
            Donate();

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
