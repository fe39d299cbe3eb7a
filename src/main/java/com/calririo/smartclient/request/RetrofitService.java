/*
 * Declares the backend HTTP endpoints as a Retrofit interface for users, cars, access cards, work
 * orders, houses, devices, notices and weather. Each method returns an RxJava2 Observable that
 * emits the response parsed by the Gson converter. The base URL, the timeouts and the logging
 * interceptor come from the Retrofit instance in RetrofitHelper that creates the proxy. Every path
 * starts with "/", so it resolves from the root of the base URL's host and replaces any path the
 * base URL has.
 */
package com.calririo.smartclient.request;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.LoginBean;
import com.calririo.smartclient.response.BasicUserInfoResponse;
import com.calririo.smartclient.response.CarIOResponse;
import com.calririo.smartclient.response.CardDetailResponse;
import com.calririo.smartclient.response.CardResponse;
import com.calririo.smartclient.response.DeviceInfoResponse;
import com.calririo.smartclient.response.DeviceTypeResponse;
import com.calririo.smartclient.response.HouseBuildResponse;
import com.calririo.smartclient.response.HouseFloorResponse;
import com.calririo.smartclient.response.HouseListResponse;
import com.calririo.smartclient.response.HouseNumResponse;
import com.calririo.smartclient.response.HouseSpaceResponse;
import com.calririo.smartclient.response.HouseUnitResponse;
import com.calririo.smartclient.response.InfoDetailResponse;
import com.calririo.smartclient.response.InformationResponse;
import com.calririo.smartclient.response.LoginResponse;
import com.calririo.smartclient.response.NoticeResponse;
import com.calririo.smartclient.response.OrderDetailResponse;
import com.calririo.smartclient.response.OrderStandardResponse;
import com.calririo.smartclient.response.OrderStandardTypeResponse;
import com.calririo.smartclient.response.OrgListResponse;
import com.calririo.smartclient.response.OrgSubjectResponse;
import com.calririo.smartclient.response.RoleDetailResponse;
import com.calririo.smartclient.response.SubjectAdResponse;
import com.calririo.smartclient.response.SubjectDetailResponse;
import com.calririo.smartclient.response.UpdateInfoResponse;
import com.calririo.smartclient.response.UploadFileResponse;
import com.calririo.smartclient.response.UserInfoResponse;
import com.calririo.smartclient.response.WeatherResponse;
import com.calririo.smartclient.response.WorkOrderResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Body arguments, whether a bean or a HashMap, are written as JSON by Gson, so map keys reach the
 * server exactly as the caller spells them. Primitive int query parameters are always sent. The
 * Integer parameters of getHouse are left out of the URL when they are null. Path values are
 * URL-encoded into the braces. Multipart methods send each part as given. uploadPictures also
 * carries its fixed headers in addition to whatever the client adds.
 */
public interface RetrofitService {

    /**
     * 获取应用更新信息
     *
     * @return
     */
    @Multipart
    @POST("/basic/apk/newest")
    Observable<UpdateInfoResponse> getUpdateInfo(@Part("sourceType") RequestBody sourceType);

    /**
     * 登录
     *
     * @return
     */
    @POST("/appUser/user/info/zh_cn/validMobileLogin")
    Observable<LoginResponse> validMobileLogin(@Body LoginBean loginBean);

    /**
     * 忘记密码
     *
     * @return
     */
    @POST("/appUser/user/info/zh_cn/forgetPwd")
    Observable<BaseResponse> forgetPwd(@Body LoginBean loginBean);

    /**
     * 注册
     *
     * @return
     */
    @POST("/appUser/user/info/zh_cn/add")
    Observable<UserInfoResponse> add(@Body LoginBean user);

    /**
     * 修改密码
     *
     * @return
     */
    @POST("/appUser/user/info/zh_cn/changePwd")
    Observable<BaseResponse> changePwd(@Body HashMap<String, String> params);

    /**
     * 登录后获取用户信息
     *
     * @param userId
     * @return
     */
    @GET("/appUser/user/info/zh_cn/detail/{userId}")
    Observable<UserInfoResponse> getUserInfo(@Path("userId") int userId);

    /**
     * 用户常规信息
     *
     * @param userId
     * @return
     */
    @GET("/basic/sys/user/detail/zh_cn/{userId}")
    Observable<BasicUserInfoResponse> getBasicUserInfo(@Path("userId") String userId);

    /**
     * 编辑用户基本信息
     *
     * @return
     */
    @POST("/appUser/user/info/zh_cn/modify")
    Observable<BaseResponse> modifyUserInfo(@Body HashMap<String, Object> params);

    /**
     * 用户认证
     *
     * @return
     */
    @PUT("/owner/user/info/zh_cn")
    Observable<BaseResponse> addUserCertification(@Body HashMap<String, Object> params);

