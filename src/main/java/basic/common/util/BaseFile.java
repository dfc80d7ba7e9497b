/*
 * Builds folder paths under the device's external storage: a fixed root, a per-account subfolder
 * and a shared save subfolder.
 */
package basic.common.util;

import android.os.Environment;

import basic.common.widget.application.LXApplication;

import java.io.File;

public class BaseFile {

    public final static String ROOT_FOLDER = Environment.getExternalStorageDirectory()
            + File.separator + "kaixin" + File.separator + "YB";


    /**
     * 以account_id为文件夹的区分
     */
    public static String getAidFolder() {
        // The path follows the account id at call time; with no account signed in, id 0 makes the
        // last segment "0".
        return ROOT_FOLDER + File.separator
                + LXApplication.getInstance().getAccountId();
    }

    /**
     * 公共存储目录
     */
    public static String getPublicSaveFolder() {
        return ROOT_FOLDER + File.separator + "save";
    }

}
