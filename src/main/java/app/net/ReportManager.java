/*
 * Collects, stores and uploads analytics events for the signed-in user, and makes a set of signed
 * API calls: logout, activation, email codes, attribution, ad reports and push messages. schedule
 * starts three repeating tasks: an event upload every 3 s, a retry of failed events every 33 s,
 * and an online heartbeat every 30 s. Event upload works in two phases through shared preferences.
 * First, live events move into a temporary key. On a later tick, sendEventBatch posts them and
 * then removes the sent ones from that key. The static flags uploadingEvents and
 * EventStore.deferUpload keep a tick from running while a send or a move between keys is still in
 * progress. Most other calls build a parameter map, sign it with an MD5 of the key-sorted
 * parameter string plus the app key, and subscribe on the IO scheduler with results delivered on
 * the main thread.
 */
package app.net;

import android.os.Build;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdjustData;
import com.zalnovio.sdk.bean.AdjustReportBean;
import com.zalnovio.sdk.bean.AuditVersionBean;
import com.zalnovio.sdk.bean.BaseSocketToHttpBean;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Base64Util;
import com.zalnovio.sdk.util.HttpUtil;
import com.renvino.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import org.xxtea.XXTEA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.auth.EventStore;
import app.auth.LoginStateChecker;
import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;
import app.rx.RxSchedulers;
import app.state.AppState;

public final class ReportManager {

    /**
     * True from the start of sendEventBatch until the server responds or the method returns early;
     * the 3 s upload task skips its tick while this is set.
     */
    public static boolean uploadingEvents;
    /**
     * Only read here: the 33 s retry task skips its tick while it is true, and nothing in this
     * class sets it.
     */
    public static boolean addingFailEvents;

