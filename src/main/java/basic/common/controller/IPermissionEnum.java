/*
 * Defines the fixed set of runtime permissions the manager knows, each tied to a one-bit request
 * code, an Android manifest permission string and a tip shown when the user refuses. Because every
 * code is a distinct bit, codes can be OR-ed into one int, which PermissionManager does both to
 * build combined request codes and to store its refusal mask. findTargetPermissions maps system
 * permission strings back to these values.
 */
package basic.common.controller;

import android.Manifest;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * 本管理器不提供注册新权限和修改权限的方法。
 *
 */
public interface IPermissionEnum {

    /**
     * Each code is a separate power of two (1, 2, 4 up to 64), so a set of permissions fits in one
     * int mask; a new code must take an unused bit or masks would overlap.
     */
    int CODE_FOR_WRITE_EXTERNAL_STORAGE_PERMISSION = 1 << 0;
    int CODE_FOR_CAMERA_PERMISSION = 1 << 1;
    int CODE_FOR_RECORD_AUDIO_PERMISSION = 1 << 2;
    int CODE_FOR_READ_CONTACTS_PERMISSION = 1 << 3;
    int CODE_FOR_LOCATION_PERMISSION = 1 << 4;
    int CODE_FOR_CALENDAR_PERMISSION = 1 << 5; //添加日程提醒就用这个权限
    int CODE_FOR_READ_PHONE_STATE = 1 << 6;//读取手机状态的权限

    //尽量不去添加
    enum PERMISSION {
        WRITE_EXTERNAL_STORAGE(
                CODE_FOR_WRITE_EXTERNAL_STORAGE_PERMISSION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "如果您禁止“读写手机存储”权限，将无法获取本机中的图片。"
        ),
        CAMERA(
                CODE_FOR_CAMERA_PERMISSION,
                Manifest.permission.CAMERA,
                "如果您禁止“相机”权限，摄像头将无法开启。"
        ),
        READ_CONTACTS(
                CODE_FOR_READ_CONTACTS_PERMISSION,
                Manifest.permission.READ_CONTACTS,
                "如果您禁止“读取联系人”权限，将会影响体验。"
        ),
        /**
         * Only the fine location string is mapped, so a returned coarse location string finds no
         * value here.
         */
        LOCATION(
                CODE_FOR_LOCATION_PERMISSION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                "如果您禁止“定位”权限，将会影响社交体验。"
        ),
        CALENDAR(
                CODE_FOR_CALENDAR_PERMISSION,
                Manifest.permission.WRITE_CALENDAR,
                "如果您禁止“访问日历”权限，将无法使用提醒功能。"
        ),
        READ_PHONE_STATE(
                CODE_FOR_READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_STATE,
                "如果您禁止“访问电话状态”权限，将无法获取到手机型号信息。"
        );

        int requestCode;
        String menifestStr;
        String tipsWhenUserDeny;
        /**
         * Appended after the collected tips in the manager's dialog message.
         */
        static final String TAIL_MSG = "请在设置中开启权限。";

        PERMISSION(int requestCode, String menifestStr, String tipsWhenUserDeny) {
            this.requestCode = requestCode;
            this.menifestStr = menifestStr;
            this.tipsWhenUserDeny = tipsWhenUserDeny;
        }

        /**
         * 根据原生权限字符串，找到本管理器中对应的敏感权限
         *
         * @param menifestStrs 原生权限字符串
         * @return 匹配到的权限，没有匹配时返回 null
         */
        static PERMISSION[] findTargetPermissions(@NonNull String[] menifestStrs) {
            // Walks the input strings in order and, for each one, scans all values; strings with
            // no match are skipped, so the output can be shorter than the input, and a repeated
            // string yields a repeated value.
            ArrayList<PERMISSION> result = new ArrayList<>();

            for (int i = 0; i < menifestStrs.length; i++) {
                for (PERMISSION permission :
                        PERMISSION.values()) {
                    if (permission.menifestStr.equals(menifestStrs[i])) {
                        result.add(permission);
                    }
                }
            }
            // Callers must handle null rather than an empty array when nothing matches.
            if (result.isEmpty()) {
                return null;
            } else {
                PERMISSION[] machedPermissions = new PERMISSION[result.size()];
                for (int i = 0; i < result.size(); i++) {
                    machedPermissions[i] = result.get(i);
                }
                return machedPermissions;
            }
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String getMenifestStr() {
            return menifestStr;
        }

        public String getTipsWhenUserDeny() {
            return tipsWhenUserDeny;
        }
    }

}
