/*
 * Shows a one-column list of text entries fetched as JSON from a remote endpoint, with a banner ad
 * loaded into the same view. onCreateView checks connectivity once. When online, it shows a
 * non-cancelable progress dialog and calls loadShayari, whose Volley callbacks dismiss that dialog
 * and set a SuvicharAdapter over shayariList. The pending request is kept in a field so
 * onDestroyView can cancel it. The back key clears the back stack and swaps a new MusicFragment
 * into frame_container.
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

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuvicharFragment extends androidx.fragment.app.Fragment {

    AdView adView;
    RecyclerView recyclerView;
    AlertDialog progressDialog;
    StringRequest shayariRequest;

    /**
     * Starts empty; onResponse inserts one string per fetched JSON object.
     */
    ArrayList shayariList = new ArrayList<>(Arrays.asList());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that came after this would find no context for its list or toast.
        if (shayariRequest != null) {
            shayariRequest.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_suvichar, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_suvichar);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);


        com.google.android.gms.ads.m.a(getContext(),"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adView =(AdView)view.findViewById(R.id.ad_view);
        com.google.android.gms.ads.AdRequest adRequest=new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);


        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Instead of leaving the activity, back clears the stack, marks nav_wallpaper
                    // on Home's bottom navigation and replaces frame_container with a fresh
                    // MusicFragment. No back-stack entry is added for this swap.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Home.bottomNav.setSelectedItemId(R.id.nav_wallpaper);

                    androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, new MusicFragment());
                    transaction.commit();
                    return true;
                }
                return false;
            }
        });

        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        // Checked only once, when the view is built. With no network a toast is shown and no
        // request is sent, so the list stays empty.
        if (isConnected){
            AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
            builder.setView(inflater.inflate(R.layout.my_progressbar,null));
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();

            // Called after show(), so progressDialog is already set when any callback dismisses
            // it.
            loadShayari();

        }
        else {
            Toast.makeText(getContext(),"Please Make Sure Your Mobile Connect With Internet", Toast.LENGTH_SHORT).show();
        }

        return view;
    }


    private void loadShayari() {

        String url = "https://content-host.example/APP/json_shayari.php";

        // method 0 is a GET request
        shayariRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    // A non-empty body closes the dialog here. An empty one leaves it open, and
                    // the JSONArray parse below then fails, so the catch closes it and shows the
                    // toast.
                    if (response.length() > 0) {
                        Log.d("APP_DEBUG", "get");
                        progressDialog.dismiss();

                    } else {
                        Log.d("APP_DEBUG", "Not-get");
                    }

                    JSONArray jsonArray = new JSONArray(response);
                    // Each element must be an object holding an S_SHAYARI string. Otherwise
                    // JSONException jumps to the catch, and no adapter is set.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Inserting at index i on a list that starts empty acts as an append;
                            // for example, three objects land at indexes 0, 1 and 2.
                            shayariList.add(i, object.getString("S_SHAYARI"));
                        }
                    }
                    // A new adapter is set on every successful parse; an empty array shows an
                    // empty list.
                    SuvicharAdapter suvicharAdapter = new SuvicharAdapter(getContext(), shayariList);
                    recyclerView.setAdapter(suvicharAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

        // Volley.newRequestQueue builds and starts a fresh queue on each call. The field keeps the
        // request so onDestroyView can cancel it.
        Volley.newRequestQueue(getContext()).add(shayariRequest);

    }

}