    /**
     * 设为默认小区
     *
     * @return
     */
    @POST("/appUser/user/info/zh_cn/enable")
    Observable<BaseResponse> setDefaultSubject(@Body HashMap<String, Integer> params);

    /**
     * 绑定小区
     *
     * @return
     */
    @POST("/appUser/user/info/zh_cn/bind")
    Observable<BaseResponse> bindSubject(@Body HashMap<String, Integer> params);

    /**
     * 车辆列表
     *
     * @param page
     * @param size
     * @return
     */
    @GET("/appUser/carInfo/list/zh_cn")
    Observable<CardResponse> getCar(@Query("page") int page,
                                    @Query("size") int size,
                                    @Query("orgId") int orgId,
                                    @Query("subjectId") int subjectId,
                                    @Query("ownerUserId") int ownerUserId);

    /**
     * 添加车辆
     *
     * @return
     */
    @POST("/appUser/carInfo/add")
    Observable<BaseResponse> addCar(@Body HashMap<String, Object> params);

    /**
     * Sends a POST with no body, and the car id is the only input. For example, carId 42 requests
     * /appUser/carInfo/delete/42, and the server's reply is read as a plain BaseResponse.
     */
    @POST("/appUser/carInfo/delete/{carId}")
    Observable<BaseResponse> deleteCar(@Path("carId") int carId);

    /**
     * 门禁卡列表
     *
     * @return
     */
    @POST("/appUser/accessCard/list/zh_cn")
    Observable<CardResponse> getCard(@Body HashMap<String, Integer> params);

    /**
     * 门禁卡详情
     *
     * @param cardId
     * @return
     */
    @GET("/appUser/accessCard/detail/{cardId}/zh_cn")
    Observable<CardDetailResponse> getCardDetail(@Path("cardId") int cardId);

    /**
     * 获取工单
     *
     * @param onlyMe
     * @param createBy
     * @param orgId
     * @param standardId
     * @return
     */
    @GET("/appUser/workOrder/onlyMe")
    Observable<WorkOrderResponse> getWorkOrder(@Query("onlyMe") int onlyMe,
                                               @Query("createBy") int createBy,
                                               @Query("orgId") int orgId,
                                               @Query("standardId") int standardId,
                                               @Query("status") int status);

    /**
     * 获取工单详情
     *
     * @param id
     * @return
     */
    @GET("/appUser/workOrder/detail/{id}")
    Observable<OrderDetailResponse> getWorkOrderDetail(@Path("id") int id);

    /**
     * 关闭工单
     *
     * @param userId
     * @return
     */
    @GET("/appUser/workOrder/close/{id}")
    Observable<BaseResponse> closeOrder(@Path("id") int id, @Query("userId") int userId);

    /**
     * 新增工单
     *
     * @return
     */
    @POST("/appUser/workOrder/add")
    Observable<BaseResponse> addOrder(@Body HashMap<String, Object> params);

    /**
     * 获取所有组织
     *
     * @return
     */
    @POST("/basic/company/org/list")
    Observable<OrgListResponse> getOrgList(@Body HashMap<String, Integer> params);

    /**
     * 获取组织下相关小区
     * @return
     */
    @POST("/commonData/getOrgSubject/list/zh_cn")
    Observable<OrgSubjectResponse> getOrgSubject(@Body HashMap<String, Object> params);

    /**
     * 获取小区信息
     *
     * @param subjectId
     * @return
     */
    @GET("/basic/subject/subjectDetail/zh_cn/{subjectId}")
    Observable<SubjectDetailResponse> getSubjectDetail(@Path("subjectId") int subjectId);

    /**
     * 获取用户物业账单
     *
     * @param orgId
     * @param subjectId
     * @param userId
     * @param billStatus
     * @return
     */
    @GET("/appUser/bill/list")
    Observable<BaseResponse> getUserBillList(@Query("orgId") int orgId,
                                             @Query("subjectId") int subjectId,
                                             @Query("userId") int userId,
                                             @Query("billStatus") int billStatus);

    /**
     * 获取角色详情
     *
     * @param roleId
     * @return
     */
    @GET("/basic/role/roleDetail/zh_cn/{roleId}")
    Observable<RoleDetailResponse> getRoleDetail(@Path("roleId") String roleId);

    /**
     * 查询对应岗位和角色的用户
     *
     * @param params
     * @return
     */
    @POST("/basic/sys/user/getRoleUsers/zh_cn")
    Observable<RoleDetailResponse> getRoleStationList(@Body HashMap<String, Object> params);

    /**
     * 获取房屋信息
     *
     * @return
     */
    @GET("/user/house/contract/zh_cn")
    Observable<HouseListResponse> getHouse(@Query("orgId") Integer orgId,
                                           @Query("subjectId") Integer subjectId,
                                           @Query("userId") Integer userId,
                                           @Query("authStatus") Integer authStatus);

