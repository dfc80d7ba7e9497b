/*
 * Builds the string keys under which preferences are stored, each starting with a bracketed type
 * prefix. Group, highlight, watch and block-talk keys join their numeric ids and a name with
 * underscores. Version and test keys append a name directly, and the remaining generators return a
 * bare prefix that serves as one fixed key. The KEY_ constants are names meant to be passed as the
 * name argument of these generators.
 */
package basic.common.setting;

/**
 * 获取偏好的 Key 前缀
 */
public class SettingPropertyFactory {
    /**
     * The prefixes keep key families apart. Editing any of these values changes every key built
     * from it, so data saved under the old key is no longer found.
     */
    public static final String TYPE_NORMAL = "[normal]";
    public static final String TYPE_GROUP = "[group]";
    public static final String TYPE_GROUP_WATCH = "[group_watch]";
    public static final String TYPE_GROUP_BLOCK_TALK = "[group_block_talk]";
    public static final String TYPE_HIGH_LIGHT = "[high_light]";
    public static final String TYPE_VERSION = "[VERSION]";
    public static final String TYPE_TEST = "[TEST_7]";//测试用
    public static final String TYPE_AT_PERSON_INFO = "[at_person_info]";//用于@功能
    public static final String TYPE_AVOID_DISTURB = "[avoid_disturb]";//免打扰
    public static final String TYPE_GROUP_TYPE_LIST_ON_SERVER = "[group_type_list_on_server]";//服务器保存的筛选聊天广场列表
    public static final String TYPE_SHOW_NICK_NAME = "[show_nick_name]";//是否显示昵称的类型

    /**
     * 私人群组
     */
    public static final String KEY_GROUP_RULE = "KEY_GROUP_RULE";// 群公告
    public static final String KEY_GROUP_RULE_ENABLE = "KEY_GROUP_RULE_ENABLE";// 开启群公告提示功能
    public static final String KEY_GROUP_DEFAUL_TALBUM = "KEY_GROUP_DEFAUL_TALBUM";// 群默认专辑名
    public static final String KEY_GROUP_CARD_FORMAT = "KEY_GROUP_CARD_FORMAT";// 群内名片格式
    public static final String KEY_GROUP_CHAT_FREQUENCY = "KEY_GROUP_CHAT_FREQUENCY";// 群聊天频率
    public static final String KEY_GROUP_NOT_WATCH_IDS = "KEY_GROUP_NOT_WATCH_IDS";//不想关注的人ids
    public static final String KEY_GROUP_INVITE_FLAG = "KEY_GROUP_INVITE_FLAG";//是否可以被邀请标志
    public static final String KEY_GROUP_JOIN_FLAG = "KEY_GROUP_JOIN_FLAG";//是否可以被搜索到然后加入标志
    public static final String KEY_GROUP_HIDE_FLAG = "KEY_GROUP_HIDE_FLAG";//是否可以被位置群列表搜索到标志
    public static final String KEY_GROUP_SHARE_FLAG = "KEY_GROUP_SHARE_FLAG";//能不能分享出去标志
    public static final String KEY_GROUP_CARD_ENABLE = "KEY_GROUP_CARD_ENABLE";// 群内自动保存名片
    public static final String KEY_GROUP_MY_CARD = "KEY_GROUP_MY_CARD";// 群内保存的我的群名片
    public static final String KEY_GROUP_TAGS = "KEY_GROUP_TAGS";// 群内保存的群兴趣标签
    public static final String KEY_GROUP_MY_FRIEND_FLAG = "KEY_GROUP_MY_FRIEND_FLAG";//编辑我的好友是否可以自定义关系的标签
    public static final String KEY_GROUP_MY_MESSAGE_FLAG = "KEY_GROUP_MY_MESSAGE_FLAG";//编辑他人的留言信息是否可以进行删除
    public static final String KEY_GROUP_ALLOW_TARGET_FRIEND_FLAG = "KEY_GROUP_ALLOW_TARGET_FRIEND_FLAG";//编辑他人信息时是否可以自己选择标签关系
    public static final String KEY_GROUP_RELATION_APPLY_FLAG = "KEY_GROUP_RELATION_APPLY_FLAG";//编辑他人信息时关系后的申请是否可以传递出其他数据
    public static final String KEY_GROUP_DISABLE_CHAT = "KEY_GROUP_DISABLE_CHAT";// 禁止群消息互动
    public static final String KEY_GROUP_TEMP_CHAT_FLAG = "KEY_GROUP_TEMP_CHAT_FLAG";// 临时会话标识
    public static final String KEY_GROUP_HIDE_DYNAMIC = "KEY_GROUP_HIDE_DYNAMIC";// 群内是否隐藏我的动态内容

