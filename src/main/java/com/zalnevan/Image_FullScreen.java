/*
 * Shows one image from a list of URLs at full size, with arrows that step through the list. The
 * arguments supply the title, the list ("imageArrayListUrl"), the starting image ("ImageLink") and
 * the index ("position"). BackgroundTask downloads the image matching ImageLink. Each arrow press
 * moves position and runs ImageAtPositionTask for the new index. Both tasks write the shared
 * bitmap field in the background and show it in onPostExecute.
 */
package com.zalnevan;

import Globel_Classes.BitmapDownloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.reside_menue.ResideMenu;
import com.torrenueva.Main_activity;
import com.torrenueva.R;

import java.util.ArrayList;

public class Image_FullScreen extends Fragment {
    ImageView imageView;
    Button right_arrow, left_arrow;
    Bitmap bitmap;
    ArrayList<String> imageUrls;
    ArrayList<Bitmap> bitmap_img, image_array_bitmap;
    int position;
    int imageViewPosition;
    TextView textView_notbar;
    String image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.full_image, container, false);

        textView_notbar = (TextView) rootView.findViewById(R.id.textView_notbar);


        if (getArguments().getString("title") != null) {
            textView_notbar.setText(getArguments().getString("title"));
        }

        bitmap_img = new ArrayList<>();

        imageUrls = new ArrayList<String>();
        image_array_bitmap = new ArrayList<>();


        rootView.findViewById(R.id._menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main_activity parentActivity = (Main_activity) getActivity();
                ResideMenu resideMenu = parentActivity.getResideMenu();
                resideMenu.openMenu(0);
            }
        });


        imageView = (ImageView) rootView.findViewById(R.id.iv_image);
        left_arrow = (Button) rootView.findViewById(R.id.btn_leftArrow);
        right_arrow = (Button) rootView.findViewById(R.id.btn_rightArrow);


        Bundle bundle = getArguments();
        // Defaults to 0 when absent. The arrows move from this index, but the first image shown is
        // chosen by ImageLink, not by this index.
        position = bundle.getInt("position", 0);
        image = bundle.getString("ImageLink");

        // Replaces the empty list made above. The arrows and both tasks read it, so the bundle
        // must carry it.
        imageUrls = bundle.getStringArrayList("imageArrayListUrl");

        left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position moves before the check, so a press past the start leaves it at -1 and
                // disables this arrow; the next right press brings it back to 0.
                position--;
                if (position >= 0) {
                    new ImageAtPositionTask().execute(position);
                    right_arrow.setEnabled(true);

                } else {
                    left_arrow.setEnabled(false);
                }
            }
        });
        right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With 3 URLs and position 2, a press makes it 3, which fails the check and
                // disables this arrow. A left press then returns position to 2, loads that image
                // and enables the right arrow again.
                position++;

                if (position < imageUrls.size()) {
                    left_arrow.setEnabled(true);
                    new ImageAtPositionTask().execute(position);

                } else {
                    right_arrow.setEnabled(false);

                }
            }
        });


        new BackgroundTask().execute(0);

        return rootView;
    }

    /**
     * Loads the image whose URL equals ImageLink. If several URLs match, the last one wins; if
     * none do, bitmap keeps its earlier value, which is null on the first run.
     */
    class BackgroundTask extends AsyncTask<Integer, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(Integer... params) {


            for (int i = 0; i < imageUrls.size(); i++) {
                String link = imageUrls.get(i);
                if (link.equals(image)) {
                    bitmap = BitmapDownloader.getBitmapFromURL(link);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);

            imageView.setImageBitmap(bitmap);

        }
    }

    /**
     * Downloads the URL at the index passed to execute and shows it. Each task shows whatever
     * bitmap holds when it finishes.
     */
    class ImageAtPositionTask extends AsyncTask<Integer, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(Integer... params) {


            for (int i = 0; i < imageUrls.size(); i++) {
                String link = imageUrls.get(params[0]);
                bitmap = BitmapDownloader.getBitmapFromURL(link);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            imageView.setImageBitmap(bitmap);
        }
    }


}
