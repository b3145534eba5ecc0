/*
 * Intercepts calls to a wrapped service and substitutes canned responses. MaiApiClient installs it
 * as the handler of a dynamic proxy when proxyEnabled is set. invoke then looks for a method
 * declared here with the called method's name, and if that yields a non-null value, returns it
 * instead of calling the real service. Each mock emits one successful response and completes,
 * ignoring the request body.
 */
package com.mibetro.sport.core.api;

import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import log.Logger;
import com.xiaomi.common.util.DateUtil;

import io.reactivex.Observable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;

public class ServiceProxy implements InvocationHandler {
    /**
     * Static, so one switch covers every client; it matters only when MaiApiClient.createApi runs.
     */
    public static boolean proxyEnabled = false;
    /**
     * Real service that receives any call for which no method here returns a non-null result.
     */
    private Object target;

    public ServiceProxy(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matching is by name only and does not stop at the first hit. If several declared methods
        // share a name, each is invoked and the last return value is kept. The arguments must fit
        // that method's parameters or reflection throws.
        Method[] methodsList = this.getClass().getDeclaredMethods();  //方案1: 自定义的方法
        Object result = null;
        for (Method declaredMethod : methodsList) {
            if (declaredMethod.getName().equals(method.getName())) {
                result = declaredMethod.invoke(this, args);
                Logger.debug("ServiceProxy", "declaredMethod:" + declaredMethod.getName() + " is invoked!!!");
            }
        }
        // A null result, as from userLogin, means the call goes on to the real service.
        if (result != null) return result;
        return method.invoke(target, args);   //方案2: 不处理，调用原对象的方法
    }

    public Observable<Response<MaiCommonResult<UserToken>>> userLogin(@Body RequestBody body) {
        // Logs a stack trace of the login caller, then returns null so the real login runs.
        Logger.debug("ServiceProxy", new Throwable("trace"));
        return null;
    }

    public Observable<Response<MaiCommonResult<MaiWatchModel.QueryTargetForDayResponse>>> queryTargetForDay(@Body RequestBody body) {
        // Observable.create defers the work, so the result is rebuilt for each subscriber.
        return Observable.create(emitter -> {
            MaiCommonResult<MaiWatchModel.QueryTargetForDayResponse> result = new MaiCommonResult<>();
            result.error = false;
            MaiWatchModel.QueryTargetForDayResponse resultBodyObject = new MaiWatchModel.QueryTargetForDayResponse();
            resultBodyObject.targetCalories = 100;
            resultBodyObject.targetSteps = 200;
            resultBodyObject.targetValidStandTimes = 18;
            resultBodyObject.targetHighIntensity = 60;
            result.resultBodyObject = resultBodyObject;
            emitter.onNext(Response.success(result));
            emitter.onComplete();
        });
    }
    public Observable<Response<MaiCommonResult<HealthViewModel.WatchDataDrinkView>>> getWatchDataDrinkView(@Body RequestBody body) {
        return Observable.create(emitter -> {
            MaiCommonResult<HealthViewModel.WatchDataDrinkView> result = new MaiCommonResult<>();
            result.error = false;
            HealthViewModel.WatchDataDrinkView resultBodyObject = new HealthViewModel.WatchDataDrinkView();
            resultBodyObject.avg = 10;
            resultBodyObject.total = 100;
            resultBodyObject.drinkDataList = new ArrayList<>();
            for (int j=0; j < 7; j++) {
                HealthViewModel.DrinkViewItem item = new HealthViewModel.DrinkViewItem();
                // Days step by 86,400,000 ms from a fixed start, so j = 2 gives that start plus
                // 172,800,000.
                item.startTs = 1639929600000L + j* 24 * 3600 * 1000L;
                // Intake rises 0, 10 and so on up to 60, against a target equal to total, 100.
                item.current = 10 * j;
                item.target = resultBodyObject.total;
                item.valid = 1;
                resultBodyObject.drinkDataList.add(item);
            }
            result.resultBodyObject = resultBodyObject;
            emitter.onNext(Response.success(result));
            emitter.onComplete();
        });
    }

    public Observable<Response<MaiCommonResult<HealthViewModel.WatchDataActivityView>>> getWatchDataActivityView(@Body RequestBody body) {
        return Observable.create(emitter -> {
            MaiCommonResult<HealthViewModel.WatchDataActivityView> result = new MaiCommonResult<>();
            result.error = false;
            HealthViewModel.WatchDataActivityView resultBodyObject = new HealthViewModel.WatchDataActivityView();
            resultBodyObject.activityDataList = new ArrayList<>();
            resultBodyObject.averageHighIntensity = 500L;
            resultBodyObject.totalHighIntensity = 2000L;
            // The current time in seconds is turned into the start of its day by DateUtil, then
            // scaled back to milliseconds.
            long todayStartTs = 1000L * DateUtil.startOfDaySeconds(System.currentTimeMillis() / 1000L);
            // Seven days back, so items j = 0..6 run from a week ago to the day before today.
            long lastWeekStartTs = todayStartTs - 7 * 24 * 3600 * 1000L;
            for (int j=0; j < 7; j++) {
                HealthViewModel.ActivityViewItem item = new HealthViewModel.ActivityViewItem();
                item.startTs = lastWeekStartTs + j* 24 * 3600 * 1000L;
                item.valid = 1;
                // Targets run 30 to 90 and highIntensity 40 to 100, always 10 above the target.
                item.targetHighIntensity = 30 + j*10;
                item.highIntensity = 40 + j*10;
                resultBodyObject.activityDataList.add(item);
            }
            result.resultBodyObject = resultBodyObject;
            emitter.onNext(Response.success(result));
            emitter.onComplete();
        });
    }
}
