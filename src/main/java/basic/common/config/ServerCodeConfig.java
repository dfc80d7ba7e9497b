/*
 * Defines named integer result codes. 200 is the success code, and the error codes fall into
 * numbered bands under section comments: common 1000s, user 4000s, group 5000s, moments 6000s,
 * account 8000s and server 9990s. Every member is a public static final int whose value matches
 * the digits in its name. The class holds no other state and has no methods, so nothing depends on
 * call order.
 */
package basic.common.config;

/**
 * Each field is a primitive static final set from a literal, so Java treats it as a compile-time
 * constant. Other classes copy the number into their own compiled code, and a changed value
 * reaches them only when they are recompiled as well. Because the fields are constant expressions,
 * they can also be used as case labels in a switch.
 */
public class ServerCodeConfig {

    // success
    public static final int SUCCESS_CODE_200 = 200;

    /**
     * common
     */
    public static final int ERROR_CODE_1000 = 1000;
    /**
     * Codes 1001 to 1005 carry no note, so the name and the number are all this class states about
     * them; check their usages before giving one a new meaning.
     */
    public static final int ERROR_CODE_1001 = 1001;
    public static final int ERROR_CODE_1002 = 1002;
    public static final int ERROR_CODE_1003 = 1003;
    public static final int ERROR_CODE_1004 = 1004;
    public static final int ERROR_CODE_1005 = 1005;
    public static final int ERROR_CODE_1006 = 1006; // token无效
    public static final int ERROR_CODE_1007 = 1007; // 当前账号已经登录需要先退出
    public static final int ERROR_CODE_1008 = 1008; // 用户被拉黑
    public static final int ERROR_CODE_1009 = 1009; // 短信次数已经超过今日上限
    public static final int ERROR_CODE_1010 = 1010; // 短信验证码超过有效期
    public static final int ERROR_CODE_1011 = 1011; // 短信验证码不正确
    public static final int ERROR_CODE_1012 = 1012; // 登陆密码不正确
    public static final int ERROR_CODE_1013 = 1013; // 你填写的号码アカウントに所属する番号と異なります
    public static final int ERROR_CODE_1014 = 1014; // 此号码已经是你アカウントに所属する番号です
    public static final int ERROR_CODE_1015 = 1015; // 此号码已被其它用户绑定, 要绑定请联系客户
    public static final int ERROR_CODE_1016 = 1016; // 账号支付阶段有调整后重新付费
    public static final int ERROR_CODE_1017 = 1017; // 该注册用户已经注销
    public static final int ERROR_CODE_1018 = 1018; // 国家或地区还未开放，请联系客户解决

    /**
     * user
     */
    public static final int ERROR_CODE_4000 = 4000;
    /**
     * The user band starts at 4000. 4001 and 4002, like 4000, have no note here.
     */
    public static final int ERROR_CODE_4001 = 4001;
    public static final int ERROR_CODE_4002 = 4002;
    public static final int ERROR_CODE_4003 = 4003; // 用户已存在(如果使用一键注册的手机已经存在)
    public static final int ERROR_CODE_4004 = 4004; // 用户并未存在(能否补充完整用户信息,用户已并未设置密码)
    public static final int ERROR_CODE_4005 = 4005; // 该用户不够18岁，为了营造安全美好的社区环境，暂不能注册
    public static final int ERROR_CODE_4006 = 4006; // 你已达到今日举报上限
    public static final int ERROR_CODE_4007 = 4007; // 注销失败
    public static final int ERROR_CODE_4008 = 4008; // 登陆密码与上次重复

