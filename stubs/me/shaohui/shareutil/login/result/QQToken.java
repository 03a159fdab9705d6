// Stand-in for shareutil's QQToken: the token a QQ sign-in gives.
package me.shaohui.shareutil.login.result;

public class QQToken extends BaseToken {
    public QQToken(String accessToken, String openid) {
        super(accessToken, openid);
    }
}
