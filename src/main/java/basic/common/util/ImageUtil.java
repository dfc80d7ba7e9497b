/*
 * Re-encodes an image file in place as JPEG at the given quality, whatever format it had before.
 */
package basic.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * 按质量压缩图片，覆盖原文件
     */
    public static void compressImage(String path, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        // Opening the stream truncates the file, so the bitmap must already be fully decoded
        // before this point.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
    }
}
