/*
 * Writes objects with Java serialization into a folder and reads them back; per-account folders
 * sit under the app's files directory, named by account id.
 */
package basic.common.util;

import android.content.Context;

import basic.common.log.LoggerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化到文件
 */
public class FileUtil {

    public static Object getFile(String path) {
        File file = new File(path);
        // A missing file returns null without logging; read or class errors are logged and also
        // return null, so callers cannot tell the two apart.
        if (!file.exists()) {
            return null;
        }
        // try-with-resources closes the stream even when readObject throws.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LoggerUtil.e("FileUtil", "getFile " + path + " " + e);
            return null;
        }
    }

    public static void saveFile(String dir, String fileName, Object obj) {
        File folder = new File(dir);
        // The mkdirs result is ignored; if the folder cannot be made, opening the stream fails and
        // the error is only logged.
        folder.mkdirs();
        // An existing file of that name is overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, fileName)))) {
            out.writeObject(obj);
        } catch (Exception e) {
            LoggerUtil.e("FileUtil", "saveFile " + fileName + " " + e);
        }
    }

    public static String getFileDicByAccountId(Context context, long accountId) {
        // e.g. account 42 gives the files directory path plus /42/, with a trailing slash so
        // saveFile receives a folder path.
        return context.getFilesDir().getPath() + "/" + accountId + "/";
    }

    public static void saveFileByAccountId(Context context, String fileName, long accountId, Object obj) {
        saveFile(getFileDicByAccountId(context, accountId), fileName, obj);
    }
}
