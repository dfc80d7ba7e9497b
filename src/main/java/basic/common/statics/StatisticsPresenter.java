/*
 * Presenter that sends statistics requests and routes each response to its view. Every method
 * first checks connectivity, then builds a String-returning StatisticsApi against
 * Config.ADBASE_URL. Each request runs on the IO scheduler, delivers its result on the Android
 * main thread, and hands the resulting DisposableObserver to view.composite. Errors are printed
 * only, except for thirdreg and getdata, which also finish their Listener with code 4000.
 */
package basic.common.statics;

import android.util.Log;

import basic.common.util.Utils;
import basic.common.util.net.RetrofitHelper;

import com.kx.android.ludo.R;
import com.kx.android.mxtsj.config.Config;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * @ClassName: StatisticsPresenter
 * @Description: 统计接口
 */
public class StatisticsPresenter implements StatisticsContact.Presenter {
    /**
     * Must be non-null: every method uses it to register the subscription and to deliver the
     * result.
     */
    private StatisticsContact.View view;

    public StatisticsPresenter(StatisticsContact.View view) {
        this.view = view;
    }

    @Override
    public void statisticsQuickreg(long timestamp, String f, String deviceudid, String ip, String gameid, String appversion) {
        // With no network, this is the only method that tells the user (a no_net toast); login and
        // starts return silently.
        if (!Utils.isNetworkAvailable()) {
            UiUtil.toast(R.string.no_net);
            return;
        }
        // RetrofitHelper.createString builds the service on every call, so nothing here caches it
        // between requests.
        view.composite(RetrofitHelper.createString(StatisticsApi.class, Config.ADBASE_URL).quickreg(timestamp, f, deviceudid, ip, gameid, appversion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        view.statisticsQuickregResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    @Override
    public void statisticsLogin(Map<String, String> params) {
        // Returns without notifying the view, so statisticsLoginResult is never called when
        // offline.
        if (!Utils.isNetworkAvailable()) {
            return;
        }
        view.composite(RetrofitHelper.createString(StatisticsApi.class, Config.ADBASE_URL).login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        view.statisticsLoginResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.d("facebook","statisticsLoginResult onError");
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    @Override
    public void statisticsThirdreg(Map<String, String> params,final Listener listener) {
        if (!Utils.isNetworkAvailable()) {
            // Finishes the listener with 4000 right away, so the caller is still completed even
            // though no request is made.
            listener.onFinish(4000,"");
            return;
        }
        view.composite(RetrofitHelper.createString(StatisticsApi.class, Config.ADBASE_URL).thirdreg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        view.statisticsThirdregResult(result);
                        // Runs after the view callback, so the view has seen the response before
                        // the listener receives 9000.
                        listener.onFinish(9000,"");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The view gets no result on failure; only the listener learns of it, with
                        // the same 4000 used when offline.
                        listener.onFinish(4000,"");
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    @Override
    public void statisticsStarts(Map<String, String> params) {
        if (!Utils.isNetworkAvailable()) {
            return;
        }
        view.composite(RetrofitHelper.createString(StatisticsApi.class, Config.ADBASE_URL).starts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        view.statisticsStartsResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    @Override
    public void statisticsGetdata(Map<String, String> params,final Listener listener) {
        if (!Utils.isNetworkAvailable()) {
            listener.onFinish(4000,"");
            return;
        }
        view.composite(RetrofitHelper.createString(StatisticsApi.class, Config.ADBASE_URL).getdata(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        // On success the presenter does not finish the listener itself and relies
                        // on the view to do it.
                        view.statisticsGetdataResult(result,listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onFinish(4000,"");
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

}
