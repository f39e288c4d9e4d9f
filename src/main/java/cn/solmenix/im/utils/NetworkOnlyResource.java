/*
 * Network-only loader. The constructor emits loading and calls createCall, then handles the first
 * response. Any code other than 200 emits error with that code; for 200 the payload is converted
 * and saved on one background thread, and success is posted. createCall runs inside the base
 * constructor, before subclass fields are assigned.
 */
package cn.solmenix.im.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;

/**
 * 只走网络的请求：createCall 的返回体 code 为 200 时转换（transformRequestType）并在后台线程保存（saveCallResult），
 * 然后给出 success；否则给出 error（返回体的 code，无返回体时 API_ERR_OTHER）。
 *
 * @param <ResultType>  给界面的数据类型
 * @param <RequestType> 接口返回体类型
 */
public abstract class NetworkOnlyResource<ResultType, RequestType> {
    /**
     * A single shared thread, also used by NetworkBoundResource, so every save runs after the one
     * before it.
     */
    static final Executor IO = Executors.newSingleThreadExecutor();
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkOnlyResource() {
        result.setValue(Resource.loading(null));
        LiveData<RequestType> apiResponse = createCall();
        result.addSource(apiResponse, response -> {
            // Only the first response is handled; the source is detached right away.
            result.removeSource(apiResponse);
            int code = response instanceof Result ? ((Result) response).getCode() : ErrorCode.API_ERR_OTHER.getCode();
            if (code != 200) {
                result.setValue(Resource.error(code, null));
                return;
            }
            // Conversion and saving run off the main thread, which is why success is delivered
            // with postValue rather than setValue.
            IO.execute(() -> {
                ResultType data = transformRequestType(response);
                saveCallResult(data);
                result.postValue(Resource.success(data));
            });
        });
    }

    @SuppressWarnings("unchecked")
    protected ResultType transformRequestType(RequestType response) {
        // Reads ResultType from the direct superclass's type arguments, so the subclass must
        // extend this class with explicit type arguments; without them getGenericSuperclass
        // returns a plain Class and the cast throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // For example, new NetworkOnlyResource<Void, Result>() yields Void.class and returns null;
        // any other type returns the Result payload cast without a check.
        return type == Void.class ? null : (ResultType) ((Result) response).getResult();
    }

    /**
     * Does nothing by default; overrides run on the IO thread with the converted data.
     */
    protected void saveCallResult(ResultType item) {
    }

    protected abstract LiveData<RequestType> createCall();

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
