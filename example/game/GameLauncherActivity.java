package game;

import android.content.Intent;

import com.prirarel.SdkSplashActivity;

/**
 * The game's launcher: the SDK's splash, then the game.
 */
public class GameLauncherActivity extends SdkSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}
