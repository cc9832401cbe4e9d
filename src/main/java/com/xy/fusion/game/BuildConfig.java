package com.xy.fusion.game;

public final class BuildConfig {
    public final static String game_opName = "mg";//实名认证的游戏标识，
    public final static String game_pid= "3";//实名认证的平台标识
    public final static String game_ptid= "0";//实名认证的平台下的应用标识
    public final static String game_checkName= "";//是否真实校验，空为校验，其余则不校验
    public final static String market_app= "1";//投放的应用商店

    public static final boolean isXYPlat = true;// 是否启用XY平台统计
    public static final String platformFlag = "xy";// 平台标识 固定为xy
    public static final String channelFlag = "xy";//渠道标识
    public static final String xypushid = "0";
    public static final String FLAVOR_channel = "official";//渠道包
    public static final String FLAVOR_aar = "origin";//aar包
    public static final String FLAVOR_app = "天使之战_XYwulogo";//应用名称
    public static final String channelId = "xy";// 渠道渠道号
    public static final String gameFlag = "lzzx";//游戏标识
    public static final String FLAVOR = "天使之战_XYwulogoOfficialOrigin";
    public static final String gameId = "227";//游戏ID
    public static final int VERSION_CODE = 156;// 版本号 用于升级
    public static final String VERSION_NAME = "1.3.2709";// 版本名
    public static final String uidFlag = "";//玩家角色id
    public static final String APPLICATION_ID = "com.xy.tszz.wulogo";// 项目的包名
    public static final String BUILD_TYPE = "release";// 发布类型

    public final static boolean isfaInit = false;//是否防沉迷
    public final static boolean DEBUG = false;
    //统计用
    public static final String product_unit = "元";//货币简称
    public static final String B_KEY = "bkey";
    public static final String resourceId = "";//游戏资源下载地址，如果有云游戏，则为云游戏地址
    public static final boolean isCloud= false;//是否云游戏
    public static final String ginger = "";//市场标识
    public static final boolean isInit = false;//是否脱机
    //平台相关参数
    public static final int exchangeRate = 10;//货币的兑换比例，真实货币和游戏货币的兑换比例
    public static final boolean isToast = true;//是否显示浮窗
    public static final boolean isExit = true; //游戏出口中，是否有应用的退出机制，当游戏自带退出时，设置成false
    public static final int isNormalLogo = 0;//是免校验登录
    //平台密钥
    public final static String cAppId = "";
    public final static String cAppKey = "";
    public final static String cAppSecret = "";
    public final static String cCpId = "";
    public final static String cPublKey = "";
    public final static String cpCallback_url = "";
    public final static String merchantName = "";//商户名称，不需要时传空
    public final static boolean isGameLogo = true; //登录失败后，是否显示Logo 一般为true
    public final static String gdtId = ""; //广点通appid
    public final static String gdtSec = ""; //广点通Sec
    //第三方相关参数
    public final static String wx_appid = "";//微信appid
    public final static String wb_appid = "";//微博appid
    public final static String qq_appid = "";//QQ appid
}
