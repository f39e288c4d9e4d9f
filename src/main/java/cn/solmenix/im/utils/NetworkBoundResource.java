/*
 * Cache-then-network loader built on a MediatorLiveData. The constructor emits loading, waits for
 * the first database value, then starts the network call while re-emitting database updates as
 * loading. On a 200 code the response is saved on the shared single IO thread and a fresh
 * loadFromDb source feeds success; otherwise the database source is re-attached and feeds error
 * values. loadFromDb and createCall run inside this constructor, before subclass fields are
 * assigned.
 */
package cn.solmenix.im.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;

/**
 * 先给出数据库中的数据（loading），再请求网络：返回体 code 为 200 时在后台线程保存（saveCallResult），
 * 之后给出重新从数据库读出的数据（success）；否则给出 error 和数据库中的数据。
 *
 * @param <ResultType>  数据库 / 界面数据类型
 * @param <RequestType> 接口返回体类型
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource() {
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        // Only the first database value acts as a trigger; removing the source at once stops later
        // emissions from starting another request.
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            fetchFromNetwork(dbSource);
        });
    }

    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData<RequestType> apiResponse = createCall();
        // Re-adding the source delivers its current value again, so the cached data is shown as
        // loading while the call runs.
        result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            // Responses that are not a Result, including null, count as failures with
            // API_ERR_OTHER's code.
            int code = response instanceof Result ? ((Result) response).getCode() : ErrorCode.API_ERR_OTHER.getCode();
            if (code != 200) {
                // The database source is attached again, so error values carry whatever the cache
                // holds and follow its updates.
                result.addSource(dbSource, newData -> result.setValue(Resource.error(code, newData)));
                return;
            }
            // Saving runs on NetworkOnlyResource's single IO thread, so saves from both resource
            // classes run one at a time, in submission order.
            NetworkOnlyResource.IO.execute(() -> {
                saveCallResult(response);
                // addSource must be called on the main thread, hence the hop back; a fresh
                // loadFromDb is used so success reflects the data just saved.
                ThreadUtils.runOnUiThread(() -> result.addSource(loadFromDb(),
                        newData -> result.setValue(Resource.success(newData))));
            });
        });
    }

    protected abstract void saveCallResult(RequestType item);

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract LiveData<RequestType> createCall();

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
