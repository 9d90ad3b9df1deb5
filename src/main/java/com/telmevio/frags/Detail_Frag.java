/*
 * Fills the detail layout from its argument Bundle: title and date as plain text, content parsed
 * from HTML so that tags do not show, and the image loaded by Picasso into the ImageView.
 */
package com.telmevio.frags;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.heerasol.telmevio.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one post from the arguments that Adapter_One passes: title, date, image and the HTML
 * content as text.
 */
public class Detail_Frag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_frag, container, false);
        // Requires a Bundle carrying title_bundle, date_bundle, content_bundle and img_url_bundle;
        // without arguments there is nothing for the lines below to read.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title_bundle"));
        ((TextView) view.findViewById(R.id.date_text)).setText(args.getString("date_bundle"));
        ((TextView) view.findViewById(R.id.content)).setText(Html.fromHtml(args.getString("content_bundle")));
        // Picasso loads asynchronously, so the image can appear after this view has been returned.
        Picasso.get().load(args.getString("img_url_bundle")).into((ImageView) view.findViewById(R.id.imageView));
        return view;
    }
}