    /**
     * group
     */
    public static final int ERROR_CODE_5000 = 5000;
    /**
     * The group band starts here. The notes on 5005 to 5007 sit in the same section as the admin
     * and group-profile codes, so the band is not limited to one feature.
     */
    public static final int ERROR_CODE_5001 = 5001; // 每天只可更换一次管理员
    public static final int ERROR_CODE_5002 = 5002; // 仅修改过2次群资料
    public static final int ERROR_CODE_5003 = 5003; // 没权限获取利息等级
    public static final int ERROR_CODE_5005 = 5005; // 已被其他人杀了
    public static final int ERROR_CODE_5006 = 5006; // 当天这个手机已经抢了
    public static final int ERROR_CODE_5007 = 5007; // 已被领完
    public static final int ERROR_CODE_5008 = 5008; // 群正在编辑中，请稍后邀请
    public static final int ERROR_CODE_5009 = 5009; // 进场路已关闭

    /**
     * moments
     */
    public static final int ERROR_CODE_6001 = 6001;
    /**
     * The moments section also holds the 6101 to 6106 codes about live and party rooms; the
     * section heading alone does not bound which features use these numbers.
     */
    public static final int ERROR_CODE_6003 = 6003; // 今天已赞了此动态
    public static final int ERROR_CODE_6004 = 6004;
    public static final int ERROR_CODE_6101 = 6101; // 只有直播群和派对群才可以开直播
    public static final int ERROR_CODE_6105 = 6105; // 仅房主可以...
    public static final int ERROR_CODE_6106 = 6106; // 该派对已关闭

    /**
     * Account
     */
    public static final int ERROR_CODE_8000 = 8000;
    /**
     * The account section is the largest. It runs 8000 to 8036 and then continues in the 8100 and
     * 8200 clusters below, without a new heading, so any code between 8000 and 8261 belongs to it.
     */
    public static final int ERROR_CODE_8001 = 8001;
    public static final int ERROR_CODE_8002 = 8002;
    public static final int ERROR_CODE_8003 = 8003;
    public static final int ERROR_CODE_8004 = 8004; // 今日已签到
    public static final int ERROR_CODE_8005 = 8005;
    public static final int ERROR_CODE_8006 = 8006;
    public static final int ERROR_CODE_8007 = 8007;
    public static final int ERROR_CODE_8008 = 8008; // 实名认证错误
    public static final int ERROR_CODE_8009 = 8009;
    public static final int ERROR_CODE_8010 = 8010; // 密码不正确
    public static final int ERROR_CODE_8011 = 8011; // 今天还没有签到
    public static final int ERROR_CODE_8012 = 8012; // 余额不足
    public static final int ERROR_CODE_8013 = 8013; // 支付失败
    public static final int ERROR_CODE_8014 = 8014; // 微信支付失败
    public static final int ERROR_CODE_8015 = 8015; // 支付宝支付失败
    public static final int ERROR_CODE_8016 = 8016; // 苹果支付错误
    public static final int ERROR_CODE_8017 = 8017; // 不能购买小于等于10的钻石
    public static final int ERROR_CODE_8018 = 8018; // 账户不存在
    public static final int ERROR_CODE_8019 = 8019; // 该功能暂未开放
    public static final int ERROR_CODE_8020 = 8020; // 你已达到热门上传上限，无法再上传了
    public static final int ERROR_CODE_8021 = 8021; // 该消息不存在
    public static final int ERROR_CODE_8022 = 8022; // 该钱包不存在
    public static final int ERROR_CODE_8023 = 8023; // 该用户暂无收入
    public static final int ERROR_CODE_8024 = 8024; // 今日提现时间已截止，明日12点以后开始提现申请。
    public static final int ERROR_CODE_8025 = 8025; // 当月提现次数已达上限
    public static final int ERROR_CODE_8026 = 8026; // 最低100元起提。
    public static final int ERROR_CODE_8027 = 8027; // 最低可提取现金为100元。
    public static final int ERROR_CODE_8028 = 8028; // 转账系统异常
    public static final int ERROR_CODE_8029 = 8029; // 您的认证审核未通过
    public static final int ERROR_CODE_8030 = 8030; // 身份证号码已申请认证
    public static final int ERROR_CODE_8031 = 8031; // 您尚未申请实名认证，请先申请实名认证
    public static final int ERROR_CODE_8032 = 8032; // 不符合奖励资格
    public static final int ERROR_CODE_8033 = 8033; // 您的提现申请正在处理中，请勿重复操作
    public static final int ERROR_CODE_8034 = 8034; // 该实名认证还在审核
    public static final int ERROR_CODE_8035 = 8035; // 该实名认证已审核通过，不要重复请求
    public static final int ERROR_CODE_8036 = 8036; // 该实名认证用户失败
    /**
     * A second cluster inside the account section starts at 8101. Its notes cover diamonds, red
     * packets, gifts and VIP upgrades, and several of them state fixed minimums such as 100 and
     * 10.
     */
    public static final int ERROR_CODE_8101 = 8101; // 您的钻石不足，请先充值
    public static final int ERROR_CODE_8102 = 8102; // 该红包不符合领取要求
    public static final int ERROR_CODE_8105 = 8105; // 指定金额不正确
    public static final int ERROR_CODE_8109 = 8109; // 验证小于18岁用户异常
    public static final int ERROR_CODE_8110 = 8110; // 本月剩余礼物赠送次数为0次
    public static final int ERROR_CODE_8112 = 8112; // 你不是管理员所以不能派发红包
    public static final int ERROR_CODE_8113 = 8113; // 你已领取，已过期或者已领完
    public static final int ERROR_CODE_8114 = 8114; // 红包包含的金额不正确
    public static final int ERROR_CODE_8115 = 8115; // 钻石不足
    public static final int ERROR_CODE_8116 = 8116; // 不能对自己使用当前物品
    public static final int ERROR_CODE_8117 = 8117; // 请先开通VIP会员后，继续升级
    public static final int ERROR_CODE_8118 = 8118; //普通红包，金额不能少于100
    public static final int ERROR_CODE_8119 = 8119; //定向红包，金额不能少于10

