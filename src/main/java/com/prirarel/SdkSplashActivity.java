package com.prirarel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.prirarel.utils.ConfigUtils;
import com.prirarel.utils.EncryptUtils;
import com.prirarel.utils.MiddleUtils;

/**
 * The activity a game's launcher extends. It shows the channel's splash image, the drawable
 * named getSplashPrefix() followed by the channel image id, for SPLASH_TIME, then hands over to
 * the game through onSplashStop. With no such image it hands over at once.
 */
public abstract class SdkSplashActivity extends Activity {

    public static final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ConfigUtils reads the stored image id through the init activity, which Init sets later.
        if (MiddleUtils.getInstance().getInitActivity() == null) {
            MiddleUtils.getInstance().setInitActivity(this);
        }
        String name = EncryptUtils.getSplashPrefix() + ConfigUtils.getInstance().getChannelImgId();
        int splashId = getResources().getIdentifier(name, EncryptUtils.getIconDir(), getPackageName());
        if (splashId == 0) {
            onSplashStop();
            return;
        }
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        splash.setImageResource(splashId);
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, SPLASH_TIME);
    }

    /**
     * The splash is over: start the game's own activity here.
     */
    public abstract void onSplashStop();
}
