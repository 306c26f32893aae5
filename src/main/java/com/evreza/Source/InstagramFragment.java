/*
 * Signs the user in to Instagram inside a WebView and then reads the user's recent media. The
 * WebView opens the OAuth authorize page with response_type=token, and when a finished page URL
 * carries "#access_token=", the client takes the token and the user id from it. HttpGET then
 * fetches the recent-media JSON on a new thread and logs each standard_resolution image URL. A
 * Facebook CallbackManager is created with the view and receives the fragment's activity results.
 */
package com.evreza.Source;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.CallbackManager;
import com.evreza.hitikiosk.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstagramFragment extends Fragment {
    CallbackManager callbackManager;
    WebView m_webView;
    /**
     * Set from the redirect URL once login completes; stays null until then.
     */
    String m_strAccessToken;
    String m_strUserID;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instagram, container, false);

        m_webView = (WebView)view.findViewById(R.id.webView);

        WebSettings webSettings = m_webView.getSettings();
        // JavaScript and DOM storage are turned on for the pages shown in this view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        m_webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The fragment carries the access token, so only the part before it is logged
                Log.d("web view finish url = ", url.split("#access_token=")[0]);
                // Redirect URL has the form <redirect_uri>#access_token=<userID>.<rest>
                String[] parts = url.split("#access_token=");
                // Example: a URL "R#access_token=123.abc" splits into "R" and "123.abc", so the
                // token is "123.abc" and the user id "123"; a URL without the marker gives one
                // part and is skipped.
                if(parts.length > 1) {
                    m_strAccessToken = parts[1];
                    // split takes a regex, so the dot is escaped; a token with no dot makes the
                    // whole token the user id.
                    String[] tokenParts = parts[1].split("\\.");
                    m_strUserID = tokenParts[0];
                    HttpGET(m_strUserID, m_strAccessToken);
                }
            }
        });

        // Starts the implicit OAuth flow, in which the server sends the browser to redirect_uri
        // with the token after "#", where onPageFinished finds it.
        m_webView.loadUrl("https://api.instagram.com/oauth/authorize/?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri=https://www.kiosk-vendor.example/kiosk/instagram/instagram_step1.html&response_type=token");

        m_webView.getUrl();

        // onActivityResult passes every result to this manager, so it relies on onCreateView
        // having run first.
        callbackManager = CallbackManager.Factory.create();

        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on its own thread because Android forbids network calls on the main thread. It puts the
     * token in the query string, reads the whole body as a string and parses "data"; nothing is
     * passed back to the UI, results only go to the log.
     */
    private void HttpGET(final String UserID, final String AccessToken)
    {
        new Thread(new Runnable() {
            public void run() {
                String url = "https://api.instagram.com/v1/users/"+UserID+"/media/recent?access_token="+AccessToken;
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet request = new HttpGet(url);

                String result;
                try {
                    HttpResponse response = httpclient.execute(request);
                    result = EntityUtils.toString(response.getEntity());
                    JSONObject reader;
                    try {
                            reader = new JSONObject(result);
                            JSONArray jaData = reader.getJSONArray("data");
                            // A JSONException on any item, such as one without "images", ends the
                            // loop.
                            for(int i=0;i<jaData.length();i++) {
                                JSONObject data_row = jaData.getJSONObject(i);
                                String strImageUrl = data_row.getJSONObject("images").getString("standard_resolution");
                                Log.d("standard_resolution = ", strImageUrl);
                            }
                        } catch (JSONException e) {
                        e.printStackTrace();
                    }
                        // Logged whether or not parsing succeeded.
                        Log.d("result", "length = " + result.length());

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Shuts down this call's own client on success and on IOException alike,
                    // releasing its connections.
                    httpclient.getConnectionManager().shutdown();
                }

            }
        }).start();
    }
}
