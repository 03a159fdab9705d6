// Stand-in for shareutil's token base (QQ / WeChat sign-in): the access token and openid of a user.
package me.shaohui.shareutil.login.result;

public class BaseToken {

    private String accessToken;
    private String openid;

    public BaseToken(String accessToken, String openid) {
        this.accessToken = accessToken;
        this.openid = openid;
    }

}
