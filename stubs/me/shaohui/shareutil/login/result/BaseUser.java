// Stand-in for shareutil's user base (QQ / WeChat sign-in): the platform profile of a signed-in user.
package me.shaohui.shareutil.login.result;

public class BaseUser {

    private String openId;
    private String nickname;
    /** 1 male, 2 female, 0 unknown (as the platforms report it). */
    private int sex;
    private String headImageUrlLarge;

    public BaseUser(String openId, String nickname, int sex, String headImageUrl) {
        this.openId = openId;
        this.nickname = nickname;
        this.sex = sex;
        this.headImageUrlLarge = headImageUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadImageUrlLarge() {
        return headImageUrlLarge;
    }
}
