/*
 * Static wrappers that turn plain arguments into calls on RetrofitService and hand back the
 * resulting Observables. Each public method gets the service through service() and wraps its
 * Observable with onMain(), so callers only subscribe and handle the result. Arguments are passed
 * as they are, packed into a HashMap under fixed key names, or wrapped in a LoginBean. Some
 * methods add values the caller does not pass: MyApplication.OrgId, or the user and community ids
 * kept in SharedPreferencesUtil with 0 as the fallback. Those values must be in place before such
 * calls are made.
 */
package com.calririo.smartclient.request;

import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.LoginBean;
import com.calririo.smartclient.constant.Constant;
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
import com.calririo.smartclient.response.UploadFileResponse;
import com.calririo.smartclient.response.UserInfoResponse;
import com.calririo.smartclient.response.WeatherResponse;
import com.calririo.smartclient.response.WorkOrderResponse;
import com.calririo.smartclient.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app's requests. Each one is sent on an IO thread and answers on the main thread, so the
 * observer may touch views.
 */
public class RetrofitUtil {

    /**
     * Gets the helper for MyApplication.BASE_HOST and creates the service proxy on every call
     * instead of keeping one, so the host is read again for each request.
     */
    private static RetrofitService service() {
        return RetrofitHelper.getInstance(MyApplication.BASE_HOST).create(RetrofitService.class);
    }

    /**
     * Sets the threads without subscribing. subscribeOn moves the request onto RxJava's IO pool,
     * and observeOn delivers onNext, onError and onComplete on the Android main looper. A caller
     * that adds its own observeOn changes only the steps after it.
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the stored community id, passing 0 as the fallback. The cast unboxes the returned
     * Object, so the value must have been stored as an Integer. Only getCarIo uses it.
     */
    private static int storedSubjectId() {
        return (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.SUBJECT_ID, 0);
    }

    /**
     * Same pattern for the stored user id, again with 0 as the fallback; only getOrgSubject reads
     * it.
     */
    private static int storedUserId() {
        return (int) SharedPreferencesUtil.getInstance().getSharedPreference(Constant.USERID, 0);
    }

    /**
     * Login by password (validCode empty) or by SMS code (password empty).
     */
    public static Observable<LoginResponse> validMobileLogin(int orgId, String mobile, String codeKey,
                                                             String validCode, String password) {
        // The five arguments go into LoginBean in the same order that register uses; only the
        // service method differs between the two.
        return onMain(service().validMobileLogin(new LoginBean(orgId, mobile, codeKey, validCode, password)));
    }

    public static Observable<UserInfoResponse> register(int orgId, String mobile, String codeKey,
                                                        String validCode, String password) {
        // Registration reuses the login bean but answers with a UserInfoResponse, not a
        // LoginResponse.
        return onMain(service().add(new LoginBean(orgId, mobile, codeKey, validCode, password)));
    }

    public static Observable<BaseResponse> forgetPwd(String mobile, String codeKey, String validCode,
                                                     String password) {
        // Uses the four-argument LoginBean constructor, so no orgId is passed in for a password
        // reset.
        return onMain(service().forgetPwd(new LoginBean(mobile, codeKey, validCode, password)));
    }

    /**
     * Asks the server to send an SMS code for the purpose named by codeKey.
     */
    public static Observable<BaseResponse> getMobileValidCode(String mobile, String codeKey) {
        // Packs the two values under the keys "mobile" and "codeKey"; a null argument is still
        // put, since HashMap allows null values.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("codeKey", codeKey);
        return onMain(service().getMobileValidCode(params));
    }

    /**
     * Puts the mobile and both passwords into the map unchanged, each under its own key name.
     */
    public static Observable<BaseResponse> changePwd(String mobile, String oldPassword, String newPassword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        return onMain(service().changePwd(params));
    }

    /**
     * Changes the user's mobile (with an SMS code) or photo (photoUrl not empty).
     */
    public static Observable<BaseResponse> modifyUserInfo(String mobile, int userId, String validCode,
                                                          String codeKey, String photoUrl) {
        // All five keys are always put, even when a value is null or empty, so which change is
        // made depends only on what the caller fills. The id goes in as an Integer, which is why
        // the map holds Object values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("mobile", mobile);
        params.put("validCode", validCode);
        params.put("codeKey", codeKey);
        params.put("photoUrl", photoUrl);
        return onMain(service().modifyUserInfo(params));
    }

