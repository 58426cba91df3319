/*
 * Drives the music and arti buttons through play, pause, resume, completion, replay, leaving the
 * section, a failed load and a missing network. Robolectric's ShadowMediaPlayer plays the streams
 * on the main looper's clock. describeStreams registers both stream addresses before Home
 * launches, so a stream prepares after 200 ms and ends after 3000 ms of idled time. playerOf reads
 * a fragment's private mediaPlayer field so the tests can check the player's state directly.
 */
package com.calnolin.sk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The music and arti buttons, with Robolectric's MediaPlayer standing in for the device's. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

    /**
     * Looper time that ShadowMediaPlayer takes to prepare either stream.
     */
    private static final int PREPARATION_MS = 200;
    /**
     * Length of either stream. Idling this long from the start of play reaches completion.
     */
    private static final int DURATION_MS = 3000;

    private Home home;

    /** The device's part: what the two streams are to the player. */
    static void describeStreams() {
        // ShadowMediaPlayer looks up timing by data source, so these strings must equal the
        // addresses the fragments play.
        for (String url : new String[] {"https://content-host.example/song.mp3", "https://media.example/arti.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                    new ShadowMediaPlayer.MediaInfo(DURATION_MS, PREPARATION_MS));
        }
    }

    @Before
    public void launch() {
        // Registered before Home launches, so the info is already there for the music fragment,
        // the first one shown.
        describeStreams();
        home = HomeTest.launchHome();
    }

    private Fragment open(int section) {
        Home.bottomNav.setSelectedItemId(section);
        // Idling commits the selection's fragment transaction before frame_container is read.
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MediaPlayer playerOf(Fragment section) throws ReflectiveOperationException {
        // Reflection on the private field throws NoSuchFieldException if a section's class has no
        // field of that name.
        Field player = section.getClass().getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(section);
    }

    /** Play, pause, resume, complete, play again, then leave the section for another. */
    private void playsPausesResumesAndStopsOnLeaving(Fragment section, int buttonId, String play, String stop,
            int otherSection) throws ReflectiveOperationException {
        Button button = home.findViewById(buttonId);
        MediaPlayer player = playerOf(section);

        // The first tap shows a progress dialog and switches the label at once; the dialog closes
        // only when preparation finishes.
        button.performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        assertEquals(stop, button.getText());
        idle(PREPARATION_MS);
        assertFalse(progress.isShowing());
        assertTrue(player.isPlaying());

        button.performClick();
        assertEquals(play, button.getText());
        assertFalse(player.isPlaying());

        // Resuming reuses the prepared player. The latest dialog is still the same one, so no new
        // dialog was created.
        button.performClick();
        assertEquals(stop, button.getText());
        assertTrue(player.isPlaying());
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());

        // Idling the whole duration plays the stream to its end, and completion restores the play
        // label.
        idle(DURATION_MS);
        assertEquals(play, button.getText());
        assertFalse(player.isPlaying());

        // After completion, a tap prepares the stream again.
        button.performClick();
        idle(PREPARATION_MS);
        assertTrue(player.isPlaying());
        open(otherSection);
        // Switching sections must stop and release the player; ShadowMediaPlayer reports END once
        // it is released.
        assertEquals("stopped and released", ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** A stream that fails while it loads closes the dialog and leaves the button ready to play. */
    private void failedStreamClosesTheDialog(Fragment section, int buttonId, String play)
            throws ReflectiveOperationException {
        Button button = home.findViewById(buttonId);
        button.performClick();
        // The error is raised before any idling, so it lands while the stream is still preparing.
        shadowOf(playerOf(section)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(play, button.getText());
    }

    @Test
    public void musicButtonStreamsTheSong() throws Exception {
        Fragment music = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Music is the fragment Home shows after launch, so it needs no open.
        playsPausesResumesAndStopsOnLeaving(music, R.id.btn_music, "PLAY MUSIC", "STOP MUSIC", R.id.nav_arti);
    }

    @Test
    public void artiButtonStreamsTheArti() throws Exception {
        Fragment arti = open(R.id.nav_arti);
        // Leaving through nav_wallpaper, which shows the music section.
        playsPausesResumesAndStopsOnLeaving(arti, R.id.btn_play, "PLAY ARTI", "STOP ARTI", R.id.nav_wallpaper);
    }

    @Test
    public void failedStreamsCloseTheDialog() throws Exception {
        Fragment music = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        failedStreamClosesTheDialog(music, R.id.btn_music, "PLAY MUSIC");
        failedStreamClosesTheDialog(open(R.id.nav_arti), R.id.btn_play, "PLAY ARTI");
    }

    @Test
    public void withoutNetworkBothButtonsOnlyToast() throws Exception {
        // The network is removed before any tap, so neither button reaches the player.
        HomeTest.noNetwork(home);
        Fragment music = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        home.findViewById(R.id.btn_music).performClick();
        // IDLE means no data source was set and nothing was prepared.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(playerOf(music)).getState());
        Fragment arti = open(R.id.nav_arti);
        home.findViewById(R.id.btn_play).performClick();

        assertEquals("Please Make Sure Your Mobile Connect With Internet", ShadowToast.getTextOfLatestToast());
        // Three toasts: the launch's permission toast plus one for each tap.
        assertEquals("Permission Granted and two", 3, ShadowToast.shownToastCount());
        // No alert dialog was created at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(playerOf(arti)).getState());
    }
}
