/*
 * Holds the server addresses the SDK code calls, as interface constants that Java makes public,
 * static and final. Most endpoints append a path to one of two hosts: xyUrl for the main API and
 * xyUrlfa for the fa group; a few are spelled out in full. These are compile-time constants, so
 * classes that use them keep the old text until they are recompiled after a change here.
 */
package com.xy.common.network;

public interface XYService {

    /* 正式地址 */
    String baseUrl = "https://www.gamesdk.example/sdkv2/";
    /**
     * xyUrl ends in a slash, so paths joined to it start without one.
     */
    String xyUrl = "https://www.gamesdk.example/";
    /**
     * Host for the fa group below; like xyUrl it ends in a slash.
     */
    String xyUrlfa = "https://fa.gamesdk.example/";
    //支付回调
    String notifyUrl = "https://pay.gamesdk.example/payget/huaweifxv2notify";
    //vivo回调
    String vivoNotifyUrl = "http://pay.gamesdk.example/payget/vivofxrepair?";

    //检测充值次数
    String pathCheckUserPayTimes = "/h5/api/checkorder2";


    /* 游戏方的私密字符串 */
    String usertKey = "YOUR_USER_KEY";
    String gameOnlineout = xyUrl + "sdkapi/publishsdk/gameOnlineOut";//玩家在线人数
    String danaRegister = xyUrl + "sdkapi/publishsdk/danaRegister";//注册上报


    /* 登录 */
    String logingame = xyUrl + "h5/game/logingame?";
    String getConfig = xyUrl + "mgsdk/sdkconfig";
    String getpayuser = xyUrl + "mgsdk/api/getpayuser";


    /* 节假日 */
    String isHoliday = xyUrl + "sdkapi/publishsdk/fcminfo";
    String playlog = xyUrl + "mgsdk/account/playlog";
    /* 下单 */
    String orderSend = "https://www.gamesdk.example/sdkapi/andsdk/orderSend";
    /**
     * orderSend above and paySend are written with the full host, which matches xyUrl, instead of
     * being concatenated.
     */
    String paySend = "https://www.gamesdk.example/sdkapi/andsdk/paySend";
    /* 初始化 PublishSdk渠道配置 */
    String updateLevel = xyUrl + "mgsdk/account/updateLevel";
    String createRole = xyUrl + "mgsdk/account/createRole";
    String publishsdkInit = xyUrl + "sdkapi/publishsdk/init";
    String getSdkConfig = xyUrl + "sdkapi/publishsdk/getSdkConfig";
    /* 获取订单号 */
    String createOrder = xyUrl + "sdkapi/publishsdk/pay";
    /* 分包渠道 */
    String xiaomi = xyUrl + "sdkapi/publishsdk/user/xiaomi/tszz/2273000";
    /**
     * Channel user endpoints follow user/<channel>/<game segment>/<numeric id>; the entries below
     * that end in a slash leave the id for the caller to append.
     */
    String uc = xyUrl + "sdkapi/publishsdk/user/uc/tszz/2273001";
    String yyb = xyUrl + "sdkapi/publishsdk/user/tencent/tszz/2273005";
    String leidian = xyUrl + "sdkapi/publishsdk/user/leidian/tszz/2273004";
    String qihoo = xyUrl + "sdkapi/publishsdk/user/360/tszz/2273007";
    String ludashi = xyUrl + "sdkapi/publishsdk/user/ludashi/tszz/1961015";
    String nubia = xyUrl + "sdkapi/publishsdk/user/nubia/tszz/2273008";
    String jinli = xyUrl + "sdkapi/publishsdk/user/jinli/tszz/2273009";
    String kupai = xyUrl + "sdkapi/publishsdk/user/kupai/tszz/2273006";
    String huawei = xyUrl + "sdkapi/publishsdk/user/huawei/tszz/2273012";
    String vivo = xyUrl + "sdkapi/publishsdk/user/vivo/tszz/";
    String oppo = xyUrl + "sdkapi/publishsdk/user/oppo/tszz/";
    String bilibili = xyUrl + "sdkapi/publishsdk/user/bilibili/tszz/2273011";
    String zijie = xyUrl + "sdkapi/publishsdk/user/zijie/tszz/";
    String douyin = xyUrl + "sdkapi/publishsdk/user/douyin/tszz/2273041";
    String baidu = xyUrl + "sdkapi/publishsdk/user/baidu/tszz/2273010";
    String wufan = xyUrl + "sdkapi/publishsdk/user/wufan/tszz/2273015";
    String n4399 = xyUrl + "sdkapi/publishsdk/user/4399/tszz/2273016";
    String mumu = xyUrl + "sdkapi/publishsdk/user/mumu/tszz/2273018";
    String meizu = xyUrl + "sdkapi/publishsdk/user/meizu/tszz/2273019";
    String lenovo = xyUrl + "sdkapi/publishsdk/user/lenovo/tszz/2273020";
    String samsung = xyUrl + "sdkapi/publishsdk/user/samsung/tszz/2273021";
    String huya = xyUrl + "sdkapi/publishsdk/user/huya/tszz/2273017";
    /**
     * This entry uses the game segment tszzly instead of tszz.
     */
    String zhangkun = xyUrl + "sdkapi/publishsdk/user/zhangkun/tszzly/1571001";
    String yixin = xyUrl + "sdkapi/publishsdk/user/yixin/tszz/2273031";
    String xiaoqi = xyUrl + "sdkapi/publishsdk/user/xiaoqi/tszz/2273030";
    String yeshen = xyUrl + "sdkapi/publishsdk/user/yeshen/tszz/2273033";
    String youxifan = xyUrl + "sdkapi/publishsdk/user/youxifan/tszz/2273028";
    String momoyu = xyUrl + "sdkapi/publishsdk/user/momoyu/tszz/1961036";//直接接入面面鱼
    String n7723 = xyUrl + "sdkapi/publishsdk/user/7723/tszz/1961037";//直接接入7723