    /**
     * 提交房屋认证
     *
     * @return
     */
    @POST("/user/house/contract/zh_cn")
    Observable<BaseResponse> addHouse(@Body HashMap<String, Object> params);

    /**
     * 编辑房屋认证
     *
     * @return
     */
    @PUT("/user/house/contract/zh_cn")
    Observable<BaseResponse> modifyHouse(@Body HashMap<String, Object> params);

    /**
     * 获取单元列表
     *
     * @return
     */
    @POST("/commonData/getUnitList")
    Observable<HouseUnitResponse> getUnitList(@Body HashMap<String, Integer> params);

    /**
     * 获取楼栋列表
     *
     * @param params
     * @return
     */
    @POST("/commonData/getBuildList")
    Observable<HouseBuildResponse> getBuildList(@Body HashMap<String, Integer> params);

    /**
     * 获取楼层列表
     *
     * @param params
     * @return
     */
    @POST("/commonData/getFloorList")
    Observable<HouseFloorResponse> getFloorList(@Body HashMap<String, Integer> params);

    /**
     * 获取空间列表
     *
     * @param params
     * @return
     */
    @POST("/commonData/getSpaceList")
    Observable<HouseSpaceResponse> getSpaceList(@Body HashMap<String, Integer> params);

    /**
     * 获取房屋列表
     *
     * @return
     */
    @POST("/commonData/getHouseList")
    Observable<HouseNumResponse> getHouseList(@Body HashMap<String, Integer> params);
    /**
     * 通知列表
     *
     * @return
     */
    @POST("/appUser/notice/list/zh_cn")
    Observable<NoticeResponse> getNotice(@Body HashMap<String, Integer> params);

    /**
     * 上传图片
     *
     * @param file
     * @return
     */
    @Headers({"tenantId: fsipark", "clientId: smart-park", "authorization: 123"})
    @Multipart
    @POST("/filler/device/file/upload")
    Observable<UploadFileResponse> uploadPictures(@Part List<MultipartBody.Part> file);


    /**
     * 获取设备类型
     *
     * @param params
     * @return
     */
    @POST("/appUser/deviceInfo/subjectDeviceType")
    Observable<DeviceTypeResponse> getDeviceType(@Body HashMap<String, Integer> params);

    /**
     * 获取设备列表
     *
     * @param orgId        组织id
     * @param subjectId    小区id
     * @param deviceTypeNo 设备类型编号
     * @return
     */
    @GET("/appUser/deviceInfo/list")
    Observable<DeviceInfoResponse> getDeviceList(@Query("orgId") int orgId,
                                                 @Query("subjectId") int subjectId,
                                                 @Query("deviceTypeNo") String deviceTypeNo);

    /**
     * 公告资讯列表
     *
     * @param params
     * @return
     */
    @POST("/appUser/information/list/zh_cn")
    Observable<InformationResponse> getInformation(@Body HashMap<String, Integer> params);

    /**
     * 公告资讯详情
     *
     * @param id
     * @return
     */
    @GET("/appUser/information/detail/{id}/zh_cn")
    Observable<InfoDetailResponse> getInformationDetail(@Path("id") int id);

    /**
     * 获取App轮播
     *
     * @param params
     * @return
     */
    @POST("/appUser/adInfo/list")
    Observable<SubjectAdResponse> getSubjectAds(@Body HashMap<String, Integer> params);

    /**
     * 发送验证码
     *
     * @param params
     * @return
     */
    @POST("/commonData/getMobileValidCode/zh_cn")
    Observable<BaseResponse> getMobileValidCode(@Body HashMap<String, String> params);


    /**
     * 查询标准工单列表
     *
     * @param orgId
     * @param subjectId
     * @return
     */
    @GET("/appUser/workOrder/standard")
    Observable<OrderStandardResponse> getSubjectStandard(@Query("orgId") int orgId,
                                                         @Query("subjectId") int subjectId);

    /**
     * 获取工单标准类型
     *
     * @param standardId
     * @return
     */
    @GET("/appUser/workOrder/getStanderType")
    Observable<OrderStandardTypeResponse> getOrderStandardType(@Query("standardId") int standardId);

    /**
     * 工单标准列表
     *
     * @return
     */
    @GET("/work/standard/zh_cn")
    Observable<RoleDetailResponse> getOrderStandardList(@Query("orgId") int orgId,
                                                        @Query("subjectId") int subjectId,
                                                        @Query("status") int status);

    /**
     * 车辆记录
     *
     * @param orgId
     * @param subjectId
     * @param carNo
     * @return
     */
    @GET("/appUser/carInfo/ioLog")
    Observable<CarIOResponse> getCarIo(@Query("orgId") int orgId,
                                       @Query("subjectId") int subjectId,
                                       @Query("carNo") String carNo);

    /**
     * 天气
     *
     * @return
     */
    @POST("/commonData/weather")
    Observable<WeatherResponse> getWeather(@Body HashMap<String, String> params);
}
