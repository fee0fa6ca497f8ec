// Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends; not served): its
// name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
