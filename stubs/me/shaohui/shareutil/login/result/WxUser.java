// Stand-in for shareutil's WxUser: the profile a WeChat sign-in gives.
package me.shaohui.shareutil.login.result;

public class WxUser extends BaseUser {
    public WxUser(String openId, String nickname, int sex, String headImageUrl) {
        super(openId, nickname, sex, headImageUrl);
    }
}
