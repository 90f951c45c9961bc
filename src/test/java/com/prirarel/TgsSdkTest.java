/*
 * Exercises the TgsSdk singleton under Robolectric against the sample channel, driving each entry
 * point on a real GameActivity and answering its dialogs through Player. Every test checks up to
 * three sinks: the heard list filled by Heard listeners, RecordingPlugin.EVENTS filled by the
 * plugins, and the per-call records of HistoryUtils, which the tests read at index 0 as the
 * newest. setUp builds a fresh resumed activity and resets the static state that would leak
 * between tests: the logged-in user, the enter-game flag and the exit-dialog flag. EVENTS and
 * HistoryUtils are not reset there, so most checks use contains, and tests that need an exact
 * sequence clear or filter EVENTS themselves.
 */
package com.prirarel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.prirarel.bean.OrderInfo;
import com.prirarel.bean.RoleInfo;
import com.prirarel.bean.UserInfo;
import com.prirarel.channel.sample.Sdk;
import com.prirarel.channel.sample.User;
import com.prirarel.channel.sample.utils.HistoryUtils;
import com.prirarel.channel.sample.utils.SampleUtils;
import com.prirarel.plugin.IPluginActivityLifecycle;
import com.prirarel.plugin.PluginManager;
import com.prirarel.utils.MiddleUtils;
import com.tgs.plugin.RecordingPlugin;

