/*
 * A single process-wide instance owns the files/original folder in internal storage. init must run
 * first to set the folder, and clearSavedData then deletes the files directly inside it.
 */
package basic.common.util;

import android.content.Context;

import java.io.File;

/**
 * 原图管理器：已查看过原图的图片保存在 files/original 下
 */
public class OriginalPictureManager {

    private static OriginalPictureManager instance = new OriginalPictureManager();
    private File dir;

    public static OriginalPictureManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        dir = new File(context.getFilesDir(), "original");
        dir.mkdirs();
    }

    public void clearSavedData() {
        // Before init, or if listing fails, files is null and nothing is deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