    /* fa 渠道 */
    String fasdkpublishsdkInit = xyUrlfa + "fasdk/init";
    /**
     * fa paths sit under fasdk/ on xyUrlfa; user entries ending in a slash need an id appended,
     * the others already end in one.
     */
    String fasdkupdateLevel = xyUrlfa + "fasdk/updateLevel";
    String fasdkpay = xyUrlfa + "fasdk/pay";
    String fasdkplaylog = xyUrlfa + "fasdk/playlog";
    String fasdkwanzi = xyUrlfa + "fasdk/user/wanzi/";
    String saiqin = xyUrlfa + "fasdk/user/saiqin/";
    String shengyue = xyUrlfa + "fasdk/user/shengyue/";
    String fasdkjiuwan = xyUrlfa + "fasdk/user/jiuwan/5";
    String fasdkanfeng = xyUrlfa + "fasdk/user/anfeng/19";
    String fasdkyougu = xyUrlfa + "fasdk/user/yougu/31";
    String fasdk4366 = xyUrlfa + "fasdk/user/4366/18";
    String fasdktanwan = xyUrlfa + "fasdk/user/tanwan/";
    String fasdkwanxin = xyUrlfa + "fasdk/user/wanxin/";
    String fasdkchitu = xyUrlfa + "fasdk/user/chitu/";
    String fasdkyoufou = xyUrlfa + "fasdk/user/youfou/";
    String fasdkshangshi = xyUrlfa + "fasdk/user/shangshi/";
    String fasdk7477 = xyUrlfa + "fasdk/user/7477/";
    String fasdk9377 = xyUrlfa + "fasdk/user/9377/";
    String fasdkai6 = xyUrlfa + "fasdk/user/ai6/";
    String fasdk602 = xyUrlfa + "fasdk/user/602/";


}
