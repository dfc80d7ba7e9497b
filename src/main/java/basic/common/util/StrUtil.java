/*
 * Static text and number helpers for the UI and for data handling: emptiness tests that also count
 * the text "null" as empty, phone number checks and normalisation, comma-separated list handling,
 * human-readable counts, distances and file sizes, text highlighting, GBK-width truncation, and
 * GZIP plus Base64 string packing. The methods share no state; several call isEmpty and the comma
 * helpers. zip and unzip(String) form a pair: zip gzips the platform-default bytes and
 * Base64-encodes them, and unzip reverses both steps.
 */
package basic.common.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StrUtil {
    /**
     * The whole string must be letters, then "://", then one or more non-whitespace characters;
     * isUrl applies it through String.matches, so a URL inside other text does not match.
     */
    public static final String URLREX = "[a-zA-Z]+://[^\\s]+";
    public static final int LENGTH_46 = 46;
    public static final int LENGTH_60 = 60;
    public static final int LENGTH_200 = 200;
    public static final int LENGTH_12 = 12;

    //将number转换成byte字节数据
    public static byte[] shortToByte(short number) {
        // Writes the low byte first (little-endian): 0x1234 gives {0x34, 0x12}. Because >> keeps
        // the sign, -1 gives {0xFF, 0xFF}.
        int temp = number;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(temp & 0xff).byteValue();//将最低位保存在最低位
            temp = temp >> 8; // 向右移8位
        }
        return b;
    }

    public static String getStrWithMaxCount(String str, int maxCount) {
        if (!TextUtils.isEmpty(str) && str.length() > maxCount) {
            return str.substring(0, maxCount);
        }
        return str;
    }

    /**
     * Gives the offset from a text box's vertical centre to its baseline. With ascent -30 and
     * descent 10, the height is 40 and the result is 20 - 10 = 10, so drawing at centreY + 10
     * centres the glyphs.
     */
    public static int getFontBaseLine(Paint.FontMetrics fm) {
        float fontHeight = fm.descent - fm.ascent;
        return (int) (fontHeight / 2 - fm.descent);
    }


    /**
     * Shows counts of 10000 or more in units of 10000 with a "w" suffix and one truncated decimal:
     * 15000 gives "1.5w", 20300 gives "2w" (the 300 is dropped), and 9999 stays "9999".
     */
    public static String getNumParseByUnitWan(long num) {
        long wan = num / 10000;
        if (wan == 0) {
            return "" + num;
        }
        int wan1 = (int) (num / 10000);
        int wan2 = (int) (num % 10000 / 1000);
        if (wan2 == 0) {
            return wan1 + "w";
        } else {
            return wan1 + "." + wan2 + "w";
        }
    }

    /**
     * Values below 1,000,000 are only grouped by thousands (12345 gives "12,345"). Larger values
     * are rounded to the nearest hundred and shown in units of 10000 with two decimals. For
     * 1234567 this becomes 1234600, so wan is 123, the remainder is 0.46, which "#.00" formats as
     * ".46", and the result is "123.46w".
     */
    public static String getNumString(long num) {
        long wan = num / 10000;
        if (wan >= 100) {
            num = (num + 50) / 100 * 100;
            wan = num / 10000;
            long w = num % 10000;
            if (w == 0) {
                return getNumStringThree(wan) + "w";
            } else {
                DecimalFormat df = new DecimalFormat("#.00");
                String number = df.format(num / 10000.0f - wan);
                return getNumStringThree(wan) + number + "w";
            }
        } else {
            return "" + getNumStringThree(num);

        }
    }

    /**
     * Peels off three digits at a time from the right, pads each group with leading zeros and
     * prepends it with a comma. 1234567 builds ",567", then ",234,567", then returns "1,234,567".
     * Numbers below 1000 come back unchanged.
     */
    public static String getNumStringThree(long num) {
        String ret = "";
        while (true) {
            long c = num / 1000;
            if (c > 0) {
                long left = num % 1000;
                String finleft = left + "";
                while (finleft.length() != 3) {
                    finleft = "0" + finleft;
                }
                ret = "," + finleft + ret;
                num = c;
            } else {
                return isNotEmpty(ret) ? num + ret : "" + num;
            }
        }
    }

    public static boolean isNumber(String number) {
        return TextUtils.isDigitsOnly(number);
    }

    public static boolean isUrl(String inputStr) {
        if (inputStr == null) {
            return false;
        }
        return inputStr.matches(URLREX);
    }

    public static String cutLastlyComma(String tag) {
        // Also returns "" for null, blank text or the text "null", because isEmpty treats them all
        // as empty.
        if (isEmpty(tag)) {
            return "";
        }
        // Removes at most one trailing comma. "a,b,," becomes "a,b,".
        if (tag.indexOf(",") != -1) {
            int length = tag.length();
            if (tag.substring(length - 1, length).equals(",")) {
                tag = tag.substring(0, length - 1);
            }
        }
        return tag;
    }


    public static String cutFirstLyComma(String tag) {
        if (isEmpty(tag)) {
            return "";
        }
        // Keeps a lone "," (ignoring surrounding spaces) as it is; otherwise drops exactly one
        // leading comma.
        if (tag.startsWith(",") && !tag.trim().equals(",") && tag.length() > 0) {
            tag = tag.substring(1);
        }
        return tag;
    }

    public static String cutLastlyCharacter(String tag, String one) {
        if (one == null || one.equals("")) {
            return tag;
        }
        if (tag.indexOf(one) != -1) {
            int length = tag.length();
            // The last character is compared as a one-character string, so only a single-character
            // value of one can ever match.
            if (tag.substring(length - 1, length).equals(one)) {
                tag = tag.substring(0, length - 1);
            }
        }
        return tag;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Counts null, whitespace-only text and the word "null" in any letter case (after trimming) as
     * empty. So " NULL " is empty, and every caller that relies on this check rejects it too.
     */
    public static boolean isEmpty(String str) {
        if (str != null) {
            str = str.trim();
            if (str.equalsIgnoreCase("null")) {
                str = null;
            }
        }
        return TextUtils.isEmpty(str);
    }

    public static boolean isMoblie(String moblie) {
        if (isEmpty(moblie)) {
            return false;
        }
        // Accepts an optional "86" or "+86" prefix followed by 1 and exactly ten more digits, so
        // "8613800000000" and "13800000000" both pass.
        String regex = "^((\\+{0,1}86){0,1})1[0-9]{10}$";
        return moblie.matches(regex);
    }

    public static String processMobile(String mobile) {
        if (!isNotEmpty(mobile)) {
            return "";
        }
        mobile = mobile.trim();
        mobile = mobile.replaceAll("-", "");
        mobile = mobile.replaceAll("_", "");
        mobile = mobile.replaceAll(" ", "");
        // Only one country-code form is removed. The separators were stripped first, so "+86
        // 138-0000-0000" becomes "13800000000".
        if (mobile.startsWith("+86")) {
            mobile = mobile.substring(3);
        } else if (mobile.startsWith("86")) {
            mobile = mobile.substring(2);
        } else if (mobile.startsWith("+086")) {
            mobile = mobile.substring(4);
        }
        return mobile;
    }

    public static boolean showAddress(String address) {
        if (isEmpty(address)) {
            return false;
        } else {
            address = address.trim();
            // Placeholder texts meaning "no limit" and "not filled in" are hidden, like empty
            // input.
            if (isEmpty(address) || "不限".equalsIgnoreCase(address) || "未填写".equalsIgnoreCase(address)) {
                return false;
            }
            // A purely numeric address is also treated as not displayable: parsing succeeds and
            // the method returns false.
            try {
                Integer.parseInt(address);
                return false;
            } catch (Exception e) {
                return true;
            }
        }
    }

    public static SpannableString lineHight(String stu) {
        SpannableString s = new SpannableString(stu);
        // Colours every occurrence of the literal text "abc" red, whatever the argument is.
        Pattern p = Pattern.compile("abc");
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public static SpannableString highLightStr(CharSequence str, String key, int currColor) {
        SpannableString s = new SpannableString(str);
        // Highlights key only when str begins with it; a match later in the text is ignored.
        if (!str.toString().startsWith(key)) {
            return s;
        }
        int start = 0;
        int end = key.length();
        s.setSpan(new ForegroundColorSpan(currColor), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static String parseQuotOrPrime(String in) {
        // Turns the entity text "&quot;" into a double quote and "&prime;" into an apostrophe;
        // other entities stay as they are.
        return in.replaceAll("&quot;", "\"").replaceAll("&prime;", "'");
    }

    public static String replaceLineFeed(String str) {
        if (isEmpty(str)) {
            return "";
        } else {
            return str.replaceAll("\r\n", "\n");
        }
    }

    public static String getRealMoblie(String mobile) {
        // Inputs of exactly 11 characters are validated as they stand. Longer inputs first have
        // every non-digit removed, then a leading "86" and then a leading "086" stripped, before
        // the same check. Anything shorter, or failing the check, gives "".
        if (mobile == null || mobile.length() < 11) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        if (mobile.length() == 11) {
            if (isMoblie(mobile)) {
                return mobile;
            } else {
                return "";
            }
        }
        for (int i = 0; i < mobile.length(); i++) {
            if (mobile.charAt(i) <= '9' && mobile.charAt(i) >= '0') {
                result.append(mobile.charAt(i));
            }
        }
        mobile = result.toString();
        if (mobile.startsWith("86")) {
            mobile = mobile.substring(2);
        }
        if (mobile.startsWith("086")) {
            mobile = mobile.substring(3);
        }
        if (isMoblie(mobile)) {
            return mobile;
        }
        return "";
    }

    public static String parseDistanceKm(double distanceM) {
        // Treats the argument as already in kilometres: 0.6 gives " <1km" and 2.4 gives "2km".
        double distanceKm = distanceM / 1.0;
        if (distanceKm < 1) {
            return " <1km";
        } else {
            return Math.round(distanceM / 1.0) + "km";
        }
    }

    public static String parseDistance(double distance) {
        if (distance < 1000.0) {
            return " <1km";
        } else {
            // Takes metres and rounds to whole kilometres: 1499 gives "1km" and 1500 gives "2km".
            return Math.round(distance / 1000.0) + "km";
        }

    }

    public static String parseDistance1(double distance) {
        if (distance < 1000.0) {
            return " <1km";
        } else if (distance < 1000.0) {
            return Math.round(distance / 100) + 1 + "00米";
        } else {
            return Math.round(distance / 1000.0) + "km";
        }

    }

    public static String replaceWrap(String content) {
        if (isEmpty(content)) {
            // Returns the input unchanged when it is empty by isEmpty's rules, including a null
            // input.
            return content;
        } else {
            content = content.replaceAll("\r\n", "");
            content = content.replaceAll("\r", "");
            content = content.replaceAll("\n", "");
            return content;
        }
    }

    /**
     * @param pics   逗号分隔
     * @param domain 图片域名前缀
     * @return
     */
    public static String formatPic(String pics, String domain) {
        if (isEmpty(pics)) {
            return "";
        }
        if (pics.equals(domain)) {
            return "";
        }
        if (pics.equals("http")) {
            return "";
        }
        if (pics.equals("http://")) {
            return "";
        }
        String arrStr[] = pics.split(",");
        String r = "";
        for (int i = 0; i < arrStr.length; i++) {
            String s = arrStr[i];
            if (isEmpty(s)) {
                continue;
            }
            if (!s.startsWith("http://") && !s.startsWith("https://")) {
                s = domain + "" + s;
            }
            r = r + "," + s;
        }
        // Each kept entry was added with a leading comma, so dropping the first comma leaves a
        // clean list. Every "/opt" in the joined result is then removed.
        r = cutFirstLyComma(r);
        r = r.replace("/opt", "");
        return r;
    }

    public static String formatFileSize(int fileLength) {

        String formatedFileSize;
        // Uses decimal units and truncates: 1500 gives "1K" and 2500000 gives "2M". Exactly 1000
        // falls through to "1000Byte", and zero or negative sizes are reported as "1Byte".
        if (fileLength > 1000 && fileLength < 1000000) {
            formatedFileSize = (fileLength / 1000) + "K";
        } else if (fileLength >= 1000000) {
            formatedFileSize = (fileLength / 1000000) + "M";
        } else if (fileLength <= 0) {
            formatedFileSize = 1 + "Byte";
        } else {
            formatedFileSize = fileLength + "Byte";
        }
        return formatedFileSize;

    }

    public static String formatFileSize(long fileLength) {

        String formatedFileSize;
        if (fileLength > 1000 && fileLength < 1000000) {
            // The division is already on whole numbers, so Math.round and *100/100 leave the value
            // unchanged; the results match the int overload.
            formatedFileSize = (Math.round(fileLength / 1000) * 100 / 100) + "K";
        } else if (fileLength >= 1000000) {
            formatedFileSize = (Math.round(fileLength / 1000000) * 100 / 100) + "M";
        } else if (fileLength <= 0) {
            formatedFileSize = 1 + "Byte";
        } else {
            formatedFileSize = fileLength + "Byte";
        }
        return formatedFileSize;

    }

    public static boolean isContainStr(String inStr, String one) {
        // Wrapping both sides in commas forces a whole-field match: "1,12" contains "12", but
        // "1,123" does not.
        inStr = "," + inStr + ",";
        one = "," + one + ",";
        return inStr.indexOf(one) > -1;
    }

    public static String getNoRepeateStr(String inStr) {
        if (isEmpty(inStr)) {
            return "";
        }
        String temp = "";
        Set<String> tData = new HashSet<String>();
        String arrStr[] = inStr.split(",");
        for (int i = 0; i < arrStr.length; i++) {
            String s = arrStr[i];
            if (isEmpty(s)) {
                continue;
            }
            if (!tData.contains(s)) {
                // New items are put in front, so the output order is reversed: "a,b,a" builds "a,"
                // and then "b,a,", and the trailing comma is cut to give "b,a".
                temp = s + "," + temp;
                tData.add(s);
            }

        }
        temp = cutLastlyComma(temp);
        return temp;
    }

    public static String getFormattedAgeRangeStr(int ageLow, int ageUp) {
        // A negative bound on either side means no limit. Equal bounds give one age, and otherwise
        // a low-to-high range is shown.
        if (ageLow < 0 || ageUp < 0) {
            return "不限";
        } else if (ageLow == ageUp) {
            return ageLow + "岁";
        } else {
            return ageLow + "-" + ageUp + "岁";
        }
    }


    public static boolean isInString(String key, String value, String divid) {
        if (isEmpty(key) || isEmpty(value)) {
            return false;
        }
        // Falls back to a comma separator. Wrapping both strings in the separator makes only whole
        // fields match, as in isContainStr.
        if (isEmpty(divid)) {
            divid = ",";
        }
        String temp = divid + value + divid;
        String k = divid + key + divid;
        return temp.indexOf(k) > -1;
    }

    public static int getFirstIntFromStr(String inStr) {
        if (isEmpty(inStr)) {
            return 0;
        }
        // Only the first comma-separated field is parsed. ",5" gives an empty first field and so
        // returns 0, as does any text that does not parse.
        if (inStr.indexOf(",") > -1) {
            String s = inStr.split(",")[0];
            if (isEmpty(s)) {
                return 0;
            }
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        try {
            return Integer.parseInt(inStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getFirstLongFromStr(String inStr) {
        if (isEmpty(inStr)) {
            return 0;
        }
        if (inStr.indexOf(",") > -1) {
            String s = inStr.split(",")[0];
            if (isEmpty(s)) {
                return 0;
            }
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        try {
            return Long.parseLong(inStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String truncate(String src, int length) {
        // Requested lengths of exactly 12 or 200 truncate exactly; every other length gets a
        // random extension.
        if (length == LENGTH_12 || length == LENGTH_200) {
            return truncate(src, length, false);
        } else {
            return truncate(src, length, true);
        }
    }

    // 按gbk字节长度截断并加上"..."，needSuffix为true时长度随机增加0~14
    private static String truncate(String src, int length, boolean needSuffix) {
        // Counts characters above code 255 as two GBK bytes and others as one, and stops once the
        // budget is reached. If a wide character overshoots, it is dropped. With length 3, "中文ab"
        // counts 2 and then 4, so it steps back one character and returns "中...".
        if (length < 0) {
            return "";
        }
        if (src == null) {
            return null;
        }
        if (src.length() == 0) {
            return src;
        }
        if (needSuffix) {
            length += new Random().nextInt(15);
        }
        char[] chrs = src.toCharArray();
        int n = 0, i = 0, len = 0;
        try {
            // If GBK is not available, len stays 0 and the string is returned whole.
            len = src.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (len <= length) {
            return src;
        } else {
            while (n < length && i < len) {
                try {
                    if (chrs[i++] > 255) {
                        n += 2;
                    } else {
                        n += 1;
                    }
                } catch (Exception e) {
                    break;
                }
            }
        }
        if (n > length) {
            i--;
        }
        return new String(chrs, 0, i) + "...";
    }


    /**
     * Joins the elements with commas using their toString. An empty or null list gives "".
     */
    public static <T> String transListToStringSplitWithComma(List<T> list) {

        return transListToString(list, ",");
    }


    public static <T> String transListToString(List<T> list, String s2) {
        String tempStr = "";
        if (list != null && !list.isEmpty()) {
            String separator = TextUtils.isEmpty(s2) ? "," : s2;
            for (int i = 0; i < list.size(); i++) {
                T tpye = list.get(i);
                tempStr += tpye + separator;
            }
            // Every element was followed by the separator, so cutting separator.length()
            // characters removes only the last one. A null or empty s2 falls back to a comma.
            tempStr = tempStr.substring(0, tempStr.length() - separator.length());
        }
        return tempStr;
    }

    /**
     * Inflates GZIP data into output in 256-byte chunks. The caller owns output: it is written to
     * but not closed.
     */
    public static void unzip(byte[] zippedData, OutputStream output)
            throws Exception {
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(zippedData);
        GZIPInputStream gzin = new GZIPInputStream(bytesIn);
        int count = 0;
        byte buffer[] = new byte[256];
        while ((count = gzin.read(buffer)) >= 0) {
            output.write(buffer, 0, count);
        }
        bytesIn.close();
        gzin.close();
    }


    public static String unzip(String zippedData) throws Exception {
        // Reverses zip: decodes Base64, inflates the GZIP data, and builds the text from the bytes
        // using the platform default charset.
        byte[] b = Base64.decode(zippedData, Base64.DEFAULT);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(b);
        GZIPInputStream gzin = new GZIPInputStream(bytesIn);
        int count = 0;
        byte buffer[] = new byte[256];
        while ((count = gzin.read(buffer)) >= 0) {
            stream.write(buffer, 0, count);
        }
        bytesIn.close();
        gzin.close();
        String n = stream.toString();
        stream.close();
        return n;
    }

    public static String zip(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            // Uses the platform default charset, and Base64.DEFAULT wraps long output with line
            // breaks. Empty input, or an IOException, gives null.
            gzip.write(str.getBytes());
            gzip.close();
            byte[] b = out.toByteArray();
            out.flush();
            out.close();
            return Base64.encodeToString(b, 0, b.length, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String string2Unicode(String string) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            unicode.append("\\u" + Integer.toHexString(c));
        }
        return unicode.toString();
    }

    public static boolean showAge(int age) {
        return age > 0;
    }

    public static boolean showConstellation(int con) {
        // Only values 1 to 12 count as a valid constellation index.
        return con > 0 && con <= 12;
    }
}
