/*
 * Shows one category of bundled raw images in a swipeable pager and lets the user set the visible
 * image as the device wallpaper or share it with another app. The integer argument img_position
 * picks one of nine resource-id arrays for the pager adapter. Both button handlers later use the
 * same number, together with the shared currentPage field, to index that same array, so the three
 * mappings must stay in step. Each page change also triggers an ad call, and the Back key resets
 * the screen stack to the music fragment.
 */
package com.calnolin.sk.myapplication;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.m;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SetWallpaperFragment extends androidx.fragment.app.Fragment{
    Button shareButton, setWallpaperButton;
    /**
     * bitmap holds the full-size image decoded for sharing, and wallpaperBitmap holds the one
     * scaled for the wallpaper; each click overwrites its own field.
     */
    Bitmap bitmap = null, wallpaperBitmap;
    File cacheFile;
    Intent shareIntent;
    FileOutputStream outputStream;
    WallpaperManager wallpaperManager;
    /**
     * currentPage is written by the pager listener and read by both click handlers as the index
     * into the active array; screenWidth and screenHeight are rewritten by each of the two
     * screen-size getters.
     */
    int imagePosition = 0, screenHeight, screenWidth, currentPage = 0;

    AdView adView;
    private j interstitialAd;

    /**
     * Each array lists raw image ids in the order its pages appear. The array used depends on
     * img_position (0 aResIds, 1 mmResIds, 2 kmResIds, 3 kResIds, 4 cResIds, 5 sResIds, 6 mResIds,
     * 7 uResIds, 8 aaResIds), not on the order they are declared here.
     */
    int mmResIds[] = {R.raw.mm1, R.raw.mm20, R.raw.mm21, R.raw.mm22, R.raw.mm2, R.raw.mm5,
            R.raw.mm6, R.raw.mm7, R.raw.mm8, R.raw.mm9, R.raw.mm10, R.raw.mm11, R.raw.mm12, R.raw.mm13,
            R.raw.mm14, R.raw.mm16, R.raw.mm17, R.raw.mm18, R.raw.mm19, R.raw.mm23, R.raw.mm24, R.raw.mm25, R.raw.mm26, R.raw.mm27};
    int kmResIds[] = {R.raw.km1, R.raw.km2, R.raw.km3, R.raw.km4, R.raw.km5, R.raw.km6, R.raw.km7, R.raw.km8, R.raw.km9, R.raw.km10};

    int sResIds[] = {R.raw.s2, R.raw.s1, R.raw.s3, R.raw.s4, R.raw.s5, R.raw.s6, R.raw.s7,
            R.raw.s8, R.raw.s9, R.raw.s10};
    int kResIds[] = {R.raw.k10, R.raw.k2, R.raw.k4, R.raw.k5, R.raw.k6, R.raw.k7,
            R.raw.k8, R.raw.k9, R.raw.k1, R.raw.k12, R.raw.k15, R.raw.k16, R.raw.k17, R.raw.k18};
    int mResIds[] = {R.raw.m1, R.raw.m2, R.raw.m3, R.raw.m4, R.raw.m5, R.raw.m6,
            R.raw.m7, R.raw.m8, R.raw.m9};
    int aResIds[] = {R.raw.a3, R.raw.a15, R.raw.a16, R.raw.a17, R.raw.a1, R.raw.a2,
            R.raw.a14, R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a8, R.raw.a9, R.raw.a10, R.raw.a12, R.raw.a13,
            R.raw.i1, R.raw.i2, R.raw.i3, R.raw.i4, R.raw.i5, R.raw.i6, R.raw.i7, R.raw.i8, R.raw.i9, R.raw.i10, R.raw.i11, R.raw.i12,
            R.raw.i13, R.raw.i14, R.raw.i15, R.raw.i16, R.raw.i17, R.raw.i18, R.raw.i19, R.raw.i20, R.raw.i21, R.raw.i22, R.raw.i23,
            R.raw.i24, R.raw.i25, R.raw.i26, R.raw.i27, R.raw.i28, R.raw.i29, R.raw.i30, R.raw.i31, R.raw.i32, R.raw.i33, R.raw.i34, R.raw.i35, R.raw.i36, R.raw.i37, R.raw.i38, R.raw.i39
    };
    int cResIds[] = {R.raw.c8, R.raw.c2, R.raw.c3, R.raw.c4, R.raw.c5, R.raw.c6, R.raw.c7, R.raw.c10, R.raw.c11,
            R.raw.c1, R.raw.c13, R.raw.c14, R.raw.c15, R.raw.c16, R.raw.c17, R.raw.c18, R.raw.c19};
    int uResIds[] = {R.raw.u2, R.raw.u11, R.raw.u3, R.raw.u4, R.raw.u5, R.raw.u6, R.raw.u7, R.raw.u8, R.raw.u9,
            R.raw.u10, R.raw.u11};
    int aaResIds[] = {R.raw.aa1, R.raw.aa2, R.raw.aa3, R.raw.aa4, R.raw.aa5, R.raw.aa6, R.raw.aa7};


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_set_wallpaper,container,false);

        // Get image position from the fragment arguments
        Bundle bundle = this.getArguments();
        if (bundle != null){
            // bundle.get returns an Object, so toString followed by parseInt accepts either an
            // Integer or a numeric String stored under img_position; a non-numeric value throws
            // NumberFormatException.
            imagePosition = Integer.parseInt(bundle.get("img_position").toString());
        }
        else {
            // With no arguments at all, category 0 (aResIds) is shown.
            imagePosition = 0;
        }
        // **********END IMAGE POSITION********

        shareButton = (Button)root.findViewById(R.id.btn_share);
        setWallpaperButton = (Button)root.findViewById(R.id.btn_setwallpaper);
        wallpaperManager = WallpaperManager.getInstance(getContext());

        //Initialize AdMob
        m.a(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Here is AdMob Beaner
        adView = root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //End AdMob Beaner


        //Go back on press of Back Button
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        // This listener only sees key events while root has focus, which is why root was made
        // focusable in touch mode and asked for focus just above.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Requiring ACTION_UP makes the handler run once per press instead of on both the
                // down and the up event.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
                {
                    // A null name with POP_BACK_STACK_INCLUSIVE clears every entry on the back
                    // stack; then the wallpaper tab is selected and MusicFragment replaces
                    // whatever is in frame_container.
                    getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    Home.bottomNav.setSelectedItemId(R.id.nav_wallpaper);
                    androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, new MusicFragment());
                    transaction.commit();
                    // Returning true consumes the Back key so the activity does not also handle
                    // it.
                    return true;
                }
                return false;
            }
        });

        // *********Here is AdMob InterstitialAd*********
        interstitialAd = new j(getContext());
        interstitialAd.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.a(adRequest1);

        ViewPager viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        ImagePagerAdapter adapter = null;
        // Each category number chooses one id array; the wallpaper and share handlers below repeat
        // this same mapping, so a change here must be made there too.
        if (imagePosition == 0){
            adapter = new ImagePagerAdapter(getContext(), aResIds, imagePosition);
        }
        else if (imagePosition == 1){
            adapter = new ImagePagerAdapter(getContext(), mmResIds, imagePosition);
        }
        else if (imagePosition == 2){
            adapter = new ImagePagerAdapter(getContext(), kmResIds, imagePosition);
        }
        else if (imagePosition == 3){
            adapter = new ImagePagerAdapter(getContext(), kResIds, imagePosition);
        }
        else if (imagePosition == 4){
            adapter = new ImagePagerAdapter(getContext(), cResIds, imagePosition);
        }
        else if (imagePosition == 5){
            adapter = new ImagePagerAdapter(getContext(), sResIds, imagePosition);
        }
        else if (imagePosition == 6){
            adapter = new ImagePagerAdapter(getContext(), mResIds, imagePosition);
        }
        else if (imagePosition == 7){
            adapter = new ImagePagerAdapter(getContext(), uResIds, imagePosition);
        }
        else if (imagePosition == 8){
            adapter = new ImagePagerAdapter(getContext(), aaResIds, imagePosition);
        }

        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both buttons act on the page shown when they are clicked, so the selected index
                // is kept here rather than asked of the adapter.
                currentPage = i;

                // ***********Here is interstitialAd *********************
                if (interstitialAd.b() && i % 3 == 0) {
                    // This runs only when b() returned true and i is a multiple of three (0, 3, 6,
                    // …). For i = 4, or whenever b() is false, the else branch passes a fresh
                    // AdRequest to a() instead.
                    interstitialAd.c();
                } else {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.a(adRequest);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An IOException while opening the image is only printed, and the code after the
                // try still runs.
                try {
                    if (imagePosition == 0) {
                        // The URI carries the numeric id of the entry at currentPage in the active
                        // array, so it names the same raw file the pager is showing.
                        wallpaperBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse("android.resource://com.calnolin.sk.myapplication/raw/" + aResIds[currentPage]));
                    }
                    else if (imagePosition == 1) {
                        wallpaperBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse("android.resource://com.calnolin.sk.myapplication/raw/" + mmResIds[currentPage]));
                    }
                    else if (imagePosition == 2) {
                        wallpaperBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse("android.resource://com.calnolin.sk.myapplication/raw/" + kmResIds[currentPage]));
                    }
                    else if (imagePosition == 3) {
                        wallpaperBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse("android.resource://com.calnolin.sk.myapplication/raw/" + kResIds[currentPage]));
                    }
                    else if (imagePosition == 4) {
                        wallpaperBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse("android.resource://com.calnolin.sk.myapplication/raw/" + cResIds[currentPage]));
                    }
                    else if (imagePosition == 5) {
                        wallpaperBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse("android.resource://com.calnolin.sk.myapplication/raw/" + sResIds[currentPage]));
                    }
                    else if (imagePosition == 6) {
                        wallpaperBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse("android.resource://com.calnolin.sk.myapplication/raw/" + mResIds[currentPage]));
                    }
                    else if (imagePosition == 7) {
                        wallpaperBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse("android.resource://com.calnolin.sk.myapplication/raw/" + uResIds[currentPage]));
                    }
                    else if (imagePosition == 8) {
                        wallpaperBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse("android.resource://com.calnolin.sk.myapplication/raw/" + aaResIds[currentPage]));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Scaling to exactly the display's width and height stretches the image to the
                // screen's shape: a 2000×3000 image on a 1080×1920 display becomes 1080×1920, with
                // width scaled by 0.54 and height by 0.64. The true flag turns on filtering while
                // scaling.
                wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, getScreenWidth(), getScreenHeight(), true);

                // The size passed as the desired wallpaper dimensions is the same one the bitmap
                // was just scaled to.
                wallpaperManager.suggestDesiredDimensions(getScreenWidth(),getScreenHeight());
                try {
                    wallpaperManager.setBitmap(wallpaperBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Toast.makeText(getContext(), "Wallpaper is Set", Toast.LENGTH_SHORT).show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All sharing steps sit in one try whose catch takes any Exception and does
                // nothing. A failed decode, file write or URI lookup therefore ends the click
                // without a message.
                try {
                    if (imagePosition == 0) {
                        // decodeResource yields the image at its decoded size; unlike the
                        // wallpaper path, it is not scaled to the screen.
                        bitmap = BitmapFactory.decodeResource(getResources(), aResIds[currentPage]);
                    }
                    else if (imagePosition == 1) {
                        bitmap = BitmapFactory.decodeResource(getResources(), mmResIds[currentPage]);
                    }
                    else if (imagePosition == 2) {
                        bitmap = BitmapFactory.decodeResource(getResources(), kmResIds[currentPage]);
                    }
                    else if (imagePosition == 3) {
                        bitmap = BitmapFactory.decodeResource(getResources(), kResIds[currentPage]);
                    }
                    else if (imagePosition == 4) {
                        bitmap = BitmapFactory.decodeResource(getResources(), cResIds[currentPage]);
                    }
                    else if (imagePosition == 5) {
                        bitmap = BitmapFactory.decodeResource(getResources(), sResIds[currentPage]);
                    }
                    else if (imagePosition == 6) {
                        bitmap = BitmapFactory.decodeResource(getResources(), mResIds[currentPage]);
                    }
                    else if (imagePosition == 7) {
                        bitmap = BitmapFactory.decodeResource(getResources(), uResIds[currentPage]);
                    }
                    else if (imagePosition == 8) {
                        bitmap = BitmapFactory.decodeResource(getResources(), aaResIds[currentPage]);
                    }

                    // The file name is fixed, so each share overwrites the previous image in the
                    // app's external cache directory.
                    cacheFile = new File(getActivity().getExternalCacheDir(), "myimg1.png");
                    outputStream = new FileOutputStream(cacheFile);

                    // PNG is lossless, so the quality value 80 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                    outputStream.flush();
                    // The stream is flushed and closed before the intent is built, so the
                    // receiving app reads a complete file.
                    outputStream.close();

                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // getUriForFile turns the cache file into a content URI under this authority.
                    // It throws IllegalArgumentException if no path configured for that provider
                    // covers the file.
                    Uri fileUri = FileProvider.getUriForFile(getContext(),
                            "com.calnolin.sk.myapplication.provider",
                            cacheFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    // The read grant lets the chosen app open the content URI without storage
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The text is the two Home values joined with no separator between them.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, Home.shareText + Home.storeUrl);
                    shareIntent.setType("image/*");

                    // createChooser asks the user to pick a target on every share instead of using
                    // a default app.
                    startActivity(Intent.createChooser(shareIntent, "Share image"));
                }catch (Exception e){}
            }
        });

        return root;
    }

    /**
     * Each call reads the current display size into both screenWidth and screenHeight and returns
     * the width. The wallpaper handler calls both getters twice, so it queries the display four
     * times per click.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        // getSize is tried first; where the platform lacks that method, the NoSuchMethodError is
        // caught and getWidth and getHeight supply the values instead.
        try {
            display.getSize(size);
        } catch (java.lang.NoSuchMethodError ignore) {
            // Older device
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        screenWidth = size.x;
        screenHeight = size.y;

        return screenWidth;
    }

    /**
     * Same query as getScreenWidth but returns the height; the two must stay identical so the
     * scaled bitmap and the suggested dimensions describe one size.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        try {
            display.getSize(size);
        } catch (java.lang.NoSuchMethodError ignore) {
            // Older device
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        screenWidth = size.x;
        screenHeight = size.y;

        return screenHeight;
    }
}
