/*
 * Plays a status video streamed from a base address plus the LINK extra, and shares that video by
 * downloading it first. The play button toggles playback and shows progressDialog until the video
 * view reports onPrepared or onError. Completion resets the icon. When a network is connected, the
 * share button runs DownloadShareTask, whose steps run in order: onPreExecute shows the dialog and
 * clears downloadFailed, doInBackground saves the file through downloadVideo off the UI thread,
 * and onPostExecute dismisses the dialog and either reports failure or offers the saved file to a
 * share chooser. progressDialog and downloadFailed are the state those steps share.
 */
package com.calnolin.sk.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoplayActivity extends AppCompatActivity {
    ImageView playButton, shareButton;
    String videoUrl;
    VideoView videoView;
    Intent intent;

    /**
     * Shared by playback and download; each flow creates a new dialog and stores it here before
     * showing it, so the field refers to whichever dialog was opened last.
     */
    AlertDialog progressDialog;
    private j interstitialAd;
    /**
     * Written on the background thread by downloadVideo and read in onPostExecute on the UI
     * thread.
     */
    boolean downloadFailed;
    String shareText = "*આવા સારા status મેળવવા માટે આજેજ આ એપ્લિકેશન ડાવુનલોડ કરો* \n" +
            "https://play.google.com/store/apps/details?id=com.calnolin.sk.myapplication";

    /**
     * Saves url as fileName under the Awesome_Wp_Video folder on external storage. It runs on the
     * background thread of DownloadShareTask. An IO error is logged and sets downloadFailed.
     */
    private void downloadVideo(String url, String fileName) {

        try {
            // This folder and the name video.mp4 must match the path onPostExecute builds, or the
            // share points at a missing file.
            File rootPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Awesome_Wp_Video");
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }
            URL downloadUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // FileOutputStream truncates an existing file, so each download replaces the previous
            // video.
            FileOutputStream fileStream = new FileOutputStream(new File(rootPath, fileName));

            // For an HTTP error status getInputStream throws an IOException, which the catch turns
            // into downloadFailed.
            InputStream in = connection.getInputStream();

            byte[] buffer = new byte[1024];
            int length = 0;
            // Copies in 1 KB chunks; with a 1024-byte buffer read never returns 0, so the loop
            // ends only when read returns -1 at end of stream.
            while ((length = in.read(buffer)) > 0) {
                fileStream.write(buffer, 0, length);
            }
            fileStream.close();
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            Log.d("Error....", e.toString());
            downloadFailed = true;
        }


    }


    /**
     * True only when an active network exists and reports connected; it does not test whether the
     * video server can be reached.
     */
    private boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void startDownload() {
        // The empty argument is never read, because doInBackground takes videoUrl from the
        // activity.
        new DownloadShareTask().execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        intent = getIntent();
        // A missing LINK extra gives null, which string concatenation appends as the text null.
        videoUrl = "https://videos.example/APP/status/" + intent.getStringExtra("LINK");
        interstitialAd = new j(this);
        interstitialAd.a("YOUR_AD_UNIT_ID");
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.a(adRequest);

        videoView = findViewById(R.id.vv1);
        shareButton = findViewById(R.id.img_share);
        playButton = findViewById(R.id.img_play);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    startDownload();

                } else {
                    Toast.makeText(VideoplayActivity.this, "There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();

                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles. Stopping resets the icon, and starting shows a
                // non-cancelable loading dialog that stays up until onPrepared.
                // A link that fails to load closes it in onError instead.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                    playButton.setImageResource(R.drawable.play);
                } else {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VideoplayActivity.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.my_progressbar, null);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(false);
                    progressDialog = dialogBuilder.create();
                    progressDialog.show();
                    Uri uri = Uri.parse(videoUrl);
                    videoView.setVideoURI(uri);
                    videoView.setMediaController(new MediaController(VideoplayActivity.this));
                    playButton.setImageResource(R.drawable.stop);
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Closes the dialog the play button opened, then starts the prepared video.
                progressDialog.dismiss();
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setImageResource(R.drawable.play);
                if (interstitialAd.b()) {
                    interstitialAd.c();
                } else {
                    interstitialAd.a(new com.google.android.gms.ads.AdRequest.Builder().build());
                }
            }
        });
        // Returning false lets the video view show its own error message, whose button runs
        // onCompletion above.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();
                return false;
            }
        });
    }


    /**
     * The String type parameters carry nothing: execute passes an empty string and doInBackground
     * returns null.
     */
    private class DownloadShareTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String s) {
            // Dismissing before the flag check closes the dialog on failure too.
            progressDialog.dismiss();
            if (downloadFailed) {
                Toast.makeText(VideoplayActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent share = new Intent(
                    (android.content.Intent.ACTION_SEND));
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Rebuilds the path doInBackground writes and uses the same FileProvider authority as
            // Home; the read grant below lets the chosen app open it.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoplayActivity.this, "com.calnolin.sk.myapplication.provider", new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Awesome_Wp_Video/video.mp4")));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_TEXT, shareText);
            share.setType("video/mp4");
            startActivity(Intent.createChooser(share, "share"));
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VideoplayActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.my_progressbar, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            progressDialog = dialogBuilder.create();
            progressDialog.show();
            // Cleared on the UI thread before doInBackground starts, so a failure from an earlier
            // share does not block this one.
            downloadFailed = false;
        }

        @Override
        protected String doInBackground(String... strings) {
            downloadVideo(videoUrl, "video.mp4");
            return null;
        }
    }
}