    /**
     * Does nothing when the base URL or the data-center config is missing. Each call adds three
     * more fixed-delay tasks to the shared scheduled executor, all starting with no initial delay.
     */
    public static void schedule(SdkConfigBean.DataBean data) {
        if (Kits.Empty.check(ApiService.baseUrl) || data.dc == null) {
            return;
        }
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            // While events are being moved between the live and temporary keys, the tick is
            // skipped so it never reads a half-written store.
            if (EventStore.deferUpload) {
                LogTool.d("正在清理上次遗留数据，延迟到下轮上报");
                return;
            }
            if (uploadingEvents) {
                LogTool.d("未完成上次请求");
                return;
            }
            uploadUserEvents(data);
        }, 0, 3000, TimeUnit.MILLISECONDS);
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            if (addingFailEvents) {
                LogTool.d("正在添加失败请求事件");
                return;
            }
            SPUtils.retryFailEvent();
        }, 0, 33000, TimeUnit.MILLISECONDS);
        // The heartbeat period of 30000 ms matches the online_time of 30 recorded by
        // sendOnlineEvent.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(ReportManager::sendOnlineEvent, 0, 30000, TimeUnit.MILLISECONDS);
    }

    public static void sendOnlineEvent() {
        if (!LoginStateChecker.initialized) {
            return;
        }
        if (!AppState.active) {
            return;
        }
        // The heartbeat event is saved only for a logged-in user; it is stored locally and goes
        // out with the next event upload.
        if (!Kits.Empty.check(SPUtils.getToken())) {
            EventData.EventsBean eventsBean = new EventData.EventsBean();
            eventsBean.properties.put("online_time", 30);
            eventsBean.event = "sys.online";
            SPUtils.saveEventData(eventsBean);
        }
    }

    /**
     * Each call does one of two things. If the temporary key holds events, it sends them (at most
     * 60 per user) on the network executor. Otherwise it moves the live events into the temporary
     * key and returns, so they are sent on the next tick.
     */
    public static void uploadUserEvents(SdkConfigBean.DataBean data) {
        if (Kits.Empty.check(ApiService.baseUrl) || data == null || data.dc == null) {
            return;
        }
        List<EventV3Data> list = null;
        List<EventV3Data> deferUploadEventsV3List = FastJsonUtils.toList(SPUtils.getValue("aw_sdk_sp_user_event_v3_temporary"), EventV3Data.class);//暂存的上次遗留的事件
        boolean needClean = false;
        if (Kits.Empty.check(deferUploadEventsV3List)) {//没有暂存(全新数据)
            needClean = true;
        } else {//之前有暂存上次遗留的事件,需要组装发送
            boolean needClearTemporary = true;
            for (EventV3Data deferEventDataBean : deferUploadEventsV3List) {
                if (Kits.Empty.check(deferEventDataBean.events)) {
                    continue;
                }
                needClearTemporary = false;
                // Truncation applies only to this in-memory copy. For example, with 75 stored
                // events, 60 are sent, and the 15 unmatched ones stay in the temporary key for a
                // later tick.
                if (deferEventDataBean.events.size() > 60) {//单用户的事件超过60条
                    LogTool.d("数据上报事件超过60条，取前60条");
                    deferEventDataBean.events = deferEventDataBean.events.subList(0, 60);
                }
            }
            if (needClearTemporary) {//所有数据都是空，就需要清除数据
                needClean = true;
            } else {
                list = deferUploadEventsV3List;
            }
        }
        // Reached when the temporary key is missing, or when every user entry in it has no events.
        if (needClean) {//将新事件转入暂存，下轮再上报
            EventStore.deferUpload = true;//转存期间延迟上报
            String eventsDataStr = SPUtils.getValue("aw_sdk_sp_user_event_v3");
            if (Kits.Empty.check(eventsDataStr)) {
                EventStore.deferUpload = false;
                return;
            }
            SPUtils.save("aw_sdk_sp_user_event_v3_temporary", eventsDataStr);
            // The live key is read again and its events are cleared per user while the entries
            // themselves are kept, so each user's record survives with an empty event list.
            String latestEventsDataStr = SPUtils.getValue("aw_sdk_sp_user_event_v3");
            List<EventV3Data> eventsDataV3List = Kits.Empty.check(latestEventsDataStr) ? null : FastJsonUtils.toList(latestEventsDataStr, EventV3Data.class);
            if (!Kits.Empty.check(eventsDataV3List)) {
                for (EventV3Data eventDataBean : eventsDataV3List) {
                    eventDataBean.events.clear();
                }
            }
            String clearedEventsDataStr = FastJsonUtils.toJson(eventsDataV3List);
            SPUtils.save("aw_sdk_sp_user_event_v3", clearedEventsDataStr);
            EventStore.deferUpload = false;
            return;
        }

        if (Kits.Empty.check(list)) {
            return;
        }

        SdkConfigBean.DataBean.DCBean dc = data.dc;
        List<EventV3Data> finalList = list;
        // The list and config are copied into effectively-final locals so the lambda can capture
        // them; the HTTP post runs on the network IO executor, not the scheduler thread.
        AppExecutors.getInstance().networkIO().execute(() -> sendEventBatch(dc, finalList));
    }

    /**
     * Finds the first entry with events, but serializes and posts the whole list in a single
     * request, then returns. If no entry has events, it only clears uploadingEvents.
     */
    public static void sendEventBatch(SdkConfigBean.DataBean.DCBean dc, List<EventV3Data> list) {
        uploadingEvents = true;
        if (Kits.Empty.check(list)) {
            uploadingEvents = false;
            return;
        }

        for (EventV3Data eventV3 : list) {
            if (!Kits.Empty.check(eventV3.events)) {
                String eventJsonArr = FastJsonUtils.toJson(list);
                if (Kits.Empty.check(eventJsonArr)) {
                    LogTool.e("json is null!");
                    uploadingEvents = false;
                    return;
                }
                LogTool.w("aw_event_v3", "数据中心3.0开始上报数据：" + eventJsonArr);
                String alias = dc.alias;
                String timeStamp = System.currentTimeMillis() / 1000 + "";
                String param = alias + "_" + timeStamp + "_";
                // The signature input is alias_timestamp_ followed by the JSON, an underscore, and
                // the data-center key decrypted with the app key. The timestamp is in whole
                // seconds.
                String signParam = param + eventJsonArr + "_" + XXTEA.decryptBase64StringToString(dc.key, Constants.APP_KEY);
                String sign = MD5Util.md5Encode(signParam);
                String eventUrl = param + sign;
                // The URL parameter sent is alias_timestamp_md5, Base64-encoded; the response
                // string is compared against "200" as the success code.
                String response = HttpUtil.sendPost(ApiService.baseUrl, Base64Util.encode(eventUrl), eventJsonArr);
                LogTool.w("aw_event_v3", "数据中心3.0上报请求返回code:" + response);
                // Cleared as soon as the server answers, whatever the answer, so the next tick may
                // send again even if pruning below is still running.
                uploadingEvents = false;
                if (response.equals("200")) {
                    if (Kits.Empty.check(list)) {
                        return;
                    }
                    // The stored temporary list is re-read, not the sent list, because the sent
                    // list may hold only the first 60 events per user.
                    String json = SPUtils.getValue("aw_sdk_sp_user_event_v3_temporary");
                    List<EventV3Data> appUserEventDeferList = Kits.Empty.check(json) ? null : FastJsonUtils.toList(json, EventV3Data.class);
                    EventStore.deferUpload = true;
                    if (Kits.Empty.check(appUserEventDeferList)) {//如果没有遗留数据
                        EventStore.deferUpload = false;
                        return;
                    }
                    for (Iterator<EventV3Data> iterator = appUserEventDeferList.iterator(); iterator.hasNext(); ) {
                        EventV3Data deferListData = iterator.next();
                        if (deferListData == null) {
                            continue;
                        }
                        String deferListDataUserId = deferListData.user_id;
                        // Entries with no user id or no events are dropped from the temporary list
                        // entirely.
                        if (Kits.Empty.check(deferListDataUserId)) {
                            iterator.remove();
                            continue;
                        }
                        List<EventV3Data.EventsBean> deferEvents = deferListData.events;
                        if (Kits.Empty.check(deferEvents)) {
                            iterator.remove();
                            continue;
                        }

                        // Only sent entries with the same user id are compared, so events of
                        // different users never cancel each other.
                        for (int n = 0; n < list.size(); n++) {
                            EventV3Data originListData = list.get(n);
                            String originListDataUserId = originListData.user_id;

                            if (originListDataUserId == null || !deferListDataUserId.equals(originListDataUserId)) {
                                continue;
                            }
                            List<EventV3Data.EventsBean> originEvents = originListData.events;
                            if (Kits.Empty.check(originEvents)) {
                                continue;
                            }

                            for (Iterator<EventV3Data.EventsBean> eventIterator = deferEvents.iterator(); eventIterator.hasNext(); ) {
                                EventV3Data.EventsBean deferEvent = eventIterator.next();
                                boolean deleteDeferEvent = false;
                                for (EventV3Data.EventsBean originEvent : originEvents) {
                                    // A stored event counts as sent when event_time, event_id and
                                    // event_flag all match; an unmatched event stays for the next
                                    // upload.
                                    if (originEvent.event_time == deferEvent.event_time &&
                                            originEvent.event_id.equals(deferEvent.event_id) &&
                                            originEvent.event_flag.equals(deferEvent.event_flag)) {
                                        deleteDeferEvent = true;
                                        break;
                                    }
                                }
                                if (deleteDeferEvent) {
                                    eventIterator.remove();
                                }
                            }
                        }
                    }
                    // Writing back the pruned list is what keeps acknowledged events from being
                    // sent twice.
                    SPUtils.save("aw_sdk_sp_user_event_v3_temporary", FastJsonUtils.toJson(appUserEventDeferList));
                    EventStore.deferUpload = false;
                }
                return;
            }
        }
        uploadingEvents = false;
    }

    /**
     * Requests the extra game config and hands its data, as JSON, to the audit-version listener if
     * one is set.
     */
    public static void fetchAuditVersion() {

        HashMap<String, String> params = HttpUtil.getBaseParamsMap();
        params.put("app_id", Constants.APP_ID);
        params.put("os", "android");
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        // The sign is computed before it is added to the map, so it never covers itself; the
        // server is expected to rebuild the same sorted string.
        params.put("sign", MD5Util.md5Encode(paramStr + Constants.APP_KEY));
        ApiService.getInstance().getExtraGameConfig(params)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new ResultObserver<AuditVersionBean>() {
                    @Override
                    public void onError(ApiError error) {
                        ResultObserver.handleError(error, true);
                        // On failure the listener still receives "{}", so a registered listener
                        // gets a callback on both paths.
                        if (AwInSDK.auditVersionListner != null) {
                            AwInSDK.auditVersionListner.onSuccessResult("{}");
                        }
                    }

                    @Override
                    public void onNext(AuditVersionBean auditVersionBean) {
                        ProgressDialogUtil.getInstance().close();
                        if (AwInSDK.auditVersionListner != null) {
                            AwInSDK.auditVersionListner.onSuccessResult(FastJsonUtils.toJson(auditVersionBean.data));
                        }
                    }
                });

    }

    /**
     * The server logout is sent only when a token exists. The local logout below runs in every
     * case, and its second argument is false only for type 3.
     */
    public static void logout(int type) {
        String token = SPUtils.getToken();
        if (!Kits.Empty.check(token)) {
            HashMap<String, String> params = HttpUtil.getBaseParamsMap();
            params.put("token", token);
            String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
            params.put("sign", MD5Util.md5Encode(paramStr + Constants.APP_KEY));
            ApiService.getInstance().logout(params)
                    .compose(RxSchedulers.subscribeOnIo())
                    .compose(RxSchedulers.observeOnMain())
                    .subscribe(new ResultObserver<ApiResult>() {

                        @Override
                        public void onNext(ApiResult apiResult) {
                            ProgressDialogUtil.getInstance().close();
                        }

                        @Override
                        public void onError(ApiError error) {
                            ResultObserver.handleError(error, false);
                        }
                    });
        }
        LoginStateChecker.onLogout(type, type != 3);
    }

    /**
     * adjust data
     */
    public static void reportAdjustData(AdjustData adjustData) {
        // Forwards install-attribution fields to the server and reports the server's answer
        // through channelInfoCallback.
        if (adjustData == null) return;
        HashMap<String, String> params = HttpUtil.getBaseParamsMap();
        params.put("adid", adjustData.adid);
        params.put("idfa", adjustData.idfa);
        params.put("tracker_token", adjustData.tracker_token);
        params.put("tracker_name", adjustData.tracker_name);
        params.put("network", adjustData.network);
        params.put("campaign", adjustData.campaign);
        params.put("ad_group", adjustData.ad_group);
        params.put("creative", adjustData.creative);
        params.put("click_label", adjustData.click_label);
        params.put("ad_id", adjustData.ad_id);
        params.put("cost_type", adjustData.cost_type);
        params.put("device_id", Constants.OAID);
        // A null cost amount is sent as an empty string rather than "null".
        params.put("cost_amount", adjustData.cost_amount != null ? adjustData.cost_amount + "" : "");
        params.put("cost_currency", adjustData.cost_currency);

        String paramsStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(paramsStr + Constants.APP_KEY));
        ApiService.getInstance().adjustDataReport(params)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new ResultObserver<AdjustReportBean>() {
                    @Override
                    public void onError(ApiError error) {
                        if (AwInSDK.channelInfoCallback != null) {
                            AwInSDK.channelInfoCallback.onFailed(error.code, error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(AdjustReportBean adjustReportBean) {
                        ProgressDialogUtil.getInstance().close();
                        AdjustReportBean.DataBean data = adjustReportBean.data;
                        if (AwInSDK.channelInfoCallback == null) {
                            return;
                        }
                        // A delivered response can still carry a non-OK code; that case goes to
                        // onFailed with the server's message.
                        if (adjustReportBean.code == ApiResult.OK) {
                            AwInSDK.channelInfoCallback.onSuccess(adjustReportBean.code, FastJsonUtils.toJson(data));
                        } else {
                            AwInSDK.channelInfoCallback.onFailed(adjustReportBean.code, adjustReportBean.msg);
                        }
                    }
                });
    }

    /**
     * The progress dialog is shown here, while the result is handled entirely by the caller's
     * observer.
     */
    public static void sendEmailVerifyCode(String mail, ResultObserver<ApiResult> observer) {
        HashMap<String, String> params = HttpUtil.getBaseParamsMap();
        params.put("email", mail);
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(paramStr + Constants.APP_KEY));
        ProgressDialogUtil.getInstance().show();
        ApiService.getInstance().sendEmailVerifyCode(params)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(observer);
    }

    /**
     * Shared retry counter for reportActivation.
     */
    public static int activeReportRetries;

    public static void reportActivation() {
        HashMap<String, String> params = HttpUtil.getBaseParamsMap();
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(paramStr + Constants.APP_KEY));
        ApiService.getInstance().activeReport(params)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new ResultObserver<ApiResult>() {
                    @Override
                    public void onError(ApiError error) {
                        ResultObserver.handleError(error, false);
                        // Counting from 0, errors raise the counter to 1, 2, 3 and 4, and the
                        // check fails once it reaches 4, so there are at most four retries and
                        // five attempts in total.
                        if (activeReportRetries > 3) {
                            return;
                        }
                        activeReportRetries++;
                        reportActivation();
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        ProgressDialogUtil.getInstance().close();
                        // Success records that activation no longer needs reporting.
                        SPUtils.setNotNeedActiveReport();
                    }
                });
    }

    /**
     * Without a token, this triggers the invalid-token handling and sends nothing.
     */
    public static void reportAd(AdReportData reportData) {
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginStateChecker.onTokenInvalid();
            return;
        }
        if (Kits.Empty.check(reportData)) {
            return;
        }
        reportData.setToken(SPUtils.getToken());
        String systemReportStr = FastJsonUtils.toJson(reportData);
        BaseSocketToHttpBean baseSocketToHttpBean = new ReportBodyBean(systemReportStr);
        // Type 203 both tags the wrapped body and selects the ad-report endpoint in
        // dispatchReport.
        baseSocketToHttpBean.type = 203;
        String reportStr = FastJsonUtils.toJson(baseSocketToHttpBean);
        dispatchReport(baseSocketToHttpBean.type, reportStr);
    }

    /**
     * Picks the endpoint and observer by type code. The 202, 203 and 10090 observers receive the
     * raw JSON body. An unlisted type builds the request body but sends nothing.
     */
    public static void dispatchReport(int type, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);

        switch (type) {
            case 202:
                ApiService.getInstance()
                        .createRoleReport(requestBody)
                        .compose(RxSchedulers.subscribeOnIo())
                        .compose(RxSchedulers.observeOnMain())
                        .subscribe(new CreateRoleReportObserver(body));
                break;
            case 203:
                ApiService.getInstance()
                        .adReport(requestBody)
                        .compose(RxSchedulers.subscribeOnIo())
                        .compose(RxSchedulers.observeOnMain())
                        .subscribe(new AdReportObserver(body));
                break;
            case 10090:
                ApiService.getInstance()
                        .exchangeGameProp(requestBody)
                        .compose(RxSchedulers.subscribeOnIo())
                        .compose(RxSchedulers.observeOnMain())
                        .subscribe(new ExchangePropObserver(body));
                break;
            case 204:
                ApiService.getInstance()
                        .saveUserGameData(requestBody)
                        .compose(RxSchedulers.subscribeOnIo())
                        .compose(RxSchedulers.observeOnMain())
                        .subscribe(new SaveUserGameDataObserver());
                break;
            case 205:
                ApiService.getInstance()
                        .getUserGameData(requestBody)
                        .compose(RxSchedulers.subscribeOnIo())
                        .compose(RxSchedulers.observeOnMain())
                        .subscribe(new GetUserGameDataObserver());
                break;
            case 206:
                ApiService.getInstance()
                        .saveGameConfigData(requestBody)
                        .compose(RxSchedulers.subscribeOnIo())
                        .compose(RxSchedulers.observeOnMain())
                        .subscribe(new SaveGameConfigObserver());
                break;
            case 207:
                ApiService.getInstance()
                        .getGameConfigData(requestBody)
                        .compose(RxSchedulers.subscribeOnIo())
                        .compose(RxSchedulers.observeOnMain())
                        .subscribe(new GetGameConfigObserver());
                break;
        }
    }

    /**
     * Only a logged-in user can send; the method returns before signing when no token is stored,
     * and the result goes to a plain ResultObserver.
     */
    public static void sendPushNotification(String to, String title, String body) {
        HashMap<String, String> params = HttpUtil.getBaseParamsMap();
        params.put("title", title);
        params.put("body", body);
        params.put("registration_token", to);
        if (!Kits.Empty.check(SPUtils.getToken())) {//已登录才推送
            params.put("token", SPUtils.getToken());
        } else {
            return;
        }
        String paramsStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(paramsStr + Constants.APP_KEY));
        ApiService.getInstance().pushNotification(params)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new ResultObserver());
    }

}
