/*
 * Holds the fixed endpoint URLs that PersonService's getHeros methods request, one constant per
 * server action. HOST7 carries its query parameter inline, while the others get parameters from
 * the maps passed to Tools.sendHttpGet1.
 */
package com.brivavan.qingtuan.async;

/**
 * Changing a value redirects every task that uses the matching getHeros method.
 */
public class Constant {
    //每日签到
    public static final String HOST = "http://www.app-server.example/csapp/api.php?s=User/daySign";
    //最新积分明细
    public static final String HOST1 = "http://www.app-server.example/csapp/api.php?s=User/getCreditList";
    //返回当前用户的可用积分
    public static final String HOST2 = "http://www.app-server.example/csapp/api.php?s=User/getCredit";
    //购物记录
    public static final String HOST3 = "http://www.app-server.example/csapp/api.php?s=User/getBuylist";
    //修改资料
    public static final String HOST4 = "http://www.app-server.example/csapp/api.php?s=User/updateUser";
    //判断用户是第三方登录还是普通登陆
    public static final String HOST5 = "http://www.app-server.example/csapp/api.php?s=User/updatePwd";
    //绑定手机号，发送验证码
    public static final String HOST6 = "http://www.app-server.example/csapp/api.php?s=User/mobileVerify";
    //检查版本更新
    public static final String HOST7 = "http://www.app-server.example/csapp/api.php?s=/Index/checkUpdate&ver=51";
}
