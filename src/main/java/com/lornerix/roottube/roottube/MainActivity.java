/*
 * Plays a YouTube video at the top of the screen and lists entries fetched from a server below it.
 * onCreate starts player initialization and calls getVideos with the intent's "cat" extra and
 * "last". Each reply is saved to a private file and parsed into six parallel lists, which become
 * the arrays given to Highligt_list. A failed request calls loadoffline, which parses the saved
 * file the same way. Clicking a row cues that row's video once the player exists and requests the
 * list again with the row's category and id.
 */
package com.lornerix.roottube.roottube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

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

public class MainActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code given to the recovery dialog; onActivityResult matches it to retry
     * initialization.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    private MyPlayerStateChangeListener playerStateChangeListener;
    private MyPlaybackEventListener playbackEventListener;
    /**
     * Null until onInitializationSuccess assigns it, so the row click handlers check it before
     * cueing.
     */
    private YouTubePlayer player;
    private static final String TAG = MainActivity.class.getSimpleName();
    ListView list ;
    /**
     * Id taken from the "video" extra. When empty, onInitializationSuccess cues a fixed default
     * video instead. The click handlers declare a local of the same name, which hides this field.
     */
    String videoid = "";
    final Map item = new HashMap<String, String>();
    SharedPreferences sharedPreferences;
    // One queue serves every request of this screen; onDestroy stops it.
    RequestQueue queue;

    /**
     * Parallel lists: index i in each holds one part of the same entry, so every parse must append
     * to all six or to none.
     */
    ArrayList<String> listid = new ArrayList<String>();
    ArrayList<String> listname = new ArrayList<String>();
    ArrayList<String> listphoto = new ArrayList<String>();
    ArrayList<String> listdetail = new ArrayList<String>();
    ArrayList<String> listurl = new ArrayList<String>();
    ArrayList<String> listcat = new ArrayList<String>();

    /**
     * Array copies of the lists, made after each parse. The adapter and the click handlers both
     * use them, so a clicked position indexes the same entry that the row shows.
     */
    String[] name;
    String[] vid;
    String[] detail ;
    String[] photo;
    String[] urls;
    String[] cat;

    String file_name = "videos.dat";

    /**
     * MODE_PRIVATE overwrites the file, so only the latest reply is kept. Write failures are only
     * logged. The text is encoded with the platform default charset.
     */
    private void save_to_file(String txt){

        try {
            FileOutputStream fos = openFileOutput(file_name, Context.MODE_PRIVATE);
            fos.write(txt.getBytes());
            fos.close();

            Log.i("File Created ", fos.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("File not Created " , e.toString());
        } catch (IOException e) {
            Log.i("File not Created ", e.toString());
            e.printStackTrace();
        }


    }

    /**
     * Returns "[]" if the file cannot be read, for example before any reply has been saved. Lines
     * are joined without newlines. "[]" is not a JSON object, so the parse in loadoffline leaves
     * data as "null" and shows an empty list.
     */
    private String readFile(String file_name){
         String content = "[]";

        try {
            FileInputStream fin = openFileInput(file_name);
            InputStreamReader inputstream = new InputStreamReader(fin);
            BufferedReader bufferreader = new BufferedReader(inputstream);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferreader.readLine()) != null) {
                stringBuilder.append(line);
            }

            fin.close();
            inputstream.close();
            content = stringBuilder.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }



        return content;
    }

    /**
     * commit clears every default shared preference synchronously before the dialog shows. A fresh
     * MainActivity is then started on top of this one.
     */
    public void logout(){
        sharedPreferences.edit().clear().commit();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("log out");
        alertDialogBuilder
                .setMessage("Your Data is Cleaned Successfuly")
                .show();

        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);



    }
    ProgressBar progressDialog;



    /**
     * Appends cats and ids to the URL without encoding. When onCreate gets no "cat" extra, cats is
     * null and the URL ends in "getvideos.php?cat=null&cur=last".
     */
    public void getVideos(final Activity context, String cats , String ids){

        String url =getString(R.string.server_address)+"/getvideos.php?cat="+cats+"&cur="+ids;

        
        // Looked up on every call. loadoffline uses this field, which is set here before any
        // request can fail.
        list = findViewById(R.id.movieslist);
        // Created lazily, so repeated calls from row clicks reuse one queue.
        if (queue == null) queue = Volley.newRequestQueue(this);

        Log.i("url :" , url);

        // A POST with no body parameters; the query string carries everything. Volley delivers the
        // listeners on the main thread, so they can touch the list view directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("1st response: ", response + " ");

                // Keep the last response for offline use
                save_to_file(response);

                // The six lists are parallel: index i in each belongs to the same entry. They are
                // cleared when a reply or the saved copy is parsed, so only the latest one is shown.
                listid.clear();
                listname.clear();
                listphoto.clear();
                listdetail.clear();
                listurl.clear();
                listcat.clear();

                // These defaults stay when the reply is not a JSON object or lacks a key. The keys
                // are read in order, so a missing "message" also leaves data as "null".
                // JSONArray("null") then throws, and the list is shown empty.
                String status = "null" ;
                String message= "null" ;
                String data = "null" ;
                try {
                    JSONObject myObject = new JSONObject(response);
                    status = myObject.getString("status") ;
                    message= myObject.getString("message");
                    // getString returns the "data" array as text, which is parsed again just
                    // below.
                    data = myObject.getString("data");
                } catch (JSONException e) {

                }



                Log.i("status" , status);
                Log.i("message" , message);
                Log.i("data" , data);



                try {
                    JSONArray jsonArray = new JSONArray(data);

                    //Parsing json Array "data"
                    for (int i=0; i<jsonArray.length(); i++) {
                        Map item = new HashMap<String, String>();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        item.put("id", jsonObject.getString("id"));
                        item.put("Title", jsonObject.getString("Title"));
                        item.put("Image", jsonObject.getString("Image"));
                        item.put("Description", jsonObject.getString("Description"));
                        item.put("url", jsonObject.getString("url"));
                        item.put("Category", jsonObject.getString("Category"));

                        listname.add(jsonObject.getString("Title"));
                        listphoto.add(jsonObject.getString("Image"));
                        // Only the description gets a leading space, which indents the shown
                        // text; ids and categories passed back by a row click stay as sent, so a
                        // row with id 12 requests cur=12.
                        listdetail.add(" " + jsonObject.getString("Description"));
                        listid.add(jsonObject.getString("id"));
                        listurl.add(jsonObject.getString("url"));
                        listcat.add(jsonObject.getString("Category"));

                    }
                } catch (JSONException e) {
                    Log.e("error:","Data Error On Parsing JSON");
                }

                name = listname.toArray(new String[listname.size()]);
                vid = listid.toArray(new String[listid.size()]);
                detail = listdetail.toArray(new String[listdetail.size()]);
                photo = listphoto.toArray(new String[listphoto.size()]);
                urls = listurl.toArray(new String[listurl.size()]);
                cat = listcat.toArray(new String[listcat.size()]);


                // Argument order matters: the constructor takes itemname, id, description,
                // imageurls, url, cat. Rows show name, detail and photo.
                Highligt_list adapter = new Highligt_list(context,name,vid,detail,photo,urls,cat);

                list.setAdapter(adapter);
                // Replaced on every parse. The handler reads the array fields at click time, and
                // those fields are reassigned together with the adapter, so the two stay in step.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        String videourl = urls[position];
                        String videoid = vid[position];
                        // getVideoId returns "" when the URL has no recognized id, and that empty
                        // string is what gets cued.
                        String video = getVideoId(videourl);
                        // player stays null until initialization succeeds.
                        if (player != null) {
                            player.cueVideo(video);
                            player.play();
                        }
                        // The row's category and id become the next cat and cur, so each click
                        // reloads the list relative to that entry.
                        getVideos(context,cat[position],videoid);

                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage can be null, which logs as "Volly Errornull".
                Log.e("Error : ", "Volly Error"+ error.getMessage());
                // Fall back to the last saved response
                loadoffline(context );


            }
        });

        // With Volley's cache off, the only offline source is the file written by save_to_file.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }

    /**
     * Clears the lists and fills them from the saved reply. It uses the list view looked up in
     * getVideos.
     */
    private void loadoffline(final Activity context ) {
        listid.clear();
        listname.clear();
        listphoto.clear();
        listdetail.clear();
        listurl.clear();
        listcat.clear();

        String response = readFile(file_name);

        String status = "null" ;
        String message= "null" ;
        String data = "null" ;
        try {
            JSONObject myObject = new JSONObject(response);
            status = myObject.getString("status") ;
            message= myObject.getString("message");
            data = myObject.getString("data");
        } catch (JSONException e) {

        }



        Log.i("status" , status);
        Log.i("message" , message);
        Log.i("data" , data);



        try {
            JSONArray jsonArray = new JSONArray(data);

            //Parsing json Array "data"
            for (int i=0; i<jsonArray.length(); i++) {
                Map item = new HashMap<String, String>();

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item.put("id", jsonObject.getString("id"));
                item.put("Title", jsonObject.getString("Title"));
                item.put("Image", jsonObject.getString("Image"));
                item.put("Description", jsonObject.getString("Description"));
                item.put("url", jsonObject.getString("url"));
                item.put("Category", jsonObject.getString("Category"));

                listname.add(jsonObject.getString("Title"));
                listphoto.add(jsonObject.getString("Image"));
                listdetail.add(" " + jsonObject.getString("Description"));
                listid.add(jsonObject.getString("id"));
                listurl.add(jsonObject.getString("url"));
                listcat.add(jsonObject.getString("Category"));

            }
        } catch (JSONException e) {
            Log.e("error:","Data Error On Parsing JSON");
        }

        name = listname.toArray(new String[listname.size()]);
        vid = listid.toArray(new String[listid.size()]);
        detail = listdetail.toArray(new String[listdetail.size()]);
        photo = listphoto.toArray(new String[listphoto.size()]);
        urls = listurl.toArray(new String[listurl.size()]);
        cat = listcat.toArray(new String[listcat.size()]);


        Highligt_list adapter = new Highligt_list(context,name,vid,detail,photo,urls,cat);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Here the request is sent before cueing. Because the request is asynchronous, the
                // result is the same as in getVideos.
                String videourl = urls[position];
                String videoid = vid[position];
                String video = getVideoId(videourl);
                getVideos(context,cat[position],videoid);
                if (player != null) {
                    player.cueVideo(video);
                    player.play();
                }


            }
        });



    }

    // Extracts the YouTube video id from a video URL
    private String getVideoId(String url) {
        Log.d("url to get " , url);
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";



        try {
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(url);

            // Only the first match is used; "" when nothing matches.
            return matcher.find() ? matcher.group() : "";
        }catch (Exception e){
            Log.i("Regex Error : ", e.getMessage().toString());
            return "";
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        youTubeView = findViewById(R.id.youtube_view_main);
        // Initialization is asynchronous: the result arrives in onInitializationSuccess or
        // onInitializationFailure.
        youTubeView.initialize(Config.YOUTUBE_API_KEY, this);

        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();

        Intent intent = getIntent();
        String cats = intent.getStringExtra("cat");
        String v = intent.getStringExtra("video");


        if (v != null && !v.isEmpty()){
            videoid = getVideoId(v);
        }

        // "last" is sent as cur for the first load, before any row has been clicked.
        getVideos(this,cats, "last");



        setupNavigationView();
    }
    private void setupNavigationView() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        // Without this view in the layout, navigation is simply not set up.
        if (bottomNavigationView != null) {

            bottomNavigationView.getMenu();

            // Set action to perform when any menu-item is selected.
            bottomNavigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            Intent home;
                            int id = item.getItemId();
                            // Home and menu both open Start_Activity. Any other item returns false
                            // and is not shown as selected.
                            if (id == R.id.menu_home) {
                                home = new Intent(getApplicationContext(), Start_Activity.class);
                                MainActivity.this.startActivity(home);

                            } else if (id == R.id.menu_menu) {
                                home = new Intent(getApplicationContext(), Start_Activity.class);
                                MainActivity.this.startActivity(home);

                            } else if (id == R.id.menu_search) {
                                home = new Intent(getApplicationContext(), searchActivity.class);
                                MainActivity.this.startActivity(home);

                            }  else {
                                return false;
                            }
                            return true;
                        }
                    });
        }
    }
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Stored before the listeners are attached, so onLoaded can call player.play() without a
        // null check.
        this.player = player;
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);

            // On a restored player nothing is cued, so it keeps the video it had.
            if (!wasRestored) {
                if(videoid == null || videoid.isEmpty()){
                    // Fallback when no usable "video" extra was given.
                    player.cueVideo("N3Abevpfkv4");
                }else{
                    player.cueVideo(videoid);
                }

                player.play();

            }

    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the platform dialog tied to RECOVERY_REQUEST. Other errors are
        // formatted into the player_error string and shown as a toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return from the recovery dialog triggers a retry.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(Config.YOUTUBE_API_KEY, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue so pending requests do not deliver to a destroyed activity.
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    /**
     * The view itself serves as the provider that onActivityResult re-initializes.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
            // Playing on load means every cued video starts by itself once loaded, including ones
            // cued from row clicks.
            player.play();
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // Concatenating with "" turns the error enum into its name for the toast.
            Toast.makeText(getApplicationContext(), "" + errorReason, Toast.LENGTH_LONG).show();
        }
    }

    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {
        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
            // Pausing and stopping each show a toast; the other playback callbacks do nothing.
            showMessage("Paused");
        }

        @Override
        public void onStopped() {
            showMessage("Stopped");
        }

        @Override
        public void onBuffering(boolean b) {
        }

        @Override
        public void onSeekTo(int i) {
        }
    }
}