    /**
     * The user id is sent as an int here but as a String in getBasicUserInfo.
     */
    public static Observable<UserInfoResponse> getUserInfo(int userId) {
        return onMain(service().getUserInfo(userId));
    }

    /**
     * Answers with only the basic record, whose DataBean carries realName.
     */
    public static Observable<BasicUserInfoResponse> getBasicUserInfo(String userId) {
        return onMain(service().getBasicUserInfo(userId));
    }

    /**
     * The caller builds the whole map, so its key names must match what the server expects; it is
     * passed through untouched.
     */
    public static Observable<BaseResponse> addUserCertification(HashMap<String, Object> params) {
        return onMain(service().addUserCertification(params));
    }

    public static Observable<OrgListResponse> getOrgList() {
        // Sends an empty map, so the organisation list is asked for with no filter.
        return onMain(service().getOrgList(new HashMap<String, Integer>()));
    }

    /**
     * isBind 1: the communities bound to the stored user; 0: those of the organisation the user
     * can bind.
     */
    public static Observable<OrgSubjectResponse> getOrgSubject(int isBind) {
        // orgId comes from MyApplication.OrgId and userId from storage, so only isBind is chosen
        // by the caller. For example, isBind 1 with a stored user 7 sends orgId, userId 7 and
        // isBind 1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orgId", MyApplication.OrgId);
        params.put("userId", storedUserId());
        params.put("isBind", isBind);
        return onMain(service().getOrgSubject(params));
    }

    /**
     * Takes the user id from the caller, unlike getOrgSubject, which reads the stored one.
     */
    public static Observable<BaseResponse> bindSubject(int userId, int subjectId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("subjectId", subjectId);
        return onMain(service().bindSubject(params));
    }

    /**
     * Same two keys as bindSubject; only the service method differs.
     */
    public static Observable<BaseResponse> setDefaultSubject(int userId, int subjectId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        params.put("subjectId", subjectId);
        return onMain(service().setDefaultSubject(params));
    }

    public static Observable<SubjectDetailResponse> getSubjectDetail(int subjectId) {
        return onMain(service().getSubjectDetail(subjectId));
    }

