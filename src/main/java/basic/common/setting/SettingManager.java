package basic.common.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import basic.common.util.FileUtil;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;

/**
 * 偏好设置管理器<br/>
 * 提供保存偏好到内存中，以及保存、读取本地磁盘的方法<br/>
 * <p>使用此类进行保存、读取必须先调用 {@link SettingManager#getInstance(Context, long)}<br/>
 * 方法传入 context 和 accountId 后才可使用
 * <p>保存、读取之前，需要 {@link SettingPropertyFactory} 获取 Key， 再将 Key 传进 SettingManager
 */
public class SettingManager {
    /**
     * The instance is created once. getInstance only swaps the shared static map and account id
     * behind it, so instances obtained earlier also see the new account's map.
     */
    private static SettingManager instance = new SettingManager();

    private static final String FILENAME = "settingManager_1";
    private static final int version = 1;

    /**
     * This is the same value as SettingSaveMissionQueue.MISSION_SETTING_MANAGER. The queue limits
     * pending saves per type number, so any other caller using 100 shares that limit.
     */
    private static final int UNIQUE_MISSION_SAVE_MAP = 100;

    private static final String TAG = "SettingManager";

    private SettingManager() {
    }

    /**
     * 获取单例，同时传入用户 Id 来区分偏好<br/>
     * 如果游客登录时，传入 accountId 为 0
     */
    public static SettingManager getInstance(Context context, long accountId) {
        // Switching to guest (0) starts an empty map without reading disk. A first call with 0
        // lands in the last branch, because currentAccountId starts at 0. Guest values are
        // therefore never loaded from disk here.
        if (accountId == 0 && currentAccountId != 0) {
            currentAccountId = 0;
            settingManagerMap = new HashMap<String, String>();
        } else if (currentAccountId != accountId) {
            currentAccountId = accountId;
            String accidDic = FileUtil.getFileDicByAccountId(context, accountId);
            // Reads the account's file on the calling thread. A null result starts an empty map. A
            // later call with the same id keeps the in-memory map and does not read again.
            HashMap<String, String> hashMap = (HashMap<String, String>) FileUtil.getFile(accidDic + FILENAME);
            if (hashMap != null) {
                settingManagerMap = hashMap;
            } else {
                settingManagerMap = new HashMap<String, String>();
            }
        } else if (settingManagerMap == null) {
            settingManagerMap = new HashMap<String, String>();
        }

        return instance;
    }

    /**
     * 保存数据到本地磁盘
     */
    public void setProperty(Context context, String key, String value) {
        // getInstance must have run first, otherwise the map is null. The memory map is updated
        // before the save is queued, so reads see the value at once.
        getHashMap().put(key, value);
        requestSaveToFile(context);
    }

    public void setProperty(Context context, String key, Number value) {
        // Stored as decimal text, e.g. 111L becomes "111" and 111.1f becomes "111.1". A null
        // Number becomes the text "null", which the numeric getters turn into their defaults.
        setProperty(context, key,value+"");
    }

    public void setProperty(Context act, String key, boolean value) {
        // Written as the TRUE/FALSE constants, the only two texts getBooleanProperty accepts.
        setProperty(act, key, value ? TRUE : FALSE);
    }

    /**
     * 获取字符串值
     */
    public String getStringProperty(String key) {
        return this.getStringProperty(key, "");
    }

    /**
     * 获取字符串值，如果key获取的值为null，返回the default value 设置值
     */
    public String getStringProperty(String key, String defaultValue) {
        // Only an absent key or a stored null gives the default. A stored empty string is returned
        // as is.
        String result = getHashMap().get(key);
        if (result == null) {
            return defaultValue;
        }
        return result;
    }

