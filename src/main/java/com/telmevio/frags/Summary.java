/*
 * Runs a text search and lists the posts it returns. init reads "QUERY" from the arguments,
 * encodes it onto search_url, and records whether mobile or Wi-Fi is connected; onViewCreated
 * then, if connected, shows a progress dialog and queues a Volley GET. func dismisses that dialog,
 * parses the reply into Model_One rows and always sets a new Adapter_One, so an empty or
 * unparsable reply shows an empty list. The dialog is only created when connected, and func is
 * only reached from that request's listener, so dialog is set whenever func runs.
 */
package com.telmevio.frags;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmevio.adapters.Adapter_One;
import com.telmevio.models.Model_One;
import com.heerasol.telmevio.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Summary extends Fragment {
    Adapter_One adapter;
    ArrayList<Model_One> list;
    ArrayList<String>id=new ArrayList<>();
    RecyclerView recyclerView;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Set<String>set1;
    Set<String>set=new HashSet<>();
    boolean call_noti=false;
    ProgressDialog dialog;
    /**
     * Written by init and read by onViewCreated, so init must run first; it reflects the network
     * state at that moment only.
     */
    boolean connected=false;
    Bundle bundle;
    /**
     * search_url can be replaced through the system property "telmevio.search_url"; otherwise the
     * built-in prefix is used. query and url are filled in by init.
     */
    String query,url,search_url=System.getProperty("telmevio.search_url", "https://news.example/?s=");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.show_items, container, false);
        init(view);
        return view;
    }

    public void init(View view)
    {
        // The arguments must carry "QUERY"; the rest of init builds url from it.
        bundle=getArguments();
        pref=getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        query=bundle.getString("QUERY");
        Log.e("query",""+query);
        // Spaces become "+" the way form encoding does; other characters are percent-encoded.
        query = Uri.encode(query, " ");
        if (query.contains(" "))
        {
            query = query.replace(" ", "+");
        }
        // url is the search prefix plus the query, so for example "red car" gives "...?s=red+car".
        // It is built anew on each init, as a view from the back stack is created again.
        url=search_url+query;

        Log.e("query",""+query);


        ConnectivityManager conMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The check only passes if the mobile or the Wi-Fi network is connected. getNetworkInfo
        // returns null on devices without that type.
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED))
        {
            connected=true;
        } else
            {
                connected=false;
            }

        recyclerView=view.findViewById(R.id.myRecycler);

        RecyclerView.LayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        list=new ArrayList<>();


    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // When not connected, neither the dialog nor the request is created and only a toast is
        // shown.
        if (connected) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Please Wait Loading data...");
            // The dialog is dismissed in func, or in the error listener if the request fails.
            dialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("res", "" + response);

                            try {
                                func(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    // The dialog's context is used for the toast, which the dialog still holds
                    // after dismissal.
                    Toast.makeText(dialog.getContext(),"ERROR in Search",Toast.LENGTH_SHORT).show();
                }
            });
            // Same policy as Show_Items: 50000 ms per try, and retry() throws, so there is no
            // second try.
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
            // A new RequestQueue is made on each view creation rather than shared.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(stringRequest);
        }
        else {
            Toast.makeText(getContext(),"Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The dialog is dismissed before parsing, so it closes even when the reply is not valid JSON.
     */
    public void func(String value) throws JSONException {
        JSONArray jsonArray = null;
        editor=pref.edit();
        dialog.dismiss();
        list=new ArrayList<>();
        String para_url,desc,cat_title,img_url,content,date,cat_id;
        try {
            jsonArray = new JSONArray(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply that is not a JSON array leaves jsonArray null, so the loop is skipped and list
        // stays empty.
        for(int i=0;jsonArray!=null && i<jsonArray.length();i++)
        {
            try {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                // Any missing key throws and skips only that item; the values are passed to
                // Model_One in the same order as in the other fragments.
                cat_title=jsonObject.getString("title");
                para_url=jsonObject.getString("post_url");
                desc=jsonObject.getString("description");
                date=jsonObject.getString("date");
                content=jsonObject.getString("content");
                cat_id=jsonObject.getString("post_id");
                img_url=jsonObject.getString("img_url");
                // Escaped slashes become plain ones, e.g. "a\/b" becomes "a/b".
                String para=para_url.replace("\\/","/");
                String img=img_url.replace("\\/","/");

                list.add(new Model_One(para,desc,cat_id,cat_title,img,content,date));
                // Only list is reset per call, so id keeps the ids from every search shown.
                id.add(cat_id);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // There is no empty check here: with no usable items the adapter wraps an empty list and
        // the view shows no rows.
        adapter = new Adapter_One(getContext(), list);
        recyclerView.setAdapter(adapter);


    }

}
