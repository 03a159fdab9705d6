package com.calmerel.Api;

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

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Every request goes to the one path "api" under HttpData.BASE_URL; the action travels in the
 * "api" field of the query, form or multipart body.
 */
public interface Api {

    //注册
    @FormUrlEncoded
    @POST("api")
    Observable<Registerbean> postRegister(@FieldMap Map<String, String> map);

    //登录 / 刷新登录信息
    @FormUrlEncoded
    @POST("api")
    Observable<LoginBean> postLogin(@FieldMap Map<String, String> map);

    //第三方登录
    @FormUrlEncoded
    @POST("api")
    Observable<ThirdPartyLoginBean> postThirdPartyLogin(@FieldMap Map<String, String> map);

    //修改用户信息 (also logout, cart, address and order actions)
    @FormUrlEncoded
    @POST("api")
    Observable<UpdataUserInfoBean> postUpdataUserInfo(@FieldMap Map<String, String> map);

    //个人信息
    @FormUrlEncoded
    @POST("api")
    Observable<UserInfoBean> postUserInfo(@FieldMap Map<String, String> map);

    //上传头像
    @Multipart
    @POST("api")
    Observable<DynamicDiggReplyBean> postUpdataUserImage(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    //滚动图
    @GET("api")
    Observable<RollImgBeans> getRollImg(@QueryMap Map<String, String> map);

    //首页推荐 / 分类列表
    @GET("api")
    Observable<HomeRecommendBean> getHomeRecommend(@QueryMap Map<String, String> map);

    //最新交易
    @GET("api")
    Observable<NewTradeBean> getNewTrade(@QueryMap Map<String, String> map);

    //品牌营销
    @FormUrlEncoded
    @POST("api")
    Observable<BrandTradeBean> postBrandTrade(@FieldMap Map<String, String> map);

    //学校列表
    @FormUrlEncoded
    @POST("api")
    Observable<SchoolListBean> postSchoolList(@FieldMap Map<String, String> map);

    //搜索
    @FormUrlEncoded
    @POST("api")
    Observable<SearchBean> postSearchSchoolList(@FieldMap Map<String, String> map);

    //商品详情
    @FormUrlEncoded
    @POST("api")
    Observable<GoodsDetailBean> postGoodsDetail(@FieldMap Map<String, String> map);

    //点赞列表
    @FormUrlEncoded
    @POST("api")
    Observable<GoodsLikeListBean> postGoodsLikeList(@FieldMap Map<String, String> map);

    //留言列表
    @FormUrlEncoded
    @POST("api")
    Observable<GoodsLeaveMessageBean> postGoodsLeaveMessageList(@FieldMap Map<String, String> map);

    //点赞 / 回复 / 删除 / 收藏 / 发布 / 余额支付 ...
    @FormUrlEncoded
    @POST("api")
    Observable<DynamicDiggReplyBean> postDynamicDigg(@FieldMap Map<String, String> map);

    //商品购买信息
    @FormUrlEncoded
    @POST("api")
    Observable<GoodsInfoBean> postGoodsInfo(@FieldMap Map<String, String> map);

    //动态列表
    @FormUrlEncoded
    @POST("api")
    Observable<DynamicListBean> postDynamicList(@FieldMap Map<String, String> map);

    //刷新单条动态
    @FormUrlEncoded
    @POST("api")
    Observable<DynamicRefreshBean> postDynamicDiggRefresh(@FieldMap Map<String, String> map);

    //上传图片
    @Multipart
    @POST("api")
    Observable<PublishUnusedBean> postTextImage(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    //店铺信息
    @FormUrlEncoded
    @POST("api")
    Observable<ShopHomeInfoBean> postShopHomeInfo(@FieldMap Map<String, String> map);

    //店铺商品列表
    @FormUrlEncoded
    @POST("api")
    Observable<NewTradeBean> postShopHomeList(@FieldMap Map<String, String> map);

    //商品基本信息
    @FormUrlEncoded
    @POST("api")
    Observable<ShopGoodsBasicInfoBean> postShopBasicInfo(@FieldMap Map<String, String> map);

    //修改购物车数量
    @FormUrlEncoded
    @POST("api")
    Observable<DynamicDiggReplyBean> postShopingCartNum(@FieldMap Map<String, Object> map);

    //购物车列表
    @FormUrlEncoded
    @POST("api")
    Observable<ShopingCartBean> postShopingCatrList(@FieldMap Map<String, String> map);

    //收货地址列表
    @FormUrlEncoded
    @POST("api")
    Observable<MyAddressBean> postMyAddressList(@FieldMap Map<String, String> map);

    //结算信息
    @FormUrlEncoded
    @POST("api")
    Observable<ShopOrderInfoBean> postShopOrderInfo(@FieldMap Map<String, String> map);

    //提交订单
    @FormUrlEncoded
    @POST("api")
    Observable<SubmitOrderBean> postSubmitUnuseOrder(@FieldMap Map<String, String> map);

    //支付信息
    @FormUrlEncoded
    @POST("api")
    Observable<PayBean> postOrderPay(@FieldMap Map<String, String> map);

    //订单详情
    @FormUrlEncoded
    @POST("api")
    Observable<SubmitOrderToInfoBean> postSubmitOrderToInfo(@FieldMap Map<String, String> map);

    //订单列表
    @FormUrlEncoded
    @POST("api")
    Observable<OrderListBean> postOrderList(@FieldMap Map<String, String> map);

    //发货订单详情
    @FormUrlEncoded
    @POST("api")
    Observable<SubmitOrderToInfoBean> postSendOutGoodsInfo(@FieldMap Map<String, String> map);

    //收藏列表
    @FormUrlEncoded
    @POST("api")
    Observable<CollectBean> postCollectList(@FieldMap Map<String, String> map);

    //屏蔽列表
    @FormUrlEncoded
    @POST("api")
    Observable<ShieldBeans> postShieldList(@FieldMap Map<String, String> map);
}
