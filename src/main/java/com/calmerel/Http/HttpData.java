/*
 * Turns each server action the app needs into an RxJava request. Every public Http* method fills a
 * string map with an "api" action name, usually "systemType" = "android" and the signed-in user's
 * loginuid and logintoken. It then asks HttpGetData for a fresh Retrofit Api proxy and calls one
 * of its methods. Most chains pass failures through HttpResultFunc, which swaps the Throwable for
 * the one ExceptionEngine.handleException returns, run the call on the io scheduler and deliver
 * results to the given observer on the Android main thread. Nothing is cached between calls:
 * getInstance and HttpGetData build new objects each time, and credentials are read from
 * MyApplication when each map is built.
 */
package com.calmerel.Http;

import android.text.TextUtils;
import android.util.Log;

import com.calmerel.Api.Api;
import com.calmerel.Http.cookie.CookieManger;
import com.calmerel.MyApplication.MyApplication;
import com.calmerel.beans.BrandTradeBean;
import com.calmerel.beans.CollectBean;
import com.calmerel.beans.DynamicDiggReplyBean;
import com.calmerel.beans.DynamicListBean;
import com.calmerel.beans.DynamicRefreshBean;
import com.calmerel.beans.GoodsDetailBean;
import com.calmerel.beans.GoodsInfoBean;
import com.calmerel.beans.GoodsLeaveMessageBean;
import com.calmerel.beans.GoodsLikeListBean;
import com.calmerel.beans.HomeRecommendBean;
import com.calmerel.beans.LoginBean;
import com.calmerel.beans.MyAddressBean;
import com.calmerel.beans.NewTradeBean;
import com.calmerel.beans.OrderListBean;
import com.calmerel.beans.PayBean;
import com.calmerel.beans.PublishUnusedBean;
import com.calmerel.beans.Registerbean;
import com.calmerel.beans.RollImgBeans;
import com.calmerel.beans.SchoolListBean;
import com.calmerel.beans.SearchBean;
import com.calmerel.beans.ShieldBeans;
import com.calmerel.beans.ShopGoodsBasicInfoBean;
import com.calmerel.beans.ShopHomeInfoBean;
import com.calmerel.beans.ShopOrderInfoBean;
import com.calmerel.beans.ShopingCartBean;
import com.calmerel.beans.SubmitOrderBean;
import com.calmerel.beans.SubmitOrderToInfoBean;
import com.calmerel.beans.ThirdPartyLoginBean;
import com.calmerel.beans.UpdataUserInfoBean;
import com.calmerel.beans.UserInfoBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//网路请求格式化类
public class HttpData {

    /**
     * Read once per HttpData instance from the JVM system property calmerel.baseUrl, with the
     * fixed default when the property is unset. Retrofit rejects a base URL whose path does not
     * end in a slash, so any override must keep the trailing one.
     */
    String  BASE_URL = System.getProperty("calmerel.baseUrl", "https://app.campus-shop.example/");

    public static HttpData getInstance(){
        // Not a singleton: every call returns a new object, so BASE_URL is read again from the
        // system property and no state is shared between callers. Apart from that field the class
        // holds nothing, so one instance per request costs only the allocation.
        return new HttpData();
    }

    public Api HttpGetData(){
        // Builds a new OkHttpClient, and with it a new connection pool, and a new Retrofit on
        // every call. Every request method below calls this once, so no client is reused between
        // requests. The only thing handed from one client to the next is whatever the cookie jar
        // keeps.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // CookieManger is built from the application object that MyApplication.getInstance
        // returns, so it does not depend on any Activity that may be gone before the reply
        // arrives.
        builder.cookieJar(new CookieManger(MyApplication.getInstance()));
        //请求拦截器
        builder.addInterceptor(loggingInterceptor());//日志,所有的请求响应度看到
        //设置超时
        builder.connectTimeout(6, TimeUnit.SECONDS);
        // Connect gives up after 6 s, each write after 10 s and each read after 30 s. A timeout
        // arrives as an error on the Observable and goes through HttpResultFunc wherever a chain
        // uses it.
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        /**
         * Retrofit
         */
        Log.e("HttpData","555555");
        // Gson maps the JSON reply onto the bean type each Api method declares. The RxJava2
        // adapter lets those methods return Observable; without it, calling an Api method declared
        // that way would fail when invoked.
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                // gson转化器
                .addConverterFactory(GsonConverterFactory.create())
                // RxJava2 适配器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        // Returns a dynamic proxy that implements Api. Each method call on it prepares one HTTP
        // call against BASE_URL, and nothing is sent until the returned Observable is subscribed.
        return retrofit.create(Api.class);
    }

