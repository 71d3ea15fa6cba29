/*
 * Shows one solution from its arguments. showHeader fills the shared header, four text views take
 * text, date, category and link, and the "image" and "newImage" URLs load through Picasso with
 * nophoto as the placeholder. A click on either image hands both URLs, the tapped position and the
 * title to a new Image_FullScreen. That screen replaces main_fragment with a back-stack entry, so
 * Back returns here.
 */
package com.zalnevan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torrenueva.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One solution of Incidencias_enviar. Tapping either image opens it in Image_FullScreen, where
 * the arrows step between the two.
 */
public class enviar_detail extends Header_Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = showHeader(inflater.inflate(R.layout.enviar_detail, container, false));
        final Bundle bundle = getArguments();
        ((TextView) rootView.findViewById(R.id.detail_text)).setText(bundle.getString("text"));
        ((TextView) rootView.findViewById(R.id.detail_date)).setText(bundle.getString("date"));
        ((TextView) rootView.findViewById(R.id.detail_category)).setText(bundle.getString("category"));
        ((TextView) rootView.findViewById(R.id.detail_link)).setText(bundle.getString("link"));

        // Index 0 is "image" and index 1 is "newImage". This order must match imageViews, because
        // position picks both the URL for the view and the full-screen starting index.
        final ArrayList<String> images = new ArrayList<String>(Arrays.asList(bundle.getString("image"), bundle.getString("newImage")));
        int[] imageViews = {R.id.detail_image, R.id.detail_new_image};
        for (int i = 0; i < imageViews.length; i++) {
            // This is a final copy of i for the listener to capture; a tap on the second view
            // opens the full screen at position 1.
            final int position = i;
            ImageView imageView = (ImageView) rootView.findViewById(imageViews[i]);
            Picasso.with(getActivity()).load(images.get(i)).placeholder(R.mipmap.nophoto).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle fullScreen = new Bundle();
                    fullScreen.putStringArrayList("imageArrayListUrl", images);
                    fullScreen.putString("ImageLink", images.get(position));
                    fullScreen.putInt("position", position);
                    fullScreen.putString("title", bundle.getString("title"));
                    Fragment fragment = new Image_FullScreen();
                    fragment.setArguments(fullScreen);
                    // Unlike showScreen, this transaction uses addToBackStack(null), so Back
                    // returns to this detail screen.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commit();
                }
            });
        }
        return rootView;
    }
}
