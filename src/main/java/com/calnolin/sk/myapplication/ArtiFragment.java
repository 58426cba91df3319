/*
 * Streams one fixed audio track through a single button that toggles between play and pause, and
 * also loads a banner AdView and the interstitialAd object. onCreateView builds everything: one
 * MediaPlayer per view, the back-key and click listeners, and the player's prepared, completion
 * and error callbacks. These share preparedState, the button label and progressDialog with the
 * click handler. With a network connection, the first tap shows a non-cancellable progress dialog
 * and prepares the stream asynchronously, and onPrepared starts playback and sets preparedState to
 * 1. After that, taps only pause or resume, until completion or onPause sets preparedState back to
 * 0; onDestroyView releases the player.
 */
package com.calnolin.sk.myapplication;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.j;

import java.io.IOException;

public class ArtiFragment extends androidx.fragment.app.Fragment {

    /**
     * Handed to setDataSource each time the stream is prepared from scratch.
     */
    String audioUrl = "https://media.example/arti.mp3";
    Button playButton;
    private MediaPlayer mediaPlayer;
    /**
     * 1 once onPrepared has run for the current data source, 0 otherwise; the click handler uses
     * it to choose between start and a full reset-and-prepare.
     */
    int preparedState = 0 ;
    /**
     * A new dialog is built on each fresh preparation, before prepareAsync, so onPrepared and
     * onError have one to dismiss.
     */
    AlertDialog progressDialog;
    private j interstitialAd;
    /**
     * Looked up once per view and queried on every tap to decide between playing and showing the
     * no-connection toast.
     */
    ConnectivityManager connectivityManager;

    AdView adView;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing stream is stopped; a paused one keeps preparedState 1, so a later tap
        // resumes it with start instead of loading again.
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
            // a stopped player has to be prepared again before it can play
            preparedState = 0;
            playButton.setText("PLAY ARTI");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view makes its own player, so this one is released with its view.
        mediaPlayer.release();
    }

    public ArtiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_arti, container, false);
        // getContext is non-null here because onCreateView runs while the fragment is attached.
        connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // The listeners set below belong to this instance, which onDestroyView releases.
        mediaPlayer = new MediaPlayer();

        //function of interstitial ad
        interstitialAd = new j(getContext());
        interstitialAd.a("ca-app-pub-0000000000000000/0000000000");
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.a(adRequest);

        // The root view must be focusable and focused to receive key events, otherwise the
        // back-key listener below never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {

                // A back press delivers a down and an up event; acting only on ACTION_UP handles
                // each press once.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {

                    // Clears the whole back stack, selects nav_wallpaper in the bottom navigation
                    // and puts a new MusicFragment in frame_container, instead of returning to the
                    // previous stack entry.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Home.bottomNav.setSelectedItemId(R.id.nav_wallpaper);
                    FragmentTransaction transaction =getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, new MusicFragment());
                    transaction.commit();
                    // Returning true consumes the back event so the activity does not handle it as
                    // well.
                    return true;
                } else
                    return false;

            }
        });

        playButton = (Button) view.findViewById(R.id.btn_play);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isConnected = false;

                // getActiveNetworkInfo returns null when no network is active, hence the null
                // check before isConnected.
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected())
                    isConnected = true;

                if (isConnected)
                {
                    // Pausing needs both a playing player and the STOP label, so a tap pauses only
                    // playback that a tap started.
                    if(mediaPlayer.isPlaying() && playButton.getText().equals("STOP ARTI"))
                    {
                        mediaPlayer.pause();
                        playButton.setText("PLAY ARTI");
                    }
                    else if(preparedState ==1)
                    {
                        // The source is already prepared, e.g. after a pause, so start resumes at
                        // once without reloading.
                        mediaPlayer.start();
                        playButton.setText("STOP ARTI");
                    }
                    else
                    {
                        // The dialog cannot be cancelled and is dismissed only in onPrepared or onError. It
                        // blocks further taps while the stream loads.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setView(getLayoutInflater().inflate(R.layout.my_progressbar, null));
                        builder.setCancelable(false);
                        progressDialog = builder.create();
                        progressDialog.show();

                        playButton.setText("STOP ARTI");
                        // back to the idle state so the data source can be set again
                        mediaPlayer.reset();
                        // The stream type is set after reset and before prepareAsync, while the
                        // player is still unprepared.
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            mediaPlayer.setDataSource(audioUrl);
                            // prepareAsync returns at once and playback begins in onPrepared; an
                            // IOException from setDataSource is only printed.
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
                else {
                    Toast.makeText(getContext(), "Please Make Sure Your Mobile Connect With Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starts the prepared player, removes the loading dialog and records preparedState
                // 1 so later taps pause or resume.
                mediaPlayer.start();
                progressDialog.dismiss();
                preparedState =1;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                playButton.setText("PLAY ARTI");
                preparedState=0;

                // If b returns true, c is called; otherwise a new request is built and passed to
                // a, as in onCreateView.
                if (interstitialAd.b()) {
                    interstitialAd.c();
                } else {
                    interstitialAd.a(new com.google.android.gms.ads.AdRequest.Builder().build());
                }
            }
        });

        // A stream that fails to load or play ends here. Returning false hands it on to
        // onCompletion above, which resets the label and preparedState.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progressDialog.dismiss();
                return false;
            }
        });

        //for ad mob load in whole App
        com.google.android.gms.ads.m.a(getContext(),"ca-app-pub-0000000000000000~0000000000") ;
        // init AdView from our view.
        adView = (AdView) view.findViewById(R.id.ad_view);
        // create simple ad request.
        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
        // load the request into the ad view.
        adView.loadAd(request) ;

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
