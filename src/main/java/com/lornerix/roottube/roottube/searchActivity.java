/*
 * Searches a server's video list as the user types and shows the matches in a list, and tapping a
 * row opens MainActivity with that row's url and category. Each query change runs searchVideos,
 * which sends a Volley POST, writes a successful reply to videos.dat, parses it into six parallel
 * lists and binds them, as arrays, to a Highligt_list adapter. When a request fails, loadoffline
 * re-reads videos.dat and runs the same parsing and binding, so the screen shows the last stored
 * reply. The lists, arrays, queue and ListView are shared fields, and loadoffline relies on
 * searchVideos having looked up the ListView first.
 */
package com.lornerix.roottube.roottube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class searchActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    ProgressBar progressDialog;
    SearchView searchView;
    ListView list;
    SharedPreferences sharedPreferences;
    // One queue serves every search of this screen; onDestroy stops it.
    RequestQueue queue;
    final Map item = new HashMap();
    /**
     * Array copies of the lists, rebuilt after every parse; the click listener reads urls and cat
     * from these fields at tap time, so a position indexes the arrays that were bound together
     * with the current adapter.
     */
    String[] name, vid, detail, photo,urls, cat;
    /**
     * Row i of every list describes the same video; a row is added only once all six keys of its
     * JSON object have been read.
     */
    ArrayList<String> listid = new ArrayList<String>(), listname = new ArrayList<String>();
    ArrayList<String> listphoto = new ArrayList<String>(), listdetail = new ArrayList<String>(),listurl = new ArrayList<String>(),listcat = new ArrayList<String>();
    /**
     * Holds the most recent successful server reply in app-private storage, and it is the only
     * source loadoffline reads from.
     */
    String file_name ="videos.dat";
    /**
     * Stores the reply text whatever its content; write failures are only logged and the search
     * carries on.
     */
    private void save_to_file(String response) {

        try {
            // MODE_PRIVATE truncates an existing file, so each call replaces the previous reply
            // rather than appending to it.
            FileOutputStream fos = openFileOutput(file_name, Context.MODE_PRIVATE);
            // getBytes here and the reader in readFile both use the platform default charset, so
            // the text reads back as it was written.
            fos.write(response.getBytes());
            fos.close();
            Log.i("File Created ",fos.toString());


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("File not Created ",e.toString());

        } catch (IOException e) {
            Log.i("File not Created ",e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Returns the whole file as one string, or "[]" when it cannot be opened or read, such as
     * before any reply has been saved.
     */
    private String readFile(String filename) {

        String content="[]";

        //Reading text file
        try {
            FileInputStream fin=openFileInput(filename);
            InputStreamReader inputstream=new InputStreamReader(fin);
            BufferedReader bufferreader=new BufferedReader(inputstream);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            // readLine drops line endings, so lines are joined with nothing between them; this
            // suits JSON, where raw line breaks cannot occur inside strings.
            while ( ( line = bufferreader.readLine() ) != null ) {
                stringBuilder.append( line );
            }

            fin.close();



            inputstream.close();


            content= stringBuilder.toString();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return content;

    }


    /**
     * Clears every default shared preference, shows a confirmation dialog and opens MainActivity;
     * the dialog is shown on this activity while MainActivity starts.
     */
    public void logout() {
        // commit writes synchronously, so the clear is on disk before MainActivity is started.
        sharedPreferences.edit().clear().commit();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("log out");
        alertDialogBuilder
                .setMessage("Your Data is Cleaned Successfuly").show();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Sends one request per call; the reply handler and the error handler both rebuild the list,
     * so the screen shows whichever reply, or stored copy, was handled last.
     */
    public void searchVideos( final Activity context,String query) {
        // The query is percent-encoded, so "cat videos" becomes key=cat%20videos appended to the
        // server address string resource.
        final String url = getString(R.string. server_address) + "/getvideos.php?key="+Uri.encode(query);
        list = findViewById(R.id.movieslist);

        // Created lazily on the first search and reused by every later one.
        if (queue == null) queue = Volley.newRequestQueue(this);
        Log.i("url :", url);
        // POST is used but no body is set, so the query travels only in the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers both callbacks on the main thread, which is why the
                        // views below can be changed directly.
                        Log.d("1st response: ", response + " ");
                        // The six lists are parallel by row index, so they are cleared together,
                        // when each reply arrives, to keep results from earlier replies out of it.
                        listid.clear(); listname.clear(); listphoto.clear(); listdetail.clear(); listurl.clear(); listcat.clear();

                        // Saved before parsing, so a reply that fails to parse still replaces the
                        // stored copy used by loadoffline.
                        save_to_file(response);
                        // The "null" defaults survive a failed parse; new JSONArray("null") then
                        // throws, so no rows are added.
                        String status = "null", message = "null", data = "null";
                        try {
                            JSONObject myObject = new JSONObject(response);
                            // The keys are read in this order and the first missing one ends the
                            // block, so a reply without status leaves data as "null" even when
                            // data is present.
                            status = myObject.getString( "status" );
                            message = myObject.getString( "message" );
                            data = myObject.getString( "data" );

                        } catch (JSONException e) {


                        }

                        Log.i( "status",status );
                        Log.i( "message",message );
                        Log.i( "data",data);

                        try {
                            // data holds the array as text; each element must be an object with
                            // id, Title, Image, Description, url and Category.
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map item = new HashMap();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // All six getString calls run before anything is added to the
                                // lists, so an element missing a key throws before its row starts;
                                // rows before it remain and later ones are skipped. Example: three
                                // elements where the second lacks url give one row.
                                item.put("id", jsonObject.getString("id"));
                                item.put("Title", jsonObject.getString("Title"));
                                item.put("Image", jsonObject.getString("Image"));
                                item.put("Description", jsonObject.getString("Description"));
                                item.put("url", jsonObject.getString("url"));
                                item.put("Category", jsonObject.getString("Category"));
                                listname.add(jsonObject.getString("Title"));
                                listphoto.add(jsonObject.getString("Image"));
                                // Only the description gets a leading space; the url and
                                // category extras reach MainActivity as the server sent them.
                                listdetail.add(" " + jsonObject.getString("Description"));
                                listid.add(jsonObject.getString("id"));
                                listurl.add(jsonObject.getString("url"));
                                listcat.add(jsonObject.getString("Category"));

                            }
                        } catch (JSONException e) {

                            Log.e("error:","Data Error On Parsing JSON");
                        }
                        // Rebuilt even when parsing failed, in which case the arrays are empty and
                        // the list shows nothing.
                        name = listname.toArray(new String[listname.size()]);
                        vid = listid.toArray(new String[listid.size()]);
                        detail = listdetail.toArray(new String[listdetail.size()]);
                        photo = listphoto.toArray(new String[listphoto.size()]);
                        urls = listurl.toArray(new String[listurl.size()]);
                        cat = listcat.toArray(new String[listcat.size()]);

                        Highligt_list adapter = new
                                Highligt_list(context, name, vid, detail, photo,urls,cat);
                        list.setAdapter(adapter);
                        list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String videourl = urls[position];
                                String videocat = cat[position];
                                Intent main=new Intent(getApplicationContext(),MainActivity.class);
                                main.putExtra("video",videourl);
                                main.putExtra("cat",videocat);
                                startActivity(main);


                            }
                        } );



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Error : ", "Volly Error" + error.getMessage());

                // Falls back to the stored reply for any request error, such as no network or an
                // error status code.
                loadoffline(context);

            }
        });
        // With Volley's cache off, a failed request gets no cached response, so the offline copy
        // comes only from videos.dat.
        stringRequest.setShouldCache(false);

        queue.add(stringRequest);



    }

    /**
     * Applies the reply handler's parsing and binding to the stored file. It uses the list field,
     * so it must run after searchVideos has looked up the ListView, as its only caller does.
     */
    private void loadoffline(final Activity context) {
        listid.clear(); listname.clear(); listphoto.clear(); listdetail.clear(); listurl.clear(); listcat.clear();
        final String response= readFile(file_name);
                        String status = "null", message = "null", data = "null";
                        // When nothing was saved, readFile returns "[]", which is not a JSON
                        // object, so this throws and the list ends up empty.
                        try {
                            JSONObject myObject = new JSONObject(response);
                            status = myObject.getString( "status" );
                            message = myObject.getString( "message" );
                            data = myObject.getString( "data" );

                        } catch (JSONException e) {


                        }

                        Log.i( "status",status );
                        Log.i( "message",message );
                        Log.i( "data",data);

                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map item = new HashMap();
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

                        Highligt_list adapter = new
                                Highligt_list(context, name, vid, detail, photo,urls,cat);
                        list.setAdapter(adapter);
                        list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String videourl = urls[position];
                                String videocat = cat[position];
                                Intent main=new Intent(getApplicationContext(),MainActivity.class);
                                main.putExtra("video",videourl);
                                main.putExtra("cat",videocat);
                                startActivity(main);

                            }
                        } );

    }


    /**
     * Wires the search box to searchVideos; the queue, ListView field and arrays stay unset until
     * the first query.
     */
    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_search );
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        searchView = findViewById(R.id.searchView);


        searchView.setQueryHint( "Search Video" );

        // Captured so the anonymous listener can pass the activity to searchVideos as the
        // adapter's context.
        final  Activity activity = this;


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchVideos(activity,query);



                // Returning false lets SearchView also run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every text change, so each keystroke sends its own request, and clearing
                // the box sends one with an empty key.
                searchVideos(activity,newText);

                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so queued requests are no longer sent
        // once this screen is gone.
        if (queue != null) queue.stop();
        super.onDestroy();
    }
    }
