/*
 * Declares two Retrofit POST endpoints whose bodies arrive as RxJava string observables; the
 * second sends toUid and token as query parameters.
 */
package com.kx.android.mxtsj.model.api;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    //未登录情况下获取临时token标识
    @POST("login/guest/")
    Observable<String> getToken();

    //接口 获取一个用户的简单信息,传用户id
    @POST("user/getOne/")
    Observable<String> getOneS(@Query("toUid") long toUid, @Query("token") String token);
}
