/*
 * Static factory methods for Miio service calls, each returning an Observable of CommonResult.
 * Each method wraps an anonymous ApiCall in a MiioRequestAdapter, which queues it on the
 * MiioBridge singleton, and then wraps that in an ApiObservable. The service method is invoked
 * only inside ApiCall.call. Request models are turned into JSON strings by one shared Gson
 * instance before they are passed to the service.
 */
package app.fitness.api;

import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.FeedBackModel;
import com.mibetro.sport.core.api.model.FitnessDataModel;
import com.mibetro.sport.core.api.model.MiscModel;
import com.mibetro.sport.core.api.model.UploadFileModel;
import com.mibetro.sport.core.api.service.MiioApiService;
import com.google.gson.Gson;
import com.xiaomi.common.api.ApiCall;
import com.xiaomi.common.api.ApiObservable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import io.reactivex.Observable;

public class MiioApiRequests {

    /**
     * A single Gson instance that every request uses to turn its parameters into JSON strings.
     */
    private static Gson gson = new Gson();

    /**
     * Takes no parameters; the service method is called with no arguments.
     */
    public static Observable<CommonResult<MiscModel.WechatBindResult>> bindWechat() {
        return new ApiObservable<>(new MiioRequestAdapter<CommonResult<MiscModel.WechatBindResult>>(new ApiCall<CommonResult<MiscModel.WechatBindResult>, MiioApiService>() {
            @Override
            public Observable<Response<CommonResult<MiscModel.WechatBindResult>>> call(MiioApiService service) {
                return service.bindWechat();
            }
        }));
    }

    /**
     * 意见反馈
     */
    public static Observable<CommonResult<String>> feedback(final FeedBackModel feedBackModel) {
        return new ApiObservable<>(new MiioRequestAdapter<CommonResult<String>>(new ApiCall<CommonResult<String>, MiioApiService>() {
            @Override
            public Observable<Response<CommonResult<String>>> call(MiioApiService service) {
                // feedBackModel is serialized when call runs, not when feedback is invoked.
                // Changes made to the model between those two points are sent.
                return service.feedback(gson.toJson(feedBackModel));
            }
        }));
    }

    /**
     * 获取反馈类型
     */
    public static Observable<CommonResult<List<FeedBackModel.FeedBackType>>> getFeedBackTypes() {
        return new ApiObservable<>(new MiioRequestAdapter<CommonResult<List<FeedBackModel.FeedBackType>>>(new ApiCall<CommonResult<List<FeedBackModel.FeedBackType>>, MiioApiService>() {
            @Override
            public Observable<Response<CommonResult<List<FeedBackModel.FeedBackType>>>> call(MiioApiService service) {
                return service.getFeedBackTypes();
            }
        }));
    }

    public static Observable<CommonResult<Map<String, List<FitnessDataModel.Result>>>> getLatestUserData(final FitnessDataModel.GetFitnessDataParam param) {
        return new ApiObservable<>(new MiioRequestAdapter<CommonResult<Map<String, List<FitnessDataModel.Result>>>>(new ApiCall<CommonResult<Map<String, List<FitnessDataModel.Result>>>, MiioApiService>() {
            @Override
            public Observable<Response<CommonResult<Map<String, List<FitnessDataModel.Result>>>>> call(MiioApiService service) {
                // As with feedback, param is serialized only when call runs.
                return service.getLatestUserData(gson.toJson(param));
            }
        }));
    }

    public static Observable<CommonResult<UploadFileModel.UploadFileResult>> getUploadFileInfo(final String fileName, final String fileType) {
        return new ApiObservable<>(new MiioRequestAdapter<CommonResult<UploadFileModel.UploadFileResult>>(new ApiCall<CommonResult<UploadFileModel.UploadFileResult>, MiioApiService>() {
            @Override
            public Observable<Response<CommonResult<UploadFileModel.UploadFileResult>>> call(MiioApiService service) {
                // The request object is built from fileName and fileType inside call and sent as a
                // JSON string.
                return service.getUploadFileInfo(gson.toJson(new UploadFileModel.UploadFileRequest(fileName, fileType)));
            }
        }));
    }

    /**
     * Takes no parameters; the reply carries a Boolean inside CommonResult.
     */
    public static Observable<CommonResult<Boolean>> removeUserProfile() {
        return new ApiObservable<>(new MiioRequestAdapter<CommonResult<Boolean>>(new ApiCall<CommonResult<Boolean>, MiioApiService>() {
            @Override
            public Observable<Response<CommonResult<Boolean>>> call(MiioApiService service) {
                return service.removeUserProfile();
            }
        }));
    }
}
