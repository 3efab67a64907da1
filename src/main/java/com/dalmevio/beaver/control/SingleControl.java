/*
 * Wraps calls on the shared api object for listings, clients, data-gathering ports, publishing,
 * appointments and the user's profile, and turns each outcome into a named message for the caller.
 * Most methods follow one shape: call the api, put the result into mModel under a string or
 * integer key, and send a success message; any exception goes to dealWithException, and a finally
 * block often sends a dialog-closing message. The fields page and pageSize are one paging cursor
 * used by the vote port, house filter, published task and republish lists. Each first-page method
 * resets page to 1 before its "More" counterpart continues from it. District data is read from
 * cached preferences, fetched through the api only when the cache is empty.
 */
package com.dalmevio.beaver.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galmerel.ui.filter.entity.District;
import com.galmerel.ui.filter.entity.FilterConfigEntity;
import com.dalmevio.beaver.entity.AccountPersonalInfoEntity;
import com.dalmevio.beaver.entity.AuthorizePortEntity;
import com.dalmevio.beaver.entity.GatherPublishEntity;
import com.dalmevio.beaver.entity.GatherSettingEntity;
import com.dalmevio.beaver.entity.HomeDataEntity;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.MonitorStatusEntity;
import com.dalmevio.beaver.entity.OpendoorResult;
import com.dalmevio.beaver.entity.ParamsCollections;
import com.dalmevio.beaver.entity.PortStatusEntity;
import com.dalmevio.beaver.entity.SettingDistrictChild;
import com.dalmevio.beaver.entity.SpecificCommunityEntity;
import com.dalmevio.beaver.entity.VoteEntity;
import com.dalmevio.beaver.module.exception.DalmevioCredentialsException;
import com.dalmevio.beaver.module.exception.DalmevioIOException;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioNetworkDisableException;
import com.dalmevio.beaver.module.exception.DalmevioOtherException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.shareprefrence.DistrictsListSharePreference;
import com.dalmevio.beaver.shareprefrence.FilterConfigSharePreference;
import com.dalmevio.beaver.vo.AddFirstStepEntity;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.vo.HomeSpecialItem;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class SingleControl extends BaseControl {
    /**
     * Number of the next page to request. The vote, house filter and published task lists all
     * share it, so a first-page call for one list also moves the cursor for the others.
     */
    int page = 1;
    /**
     * Page size sent to the api. A page that comes back with exactly this many items (20) is taken
     * to mean more pages may follow.
     */
    int pageSize = 20;

    public SingleControl(MessageProxy mMethodCallBack) {
        super(mMethodCallBack);
    }

    /**
     * On success the caller gets getDataBack and then dismissCallBack. On any exception it gets
     * finish and then dismissCallBack, because the finally block sends its message after either
     * branch.
     */
    @AsynMethod
    public void getHouseParams(String type, String purpose, String step,
                               String relate_id, String media) {
        try {
            ParamsCollections hp = api.getHouseParams(type, purpose, step, relate_id, media);
            mModel.put(new ModelMap.GString("params"), hp);
            sendMessage("getDataBack");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("finish");
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    /**
     * Same message sequence as getHouseParams, and it overwrites the same "params" model entry.
     */
    @AsynMethod
    public void getClientParams(String type, String purpose) {
        try {
            ParamsCollections hp = api.getClientParams(type, purpose);
            mModel.put(new ModelMap.GString("params"), hp);
            sendMessage("getDataBack");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("finish");
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    /**
     * Same message sequence and "params" key as the other parameter loaders, keyed by the gathered
     * listing's ids.
     */
    @AsynMethod
    public void getGatherParams(String type, String erp_house_id, String relate_house_id, String publish_id) {

        try {
            ParamsCollections hp = api.getGatherParams(type, erp_house_id, relate_house_id, publish_id);
            mModel.put(new ModelMap.GString("params"), hp);
            sendMessage("getDataBack");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("finish");
        } finally {
            sendMessage("dismissCallBack");
        }


    }

    /**
     * Edit-screen variant that passes the raw name/value pairs straight to the api and reuses the
     * "params" key.
     */
    @AsynMethod
    public void getClientEditParams(NameValuePair[] nameValuePairs) {
        try {
            ParamsCollections hp = api.getClientEditParams(nameValuePairs);
            mModel.put(new ModelMap.GString("params"), hp);
            sendMessage("getDataBack");
        } catch (Exception ex) {
            dealWithException(ex);
            sendMessage("finish");
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    /**
     * House counterpart of getClientEditParams, with identical messages.
     */
    @AsynMethod
    public void getHouseEditParams(NameValuePair[] nameValuePairs) {
        try {
            ParamsCollections hp = api.getHouseEditParams(nameValuePairs);
            mModel.put(new ModelMap.GString("params"), hp);
            sendMessage("getDataBack");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("finish");
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    //获取订阅条件
    @AsynMethod(methodType = AsynMethod.ArgeType.atom)
    public void getSubscribeConditions() {
        try {
            ArrayList<HomeSpecialItem> appointList = api.getSubscribe();
            // A null result sends no data message, so the caller only sees hideDialog from the
            // finally block.
            if (appointList != null)
                sendSpecialMessage(appointList);
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("hideDialog");
        }
    }

    /**
     * Sends the items to the caller in a Bundle under "customList" with the message
     * initDateCallBack.
     */
    private void sendSpecialMessage(List<HomeSpecialItem> list)
            throws DalmevioCredentialsException,
            DalmevioIOException, DalmevioJSONException, DalmevioOtherException,
            DalmevioServiceException, DalmevioNetworkDisableException {
        // Copying into a new ArrayList gives putSerializable a Serializable container, whatever
        // List implementation was passed in.
        ArrayList<HomeSpecialItem> apList = new ArrayList<HomeSpecialItem>();
        for (HomeSpecialItem hs : list) {
            apList.add(hs);
        }
        Bundle data = new Bundle();
        data.putSerializable("customList", apList);
        sendMessage("initDateCallBack", data);
    }

    // 更新客源的信息
    @AsynMethod
    public void updateClient(NameValuePair[] nameValuePairs) {
        // A failure produces no failure message of its own, only dealWithException;
        // dismissCallBack is sent either way.
        try {
            api.updateClientParam(nameValuePairs);
            sendMessage("saveBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    // 更新房源的信息
    @AsynMethod
    public void updateHouse(NameValuePair[] nameValuePairs) {
        try {
            api.updateHouseParam(nameValuePairs);
            sendMessage("saveBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    @AsynMethod
    public void submitClient(NameValuePair[] nameValuePairs, String task_id) {
        // Stores the new client id and house=false so that a receiver shared with submitHouse can
        // tell which kind was saved.
        try {
            String id = api.saveClient(nameValuePairs);
            mModel.put(new ModelMap.GString("id"), id);
            mModel.put(new ModelMap.GString("house"), false);
            // The task link is made by a direct call, before saveBack is sent. connectTaskCustomer
            // catches its own exceptions, so a failed link still lets saveBack go out.
            if (!TextUtils.isEmpty(task_id))
                connectTaskCustomer(task_id, id);
            sendMessage("saveBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    @AsynMethod
    public void submitHouse(NameValuePair[] nameValuePairs, String task_id) {
        // Mirror of submitClient with house=true, linking the saved house to the task through
        // connectTaskRoom.
        try {
            String id = api.saveHouse(nameValuePairs);
            mModel.put(new ModelMap.GString("id"), id);
            mModel.put(new ModelMap.GString("house"), true);
            if (!TextUtils.isEmpty(task_id))
                connectTaskRoom(task_id, id);
            sendMessage("saveBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("dismissCallBack");
        }
    }

    /**
     * Sends no success message; only failures surface, through dealWithException.
     */
    @AsynMethod
    public void connectTaskRoom(String task_id, String room_id) {
        try {
            api.connectTaskRoom(task_id, room_id);
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void connectTaskCustomer(String task_id, String customer_id) {
        try {
            api.connectTaskCustomer(task_id, customer_id);
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    /**
     * Tells the caller the outcome either way, with reportSuccess or reportFailed. No dialog
     * message is sent.
     */
    @AsynMethod
    public void reportGatherHouse(String houseId) {
        try {
            api.reportGatherHouse(houseId);
            sendMessage("reportSuccess");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("reportFailed");
        }
    }

    /**
     * Only success is announced; a failure reaches the caller through dealWithException alone.
     */
    @AsynMethod
    public void addGatherHouseToBookmark(String houseId) {
        try {
            api.addGatherHouseBookmark(houseId);
            sendMessage("addBookmarkSuccess");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    // 房源校验
    @AsynMethod
    public void getHouseValidateResult(AddFirstStepEntity entity, ArrayList<NameValuePair> valuePairs) {
        // Both house and client validation write "jsonobj" and send validateCallback, so one
        // receiver can handle either.
        try {
            JSONObject obj = api.getHouseVaildate(entity, valuePairs);
            mModel.put(new ModelMap.GString("jsonobj"), obj);
            sendMessage("validateCallback");

        } catch (Exception ex) {
            dealWithException(ex);
        } finally {
            sendMessage("hideDialog");
        }

    }

    // 客源校验
    @AsynMethod
    public void getClientValidateResult(AddFirstStepEntity entity) {

        try {
            JSONObject obj = api.getClientVaildate(entity);
            mModel.put(new ModelMap.GString("jsonobj"), obj);
            sendMessage("validateCallback");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("hideDialog");
        }
    }

    // 获取区域的设置
    @AsynMethod
    public void getDistrictSetting() {
        // Needs a "filter" JSON entry already stored in sharePreference and a non-empty district
        // list. There is no try block here, so a missing entry or empty list ends this method with
        // an exception rather than going through dealWithException.
        JSONObject root = sharePreference.getJSONObject("filter", null);
        root.optJSONArray("district");
        // The "district" value is parsed as a JSON array string into SettingDistrictChild objects
        // with fastjson.
        List<SettingDistrictChild> list_district = JSON.parseArray(
                root.optString("district"), SettingDistrictChild.class);
        // The first district's title becomes the placeholder "请选择". The loop below overwrites slot
        // 0 of every child list with the same placeholder. set replaces rather than inserts, so
        // each original first child is dropped, and every district must have at least one child.
        list_district.get(0).setTitle("请选择");
        for (int i = 0; i < list_district.size(); i++) {
            list_district.get(i).getChildren().set(0, "请选择");
        }
        // The list is rewrapped in an ArrayList so it can be stored with putSerializable.
        Bundle bd = new Bundle(1);
        bd.putSerializable("districtList", new ArrayList<SettingDistrictChild>(
                list_district));
        sendMessage("getDistrictSettingCallBack", bd);
    }

    // 检查端口列表的有效性
    @AsynMethod
    public void getCheckPortListValidity() {
        // The api result is ignored; only errors are reported, and hideDialog is always sent.
        try {
            api.getCheckPortListValidity();
        } catch (Exception e) {
            dealWithException(e);

        } finally {
            sendMessage("hideDialog");
        }
    }

    /**
     * Starts the validity check once, then polls port status until every port reports finished or
     * ten polls have run, waiting 3000 ms between polls. Example: if a port never finishes, there
     * are 10 fetches and 9 sleeps, about 27 seconds. An interrupted sleep ends in
     * dealWithException.
     */
    @AsynMethod
    public void getPortListStatus() {
        try {
            int i = 0;
            api.getCheckPortListValidity();
            while (true) {
                i++;
                boolean isRefresh = false;
                ArrayList<PortStatusEntity> rlt = api.getPortListStatus();
                // A null response leaves isRefresh false, so the loop stops at once without
                // sending any callback. Each non-null response replaces "stateMap" and notifies
                // the caller, so the UI sees every intermediate state.
                if (rlt != null) {
                    for (int j = 0; j < rlt.size(); j++) {
                        if (!rlt.get(j).isFinished()) {
                            isRefresh = true;
                        }
                    }
                    mModel.put(new ModelMap.GString("stateMap"), rlt);
                    sendMessage("getPortListStatusCallback");
                }
                // 最多轮询10次，全部完成后停止
                if (i < 10 && isRefresh) {
                    Thread.sleep(3000);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void getAuthPortList() {
        try {
            ArrayList<AuthorizePortEntity> list = api.getAuthListPort();
            // This uses a plain string key rather than a GString key, so the receiver must read it
            // by the same form.
            mModel.put("ports", list);
            sendMessage("getPortBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("hideDialog");
        }
    }

    @AsynMethod
    public void deleteAuthorizePort(String id) {
        try {
            api.deleteAuthorizePort(id);
            sendMessage("deleteProtCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    /**
     * Loads the first page. page is reset to 1, passed to the api and then advanced to 2. The
     * message follows the page size: 20 items gives getDateAdequate, 0 gives getDateNo, and 1 to
     * 19 gives getDateInadequate (for example, 12 items means the last page). A null list fails at
     * size() and takes the failure path.
     */
    @AsynMethod
    public void getVotePortList(String type) {
        try {
            page = 1;
            ArrayList<VoteEntity> list = api.getProposalPortList(type, pageSize, page++);
            mModel.put(new ModelMap.GInteger(1), list);
            if (list.size() == pageSize)
                sendMessage("getDateAdequate");
            else if (list.size() == 0) {
                sendMessage("getDateNo");
            } else if (list.size() > 0) {
                sendMessage("getDateInadequate");
            }
        } catch (Exception e) {
            // page++ has already run as an argument before the api call, so the decrement puts the
            // cursor back and the same page is requested again next time.
            page--;
            dealWithException(e);
            sendMessage("getDateFail");
        } finally {
            sendMessage("getDateComplete");
        }
    }

    /**
     * Continues from the current cursor and stores the page under integer key 2, separate from the
     * first page's key 1. An empty page sends getMoeDateNo and keeps the advanced cursor. A
     * failure also sends getMoeDateNo, so the caller stops loading either way.
     */
    @AsynMethod(methodType = AsynMethod.ArgeType.atom)
    public void getVotePortListMore(String type) {
        try {
            ArrayList<VoteEntity> list = api.getProposalPortList(type, pageSize, page++);
            if (list.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (list.size() >= pageSize) {
                mModel.put(new ModelMap.GInteger(2), list);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new ModelMap.GInteger(2), list);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            // Undoes the increment so a retry asks for the same page again.
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    // 获取采集设置
    @AsynMethod
    public void GetGatherSetting() {
        // Stores the settings under "entity" and the district list as parsed, without the "请选择"
        // edits made by getDistrictSetting, under "district". A missing "filter" preference here
        // is caught and passed to dealWithException. It shares validateCallback with the
        // validation methods.
        try {
            GatherSettingEntity item = api.getGatherSetting();
            mModel.put(new ModelMap.GString("entity"), item);
            JSONObject root = sharePreference.getJSONObject("filter", null);
            root.optJSONArray("district");
            List<SettingDistrictChild> list_district = JSON.parseArray(
                    root.optString("district"), SettingDistrictChild.class);
            mModel.put(new ModelMap.GString("district"), list_district);
            sendMessage("validateCallback");
        } catch (Exception e) {
            dealWithException(e);

        } finally {
            sendMessage("hideDialog");
        }
    }

    // 发布房源，已有发布id时重新发布
    @AsynMethod
    public void publishHouse(NameValuePair[] nameValuePairs, String publish_id) {
        // publish_id only chooses the api call: any non-null value, even an empty string, selects
        // rePublishHouse. The id itself is not passed on, and both branches store the returned
        // value under "id".
        try {
            if (publish_id != null)
                mModel.put("id", api.rePublishHouse(nameValuePairs));
            else
                mModel.put("id", api.publishHouse(nameValuePairs));
            sendMessage("addGatherBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("hideDialog");
        }
    }

    @AsynMethod
    public void viewHouse(String house_id, String type, String tel) {
        // The caller always gets viewHouseCallback. If the api fails or the JSON lacks
        // "same_tel_exist", getInt throws and the fallback stores 0 instead.
        try {
            JSONObject obj = api.getSameTelExist(house_id, type, tel);
            mModel.put(new ModelMap.GString("same_tel_exist"), obj.getInt("same_tel_exist"));
            sendMessage("viewHouseCallback");
        } catch (Exception e) {
            dealWithException(e);
            mModel.put(new ModelMap.GString("same_tel_exist"), 0);
            sendMessage("viewHouseCallback");
        } finally {
            sendMessage("hideDialog");
        }
    }

    // 获取房源筛选结果
    @AsynMethod
    public void getHomeFilterResult(FilterEntity item, boolean showHit) {
        // The api returns a raw Map with "hint" and "result" entries. The hint is shown only when
        // showHit is set and the value is a non-empty string; a non-string hint fails the cast and
        // takes the failure path. Results then go through the same first-page cursor reset and
        // page-size classification as getVotePortList.
        try {
            page = 1;
            Map resultMap = api.getHouseFilterResult(item, pageSize, page++);
            if (showHit) {
                String str = (String) resultMap.get("hint");
                if ((null != str) && !"".equals(str)) {// string不为空的处理
                    Bundle bd = new Bundle(1);
                    bd.putString("hint", str);
                    sendMessage("showHint", bd);
                }
            }
            ArrayList<HouseEntity> hits = (ArrayList<HouseEntity>) resultMap
                    .get("result");
            mModel.put(new ModelMap.GInteger(1), hits);
            if (hits.size() == pageSize)
                sendMessage("getDateAdequate");
            else if (hits.size() == 0) {
                sendMessage("getDateNo");
            } else if (hits.size() > 0) {
                sendMessage("getDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getDateFail");
        } finally {
            sendMessage("getDateComplete");
        }
    }

    // 添加提案端口
    @AsynMethod
    public void getAddProposalPort(String name, String type, String url) {
        try {
            // The company name is read from the preference key "compay_name" exactly as spelled,
            // defaulting to an empty string, and sent with the proposal.
            String company = sharePreference.getString("compay_name", "");
            api.getAddProposalPort(name, company, type,
                    url);
            sendMessage("addPortCallback");

        } catch (Exception e) {
            dealWithException(e);
            sendMessage("addPortCallbackFailed");
        } finally {
            sendMessage("hideDialog");
        }
    }

    // 为端口投票
    @AsynMethod
    public void votePort(int position, String port_id) {
        // The list position is stored only after the vote succeeds, so the receiver can update
        // that row. A failure sends no callback.
        try {
            String company = sharePreference.getString("compay_name", "");
            api.votePort(port_id, company);
            mModel.put(new ModelMap.GString("position"), position);
            sendMessage("voteCallback");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    // 保存采集设置
    @AsynMethod
    public void saveGatherSetting(String district1, String district2, String port_ids) {
        // Only success is announced; saveCallback carries no data.
        try {
            api.saveGatherSetting(district1, district2, port_ids);
            sendMessage("saveCallback");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    // 获取未读数
    @AsynMethod
    public void getGatherUnreadCount() {
        // Both counts are read before either is written, so a missing key makes getInt throw and
        // leaves both stored counts unchanged. The callback carries no data; receivers read the
        // counts from preferences.
        try {
            JSONObject obj = api.getUnreadCount();
            int sub_num = obj.getInt("subscription");
            int pub_num = obj.getInt("publish_failure");
            sharePreference.putInt("subscription", sub_num);
            sharePreference.putInt("publish_failure", pub_num);
            sendMessage("getGatherUnreadCountCallback");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    // 获取已发布的任务列表
    @AsynMethod
    public void getGatherAnnounceResult(String type, int ordered) {
        // First-page load of published tasks. It uses the same cursor reset, key 1 and message
        // rules as getVotePortList, with ordered passed through to the api.
        try {
            page = 1;
            ArrayList<GatherPublishEntity> hits = api.publishTaskList(type, ordered, pageSize, page++);
            mModel.put(new ModelMap.GInteger(1), hits);
            if (hits.size() == pageSize)
                sendMessage("getDateAdequate");
            else if (hits.size() == 0) {
                sendMessage("getDateNo");
            } else if (hits.size() > 0) {
                sendMessage("getDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getDateFail");
        } finally {
            sendMessage("getDateComplete");
        }
    }

    /**
     * Continues the published-task list from the shared cursor, with the same key 2 and message
     * rules as getVotePortListMore.
     */
    @AsynMethod(methodType = AsynMethod.ArgeType.atom)
    public void getGatherAnnounceResultMore(String type, int ordered) {
        try {
            ArrayList<GatherPublishEntity> list = api.publishTaskList(type, ordered, pageSize, page++);
            if (list.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (list.size() >= pageSize) {
                mModel.put(new ModelMap.GInteger(2), list);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new ModelMap.GInteger(2), list);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    // 刷新已发布的房源
    @AsynMethod
    public void refreshPublishHouse(String type, String id, int position) {
        // The position is stored before the try block so that the receiver of both refreshCallback
        // and refreshCallbackFailed can locate the row.
        mModel.put(new ModelMap.GString("position"), position);
        try {
            api.refreshPublishHouse(id);
            sendMessage("refreshCallback");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("refreshCallbackFailed");
        }
    }

    // 删除已发布的房源
    @AsynMethod
    public void deletePublishedHouse(String id) {
        // The id is stored only after a successful delete, so deleteCallback always carries the
        // removed id.
        try {
            api.deletePublishedHouse(id);
            mModel.put(new ModelMap.GString("id"), id);
            sendMessage("deleteCallback");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    // 再次发布房源
    @AsynMethod
    public void republishHouse(GatherPublishEntity entity) {
        // After republishing, reloads the first page of the entity's type with ordered 0, leaving
        // the cursor at 2. The result goes out as refreshCallback with no adequate/inadequate
        // classification. The decrement in the catch undoes the increment when the list fetch
        // fails.
        try {
            api.republishHouse(entity);
            page = 1;
            ArrayList<GatherPublishEntity> list = api.publishTaskList(entity.getType(), 0, pageSize, page++);
            mModel.put(new ModelMap.GInteger(1), list);
            sendMessage("refreshCallback");
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getDateFail");
        } finally {
            sendMessage("getDateComplete");
        }
    }

    @AsynMethod
    public void getInterviewStatus(String house_id) {
        try {
            // Interview and appointment status both fill "listStatus" and send
            // getInterviewStatusCallBack, so one receiver serves both.
            List<MonitorStatusEntity> listStatus = api.getInterviewStatus(house_id);
            mModel.put("listStatus", listStatus);
            sendMessage("getInterviewStatusCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void setInterviewStatus(String house_id, int status, String coordinate) {
        try {
            api.setInterviewStatus(house_id, status, coordinate);
            sendMessage("setInterviewStatusSuccessBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    /**
     * Shares setInterviewStatusSuccessBack with setInterviewStatus.
     */
    @AsynMethod
    public void setAppointmentStatus(String house_id, int status, String appointment_id, String coordinate) {
        try {
            api.setAppointmentStatus(house_id, status, appointment_id, coordinate);
            sendMessage("setInterviewStatusSuccessBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void getAppointmentStatus(String house_id, String appointment_id) {
        try {
            List<MonitorStatusEntity> listStatus = api.getAppointmentStatus(house_id, appointment_id);
            mModel.put("listStatus", listStatus);
            sendMessage("getInterviewStatusCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    /**
     * 芝麻门锁
     */
    @AsynMethod
    public void zhimaOpenDoor(String house_id) {
        try {
            // The door-open result is handed to the caller under "result"; a failure sends no
            // callback.
            OpendoorResult result = api.zhimaOpenDoor(house_id);
            mModel.put("result", result);
            sendMessage("zhimaOpenDoorCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void updateAppointmentMessage(String house_uid, String appointment_id, String type, String survey_time, String note) {
        try {
            // updateAppointmentMessage and updateSurvey both answer with updateCallBack.
            api.updateAppointmentMessage(house_uid, appointment_id, type, survey_time, note);
            sendMessage("updateCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void updateSurvey(String house_id, String type, String survey_time, String note) {
        try {
            api.updateSurvey(house_id, type, survey_time, note);
            sendMessage("updateCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }


    @AsynMethod
    public void addFollowUp(String task_id, String way, String sign, String note) {
        // Only the exact text "已签约" maps to 1. Any other text, including null, is sent as 0.
        int signed = 0;
        try {
            if ("已签约".equals(sign))
                signed = 1;
            api.addFollowUp(task_id, way, signed, note);
            sendMessage("addFollowUpCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }


    @AsynMethod
    public void addCustomerVisit(String room_uid, String customer_id, String content) {
        try {
            // Only success is announced; failures go to dealWithException.
            api.addCustomerVisit(room_uid, customer_id, content);
            sendMessage("addCustomerVisitCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void setPendingStatus(String taskId) {
        try {
            api.setPendingStatus(taskId);
            sendMessage("setPendingStatusCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }


    @AsynMethod
    public void setAppointmentRealServeyStatus(String customer_id, String uid, String time, String house_location) {
        try {
            // Passes the caller's values through unchanged and signals success with its own
            // callback name.
            api.setAppointmentRealServeyStatus(customer_id, uid, time, house_location);
            sendMessage("setAppointmentRealServeyStatusCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void addTaskReport(String task_id, String reason, String type) {
        try {
            // The reason and type strings are sent as given; no check is made here.
            api.addTaskReport(task_id, reason, type);
            sendMessage("addTaskReportCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void getPersonalInfo() {
        try {
            AccountPersonalInfoEntity entity = api.getPersonalInfo();
            // Uses a plain int key 1, the same key later reused by updatePersonalIntroduce and
            // getHomeData.
            mModel.put(1, entity);
            sendMessage("getEntitySuccessCallBack");
        } catch (Exception e) {
            e.printStackTrace();
            dealWithException(e);
        }
    }

    @AsynMethod
    public void updatePersonalIntroduce(String introduce) {
        try {
            api.updatePersonalIntroduce(introduce);
            // Only the text accepted by the api is stored, so the receiver shows what the server
            // saved.
            mModel.put(1, introduce);
            sendMessage("updateIntroduceSuccessCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }


    @AsynMethod
    public void updateDistrictAndCommunity(String biz_area_ids, String community_ids, boolean isModifyDistrict, boolean isModifyCommunity) {
        try {
            Logger.d("kdw", biz_area_ids + ":" + community_ids);
            api.updateDistrictAndCommunity(biz_area_ids, community_ids, isModifyDistrict, isModifyCommunity);
            // The message depends on the flags. Both true sends the combined message and one true
            // sends that one's message. Both false sends nothing after a successful call.
            if (isModifyCommunity && isModifyDistrict) {
                sendMessage("updateCommunityAndDistrictSuccessBack");
            } else if (isModifyCommunity) {
                sendMessage("updateCommunitySuccessBack");
            } else if (isModifyDistrict) {
                sendMessage("updateDistrictSuccessBack");
            }
        } catch (Exception e) {
            dealWithException(e);
        }
    }


    @AsynMethod
    public void loadDistrict() {
        // The no-argument containerValueAsync call returns the cached list; a null return means
        // nothing is cached yet.
        ArrayList<District> districts = getSharePreference(DistrictsListSharePreference.class).containerValueAsync();

        if (districts == null) {
            // On a cache miss, fetches the search config, caches it through serialData and reads
            // the list back. If the fetch fails, districts stays null; it is still stored and the
            // callback is still sent.
            try {
                FilterConfigEntity entity = api.getSearchConfig();
                serialData(entity);
                districts = getSharePreference(DistrictsListSharePreference.class).containerValueAsync();
            } catch (Exception e) {
                dealWithException(e);
            }
        }
        removeBuXian(districts);
        mModel.put("districts", districts);
        sendMessage("getDistrictsFromLocalCallBack");
    }


    /**
     * 移除区域选择界面中区域的不限选项
     *
     * @param districts
     */
    private void removeBuXian(ArrayList<District> districts) {
        // Changes the list in place. A district whose id is "0" (the 不限 entry) is removed
        // entirely. Any other district loses only its first business area with id "0"; the break
        // stops before the removal can shift indexes inside the bounded loop.
        if (districts != null) {
            for (int i = 0; i < districts.size(); i++) {
                //不是不限 移除它下面的列表中的不限
                if (!"0".equals(districts.get(i).getDistrict_id())) {
                    int biz_size = districts.get(i).getBiz_area().size();
                    for (int j = 0; j < biz_size; j++) {
                        if ("0".equals(districts.get(i).getBiz_area().get(j).getBiz_area_id())) {
                            districts.get(i).getBiz_area().remove(j);
                            break;
                        }
                    }
                } else { //是不限直接移除
                    districts.remove(i);
                    // Stepping back keeps the element that shifted into slot i from being skipped.
                    // For ids ["0","5"], removing index 0 moves "5" to index 0, and i-- makes the
                    // next pass check it.
                    i--;
                }
            }
        }
    }

    /**
     * 序列化filter
     *
     * @param filterConfigEntity
     */
    private void serialData(FilterConfigEntity filterConfigEntity) {
        // The district list is cached in its own preference first, then cleared on the entity so
        // the remaining config is stored without it. This order matters, and it changes the entity
        // that was passed in.
        if (filterConfigEntity != null) {
            //保存district
            ArrayList<District> districts = filterConfigEntity.getDistricts();
            if (districts != null) {//保存
                getSharePreference(DistrictsListSharePreference.class).containerValueAsync(districts);
            }
            //保存其余字段
            filterConfigEntity.setDistricts(null);
            getSharePreference(FilterConfigSharePreference.class).containerValueAsync(filterConfigEntity);
        }
    }


    @AsynMethod
    public void searchSpecificCommunity(String city_id, String community_name) {
        try {
            List<SpecificCommunityEntity> list = api.searchSpecificCommunity(city_id, community_name);
            // "list" is written only for a non-empty result, so an empty search leaves any earlier
            // entry in place. The success message is sent either way.
            if (list != null) {
                if (!list.isEmpty()) {
                    mModel.put("list", list);
                }
            }
            sendMessage("getEntitySuccessCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void getHomeData() {
        try {
            // Stored under int key 1, shared with the profile methods, so receivers must read it
            // before another call replaces it.
            HomeDataEntity entity = api.getHomeData();
            mModel.put(1, entity);
            sendMessage("getHomeDataCallBack");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void setTaskFinishStatus(String task_id) {
        try {

            // Only success is announced, with finishStatusCallback.
            api.setFinishStatus(task_id);
            sendMessage("finishStatusCallback");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

}