    /**
     * The 8200 cluster has no heading of its own and still sits under the account section. Its
     * notes range from props and levels to rooms, calls, games and recharge.
     */
    public static final int ERROR_CODE_8200 = 8200;  //开通失败
    public static final int ERROR_CODE_8201 = 8201;  //需要开通月包
    public static final int ERROR_CODE_8202 = 8202;  //红色点燃道具不能小于10
    public static final int ERROR_CODE_8203 = 8203;  //道具数量不足
    public static final int ERROR_CODE_8204 = 8204;  //宝石不足不能开通
    public static final int ERROR_CODE_8205 = 8205;  //联系人太多，无法通话
    /**
     * 8206 and 8211 carry the same note but remain distinct values, so a caller that matches one
     * of them does not match the other.
     */
    public static final int ERROR_CODE_8206 = 8206;  //余额低于锁定金额，提现失败
    public static final int ERROR_CODE_8207 = 8207;  //此用户处于忙或静音模式
    public static final int ERROR_CODE_8208 = 8208;  //占线
    public static final int ERROR_CODE_8209 = 8209;  //开启特权需要8个等级
    public static final int ERROR_CODE_8210 = 8210;  //等级不足呀
    public static final int ERROR_CODE_8211 = 8211;  //余额低于锁定金额，提现失败
    public static final int ERROR_CODE_8212 = 8212;  //邀请人不能是自己
    public static final int ERROR_CODE_8213 = 8213;  //还没有完成实名认证
    public static final int ERROR_CODE_8215 = 8215;  //该用户已经存在黑名单中
    public static final int ERROR_CODE_8216 = 8216;  //会员已经存在
    public static final int ERROR_CODE_8217 = 8217;  //房间已经存在
    public static final int ERROR_CODE_8218 = 8218;  //VIP直播间不能低于5级
    public static final int ERROR_CODE_8219 = 8219;  //私密直播间不能低于5级
    public static final int ERROR_CODE_8220 = 8220;  //转盘运行中不能编辑
    public static final int ERROR_CODE_8221 = 8221;  //用户正在游戏中不能挂断
    public static final int ERROR_CODE_8222 = 8222;  //玩家正在玩转盘不能编辑
    public static final int ERROR_CODE_8223 = 8223;  //你已经有了该游戏
    public static final int ERROR_CODE_8224 = 8224;  //已经转过一次
    public static final int ERROR_CODE_8225 = 8225;  //财富等级不满足
    public static final int ERROR_CODE_8226 = 8226;  //房间密码不正确
    /**
     * From here on the notes are separated from the value by extra spaces; this is formatting only
     * and has no effect on the constants.
     */
    public static final int ERROR_CODE_8227 = 8227;  // 用户正在带上麦
    public static final int ERROR_CODE_8228 = 8228;  // 加入房间失败
    public static final int ERROR_CODE_8229 = 8229;  // 设置vip会话失败
    public static final int ERROR_CODE_8230 = 8230;   // 请用微信充值
    public static final int ERROR_CODE_8231 = 8231;   // 活动已结束
    public static final int ERROR_CODE_8232 = 8232;   // 不符合抽奖条件
    public static final int ERROR_CODE_8233 = 8233;   // 首钻赠送已结束
    public static final int ERROR_CODE_8234 = 8234;   // 积分商品不足
    public static final int ERROR_CODE_8235 = 8235;   // 已上麦用户不可邀请上麦
    public static final int ERROR_CODE_8236 = 8236;   // 当前密码错误，请重新输入
    public static final int ERROR_CODE_8237 = 8237;   // 不符合购买积分商品要求
    public static final int ERROR_CODE_8238 = 8238;   // 视频状态异常
    public static final int ERROR_CODE_8239 = 8239;   // 余额超过锁定金额，不能使用一键提现
    public static final int ERROR_CODE_8240 = 8240;   // 连麦等级不够
    public static final int ERROR_CODE_8241 = 8241;   // 对方指定金额的红包不能抢
    public static final int ERROR_CODE_8242 = 8242;   // 暂无可提现金额
    public static final int ERROR_CODE_8243 = 8243;   // 您有未兑换的桔子，请先兑换
    public static final int ERROR_CODE_8244 = 8244;   // 桔子币不足
    public static final int ERROR_CODE_8245 = 8245;   // 含有非法字符
    public static final int ERROR_CODE_8246 = 8246;   // 聊天间距过快
    public static final int ERROR_CODE_8247 = 8247;   // 人工结束不能支付
    public static final int ERROR_CODE_8248 = 8248;   // 充值桔币数量不正确
    public static final int ERROR_CODE_8249 = 8249;   // 用户为vip
    public static final int ERROR_CODE_8250 = 8250;   // 第三方支付失败
    public static final int ERROR_CODE_8251 = 8251;   // 不能连线自己
    public static final int ERROR_CODE_8252 = 8252;   // 签到失败
    public static final int ERROR_CODE_8253 = 8253;   // 您的等级不足10级，不能进入Vip间
    public static final int ERROR_CODE_8254 = 8254;   // 虚拟充值流水
    /**
     * A note naming a count limit gives no number, so the actual limit is not defined in this
     * class.
     */
    public static final int ERROR_CODE_8255 = 8255;   // 超出最大同时在线红娘个数
    public static final int ERROR_CODE_8256 = 8256;   // 当前为通话待机
    public static final int ERROR_CODE_8257 = 8257;   // 碎片数量不足
    public static final int ERROR_CODE_8258 = 8258;   // 充值内部错误
    public static final int ERROR_CODE_8259 = 8259;   // android端VIP用户不能访问
    public static final int ERROR_CODE_8260 = 8260;   // 设置免扰不能访问
    public static final int ERROR_CODE_8261 = 8261;   // 新人福利已结束，查看更多充值属性

    /**
     * server
     */
    public static final int ERROR_CODE_9991 = 9991;
    /**
     * The server band 9991 to 9993 has no notes, so only the name and the number identify each
     * code.
     */
    public static final int ERROR_CODE_9992 = 9992;
    public static final int ERROR_CODE_9993 = 9993;
}