    //注册
    public void HttpRegister(Map<String, String> map, MyObserver myObserver) {
        // Nothing is added to the caller's map here, so the "api" action and any other fields must
        // already be in it.
        Observable<Registerbean> observable = HttpGetData().postRegister(map);
        // onErrorResumeNext swaps any network or parsing error for the one ExceptionEngine builds.
        // subscribeOn(io) runs the HTTP call off the main thread, and observeOn(mainThread)
        // delivers results and errors back to it for UI work. unsubscribeOn(io) makes disposal,
        // which cancels the call, run off the main thread too. The same chain recurs in most
        // methods below.
        observable.onErrorResumeNext(new HttpResultFunc<Registerbean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //登录
    public void HttpLogin(String name,String pws,MyObserver myObserver){
        // Username and password go into the map unchanged; HashMap accepts null values, so a null
        // argument is stored as null and not rejected here.
        Map<String, String> map = new HashMap<>();
        map.put("api","user/login");
        map.put("systemType","android");
        map.put("username",name);
        map.put("password",pws);

        // The reply is parsed as LoginBean. HttpRefreshUserInfo reuses this Api method with a
        // different "api" value.
        Observable<LoginBean> observable = HttpGetData().postLogin(map);
        observable.onErrorResumeNext(new HttpResultFunc<LoginBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //第三方登录
    public void HttpThirdPartyLogin( Map<String, String> map, MyObserver myObserver){
        // The caller supplies the whole parameter map, including the "api" action, and nothing is
        // added here.
        Observable<ThirdPartyLoginBean> observable = HttpGetData().postThirdPartyLogin(map);
        observable.onErrorResumeNext(new HttpResultFunc<ThirdPartyLoginBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //退出登录
    public void HttpExitLogin(MyObserver myObserver){
        Log.e("HttpData","tuichu");
        // Logout goes through postUpdataUserInfo, the same Api method used for profile updates,
        // school selection, adding to and clearing the cart and cancelling orders. Only the map's
        // contents tell these requests apart, and each reply is read as UpdataUserInfoBean.
        Map<String, String> map = new HashMap<>();
        map.put("api","user/logout");
        map.put("systemType","android");
        // The uid and token are read from MyApplication now. Clearing them there after this call
        // does not change the values this request carries.
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<UpdataUserInfoBean> observable = HttpGetData().postUpdataUserInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<UpdataUserInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //刷新用户登录信息
    public void HttpRefreshUserInfo(MyObserver myObserver){
        // Sends the current uid and token with the checkLoginStamp action through postLogin, so
        // the reply is parsed as LoginBean, the same type a normal login returns.
        Map<String, String> map = new HashMap<>();
        map.put("api","user/checkLoginStamp");
        map.put("systemType","android");
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<LoginBean> observable = HttpGetData().postLogin(map);
        observable.onErrorResumeNext(new HttpResultFunc<LoginBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //刷新个人信息
    public void HttpLoadUserInfo(MyObserver myObserver) {
        // Only the action and the stored credentials are sent; the reply is parsed as
        // UserInfoBean.
        Map<String, String> map = new HashMap<>();
        map.put("api","user/getuserInfo");
        map.put("systemType","android");
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<UserInfoBean> observable = HttpGetData().postUserInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<UserInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //修改个人信息
    public void HttpUpdataUserInfo(Map<String, String> map, MyObserver myObserver) {
        // The caller builds the full map, including action and credentials, and the reply is read
        // as UpdataUserInfoBean.
        Observable<UpdataUserInfoBean> observable = HttpGetData().postUpdataUserInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<UpdataUserInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //上传头像
    public void HttpUpdataUserImage(Map<String, RequestBody> map, MultipartBody.Part file, MyObserver myObserver) {
        // Multipart upload: the caller builds the text fields as RequestBody parts keyed by name
        // and the image as a separate MultipartBody.Part. The reply is read as
        // DynamicDiggReplyBean, the reply type shared by many write actions in this class.
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postUpdataUserImage(map,file);
        observable.onErrorResumeNext(new HttpResultFunc<DynamicDiggReplyBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }


    ////------------------------------------------首页------------------------------------------------/////////////
    //滚动图片
    public void HttpRollImg(String path,MyObserver myObserver){
        // path becomes the "api" action, so the caller chooses which image list is fetched. Unlike
        // most requests here, no "systemType" entry is added.
        Map<String, String> map = new HashMap<>();
        map.put("api",path);
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<RollImgBeans> observable = HttpGetData().getRollImg(map);
        observable.onErrorResumeNext(new HttpResultFunc<RollImgBeans>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //首页推荐
    public void HttpHomeRecommend(String schoolid, String loginuid,String logintoken,int pageIndex, MyObserver myObserver) {
        // classid is fixed at "1", and "extra" asks for the tprice, price and pmaxnum fields.
        // Credentials come from the arguments, not from MyApplication.
        Map<String, String> map = new HashMap<>();
        map.put("api","info/list");
        map.put("systemType","android");
        map.put("classid","1");
        // TextUtils.isEmpty treats null and "" alike, so either one leaves out both schoolid and
        // sameschool and the request carries no school filter.
        if(!TextUtils.isEmpty(schoolid)){
            map.put("schoolid",schoolid);
            map.put("sameschool","1");
        }
        map.put("extra","tprice,price,pmaxnum");
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        // pageIndex is turned into text by concatenation, so 2 becomes "2". There is no range
        // check, so 0 or a negative value is sent as given.
        map.put("pageIndex",pageIndex+"");
        Observable<HomeRecommendBean> observable = HttpGetData().getHomeRecommend(map);
        observable.onErrorResumeNext(new HttpResultFunc<HomeRecommendBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //新的交易
    public void HttpNewTrade(Map<String, String> map, MyObserver myObserver) {
        // The caller's map goes out unchanged and the reply is read as NewTradeBean.
        Observable<NewTradeBean> observable = HttpGetData().getNewTrade(map);
        observable.onErrorResumeNext(new HttpResultFunc<NewTradeBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //品牌交易
    public void HttpBrandTrade(int page, MyObserver myObserver) {
        // Uses the stored credentials; page is turned into text by concatenation, so 3 becomes
        // "3".
        Map<String, String> map = new HashMap<>();
        map.put("api","shop/brand");
        map.put("systemType","android");
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        map.put("pageIndex",page+"");
        Observable<BrandTradeBean> observable = HttpGetData().postBrandTrade(map);
        observable.onErrorResumeNext(new HttpResultFunc<BrandTradeBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //获取各类型信息列表
    public void HttpClassifyList(Map<String, String> map, Observer myObserver) {
        // Same Api method and bean as HttpHomeRecommend, but with the caller's map. This chain has
        // no onErrorResumeNext, so the raw Observer gets the Throwable from Retrofit or OkHttp as
        // it is, not one converted by ExceptionEngine.
        Observable<HomeRecommendBean> observable = HttpGetData().getHomeRecommend(map);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

////------------------------------------------学校------------------------------------------------/////////////
    //post学校列表
    public void HttpSchoolList(String lat,String lon,String loginuid,String logintoken,MyObserver myObserver){
        // lat and lon are sent exactly as the strings given, and the uid and token come from the
        // caller.
        Map<String, String> map = new HashMap<>();
        map.put("api","home/schoolListData");
        map.put("systemType","android");
        map.put("lat",lat);
        map.put("lon",lon);
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        Observable<SchoolListBean> observable = HttpGetData().postSchoolList(map);
        observable.onErrorResumeNext(new HttpResultFunc<SchoolListBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //选择学校
    public void HttpSelectSchool(Map<String, String> map, MyObserver myObserver) {
        // The caller's map goes to the shared postUpdataUserInfo method, so the school choice must
        // be fully described by that map.
        Observable<UpdataUserInfoBean> observable = HttpGetData().postUpdataUserInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<UpdataUserInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }


    ////------------------------------------------搜索------------------------------------------------/////////////
    //搜索
    public void HttpSearchSchoolList(String keyboard,String tbname,int pageIndex,MyObserver myObserver) {
        // keyboard and tbname go out unchanged. "extra" asks for price and tprice, fewer fields
        // than the home list requests.
        Map<String, String> map = new HashMap<>();
        map.put("api","search/index");
        map.put("systemType","android");
        map.put("keyboard",keyboard);
        map.put("tbname",tbname);
        map.put("pageIndex",pageIndex+"");
        map.put("extra","price,tprice");
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<SearchBean> observable = HttpGetData().postSearchSchoolList(map);
        observable.onErrorResumeNext(new HttpResultFunc<SearchBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }



    ////------------------------------------------详情------------------------------------------------/////////////
    //商品详情
    public void HttpGoodsDetail(String classid,String id, String loginuid, String logintoken, MyObserver myObserver) {
        // The same classid and id pair is sent by the like-list, comment-list and comment-posting
        // requests below; all credentials come from the arguments.
        Map<String, String> map = new HashMap<>();
        map.put("api","info/detail");
        map.put("systemType","android");
        map.put("classid",classid);
        map.put("id",id);
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        Observable<GoodsDetailBean> observable = HttpGetData().postGoodsDetail(map);
        observable.onErrorResumeNext(new HttpResultFunc<GoodsDetailBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //点赞用户列表
    public void HttpGoodsLikeList(String classid, String id, String loginuid, String logintoken, MyObserver myObserver) {
        // Same fields as the detail request, sent with the digg/intro action; the reply is parsed
        // as GoodsLikeListBean.
        Map<String, String> map = new HashMap<>();
        map.put("api","info/digg/intro");
        map.put("systemType","android");
        map.put("classid",classid);
        map.put("id",id);
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        Observable<GoodsLikeListBean> observable = HttpGetData().postGoodsLikeList(map);
        observable.onErrorResumeNext(new HttpResultFunc<GoodsLikeListBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //评论列表
    public void HttpGoodsLeaveMessageList(int pageIndex,String classid, String id, String loginuid, String logintoken,MyObserver myObserver) {
        // Adds "request" = "forum_reply" besides the api action. pageIndex is turned into text, so
        // 1 becomes "1".
        Map<String, String> map = new HashMap<>();
        map.put("api","comment/listReply");
        map.put("request","forum_reply");
        map.put("pageIndex",pageIndex+"");
        map.put("systemType","android");
        map.put("classid",classid);
        map.put("id",id);
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        Observable<GoodsLeaveMessageBean> observable = HttpGetData().postGoodsLeaveMessageList(map);
        observable.onErrorResumeNext(new HttpResultFunc<GoodsLeaveMessageBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //交易专辑评论,对评论进行回复时 repid 表示回复ID
    public void HttpPostGoodsLeaveMessageContent(String classid, String id, String repid,String saytext, String loginuid, String logintoken, MyObserver myObserver) {
        // saytext is sent unchanged; an empty string is not filtered out here.
        Map<String, String> map = new HashMap<>();
        map.put("api","forum/postReply");
        map.put("systemType","android");
        map.put("saytext",saytext);
        map.put("classid",classid);
        map.put("id",id);
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        // Only a null repid leaves the key out. Unlike the isEmpty checks elsewhere in this class,
        // an empty string is still sent as an empty repid. Pass null for a comment that answers no
        // other comment.
        if (repid!=null){
            map.put("repid",repid);
        }
        // Reuses postDynamicDigg, the Api method shared by likes, replies, deletions, collecting,
        // balance payment, publishing and un-shielding. The map's contents are what set these
        // requests apart.
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.onErrorResumeNext(new HttpResultFunc<DynamicDiggReplyBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //交易／专辑总页面
    public void HttpLoadGoodsInfo(String id,String classid ,MyObserver myObserver) {
        // Parameters come as id then classid, the reverse of HttpGoodsDetail. Swapping them at a
        // call site sends each value under the other key.
        Map<String, String> map = new HashMap<>();
        map.put("api","info/shopinfo");
        map.put("systemType","android");
        map.put("id",id);
        map.put("classid",classid);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<GoodsInfoBean> observable = HttpGetData().postGoodsInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<GoodsInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }


    ////------------------------------------------动态------------------------------------------------/////////////
    //动态列表
    public void HttpDynamicList(int pageIndex,String userid, String schoolid, String classid, String loginuid, String logintoken,MyObserver myObserver) {
        // classid is always put into the map, even when it is null. schoolid and userid are
        // optional filters added below.
        Map<String, String> map = new HashMap<>();
        map.put("api","dynamic/list");
        map.put("systemType","android");
        map.put("pageIndex",pageIndex+"");
        map.put("classid",classid);
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        // A non-empty schoolid adds sameschool = "myschool", a different value from the "1" that
        // HttpHomeRecommend sends for the same key.
        if(!TextUtils.isEmpty(schoolid)){
            map.put("schoolid",schoolid);
            map.put("sameschool","myschool");
        }
        // A non-empty userid adds a userid filter. With both filters empty, only the paged classid
        // list is asked for.
        if(!TextUtils.isEmpty(userid)){
            map.put("userid",userid);
        }
        Observable<DynamicListBean> observable = HttpGetData().postDynamicList(map);
        observable.onErrorResumeNext(new HttpResultFunc<DynamicListBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //动态点赞
    public void HttpDiggDynamic(String id, String classid, String loginuid, String logintoken, Observer myObserver) {
        // This chain has no onErrorResumeNext: the raw Observer gets Retrofit and OkHttp errors
        // unconverted, as in HttpClassifyList.
        Map<String, String> map = new HashMap<>();
        map.put("api","info/digg/do");
        map.put("systemType","android");
        map.put("id",id);
        map.put("classid",classid);
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //动态点赞刷新
    public void HttpDiggDynamicRefresh(String id,String classid, String loginuid, String logintoken, Observer myObserver) {
        // Sends the "dynamic/refresh" action for the id and classid pair and parses the reply as
        // DynamicRefreshBean; errors reach the Observer unconverted.
        Map<String, String> map = new HashMap<>();
        map.put("api","dynamic/refresh");
        map.put("systemType","android");
        map.put("id",id);
        map.put("classid",classid);
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        Observable<DynamicRefreshBean> observable = HttpGetData().postDynamicDiggRefresh(map);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //动态／交易／专辑／课程评论,plid 表示回复ID
    public void HttpReplyDynamic(String id,String classid,String plid,  String saytext, String loginuid, String logintoken, Observer myObserver) {
        // Same action and Api method as HttpPostGoodsLeaveMessageContent. Here the credentials
        // come from the arguments and errors are not converted.
        Map<String, String> map = new HashMap<>();
        map.put("api","forum/postReply");
        map.put("systemType","android");
        map.put("id",id);
        map.put("classid",classid);
        map.put("saytext",saytext);
        map.put("loginuid",loginuid);
        map.put("logintoken",logintoken);
        // plid goes out under the key "repid". A null plid leaves it out, but an empty string is
        // still sent.
        if(plid!=null){
            map.put("repid",plid);
        }
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //动态删除
    public void HttpDelectDynamic(String id, Observer myObserver) {
        // Uses the stored credentials and sends only the id, with no classid, unlike the
        // delete-comment request below.
        Map<String, String> map = new HashMap<>();
        map.put("api","dynamic/del");
        map.put("systemType","android");
        map.put("id",id);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //动态／交易／专辑／课程删除评论
    public void HttpDelectDynamicReply(String id, String classid,String plid,Observer myObserver) {
        // The comment id goes out as "plid", whereas the posting methods send their reply target
        // as "repid". Errors are not converted.
        Map<String, String> map = new HashMap<>();
        map.put("api","dynamic/delcomment");
        map.put("systemType","android");
        map.put("id",id);
        map.put("classid",classid);
        map.put("plid",plid);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //动态／交易／专辑／课程添加上传图片
    public void HttpPostTextImage(Map<String, RequestBody> map, MultipartBody.Part body, Observer myObserver) {
        // The caller builds both the named text parts and the file part. The reply is parsed as
        // PublishUnusedBean and errors reach the Observer unconverted.
        Observable<PublishUnusedBean> observable = HttpGetData().postTextImage(map,body);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //动态／交易／专辑／课程发布
    public void HttpPostUnusedInfo(Map<String, String> map, Observer myObserver) {
        // Takes a raw Observer, yet unlike every other Observer-typed method above it still
        // converts errors through HttpResultFunc.
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.onErrorResumeNext(new HttpResultFunc<DynamicDiggReplyBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }


    ////------------------------------------------交易------------------------------------------------/////////////
    //交易店铺信息
    public void HttpPostShopHomeInfo(String storeid,MyObserver myObserver) {
        // storeid goes out unchanged with the stored credentials; the reply is parsed as
        // ShopHomeInfoBean.
        Map<String, String> map = new HashMap<>();
        map.put("api","shop/storeInfo");
        map.put("systemType","android");
        map.put("storeid",storeid);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<ShopHomeInfoBean> observable = HttpGetData().postShopHomeInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<ShopHomeInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //交易店铺／首页列表
    public void HttpPostShopHomeList(Map<String, String> map, MyObserver myObserver) {
        // The reply is read as NewTradeBean, the same type HttpNewTrade uses, but it goes through
        // a different Api method, postShopHomeList.
        Observable<NewTradeBean> observable = HttpGetData().postShopHomeList(map);
        observable.onErrorResumeNext(new HttpResultFunc<NewTradeBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //交易商品基础信息
    public void HttpGoodsBasicInfo(Map<String, String> map, MyObserver myObserver) {
        // The caller's map goes out unchanged; the reply is parsed as ShopGoodsBasicInfoBean.
        Observable<ShopGoodsBasicInfoBean> observable = HttpGetData().postShopBasicInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<ShopGoodsBasicInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //收藏交易商品
    public void HttpCollectGoods(Map<String, String> map, MyObserver myObserver) {
        // The caller's map goes through the shared postDynamicDigg method, so the collect action
        // must be named in that map.
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.onErrorResumeNext(new HttpResultFunc<DynamicDiggReplyBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //添加到购物车
    public void HttpPostAddShopingCart(Map<String, String> map, MyObserver myObserver) {
        // Uses the shared update endpoint with the caller's map; the reply is read as
        // UpdataUserInfoBean.
        Observable<UpdataUserInfoBean> observable = HttpGetData().postUpdataUserInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<UpdataUserInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //更新购物车数量
    public void HttpShopingCartNum(String gwcarr, MyObserver myObserver) {
        // The map is typed Map<String, Object> here, unlike every other request, and
        // postShopingCartNum accepts it. buycar carries the caller's gwcarr string unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("api","trade/updateBuycar");
        map.put("systemType","android");
        map.put("buycar",gwcarr);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postShopingCartNum(map);
        observable.onErrorResumeNext(new HttpResultFunc<DynamicDiggReplyBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //清空购物车
    public void HttpPostClearShopingCart(MyObserver myObserver){
        // Sends only the clearBuycar action and the stored credentials, through the shared update
        // endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("api","trade/clearBuycar");
        map.put("systemType","android");
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<UpdataUserInfoBean> observable = HttpGetData().postUpdataUserInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<UpdataUserInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //购物车列表
    public void HttpPostShopingCartList(MyObserver myObserver) {
        // Only the action and the stored credentials are sent; the reply is parsed as
        // ShopingCartBean.
        Map<String, String> map = new HashMap<>();
        map.put("api","trade/listBuycar");
        map.put("systemType","android");
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<ShopingCartBean> observable = HttpGetData().postShopingCatrList(map);
        observable.onErrorResumeNext(new HttpResultFunc<ShopingCartBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //我的收货地址
    public void HttpPostMyAddress(MyObserver myObserver) {
        // No paging field is sent; the reply is parsed as MyAddressBean.
        Map<String, String> map = new HashMap<>();
        map.put("api","address/listAddress");
        map.put("systemType", "android");
        map.put("loginuid", MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<MyAddressBean> observable = HttpGetData().postMyAddressList(map);
        observable.onErrorResumeNext(new HttpResultFunc<MyAddressBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //订单信息
    public void HttpPostShopOrderInfo(MyObserver myObserver) {
        // Only the action and the stored credentials are sent, with no order id; the reply is
        // parsed as ShopOrderInfoBean.
        Map<String, String> map = new HashMap<>();
        map.put("api","trade/getOrderInfo");
        map.put("systemType","android");
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<ShopOrderInfoBean> observable = HttpGetData().postShopOrderInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<ShopOrderInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //提交订单
    public void HttpPostSubmitShopOrder(Map<String, String> map, MyObserver myObserver) {
        // The caller's map goes to postSubmitUnuseOrder and the reply is parsed as
        // SubmitOrderBean.
        Observable<SubmitOrderBean> observable = HttpGetData().postSubmitUnuseOrder(map);
        observable.onErrorResumeNext(new HttpResultFunc<SubmitOrderBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //支付判断
    public void HttpOrderPay(String ddid, MyObserver myObserver) {
        // ddid is the only order-specific field; the reply is parsed as PayBean.
        Map<String, String> map = new HashMap<>();
        map.put("api","trade/toPay");
        map.put("systemType","android");
        map.put("ddid",ddid);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<PayBean> observable = HttpGetData().postOrderPay(map);
        observable.onErrorResumeNext(new HttpResultFunc<PayBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //余额支付
    public void HttpBalancePay(String ddid, String paytype, String paytoken, MyObserver myObserver) {
        // paytype is sent under the key "payid", not "paytype", and paytoken goes out unchanged.
        // The reply uses the shared DynamicDiggReplyBean type.
        Map<String, String> map = new HashMap<>();
        map.put("api","payapi/balance");
        map.put("systemType","android");
        map.put("ddid",ddid);
        map.put("payid",paytype);
        map.put("paytoken",paytoken);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.onErrorResumeNext(new HttpResultFunc<DynamicDiggReplyBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //按订单号获取订单信息
    public void HttpPostSubmitOrderToInfo(String ddid, String api, MyObserver myObserver) {
        // api comes from the caller, so this one method serves each lookup action that takes a
        // ddid, and every such action's reply is parsed as SubmitOrderToInfoBean.
        Map<String, String> map = new HashMap<>();
        map.put("api",api);
        map.put("systemType","android");
        map.put("ddid",ddid);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<SubmitOrderToInfoBean> observable = HttpGetData().postSubmitOrderToInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<SubmitOrderToInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //取消订单
    public void HttpPostCancelOrder(String ddid, MyObserver myObserver){
        // Adds enews = "DelDd" alongside the trade/doaction api and sends it through the shared
        // update endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("api","trade/doaction");
        map.put("systemType","android");
        map.put("ddid",ddid);
        map.put("enews","DelDd");
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<UpdataUserInfoBean> observable = HttpGetData().postUpdataUserInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<UpdataUserInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //订单列表
    public void HttpPostOrderList(String pageIndex,String api,String status, MyObserver myObserver) {
        Map<String, String> map = new HashMap<>();
        // api becomes the "api" value, so the caller chooses which order list is fetched.
        // status is sent as given, and pageIndex is already a string and goes out as given.
        map.put("api",api);
        map.put("systemType","android");
        map.put("pageIndex",pageIndex);
        map.put("status",status);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        // The reply is parsed as OrderListBean whichever list action the caller chose, so each
        // such action must return JSON of that shape.
        Observable<OrderListBean> observable = HttpGetData().postOrderList(map);
        observable.onErrorResumeNext(new HttpResultFunc<OrderListBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //提交发货信息
    public void HttpPostSendOutGoodsInfo(Map<String, String> map, MyObserver myObserver) {
        // The caller's map goes to postSendOutGoodsInfo, and the reply is read as
        // SubmitOrderToInfoBean, the same type the order lookup uses.
        Observable<SubmitOrderToInfoBean> observable = HttpGetData().postSendOutGoodsInfo(map);
        observable.onErrorResumeNext(new HttpResultFunc<SubmitOrderToInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }


    ////------------------------------------------我------------------------------------------------/////////////
    //收藏列表
    public void HttpPostCollectList(int pageIndex, MyObserver myObserver) {
        // pageIndex is turned into text by concatenation, so 1 becomes "1"; the reply is parsed as
        // CollectBean.
        Map<String, String> map = new HashMap<>();
        map.put("api","fava/list");
        map.put("systemType","android");
        map.put("pageIndex",pageIndex+"");
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<CollectBean> observable = HttpGetData().postCollectList(map);
        observable.onErrorResumeNext(new HttpResultFunc<CollectBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //删除收藏
    public void HttpDeleteCollect(String favaid, MyObserver myObserver) {
        // favaid goes out unchanged with the stored credentials; the reply uses the shared
        // DynamicDiggReplyBean type.
        Map<String, String> map = new HashMap<>();
        map.put("api","fava/delFava");
        map.put("systemType","android");
        map.put("favaid",favaid);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.onErrorResumeNext(new HttpResultFunc<DynamicDiggReplyBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //屏蔽列表
    public void HttpShieldList(MyObserver myObserver){
        // Only the action and the stored credentials are sent; the reply is parsed as ShieldBeans.
        Map<String, String> map = new HashMap<>();
        map.put("api","dynamic/blackList");
        map.put("systemType","android");
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<ShieldBeans> observable = HttpGetData().postShieldList(map);
        observable.onErrorResumeNext(new HttpResultFunc<ShieldBeans>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }

    //取消屏蔽
    public void HttpDeleteShield(String id, MyObserver myObserver){
        // The id argument is sent under the key "userid".
        Map<String, String> map = new HashMap<>();
        map.put("api","dynamic/delBlackList");
        map.put("systemType","android");
        map.put("userid",id);
        map.put("loginuid",MyApplication.getInstance().getUserid());
        map.put("logintoken",MyApplication.getInstance().getTonk());
        Observable<DynamicDiggReplyBean> observable = HttpGetData().postDynamicDigg(map);
        observable.onErrorResumeNext(new HttpResultFunc<DynamicDiggReplyBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 最终在主线程中访问
                .subscribe(myObserver);
    }





    //获取网络请求日志
    public HttpLoggingInterceptor loggingInterceptor(){
        // Sends each log line to Log.d under a fixed tag, so it appears in logcat at debug level.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("请求信息：", message);
            }
        });
        // 请求体含密码和登录令牌，不记录请求体
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // At BASIC level only the request and response lines are logged: method, URL, status, size
        // and timing, with no headers.
        return loggingInterceptor;
    }

    //异常：

    private class HttpResultFunc<T> implements Function<Throwable,Observable<T>> {

        /**
         * Non-static inner class, so each instance keeps a reference to its HttpData; each chain
         * creates a new one. It replaces any upstream error with Observable.error of the Throwable
         * that ExceptionEngine.handleException returns, so onError receives that instead of the
         * original. It runs on the thread where the error arose, before observeOn moves delivery
         * to the main thread.
         */
        @Override
        public Observable<T> apply(@NonNull Throwable throwable) throws Exception {
            // Logs a fixed message at error level; the Throwable itself is not logged here.
            Log.e("HttpResultFunc","77777");
            // If handleException throws, RxJava's onErrorResumeNext sends a CompositeException
            // holding both the original error and the new one to the observer.
            return Observable.error(ExceptionEngine.handleException(throwable));
        }

    }

}
