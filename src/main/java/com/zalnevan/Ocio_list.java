package com.zalnevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrenueva.R;

/**
 * The playas and fiesta screens of HistoryMenu: the header and the "category" they are handed.
 */
public class Ocio_list extends Header_Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) rootView.findViewById(R.id.category)).setText(getArguments().getString("category"));
        return rootView;
    }
}
