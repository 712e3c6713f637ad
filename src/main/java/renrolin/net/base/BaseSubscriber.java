/*
 * Wraps RxJava's DisposableSubscriber so that every callback first runs onStopProgress. onNext
 * then passes the item to onFinish, onError logs the message under the RetrofitLog tag before
 * calling onNetworkError, and onComplete does nothing more. A single item followed by completion
 * therefore calls onStopProgress twice.
 */
package renrolin.net.base;

import android.util.Log;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

/**
 * 自定义订阅者基类
 */
public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        onStopProgress();
        onFinish(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.i("RetrofitLog","retrofitError = "+e.getMessage());
        onStopProgress();
        onNetworkError(e);
    }

    @Override
    public void onComplete() {
        onStopProgress();
    }

    /**
     * 网络访问结束，访问成功或者失败都会回调。用于关闭进度条
     */
    public abstract void onStopProgress();

    /**
     * 网络请求成功后调用。
     */
    public abstract void onFinish(T response);

    /**
     * 网络加载异常时调用。如请求失败或解析失败。
     */
    public abstract void onNetworkError(Throwable e);
}
