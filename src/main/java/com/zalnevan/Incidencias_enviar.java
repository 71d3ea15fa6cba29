/*
 * Lists rows fetched from the server, each with a text and an image, and opens a detail screen
 * when a row is tapped. The view is inflated once and kept in rootView; onDestroyView detaches it
 * so the next onCreateView can hand it back. Each onStart clears the list, shows the progress bar
 * and posts a fetch one second later through handler, which onStop can cancel. The fetch sends the
 * strings stored in shared preferences to getSolution.php and parses the reply into fetched.
 * onPostExecute copies that into results, which Myadapter and the row click read.
 */
package com.zalnevan;

import Globel_Classes.Global_Class;

import Others_Classes.CircleProgressBar;
import Others_Classes.JSONParser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.reside_menue.ResideMenu;
import com.squareup.picasso.Picasso;
import com.torrenueva.Main_activity;
import com.torrenueva.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Incidencias_enviar extends Fragment {

    Main_activity parentActivity;
    View rootView = null;
    private View parentView;
    ListView _listView;
    String title;
    ArrayAdapter<String> mAdapter;
    CircleProgressBar _progressBar;
    RelativeLayout mContainer;
    ImageView mImageView;
    private ResideMenu resideMenu;
    /**
     * Read by the adapter and the row click. It is changed only on the UI thread, in onStart and
     * in the task's onPreExecute and onPostExecute.
     */
    ArrayList<result> results = new ArrayList<result>();
    /** Holds the delayed fetch that onStart posts, so that onStop can drop it. */
    Handler handler = new Handler();
    private TextView _textView_notbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On later calls the saved view is returned as it is, so the header, list and listeners
        // are set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_acitivitias_, container, false);

            _textView_notbar = (TextView) rootView.findViewById(R.id.textView_notbar);
            _textView_notbar.setTypeface(Global_Class.getFontSemiBold(getActivity()));

            rootView.findViewById(R.id._menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Main_activity parentActivity = (Main_activity) getActivity();
                    ResideMenu resideMenu = parentActivity.getResideMenu();
                    resideMenu.openMenu(0);
                }
            });


            _listView = (ListView) rootView.findViewById(R.id.actividies_list);

            Bundle bundle = getArguments();
            // Without arguments, title stays null, the header reads "Enviar", and the detail
            // screen gets a null title and a title_image of 0.
            if (bundle != null) {

                _textView_notbar.setText(bundle.getString("title"));
                title = bundle.getString("title");
                ImageView _img_header = (ImageView) rootView.findViewById(R.id.sub_header_image);
                _img_header.setImageResource(R.mipmap.solution_header);
            } else {
                _textView_notbar.setText("Enviar");
            }

            mContainer = (RelativeLayout) rootView.findViewById(R.id.container);
            _progressBar = (CircleProgressBar) rootView.findViewById(R.id.progressBar);


        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A view can have only one parent. Detaching it here lets the next onCreateView return the
        // same rootView without the container rejecting it.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stays visible until onPostExecute hides it.
        _progressBar.setVisibility(View.VISIBLE);
        results.clear();
        // An adapter over the just-cleared list empties the screen while the fetch runs.
        _listView.setAdapter(new Myadapter());


        // Posted through handler with a one-second delay, so leaving the screen within that second
        // drops the fetch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                new AsyncTask<String, Integer, String>() {
                    /** This fetch's rows; onPostExecute puts them in results on the UI thread. */
                    ArrayList<result> fetched = new ArrayList<result>();

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        results.clear();
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        results.clear();
                        // results is replaced whole, so rows from an earlier fetch never mix with
                        // these.
                        results.addAll(fetched);

                        // Any exception in this block is swallowed, and the list keeps its
                        // previous adapter.
                        try {
                            if (s != null) {
                                Toast.makeText(getActivity(), R.string.error_solutions, Toast.LENGTH_LONG).show();
                            }
                            _progressBar.setVisibility(View.GONE);
                            _listView.setAdapter(new Myadapter());
                            _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("image", results.get(position).image);
                                    bundle.putString("text", results.get(position).data);
                                    bundle.putString("date", results.get(position).date);
                                    bundle.putString("newImage", results.get(position).newImage);
                                    bundle.putString("category", results.get(position).category);
                                    bundle.putString("link", results.get(position).link);
                                    bundle.putString("title", title);
                                    bundle.putInt("title_image", getArguments() == null ? 0 : getArguments().getInt("title_image"));

                                    Fragment fragment = new enviar_detail();
                                    fragment.setArguments(bundle);
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commit();
                                }
                            });
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    protected String doInBackground(String... strings) {


                        JSONArray jsonArray = null;
                        try {
                            // loadArray is called with getActivity() from this background thread.
                            // If it throws, jsonArray stays null, and put("data", null) leaves the
                            // key out, so "{}" is sent. With two stored strings "a" and "b", the
                            // body is {"data":["a","b"]}.
                            jsonArray = new JSONArray(loadArray(getActivity()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("data", jsonArray);
                            System.out.println(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONParser jParser = new JSONParser();
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            // The whole object is sent as one POST form field named userinfo.
                            params.add(new BasicNameValuePair("userinfo", jsonObject.toString()));

                            String json = jParser.makeHttpRequest(Global_Class.APP_URL + "getSolution.php", "POST", params);
                            System.out.println(json);
                            // The reply must be a JSON array; anything else throws and ends the
                            // fetch with an error string.
                            JSONArray array = new JSONArray(json);
                            for (int i = 0; i < array.length(); i++) {

                                // Each row has its own try, so a row missing any of the six fields
                                // is skipped and the others still show.
                                try {
                                    JSONObject object = array.getJSONObject(i);
                                    String comment = object.getString("comment");
                                    String photo = object.getString("photo");
                                    String newImage = object.getString("newImage");
                                    String newImageUrl = "";

                                    // An empty newImage is replaced by a fixed no-photo image URL,
                                    // so every row has an image to load.
                                    if (newImage.equals("")) {
                                        newImageUrl = "http://media-host.example/adminpannel/images/nophoto.jpg";
                                    } else {
                                        newImageUrl = newImage;
                                    }

                                    String solvedDate = object.getString("solved_date");
                                    String category = object.getString("category");
                                    String link = object.getString("link");
                                    // Filled on the background thread. onPostExecute copies it
                                    // into results, which the adapter reads.
                                    fetched.add(new result(comment, photo, newImageUrl, solvedDate, category, link));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The request or the reply failed: onPostExecute says so.
                            return e.toString();
                        }

                        return null;
                    }
                }.execute("");

            }
        }, 1000);
    }

    @Override
    public void onStop() {
        // A fetch not yet begun is dropped; onStart posts it again.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Rebuilds a list saved as a count under "offer" and one string per index under "offer_ar0",
     * "offer_ar1" and so on. A missing count gives an empty list, and a missing entry adds null.
     */
    public ArrayList<String> loadArray(Context mContext) {
        ArrayList<String> list = new ArrayList<>();
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        int size = prefs.getInt("offer", 0);

        for (int i = 0; i < size; i++)
            list.add(prefs.getString("offer_ar" + i, null));
        return list;
    }

    /**
     * Rows come straight from results, so the adapter must be set again after results changes, as
     * onStart and onPostExecute do.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when one is given and inflates a new one only otherwise. The
            // text and image are set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.enviar_design, null);
            }

            TextView desc = (TextView) convertView.findViewById(R.id.enver_desc);
            desc.setTypeface(Global_Class.getFont(getActivity()));

            ImageView pimage = (ImageView) convertView.findViewById(R.id.enviar_image);


            desc.setText(results.get(position).data);

            try {
                // Picasso fetches the row image and shows the nophoto placeholder while it loads.
                Picasso.with(parent.getContext()).load(results.get(position).newImage).placeholder(R.mipmap.nophoto).into(pimage);

            } catch (Exception e) {

            }
            return convertView;
        }
    }


    /**
     * One row of the reply: data holds "comment", image holds "photo", newImage holds the image
     * shown in the list, and date holds "solved_date".
     */
    class result {

        String data, image, newImage, date, category, link;

        result(String data, String image, String new_image, String date, String category, String link) {
            this.data = data;
            this.image = image;
            this.newImage = new_image;
            this.date = date;

            this.category = category;
            this.link = link;

        }
    }

}
