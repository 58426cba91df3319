/*
 * Shows a two-column grid built from nine titles and nine raw song resources, plus one button that
 * streams a single remote song through a MediaPlayer created with the view. The button listener,
 * the player's prepared, completion and error listeners, and onPause all share playState and the
 * button label. When playState is 0 the player must be reset and prepared before it can play; when
 * it is 1 the player is prepared and is paused or resumed directly. onDestroyView releases the
 * player made in onCreateView. The back key clears the fragment back stack and finishes the host
 * activity.
 */
package com.calnolin.sk.myapplication;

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

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.j;

import java.util.ArrayList;
import java.util.Arrays;

public class MusicFragment extends androidx.fragment.app.Fragment {

    ConnectivityManager connectivityManager;

    Button musicButton;
    MediaPlayer mediaPlayer;
    /**
     * Stays 0 until onPrepared sets it to 1. Completion and onPause put it back to 0, so the next
     * tap prepares the stream again.
     */
    int playState = 0;
    String songUrl = "https://content-host.example/song.mp3";
    RecyclerView recyclerView;

    AlertDialog progressDialog;

    private j interstitialAd;


    /**
     * Nine entries, the same count as songIds; both go to WallpaperAdapter together.
     */
    ArrayList songTitles = new ArrayList<>(Arrays.asList("MAA AMBE", "MAA MOGAL", "MAA KALIKA", "MAA KHODIYAR", "MAA CHAMUNDA",
            "MAA SARSWATI", "MAA MELDI", "MAA UMIYA", "MAA ASHAPURA"));

    int[] songIds = {R.raw.a3, R.raw.mm1, R.raw.km1, R.raw.k10, R.raw.c8, R.raw.s2, R.raw.m1, R.raw.u2, R.raw.aa1};


    @Override
    public void onPause() {

        super.onPause();

        // Only a playing player is stopped. A paused one keeps its prepared state and playState 1,
        // so the next tap resumes it without reloading.
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            // a stopped player must be prepared again before it can start
            playState = 0;
            musicButton.setText("PLAY MUSIC");
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view makes its own player, so this one is released with its view.
        mediaPlayer.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        musicButton = (Button) view.findViewById(R.id.btn_music);

        connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        mediaPlayer = new MediaPlayer();

        interstitialAd=new j(getContext());
        interstitialAd.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest interstitialAdRequest=new AdRequest.Builder().build();
        interstitialAd.a(interstitialAdRequest);

        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked on every tap, so even pausing is refused with a toast
                // when no network is active.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                if (isConnected) {
                    try {
                        // Trace of three taps: the first prepares the stream (playState 0), the
                        // second pauses it (playing and labelled STOP), and the third resumes it
                        // through the playState 1 branch.
                        if (mediaPlayer.isPlaying() && musicButton.getText().equals("STOP MUSIC")) {
                            mediaPlayer.pause();
                            musicButton.setText("PLAY MUSIC");

                        } else if (playState == 1) {
                            // Resumes a paused, still prepared player from where it stopped.
                            mediaPlayer.start();
                            musicButton.setText("STOP MUSIC");

                        } else {

                            // First play, or play after completion or stop. The blocking dialog
                            // stays up until onPrepared dismisses it.
                            // A stream that fails to load closes it in onError instead.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setView(getLayoutInflater().inflate(R.layout.my_progressbar, null));
                            builder.setCancelable(false);
                            progressDialog = builder.create();
                            progressDialog.show();

                            // return to the idle state so the data source can be set again
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(songUrl);
                            // prepareAsync returns at once, so the label switches to STOP before
                            // any sound plays, and playState stays 0 until onPrepared runs.
                            mediaPlayer.prepareAsync();

                            musicButton.setText("STOP MUSIC");

                        }
                    } catch (Exception e) {
                        // Exceptions from setDataSource or from the player's state calls end here
                        // and are only printed.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "Please Make Sure Your Mobile Connect With Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                mp.start();
                // This is the dialog shown by the tap that called prepareAsync, because only that
                // branch prepares the player.
                progressDialog.dismiss();
                playState = 1;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Once a song ends the button offers PLAY again, and playState 0 makes the next
                // tap reload the stream from the start.
                musicButton.setText("PLAY MUSIC");
                playState = 0;

                if (interstitialAd.b()){
                    interstitialAd.c();
                }
                else {
                    AdRequest interstitialAdRequest=new AdRequest.Builder().build();
                    interstitialAd.a(interstitialAdRequest);
                }
            }
        });

        // Returning false hands the error on to onCompletion above, which resets the label and
        // playState.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();
                return false;
            }
        });


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_wallpaper);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        WallpaperAdapter adapter = new WallpaperAdapter(getContext(), songIds, songTitles);
        recyclerView.setAdapter(adapter);


        // The root view must be focusable and hold focus to receive key events; otherwise the
        // back-key listener below never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press acts once even though it delivers
                // both a down and an up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. The
                    // code then selects nav_wallpaper on Home's static bottom navigation and
                    // finishes the activity.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Home.bottomNav.setSelectedItemId(R.id.nav_wallpaper);
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
