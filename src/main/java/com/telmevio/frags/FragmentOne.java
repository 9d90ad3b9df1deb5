/*
 * Shows one category tab as a list of posts fetched from a web address. newInstance stores a
 * section number, onCreateView reads it back and sets up the list view, and onViewCreated looks up
 * that section's address in MainActivity.links_arr and starts BestDeals. BestDeals sends the
 * request off the main thread and hands the raw reply text, or an error string, to func on the
 * main thread. func turns a JSON array into Model_One rows and shows them through Adapter_One, or
 * shows the progress bar in place of the list when no row could be built.
 */
package com.telmevio.frags;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmevio.activities.MainActivity;
import com.telmevio.adapters.Adapter_One;
import com.telmevio.ads.AnalyticSingaltonClass;
import com.telmevio.models.Model_One;
import com.heerasol.telmevio.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOne extends Fragment {
    ArrayList<Model_One> list;
    Adapter_One adapter;
    private int sectionNumber;
    /**
     * Collects the post_id of every row built by func. Only list is recreated on each call, so id
     * keeps the ids from earlier loads as well.
     */
    ArrayList<String> id=new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    String url_link;
    /**
     * postdesc and postid hold the description and title of the first row of the most recent
     * reply.
     */
    String postdesc;
    String postid;
    ProgressDialog dialog;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ProgressBar progressBar;
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The section number travels in the argument bundle, which the fragment keeps when the system
     * recreates it; onCreateView reads it back from there.
     */
    public static FragmentOne newInstance(int sectionNumber) {
        FragmentOne fragmentFirst = new FragmentOne();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
    /**
     * Must run before func, which uses pref, recyclerView and progressBar set here; it also starts
     * list out empty.
     */
    public void  init(View view)
    {
        pref =getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        progressBar=view.findViewById(R.id.progress_bar);
        AnalyticSingaltonClass.getInstance(getContext()).sendScreenAnalytics("Categories Screen");
        recyclerView=view.findViewById(R.id.myRecycler);
        RecyclerView.LayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        list=new ArrayList<>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_one, container, false);
        // The arguments are set by newInstance.
        sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        Log.e("sec",""+sectionNumber);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Section numbers start at 1, so section 1 reads entry 0 of MainActivity.links_arr. This
        // runs on every view creation, including the one caused by the detach and attach in
        // setUserVisibleHint, so each of those fetches again.
        url_link=MainActivity.links_arr.get(sectionNumber-1).getCat_url();
        Log.e("url_s",""+url_link);
        new BestDeals().execute();
    }

    /**
     * Takes no parameters; the address comes from url_link as it stands when doInBackground runs.
     */
    class BestDeals extends AsyncTask<String ,Void,String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {

            try {
                String toReturn = "";
                URL url = new URL(url_link);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The output stream is opened and closed with nothing written, so the POST goes
                // out with an empty body.
                urlConnection.setRequestMethod("POST");
                DataOutputStream printout;
                // Send request
                printout = new DataOutputStream(urlConnection.getOutputStream());
                printout.flush();
                printout.close();
                Log.e("STATUS", String.valueOf(urlConnection.getResponseCode()));
                Log.e("MSG", String.valueOf(urlConnection.getResponseMessage()));

                // Only 200 counts as success. Any other code returns the fixed text "Check
                // Internet Connection", which func cannot parse as an array, so no rows are built.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuffer response = new StringBuffer();
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }
                    bufferedReader.close();

                    // Parsing here only checks that the reply is a JSON array; a non-array reply
                    // throws, and the catch below returns the exception text instead. The raw
                    // text, not the parsed array, is what gets returned.
                    JSONArray objValue = new JSONArray(response.toString());

                    System.out.println("result after Reading JSON Response");
                    Log.e("EX_Date", "" + objValue);

                    toReturn = response.toString();

                }
                else
                {
                    toReturn="Check Internet Connection";
                }

                urlConnection.disconnect();
                return toReturn;
            } catch (Exception e) {
                // Any failure, network or JSON, comes back as the exception's text, which func
                // then fails to parse and so treats as an empty reply.
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            Log.e("val_bg",""+value);

            try {
                // onPostExecute runs on the main thread, which is why func may change the views
                // directly.
                func(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Rebuilds list from the reply. A string that is not a JSON array leaves jsonArray null, so
     * the loop is skipped and the empty-list branch runs.
     */
    public void func(String value) throws JSONException {
        Log.e("grh",""+value);
        JSONArray jsonArray = null;
        editor=pref.edit();
        list=new ArrayList<>();
        String para_url,desc,cat_id,cat_title,img_url,content,date;
        try {
            jsonArray = new JSONArray(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for(int i=0;jsonArray!=null && i<jsonArray.length();i++)
        {
            // Each item needs all seven keys; a missing one throws and skips only that item, so
            // the other items still appear.
            try {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                para_url=jsonObject.getString("post_url");
                desc=jsonObject.getString("description");
                cat_id=jsonObject.getString("post_id");
                cat_title=jsonObject.getString("title");
                img_url=jsonObject.getString("img_url");
                content=jsonObject.getString("content");
                date=jsonObject.getString("date");
                // Turns escaped slashes back into plain ones, so "a\/b" becomes "a/b".
                String para=para_url.replace("\\/","/");
                String img=img_url.replace("\\/","/");

                list.add(new Model_One(para,desc,cat_id,cat_title,img,content,date));

                Log.e("test",""+list.get(0).getTitle());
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
        // With no rows the recycler is hidden and the progress bar is shown in its place.
        if(list.size()==0)
        {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {

            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // A new adapter over the new list is set on every load rather than updating the
            // previous one.
            adapter = new Adapter_One(getContext(), list);
            recyclerView.setAdapter(adapter);

        }

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps the transaction from running before the fragment is attached. Detaching
        // and reattaching destroys and recreates the view, which reruns onCreateView and
        // onViewCreated and so reloads the tab each time it becomes visible.
        if (isVisibleToUser && isAdded()) {
            // Refresh tab data:


            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            Log.i("IsRefresh","Yes");
        }
    }
}
