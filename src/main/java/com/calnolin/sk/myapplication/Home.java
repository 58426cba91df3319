/*
 * Hosts the main screen: a toolbar with share, rate and developer items, and a bottom bar that
 * swaps fragments into frame_container. onCreate checks six runtime permissions. On API 23 and up
 * with any missing, it requests them and leaves setupViews to onRequestPermissionsResult;
 * otherwise it calls setupViews at once. setupViews writes a bundled image to the external cache
 * and builds shareIntent around it, and the toolbar's share item later hands that intent to a
 * chooser. Every fragment switch, including the first MusicFragment, goes through replaceFragment
 * and is pushed onto the back stack.
 */
package com.calnolin.sk.myapplication;

import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.j;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;

public class Home extends AppCompatActivity {

    Toolbar toolbar;

    private j interstitialAd;
    /**
     * Static, so one value is shared by every Home instance; it is assigned only in setupViews and
     * stays null until that runs.
     */
    static BottomNavigationView bottomNav;

    File shareImageFile;
    FileOutputStream imageStream;
    /**
     * Built once in setupViews and read by the share item; if anything in that try block throws
     * before it is built, it keeps its previous value, null on first run.
     */
    Intent shareIntent;
    Bitmap bitmap = null;
    static String storeUrl = "https://play.google.com/store/apps/details?id=com.calnolin.sk.myapplication";
    /**
     * Sent as EXTRA_TEXT with storeUrl appended directly after the final newline.
     */
    static String shareText ="મારા મોબાઇલમા મસ્ત મજાની એક *ભારતીય એપ્લિકેશન* install છે.\n" +
            "જેનો ઉપયોગ કરિને હુ *વોલપેપર પર માતાજી ના ફોટા રાખી શકું છુ.* \n" +
            "સવાર મા *માતાજી ની આરતી* પણ એજ એપ્લિકેશન મા વગાડી શકું છું. \n " +
            "તથા માતાજી ના *whatsapp સ્ટેટ્\u200dસ* પણ શેર કરી શકું છું. \n" +
            "તો *આ ગુજરાતી ભાઈ ની એપ્લિકેશન આજેજ download કરો* \n" +
            "નીચેની લિંક પર ક્લિક કરો..\n";
    /**
     * Checked in order by hasPermissions and passed whole to requestPermissions, so the callback's
     * grantResults has one entry per element, six in all.
     */
    public String[] permissions = new String[]{android.Manifest.permission.SET_WALLPAPER,
            android.Manifest.permission.SET_WALLPAPER_HINTS, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE};

    /**
     * Pushing each swap onto the back stack makes Back undo the latest swap first, including the
     * initial MusicFragment load.
     */
    private void replaceFragment(androidx.fragment.app.Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    androidx.fragment.app.Fragment selectedFragment = null;
                    switch (item.getItemId()) {
                        case R.id.nav_wallpaper:

                            selectedFragment = new MusicFragment();
                            break;

                        case R.id.nav_status:
                            selectedFragment = new StatusAllFragment();
                            break;

                        case R.id.nav_suvichar:
                            selectedFragment = new SuvicharFragment();
                            break;

                        case R.id.nav_arti:
                            selectedFragment = new ArtiFragment();
                            break;

                        // An unknown id keeps the current fragment but still returns true, which
                        // marks the item as selected.
                        default:
                            return true;
                    }

                    replaceFragment(selectedFragment);

                    return true;
                }
            };

    /**
     * Returns false at the first permission not granted, so true means all six are granted.
     */
    private boolean hasPermissions() {
        for (int i = 0; i < permissions.length; i++) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Below API 23 permissions are granted at install, so only newer versions need the runtime
        // request; 99 is the request code handed back to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions()) {
            requestPermissions(permissions, 99);
        } else {
            setupViews();
        }
    }

    /**
     * Must run after setContentView, because every view it wires comes from activity_home.
     */
    public void setupViews() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = findViewById(R.id.custom_toolbar);
        toolbar.inflateMenu(R.menu.right_menu);

        try {

            bitmap = BitmapFactory.decodeResource(getResources(), R.raw.a3);

            shareImageFile = new File(getApplicationContext().getExternalCacheDir(), "myimg.png");

            imageStream = new FileOutputStream(shareImageFile);
            // PNG is lossless, so the quality value 80 is ignored; each run rewrites the same
            // myimg.png.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, imageStream);
            imageStream.flush();
            imageStream.close();

            shareIntent = new Intent((android.content.Intent.ACTION_SEND));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority must match a FileProvider declared with that name, or getUriForFile
            // throws and the catch leaves shareIntent unbuilt.
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.calnolin.sk.myapplication.provider", shareImageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // Lets whichever app the user picks read the content URI without holding storage
            // permission itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + storeUrl);
            shareIntent.setType("image/*");


        } catch (Exception ex) {

        }
        interstitialAd = new j(getApplicationContext());
        interstitialAd.a("YOUR_AD_UNIT_ID");
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.a(adRequest);
        if (interstitialAd.b()) {
            interstitialAd.c();
        } else {
            interstitialAd.a(new com.google.android.gms.ads.AdRequest.Builder().build());
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    try {
                        startActivity(Intent.createChooser(shareIntent, "Share image"));
                    } catch (Exception e) {

                    }


                } else if (item.getItemId() == R.id.menu_rate) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.calnolin.sk.myapplication")));
                } else if (item.getItemId() == R.id.menu_developer) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID")));
                }
                // Every item, listed or not, is reported as handled.
                return true;
            }
        });
        bottomNav = findViewById(R.id.navigation);
        // A null tint list shows the menu icons in their own colours instead of the selection
        // tint.
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        replaceFragment(new MusicFragment());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the count of results is compared with the six permissions requested: any other
        // count ends the process with status 1, otherwise a toast appears and setupViews runs.
        if (grantResults.length != 6) {
            System.exit(1);
        } else {
            Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
            setupViews();
        }
    }


}
