// Stand-in for shareutil's LoginPlatform: the platform codes LoginUtil.login takes.
package me.shaohui.shareutil.login;

public class LoginPlatform {
    public static final int QQ = 1;
    public static final int WX = 3;
}
