/*
 * Fetches the photos of one Facebook album through the Graph API and shows their picture URLs in a
 * grid. onCreateView reads the album id from the fragment arguments and asks for the first page of
 * up to 100 photos. Each response appends its picture URLs to list_strPhotoURL, and a response
 * whose paging block names a next page calls AlbumCallHttpGet, which chains itself the same way.
 * m_bHasNext is shared by all responses, and only a response that leaves it false builds a
 * PhotoAdapter over the gathered list and sets it on the grid. A nested AsyncTask can turn a URL
 * list into 96 by 96 bitmaps collected in m_ArrayList_bpItem.
 */
package com.evreza.Source;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.evreza.hitikiosk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {
    /**
     * Picture URLs from every album page in arrival order; PhotoAdapter keeps this same list
     * object, not its own list.
     */
    List<String> list_strPhotoURL;
    GridView m_ImageGridView;
    ProgressBar m_ProgressBar;

    PhotoAdapter photoAdapter;

    GetImageFromURL getImageFromURL;
    /**
     * Filled by GetImageFromURL with one bitmap per URL it gets through, in list order.
     */
    ArrayList<Bitmap> m_ArrayList_bpItem;
    /**
     * True while a response has named a further page that is being fetched; each response checks
     * it to decide whether to build the grid now.
     */
    boolean m_bHasNext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than in onCreateView, so they live as long as the fragment and not
        // just one view.
        list_strPhotoURL = new ArrayList<>();
        m_ArrayList_bpItem = new ArrayList<>();
        m_bHasNext = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        Bundle bundle_Args = getArguments();
        // The caller must attach an arguments Bundle; with none, getArguments returns null and
        // this line throws.
        final String strAlbumID = bundle_Args.getString("album id");

        // Only the picture field is asked for, at most 100 photos a page; an album of 250 photos
        // takes three requests, this one and two through AlbumCallHttpGet.
        Bundle params = new Bundle();
        params.putString("fields", "picture");
        params.putString("limit", "100");

        m_ImageGridView = (GridView)view.findViewById(R.id.m_ImageGridView);
        m_ProgressBar = (ProgressBar)view.findViewById(R.id.m_ProgressBar);

        m_ImageGridView.setVisibility(View.VISIBLE);
        // A recreated view fetches the album again, so the URLs of the earlier view go first
        list_strPhotoURL.clear();

        view.findViewById(R.id.m_BorderHorizontalListView).setVisibility(View.GONE);

        AccessToken.getCurrentAccessToken().getToken();
        // executeAsync returns at once; the callback runs later, after this method has already
        // returned the view.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+strAlbumID+"/photos", params, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // On an error response nothing below runs, so the grid stays empty.
                Log.d("TAG", "Album photos: error = " + response.getError());
                /* handle the result */
                if (response.getError() == null) {
                    JSONObject return_result = response.getJSONObject();
                    if(return_result.has("data")) {
                        try {
                            JSONArray jaData = return_result.optJSONArray("data");
                            Log.d("Data", Integer.toString(jaData.length()));
                            // Each row must have a "picture" string; a JSONException on one row
                            // ends the loop but keeps the rows already added.
                            for(int i = 0; i < jaData.length(); i++) {
                                JSONObject row = jaData.getJSONObject(i);
                                String strPhotoURL = row.getString("picture");
                                list_strPhotoURL.add(strPhotoURL);
                                Log.d("URL", strPhotoURL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(return_result.has("paging")) {
                        try {
                            JSONObject jo_paging = return_result.optJSONObject("paging");
                            if(jo_paging != null) {
                                // "next" only signals that a further page exists; the request for
                                // it is rebuilt from paging.cursors.after with the same fields and
                                // limit.
                                if (jo_paging.has("next")) {
                                    JSONObject jo_cursors = jo_paging.optJSONObject("cursors");
                                    String strAfterCursors = jo_cursors.getString("after");
                                    Log.d("next url", strAfterCursors);

                                    Bundle params = new Bundle();
                                    params.putString("fields", "picture");
                                    params.putString("limit", "100");
                                    params.putString("after", strAfterCursors);

                                    // Set before the call so the check below does not build the
                                    // grid from this partial page.
                                    m_bHasNext = true;

                                    AlbumCallHttpGet(strAlbumID, params);
                                } else {
                                    m_bHasNext = false;
                                }
                            } else {
                                m_bHasNext = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // With a single page the grid is built here; otherwise the last
                    // AlbumCallHttpGet response builds it.
                    if(!m_bHasNext) {
                        // The old adapter is detached first and a new one made over the full list.
                        m_ImageGridView.setAdapter(null);

                        photoAdapter = new PhotoAdapter(getActivity(), list_strPhotoURL);
                        m_ImageGridView.setAdapter(photoAdapter);

                        photoAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).executeAsync();

        return view;
    }

    /**
     * Fetches one further page with params that carry the after cursor and handles it like the
     * first response. Because each page starts the next request from its own callback, pages are
     * fetched one after another, never in parallel, and the list keeps page order.
     */
    public void AlbumCallHttpGet(final String strAlbumID, Bundle params) {
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+strAlbumID+"/photos", params, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.d("AlbumCallHttpGet", "Album photos: error = " + response.getError());
                // Set again only when this page names a next one, so a failed page shows the photos so far
                m_bHasNext = false;
                /* handle the result */
                if (response.getError() == null) {
                    JSONObject return_result = response.getJSONObject();
                    if(return_result.has("data")) {
                        try {
                            JSONArray jaData = return_result.optJSONArray("data");
                            Log.d("Data", Integer.toString(jaData.length()));
                            for(int i = 0; i < jaData.length(); i++) {
                                JSONObject row = jaData.getJSONObject(i);
                                String strPhotoURL = row.getString("picture");
                                list_strPhotoURL.add(strPhotoURL);
                                Log.d("URL", strPhotoURL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(return_result.has("paging")) {
                        try {
                            JSONObject jo_paging = return_result.optJSONObject("paging");
                            if(jo_paging != null) {
                                if (jo_paging.has("next")) {
                                    JSONObject jo_cursors = jo_paging.optJSONObject("cursors");
                                    String strAfterCursors = jo_cursors.getString("after");
                                    Log.d("next url", strAfterCursors);

                                    Bundle params = new Bundle();
                                    params.putString("fields", "picture");
                                    params.putString("limit", "100");
                                    params.putString("after", strAfterCursors);

                                    m_bHasNext = true;

                                    AlbumCallHttpGet(strAlbumID, params);
                                } else {
                                    m_bHasNext = false;
                                }
                            } else {
                                m_bHasNext = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Runs even when this page failed, so the grid shows every URL gathered up to the
                // last page reached.
                if(!m_bHasNext) {
                    m_ImageGridView.setAdapter(null);

                    photoAdapter = new PhotoAdapter(getActivity(), list_strPhotoURL);
                    m_ImageGridView.setAdapter(photoAdapter);

                    photoAdapter.notifyDataSetChanged();
                }
            }
        }).executeAsync();
    }

    /**
     * Loads each URL of the list passed to execute as a 96 by 96 center-cropped bitmap on a
     * background thread, waiting on Glide for each in turn. Results go into m_ArrayList_bpItem;
     * the return value is always null.
     */
    public class GetImageFromURL extends AsyncTask<List<String>, Integer, Object> {

        @Override
        protected Object doInBackground(List<String>... params) {
            // Only the first list passed to execute is read.
            List<String> list = params[0];
            try{
                for(int i = 0; i<list.size(); i++) {
                    String strUrl = list.get(i);

                    Bitmap bitmap;
                    // URLs on this host are not fetched; the bundled folder picture is used.
                    if(strUrl.contains("static.xx.fbcdn.net")) {
                        bitmap = decodeDefaultFolder();
                    } else {
                        try {
                            bitmap = null;
                            FutureTarget<Bitmap> target_image;
                            target_image = Glide.with(getActivity())
                                    .load(list.get(i))
                                    .asBitmap()
                                    .centerCrop()
                                    .into(96, 96);
                            // get blocks this background thread until Glide has loaded and decoded
                            // the image.
                            bitmap = target_image.get();
                        } catch(IllegalArgumentException | ExecutionException e) {
                            // One photo that fails to load gets the folder picture; the others still load
                            bitmap = decodeDefaultFolder();
                        }
                    }

                    // One entry per URL, so index i of the bitmaps matches index i of the list as
                    // long as the loop reaches the end.
                    m_ArrayList_bpItem.add(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            // Only logs how many bitmaps were made; the grid is not changed here.
            Log.d("bitmap", "get  " + m_ArrayList_bpItem.size());
        }

        /**
         * Decodes the folder drawable from its raw resource stream, making a new Bitmap on each
         * call; try-with-resources closes the stream even when decoding fails.
         */
        private Bitmap decodeDefaultFolder() throws IOException {
            try (InputStream in = getResources().openRawResource(R.drawable.default_folder)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

}
