/*
 * Shows a menu screen whose buttons open other screens, above a banner that cycles through ads
 * fetched from the server. onCreateView wires the buttons, sets the header from the arguments and
 * starts the image task. That task downloads the banner list in the background, then on the UI
 * thread replaces the static banners list and starts a thread that posts a random pick into iv
 * every 3 seconds. The thread, its UI runnables and the banner click listener share flag, iv,
 * randomIndex and banners. The playas, ver, dormir and fiesta handlers each build a Bundle with
 * the header title and image, then replace main_fragment and add the change to the back stack.
 */
package com.zalnevan;

import Globel_Classes.Global_Class;
import Globel_Classes.ImageDownloaderTask;

import Others_Classes.JSONParser_Array;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.reside_menue.ResideMenu;
import com.squareup.picasso.Picasso;
import com.torrenueva.Main_activity;
import com.torrenueva.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryMenu extends Fragment {

    Button dormir, comer, ver, fiesta, playas;
    Button activo;
    PopupWindow popup;
    /**
     * While true, the banner rotation thread keeps running. onCreateView sets it to true; the
     * playas and fiesta handlers set it to false just before they navigate, and onDestroyView
     * when the view goes.
     */
    boolean flag = true;
    ImageView iv;
    /**
     * Index into banners of the banner last picked. The banner click listener reads it at click
     * time, so a tap opens the link of the latest pick.
     */
    int randomIndex;

    List<NameValuePair> param = new ArrayList<NameValuePair>();

    public ImageDownloaderTask download;

    private ResideMenu resideMenu;
    /**
     * Static, so the list is shared by every instance and outlives the fragment. Each banner fetch
     * replaces its contents on the UI thread, and the list is handed to Ocio_list as a Serializable.
     */
    static ArrayList<Ocio_Fragment.banner> banners = new ArrayList<Ocio_Fragment.banner>();
    private TextView _textView_notbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_historym, container, false);
        rootView.findViewById(R.id._menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main_activity parentActivity = (Main_activity) getActivity();
                resideMenu = parentActivity.getResideMenu();
                resideMenu.openMenu(0);
            }
        });

        _textView_notbar = (TextView) rootView.findViewById(R.id.textView_notbar);
        _textView_notbar.setTypeface(Global_Class.getFontSemiBold(getActivity()));


        // Arguments must be set, because getArguments() is dereferenced here and in the navigation
        // handlers. The header image comes from "title_image" only when a title is present.
        if (getArguments().getString("title") != null) {
            _textView_notbar.setText(getArguments().getString("title"));
            ImageView _img_header = (ImageView) rootView.findViewById(R.id.sub_header_image);
            _img_header.setImageResource(getArguments().getInt("title_image"));
        }

        iv = (ImageView) rootView.findViewById(R.id.image1);
        dormir = (Button) rootView.findViewById(R.id.dormir);
        comer = (Button) rootView.findViewById(R.id.comer);
        ver = (Button) rootView.findViewById(R.id.ver);
        fiesta = (Button) rootView.findViewById(R.id.fiesta);
        playas = (Button) rootView.findViewById(R.id.playas);

        download = new ImageDownloaderTask(getActivity());
        flag = true;
        // Started on each onCreateView, so coming back from the back stack fetches the banners
        // again and starts a new rotation thread.
        new image().execute();

        playas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Ocio_list receives "check" and "category": 3 with "Monumentos" here, and 4 with
                // "Fiesta" from the fiesta handler. Only this handler also passes the banners
                // list.
                bundle.putInt("check", 3);
                flag = false;
                bundle.putString("category", "Monumentos");
                bundle.putString("title", String.valueOf(_textView_notbar.getText()));
                bundle.putInt("title_image", getArguments().getInt("title_image"));
                bundle.putSerializable("ARRAYLIST", banners);
                Fragment fragment = new Ocio_list();
                fragment.setArguments(bundle);
                // Replacing main_fragment destroys this view, and addToBackStack lets Back return
                // here, which calls onCreateView again.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commit();
            }
        });

        dormir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", String.valueOf(_textView_notbar.getText()));
                bundle.putInt("title_image", getArguments().getInt("title_image"));
                Fragment fragment = new Routa();
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commit();

            }
        });
        comer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", String.valueOf(_textView_notbar.getText()));
                bundle.putInt("title_image", getArguments().getInt("title_image"));
                Fragment fragment = new History();
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commit();
            }
        });
        fiesta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("check", 4);
                flag = false;
                bundle.putString("category", "Fiesta");
                bundle.putInt("title_image", getArguments().getInt("title_image"));
                bundle.putString("title", String.valueOf(_textView_notbar.getText()));
                Fragment fragment = new Ocio_list();
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commit();

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the rotation of this view's banner; the next onCreateView starts it again.
        flag = false;
        super.onDestroyView();
    }

    /**
     * Returns an int from min to max inclusive: range is the count of possible values, and
     * Math.random() lies in [0,1). For min 0 and max 4, range is 5, and a draw of 0.99 gives
     * (int)4.95 + 0 = 4. Callers need max >= min.
     */
    int randomWithRange(int min, int max) {
        int range = (max - min) + 1;
        return (int) (Math.random() * range) + min;
    }


    /**
     * Fetches the banner list off the UI thread, then drives the rotation. Each execution makes
     * its own fetched list and captures the iv current at that moment.
     */
    class image extends AsyncTask<String, String, String> {
        /** This fetch's banners; onPostExecute puts them in banners on the UI thread. */
        ArrayList<Ocio_Fragment.banner> fetched = new ArrayList<Ocio_Fragment.banner>();
        /** The banner view this task rotates; its thread stops once the view is replaced. */
        ImageView shown = iv;

        @Override
        protected String doInBackground(String... strings) {
            JSONParser_Array jParser = new JSONParser_Array();

            // The reply is a JSON array whose objects carry "banner", loaded into iv by Picasso,
            // and "link", the address opened on tap.
            JSONArray jsonArray = jParser.getJSONFromUrl(Global_Class.APP_URL + "getAdBanner.php");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry has its own try, so an entry missing a field is skipped and the rest
                // still load.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String bannerUrl = jsonObject.getString("banner");
                    String link = jsonObject.getString("link");

                    // banner is an inner class of Ocio_Fragment, so it needs an enclosing
                    // instance; a new Ocio_Fragment is made only to supply it.
                    Ocio_Fragment m = new Ocio_Fragment();
                    Ocio_Fragment.banner banner = m.new banner(bannerUrl, link);

                    fetched.add(banner);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // This runs on the UI thread, so the rotation runnables never see the list while it is
            // half filled.
            banners.clear();
            banners.addAll(fetched);
            // Shows a random banner every 3 seconds until the user leaves this screen
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stops after 500 ticks (about 25 minutes at 3 s each), when flag turns false,
                    // or when a later onCreateView has put a new view in iv. The last check
                    // matters because that onCreateView also sets flag back to true.
                    for (int i = 0; i < 500 && flag && shown == iv; i++) {
                        try {
                            // Views may be touched only on the main thread, so each tick posts its
                            // work there; only the sleep runs on this thread.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // An empty reply leaves banners empty, and each tick then does
                                    // nothing and leaves iv as it is.
                                    if (banners.isEmpty()) {
                                        return;
                                    }
                                    randomIndex = randomWithRange(0, banners.size() - 1);

                                    System.out.println(randomIndex);
                                    System.out.println(banners.get(randomIndex).banner);


                                    // fit() sizes the download to iv's measured size, and the
                                    // placeholder shows while the image loads.
                                    Picasso.with(getActivity()).load(banners.get(randomIndex).banner).fit().centerInside().placeholder(R.mipmap.banner1).into(iv);
                                    // The listener is set again on each tick and reads randomIndex
                                    // when clicked, not when set.
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the link with ACTION_VIEW, handing it to
                                            // whichever app handles that address.
                                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + banners.get(randomIndex).link));
                                            startActivity(myIntent);
                                        }
                                    });

                                }
                            });
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                    }
                }
            }).start();
            super.onPostExecute(s);
        }
    }

    /**
     * Scales bitmap to fit inside 400 by 60 while keeping its aspect ratio: setRectToRect with
     * CENTER uses the smaller of the two scale factors. An 800 by 200 bitmap gets min(0.5, 0.3) =
     * 0.3 and comes out 240 by 60.
     */
    private Bitmap getBitmap(Bitmap bitmap) {
        //Cria a matriz para mudar o tamanho
        Matrix matrix = new Matrix();
        final int reqWidth = 400;
        final int reqHeight = 60;
        //Pega a proporcao e aplica a matriz
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, reqWidth, reqHeight), Matrix.ScaleToFit.CENTER);

        //Cria o bitmap ja redimensionado
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


}
