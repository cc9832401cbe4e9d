/*
 * Plain holder that onReply fills field by field from a login reply.
 */
package com.xy.common.xysdk.data;

/**
 * 平台登录返回的用户信息
 */
public class XYUserInfo {
    public String id;
    public String nickName;
    public String sex;
    public String headImgUrl;
    public String loginTime;
    public String token;
}
