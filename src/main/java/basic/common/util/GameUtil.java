/*
 * Static helpers that act on a given Activity. Two of them change its window's system UI: one
 * makes it full screen and one hides the navigation bar. toWebView starts GameWebViewJsActivity
 * and puts the RecommendGame in the intent extras under GAMEBEAN.
 */
package basic.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.kx.android.mxtsj.GameWebViewJsActivity;
import com.kx.android.mxtsj.model.game.RecommendGame;

public class GameUtil {

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 隐藏虚拟按键
     */
    public static void hideBottomUIMenu(Activity activity) {
        // With IMMERSIVE_STICKY, bars shown by an edge swipe hide again on their own.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void toWebView(Activity activity, RecommendGame game) {
        Intent intent = new Intent(activity, GameWebViewJsActivity.class);
        intent.putExtra(GameWebViewJsActivity.GAMEBEAN, game);
        activity.startActivity(intent);
    }
}