    public static Observable<WeatherResponse> getWeather(String city, String district) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("district", district);
        return onMain(service().getWeather(params));
    }

    public static Observable<SubjectAdResponse> getSubjectAds(int subjectId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("subjectId", subjectId);
        return onMain(service().getSubjectAds(params));
    }

    public static Observable<InformationResponse> getInformation(int subjectId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("subjectId", subjectId);
        return onMain(service().getInformation(params));
    }

    public static Observable<InfoDetailResponse> getInformationDetail(int id) {
        return onMain(service().getInformationDetail(id));
    }

    public static Observable<NoticeResponse> getNotice(int userId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("userId", userId);
        return onMain(service().getNotice(params));
    }

    public static Observable<CardResponse> getCar(int page, int size, int subjectId, int ownerUserId) {
        // MyApplication.OrgId is inserted between size and subjectId, so this order must match the
        // service method's parameters.
        return onMain(service().getCar(page, size, MyApplication.OrgId, subjectId, ownerUserId));
    }

    public static Observable<BaseResponse> addCar(Map<String, Object> params) {
        // Copies the caller's map into a new HashMap, so any Map implementation is accepted and
        // later changes to the caller's map do not reach the request. The copy is shallow.
        return onMain(service().addCar(new HashMap<>(params)));
    }

    public static Observable<BaseResponse> deleteCar(int carId) {
        return onMain(service().deleteCar(carId));
    }

    /**
     * The car's in/out log in the stored community.
     */
    public static Observable<CarIOResponse> getCarIo(String carNo) {
        // The community comes from storage, not from an argument, so the log is for the stored
        // community even if the caller is showing another.
        return onMain(service().getCarIo(MyApplication.OrgId, storedSubjectId(), carNo));
    }

    public static Observable<CardResponse> getCard(int subjectId, int userId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("userId", userId);
        return onMain(service().getCard(params));
    }

    public static Observable<CardDetailResponse> getCardDetail(int cardId) {
        return onMain(service().getCardDetail(cardId));
    }

    /**
     * A null argument is left out of the query.
     */
    public static Observable<HouseListResponse> getHouse(Integer orgId, Integer subjectId, Integer userId,
                                                         Integer authStatus) {
        // The boxed Integer parameters let any filter be null. For example, getHouse(null, 3, 7,
        // null) filters by community 3 and user 7 only.
        return onMain(service().getHouse(orgId, subjectId, userId, authStatus));
    }

    public static Observable<BaseResponse> addHouse(HashMap<String, Object> params) {
        return onMain(service().addHouse(params));
    }

    public static Observable<BaseResponse> modifyHouse(HashMap<String, Object> params) {
        return onMain(service().modifyHouse(params));
    }

    /**
     * First of five lookups that each go one level down. A space id from here feeds getBuildList,
     * a building id feeds getUnitList, and so on through getFloorList and getHouseList.
     */
    public static Observable<HouseSpaceResponse> getSpaceList(int subjectId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("subjectId", subjectId);
        return onMain(service().getSpaceList(params));
    }

    public static Observable<HouseBuildResponse> getBuildList(int spaceId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("spaceId", spaceId);
        return onMain(service().getBuildList(params));
    }

    public static Observable<HouseUnitResponse> getUnitList(int buildingId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("buildingId", buildingId);
        return onMain(service().getUnitList(params));
    }

    public static Observable<HouseFloorResponse> getFloorList(int unitId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("unitId", unitId);
        return onMain(service().getFloorList(params));
    }

    public static Observable<HouseNumResponse> getHouseList(int floorId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("floorId", floorId);
        return onMain(service().getHouseList(params));
    }

    public static Observable<OrderStandardResponse> getSubjectStandard(int subjectId) {
        // The organisation id is added from MyApplication.OrgId ahead of the community id.
        return onMain(service().getSubjectStandard(MyApplication.OrgId, subjectId));
    }

    public static Observable<OrderStandardTypeResponse> getOrderStandardType(int standardId) {
        return onMain(service().getOrderStandardType(standardId));
    }

    public static Observable<WorkOrderResponse> getWorkOrder(int onlyMe, int createBy, int standardId, int status) {
        // OrgId is slotted third, between createBy and standardId, so the service method's
        // parameter order must match.
        return onMain(service().getWorkOrder(onlyMe, createBy, MyApplication.OrgId, standardId, status));
    }

    public static Observable<OrderDetailResponse> getWorkOrderDetail(int id) {
        return onMain(service().getWorkOrderDetail(id));
    }

    public static Observable<BaseResponse> addOrder(HashMap<String, Object> params) {
        return onMain(service().addOrder(params));
    }

    public static Observable<BaseResponse> closeOrder(int id, int userId) {
        return onMain(service().closeOrder(id, userId));
    }

    public static Observable<RoleDetailResponse> getRoleDetail(String roleId) {
        return onMain(service().getRoleDetail(roleId));
    }

    /**
     * A null deviceTypeNo asks for devices of every type.
     */
    public static Observable<DeviceInfoResponse> getDeviceList(int orgId, int subjectId, String deviceTypeNo) {
        // orgId here comes from the caller, not from MyApplication.OrgId as in getCar.
        return onMain(service().getDeviceList(orgId, subjectId, deviceTypeNo));
    }

    public static Observable<DeviceTypeResponse> getDeviceType(int subjectId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("subjectId", subjectId);
        return onMain(service().getDeviceType(params));
    }

    /**
     * Answers with the bare BaseResponse, so no typed bill data comes back through this method.
     */
    public static Observable<BaseResponse> getUserBillList(int orgId, int subjectId, int userId, int billStatus) {
        return onMain(service().getUserBillList(orgId, subjectId, userId, billStatus));
    }

    /**
     * Sends the files in one multipart request, each as a part named "file"; the answer lists
     * them in the same order.
     */
    public static Observable<UploadFileResponse> uploadPictures(List<File> files) {
        // Each file becomes one part that carries file.getName() as its filename; the list order
        // is the part order.
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
        }
        return onMain(service().uploadPictures(parts));
    }
}
