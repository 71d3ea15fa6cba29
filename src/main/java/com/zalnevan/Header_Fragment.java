/*
 * A base screen that fills a shared header from its arguments. showHeader wires the _menu button
 * to open the hosting Main_activity's side menu and sets the title text. onCreateView inflates
 * sub_screen, runs showHeader and then sets the header image. Subclasses with their own layout,
 * such as enviar_detail, call showHeader directly.
 */
package com.zalnevan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrenueva.Main_activity;
import com.torrenueva.R;

/**
 * A screen that shows the header it is handed: "title" in textView_notbar and the drawable
 * "title_image" in sub_header_image. Its _menu button opens the side menu.
 */
public class Header_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = showHeader(inflater.inflate(R.layout.sub_screen, container, false));
        ImageView _img_header = (ImageView) rootView.findViewById(R.id.sub_header_image);
        // The arguments have to be set before the view is created, as showScreen does, and getInt
        // gives 0 when "title_image" is absent.
        _img_header.setImageResource(getArguments().getInt("title_image"));
        return rootView;
    }

    View showHeader(View rootView) {
        rootView.findViewById(R.id._menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the host is Main_activity; any other activity throws
                // ClassCastException when the button is tapped.
                Main_activity parentActivity = (Main_activity) getActivity();
                parentActivity.getResideMenu().openMenu(0);
            }
        });
        ((TextView) rootView.findViewById(R.id.textView_notbar)).setText(getArguments().getString("title"));
        return rootView;
    }
}
