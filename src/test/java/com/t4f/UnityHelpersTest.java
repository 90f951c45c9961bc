/*
 * Tests t4f helpers under Robolectric: foreground listeners of ActivityLifecycle,
 * AudioRecordManager recording with and without the RECORD_AUDIO permission, recorder failures,
 * playback, and VPN detection by TgsNetworkUtil. Recording outcomes arrive through the shared
 * recorder callback as "volume x" or "success code duration" strings in heard, so each test
 * asserts the full sequence. AudioRecordManager keeps its state statically, which is why tearDown
 * stops any recording a test left running, as the permission test does.
 */
package com.t4f;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;

import com.t4f.activity.ActivityLifecycle;
import com.t4f.activity.Listener;
import com.t4f.activity.OnForegroundChange;
import com.t4f.utils.AudioRecordManager;
import com.t4f.utils.TgsNetworkUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    /**
     * Records each outcome as "success code duration", for example "true 1 2.5" after a 2.5 second
     * recording.
     */
    private final AudioRecordManager.AudioRecordInterface recorder = new AudioRecordManager.AudioRecordInterface() {
        public void onVolumeChanged(String s) { heard.add("volume " + s); }
        public void onRecordingFinished(boolean success, int code, String msg, float duration) {
            heard.add(success + " " + code + " " + duration);
        }
    };

    @After
    public void tearDown() {
        // Stops any recording left running, since the permission test ends with one in progress
        // and the state would carry over.
        AudioRecordManager.stopRecording();
    }

    @Test
    public void foregroundListenersHearTheGameLeaveAndComeBack() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ActivityLifecycle lifecycle = ActivityLifecycle.getInstance();
        // One listener without a key, one with a returned key, a plain Listener with no callback,
        // and one that removes itself.
        OnForegroundChange listener = (foreground, activity) -> heard.add("listener " + foreground);
        lifecycle.put(listener);
        Object key = lifecycle.put("key", (OnForegroundChange) (foreground, activity) -> heard.add("keyed " + foreground));
        lifecycle.put("plain", new Listener() { });
        // Removes itself from inside its callback while other listeners are still to be called.
        lifecycle.put("a", (OnForegroundChange) (foreground, activity) -> {
            heard.add("once " + foreground);
            lifecycle.remove("a");
        });

        // heard is sorted before the check, so the assertion doesn't depend on the order in which
        // listeners are called.
        controller.pause().stop().restart().resume();
        assertSame(controller.get(), lifecycle.getCurrentActivity());
        // Removed by the key that put returned; after this only the unkeyed listener hears the
        // next pause and stop.
        lifecycle.remove(key);
        controller.pause().stop();
        lifecycle.remove(listener);
        lifecycle.remove("plain");
        // Both remaining listeners are gone, so this cycle adds nothing to heard.
        controller.restart().resume();

        heard.sort(null);
        assertEquals(Arrays.asList("keyed true", "listener false", "listener true", "once true"), heard);
    }

    @Test
    public void recordingWithThePermissionReportsVolumeAndDuration() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = new File(app.getFilesDir(), "voice.aac").getPath();
        // MediaInfo of 2500 ms is the duration read back on stop, which is reported as 2.5.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2500, 0));

        AudioRecordManager.startRecording(activity, path, recorder);
        assertTrue(AudioRecordManager.isRecording());
        // One idle lets a volume tick run, giving "volume 0.00".
        shadowOf(Looper.getMainLooper()).idle();
        // A second start while recording reports "false 3 0.0" at once and leaves the first
        // recording running; stop then reports "true 1 2.5".
        AudioRecordManager.startRecording(activity, path, recorder);
        AudioRecordManager.stopRecording();

        assertEquals(Arrays.asList("volume 0.00", "false 3 0.0", "true 1 2.5"), heard);
        assertFalse(AudioRecordManager.isRecording());
    }

    @Test
    public void withoutThePermissionTheDialogAsksAndTheAnswerDecides() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = new File(app.getFilesDir(), "voice.aac").getPath();

        // An empty answer is a cancelled or interrupted request.
        for (int[] answer : new int[][]{{}, {PackageManager.PERMISSION_DENIED}, {PackageManager.PERMISSION_GRANTED}}) {
            // Without the permission, startRecording shows a dialog whose positive button starts
            // AudioRecordRequestPermissionActivity.
            AudioRecordManager.startRecording(activity, path, recorder);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(com.t4f.android.R.string.tgs_audio_permission_request),
                    shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent request = shadowOf(activity).getNextStartedActivity();
            Activity asking = Robolectric.buildActivity(
                    AudioRecordManager.AudioRecordRequestPermissionActivity.class, request).setup().get();
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                    shadowOf(asking).getLastRequestedPermission().requestedPermissions);
            asking.onRequestPermissionsResult(2346, answer.length == 0 ? new String[0]
                    : new String[]{Manifest.permission.RECORD_AUDIO}, answer);
            assertTrue(asking.isFinishing());
        }
        // The empty and denied answers each report "false 2 0.0"; the granted answer reports
        // nothing and leaves a recording running.
        assertEquals(Arrays.asList("false 2 0.0", "false 2 0.0"), heard);
        assertTrue(AudioRecordManager.isRecording());
    }

    /** A recorder that fails at the step named in fail, and, as a device's does, on stop before start. */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Set by the test before each start and reset to null afterwards, since it is static and
         * would affect other recorders.
         */
        static String fail;
        /**
         * The recorder that reached prepare most recently, read back to check that it was
         * released.
         */
        static FailingRecorder last;

        @Implementation
        protected void prepare() {
            last = this;
            // sneakyThrow lets the checked IOException escape a method that doesn't declare it.
            if ("prepare".equals(fail)) UnityHelpersTest.<RuntimeException>sneakyThrow(new IOException("unwritable"));
            super.prepare();
        }

        @Implementation
        protected void start() {
            if ("start".equals(fail)) throw new IllegalStateException("microphone in use");
            super.start();
        }

        @Implementation
        protected void stop() {
            if ("stop".equals(fail) || getState() != STATE_RECORDING) throw new RuntimeException("stop failed");
            super.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aRecorderThatFailsReportsOnceAndIsReleased() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = new File(app.getFilesDir(), "voice.aac").getPath();

        // Failures in prepare or start report "false 3" from startRecording; a failure in stop
        // reports "false 4" from stopRecording. Each step leaves the recorder released and gives
        // one entry.
        for (String step : new String[]{"prepare", "start", "stop"}) {
            FailingRecorder.fail = step;
            AudioRecordManager.startRecording(activity, path, recorder);
            AudioRecordManager.stopRecording();
            assertEquals(step, ShadowMediaRecorder.STATE_RELEASED, FailingRecorder.last.getState());
        }
        FailingRecorder.fail = null;
        assertEquals(Arrays.asList("false 3 0.0", "false 3 0.0", "false 4 0.0"), heard);
        assertFalse(AudioRecordManager.isRecording());
    }

    @Test
    public void playbackReportsItsEndOnceAndReleasesEachPlayer() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so all of them can be checked at the end.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String path = new File(app.getFilesDir(), "voice.aac").getPath();
        // A 1000 ms media length means completion fires only after 1000 ms of looper time, so
        // heard is empty until then.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        String missing = new File(app.getFilesDir(), "missing.aac").getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException(missing));

        AudioRecordManager.playRecording(path, () -> heard.add("played"));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList("played"), heard);

        // Played again after it finished, then a file that can't be opened, which ends at once.
        AudioRecordManager.playRecording(path, () -> heard.add("played"));
        // addException makes the missing file fail on open, so its callback runs at once; the
        // second play of path never adds "played" because its looper time is not advanced.
        AudioRecordManager.playRecording(missing, () -> heard.add("not played"));
        assertEquals(Arrays.asList("played", "not played"), heard);
        // Every player created, including the unfinished second one, must end in the END state.
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void vpnIsFoundOnlyOnANetworkWithVpnTransport() {
        // A null context and an app with no VPN network both give false.
        assertFalse(TgsNetworkUtil.isVPNConnected(null));
        assertFalse(TgsNetworkUtil.isVPNConnected(app));

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network vpn = ShadowNetwork.newInstance(42);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).addNetwork(vpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        // Only after a network with TRANSPORT_VPN capabilities is registered does the check return
        // true.
        shadowOf(manager).setNetworkCapabilities(vpn, capabilities);
        assertTrue(TgsNetworkUtil.isVPNConnected(app));
    }
}