import game.GameActivity;
import game.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TgsSdkTest {
    /** md5 of "alice" */
    private static final String ALICE = "6384e2b2184bcbf58eccf10ca7a6563c";

    private final TgsSdk sdk = TgsSdk.getInstance();
    /**
     * Every Heard created by listener appends "name event args" strings here in call order, so
     * tests compare the whole list or index into it.
     */
    private final List<String> heard = new ArrayList<>();
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so each test starts from a resumed activity; the
        // lifecycle test relies on this by starting with pause.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        // The user, the enter-game flag and the exit-dialog flag are static, so they are reset
        // here; otherwise a login or enterGame in one test would let pay or role reports pass in
        // the next.
        MiddleUtils.getInstance().setUserInfo(null);
        SampleUtils.sIsCallEnterGame = false;
        Sdk.setChannelHasExitDialog(false);
    }

    /**
     * The name prefixes each entry, for example "login onSuccess <uid>", so calls sharing one list
     * can be told apart.
     */
    private Heard listener(String name) {
        return new Heard(name, heard);
    }

    /**
     * Sets the user straight into MiddleUtils without going through the login dialog, which is
     * enough for role reports and pay to treat the user as logged in.
     */
    private void logInAlice() {
        UserInfo user = new UserInfo();
        user.setUid(ALICE);
        MiddleUtils.getInstance().setUserInfo(user);
    }

    @Test
    public void initSucceedsAndRecordsTheConfig() {
        sdk.Init(game, listener("init"));

        assertEquals(Arrays.asList("init onSuccess"), heard);
        assertTrue(RecordingPlugin.EVENTS.contains("init"));
        // The recorded params are newline-separated key=value lines; only the first two and last
        // two entries are pinned.
        String record = HistoryUtils.get("init").get(0).params;
        assertTrue(record, record.startsWith("productId=1\nproductKey=samplekey\n"));
        assertTrue(record, record.endsWith("主界面launchMode=standard\n游戏包名=com.prirarel"));
    }

    @Test
    public void loginWithANameHandsTheUserOnAndKeepsTheName() {
        // Login shows a dialog; Player.type fills its name field and Player.press clicks the
        // button with that label.
        sdk.Login(game, listener("login"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Player.type(dialog, "alice");
        Player.press(dialog, "成功");

        assertFalse(dialog.isShowing());
        // The uid handed to the listener and the plugins is ALICE, while the username keeps the
        // typed text.
        assertEquals(Arrays.asList("login onSuccess " + ALICE), heard);
        assertEquals("alice", MiddleUtils.getInstance().getUserInfo().getUsername());
        assertTrue(RecordingPlugin.EVENTS.contains("login " + ALICE));
        String record = HistoryUtils.get("login").get(0).params;
        assertTrue(record, record.startsWith("uid=" + ALICE + "\nusername=alice\ntoken=tk"));

        // The next dialog is filled with the last name.
        sdk.Login(game, listener("again"));
        // Nothing is typed this time, so success with the same uid shows that the field was
        // prefilled with "alice".
        Player.press(ShadowDialog.getLatestDialog(), "成功");
        assertEquals("again onSuccess " + ALICE, heard.get(1));
    }

    @Test
    public void loginFailsCancelsAndRefusesAnEmptyName() {
        sdk.Login(game, listener("login"));
        // Pressing the "失败" button reports onFailed with the message, and "取消有通知" reports
        // onCancel; neither stores a user.
        Player.press(ShadowDialog.getLatestDialog(), "失败");
        sdk.Login(game, listener("login"));
        Player.press(ShadowDialog.getLatestDialog(), "取消有通知");
        assertEquals(Arrays.asList("login onFailed 测试登录失败", "login onCancel"), heard);
        assertTrue(RecordingPlugin.EVENTS.contains("failed 测试登录失败"));
        assertNull(MiddleUtils.getInstance().getUserInfo());

        sdk.Login(game, listener("login"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A name of only spaces counts as empty: a toast is shown, the dialog stays open and no
        // listener is called, so heard stays at the two earlier entries.
        Player.type(dialog, "   ");
        Player.press(dialog, "成功");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(2, heard.size());
    }

    @Test
    public void switchAccountStoresTheUserACode1005FailureLogsOutAndCancelNotifies() {
        // Both listeners are stored on the singleton; switchAccount uses the same kind of dialog
        // as Login.
        sdk.setSwitchAccountListener(listener("switch"));
        sdk.setLogoutListener(listener("logout"));
        User.switchAccount(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Player.type(dialog, "alice");
        Player.press(dialog, "成功");
        assertEquals(Arrays.asList("switch onSuccess " + ALICE), heard);
        assertEquals(ALICE, MiddleUtils.getInstance().getUserInfo().getUid());

        // A failure message containing ":1005," clears the stored user and adds nothing to heard,
        // so neither the switch nor the logout listener is called.
        sdk.getSwitchAccountListener().onFailed("x:1005,y");
        assertNull(MiddleUtils.getInstance().getUserInfo());
        assertEquals(1, heard.size());

        // Any other code, such as 1006, is passed to the switch listener unchanged.
        sdk.getSwitchAccountListener().onFailed("x:1006,y");
        assertEquals("switch onFailed x:1006,y", heard.get(1));

        User.switchAccount(game);
        Player.press(ShadowDialog.getLatestDialog(), "取消有通知");
        assertEquals("switch onCancel", heard.get(2));
    }

    @Test
    public void logoutClearsTheUser() {
        logInAlice();
        sdk.Logout(game, listener("logout"));

        // Logout answers synchronously and clears the user that logInAlice set.
        assertEquals(Arrays.asList("logout onSuccess"), heard);
        assertNull(sdk.getUserInfo());
        assertTrue(RecordingPlugin.EVENTS.contains("logout"));
        assertNotNull(HistoryUtils.get("logout"));
    }

    @Test
    public void roleReportsAreRecordedOnlyForALoggedInUser() {
        RoleInfo role = new RoleInfo();
        // nanoTime makes the role name unique, so a record left by an earlier test can't match it.
        role.setRoleName("hero-" + System.nanoTime());
        // With no user, enterGame records nothing for this role and leaves sIsCallEnterGame false.
        sdk.enterGame(game, role);
        List<HistoryUtils.Record> before = HistoryUtils.get("enterGame");
        assertTrue(before == null || !before.get(0).params.contains(role.getRoleName()));
        assertFalse(SampleUtils.sIsCallEnterGame);

        logInAlice();
        sdk.enterGame(game, role);
        sdk.createNewRole(game, role);
        sdk.roleLevelUp(game, role);
        for (String name : new String[]{"enterGame", "createNewRole", "roleLevelUp"}) {
            // Each of the three reports records the role name as a full "roleName=" line of its
            // params.
            assertTrue(name, HistoryUtils.get(name).get(0).params.contains("roleName=" + role.getRoleName() + "\n"));
        }
    }

    @Test
    public void payNeedsEnterGameThenReportsEachButtonWithTheOrder() {
        OrderInfo order = new OrderInfo();
        order.setCpOrderId("o-1");
        order.setGoodsId("gem");
        // assertSame on the latest dialog proves that no pay dialog was opened while enterGame had
        // not been called.
        Dialog before = ShadowDialog.getLatestDialog();
        sdk.PayBuyItem(game, order, listener("pay"));
        assertEquals("支付失败：enterGame接口未调用", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        logInAlice();
        sdk.enterGame(game, new RoleInfo());
        // One pay dialog per button, in order; each listener entry carries goodsId then cpOrderId,
        // for example "pay onSuccess gem o-1".
        for (String button : new String[]{"成功", "失败", "取消有通知"}) {
            sdk.PayBuyItem(game, order, listener("pay"));
            Player.press(ShadowDialog.getLatestDialog(), button);
        }
        assertEquals(Arrays.asList("pay onSuccess gem o-1", "pay onFailed 支付失败 gem o-1", "pay onCancel gem o-1"), heard);
        assertTrue(RecordingPlugin.EVENTS.containsAll(Arrays.asList("paid gem o-1", "payFailed gem o-1 支付失败", "payCancel gem o-1")));
        assertTrue(HistoryUtils.get("pay").get(0).params.startsWith("cpOrderId=o-1\ngoodsId=gem\n"));
    }

    @Test
    public void productListAnswersEachIdAndConsumeAndQueryAreRecorded() {
        // The product list answers at once in a single call, with true and the ids in their given
        // order.
        sdk.PayProductList(game, new ArrayList<>(Arrays.asList("gem", "gold")), listener("products"));
        assertEquals(Arrays.asList("products true [gem, gold]"), heard);

        sdk.PayConsume(game, "token-9");
        sdk.QueryPurchase(game, "");
        // The consume record holds only the token line, while the query with an empty string still
        // leaves a record.
        assertEquals("purchaseToken=token-9", HistoryUtils.get("consumePurchase").get(0).params);
        assertNotNull(HistoryUtils.get("queryPurchase"));
    }

    @Test
    public void exitWithAndWithoutTheChannelDialog() {
        assertFalse(sdk.IsChannelHasExitDialog());
        // Without the channel dialog Exit reports success straight away.
        sdk.Exit(game, listener("exit"));
        assertEquals(Arrays.asList("exit onSuccess"), heard);

        Sdk.setChannelHasExitDialog(true);
        assertTrue(sdk.IsChannelHasExitDialog());
        // With the dialog, the listener waits for the positive button; idling the main looper runs
        // the work posted by the click.
        sdk.Exit(game, listener("dialog"));
        assertEquals(1, heard.size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dialog onSuccess", heard.get(1));
        // Exactly two "exit" events are expected, one for each Exit call in this test.
        assertEquals(2, RecordingPlugin.EVENTS.stream().filter("exit"::equals).count());
    }

    @Test
    public void loginInitAndPayInitSucceedAndRefreshTokenFails() {
        sdk.LoginInit(game, listener("loginInit"));
        sdk.PayInit(game, listener("payInit"));
        sdk.LoginRefreshToken(game, listener("refresh"));
        assertEquals(Arrays.asList("loginInit onSuccess", "payInit onSuccess", "refresh onFailed Not support refresh token."), heard);
    }

    @Test
    public void lifecycleReachesTheChannelAndThePlugins() {
        // Cleared here so the exact order of lifecycle events can be compared; onCreate from setUp
        // is therefore absent from EVENTS.
        RecordingPlugin.EVENTS.clear();
        // restart leads to onRestart, onStart and onResume, in that order, as the expected list
        // shows.
        controller.pause().stop().restart().resume();
        sdk.onNewIntent(game, new Intent());
        sdk.onActivityResult(game, 7, 0, null);
        sdk.onRequestPermissionsResult(game, 8, new String[0], new int[0]);
        sdk.onConfigurationChanged(game, new Configuration());
        // A plugin action that invokes the plugins again, here for a type that no plugin has.
        PluginManager.getInstance().invokePlugins(plugin -> PluginManager.getInstance().invokePlugins(
                inner -> { }, Runnable.class), IPluginActivityLifecycle.class);
        // The nested invoke adds nothing, since no plugin has the inner type, so nothing stands
        // between onConfigurationChanged and the final onPause.
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult 7", "onRequestPermissionsResult 8", "onConfigurationChanged", "onPause", "onStop",
                "onDestroy"), RecordingPlugin.EVENTS);
        // HistoryUtils still holds onCreate from setUp, because only EVENTS was cleared.
        assertTrue(HistoryUtils.getCalledLifeCycle().containsAll(Arrays.asList("onCreate", "onStart", "onResume",
                "onPause", "onStop", "onRestart", "onDestroy", "onNewIntent", "onActivityResult",
                "onRequestPermissionsResult", "onConfigurationChanged")));
    }

    @Test
    @Config(qualifiers = "land")
    public void infoComesFromTheConfigAndStatisticsReachThePlugins() {
        // Init with a null listener, so the info below is read from the config without any
        // callback.
        sdk.Init(game, null);
        // The "land" qualifier of this test makes isLandScape true.
        assertTrue(sdk.isLandScape());
        assertEquals(0, sdk.getChannelId());
        // getCi and getCcn return the same values as getChannelId and getChannelName here.
        assertEquals(0, sdk.getCi());
        assertEquals("sample", sdk.getChannelName());
        assertEquals("sample", sdk.getCcn());
        assertEquals("1.0.0", sdk.getChannelSdkVersionName());
        assertEquals("samplekey", sdk.getCustomParams("_hu_pk_"));
        // A key missing from the custom params gives an empty string, not null.
        assertEquals("", sdk.getCustomParams("no_such_key"));
        assertEquals("sample", TgsSdk.getChannelIdentifier());

        sdk.SetPayExtraInfo(game, "{\"server\":\"s1\"}");
        // Values are read from the JSON given to SetPayExtraInfo; a key it lacks gives null.
        assertEquals("s1", sdk.getPayExtraValue("server"));
        assertNull(sdk.getPayExtraValue("zone"));

        TgsSdk.logRegister("u1", "c1");
        // The static log calls reach the plugins; the purchase event carries the order id and the
        // amount 600.
        TgsSdk.logPurchase("o-2", "gem", "Gem", "g1", 1, "sample", "CNY", 600, true);
        assertTrue(RecordingPlugin.EVENTS.containsAll(Arrays.asList("register u1 c1", "purchase o-2 600")));
    }

    @Test
    public void foregroundIsReportedOnlyAfterAReportedBackground() {
        // seen is the EVENTS list itself, so retainAll at the end trims the shared list.
        List<String> seen = RecordingPlugin.EVENTS;
        // A pause followed by a full CHECK_DELAY reports "background", and the next resume reports
        // "foreground".
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkApplication.CHECK_DELAY));
        controller.resume();
        // A move between activities: the resume comes before CHECK_DELAY.
        controller.pause();
        // Resumed after half of CHECK_DELAY, no background is reported, so the later resume
        // reports no foreground either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkApplication.CHECK_DELAY / 2));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkApplication.CHECK_DELAY));

        seen.retainAll(Arrays.asList("foreground", "background"));
        assertEquals(Arrays.asList("background", "foreground"), seen);
    }
}
