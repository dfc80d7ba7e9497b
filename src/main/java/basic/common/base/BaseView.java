/*
 * Contract for views that keep the Disposables of their requests, as UserInitializeUtil does.
 */
package basic.common.base;

import io.reactivex.disposables.Disposable;

public interface BaseView {

    /**
     * 收集请求，页面结束时统一取消
     */
    void composite(Disposable disposable);
}
