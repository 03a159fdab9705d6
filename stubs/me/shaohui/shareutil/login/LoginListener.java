// Stand-in for shareutil's LoginListener (QQ / WeChat sign-in): the outcome of LoginUtil.login.
package me.shaohui.shareutil.login;

public abstract class LoginListener {

    public abstract void loginSuccess(LoginResult result);

    public abstract void loginFailure(Exception e);

    public abstract void loginCancel();
}
