/*
 * Runs the launch screen: it either starts the bundled web game at once for a user with a valid
 * Facebook token and a stored name, or shows Facebook and guest login buttons. Three steps report
 * to MyHandler by message number: the permission result (1), the ad list load (2) and the
 * statistics call that follows a login (3). The static counters MyHandlerSum and MyHandlerSteps,
 * shared by all handlers, decide when startGame runs. startGame waits two seconds, checks the
 * network, opens the game through GameUtil.toWebView and finishes this activity. For Facebook
 * login, facebookInit must run before login so that the CallbackManager exists when
 * onActivityResult forwards the result, and a ProfileTracker then drives onFacebookLoginSuccess.
 */
package com.kx.android.mxtsj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.controller.IPermissionEnum;
import basic.common.statics.Listener;
import basic.common.statics.UserInitializeUtil;
import basic.common.util.AppStatusManager;
import basic.common.util.GameUtil;
import basic.common.util.UiUtil;
import basic.common.util.Utils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXProgressDialog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.kx.android.mxtsj.model.game.RecommendGame;
import com.kx.android.mxtsj.presenter.user.LoginContact;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AbsBaseFragmentActivity
{

	private ImageView login_button;
	private ImageView guest;
	private TextView facebook_login_tips;
	private RelativeLayout mainRoot;

	private static final String TAG = "MainActivity";
	private int currentTabIndex = -1;

	private RadioGroup tabsRg;

	private Fragment[] fragments;

	private long lastBackTime;

	private LXProgressDialog pd;
	private String rewardNum;
	private String rewardId;
	private String rewardData;
	private int[] mFrames_mvw;

	/**
	 * These values are saved by saveStartMathord to record which login button started the session.
	 */
	public static final String gestlogin = "gestlogin";
	public static final String facebooklogin = "facebooklogin";

	private boolean isGoToGameEnd = false;
	private LoginContact.Presenter loginPresenter;

	@Override
	protected int getInflateLayout() {
		return R.layout.activity_main;
	}

	@Override
	protected void enableDeepDownStatusBarEffect() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The app status and full-screen mode are set before super.onCreate runs.
		AppStatusManager.getInstance().setAppStatus(1);
		GameUtil.setFullScreen(this);
		super.onCreate(savedInstanceState);

		// The counters are static and outlive a finished activity, so each new instance restarts
		// the three-step count from zero.
		MyHandlerSum = 0;
		MyHandlerSteps = 0;
	}

	@Override
	protected void setUpView(View contentView) {
		mainRoot = findViewById(R.id.mainRoot);

		login_button = findViewById(R.id.login_button);
		facebook_login_tips = findViewById(R.id.facebook_login_tips);
		guest = findViewById(R.id.guest);
		pd = new LXProgressDialog(context, "Logging in");


		// This early return skips the buttons, the ad list request and the permission request, so
		// MyHandler never fires here and startGame is called directly.
		if(isLogin()){
			if(UserInitializeUtil.getUserName(MainActivity.this) != null
					&& !UserInitializeUtil.getUserName(MainActivity.this).equals("")) {
				startGame();
				return;
			}
		}

		login_button.setVisibility(View.VISIBLE);
		facebook_login_tips.setVisibility(View.VISIBLE);
		guest.setVisibility(View.VISIBLE);


		login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//每次点击后均清除clientId
				UserInitializeUtil.clearDevicesId(MainActivity.this, "devicesPre");
				UserInitializeUtil.clearAccountInfo(MainActivity.this);

				UserInitializeUtil.saveStartMathord(MainActivity.this,facebooklogin);
				if(pd != null){
					pd.show();
				}
				// facebookInit comes first because it creates the CallbackManager and trackers,
				// which must exist before login opens the Facebook screen and its result returns
				// through onActivityResult.
				facebookInit();
				login();
			}
		});

		guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInitializeUtil.saveStartMathord(MainActivity.this,gestlogin);
				if(pd != null){
					pd.show();
				}
				//游客登录也首先使用统计注册
				Listener staisticsListener = new Listener(){
					@Override
					public void onFinish(int code, String message) {
						Log.d("facebook","staisticsListener result code:"+code);
						if(pd != null){
							pd.dismiss();
						}

						// Guest login counts as step 3 whatever code the statistics call returns,
						// and pd is dismissed before the message is sent.
						Message msg = Message.obtain();
						msg.what = 3;
						MyHandler handler = new MyHandler(MainActivity.this);
						handler.sendMessage(msg);
					}
				};

				Log.d("facebook","Statisticslogined to login");
				UserInitializeUtil.getInstance().gotoStaistics(staisticsListener);

			}
		});

		// Step 2 is sent when the ad list request finishes, with no check of its result code.
		Listener listener = new Listener(){
			@Override
			public void onFinish(int code, String message) {
				Log.d("facebook","getAdList onFinish");

				Message msg = Message.obtain();
				msg.what = 2;
				MyHandler handler = new MyHandler(MainActivity.this);
				handler.sendMessage(msg);
			}
		};

		UserInitializeUtil.getInstance().getAdList(listener);

		// The permission result reaches dealPermissionsRequest, which sends step 1.
		requestPermission(new IPermissionEnum.PERMISSION[]{ IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE, IPermissionEnum.PERMISSION.READ_PHONE_STATE });
	}


	/**
	 * MyHandlerSum adds up the message numbers, and MyHandlerSteps keeps one bit for each number
	 * already seen.
	 */
	private static int MyHandlerSum = 0;
	private static int MyHandlerSteps = 0;

	/** Starts the game once the permission (1), ad list (2) and login (3) steps, each counted once, add up to 6. */
	private static class MyHandler extends Handler {
		private WeakReference<MainActivity> mActivity;

		public MyHandler(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// A message number whose bit is already set is ignored, so a repeated step cannot push
			// the sum. For example, permission (1), ad list (2), ad list again (ignored) and login
			// (3) give sums of 1, 3, 3 and then 6.
			if((MyHandlerSteps & 1 << msg.what) != 0){
				return;
			}
			MyHandlerSteps |= 1 << msg.what;
			MyHandlerSum += msg.what;
			Log.d(TAG,"handleMessage sum:"+MyHandlerSum);
			if(MyHandlerSum % 6 == 0){
				//the permission and ad list steps stay done: a new login starts the game again
				MyHandlerSum = 3;
				// Bit 3 is cleared so that the next login message is counted: 3 + 3 gives 6 and
				// starts the game once more.
				MyHandlerSteps = 1 << 1 | 1 << 2;
				// The activity is held weakly and may already have been collected, in which case
				// the start is skipped.
				MainActivity activity = mActivity.get();
				if(activity != null){
					activity.startGame();
				}
			}
		}
	}


	private void startGame(){
		Log.d(TAG,"startGame");
	    // The outer block runs on the UI thread after a two-second delay, so the runOnUiThread
	    // inside executes its block at once.
	    mainRoot.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!Utils.isNetworkAvailable()){
							Log.d(TAG,"is not NetworkAvailable");
                            UiUtil.toast(R.string.no_net);
							// Without a network, the activity closes only if the game was already
							// started; otherwise it stays on the login screen.
							if(LXApplication.getInstance().isGameStarted()) {
								Log.d(TAG,"isGameStarted");
								finish();
							}
							return;
						}
                        // The game record points at the bundled asset page index.html with fixed
                        // id and screen values.
                        RecommendGame recommendGame = new RecommendGame();
                        recommendGame.setPlay_url("file:///android_asset/index.html");
                        recommendGame.setId(500022);
                        recommendGame.setScreen(2);
						GameUtil.toWebView(MainActivity.this, recommendGame);
						Log.d(TAG,"toWebView");
						finish();
					}
				});
			}
		},2000);
    }

	@Override
	protected void onNewIntent(Intent intent) {

		if(intent == null){
			return;
		}
		// Only a positive tab extra is used; it is passed to RadioGroup.check as a button id,
		// posted to the group's queue.
		final int tab = intent.getIntExtra("tab", 0);
		if(tab > 0 && tabsRg != null){
			tabsRg.post(() -> tabsRg.check(tab));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Trackers are stopped after super.onDestroy so they no longer report token and profile
		// changes.
		stopTrackers();
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void registerComponent() {
		eventBus.register(this);
	}

	@Override
	public void unRegisterComponet() {
		eventBus.unregister(this);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onEventMainThread(Intent data) {

	}

	@Override
	public LXProgressDialog getProgressDialog() {
		return null;
	}

	@Override
	public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] results)
	{
		// Step 1 is sent whatever the permission results are, so a denial still counts toward
		// starting the game.
		super.dealPermissionsRequest(requestCode, permissions, results);
		Log.d(TAG,"dealPermissionsRequest");
		Message msg = Message.obtain();
		msg.what = 1;
		MyHandler handler = new MyHandler(MainActivity.this);
		handler.sendMessage(msg);
		return true;
	}

	public AccessTokenTracker accessTokenTracker;
	private CallbackManager callbackManager;
	public ProfileTracker profileTracker;
	public AccessToken accessToken;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// callbackManager is null until facebookInit runs; only after that is the result passed to
		// the Facebook login callback.
		if(callbackManager != null){
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean isLogin(){
		AccessToken token = AccessToken.getCurrentAccessToken();
		// A missing or expired Facebook token counts as logged out.
		if(token == null || token.isExpired()) {
			return false;
		}
		return true;
	}

	private boolean isGestLoginState(){
		return UserInitializeUtil.getInstance().isGest();
	}

	public void onFacebookLoginSuccess(){
		Profile profile = Profile.getCurrentProfile();
		// The non-short-circuit & evaluates both null checks, and profile is read only when both
		// pass. The account id, nickname and a 200x200 picture URI are stored, then the statistics
		// call runs and its finish sends step 3.
		boolean isLogin = (profile != null) & (AccessToken.getCurrentAccessToken() != null);
		if(isLogin){
			LXApplication.getInstance().setMyAccountId(profile.getId());
			UserInitializeUtil.saveUserNickName(MainActivity.this, profile.getName());
			if(profile.getProfilePictureUri(200,200)!=null)
			{
				UserInitializeUtil.saveUserLogo(MainActivity.this, profile.getProfilePictureUri(200,200).toString());
			}
			Log.d("facebook","facebookId="+profile.getId());
			Log.d("facebook","facebookName="+profile.getName());
			if(profile.getProfilePictureUri(200,200)!=null)
			{
				Log.d("facebook","facebookPic="+profile.getProfilePictureUri(200,200));
			}

			Listener staisticsListener = new Listener(){
				@Override
				public void onFinish(int code, String message) {
					Log.d("facebook","staisticsListener result code:"+code);
					if(pd != null){
						pd.dismiss();
					}

					Message msg = Message.obtain();
					msg.what = 3;
					MyHandler handler = new MyHandler(MainActivity.this);
					handler.sendMessage(msg);
				}
			};

			Log.d("facebook","Statisticslogined to login");
			UserInitializeUtil.getInstance().gotoStaistics(staisticsListener);

		}
	}

	public void login(){

		// Only the public_profile permission is requested; the outcome returns through
		// onActivityResult.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));

	}

	private void stopTrackers(){
		if(accessTokenTracker != null){
			accessTokenTracker.stopTracking();
		}
		if(profileTracker != null){
			profileTracker.stopTracking();
		}
	}

	private void facebookInit(){
		// Trackers from an earlier click are stopped before new ones replace them, so repeated
		// clicks do not leave several trackers calling onFacebookLoginSuccess.
		stopTrackers();
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(
				callbackManager,
				new FacebookCallback<LoginResult>() {
					// onSuccess only logs, and onCancel and onError do nothing; the account data
					// is handled by the ProfileTracker instead.
					@Override
					public void onSuccess(LoginResult loginResult) {

						AccessToken accessToken = loginResult.getAccessToken();

						String userId = accessToken.getUserId();

						Log.d("facebook","accessToken="+accessToken);
						Log.d("facebook","userId="+userId);
						Log.d("facebook","loginResult.toString()"+loginResult.toString());
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException exception) {
					}
				});

		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

			}
		};

		accessToken = AccessToken.getCurrentAccessToken();

		// A ProfileTracker starts tracking when constructed. Each profile change calls
		// onFacebookLoginSuccess, which does nothing while the profile or token is null.
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
												   Profile currentProfile) {
				onFacebookLoginSuccess();
			}
		};
	}


}
