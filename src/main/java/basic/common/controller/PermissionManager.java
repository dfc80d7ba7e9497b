/*
 * Requests runtime permissions for an activity or fragment, skips those already held, and reports
 * one granted flag per permission through IPermissionCallback. On API 23 and above,
 * requestPermission asks the system only for missing permissions, under a code that ORs the
 * caller's code with their bits, and records a mission in a static list.
 * onRequestPermissionsResult must be fed the system's answer so the mission is found and the flags
 * are spread back over the caller's original array and code. When refusals remain, a dialog sends
 * the user to settings or stores the refused bits in SharedPreferences so later refusals skip the
 * dialog.
 */
package basic.common.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import basic.common.util.AndroidSysUtil;
import basic.common.widget.view.LXDialog;

import java.util.ArrayList;

public class PermissionManager implements IPermissionEnum {


    private static final String SP_NAME = "link5_permission_manager_sp";
    private static final String KEY = "permissions";
    /**
     * Pending requests keyed by their combined code; static, so shared by every activity in the
     * process, and guarded by synchronizing on the list itself.
     */
    private static ArrayList<PermissionRequestMission> missionList = new ArrayList<>();


    public static void requestPermission(@NonNull Activity activity, Fragment fragment, int requestCode, PERMISSION... permissions) {
        // One flag per requested permission, in the caller's order; filled only on the API 23 and
        // above path.
        final boolean[] result = new boolean[permissions.length];
        //首先获得当前所需要的全部权限的原生策略字符串
        String[] menifestStrs = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            menifestStrs[i] = permissions[i].getMenifestStr();
        }

        //若不需要检查敏感权限，则直接向系统申请全部权限
        if (!needCheckDangerousPermissionForAPI23()) {
            if (fragment == null) {
                ActivityCompat.requestPermissions(
                        // 传入所在的Activity
                        activity,
                        // 传入本次请求所需要验证的所有权限的原生策略字符串
                        menifestStrs,
                        // 传入本次请求的请求码，开发者可根据返回的请求码来应对不同的交互
                        requestCode
                );
            } else {
                fragment.requestPermissions(
                        // 传入本次请求所需要验证的所有权限的原生策略字符串
                        menifestStrs,
                        // 传入本次请求的请求码，开发者可根据返回的请求码来应对不同的交互
                        requestCode
                );
            }
            return;
        }


