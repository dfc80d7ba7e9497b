package basic.common.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import basic.common.controller.IPermissionEnum.PERMISSION;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.LXDialog;

import com.kx.android.mxtsj.MainActivity;
import com.kx.android.mxtsj.config.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * MainActivity asks for storage and phone state at start (AbsBaseFragmentActivity.requestPermission ->
 * PermissionManager); the answers reach dealPermissionsRequest, a refusal through the LXDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    private StandInServer server;
    private boolean[] results;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        // Every base URL points at the local server, so requests MainActivity makes on start go
        // there.
        Config.ADBASE_URL = Config.BASE_URL = Config.GAME_URL = server.getUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches MainActivity and answers the system request it made with the given results. */
    private MainActivity launchAndAnswer(int... grants) {
        // setup() runs the activity through resume, so its start-up permission request has already
        // been made.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants are matched to permissions by index, so this order fixes what each answer means.
        assertArrayEquals(new String[]{PERMISSION.WRITE_EXTERNAL_STORAGE.getMenifestStr(),
                PERMISSION.READ_PHONE_STATE.getMenifestStr()}, request.requestedPermissions);
        // Reset so a path that never reaches the listener leaves null.
        results = null;
        // Set after launch but before the answer, so the listener hears only this answer.
        activity.setListener(new AbsBaseFragmentActivity.OnDealPermissionsRequestListener() {
            @Override
            public boolean onDealPermissionsRequest(int requestCode, PERMISSION[] permissions, boolean[] grantResults) {
                assertEquals(0, requestCode);
                results = grantResults;
                return true;
            }
        });
        // Delivers the answer as the system would, with the request code the activity used.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        // Runs the posted work, such as showing the dialog or calling the listener, before
        // anything is checked.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void grantedPermissionsReachDealPermissionsRequestWithoutDialog() {
        launchAndAnswer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(new boolean[]{true, true}, results);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusalShowsDialogThenNeverAskAgainIsRemembered() {
        // first refusal: the dialog names both permissions; "go to settings" opens the app's details page
        MainActivity activity = launchAndAnswer(DENIED, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LXDialog && dialog.isShowing());
        String message = shadowOf((AlertDialog) dialog).getMessage().toString();
        // Both permissions' tips come first, in request order.
        assertTrue(message, message.startsWith(PERMISSION.WRITE_EXTERNAL_STORAGE.getTipsWhenUserDeny()
                + PERMISSION.READ_PHONE_STATE.getTipsWhenUserDeny()));
        // While the dialog is open, dealPermissionsRequest has not been reached yet.
        assertNull(results);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
        assertFalse(dialog.isShowing());
        assertArrayEquals(new boolean[]{false, false}, results);

        // second refusal: the dialog again; "never ask" stores the refusal
        launchAndAnswer(DENIED, DENIED);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new boolean[]{false, false}, results);

        // third refusal: no dialog, the result goes straight to dealPermissionsRequest
        launchAndAnswer(DENIED, DENIED);
        // Same dialog as the second refusal: no new one was created.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertArrayEquals(new boolean[]{false, false}, results);
    }
}
