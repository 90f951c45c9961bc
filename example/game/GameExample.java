/*
 * Plays one game session under Robolectric and prints what the SDK's listeners report, with no
 * assertions. It registers the launcher in the package manager, lets the splash's delayed
 * hand-over fire, and builds GameActivity from the intent the splash started. It then calls TgsSdk
 * in a fixed order: Init, Login, the role reports, a payment, a background round trip and Exit.
 * Player answers the login and payment dialogs, and the run ends by printing checkCallHistory's
 * advice.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.prirarel.SdkSplashActivity;
import com.prirarel.TgsSdk;
import com.prirarel.bean.OrderInfo;
import com.prirarel.bean.PurchaseInfo;
import com.prirarel.bean.RoleInfo;
import com.prirarel.bean.UserInfo;
import com.prirarel.channel.sample.utils.HistoryUtils;
import com.prirarel.listener.IExitListener;
import com.prirarel.listener.IInitListener;
import com.prirarel.listener.ILoginListener;
import com.prirarel.listener.IPayBuyItemListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The game's part, run under Robolectric: SdkApplication comes from the manifest, the launcher
 * shows the splash and starts GameActivity, and the game calls TgsSdk as a player plays.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Tags the test's own output so it can be told apart from the SDK's log.
     */
    private static void say(String line) {
        System.out.println("[game] " + line);
    }

    @Test
    public void play() {
        // The game's manifest names its launcher; here the device's package manager is told.
        ComponentName launcherName = new ComponentName("com.prirarel", GameLauncherActivity.class.getName());
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the launcher with a MAIN/LAUNCHER filter lets the final checkCallHistory
        // find it; the component uses the literal package com.prirarel.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcherName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcherName, main);

        GameLauncherActivity launcher = Robolectric.buildActivity(GameLauncherActivity.class).setup().get();
        // Advancing the main looper by SPLASH_TIME runs the splash's delayed onSplashStop; without
        // this no activity would have started yet, and started would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkSplashActivity.SPLASH_TIME));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        say("splash over, starting " + started.getComponent().getShortClassName());
        // GameActivity is built from the very intent the launcher started, and setup() runs its
        // create, start and resume callbacks, each of which is forwarded to TgsSdk.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, started).setup();
        GameActivity game = controller.get();
        TgsSdk sdk = TgsSdk.getInstance();

        sdk.Init(game, new IInitListener() {
            public void onSuccess() { say("init: success"); }
            public void onFailed(String msg) { say("init failed: " + msg); }
        });

        sdk.Login(game, new ILoginListener() {
            public void onSuccess(UserInfo user) {
                say("login: uid=" + user.getUid() + " username=" + user.getUsername() + " token=" + user.getToken());
            }
            public void onFailed(String msg) { say("login failed: " + msg); }
            public void onCancel() { say("login cancelled"); }
        });
        // Login has put up a dialog: the player types into its first text field, then presses the
        // button whose text is exactly 成功.
        Player.type(ShadowDialog.getLatestDialog(), "player1");
        Player.press(ShadowDialog.getLatestDialog(), "成功");

        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setServerId("s1");
        role.setRoleLevel("1");
        sdk.createNewRole(game, role);
        sdk.enterGame(game, role);
        // The same RoleInfo object is reused, with its level raised from "1" to "2" before
        // roleLevelUp.
        role.setRoleLevel("2");
        sdk.roleLevelUp(game, role);

        OrderInfo order = new OrderInfo();
        order.setCpOrderId("order-1001");
        order.setGoodsId("gem_60");
        sdk.PayBuyItem(game, order, new IPayBuyItemListener() {
            public void onSuccess(PurchaseInfo info) {
                say("pay: success orderId=" + info.getOrderId() + " productId=" + info.getProductId());
            }
            public void onFailed(String error, PurchaseInfo info) { say("pay failed: " + error); }
            public void onCancel(PurchaseInfo info) { say("pay cancelled"); }
        });
        Player.press(ShadowDialog.getLatestDialog(), "成功");

        // The player leaves the game for a while and comes back.
        controller.pause().stop();
        // restart() drives onRestart and onStart before resume(), so the SDK sees the whole return
        // path.
        controller.restart().resume();

        sdk.Exit(game, new IExitListener() {
            public void onSuccess() { say("exit: success"); }
            public void onFailed(String msg) { say("exit failed: " + msg); }
        });

        say("advice from checkCallHistory:\n" + HistoryUtils.checkCallHistory(game));
    }
}
