/*
 * Checks, under Robolectric, the SDK's device ID file, the reading of phone identifiers after
 * consent, the AES helpers, checkCallHistory's launcher warning, and the splash activity with and
 * without an image. The tests share SDK singletons, so state that would carry over is reset first.
 * DeviceInfoUtils' instance is cleared through reflection, and MiddleUtils' init activity is set
 * to null before each splash is built.
 */
package com.prirarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirarel.channel.sample.utils.HistoryUtils;
import com.prirarel.utils.ConstantUtils;
import com.prirarel.utils.DeviceInfoUtils;
import com.prirarel.utils.EncryptUtils;
import com.prirarel.utils.MiddleUtils;
import com.prirarel.utils.ThreadPoolUtils;

import game.GameActivity;
import game.GameLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashAndDeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clearing the static field makes the next use of DeviceInfoUtils build a new object, so an ID
     * made earlier cannot be returned from memory.
     */
    private static void restartDeviceInfoUtils() throws Exception {
        Field instance = DeviceInfoUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void deviceIdIsMadeOnceKeptInItsFileAndReadBack() throws Exception {
        restartDeviceInfoUtils();
        String id = MiddleUtils.getInstance().getDeviceId(app);
        assertFalse(id.isEmpty());
        // A second call returns the same ID instead of making another.
        assertEquals(id, MiddleUtils.getInstance().getDeviceId(app));
        File file = new File(app.getFilesDir(), ConstantUtils.DEVICE_ID_FILE_NAME);
        assertTrue(file.exists());

        // Writing a known value into the file and then dropping the singleton shows that the ID is
        // read back from that file.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("kept-id");
        }
        restartDeviceInfoUtils();
        assertEquals("kept-id", MiddleUtils.getInstance().getDeviceId(app));
    }

    @Test
    public void identifiersAreReadAfterConsentButKeptOutOfTheLog() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The permission and both telephony values are in place before consent is given, since the
        // reading happens after it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("490154203237518");
        shadowOf(phone).setLine1Number("5551234567");
        MiddleUtils.getInstance().setIsAgreeProtocol(game);
        CountDownLatch written = new CountDownLatch(1);
        // The pool has one thread, so this job runs only after any work setIsAgreeProtocol queued
        // on it. Waiting on the latch, for at most five seconds, waits for that work.
        ThreadPoolUtils.getInstance().execute(written::countDown);
        assertTrue(written.await(5, TimeUnit.SECONDS));

        DeviceInfoUtils info = DeviceInfoUtils.getInstance(app);
        assertEquals("490154203237518", info.getImei(app));
        assertEquals("5551234567", info.getMobileNumber(app));
        // Every captured log message is searched for either raw value, and a failing message is
        // shown as the assertion text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("490154203237518") || item.msg.contains("5551234567"));
        }
    }

    @Test
    public void aesRoundTripsAndAFailureAnswersEmpty() {
        // Sixteen ASCII characters make a 16-byte AES-128 key, so encrypting and then decrypting
        // with it must give back the text.
        String key = "0123456789abcdef";
        assertEquals("secret", EncryptUtils.aesDecrypt(EncryptUtils.aesEncrypt("secret", key), key));
        // A 5-byte key is no AES key, and the text is no ciphertext.
        assertEquals("", EncryptUtils.aesEncrypt("secret", "short"));
        assertEquals("", EncryptUtils.aesDecrypt("bm90IGNpcGhlcg==", key));
    }

    /**
     * Makes the given activity a launcher in the shadow package manager.
     */
    private void setLauncher(Class<? extends Activity> launcher) {
        ComponentName name = new ComponentName(app, launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    @Test
    public void checkCallHistoryWarnsWhenTheLauncherIsNotTheSplash() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        setLauncher(GameActivity.class);
        assertTrue(HistoryUtils.checkCallHistory(game).contains("游戏启动页面未按照说明文档接入"));

        // GameActivity is removed first; otherwise both activities would be launchers when the
        // splash subclass is checked.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, GameActivity.class));
        setLauncher(GameLauncherActivity.class);
        assertFalse(HistoryUtils.checkCallHistory(game).contains("游戏启动页面未按照说明文档接入"));
    }

    @Test
    public void splashShowsTheChannelImageThenHandsOver() {
        // Clearing the init activity lets the new splash install itself in onCreate, so the image
        // id is read through it.
        MiddleUtils.getInstance().setInitActivity(null);
        Activity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();

        ViewGroup content = launcher.findViewById(android.R.id.content);
        ImageView splash = (ImageView) content.getChildAt(0);
        // With no image id stored in this test, the splash shows ic_splash_1.
        assertEquals(com.t4f.android.R.drawable.ic_splash_1, shadowOf(splash.getDrawable()).getCreatedFromResId());
        // Before the delay has passed, nothing has been started.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkSplashActivity.SPLASH_TIME));
        assertEquals(GameActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithoutAnImageHandsOverAtOnce() {
        // A channel image id that names no drawable, stored as ConfigUtils keeps it.
        app.getSharedPreferences(ConstantUtils.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt(ConstantUtils.SHARED_PREFERENCES_KEY_HU_CHANNEL_IMG_ID, 99).commit();
        MiddleUtils.getInstance().setInitActivity(null);
        Activity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();

        // Without a drawable, the splash calls onSplashStop inside onCreate, so the game has
        // started without idling the looper.
        assertEquals(GameActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
