/*
 * Fetches a JSON array of status entries over HTTP and shows them as a one-column list below an ad
 * banner. onCreateView first checks for an active connection. Online, it shows a non-cancelable
 * progress dialog and starts the request; offline, it only shows a toast and loads nothing. The
 * response handler copies each object's title, link and image link into three parallel lists and
 * hands them to a VideoAdapter. The success, parse-failure and network-error paths each close the
 * dialog, and onDestroyView cancels a request still in flight.
 */
package com.calnolin.sk.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusAllFragment extends androidx.fragment.app.Fragment {

    AdView adView;

    RecyclerView recyclerView;
    AlertDialog progressDialog;
    StringRequest statusRequest;

    /**
     * The three lists are parallel: index i of each holds a field of the i-th JSON object. They
     * start empty and live as long as the fragment instance rather than its view.
     */
    ArrayList titles = new ArrayList(Arrays.asList());
    ArrayList links = new ArrayList(Arrays.asList());
    ArrayList imageLinks = new ArrayList(Arrays.asList());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that came after this would find no context for its list or toast.
        if (statusRequest != null) {
            statusRequest.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate (R.layout.fragment_status_all, container, false);

        recyclerView = (RecyclerView)v.findViewById(R.id.recycler_view_suvichar);

        // A span count of 1 makes the grid a single column, one entry per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        recyclerView.setLayoutManager(gridLayoutManager);

        //Initialize AdMob
        com.google.android.gms.ads.m.a(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Here is AdMob Beaner
        adView = v.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //End AdMob Beaner

        //Go back on press of Back Button
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // Back works as on the wallpaper screen: on key-up the whole back stack is cleared, the
        // wallpaper tab is selected and MusicFragment is placed in frame_container.
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
                {
                    getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    Home.bottomNav.setSelectedItemId(R.id.nav_wallpaper);
                    androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, new MusicFragment());
                    transaction.commit();
                    return true;
                }
                return false;
            }
        });

        //Check Internet
        ConnectivityManager connectivityManager = ((ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            AlertDialog.Builder alerts = new AlertDialog.Builder(getContext());
            alerts.setView(inflater.inflate(R.layout.my_progressbar, null));
            // The user cannot close this dialog; only the request callbacks dismiss it, which is
            // why it is shown only on the branch that starts the request.
            alerts.setCancelable(false);
            progressDialog = alerts.create();
            progressDialog.show();

            loadStatuses();
        }
        else{
            Toast.makeText(getContext(), "Please Make Sure Your Mobile Connect With Internet", Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * Keeps the request in statusRequest so onDestroyView can cancel it. Volley delivers both
     * callbacks on the main thread, where touching views and showing toasts is allowed.
     */
    private void loadStatuses(){
        String json_status_url = "https://statusapp.example/APP/json_status.php";

        // Method 0 is GET
        statusRequest = new StringRequest(Request.Method.GET, json_status_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray jsonArray = null;
                        try {
                            // An empty body leaves the dialog open. JSONArray then throws on the
                            // empty text, and the catch below closes it.
                            if (response.length() > 0){
                                Log.d("ANAND", "get");

                                // Dismiss Dialog
                                progressDialog.dismiss();
                            }
                            else {
                                Log.d("ANAND", "Not-get");
                            }


                            jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0){
                                for (int i = 0; i <jsonArray.length(); i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // S_LINK and S_IMG_LINK are read first, so an object that lacks
                                    // one stops the loop before any of the three lists grows.
                                    jsonObject.getString("S_LINK");
                                    jsonObject.getString("S_IMG_LINK");
                                    // Each value is inserted at position i, the object's index in
                                    // the array.
                                    titles.add(i, jsonObject.getString("S_TITLE"));
                                    links.add(i, jsonObject.getString("S_LINK"));
                                    imageLinks.add(i, jsonObject.getString("S_IMG_LINK"));

                                }
                            }

                            // The adapter is built from the full lists after the loop. For a body
                            // of "[]", the length is 2, so the dialog is closed above, the loop is
                            // skipped, and the adapter gets three empty lists.
                            VideoAdapter videoAdapter = new VideoAdapter(getContext(), titles, links, imageLinks);
                            recyclerView.setAdapter(videoAdapter);

                        } catch (JSONException e) {
                            // Parse failures land here, including an empty body and any object
                            // missing S_TITLE, S_LINK or S_IMG_LINK. Objects read before the
                            // failure stay in the lists, but no adapter is set.
                            e.printStackTrace();
                            Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and non-success HTTP status codes arrive here instead of in
                // onResponse.
                Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();

                 //Dismiss Dialog
                progressDialog.dismiss();
            }
        });
        // A new request queue is created on every call to loadStatuses.
        Volley.newRequestQueue(getContext()).add(statusRequest);
    }

}
