/*
 * Loads real PNG files through GlideImgManager into ImageViews and checks the decoded bitmap
 * sizes, then checks the loading view's visibility and animation. Glide loads off the main thread,
 * so awaitBitmap polls while idling the main looper until a BitmapDrawable replaces whatever was
 * set before.
 */
package basic.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import basic.common.widget.image.CusLoadingImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * GlideImgManager (configured by LXApplication at start) with the real Glide, and the loading widget.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageAndWidgetTest {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** A 200 x 100 PNG file in the app's files. */
    private String picture() throws Exception {
        // Rewrites the same file on each call.
        File file = new File(app.getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private ImageView imageView() {
        ImageView imageView = new ImageView(app);
        // The layout params give the view a 100 x 100 size for Glide to fit the picture into.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        return imageView;
    }

    private static Bitmap awaitBitmap(ImageView imageView) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            Drawable drawable = imageView.getDrawable();
            // Only a BitmapDrawable counts, so a placeholder of another drawable type keeps the
            // loop waiting.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        // Ten seconds without a bitmap fail the test.
        throw new AssertionError("nothing loaded");
    }

    @Test
    public void glideShowsAPictureInAnImageView() throws Exception {
        ImageView imageView = imageView();
        GlideImgManager.getInstance().showImg(app, imageView, picture());
        Bitmap bitmap = awaitBitmap(imageView);
        // fitted into the 100 x 100 view
        assertEquals(100, bitmap.getWidth());
        // Fitting 200 x 100 into 100 wide halves both sides, giving a height of 50.
        assertEquals(50, bitmap.getHeight());
    }

    @Test
    public void showImgAsBitmapWithWidthAndHeightSizesTheImage() throws Exception {
        ImageView imageView = imageView();
        // The explicit 40 x 20 size is used instead of the view's 100 x 100.
        GlideImgManager.getInstance().showImgAsBitmap(app, imageView, picture(), 40, 20);
        Bitmap bitmap = awaitBitmap(imageView);
        assertEquals(40, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }

    @Test
    public void loadingImageRunsItsAnimationOnlyWhileShown() {
        CusLoadingImageView loading = new CusLoadingImageView(app);
        // The view holds an AnimationDrawable from construction; the cast fails otherwise.
        AnimationDrawable animation = (AnimationDrawable) loading.getDrawable();
        // Starts hidden and stopped; showLoading and stopLoading toggle visibility and animation
        // together.
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(animation.isRunning());
        loading.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(animation.isRunning());
        loading.stopLoading();
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(animation.isRunning());
    }
}
