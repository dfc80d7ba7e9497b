/*
 * MVP contract tying the statistics presenter to a view. The presenter issues each request, and
 * the view receives the raw response text through the matching ...Result callback.
 */
package basic.common.statics;

import basic.common.base.BasePresenter;
import basic.common.base.BaseView;

import java.util.Map;

/**
 * @ClassName: StatisticsContact
 * @Description: regContact
 */
public interface StatisticsContact {

    interface Presenter extends BasePresenter {
        void statisticsQuickreg(long timestamp, String f, String deviceudid, String ip, String gameid, String appversion);

        void statisticsLogin(Map<String, String> params);

        /**
         * The listener is reported to directly on completion or failure, unlike the other calls,
         * which report only through the view.
         */
        void statisticsThirdreg(Map<String, String> params,Listener listener);

        void statisticsStarts(Map<String, String> params);

        void statisticsGetdata(Map<String, String> params,Listener listener);
    }

    interface View extends BaseView {
        void statisticsQuickregResult(String result);

        void statisticsLoginResult(String result);

        void statisticsThirdregResult(String result);

        void statisticsStartsResult(String result);
        /**
         * Receives the listener so the view decides when and how to finish it after a successful
         * getdata response.
         */
        void statisticsGetdataResult(String result,Listener listener);
    }

}
