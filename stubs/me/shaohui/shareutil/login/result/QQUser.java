// Stand-in for shareutil's QQUser: the profile a QQ sign-in gives.
package me.shaohui.shareutil.login.result;

public class QQUser extends BaseUser {
    public QQUser(String openId, String nickname, int sex, String headImageUrl) {
        super(openId, nickname, sex, headImageUrl);
    }
}
