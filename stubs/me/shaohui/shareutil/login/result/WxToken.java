// Stand-in for shareutil's WxToken: the token a WeChat sign-in gives.
package me.shaohui.shareutil.login.result;

public class WxToken extends BaseToken {
    public WxToken(String accessToken, String openid) {
        super(accessToken, openid);
    }
}
