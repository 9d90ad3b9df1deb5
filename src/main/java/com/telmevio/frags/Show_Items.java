/*
 * Shows the posts found at an address passed in as the "SEARCH_LINK" argument. init reads that
 * argument and sets up the views, then onViewCreated, if InternetCheck reports a connection,
 * queues a Volley GET for the address. The reply goes to func, which builds Model_One rows and
 * picks one of three displays: the progress bar when nothing parsed, the nothing_found layout when
 * the first row's content is "0", or the rows through Adapter_One. A failed request hides the
 * progress bar and shows a toast.
 */
package com.telmevio.frags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.telmevio.activities.AppController;
import com.telmevio.adapters.Adapter_One;
import com.telmevio.classess.InternetCheck;
import com.telmevio.models.Model_One;
import com.heerasol.telmevio.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Show_Items extends Fragment {
    String url;
    Adapter_One adapter;
    ArrayList<Model_One> list;
    String postdesc,postid;
    ArrayList<String> id=new ArrayList<>();
    RecyclerView recyclerView;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Read from the "key" string set in the preferences; it is null when that key was never
     * stored.
     */
    Set<String> set1;
    Set<String> set=new HashSet<>();
    ProgressBar progressBar;
    boolean call_noti =false;
    LinearLayout nothing_found;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view= inflater.inflate(R.layout.show_items, container, false);
        init(view);
        return view;

    }

    /**
     * The arguments must hold "SEARCH_LINK" before the view is created; url is read from them here
     * and only used later in onViewCreated.
     */
    public void init(View view)
    {
        progressBar=view.findViewById(R.id.progress_bar);
        pref =getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        set1=pref.getStringSet("key",null);
        url=getArguments().getString("SEARCH_LINK");
        Log.e("URL_Val",""+url);
        nothing_found=view.findViewById(R.id.nothing_found_layout);
        AppController.fireBaseAnalytics(getActivity(),"Home");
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
        InternetCheck cd = new InternetCheck(getContext());
        // Without a connection no request is queued, so func never runs and the views stay as the
        // layout set them.
        if (cd.CheckInternet()) {


            StringRequest stringRequest=new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers responses on the main thread, so func can change the
                            // views from here.
                            Log.e("res",""+response);

                            try {
                                func(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // A failed request hides the spinner and says so.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(progressBar.getContext(),"ERROR in Posts",Toast.LENGTH_SHORT).show();
                }
            });
            // Each attempt may take up to 50000 ms. retry() throws, so the first failure goes to
            // the error listener.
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
            // A new RequestQueue is made on each view creation; no queue is shared in this code.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(stringRequest);
        }
        else {
            Toast.makeText(getContext(),"Check Your Internet Connection",Toast.LENGTH_SHORT).show();


        }

    }
    /**
     * Same parsing as FragmentOne.func: a reply that is not a JSON array leaves jsonArray null, so
     * the loop is skipped and the empty branch runs.
     */
    public void func(String value) throws JSONException {
        JSONArray jsonArray = null;
        editor=pref.edit();
        list=new ArrayList<>();
        String para_url,desc,cat_title,img_url,content,date,cat_id;
        try {
            jsonArray = new JSONArray(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for(int i=0;jsonArray!=null && i<jsonArray.length();i++)
        {
            try {
                // A missing key throws and skips only that item; the others are still added.
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                para_url=jsonObject.getString("post_url");
                desc=jsonObject.getString("description");
                cat_id=jsonObject.getString("post_id");
                cat_title=jsonObject.getString("title");
                img_url=jsonObject.getString("img_url");
                content=jsonObject.getString("content");
                date=jsonObject.getString("date");
                // Escaped slashes become plain ones, e.g. "a\/b" becomes "a/b".
                String para=para_url.replace("\\/","/");
                String img=img_url.replace("\\/","/");

                list.add(new Model_One(para,desc,cat_id,cat_title,img,content,date));
                // Only list is reset per call, so id keeps the ids from every reply handled.
                id.add(cat_id);
                if(i==0)
                {
                    postid=cat_title;
                    postdesc=desc;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Nothing parsed: the recycler is hidden and the progress bar is shown instead.
        if(list.size()==0)
        {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

        }
        else if(list.get(0).getContent().equals("0"))
        {
            nothing_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        else
        {

            // Normal case: the list replaces the spinner, with a fresh adapter built over the new
            // rows.
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            adapter = new Adapter_One(getContext(), list);
            recyclerView.setAdapter(adapter);

        }

    }

}
