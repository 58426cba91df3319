/*
 * Exercises Home's screen-level behaviour: toolbar actions, bottom navigation, the wallpaper
 * category grid, the SetWallpaperFragment pager with its set and share buttons, and the back key.
 * Each test launches Home afresh. shown idles the main looper before reading frame_container.
 * sharedBy unwraps a chooser and checks the common share text. openCategory taps a grid row and
 * expects the pager fragment to replace the grid.
 */
package com.calnolin.sk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Toolbar, bottom navigation, category grid, wallpaper pager and the back key. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    private Home home;

    @Before
    public void launch() {
        home = HomeTest.launchHome();
    }

    /**
     * Idling applies pending fragment commits, so the fragment read is the one just selected.
     */
    private Fragment shown() {
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Checks the chooser and the text common to both image shares, and returns the inner intent
     * for stream-specific checks.
     */
    private Intent sharedBy(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Home.shareText + Home.storeUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        return share;
    }

    /** Opens the pager of a category by tapping its row in the grid. */
    private SetWallpaperFragment openCategory(int row) {
        RecyclerView grid = home.findViewById(R.id.recycler_view_wallpaper);
        grid.getChildAt(row).performClick();
        return (SetWallpaperFragment) shown();
    }

    @Test
    public void toolbarSharesRatesAndShowsTheDeveloper() {
        // Sharing writes myimg.png to the external cache and passes it through the provider's
        // external_cache root. The file must be non-empty.
        home.toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent share = sharedBy(shadowOf(home).getNextStartedActivity());
        assertEquals(Uri.parse("content://com.calnolin.sk.myapplication.provider/external_cache/myimg.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(home.getExternalCacheDir(), "myimg.png").length() > 0);

        home.toolbar.getMenu().performIdentifierAction(R.id.menu_rate, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        // Rating opens the store address with a view intent.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Home.storeUrl, rate.getDataString());

        home.toolbar.getMenu().performIdentifierAction(R.id.menu_developer, 0);
        // The developer item opens its channel address.
        assertEquals("https://www.youtube.com/channel/YOUR_CHANNEL_ID", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void bottomNavigationPutsEachSectionInPlace() {
        Home.bottomNav.setSelectedItemId(R.id.nav_status);
        assertTrue(shown() instanceof StatusAllFragment);
        Home.bottomNav.setSelectedItemId(R.id.nav_suvichar);
        assertTrue(shown() instanceof SuvicharFragment);
        Home.bottomNav.setSelectedItemId(R.id.nav_arti);
        assertTrue(shown() instanceof ArtiFragment);
        Home.bottomNav.setSelectedItemId(R.id.nav_wallpaper);
        // nav_wallpaper shows the music section, not a separate wallpaper one.
        assertTrue(shown() instanceof MusicFragment);
        // After four selections the back stack holds five entries.
        assertEquals(5, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    public void gridShowsNineCategoriesAndOpensOne() {
        RecyclerView grid = home.findViewById(R.id.recycler_view_wallpaper);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(new MusicFragment().songTitles, HomeTest.texts(grid, R.id.txt1));
        // Rows 0 and 1 share a top edge, so the two-span grid places them side by side.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());

        // The tapped row's index reaches the pager both as the img_position argument and as
        // imagePosition.
        SetWallpaperFragment pager = openCategory(6);
        assertEquals(6, pager.getArguments().getInt("img_position"));
        assertEquals(6, pager.imagePosition);
    }

    @Test
    public void pagerPagesTheCategoryImages() {
        SetWallpaperFragment pager = openCategory(2);
        ViewPager viewPager = home.findViewById(R.id.viewpager);
        // The pager has one page for each image of the opened category.
        assertEquals(pager.kmResIds.length, viewPager.getAdapter().getCount());
        // currentPage follows the pager's page changes.
        viewPager.setCurrentItem(3);
        assertEquals(3, pager.currentPage);
    }

    @Test
    public void setWallpaperSetsTheCurrentImageAtScreenSize() {
        SetWallpaperFragment pager = openCategory(1);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        home.findViewById(R.id.btn_setwallpaper).performClick();

        // Robolectric's WallpaperManager keeps the system bitmap. It must be scaled to the
        // display's full pixel size.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(home)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = home.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        assertEquals("Wallpaper is Set", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.currentPage);
    }

    @Test
    public void shareWritesTheCurrentImageAndOpensTheChooser() {
        // The image share from the pager writes myimg1.png, not the toolbar's myimg.png.
        openCategory(3);
        home.findViewById(R.id.btn_share).performClick();
        Intent share = sharedBy(shadowOf(home).getNextStartedActivity());
        assertEquals(Uri.parse("content://com.calnolin.sk.myapplication.provider/external_cache/myimg1.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(home.getExternalCacheDir(), "myimg1.png").length() > 0);
    }

    @Test
    public void backReturnsToTheMusicSectionThenFinishes() {
        // No server runs in this class, so the network is removed before the fetching sections
        // open.
        HomeTest.noNetwork(home);
        // From each of these sections, back returns to music and rechecks nav_wallpaper.
        for (int section : new int[] {R.id.nav_status, R.id.nav_suvichar, R.id.nav_arti}) {
            Home.bottomNav.setSelectedItemId(section);
            shown();
            HomeTest.pressBack(home);
            assertTrue(shown() instanceof MusicFragment);
            assertEquals(R.id.nav_wallpaper, Home.bottomNav.getSelectedItemId());
        }
        openCategory(0);
        // The arti item is checked by hand while the pager shows. Back must still restore music
        // and select nav_wallpaper.
        Home.bottomNav.getMenu().findItem(R.id.nav_arti).setChecked(true);
        HomeTest.pressBack(home);
        assertTrue(shown() instanceof MusicFragment);
        assertEquals(R.id.nav_wallpaper, Home.bottomNav.getSelectedItemId());

        // Back from the music section finishes the activity.
        HomeTest.pressBack(home);
        assertTrue(home.isFinishing());
    }
}
