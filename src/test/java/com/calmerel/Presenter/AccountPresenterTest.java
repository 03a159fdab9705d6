package com.calmerel.Presenter;

import com.calmerel.Backend;
import com.calmerel.Http.ApiException;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.LoginBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.beans.UserInfoBean;
import com.calmerel.listener.RefreshUserListener;
import com.calmerel.listener.UserInfoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The account part of the network layer, through the presenters as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class AccountPresenterTest {

    /** What a refresh reached: the user, not logged in, or a failure. */
    static class Refresh implements RefreshUserListener {
        LoginBean user;
        LoginBean notLogin;
        ApiException failure;

        @Override
        public void onRefreshUserInfo(LoginBean data) {
            user = data;
        }

        @Override
        public void onNotLogin(LoginBean data) {
            notLogin = data;
        }

        @Override
        public void onFailure(ApiException e) {
            failure = e;
        }

        boolean answered() {
            return user != null || notLogin != null || failure != null;
        }
    }

    @Before
    public void setUp() {
        Backend.start();
    }

    static Refresh refresh() throws Exception {
        Refresh refresh = new Refresh();
        UserPresenter.getInstance().refreshUserInfo(refresh);
        Backend.await(refresh::answered);
        return refresh;
    }

    @Test
    public void thirdPartyLoginThenRefreshReturnsThatUser() throws Exception {
        Backend.login("qq-openid-ann", "Ann");
        Refresh ann = refresh();
        assertEquals("Ann", ann.user.getResult().getShowname());
        assertEquals(0, ann.user.getResult().getIscompleted());
        assertEquals("还没认证", ann.user.getResult().getMyschoolname());

        Backend.login("qq-openid-bob", "Bob");
        assertEquals("Bob", refresh().user.getResult().getShowname());
        Backend.login("qq-openid-ann", "Ann");
        assertEquals(ann.user.getResult().getUserid() + "", refresh().user.getResult().getUserid() + "");
    }

    @Test
    public void wrongOrLoggedOutTokenReachesOnNotLogin() throws Exception {
        Backend.login("qq-openid-cat", "Cat");
        String token = MyApplication.getInstance().getTonk();
        MyApplication.getInstance().setTonk(token + "x");
        assertNotNull(refresh().notLogin);

        MyApplication.getInstance().setLogin(false).setTonk("").setUserid("");
        assertNotNull(refresh().notLogin);
    }

    @Test
    public void editThroughUserInfoPresenterShowsInNextUserInfo() throws Exception {
        Backend.login("qq-openid-dan", "Dan");
        final Object[] reply = new Object[2];
        UserInfoListener listener = new UserInfoListener() {
            @Override
            public void onUserInfo(UserInfoBean data) {
                reply[1] = data;
            }

            @Override
            public void onUpdataUserInfo(UpdataUserInfoBean data) {
                reply[0] = data;
            }

            @Override
            public void onUpdataUserInfoError(UpdataUserInfoBean data) {
                reply[0] = data;
            }

            @Override
            public void onUpdataUserImg(DynamicDiggReplyBean data) {
            }

            @Override
            public void onFailure(ApiException e) {
                throw new AssertionError(e);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("api", "user/editUserInfo");
        map.put("systemType", "android");
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken", MyApplication.getInstance().getTonk());
        map.put("nickname", "Daniel");
        map.put("truename", "丹尼尔");
        map.put("phone", "13800000001");
        map.put("oicq", "10001");
        map.put("saytext", "你好");
        UserInfoPresenter.getInstance().updataUserInfo(map, listener);
        Backend.await(() -> reply[0] != null);
        assertEquals(200, ((UpdataUserInfoBean) reply[0]).getCode());

        UserInfoPresenter.getInstance().loadUserInfo(listener);
        Backend.await(() -> reply[1] != null);
        UserInfoBean.ResultBean info = ((UserInfoBean) reply[1]).getResult();
        assertEquals("Daniel", info.getNickname());
        assertEquals("丹尼尔", info.getTruename());
        assertEquals("13800000001", info.getPhone());
        assertEquals("10001", info.getOicq());
        assertEquals("你好", info.getSaytext());
    }

    @Test
    public void standInDownReachesOnFailureWithApiException() throws Exception {
        BackendServer down = BackendServer.start(0);
        down.stop();
        System.setProperty("calmerel.baseUrl", down.baseUrl());
        Refresh refresh = refresh();
        assertNotNull(refresh.failure);
        assertTrue(refresh.failure.getDisplayMessage().length() > 0);
        assertEquals(1002, refresh.failure.getCode());
    }
}