    /**
     * 高亮
     */
    public static final String KEY_HIGH_LIGHT_CONCERN = "KEY_HIGH_LIGHT_CONCERN";// 拉取专辑关注列表
    public static final String KEY_HIGH_LIGHT_NEW_NOTICE = "KEY_HIGH_LIGHT_NEW_NOTICE";// 专辑最新的通知信息
    public static final String KEY_HIGH_LIGHT_DRAFT = "KEY_HIGH_LIGHT_DRAFT";// 高亮草稿

    /**
     * 版本
     */
    public static final String KEY_VERSION_GROUP_LIST = "KEY_VERSION_GROUP_LIST";// 私人群组个人列表面板手动刷新版本号

    /**
     * 群相关 Key
     * @param groupId 群 Id
     * @param stringKey 一个标识此偏好的名称
     */
    public static String genGroupSettingKey(long groupId, String stringKey) {
        // The group id sits between the prefix and the name, so the same name yields a separate
        // key per group. For example, groupId 12 and KEY_GROUP_RULE give
        // "[group]12_KEY_GROUP_RULE".
        return TYPE_GROUP + groupId + "_" + stringKey;
    }

    /**
     * 高亮群的相关 key
     * @param groupId 群 Id
     * @param msgId 消息 Id
     * @param keyString 一个标识此偏好的名称
     */
    public static String genHighLightMsgKey(long groupId, long msgId, String keyString) {
        // The message id adds a second id segment, so each message in a group gets its own key.
        // For example, group 12, message 34 and KEY_HIGH_LIGHT_DRAFT give
        // "[high_light]12_34_KEY_HIGH_LIGHT_DRAFT".
        return TYPE_HIGH_LIGHT + groupId + "_" +
                msgId + "_" + keyString;
    }

    /**
     * 群关注相关 Key
     * @param groupId 群 Id
     * @param userId 其下某人的 Id
     */
    public static String genGroupWatchKey(long groupId, long userId) {
        // There is no name segment, so the group and user pair alone identifies the entry. For
        // example, group 12 and user 56 give "[group_watch]12_56".
        return TYPE_GROUP_WATCH + groupId + "_" + userId;
    }

    /** 群是否禁言  groupId 群 Id，其下某人的 Id */
    public static String genGroupBlockTalkKey(long groupId, long userId) {
        // Uses the same layout as the watch key but a different prefix, so a watch entry and a
        // block-talk entry for the same pair never share a key.
        return TYPE_GROUP_BLOCK_TALK + groupId + "_" + userId;
    }

    /**
     * 版本相关 Key，
     * @param nameIdentity 标识此偏好的名称
     */
    public static String genVersionKey(String nameIdentity) {
        // The name is appended with no separator. For example, KEY_VERSION_GROUP_LIST gives
        // "[VERSION]KEY_VERSION_GROUP_LIST".
        return TYPE_VERSION + nameIdentity;
    }

    /**
     * 测试 Key，
     * @param nameIdentity 标识此偏好的名称
     */
    public static String genTestKey(String nameIdentity) {
        return TYPE_TEST + nameIdentity;
    }

    /**
     * 微聊处理@逻辑时，获取本地数据库保存Key
     */
    public static String genAtPersonKey() {
        // Returns the prefix itself, so all @ data shares this single key.
        return TYPE_AT_PERSON_INFO;
    }

    /**
     * 微聊免打扰的聊天列表，获取本地数据库保存Key
     */
    public static String genAvoidDisturb() {
        // Returns the bare prefix, so the whole avoid-disturb list lives under one key.
        return TYPE_AVOID_DISTURB;
    }

    /**
     * 保存服务器返回的群分类信息，获取本地数据库保存Key
     */
    public static String genGroupTypeListKey() {
        // Returns the bare prefix, so the server's group type list is held under one key.
        return TYPE_GROUP_TYPE_LIST_ON_SERVER;
    }

    /**
     * Not used by any generator here; its own comment marks it as the single-chat prefix for
     * entries within the avoid-disturb data.
     */
    public static final String VALUE_AVOID_DISTURB_SINGLE_CHAT = "SINGLE_CHAT_";//免打扰中单聊的前缀

    /**
     * 群内是否设置了不显示名称
     */
    public static String genNotShowNickName() {
        // Returns the bare prefix as one key rather than a key per group.
        return TYPE_SHOW_NICK_NAME;
    }


}
