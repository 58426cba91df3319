/*
 * Runs Home's status and suvichar sections against a local HTTPS server and checks their lists,
 * toasts, dialogs, video playback and sharing. Each test gets a fresh server before launch and
 * stops it afterwards. Replies come on background threads, and the main looper moves only when the
 * test idles it, so the tests poll with HomeTest.waitFor. answerEveryRequestWith swaps the
 * server's root handler to serve empty, malformed or failing replies. openList selects a section
 * and waits until its list holds an exact row count.
 */
package com.calnolin.sk.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import contentserver.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The status and suvichar sections, fed by the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * Each test gets a new server from ContentServer.start, so handlers that one test installs
     * never reach another.
     */
    private HttpsServer server;
    private Home home;

    /**
     * The server starts before Home launches, so it is already listening when the first screen is
     * built.
     */
    @Before
    public void serveAndLaunch() throws Exception {
        server = ContentServer.start();
        home = HomeTest.launchHome();
    }

    @After
    public void stopServing() {
        // A delay of 0 closes the server at once without waiting for exchanges still open.
        server.stop(0);
    }

    /** Answers every request with status and body after a short pause, as a slow server would. */
    private void answerEveryRequestWith(int status, String body) {
        // createContext refuses a path that is already registered, so the current root handler is
        // removed first. Because of this, the method can be called again within one test, as
        // badRepliesCloseTheDialogAndSayNoDataFound does for each body.
        server.removeContext("/");
        server.createContext("/", exchange -> {
            // The body is encoded once, so the length sent in the headers matches the bytes
            // written.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            try {
                // The 300 ms pause keeps each reply in flight long enough for a test to leave the
                // section before the reply lands.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that Thread.sleep cleared, so the server thread can
                // still see it.
                Thread.currentThread().interrupt();
            }
            // For HttpExchange, a length of -1 means no body and 0 means a body of unknown length.
            // An empty body is therefore sent as -1, while the one-entry JSON array is sent with
            // its exact byte count.
            exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
            exchange.getResponseBody().write(bytes);
            // Closing ends the exchange, so the app's request completes instead of waiting for
            // more bytes.
            exchange.close();
        });
    }

    /**
     * The status and suvichar sections both show their rows in recycler_view_suvichar. waitFor
     * gives up silently after about 10 s, so a wrong row count shows up later as a failed
     * assertion, not here.
     */
    private RecyclerView openList(int navigationItem, int rows) throws InterruptedException {
        Home.bottomNav.setSelectedItemId(navigationItem);
        HomeTest.waitFor(() -> {
            // The list is looked up on every poll because it is null until the selected section's
            // view exists.
            RecyclerView list = home.findViewById(R.id.recycler_view_suvichar);
            return list != null && list.getChildCount() == rows;
        });
        return home.findViewById(R.id.recycler_view_suvichar);
    }

    @Test
    public void statusListShowsServedTitles() throws Exception {
        // The second argument, 2, is the number of status rows the server is expected to serve;
        // the titles are compared in row order.
        RecyclerView list = openList(R.id.nav_status, 2);
        assertEquals(Arrays.asList("Aarti", "Navratri"), HomeTest.texts(list, R.id.tv_title));
    }

    @Test
    public void failingRequestSaysNoDataFound() throws Exception {
        // Stopping the server before the section opens makes the request fail to connect. The
        // section must report this with the same toast it uses for bad replies.
        server.stop(0);
        Home.bottomNav.setSelectedItemId(R.id.nav_status);
        HomeTest.waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        // The check is repeated because waitFor returns on timeout without failing.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badRepliesCloseTheDialogAndSayNoDataFound() throws Exception {
        // Each body is tried against both sections, four runs in all. The first body is empty and
        // is sent with no body at all; the second is a one-entry array.
        for (String body : new String[] {"", "[{\"S_TITLE\":\"Aarti\",\"S_LINK\":\"Aarti.mp4\"}]"}) {
            answerEveryRequestWith(200, body);
            for (int section : new int[] {R.id.nav_status, R.id.nav_suvichar}) {
                // Toasts are cleared so that shownToastCount > 0 detects only the toast from this
                // run.
                ShadowToast.reset();
                Home.bottomNav.setSelectedItemId(section);
                HomeTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
                assertEquals("No data found", ShadowToast.getTextOfLatestToast());
                // By the time the toast shows, the latest alert dialog must be closed.
                assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
                Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
                // Only the status section keeps titles. A reply that fails must leave it empty,
                // not partly filled.
                if (shown instanceof StatusAllFragment) {
                    assertEquals("lists in step", 0, ((StatusAllFragment) shown).titles.size());
                }
            }
        }
    }

    @Test
    public void replyAfterLeavingIsDropped() throws Exception {
        // Every reply is a 500 that arrives 300 ms after its request.
        answerEveryRequestWith(500, "");
        for (int section : new int[] {R.id.nav_status, R.id.nav_suvichar}) {
            Home.bottomNav.setSelectedItemId(section);
            // Idling commits the section's fragment, so its request is already in flight when back
            // is pressed.
            ShadowLooper.idleMainLooper();
            HomeTest.pressBack(home);
            // Applying the back stack pop now removes the fragment before the delayed reply can
            // reach it.
            home.getSupportFragmentManager().executePendingTransactions();
            // One second of wall time is longer than the 300 ms delay, and waitFor keeps idling
            // the main looper meanwhile, so any late callback gets a chance to run.
            long replied = System.currentTimeMillis() + 1000;
            HomeTest.waitFor(() -> System.currentTimeMillis() > replied);
        }
        // The count of 1 is the launch's permission toast. Neither dropped reply may add a "No
        // data found" toast.
        assertEquals("only Permission Granted", 1, ShadowToast.shownToastCount());
    }

    @Test
    public void statusRowPlaysItsVideo() throws Exception {
        RecyclerView list = openList(R.id.nav_status, 2);
        // Row 1 is Navratri. Tapping its video area starts VideoplayActivity with the file name in
        // the LINK extra.
        list.getChildAt(1).findViewById(R.id.ll_video).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoplayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Navratri.mp4", started.getStringExtra("LINK"));

        // The player is built from the captured intent, so it reads the same LINK extra.
        VideoplayActivity player = Robolectric.buildActivity(VideoplayActivity.class, started).setup().get();
        VideoView video = player.findViewById(R.id.vv1);
        ImageView play = player.findViewById(R.id.img_play);
        // The first tap sets the video URI from the base address plus LINK and switches the icon
        // to stop.
        play.performClick();
        assertEquals("https://videos.example/APP/status/Navratri.mp4", shadowOf(video).getVideoURIString());
        assertEquals(R.drawable.stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Robolectric's VideoView never prepares by itself, so the test fires the prepared
        // listener, which starts playback.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        // A second tap while playing pauses and switches the icon back to play.
        play.performClick();
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        // A third tap starts loading again. An error during loading must leave the latest dialog
        // closed.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        play.performClick();
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // After the video prepares and plays to completion, the icon returns to play.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareDownloadsTheVideoThenOpensTheChooser() throws Exception {
        // The intent is built directly with LINK, so no list has to load first. Only the video
        // file itself comes from the server.
        Intent link = new Intent(home, VideoplayActivity.class).putExtra("LINK", "Aarti.mp4");
        VideoplayActivity player = Robolectric.buildActivity(VideoplayActivity.class, link).setup().get();
        player.findViewById(R.id.img_share).performClick();
        // The download runs off the main thread, so the test polls until the chooser is started.
        HomeTest.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        // The expected stream is a FileProvider URI: the app's authority, the shared_videos root
        // and the fixed file name video.mp4.
        assertEquals(Uri.parse("content://com.calnolin.sk.myapplication.provider/shared_videos/video.mp4"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The saved copy must match, byte for byte, the file the server reads from the folder
        // named by the content.folder property.
        File saved = new File(Environment.getExternalStorageDirectory(), "Awesome_Wp_Video/video.mp4");
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("content.folder"), "APP/status/Aarti.mp4").toPath()),
                Files.readAllBytes(saved.toPath()));

        // No Missing.mp4 is served, so this share must end in the "No data found" toast and start
        // no chooser.
        Intent missing = new Intent(home, VideoplayActivity.class).putExtra("LINK", "Missing.mp4");
        VideoplayActivity failing = Robolectric.buildActivity(VideoplayActivity.class, missing).setup().get();
        failing.findViewById(R.id.img_share).performClick();
        HomeTest.waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failing).getNextStartedActivity());

        // With no network, the share tap toasts at once. The assertions follow with no waiting,
        // and no chooser may start.
        HomeTest.noNetwork(player);
        player.findViewById(R.id.img_share).performClick();
        assertEquals("There is no internet connection. Please enable internet connection and try again.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void suvicharListShowsServedLines() throws Exception {
        // Three rows, expected in the order the server serves them.
        RecyclerView list = openList(R.id.nav_suvichar, 3);
        assertEquals(Arrays.asList("સાચું બોલો, સારું કરો.", "માતાજી સૌનું ભલું કરે.", "મહેનત એ જ સાચી પૂજા છે."),
                HomeTest.texts(list, R.id.txt_suvichar));
    }

    @Test
    public void suvicharShareOpensChooserWithTheLine() throws Exception {
        RecyclerView list = openList(R.id.nav_suvichar, 3);
        View row = list.getChildAt(2);
        // The share button of the third row.
        row.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("JAY MATAJI\n", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the row's line between asterisks, then a blank line, then
        // Home.storeUrl; the subject is fixed.
        assertEquals("*મહેનત એ જ સાચી પૂજા છે.*\n\n" + Home.storeUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
