/*
 * RecyclerView adapter for Model_One posts. Position 0 uses the top layout with title, date,
 * description and image, and every other position uses the row layout with title, date and image.
 * Picasso loads each image by URL. Tapping a card in either holder puts the post's fields into a
 * Bundle and replaces the screen_area container with a Detail_Frag holding those arguments, on the
 * back stack. The tap then adds to the shared ad counter, and an interstitial shows every third
 * count. setfilter swaps in a new data set and rebinds all rows.
 */
package com.telmevio.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telmevio.activities.AppController;
import com.telmevio.ads.InterstitialAdSingleton;
import com.telmevio.frags.Detail_Frag;
import com.telmevio.models.Model_One;
import com.google.android.gms.ads.InterstitialAd;
import com.heerasol.telmevio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_One extends RecyclerView.Adapter{
    AppController mController;
    String cell;
    ArrayList<Model_One> posts;
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ROW = 2;
    private InterstitialAd mInterstitialAd;
    private Context context;
    /**
     * Keeps the caller's list itself, not a copy, until setfilter replaces it.
     */
    public Adapter_One(Context context, ArrayList<Model_One> posts) {
        this.context = context;
        this.posts = posts;
    }


    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first post gets the top layout, and every later position gets the row layout.
        if (position == 0) {
            // The first item uses the top layout
            return VIEW_TYPE_TOP;
        } else {
            return VIEW_TYPE_ROW;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_TOP) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.top_layout, parent, false);
            return new SentMessageHolder(view);
        } else if (viewType == VIEW_TYPE_ROW) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.first_layout, parent, false);
            return new ReceivedMessageHolder(view);
        }

        // Only reached for an unknown type, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Model_One post = posts.get(position);


       // The holder's type matches getItemViewType for this position, so each cast fits the holder
       // built in onCreateViewHolder.
       switch (holder.getItemViewType()) {
            case VIEW_TYPE_TOP:
                ((SentMessageHolder) holder).bind(post);
                break;
            case VIEW_TYPE_ROW:
                ((ReceivedMessageHolder) holder).bind(post);

        }
    }

    /**
     * Copies newlist into a fresh list, so later changes to the caller's list do not reach the
     * adapter. Every row is then rebound.
     */
    public void setfilter(ArrayList<Model_One> newlist) {
        posts= new ArrayList<>();
        posts.addAll(newlist);
        notifyDataSetChanged();
    }
    private class SentMessageHolder extends RecyclerView.ViewHolder {
        TextView title,view_text, date_text,desc;
        ImageView img;
        CardView cardView;

        SentMessageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date_text =itemView.findViewById(R.id.date_text);
            desc = itemView.findViewById(R.id.description);
            img= itemView.findViewById(R.id.imageView);
            cardView= itemView.findViewById(R.id.cardView1);
        }

       void bind(final Model_One post) {
           title .setText(post.getTitle());
           date_text .setText(post.getDate());
           desc.setText(post.getDescription());
           Picasso.get().load(post.getImg_url()).into(img);


            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the list to be shown in an AppCompatActivity, since it
                    // needs that activity's fragment manager.
                    AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    Fragment myFragment = new Detail_Frag();
                    Bundle args = new Bundle();
                    // Both holders pass the same seven keys, so the detail screen gets the same
                    // arguments from either layout.
                    args.putString("post_url_bundle",post.getPost_url());
                    args.putString("post_id_bundle",post.getPost_id());
                    args.putString("title_bundle",post.getTitle());
                    args.putString("desc_bundle",post.getDescription());
                    args.putString("content_bundle",post.getContent());
                    args.putString("img_url_bundle",post.getImg_url());
                    args.putString("date_bundle",post.getDate());
                    myFragment.setArguments(args);

                    // Added to the back stack so Back returns to the list.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.screen_area,
                            myFragment).addToBackStack(null).commit();

                    showInterestitial();

                }
            });


        }



    }

    /**
     * The row layout has no description view, but the tap still passes the description in the
     * Bundle.
     */
    private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView name,view_text, date_text;
        ImageView img;
        CardView cardView;

        ReceivedMessageHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            date_text =itemView.findViewById(R.id.date_text);
           img = itemView.findViewById(R.id.imageView);
            cardView= itemView.findViewById(R.id.cardView1);
        }

        void bind(final Model_One post) {
          // Date and title are set before the image, which Picasso loads asynchronously by URL.
          date_text .setText(post.getDate());
          name.setText(post.getTitle());
            Picasso.get().load(post.getImg_url()).into(img);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    Fragment myFragment = new Detail_Frag();
                    Bundle args = new Bundle();
                    args.putString("post_url_bundle",post.getPost_url());
                    args.putString("post_id_bundle",post.getPost_id());
                    args.putString("title_bundle",post.getTitle());
                    args.putString("desc_bundle",post.getDescription());
                    args.putString("content_bundle",post.getContent());
                    args.putString("img_url_bundle",post.getImg_url());
                    args.putString("date_bundle",post.getDate());
                    myFragment.setArguments(args);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.screen_area, myFragment).addToBackStack(null).commit();
                    showInterestitial();
                }
            });

        }

    }
    public void showInterestitial()
    {
        AppController.adPos++;
        // This threshold is 3, against 5 in ViewPagers, on the same static counter. Starting from
        // 0, the third tap reaches 3, resets the count to 0 and shows the ad.
        if (AppController.adPos >=3) {
            AppController.adPos = 0;
            InterstitialAdSingleton.getInstance(context).showInterstitial();
            AppController.adPos = 0;
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the slot rather than the post when setfilter
        // changes the data.
        return position;
    }





}