        // sdk 23 及以上的版本才需要检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needToRequestFromSystem = false;
            int realRequestCode = requestCode;
            String requestIndexs = "";
            //将已有权限从所需权限中剔除
            for (int i = 0; i < permissions.length; i++) {
                //检测当前Activity是否具有这个权限
                int check = activity.checkSelfPermission(permissions[i].menifestStr);
                //若某个权限的检测结果不为已授予，则向系统申请权限
                if (check != PackageManager.PERMISSION_GRANTED) {
                    needToRequestFromSystem = true;
                    // Example: caller code 0x100 with CAMERA and LOCATION where only the camera is
                    // missing gives realRequestCode 0x102 and requestIndexs "0,".
                    realRequestCode |= permissions[i].requestCode;
                    requestIndexs += i + ",";
                }
                // Already granted entries are true here and count as granted again when results
                // are spread back.
                result[i] = check == PackageManager.PERMISSION_GRANTED;
            }
            if (needToRequestFromSystem) {

                //若需要向系统申请，则需要重新定位需要申请的权限
                if (!TextUtils.isEmpty(requestIndexs)) {
                    // Rebuilds the string array to hold only the missing permissions, in their
                    // original relative order, using the indexes collected above.
                    String[] indexs = requestIndexs.split(",");
                    menifestStrs = new String[indexs.length];
                    for (int i = 0; i < indexs.length; i++) {
                        menifestStrs[i] = permissions[Integer.parseInt(indexs[i])].menifestStr;
                    }

                    //若通过筛选，确实需要向系统申请权限，则记录本次授权任务
                    PermissionRequestMission mission = new PermissionRequestMission();
                    mission.requestCode = realRequestCode;
                    mission.oriRequestCode = requestCode;
                    // Keeps the caller's full array so the final callback reports every
                    // permission, not only the ones sent to the system.
                    mission.oriPermissionArr = permissions;
                    appendMission(mission);
                }

                if (fragment == null) {
                    ActivityCompat.requestPermissions(
                            // 传入所在的Activity
                            activity,
                            // 传入本次请求所需要验证的所有权限的原生策略字符串
                            menifestStrs,
                            // 传入本次请求的请求码，开发者可根据返回的请求码来应对不同的交互
                            realRequestCode
                    );
                } else {
                    fragment.requestPermissions(
                            // 传入本次请求所需要验证的所有权限的原生策略字符串
                            menifestStrs,
                            // 传入本次请求的请求码，开发者可根据返回的请求码来应对不同的交互
                            realRequestCode
                    );
                }
            } else {
                // Nothing is missing, so the dialog step sees only true flags and calls back at
                // once; realRequestCode still equals the caller's code here.
                showPermissionDialog(activity, fragment, realRequestCode, permissions, result);
            }
        }
    }

    /**
     * 权限请求结果回调
     * 确认结果，如果已授权或者禁止请求，即返回给前端，如果有部分未授权，则弹窗引导用户进行授权操作。
     *
     * @param activity     当前 activity
     * @param fragment     当前需要处理与用户授权行为的 fragment
     * @param realReqCode  原生过来的真实请求码，也可能是用于真正申请敏感权限的请求码
     * @param permissions  本次申请的所有权限的原生策略字符串
     * @param grantResults 用户对这些权限是否授权
     */
    public static void onRequestPermissionsResult(@NonNull Activity activity, Fragment fragment, int realReqCode, String[] permissions, int[] grantResults) {
        //将回调结果转换成所需的结果格式
        PERMISSION[] targetPermissions = PERMISSION.findTargetPermissions(permissions);
        // When none of the returned strings is known, the mission with this code is dropped and no
        // callback is made.
        if (targetPermissions == null) {
            findAndKillMission(realReqCode);
            return;
        }
        boolean[] result = new boolean[targetPermissions.length];
        // Each flag is read from grantResults at the same index as the matched permission.
        for (int i = 0; i < targetPermissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                result[i] = true;
            } else {
                result[i] = false;
            }
        }
        // A found mission means the code was combined; the dialog and callback then run inside
        // with the caller's original code and array.
        if (reverseOriPermission(activity, fragment, realReqCode, targetPermissions, result)) {
            return;
        }
        // Without a mission, as for requests made below API 23, the returned code and only the
        // returned permissions go to the dialog step.
        showPermissionDialog(activity, fragment, realReqCode, targetPermissions, result);
    }

    /**
     * Removes the mission for this combined code and, if one exists, rebuilds flags over the
     * caller's original array: permissions not sent to the system count as granted, the rest take
     * the system's flag found by matching request bit. Continuing the example, a refused camera
     * gives [false, true] reported under 0x100. Returns false when no mission matches.
     */
    private static boolean reverseOriPermission(@NonNull Activity activity, Fragment fragment, int realReqCode, PERMISSION[] targetPermissions, boolean[] result) {
        PermissionRequestMission mission = findAndKillMission(realReqCode);

        if (mission == null) {
            return false;
        }

        PERMISSION[] ps = mission.oriPermissionArr;
        int oriReqCode = mission.oriRequestCode;
        boolean[] rs = new boolean[ps.length];
        for (int i = 0; i < ps.length; i++) {
            PERMISSION pOri = ps[i];
            rs[i] = true;
            for (int j = 0; j < targetPermissions.length; j++) {
                PERMISSION permission = targetPermissions[j];
                if (pOri.getRequestCode() == permission.getRequestCode()) {
                    rs[i] = result[j];
                    break;
                }
            }
        }
        showPermissionDialog(activity, fragment, oriReqCode, ps, rs);
        return true;
    }

    private static void appendMission(PermissionRequestMission mission) {
        synchronized (missionList) {
            missionList.add(mission);
        }
    }

    /**
     * Removes and returns the first mission whose combined code matches, so two pending requests
     * with the same code and the same missing bits resolve in the order they were recorded.
     */
    private static PermissionRequestMission findAndKillMission(int realReqCode) {
        synchronized (missionList) {
            for (int i = 0; i < missionList.size(); i++) {
                if (missionList.get(i).requestCode == realReqCode) {
                    return missionList.remove(i);
                }
            }
            return null;
        }
    }

    /**
     * 弹出属于本框架的权限授权框
     * 若在权限请求结果包含仍有未授权的权限项，则弹出此框引导用户授权。
     *
     * @param activity    当前Activity
     * @param fragment    当前fragment
     * @param requestCode 请求码
     * @param permissions 包含的所有权限
     * @param result      所有权限的结果关系
     */
    private static void showPermissionDialog(Activity activity, Fragment fragment, int requestCode, PERMISSION[] permissions, boolean[] result) {
        boolean allGranted = true;
        for (int j = 0; j < result.length; j++) {
            if (!result[j]) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            dealPermissionsRequest(activity, fragment, requestCode, permissions, result);
            return;
        }

        // Bits of permissions the user chose not to be asked about again from this dialog; 0 when
        // nothing is stored.
        int everOperateRefuse = getNeverAskMeAgainCode(activity);
        String deniedMessage = "";
        allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (!result[i]) {
                //针对用户选择了”禁止并不再提示”的特殊场景处理
                if ((permissions[i].getRequestCode() & everOperateRefuse) == permissions[i].getRequestCode()) {
                    continue;
                }
                // Only refusals for which the system would show no rationale add a tip and make
                // the dialog necessary; other refusals pass through without it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i].getMenifestStr())) {
                    if (!TextUtils.isEmpty(permissions[i].getTipsWhenUserDeny())) {
                        deniedMessage += permissions[i].getTipsWhenUserDeny();
                    }
                    allGranted = false;
                }
            }
        }
        //在此类场景中不再提示，不再提示对业务而言依旧是相当于用户拒绝权限。
        if (allGranted) {
            // Flags are passed unchanged, so refused entries still reach the callback as false.
            dealPermissionsRequest(activity, fragment, requestCode, permissions, result);
            return;
        }

        // Fallback text when every collected tip was empty.
        String message = TextUtils.isEmpty(deniedMessage) ? "相关权限需要开启。" : deniedMessage;
        message += PERMISSION.TAIL_MSG;

        LXDialog.Builder builder = new LXDialog.Builder(activity);
        builder.setPositiveButton("去设置", new LXDialog.Builder.LXDialogInterface() {
            @Override
            public void onClick(DialogInterface dialog, View v) {
                // Opens the app's detail settings; the callback still receives the flags captured
                // before the dialog.
                AndroidSysUtil.toApplicationDetailSetting(activity);
            }
        }).setNegativeButton("不再询问", new LXDialog.Builder.LXDialogInterface() {
            @Override
            public void onClick(DialogInterface dialog, View v) {
                // Marks every refused permission in this result, including ones skipped above, so
                // later dialogs leave them out.
                neverAskMeAgain(activity, permissions, result);
            }
        }).setMessage(message);

        LXDialog dialog = builder.create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The callback runs when the dialog is dismissed, with the flags as they were
                // before it was shown.
                dealPermissionsRequest(activity, fragment, requestCode, permissions, result);
            }
        });

        dialog.show();

    }


    private static int getNeverAskMeAgainCode(@NonNull Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY, 0);
    }

    private static void neverAskMeAgain(@NonNull Activity activity, PERMISSION[] permissions, boolean[] result) {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        //获得存储的值
        int everOperateRefuse = sp.getInt(KEY, 0);
        //处理传入的值
        for (int i = 0; i < permissions.length; i++) {


            PERMISSION p = permissions[i];
            boolean resultBoolean = result[i];
            if (resultBoolean == false) {
                // Bits are only ever added here; this class has no method that clears them.
                everOperateRefuse = everOperateRefuse | p.getRequestCode();
            }
        }
        //将处理后的值传入缓存中
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY, everOperateRefuse);
        // commit writes synchronously and returns whether it succeeded; that return value is
        // ignored.
        editor.commit();

    }


    /**
     * If both the fragment and the activity implement the callback, both are called, the fragment
     * first; the boolean they return is ignored.
     */
    private static void dealPermissionsRequest(Activity activity, Fragment fragment, int requestCode, PERMISSION[] permissions, boolean[] result) {
        if (fragment != null && fragment instanceof IPermissionCallback) {
            ((IPermissionCallback) fragment).dealPermissionsRequest(requestCode, permissions, result);
        }

        if (activity != null && activity instanceof IPermissionCallback) {
            ((IPermissionCallback) activity).dealPermissionsRequest(requestCode, permissions, result);

        }
    }

    /**
     * Returns true for an empty array.
     */
    public static boolean isAllPermissionGranted(boolean[] result) {
        boolean allGranted = true;
        for (int j = 0; j < result.length; j++) {
            if (!result[j]) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }


    /**
     * Below API 23 runtime permissions do not exist, so true is returned without a check.
     */
    public static boolean hasPermission(Activity activity, PERMISSION permission) {
        if (!needCheckDangerousPermissionForAPI23()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = activity.checkSelfPermission(permission.getMenifestStr());
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * True exactly on API 23 (M) and above, where runtime permission checks apply.
     */
    public static boolean needCheckDangerousPermissionForAPI23() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Links the combined code sent to the system with the caller's original code and full
     * permission array.
     */
    private static class PermissionRequestMission {
        /**
         * Caller's code OR the bits of the missing permissions; compared with the code the system
         * returns.
         */
        int requestCode;
        int oriRequestCode;
        PERMISSION[] oriPermissionArr;
    }
}
