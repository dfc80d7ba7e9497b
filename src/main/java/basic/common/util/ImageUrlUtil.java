package basic.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import basic.common.config.Constants;
import basic.common.http.HttpParameters;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtil {

    public static final int PIC_SIZE_SMALL = 0;
    public static final int PIC_SIZE_MIDDLE = 1;
    public static final int PIC_SIZE_BIG = 2;
    /**
     * Width bands for parsePhotoThumbnailPic: up to 120 picks _2., up to 240 picks _3., up to 360
     * picks _4., and anything larger picks _1..
     */
    public static final int SIZE_WIDTH_SMALL_PIC = 120;
    public static final int SIZE_WIDTH_MID_PIC = 240;
    public static final int SIZE_WIDTH_BIG_PIC = 360;
    /*
     * 是否按新的头像规格替换图片地址中的尺寸标记（_\d.）
     */
    public static boolean USER_NEW_IMAGESIZE_REGULATION = true;
    public static final int PIC_SIZE_EQUIDIMENSION = 4;// 等比例图片大小

    public static final int PIC_SIZE_ORINAL = 5;

    /**
     * Order matters: http URLs return unchanged, the two upload forms get DOMAIN_PIC, and only
     * then is the local-file test run. Example: "upload/a_1.jpg" → DOMAIN_PIC + "/upload/a_1.jpg".
     */
    public static String formatPictureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http")) {
            return url;
        }

        if (url.startsWith("/upload")) {
            return Constants.DOMAIN_PIC + url;
        }

        if (url.startsWith("upload")) {
            return (Constants.DOMAIN_PIC + "/" + url);
        }

        boolean isLocal = isLocalPath(url);
        if (isLocal && !url.startsWith("file://")) {
            url = "file://" + url;
        } else if (!isLocal && !url.startsWith("http")) {

            // Every "opt/" substring is removed, not just a leading one, and a leading slash is
            // ensured. Example: a non-local "opt/x.jpg" → DOMAIN_PIC + "/x.jpg".
            String temp = url.replace("opt/", "");
            if (!temp.startsWith("/")) {
                temp = "/" + temp;
            }
            url = Constants.DOMAIN_PIC + temp;
        }
        return url;

    }

    /**
     * 是否是本地文件
     *
     * @param path
     * @return 根据url地址判断是否是本地文件绝对路径
     */
    public static boolean isLocalPath(String path) {
        if (StrUtil.isEmpty(path)) {
            return false;
        }
        return new File(path).exists() || path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()) || path.startsWith("file://");
    }

    @Deprecated
    // 请使用 parseLogo() 逻辑
    public static String formatLogo(String url) {
        return formatLogo(url, PIC_SIZE_SMALL);
    }

    @Deprecated
    public static String formatLogo(String url, int size) {
        // MIDDLE and BIG map to their widths; every other size value, unknown ones included, falls
        // back to the small width.
        if (size == PIC_SIZE_MIDDLE) {
            return parsePhotoThumbnailPic(url, SIZE_WIDTH_MID_PIC);
        } else if (size == PIC_SIZE_BIG) {
            return parsePhotoThumbnailPic(url, SIZE_WIDTH_BIG_PIC);
        } else {
            return parsePhotoThumbnailPic(url, SIZE_WIDTH_SMALL_PIC);
        }
    }

    @Deprecated
    // 请使用getMiddleLogo()
    public static String formatMiddleLogo(String url) {
        return parsePhotoThumbnailPic(url, SIZE_WIDTH_MID_PIC);
    }

    public static String parseLogo(String url) {
        return parseLogo(url, PIC_SIZE_SMALL);
    }

    public static String parseLogo(String url, int size) {
        return parseLogo(url, size, "");
    }

    public static String parseLogo(String url, int size, String defaultLogo) {
        // Same size-to-width mapping as formatLogo, plus a default logo for default-avatar URLs.
        if (size == PIC_SIZE_MIDDLE) {
            return parsePhotoThumbnailPic(url, SIZE_WIDTH_MID_PIC, defaultLogo);
        } else if (size == PIC_SIZE_BIG) {
            return parsePhotoThumbnailPic(url, SIZE_WIDTH_BIG_PIC, defaultLogo);
        } else {
            return parsePhotoThumbnailPic(url, SIZE_WIDTH_SMALL_PIC, defaultLogo);
        }
    }

    public static String parsePhotoThumbnailPic(String originalPictureUrl, int size) {
        return parsePhotoThumbnailPic(originalPictureUrl, size, "");
    }

    /**
     * 根据传入不同规格，自己拼接新尺寸图片地址
     *
     * @param originalPictureUrl 原图地址
     * @param size               新图规格（或者自定义图宽）
     * @return
     */
    public static String parsePhotoThumbnailPic(String originalPictureUrl, int size, String defaultLogo) {
        // Default logos, empty or null included, are replaced by defaultLogo when one is given, or
        // else kept without formatting; other URLs go through formatPictureUrl. A null URL with no
        // default reaches the matcher as null, and the swallowed exception makes the method return
        // null.
        String newPictureUrl = "";
        try {
            if (isDefaultLogo(originalPictureUrl)) {
                if (StrUtil.isNotEmpty(defaultLogo)) {
                    newPictureUrl = defaultLogo;
                } else {
                    newPictureUrl = originalPictureUrl;
                }
            } else {
                newPictureUrl = formatPictureUrl(originalPictureUrl);
            }
            // Only the first marker is replaced, and only when the flag is on. Example: size 240
            // turns "a_2.jpg" into "a_3.jpg", and size 500 turns it into "a_1.jpg".
            Pattern rule = Pattern.compile("_\\d\\.");
            Matcher matcher = rule.matcher(newPictureUrl);
            if (USER_NEW_IMAGESIZE_REGULATION && matcher.find()) {
                if (size > SIZE_WIDTH_SMALL_PIC && size <= SIZE_WIDTH_MID_PIC) {
                    newPictureUrl = newPictureUrl.replaceFirst("_\\d\\.", "_3.");
                } else if (size > SIZE_WIDTH_MID_PIC && size <= SIZE_WIDTH_BIG_PIC) {
                    newPictureUrl = newPictureUrl.replaceFirst("_\\d\\.", "_4.");
                } else if (size > SIZE_WIDTH_BIG_PIC) {
                    newPictureUrl = newPictureUrl.replaceFirst("_\\d\\.", "_1.");
                } else {
                    newPictureUrl = newPictureUrl.replaceFirst("_\\d\\.", "_2.");
                }
            }
        } catch (Exception e) {
        }
        return newPictureUrl;
    }

    public static String parsePhotoOriginalPic(String url) {
        try {
            if (isDefaultLogo(url)) {
                // Default or empty logos have no original, so the result is "".
                return "";
            }
            // Every "/opt" is removed, and a relative result gets Constants.DOMAIN, not
            // DOMAIN_PIC. Example: "/opt/upload/a.jpg" → DOMAIN + "/upload/a.jpg".
            String noOpt = url.replace("/opt", "");

            if (!needAddUrlPrefix(noOpt)) {
                return noOpt;
            }
            return Constants.DOMAIN + noOpt;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否需要统一域名前缀
     *
     * @param url
     * @return
     */
    public static boolean needAddUrlPrefix(String url) {
    	if(StrUtil.isEmpty(url)){
    		return false;
    	}
    	return !url.startsWith("http://") && !url.startsWith("https://");
    }

    /**
     * These are default-avatar file names; any URL containing one is treated as having no real
     * picture.
     */
    public final static String DEFAULT_BOY_URL = "default1.png";// 男
    public final static String DEFAULT_GIRL_URL = "default2.png";// 女
    public final static String DEFAULT_NOGENDER_URL = "default.jpg";// 未知
    public final static String DEFAULT_NOGENDER_URL_2 = "default3.png";// 未知
    public final static String DEFAULT_LOGO_COMMON = "DefaultLogo.png";// logo不存在的时候

    public static boolean isDefaultLogo(String url) {
        if (StrUtil.isEmpty(url)) {
            return true;
        }
        // The match is by substring anywhere in the URL, so "mydefault.jpg" also matches
        // "default.jpg".
        if (url.contains(DEFAULT_BOY_URL) || url.contains(DEFAULT_GIRL_URL)
            || url.contains(DEFAULT_NOGENDER_URL)
            || url.contains(DEFAULT_NOGENDER_URL_2)
            || url.contains(DEFAULT_LOGO_COMMON)) {
            return true;
        }
        return false;
    }

    public static int getDefaultBoy() {
        return 0;
    }

    public static int getDefaultGirl() {
        return 0;
    }

    /**
     * 获取最小的图（服务器传过来的图显示的不清楚的时候，可以挨个试着请求一下）
     *
     * @param url
     * @return
     */
    public static String getSmallLogoFastAndNoCheck(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Unlike parsePhotoThumbnailPic, this runs no formatting, default check or flag test; the
        // first _1. to _9. marker becomes _2., so "a_4.jpg" → "a_2.jpg", and _0. is left alone.
        return url.replaceFirst("_[1-9]\\.", "_2.");
    }

    /**
     * 获取中等图（服务器传过来的图显示的不清楚的时候，可以挨个试着请求一下）
     *
     * @param url
     * @return
     */
    public static String getMiddleLogoFastAndNoCheck(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Same rule as the small variant, but the marker becomes _3..
        return url.replaceFirst("_[1-9]\\.", "_3.");
    }

    /**
     * 获取小尺寸图片
     *
     * @param url
     * @return
     */
    public static String getSmallLogo(String url) {
        // Width 120 lies in the lowest band, so the marker becomes _2.; getMiddleLogo gives _3.
        // and getBigestLogo gives _4..
        return parsePhotoThumbnailPic(url, SIZE_WIDTH_SMALL_PIC);
    }

    /**
     * new 获取中等尺寸图片
     *
     * @param url
     * @return
     */
    public static String getMiddleLogo(String url) {
        return parsePhotoThumbnailPic(url, SIZE_WIDTH_MID_PIC);
    }

    /**
     * 获取大尺寸图片
     *
     * @param url
     * @return
     */
    public static String getBigestLogo(String url) {
        return parsePhotoThumbnailPic(url, SIZE_WIDTH_BIG_PIC);
    }

    public static String formatPicSize(Context context, String url, int picSize) {
        try {
            // On a resize-page URL, every "&width" is renamed to "&1", so only the appended
            // parameter is named width. Other URLs are GBK-encoded into that page's url parameter.
            // The width is picSize in dp converted to pixels.
            if (url.contains("showImageBySize.jsp")) {
                url = url.replace("&width", "&1");
                url += "&width=" + PixelUtil.dp2px(context, picSize);
                return url;
            } else {
                url = Constants.webDomain
                    + "image/showImageBySize.jsp?url="
                    + URLEncoder.encode(url, "GBK") + "&width="
                    + PixelUtil.dp2px(context, picSize);
            }
        } catch (UnsupportedEncodingException e) {
            // If GBK encoding fails, the url is returned unchanged, because the assignment never
            // happens.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * @param extra 未使用
     */
    public static String formatPic(String url, String extra) {
        return formatPictureUrl(url);
    }

    public static final String UPLOAD_FILE = Constants.webDomain + "file/upload";

    /**
     * 上传文件
     *
     * @param type        模块
     * @param iconType    类型
     * @param isOriginPic 是否上传原始尺寸图片
     * @return
     */
    public static String uploadFile(int type, int iconType, int isOriginPic) {
        // The module, type and original flag become query parameters through
        // HttpParameters.fromMap.
        HttpParameters parameter = new HttpParameters();
        parameter.append("uploadModule", type);
        parameter.append("uploadType", iconType);
        parameter.append("originalFlag", isOriginPic);
        return UPLOAD_FILE + "?" + parameter.fromMap();
    }

    /**
     * 判断给定的两个图片地址是不是相同的图片（可能相同图片地址有不同的尺寸规格）
     *
     * @param url1
     * @param url2
     * @return
     */
    public static boolean isSameImgUrlWithoutTailScaleFlag(String url1, String url2) {
        // Everything from the first _1. to _9. marker to the end is cut off before comparing, so
        // "a_2.jpg" and "a_4.jpg" match; a null or empty URL on either side gives false.
        return !TextUtils.isEmpty(url1)
            && !TextUtils.isEmpty(url2)
            && url1.replaceAll("_[1-9]\\..*", "").equals(
            url2.replaceAll("_[1-9]\\..*", ""));
    }
}
