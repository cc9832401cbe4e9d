/*
 * Implements Serializable so the whole record can travel inside a Bundle; the constructor copies
 * all six values as given, with no checks or defaults.
 */
package com.xy.common.data;

import java.io.Serializable;

/**
 * 登录成功后通过 "user" 返回给游戏的用户信息
 */
public class XYUserInfo implements Serializable {

    public String id;
    public String nickName;
    public String sex;
    public String headImgUrl;
    public String loginTime;
    public String token;

    public XYUserInfo(String id, String nickName, String sex, String headImgUrl, String loginTime, String token) {
        this.id = id;
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.loginTime = loginTime;
        this.token = token;
    }
}
