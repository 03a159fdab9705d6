// Stand-in for shareutil's LoginUtil (QQ / WeChat sign-in). No platform app is opened: the sign-in
// "succeeds" with a fixed demo user per platform, reported on the main thread, so the app's own
// login code runs. Tests may set the next user, or make the next sign-in cancel or fail; each of
// these settings is used by one login() and then cleared.
package me.shaohui.shareutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginPlatform;
import me.shaohui.shareutil.login.LoginResult;
import me.shaohui.shareutil.login.result.BaseUser;
import me.shaohui.shareutil.login.result.QQToken;
import me.shaohui.shareutil.login.result.QQUser;
import me.shaohui.shareutil.login.result.WxToken;
import me.shaohui.shareutil.login.result.WxUser;

/**
 * Unlike shareutil's LoginUtil, which opens the QQ or WeChat app and reports what it gets back,
 * this stub ignores the activity, opens nothing and reports a made-up token built from the user's
 * open id; setNextUser, cancelNextLogin, failNextLogin and reset exist only in this stub.
 */
public class LoginUtil {

    private static QQUser nextQQUser;
    private static WxUser nextWxUser;
    private static boolean cancelNext;
    private static Exception failNext;

    /** The QQ user reported when no other was set. */
    public static QQUser demoQQUser() {
        return new QQUser("qq-demo-openid-0001", "QQ演示用户", 1, "https://example.com/avatar/qq-demo.png");
    }

    /** The WeChat user reported when no other was set. */
    public static WxUser demoWxUser() {
        return new WxUser("wx-demo-openid-0001", "微信演示用户", 2, "https://example.com/avatar/wx-demo.png");
    }

    /** For tests: the user the next sign-in on the user's platform (QQUser or WxUser) reports. */
    public static void setNextUser(BaseUser user) {
        if (user instanceof QQUser) {
            nextQQUser = (QQUser) user;
        } else if (user instanceof WxUser) {
            nextWxUser = (WxUser) user;
        }
    }

    /** For tests: the next sign-in ends with loginCancel(). */
    public static void cancelNextLogin() {
        cancelNext = true;
    }

    /** For tests: the next sign-in ends with loginFailure(e). */
    public static void failNextLogin(Exception e) {
        failNext = e != null ? e : new Exception("login failed");
    }

    /** For tests: drops whatever was set. */
    public static void reset() {
        nextQQUser = null;
        nextWxUser = null;
        cancelNext = false;
        failNext = null;
    }

    /** Signs in on platform 1 (QQ) or 3 (WeChat); the listener hears back on the main thread. */
    public static void login(Activity activity, final int platform, final LoginListener listener) {
        final boolean cancel = cancelNext;
        final Exception failure = failNext;
        final QQUser qqUser = nextQQUser != null ? nextQQUser : demoQQUser();
        final WxUser wxUser = nextWxUser != null ? nextWxUser : demoWxUser();
        cancelNext = false;
        failNext = null;
        if (platform == LoginPlatform.QQ) {
            nextQQUser = null;
        } else if (platform == LoginPlatform.WX) {
            nextWxUser = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (cancel) {
                    listener.loginCancel();
                } else if (failure != null) {
                    listener.loginFailure(failure);
                } else if (platform == LoginPlatform.QQ) {
                    QQToken token = new QQToken("qq-token-" + qqUser.getOpenId(), qqUser.getOpenId());
                    listener.loginSuccess(new LoginResult(platform, token, qqUser));
                } else if (platform == LoginPlatform.WX) {
                    WxToken token = new WxToken("wx-token-" + wxUser.getOpenId(), wxUser.getOpenId());
                    listener.loginSuccess(new LoginResult(platform, token, wxUser));
                } else {
                    listener.loginFailure(new IllegalArgumentException("platform " + platform + " is not offered"));
                }
            }
        });
    }
}
