/*
 * Buffers analytics events in shared preferences as a JSON list of per-user groups. Each group
 * carries device, app and SDK version fields plus its own event list. addEvent reads the stored
 * list, finds or creates the group for the current user (or a group with no user when nobody is
 * logged in), appends the event and hands the whole list to saveEvents. saveEvents writes the list
 * back unless deferUpload is set. In that case it drops the list and replays addEvent later, so
 * nothing is written while an upload is in progress.
 */
package app.auth;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.renvino.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件存储工具：把待上报事件按用户分组缓存到 SP
 */
public final class EventStore {
    /**
     * Checked by saveEvents, and while it is true the stored list is not overwritten; volatile so
     * a write from another thread is seen at once.
     */
    public static volatile boolean deferUpload = false;

    public static void saveEvents(List<EventV3Data> events,EventV3Data.EventsBean eventsBean) {
        //正在上报时延迟1500ms后重新保存
        if(deferUpload) {
            // The events list is discarded here and addEvent runs again after 1500 ms against
            // whatever is stored by then, so the event is merged into fresh data; if the flag is
            // still set at that point, it defers again.
            MainLooper.getInstance().postDelayed(() -> {
                LogTool.v("aw_event", "正在上报数据，延迟1500ms重新走一遍保存");
                addEvent(eventsBean);
            }, 1500);
        } else {
            // The whole list replaces the previous value under the key, so callers must pass every
            // group, not just the changed one.
            final String ev = FastJsonUtils.toJson(events);
            SPUtils.save("aw_sdk_sp_user_event_v3", ev);
            LogTool.v("aw_event","保存要上报的数据："+ ev);
        }
    }

    public static void addEvent(EventV3Data.EventsBean eventsBean) {
        // Only these two event ids get the game alias; put overwrites the key, so a replayed event
        // still ends up with a single value.
        if(eventsBean.event_id.equals("sys.exception") || eventsBean.event_id.equals("sys.startup")) {
            eventsBean.properties.put("project_alias", Constants.GAME_ALIAS);
        }

        LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
        String info =  SPUtils.getValue("aw_sdk_sp_user_event_v3");
        // An empty or missing stored value gives a null list, which the next check treats the same
        // as an empty one.
        List<EventV3Data> events = Kits.Empty.check(info)? null:FastJsonUtils.toList(info, EventV3Data.class);
        if(Kits.Empty.check(events) || dataBean == null) {
            // Nobody is logged in but groups exist, so the event joins the first group whose
            // user_id is empty. Example: stored [{user_id:"u2"}, {user_id:"", events:[e1]}]
            // becomes [{user_id:"u2"}, {user_id:"", events:[e1,e2]}]. If no such group exists,
            // control falls through and a new group is appended to the existing list.
            if(!Kits.Empty.check(events) && dataBean == null) {
                boolean hasEvent = false;
                for(EventV3Data eventV3Data:events) {
                    if(Kits.Empty.check(eventV3Data.user_id)) {
                        //拿到这个没有用户的分组，等用户数据可用的时候再给其赋值
                        if(eventV3Data.events == null) {
                            eventV3Data.events = new ArrayList<>();
                        }
                        hasEvent = true;
                        eventV3Data.events.add(eventsBean);
                        break;
                    }
                }
                if(hasEvent) {
                    saveEvents(events,eventsBean);
                    return;
                }
            } else {
                //逻辑走到这说明列表为空
                events = new ArrayList<>();
            }
            // Reached with an empty list (with or without a logged-in user) or when no anonymous
            // group exists; the new group only gets a user_id when an account is known, and it
            // never gets the ad fields.
            EventV3Data eventV3Data = new EventV3Data();
            if(dataBean != null && !Kits.Empty.check(dataBean.account)) {
                eventV3Data.user_id = dataBean.account;
            }
            String imei = Constants.IMEI;
            String oaid = Constants.OAID;
            // The device id prefers the IMEI and falls back to the OAID when the IMEI is empty.
            eventV3Data.device_id = Kits.Empty.check(imei)? oaid :imei;
            eventV3Data.app_ver = Kits.Package.getVersionName();
            eventV3Data.sdk_ver = "2.1.4";
            ArrayList<EventV3Data.EventsBean> eventsBeans = new ArrayList<>();
            eventV3Data.events = eventsBeans;
            eventsBeans.add(eventsBean);
            events.add(eventV3Data);
        } else {
            boolean hasLog = false;
            for(EventV3Data eventV3Data:events) {
                // Anonymous groups are skipped here, so a logged-in user's events never go into
                // them.
                if(Kits.Empty.check(eventV3Data.user_id)) continue;
                // On a match, the group's device, version and ad attribution fields are refreshed
                // from the current user info before the event is appended, so the group always
                // carries the latest values for all of its events.
                if(eventV3Data.user_id.equals(dataBean.account)) {
                    hasLog = true;
                    List<EventV3Data.EventsBean> eventsBeans = eventV3Data.events;
                    String imei = Constants.IMEI;
                    String oaid = Constants.OAID;
                    eventV3Data.device_id = Kits.Empty.check(imei)? oaid :imei;
                    eventV3Data.app_ver = Kits.Package.getVersionName();
                    eventV3Data.sdk_ver = "2.1.4";
                    eventV3Data.reg_time = dataBean.new_game_user_regtime;
                    eventV3Data.ad_platform = dataBean.ad_platform;
                    eventV3Data.ad_account_id = dataBean.ad_account_id;
                    eventV3Data.ad_plan_id = dataBean.ad_plan_id;
                    eventV3Data.ad_creative_id = dataBean.ad_creative_id;
                    eventV3Data.ad_material_id = dataBean.ad_material_id;
                    eventV3Data.ad_site = dataBean.ad_site;

                    if(Kits.Empty.check(eventsBeans)) {
                        eventsBeans = new ArrayList<>();
                    }
                    eventsBeans.add(eventsBean);
                    eventV3Data.events = eventsBeans;
                    break;
                }
            }
            // No group matched the account. For example, with stored groups for "u2" and an
            // anonymous one while "u1" is logged in, a new "u1" group is appended.
            if(!hasLog) {
                EventV3Data eventV3Data = new EventV3Data();
                if(!Kits.Empty.check(dataBean.account)) {
                    eventV3Data.user_id = dataBean.account;
                }
                String imei = Constants.IMEI;
                String oaid = Constants.OAID;
                eventV3Data.device_id = Kits.Empty.check(imei)? oaid :imei;
                eventV3Data.app_ver = Kits.Package.getVersionName();
                eventV3Data.sdk_ver = "2.1.4";
                ArrayList<EventV3Data.EventsBean> eventsBeans = new ArrayList<>();
                eventV3Data.events = eventsBeans;
                eventsBeans.add(eventsBean);
                events.add(eventV3Data);
            }
        }
        // Reached by every path except the anonymous-group append, which saves and returns early.
        saveEvents(events,eventsBean);
    }
}
