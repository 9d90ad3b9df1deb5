/*
 * Splash screen that starts loading the category list and then moves on to the next screen. On
 * create it asks for storage permission on Android 6 and later, and, when the device reports a
 * connection, sends one GET with Volley for a JSON array of categories. func parses that array
 * into the static lists, which other screens such as ViewPagers read. func also writes list to
 * internal storage and reads it back into stored_arr_cat. A 5-second timer starts Psxons_Activity
 * and finishes this one whether or not the response has arrived, so the lists can still be empty
 * or filling when the next screen opens.
 */
package com.telmevio.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmevio.ads.InterstitialAdSingleton;
import com.telmevio.classess.InternalStorage;
import com.telmevio.classess.InternetCheck;
import com.telmevio.models.Model_One;
import com.heerasol.telmevio.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Category names only, one entry per parsed category in response order; ViewPagers builds one
     * tab per entry.
     */
    public static ArrayList<Model_One> list;
    /**
     * Name and URL pairs copied from the list just written to and read back from internal storage.
     */
    public static ArrayList<Model_One> stored_arr_cat;
    Handler handler;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 8888;
    /**
     * Read from a JVM system property, falling back to the built-in default when it is unset.
     */
    String url = System.getProperty("telmevio.categories_url", "https://catalog.example/categories/");

    AppController mController;
    /**
     * Name and URL pairs added in the same branch as list, so index i in both lists is the same
     * category.
     */
    public static ArrayList<Model_One> links_arr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        checkPermission();

        // Static lists are replaced on each onCreate, so a new launch starts from empty lists.
        list = new ArrayList<>();
        links_arr = new ArrayList<>();
        stored_arr_cat = new ArrayList<>();

        InternetCheck internetCheck = new InternetCheck(MainActivity.this);
       // With no connection only a toast is shown, and the timer below still opens the next screen
       // with empty lists.
       if (internetCheck.CheckInternet()) {
           StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
               @Override
               public void onResponse(String response) {
                   // Logs the raw response body at error level.
                   Log.e("pag", "" + response);

                   try {
                       func(response);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }

               }
           }, new Response.ErrorListener() {
               @Override
               public void onErrorResponse(VolleyError error) {
                   // On failure the lists stay empty.
                   Toast.makeText(getApplicationContext(), "ERROR in Categories", Toast.LENGTH_SHORT).show();
               }
           });

           // This policy reports a 50 s timeout, and its retry throws, so a failed attempt goes
           // straight to the error listener.
           stringRequest.setRetryPolicy(new RetryPolicy() {
               @Override
               public int getCurrentTimeout() {
                   return 50000;
               }

               @Override
               public int getCurrentRetryCount() {
                   return 50000;
               }

               @Override
               public void retry(VolleyError error) throws VolleyError {
                   throw error;
               }
           });

           // A new request queue is created for each onCreate and holds only this request.
           RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
           requestQueue.add(stringRequest);
       }
       else
           {
               Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();

       }

        // initialising handler

        handler =
                new Handler();

        // Hiding the Mainscreen Activity after 5 seconds

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent intent = new Intent(MainActivity.this,Psxons_Activity
                        .class);

                startActivity(intent);
                finish();
            }

        }, 5000L);
       // Called right after the timer is scheduled, so the ad is requested at launch, not after
       // the 5 seconds.
       showInterestitial();
    }

    /**
     * Expects a JSON array of objects with category_name and category_url. A body that does not
     * parse as an array returns early with no toast and nothing stored. An object missing either
     * key is skipped, and the loop goes on to the next one.
     */
    public void func(String response) throws JSONException {

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            return;
        }

        for (  int i=0;i<jsonArray.length(); i++) {
            try {
                JSONObject category = jsonArray.getJSONObject(i);
                String url = category.getString("category_url");
                String cat_name = category.getString("category_name");
                // Turns any literal backslash-slash left in the value into a slash, so a\/b
                // becomes a/b.
                String new_url=url.replace("\\/","/");
                // Only the text before the first tag is kept. The name News<br/>Daily becomes
                // News, and the URL u1<br/>u2, split on <br, becomes u1.
                if(cat_name.contains("<br/>"))
                {

                    String cat_name_1[] = cat_name.split("<br/>");
                    String new_url_1[]=new_url.split("<br");

                    list.add(new Model_One(cat_name_1[0]));
                    links_arr.add(new Model_One(cat_name_1[0], new_url_1[0]));
                }
                else
                {
                    list.add(new Model_One(cat_name));
                    links_arr.add(new Model_One(cat_name, new_url));
                }


                // Logs the item just added; an item skipped for a missing key adds nothing.
                Log.e("list", "" + list.get(list.size() - 1).getCat_name());

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The check runs inside the loop, so a toast appears for each item tried while nothing
            // has been added yet. An empty array never enters the loop and shows no toast.
            if (list.size() == 0) {
                Toast.makeText(MainActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }

            // Runs after the loop even for an empty array. The list is saved under "key" and read
            // back at once. I/O or class errors are swallowed, leaving stored_arr_cat unchanged.
            try {

                InternalStorage.writeObject(MainActivity.this, "key",list);
                ArrayList<Model_One> stored_arr = (ArrayList<Model_One>) InternalStorage.readObject(MainActivity.this, "key");

                for (Model_One one : stored_arr) {


                    Log.d("intr", one.getCat_name());

                    stored_arr_cat.add(new Model_One(one.getCat_name(),one.getCat_url()));


                }
                } catch(IOException | ClassNotFoundException e){

                }




    }

    /**
     * Before Android 6 the permission is granted at install, so there is nothing to ask. Otherwise
     * the request is asynchronous, and onCreate carries on without waiting for the answer.
     */
    private void checkPermission() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    GALLERY_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code sent by checkPermission is handled. An empty result array, as for a
        // cancelled request, is treated as a denial.
        if (requestCode == GALLERY_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                Toast.makeText(this, "permission has been grunted.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, "[WARN] permission is not grunted.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the interstitial every time it is called, unlike the counted calls in ViewPagers and
     * Adapter_One.
     */
    public void showInterestitial()
    {


        InterstitialAdSingleton.getInstance(MainActivity.this).showInterstitial();
    }

    }
