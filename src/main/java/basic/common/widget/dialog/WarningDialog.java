/*
 * Centred warning dialog with two tappable images. One image simply dismisses the dialog. The
 * other opens this app's page in the store app, records in shared preferences that the page was
 * opened, and then dismisses the dialog.
 */
package basic.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.widget.application.LXApplication;

import com.kx.android.ludo.R;

public class WarningDialog extends QsDialogFragment implements View.OnClickListener {

    private TextView imsure;
    private ImageView warning_iv, close_iv;


    /**
     * Replaces the bottom, full-width default, so the dialog is centred and sized to its content
     * in both directions.
     */
    @Override
    protected void setAttribute(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View getDialogView(LayoutInflater inflater, ViewGroup container) {

        // Inflated with a null parent, so the root's layout params are dropped and the window size
        // comes from setAttribute instead.
        View v = inflater.inflate(R.layout.warning_dialog, null);
        imsure = v.findViewById(R.id.imsure);
        warning_iv = v.findViewById(R.id.warning_iv);
        warning_iv.setOnClickListener(this);
        close_iv = v.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(this);
        return v;
    }


    @Override
    protected int getDialogTheme() {
        return R.style.GC_Dialog_BottomTop;
    }

    @Override
    public void onClick(View v) {
        // Only the two image views get this listener, so these are the only ids that reach the
        // switch.
        switch (v.getId()) {
            case R.id.close_iv:
                getDialog().dismiss();
                break;
            case R.id.warning_iv:

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The page address is built from the package name at run time rather than from a
                // fixed id.
                String storeUrl = "https://play.google.com/store/apps/details?id=" + LXApplication.getInstance().getPackageName();
                Log.d("facebook", "storeUrl:" + storeUrl);
                intent.setData(Uri.parse(storeUrl));
                // Restricting the intent to the store app's package keeps the link from being
                // handled by a browser or another app.
                intent.setPackage("com.android.vending");
                startActivity(intent);
                // 记录点击事件
                SharedPreferences preferences = LXApplication.getInstance().getApplicationContext().getSharedPreferences("myAccountPreferences", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("google_comment", true);
                editor.commit();
                getDialog().dismiss();
                break;
        }
    }

}
