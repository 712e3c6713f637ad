/*
 * Callbacks reporting empty, failed or offline results per operation type.
 */
package renrolin.ui.base;

public interface BaseView<T> {

    void onDataEmpty(int operationType);

    void onNetworkFail(Long errorCode, int operationType);

    void onNetWorkOffline(int operationType);
}