    /**
     * 获取泛型值，如果未存储过值，或值为空，或转换失败，则会返回 0
     */
    public <T extends Number> T getNumberProperty(String key, Class<T> type) {
        // Parsing "0" yields a Long zero, which toType converts, e.g. Integer.class gives Integer
        // 0. Long.class keeps the Long.
        Number nullValue = null;
        try {
            nullValue = NumberFormat.getInstance().parse("0");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return getNumberProperty(key, type, toType(nullValue, type));
    }

    /**
     * 获取泛型值，
     * @param key SettingPropertyFactory 中对应的 key 常量，需跟保存时对应
     * @param type 数值的类型
     * @param nullValue 当获取失败时，设置本地 的默认值
     * */
    public <T extends Number> T getNumberProperty(String key, Class<T> type, T nullValue) {
        String result = getHashMap().get(key);
        // Empty text counts as missing here, unlike getStringProperty.
        if (TextUtils.isEmpty(result)) { return nullValue; }

        try {

            // Locale.US fixes "." as the decimal point and "," as grouping on any device, so
            // "1,234" gives 1234. Only the leading number is read, so "12abc" gives 12.
            Number number = NumberFormat.getInstance(Locale.US).parse(result);

            return toType(number, type);
        } catch (Exception e) {
        }

        return nullValue;
    }

    /**
     * Matching is by class name. Long and any other Number type fall through and get the parsed
     * object unchanged. Narrowing truncates or wraps: 3.7 as Integer gives 3, 300 as Byte gives
     * 44, 70000 as Short gives 4464.
     */
    private static <T extends Number> T toType(Number number, Class<T> type) {
        if (type.getName().equals(Integer.class.getName())) {
            return (T) new Integer(number.intValue());
        } else if (type.getName().equals(Short.class.getName())) {
            return (T) new Short(number.shortValue());
        } else if (type.getName().equals(Byte.class.getName())) {
            return (T) new Byte(number.byteValue());
        } else if (type.getName().equals(Float.class.getName())) {
            return (T) new Float(number.floatValue());
        } else if (type.getName().equals(Double.class.getName())) {
            return (T) new Double(number.doubleValue());
        }
        return (T) number;
    }

    /**
     * 获取长整形值，如果未存储过值，或值为空，或转换失败，则会返回 0
     */
    public long getLongProperty(String key) {
        return getLongProperty(key, 0L);
    }

    /**
     * 获取长整形值，如果未存储过值，或值为空，或转换失败，则会返回 defaultValue 设置的值
     */
    public long getLongProperty(String key, long defaultValue) {
        String result = getHashMap().get(key);
        try {
            // Only plain integer text parses. A missing key (null) or a stored "111.1" throws and
            // yields defaultValue, so a float saved through setProperty reads back as the default
            // here.
            return Long.parseLong(result);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 获取布尔值，如果未存储过值，或值为空，或转换失败，则会返回 false
     */
    public boolean getBooleanProperty(String key) {
        return getBooleanProperty(key, false);
    }

    /**
     * 获取布尔值，如果未存储过值，或值为空，或转换失败，则会返回 defaultValue 设置的值
     */
    public boolean getBooleanProperty(String key, boolean defaultValue) {
        String result = getHashMap().get(key);
        // Exact, case-sensitive match, so "True" or "1" gives defaultValue.
        if (TRUE.equals(result)) {
            return true;
        } else if (FALSE.equals(result)) {
            return false;
        } else {
            return defaultValue;
        }
    }

    /**
     * Locks on the class only while the reference is read. The map itself is then used without the
     * lock.
     */
    private static synchronized HashMap<String, String> getHashMap() {
        return settingManagerMap;
    }

    private static synchronized HashMap<String, String> getHashMapCopy(HashMap<String, String> map) {
        return (HashMap<String, String>) map.clone();
    }

    private static HashMap<String, String> settingManagerMap;
    private static long currentAccountId;
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    /**
     * 请求保存到本地磁盘
     * 保存任务交由 SettingSaveMissionQueue 排队执行，保存的是请求时账号偏好的副本
     */
    private static void requestSaveToFile(final Context context) {
        // The account id and map reference are fixed at request time, so a save queued before an
        // account switch still writes the earlier account's map under that account.
        final long accountId = currentAccountId;
        final HashMap<String, String> map = getHashMap();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // The copy is taken when the task runs, not when it is queued, so it holds every
                // put made to this map in between.
                FileUtil.saveFileByAccountId(context, FILENAME, accountId, SettingManager.getHashMapCopy(map));
            }
        };
        // A request dropped by the queue's per-type limit is still covered by a pending task for
        // the same map, since that task copies the map only when it runs.
        SettingSaveMissionQueue.getInstance().pushMission(UNIQUE_MISSION_SAVE_MAP, runnable);

    }

    /**测试用方法 */
    public void runTest(final Context context) {
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_str"), "测试字符");
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_int"), 111);
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_long"), 111L);
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_float"), 111.1f);
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_BOOL"), true);
        // Saved from an int but read back as Long with -9 as fallback. "1" parses to Long 1.
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_long1"), 1);
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_long2"), 2);
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_long3"), 3);
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_long4"), 4);
        this.setProperty(context, SettingPropertyFactory.genTestKey("test_long5"), 5);

        new Thread() {
            @Override
            public void run() {
                try {
                    // The reads come from the memory map, which setProperty already updated, so
                    // they do not depend on the queued save.
                    Thread.sleep(1000 * 2);
                    String result =
                            getStringProperty(SettingPropertyFactory.genTestKey("test_str")) + "  " +
                                    (int) getLongProperty(SettingPropertyFactory.genTestKey("test_int")) + "  " +
                                    getNumberProperty(SettingPropertyFactory.genTestKey("test_int"), Integer.class).intValue() + "  " +
                                    getNumberProperty(SettingPropertyFactory.genTestKey("test_long"), Long.class).longValue() + "  " +
                                    getNumberProperty(SettingPropertyFactory.genTestKey("test_float"), Float.class).floatValue() + "  " +
                                    getBooleanProperty(SettingPropertyFactory.genTestKey("test_BOOL")) + "  " +
                                    getNumberProperty(SettingPropertyFactory.genTestKey("NO THIS KEY"), Integer.class, -9).intValue() + "  " +
                                    getNumberProperty(SettingPropertyFactory.genTestKey("test_long1"), Long.class, -9L).longValue() + "  " +
                                    getNumberProperty(SettingPropertyFactory.genTestKey("test_long2"), Long.class, -9L).longValue() + "  " +
                                    getNumberProperty(SettingPropertyFactory.genTestKey("test_long3"), Long.class, -9L).longValue() + "  " +
                                    getNumberProperty(SettingPropertyFactory.genTestKey("test_long4"), Long.class, -9L).longValue() + "  " +
                                    getNumberProperty(SettingPropertyFactory.genTestKey("test_long5"), Long.class, -9L).longValue();

                    Log.e("测试结果", result);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

}
