/*
 * Builds Retrofit API proxies that return RxJava 2 types. A new Retrofit is built on every call,
 * but all of them share one static OkHttpClient, with its 15-second connect and read timeouts and
 * its connection pool.
 */
package basic.common.util.net;

import com.kx.android.mxtsj.config.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 接口创建：返回 Observable，String 原样返回，其余按 json 解析
 */
public class RetrofitHelper {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Config.BASE_URL is read at call time, so a changed setting applies to proxies created later.
     */
    public static <T> T createString(Class<T> api) {
        return createString(api, Config.BASE_URL);
    }

    public static <T> T createString(Class<T> api, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(api);
    }
}
