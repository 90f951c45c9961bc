/*
 * Each Android lifecycle callback, and also new intents, activity results, permission results and
 * configuration changes, calls the superclass first. It then passes the same activity and
 * arguments to the TgsSdk singleton, which it looks up again on every call. The class keeps no
 * state of its own, so the SDK gets the callbacks in the order Android delivers them.
 */
package game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prirarel.TgsSdk;

/**
 * The game's main activity: it forwards its lifecycle to TgsSdk, as the SDK asks of a game.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TgsSdk.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TgsSdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TgsSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TgsSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TgsSdk.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart only when a stopped activity comes back, just before onStart, so
        // the SDK hears it between onStop and onStart.
        TgsSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TgsSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android does not replace getIntent() with this intent, so the SDK gets the new one only
        // through this argument.
        TgsSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are passed on without filtering, so the SDK also receives results for the
        // game's own requests.
        TgsSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TgsSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TgsSdk.getInstance().onConfigurationChanged(this, newConfig);
    }
}
