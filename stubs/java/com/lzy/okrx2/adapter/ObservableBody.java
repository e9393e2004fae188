// Stand-in for OkRx2's ObservableBody (not served by any registry here): runs a request as an Observable.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;

public class ObservableBody<T> {

    /** Emits the cached or converted answer off the main thread, or the error; disposing cancels the call. */
    public Observable<T> adapt(PostRequest<T> request) {
        return Observable.<T>create(emitter -> {
            try {
                T value = request.cached();
                if (value == null) {
                    Call call = request.call();
                    emitter.setCancellable(call::cancel);
                    value = request.convert(call.execute());
                }
                emitter.onNext(value);
                emitter.onComplete();
            } catch (Throwable t) {
                emitter.tryOnError(t);
            }
        }).subscribeOn(Schedulers.io());
    }
}
