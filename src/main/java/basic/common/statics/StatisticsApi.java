/*
 * Retrofit service for the statistics, login and ad endpoints, with every call returning an RxJava
 * Observable. Most endpoints come in two forms: a @FormUrlEncoded one that sends a caller-built
 * map as the POST body, and an explicit one that names each parameter. In the explicit forms,
 * getdata, starts, thirdreg and quickreg put their parameters in the URL query string, while login
 * sends them as form fields. StatisticsPresenter uses only the map forms plus quickreg.
 */
package basic.common.statics;

import basic.common.model.BaseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @ClassName: StatisticsApi
 * @Description: 统计接口
 */
public interface StatisticsApi {

    /**
     * Each map entry becomes one form field; Retrofit rejects a map that contains a null key or
     * value.
     */
    @FormUrlEncoded
    @POST("client.getdata.php")
    Observable<String> getdata(@FieldMap Map<String, String> params);

    @POST("client.getdata.php")
    Observable<String> getdata(@Query("timestamp") long timestamp,
                               @Query("ip") String ip,
                               @Query("f") String f,
                               @Query("gameid") int gameid,
                               @Query("serverid") int serverid,
                               @Query("type") String type,
                               @Query("device") String device,
                               @Query("devicetype") String devicetype,
                               @Query("deviceversion") String deviceversion);

    @FormUrlEncoded
    @POST("local.login.php")
    Observable<String> login(@FieldMap Map<String, String> params);

    /**
     * Field names and order mirror the map form, so a map built for login(Map) must use these same
     * keys.
     */
    @FormUrlEncoded
    @POST("local.login.php")
    Observable<String> login(@Field("timestamp") long timestamp,
                             @Field("username") String username,
                             @Field("ip") String ip,
                             @Field("gameid") int gameid,
                             @Field("serverid") int serverid,
                             @Field("password") String password,
                             @Field("logintype") int logintype,
                             @Field("code") String code,
                             @Field("token") String token,
                             @Field("sign") String sign,
                             @Field("device") String device,
                             @Field("devicetype") String devicetype,
                             @Field("deviceversion") String deviceversion);

    @FormUrlEncoded
    @POST("client.starts.php")
    Observable<String> starts(@FieldMap Map<String, String> params);

    /**
     * Unlike the getdata query form, this one has no serverid and carries an "info" value instead
     * of "type".
     */
    @POST("client.starts.php")
    Observable<String> starts(@Query("timestamp") long timestamp,
                              @Query("ip") String ip,
                              @Query("f") String f,
                              @Query("gameid") int gameid,
                              @Query("info") String info,
                              @Query("device") String device,
                              @Query("devicetype") String devicetype,
                              @Query("deviceversion") String deviceversion);

    @FormUrlEncoded
    @POST("client.thirdreg.php")
    Observable<String> thirdreg(@FieldMap Map<String, String> params);

    /**
     * Parameter order differs from getdata (f comes before ip), so positional arguments must
     * follow this signature rather than the other endpoints.
     */
    @POST("client.thirdreg.php")
    Observable<String> thirdreg(@Query("timestamp") long timestamp,
                                @Query("f") String f,
                                @Query("thirdaccount") String thirdaccount,
                                @Query("backinfo") String backinfo,
                                @Query("ip") String ip,
                                @Query("gameid") int gameid,
                                @Query("device") String device,
                                @Query("devicetype") String devicetype,
                                @Query("deviceversion") String deviceversion);
    /**
     * Only endpoint without a map form, and gameid is a String here, not an int as in the other
     * endpoints.
     */
    @POST("client.quickreg.php")
    Observable<String> quickreg(
            @Query("timestamp") long timestamp,
            @Query("f") String f,
            @Query("deviceudid") String deviceudid,
            @Query("ip") String ip,
            @Query("gameid") String gameid,
            @Query("appversion") String appversion);

    /**
     * Returns a parsed BaseBean instead of raw text, so the Retrofit instance used for it needs a
     * converter that can produce that type.
     */
    @FormUrlEncoded
    @POST("local.adlist.php")
    Observable<BaseBean> getAdList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("local.adshow.php")
    Observable<BaseBean> adStatisticsUpload(@FieldMap Map<String, String> params);

}
