/*
 * Declares the app's HTTP endpoints as a Retrofit service, and each call returns an RxJava
 * Observable that performs the request when subscribed. Methods typed with BaseBean_CommonBean let
 * the converter parse the JSON envelope into entity classes. Methods returning ResponseBody hand
 * the raw body to the caller to parse by hand. The course list and course detail paths are each
 * declared more than once, once typed and once raw, so callers choose how the response is parsed
 * by choosing the method. Shared headers such as appCode, versionNo and the login token are added
 * by RequestInterceptor_Interceptor rather than here.
 */
package com.syrovik.question.zhongyaoshichuji.request.api;

import com.syrovik.question.zhongyaoshichuji.request.entity.BannerBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.CommonBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.CourseDetailBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.KeMuCourseBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.MyCourseBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.ProblemBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds an implementation of this interface at runtime. A path starting with a slash
 * replaces the base URL's path, while one without a slash is appended to it, so both forms reach
 * the same address only when the base URL ends at the host root.
 */
public interface APIService_Interface {
    //用户注册
    @POST("/common/register.json")
    Observable<BaseBean_CommonBean<UserBean_Entity>> register(@Body Map<String,String> params);

    //用户登录
    @POST("/common/passwordLogin.json")
    Observable<BaseBean_CommonBean<UserBean_Entity>> login(@Body Map<String,String> params);

    //游客登录
    @POST("/common/guestLogin.json")
    Observable<BaseBean_CommonBean<UserBean_Entity>> loginByVisitor(@Body Map<String,String> params);

    //获取用户信息
    @GET("/front/customer/findById.json")
    Observable<BaseBean_CommonBean<UserBean_Entity>> findById();

    /**
     * belongBlock selects which banner set comes back, and the same query name filters the problem
     * list in getInfoList; Retrofit omits the parameter when the value is null.
     */
    @GET("front/banner/findByConditionFront.json")
    Observable<BaseBean_CommonBean<List<BannerBean_Entity>>> getBanner(@Query("belongBlock")String type);

    /**
     * appCode and versionNo travel here as query parameters even though the interceptor also sends
     * them as headers. The parsed result fills CommonBean_Entity with the about and contact texts,
     * the VIP list and the database address and update fields.
     */
    @GET("/front/config/findAppByCode.json")
    Observable<BaseBean_CommonBean<CommonBean_Entity>> getCommonData(@Query("appCode")String appCode,
                                                                                         @Query("versionNo")String versionNo);

    //获取资讯/带货列表
    @GET("/front/problem/getListByConditionFront.json")
    Observable<BaseBean_CommonBean<List<ProblemBean_Entity>>> getInfoList(@Query("belongBlock")String type);

    //获取课程列表
    @POST("front/videokc/findVideoKcList.json")
    Observable<BaseBean_CommonBean<List<KeMuCourseBean_Entity>>> getCourseList(@Body Map<String,String> params);


    //获取课程列表
    @POST("front/videokc/findVideoKcList.json")
    Observable<ResponseBody> getCourseListTemp(@Body Map<String,String> params);

    //获取课程详情
    @GET("front/video/findByKcVideoList.json")
    Observable<BaseBean_CommonBean<List<KeMuCourseBean_Entity>>> getCourseDetailById(@Query("classParentId")String classParentId);

    //生成订单
    @POST("/front/order/vipCreate.json")
    Observable<ResponseBody> generateOrder(@Body Map<String,String> params);

    //支付宝支付
    @POST("/front/order/alipay")
    Observable<ResponseBody> performAliPayment(@Body Map<String,String> params);

    //微信支付
    @GET("/front/order/wechatPay.json")
    Observable<ResponseBody> performWXPayment(@Query("orderNo")String orderNo,
                                                                        @Query("appCode")String appCode,
                                                                        @Query("versionNo")String versionNo);

    //订单查询
    @GET("/front/order/findByCondition.json")
    Observable<ResponseBody> getOrderList(@Query(value = "status") String status);


    //取消订单
    @GET("/front/order/cancel.json")
    Observable<ResponseBody> cancelOrder(@Query(value = "orderNo") String orderNo);


    //获取我的课程列表
    @GET("/front/video/getMyVideo.json")
    Observable<BaseBean_CommonBean<List<MyCourseBean_Entity>>> getMyCourses();


    //反馈意见
    @POST("/front/feedback/create.json")
    Observable<BaseBean_CommonBean<UserBean_Entity>> feedback(@Body Map<String, String> params);

    //用户题库信息上传
    @Multipart
    @POST("/common/userCloudSync.json")
    Observable<ResponseBody> uploadUserDBFile(@Part("appCode")String appCode,
                                              @Part("userId") String userId,
                                              @Part("fileName") String fileName,
                                              @Part MultipartBody.Part body);


    //获取课程详情
    @GET("front/video/findByKcVideoList.json")
    Observable<ResponseBody> getCourseDetailTemp(@Query("classParentId")String classParentId);

    //获取课程详情
    @GET("front/video/findByKcVideoList.json")
    Observable<BaseBean_CommonBean<List<CourseDetailBean_Entity>>> getCourseDetail(@Query("classParentId")String classParentId);
}
