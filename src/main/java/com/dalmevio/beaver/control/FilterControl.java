/*
 * Loads paged house, client, follow-up and visit-log lists from the server API, saves and deletes
 * filter conditions and marks, records appointments and downloads attachments, and reports
 * outcomes to the view as named messages through sendMessage. List loading mostly comes in pairs.
 * A first-page method resets the shared page counter to 1, requests that page and stores the list
 * in mModel under GInteger(1). Its "more" partner requests the current page value and stores under
 * GInteger(2). Each paged request post-increments page, and a failure decrements it again, so a
 * more call relies on its first-page partner having run earlier against the same source.
 */
package com.dalmevio.beaver.control;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.activity.ClientMaxActivity;
import com.dalmevio.beaver.activity.HouseMaxActivity;
import com.dalmevio.beaver.adaper.FollowListAdapter;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.ClientViewLogHistoryEntity;
import com.dalmevio.beaver.entity.ClientVisitLogEntity;
import com.dalmevio.beaver.entity.CommunityEntity;
import com.dalmevio.beaver.entity.FollowEntity;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.HouseTransceiverEntity;
import com.dalmevio.beaver.entity.HouseVisitLogEntity;
import com.dalmevio.beaver.entity.PhoneEntity;
import com.dalmevio.beaver.entity.SettingDistrictChild;
import com.dalmevio.beaver.entity.SettingTitle;
import com.dalmevio.beaver.module.exception.DalmevioCredentialsException;
import com.dalmevio.beaver.module.exception.DalmevioIOException;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioNetworkDisableException;
import com.dalmevio.beaver.module.exception.DalmevioOtherException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;
import com.dalmevio.beaver.module.network.HttpApi;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap.GInteger;
import com.dalmevio.beaver.proxy.ModelMap.GString;
import com.dalmevio.beaver.vo.AppointMent;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.vo.HomeSpecialItem;
import com.dalmevio.beaver.widget.CommunityLinear;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.utils.L;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields api, mModel, sharePreference and mMethodCallBack, and the methods getHelper,
 * sendMessage and dealWithException, are not declared here and are inherited; this class adds only
 * the two paging fields below.
 */
public class FilterControl extends BaseControl implements IShareControl {


    /**
     * The same MessageProxy is later reached as mMethodCallBack when startDownloadFile posts view
     * updates.
     */
    public FilterControl(MessageProxy mMethodCallBack) {
        super(mMethodCallBack);
    }

    /**
     * Reads the cached settings object stored under the key filter and turns four of its array
     * fields into typed lists. Each array is read back as JSON text with optString and parsed by
     * fastjson: district into SettingDistrictChild items, and area, rent_price and sale_price into
     * SettingTitle items.
     */
    @AsynMethod
    public void getSetting(){

        JSONObject filter = sharePreference.getJSONObject("filter",null);
        filter.optJSONArray("district");
        List<SettingDistrictChild> districtChildren = JSON.parseArray(filter.optString("district"),SettingDistrictChild.class);
        List<SettingTitle> districtItems = JSON.parseArray(filter.optString("area"), SettingTitle.class);
        List<SettingTitle> rentTitles = JSON.parseArray(filter.optString("rent_price"),SettingTitle.class);
        List<SettingTitle> saleTitles  = JSON.parseArray(filter.optString("sale_price"),SettingTitle.class);
        Bundle b = new Bundle(4);
        // Each parsed List is copied into an ArrayList because putSerializable needs a
        // Serializable value; ArrayList is one, while the List interface is not declared
        // Serializable.
        b.putSerializable("districtList",new ArrayList<>(districtChildren));
        b.putSerializable("areaList",new ArrayList<>(districtItems));
        b.putSerializable("rentList",new ArrayList<>(rentTitles));
        b.putSerializable("saleList",new ArrayList<>(saleTitles));
        // The view receives all four lists in one bundle with getSettingCallBack, under
        // districtList, areaList, rentList and saleList.
        sendMessage("getSettingCallBack",b);
    }

    /**
     * Shared page counter for every paged pair below. First-page methods set it to 1, each request
     * sends the current value and then advances it, and a failure steps it back. For example, a
     * first-page call sends 1 and leaves 2, a successful more call sends 2 and leaves 3, and a
     * failed more call then sends 3 and restores 3.
     */
    private int page = 1;
    /**
     * Items requested per page; a result of exactly this size gives the Adequate message, a
     * shorter non-empty result the Inadequate one and an empty result the No one.
     */
    private int pageSize = 20;


//  获取首页筛选房源
    @AsynMethod
    public void getHomeFilterResult(FilterEntity filterItem, boolean showHit) {
        // Starts a fresh home filter search, so the request below is page 1 and, on success,
        // getHomeMoreFilterResult continues at page 2.
        page = 1;
        try {
            // The API returns a map whose result entry holds the house list and whose hint entry
            // may hold text for the view.
            Map<String, Object> resultMap =   api.getHouseFilterResult(filterItem, pageSize, page++);
            // The hint is forwarded only when the caller asks for it and the text is neither null
            // nor empty.
            if (showHit) {
                String hint = (String) resultMap.get("hint");
                if ((null != hint) && !hint.equals("")) {
                    Bundle b = new Bundle(1);
                    b.putString("hint", hint);
                    sendMessage("showHint", b);
                }
            }
            // Unchecked cast: a result entry of another type, or a missing one, throws inside the
            // try and is reported through the catch block like a network error.
            ArrayList<HouseEntity> houseEntities = (ArrayList<HouseEntity>) resultMap.get("result");
            // The list is stored in mModel before any message is sent, so it is in place when the
            // view handles the message.
            mModel.put(new GInteger(1), houseEntities);
            // With pageSize 20: 20 items send getDateAdequate, 0 items send getDateNo, and 1 to 19
            // items send getDateInadequate.
            if (houseEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (houseEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
                sendMessage("getDateInadequate");
            }
        } catch (Exception e) {
            // The page++ argument was already evaluated when the call threw, so this returns page
            // to 1 and a retry asks for the same page.
            page--;
            dealWithException(e);
            sendMessage("getDateFail");
        } finally {
            // Sent from finally, so the view gets getDateComplete after success and after
            // getDateFail alike.
            sendMessage("getDateComplete");
        }
    }
    //    获取订阅房源
    @AsynMethod
    public void getHomeSubscribeResult(int CustomerID){
       // Same first-page flow for one customer's subscribed houses; here the API returns the list
       // directly, with no hint map.
       page = 1;
        try {
            ArrayList<HouseTransceiverEntity> houseTransceiverEntities = api.getHouseSubscribeResult(CustomerID,pageSize,page++);
            mModel.put(new GInteger(1), houseTransceiverEntities);
            if (houseTransceiverEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (houseTransceiverEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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
     * Loads the next subscribed-house page at the current page value, continuing from
     * getHomeSubscribeResult. It sends no complete message, and both an empty page and a failure
     * send getMoeDateNo.
     */
    @AsynMethod(methodType = AsynMethod.ArgeType.atom)
    public void getHomeMoreSubscribeResult(int CustomerID){
        try {
           ArrayList<HouseTransceiverEntity> houseTransceiverEntities = api.getHouseSubscribeResult(CustomerID,pageSize,page++);
            // The empty case is checked first and writes nothing, so GInteger(2) keeps whatever
            // the previous more call stored there.
            if (houseTransceiverEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (houseTransceiverEntities.size() == pageSize) {
                mModel.put(new GInteger(2), houseTransceiverEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), houseTransceiverEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            // Steps page back after a failed next-page request, so the next attempt asks for the
            // same page; a failure at page 3 leaves page at 3.
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }


    /**
     * Next home filter page, continuing the counter left by getHomeFilterResult; the hint entry of
     * the result map is ignored here.
     */
    @AsynMethod(methodType = AsynMethod.ArgeType.atom)
    public void getHomeMoreFilterResult(FilterEntity filterItem) {
        try {
            Map<String, Object> resultMap = api.getHouseFilterResult(filterItem, pageSize, page++);
            ArrayList<HouseEntity> houseEntities = (ArrayList<HouseEntity>) resultMap.get("result");
            // The slot is written before the size check, so even an empty page replaces the
            // previous contents of GInteger(2).
            mModel.put(new GInteger(2), houseEntities);
            if (houseEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (houseEntities.size() == pageSize) {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    //    获取筛选客户
    @AsynMethod
    public void getClientFilterResult(FilterEntity filterItem, boolean hasCount) {
        // First page of the client filter search. Unlike the house version there is no flag for
        // the hint: any non-empty hint is forwarded before the list is stored in GInteger(1).
        page = 1;
        try {
            Map<String, Object> resultMap = api.getClientFilterResult(filterItem, pageSize, page++);
            String hint = (String) resultMap.get("hint");
            if ((hint != null) && (!hint.equals(""))) {
                Bundle b = new Bundle(1);
                b.putString("hint", hint);
                sendMessage("showHint", b);
            }
            ArrayList<ClientEntity> clientEntities = (ArrayList<ClientEntity>) resultMap.get("result");
            mModel.put(new GInteger(1), clientEntities);
            if (clientEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (clientEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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
     * Next client filter page at the current page value, reporting as the other more methods do:
     * getMoeDateNo covers both an empty page and a failure.
     */
    @AsynMethod
    public void getClientMoreFilterDate(FilterEntity filterItem) {
        try {
            Map<String, Object> resultMap = api.getClientFilterResult(filterItem, pageSize, page++);
            ArrayList<ClientEntity> cLists = (ArrayList<ClientEntity>) resultMap.get("result");
            mModel.put(new GInteger(2), cLists);
            if (cLists.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (cLists.size() == pageSize) {
                mModel.put(new GInteger(2), cLists);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), cLists);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    //    获取房源被看信息
    @AsynMethod
    public void getHouseVisitLogResult(String messageType, String id) {
        // First page of a house's viewing log selected by messageType and id; the API call takes
        // the page number but no page size.
        page = 1;
        try {
            ArrayList<HouseVisitLogEntity> houseEntities = api.getHouseVisitLogsResult(messageType, id, page++);
            mModel.put(new GInteger(1), houseEntities);
            // A full page here is exactly 10 items, so 10 sends getDateAdequate and pageSize plays
            // no part.
            if (houseEntities.size() == 10) {
                sendMessage("getDateAdequate");
            } else if (houseEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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
     * Fetches a client's phone record and sends it as a Serializable under phone with
     * getPhoneCallBack. A failure sends no callback, but hideDialog in finally is sent on either
     * outcome.
     */
    @AsynMethod
    public void getClientPhone(String type, String id) {
        try {

            PhoneEntity phoneEntity = api.getClientPhone(type, id);
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("phone", phoneEntity);
            sendMessage("getPhoneCallBack", bundle);


        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("hideDialog");
        }
    }

    //    获取房源被看信息
    @AsynMethod
    public void getHouseVisitLogMoreResult(String messageType, String id) {
        // Next page of the house viewing log from the current page value, also judged against 10
        // items per full page.
        try {
            ArrayList<HouseVisitLogEntity> houseEntities = api.getHouseVisitLogsResult(messageType, id, page++);
            mModel.put(new GInteger(2), houseEntities);
            if (houseEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (houseEntities.size() == 10) {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    //    获取客户看房信息
    @AsynMethod
    public void getClientVisitLogResult(String messageType, String id) {
        // First page of a client's viewing log; the call sends no page size, yet a full page is
        // judged against pageSize, 20.
        page = 1;
        try {
            ArrayList<ClientVisitLogEntity> clientEntities = api.getClientVisitLogsResult(messageType, id, page++);
            mModel.put(new GInteger(1), clientEntities);
            if (clientEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (clientEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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

    //    获取客户看房信息
    @AsynMethod
    public void getClientVisitLogMoreResult(String messageType, String id) {
        // Continues the client viewing log at the current page value with the same pageSize test.
        try {
            ArrayList<ClientVisitLogEntity> clientEntities = api.getClientVisitLogsResult(messageType, id, page++);
            mModel.put(new GInteger(2), clientEntities);
            if (clientEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (clientEntities.size() == pageSize) {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }


    //    获取匹配客户数据
    @AsynMethod
    public void getClientMatchResult(FilterEntity filterEntity) {
        // First page of clients matched to filterEntity, sent with pageSize and page 1.
        page = 1;
        try {
            ArrayList<ClientEntity> clientEntities = api.getClientMatchResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(1), clientEntities);
            if (clientEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (clientEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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

    //    获取匹配客户数据
    @AsynMethod
    public void getClientMoreMatchDate(FilterEntity filterEntity) {
        // Next page of matched clients; page must already point past the first page from
        // getClientMatchResult.
        try {
            ArrayList<ClientEntity> clientEntities = api.getClientMatchResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(2), clientEntities);
            if (clientEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (clientEntities.size() == pageSize) {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }


    //    获取关注页面客户数据
    @AsynMethod
    public void getClientMarkResult(FilterEntity filterEntity) {
        // First page of the client mark list for filterEntity, stored in GInteger(1).
        page = 1;
        try {
            ArrayList<ClientEntity> clientEntities = api.getClientMarkResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(1), clientEntities);
            if (clientEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (clientEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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

    //    获取关注页面数据
    @AsynMethod
    public void getClientMoreMarkDate(FilterEntity filterEntity) {
        // Next page of the client mark list, continuing the counter set by getClientMarkResult.
        try {
            ArrayList<ClientEntity> clientEntities = api.getClientMarkResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(2), clientEntities);
            if (clientEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (clientEntities.size() == pageSize) {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    //    获取推荐页面数据
    @AsynMethod
    public void getClientRecommendResult(FilterEntity filterEntity) {
        // First page of recommended clients for filterEntity.
        page = 1;
        try {
            ArrayList<ClientEntity> clientEntities = api.getClientRecommendResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(1), clientEntities);
            if (clientEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (clientEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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


    //    获取推荐页面数据
    @AsynMethod
    public void getClientMoreRecommendDate(FilterEntity filterEntity) {
        // Next page of recommended clients, continuing from getClientRecommendResult.
        try {
            ArrayList<ClientEntity> clientEntities = api.getClientRecommendResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(2), clientEntities);
            if (clientEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (clientEntities.size() == pageSize) {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }


    //    获取Maxhouse 房源数据
    @AsynMethod
    public void getHouseMaxResult(FilterEntity filterItem, HouseMaxActivity.HouseListType type, boolean isRefresh) {
        // Loads the first page for the house list chosen by type. Each server branch sends
        // pageSize and page 1 and leaves page at 2.
        page = 1;
        try {
            ArrayList<HouseEntity> houseEntities = null;
            switch (type){
                case RECENT:
                    // For RECENT, a refresh asks the server; otherwise the list is read from the
                    // local HouseEntity table.
                    if(isRefresh) {
                        houseEntities = api.getHousesRecentList(pageSize, page++);
                    }else {
                        Dao<HouseEntity, Integer> houseDao = getHelper().getDao(HouseEntity.class);
                        // The local query reads every row in descending currentTimes order, not a
                        // page, and never touches page, so page stays 1. A local table with
                        // exactly pageSize rows still sends getDateAdequate.
                        houseEntities = new ArrayList<>(houseDao.queryBuilder().orderBy("currentTimes",false).query());
                    }
                    break;
                case RECOMMEND:
                    houseEntities = api.getHouseRecommendResult(filterItem,pageSize,page++);
                    break;
                case MARKED:
                    houseEntities = api.getHouseMarkResult(filterItem,pageSize,page++);
                    break;
                case MATCH:
                    houseEntities = api.getHouseMatchResult(filterItem,pageSize,page++);
                    break;
                case APPOINTED:
                    houseEntities = api.getHouseAppointedResult(filterItem,pageSize,page++);
                    break;
            }
            mModel.put(new GInteger(1), houseEntities);
            // A full page here is pageSize items.
            if (houseEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (houseEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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


    //    获取Maxhouse 房源数据
    @AsynMethod
    public void getHouseMaxMoreResult(FilterEntity filterItem, HouseMaxActivity.HouseListType type) {
        // Next page for the house list type. Every case here asks the server at the current page
        // value; RECENT has no local branch, so after a local first load page is still 1.
        try {
            ArrayList<HouseEntity> houseEntities = null;
            switch (type){
                case RECENT:
                    houseEntities = api.getHousesRecentList(pageSize, page++);
                    break;
                case RECOMMEND:
                    houseEntities = api.getHouseRecommendResult(filterItem,pageSize,page++);
                    break;
                case MARKED:
                    houseEntities = api.getHouseMarkResult(filterItem,pageSize,page++);
                    break;
                case MATCH:
                    houseEntities = api.getHouseMatchResult(filterItem,pageSize,page++);
                    break;
            }
            // The list is stored in GInteger(2) before the size check, so an empty page also
            // replaces the slot.
            mModel.put(new GInteger(2), houseEntities);
            if (houseEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (houseEntities.size() == pageSize) {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }
    //    获取匹配房源数据
    @AsynMethod
    public void getHouseMatchResult(FilterEntity filterEntity) {
        // First page of houses matched by filterEntity, with the same reporting as the other
        // first-page methods.
        page = 1;
        try {
            ArrayList<HouseEntity> houseEntities = api.getHouseMatchResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(1), houseEntities);
            if (houseEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (houseEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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


    //    获取匹配房源数据
    @AsynMethod
    public void getHouseMatchMoreResult(FilterEntity filterEntity) {
        // Next page of matched houses from the current page value.
        try {
            ArrayList<HouseEntity> houseEntities = api.getHouseMatchResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(2), houseEntities);
            if (houseEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (houseEntities.size() == pageSize) {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }


    //    获取关注页面房源数据
    @AsynMethod
    public void getHouseMarkResult(FilterEntity filterEntity) {
        // First page of the house mark list for filterEntity.
        page = 1;
        try {
            ArrayList<HouseEntity> houseEntities = api.getHouseMarkResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(1), houseEntities);
            if (houseEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (houseEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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


    //    获取关注页面房源数据
    @AsynMethod
    public void getHouseMarkMoreResult(FilterEntity filterEntity) {
        // Next page of the house mark list, continuing from getHouseMarkResult.
        try {
            ArrayList<HouseEntity> houseEntities = api.getHouseMarkResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(2), houseEntities);
            if (houseEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (houseEntities.size() == pageSize) {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }


    //    获取推荐页面房源数据
    @AsynMethod
    public void getHouseRecommendResult(FilterEntity filterEntity) {
        // First page of recommended houses for filterEntity.
        page = 1;
        try {
            ArrayList<HouseEntity> houseEntities = api.getHouseRecommendResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(1), houseEntities);
            if (houseEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (houseEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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


    //    获取推荐页面房源数据
    @AsynMethod
    public void getHouseRecommendMoreResult(FilterEntity filterEntity) {
        // Next page of recommended houses, continuing from getHouseRecommendResult.
        try {
            ArrayList<HouseEntity> houseEntities = api.getHouseRecommendResult(filterEntity, pageSize, page++);
            mModel.put(new GInteger(2), houseEntities);
            if (houseEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (houseEntities.size() == pageSize) {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), houseEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    //    获取跟进记录
    @AsynMethod
    public void getFollowResult(String type, String contractCode, String id, int houseorclient) {
        // First page of follow-up records. houseorclient 0 selects the house follow-up API and any
        // other value the client one, and both calls take type, contractCode, id and the page.
        page = 1;
        try {
            ArrayList<FollowEntity> followEntities = null;
           if(houseorclient==0){
               followEntities = api.getHouseFollow(type, contractCode, id, page++);
           }else {
               followEntities = api.getClientFollow(type, contractCode, id, page++);
           }
            mModel.put(new GInteger(1), followEntities);
            // A full follow-up page is a literal 20, which equals pageSize only while pageSize
            // stays 20.
            if (followEntities.size() == 20) {
                sendMessage("getDateAdequate");
            } else if (followEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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

    //    添加房源或客户跟进
    @AsynMethod
    public void addFollow(String follow_type, String customer_id, String houseType, String type, String content,int houseorclient) {
        // Adds one follow-up record with the same switch: 0 goes to the house API and any other
        // value to the client API, with the same five arguments.
        try {
            if (houseorclient==0){
                api.addHouseFollow(follow_type, customer_id, houseType, type, content);
            }else {
                api.addClientFollow(follow_type, customer_id, houseType, type, content);
            }

            // Reached only if the API call returned without throwing; a failure sends
            // addFollowError after dealWithException instead.
            sendMessage("addFollowSuccess");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("addFollowError");
        }
    }





    //    获取更多跟进记录
    @AsynMethod
    public void getFollowMoreResult(String type, String contractCode, String id,int houseorclient) {
        // Next follow-up page at the current page value, with the same house or client switch and
        // the literal 20 as a full page.
        try {
            ArrayList<FollowEntity> followEntities = null;
           if(houseorclient==0){
               followEntities = api.getHouseFollow(type, contractCode, id, page++);
           }else {
               followEntities = api.getClientFollow(type, contractCode, id, page++);
           }
            mModel.put(new GInteger(2), followEntities);
            if (followEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (followEntities.size() == 20) {
                mModel.put(new GInteger(2), followEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), followEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    /**
     * Saves the filter condition held by homeSpecialItem as a custom special. saveDateCallBack is
     * sent only on success, while cancelDialogCallBack in finally is sent on both outcomes.
     */
    @AsynMethod
    public void saveCustomSpecial(HomeSpecialItem homeSpecialItem) {
        try {
            FilterEntity entity = homeSpecialItem.getCondition();
            api.saveSpecial(entity);
            sendMessage("saveDateCallBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("cancelDialogCallBack");
        }
    }

    /**
     * Same flow as saveCustomSpecial, but the condition is saved as a subscription.
     */
    @AsynMethod
    public void saveCustomSubscribe(HomeSpecialItem homeSpecialItem) {
        try {
            FilterEntity entity = homeSpecialItem.getCondition();
            api.saveSubscribe(entity);
            sendMessage("saveDateCallBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("cancelDialogCallBack");
        }
    }

    /**
     * Deletes a saved special by the id of its condition, so the item must carry a condition with
     * an id; deleteDateCallBack only on success, cancelDialogCallBack always.
     */
    @AsynMethod
    public void deleteCustomSpecial(HomeSpecialItem homeSpecialItem) {
        try {
            FilterEntity filterEntity = homeSpecialItem.getCondition();
            api.deleteSpecial(filterEntity.getId());
            sendMessage("deleteDateCallBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("cancelDialogCallBack");
        }
    }
    /**
     * Deletes a subscription by the given id; success sends deleteDateCallBack, and
     * cancelDialogCallBack follows either way.
     */
    @AsynMethod
    public void deleteSubscribe(String itemID) {
        try {
            api.deleteSubscribe(itemID);
            sendMessage("deleteDateCallBack");
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("cancelDialogCallBack");
        }
    }

    /**
     * Adds a mark for the client and house under the given type and reports back with the list
     * position the caller passed in.
     */
    @AsynMethod
    public void addMark(String client_id, String house_id, String type,int postion) {
        // Built before the try, so both addMarkCallBack and addMarkCallBackError carry position
        // and the view learns which row each outcome belongs to.
        Bundle b = new Bundle(1);
        b.putInt("position",postion);
        try {

            api.addMark(type, client_id, house_id);
            sendMessage("addMarkCallBack",b);
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("addMarkCallBackError",b);
        }

    }

    /**
     * Marks like addMark but sends no success or error message; the only message is hideDialog,
     * sent in finally after any outcome.
     */
    @AsynMethod
    public void addMarkWithNo(String client_id, String house_id, String type) {

        try {

            api.addMark(type, client_id, house_id);
        } catch (Exception e) {
            dealWithException(e);
        }finally {
            sendMessage("hideDialog");
        }

    }

    /**
     * Removes a mark; as in addMark, position goes with deleteMarkCallBack on success or with
     * deleteMarkCallBackError on failure.
     */
    @AsynMethod
    public void deleteMark(String client_id, String house_id, String type,int postion) {
        Bundle b = new Bundle(1);
        b.putInt("position",postion);
        try {

            api.deleteMark(type, client_id, house_id);

            sendMessage("deleteMarkCallBack",b);
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("deleteMarkCallBackError",b);
        }

    }




    /**
     * Records a recommendation of houseIds to one client and then registers a share under key. The
     * share runs only if the recommendation returned normally, and no message is sent to the view
     * on either outcome.
     */
    @AsynMethod
    public void recommendHouses(String clientId, String houseIds,String type,String key){
        try {

            api.recommendHouses(houseIds,clientId,type);
            // Timestamp and customer name are sent as empty strings.
            api.share(houseIds,type,key,"","");

        }catch (Exception e){
            dealWithException(e);
        }

    }

    /**
     * Recommends house houseId to the clients in customerIds through the same api.recommendHouses
     * call, with the house id first and the client ids second, then shares the house id.
     */
    @AsynMethod
    public void recommendClient(String customerIds,String houseId,String type,String key){

        try {

            api.recommendHouses(houseId,customerIds,type);
            api.share(houseId,type,key,"","");
        }catch (Exception e){
            dealWithException(e);
        }

    }


    /**
     * Implements the IShareControl callback by reporting a share to the server. The timestamp and
     * customer_name arguments are not forwarded, empty strings go in their place, and errors reach
     * only dealWithException.
     */
    @Override
    @AsynMethod
    public void shareBack(String type,String id,String key,String timestamp,String customer_name){
        try {

            api.share(id,type,key,"","");
        }catch (Exception e){
            dealWithException(e);
        }
    }

    /**
     * Sends an appointment invitation, then records the visit locally. The local step runs only
     * after the server call succeeds, and addAppointmentCallback in finally is sent on every
     * outcome.
     */
    @AsynMethod
    public void inviteAppointment(ClientDetail clientDetail, AppointMent appointMent){
        try {
            api.inviteAppointment(appointMent);
            //    本地记录看房日志
            try {
                // Local logging has its own try, so a database error is only logged with L.e and
                // never reaches dealWithException or turns a server success into a reported error.
                Dao<ClientVisitLogEntity,Integer> logDao = getHelper().getDao(ClientVisitLogEntity.class);
                ClientVisitLogEntity logEntity = new ClientVisitLogEntity();
                ClientEntity client = clientDetail.transforClientEntity();
                Dao<ClientEntity,String> clientEntityDao = getHelper().getDao(ClientEntity.class);

                // The lookup decides between inserting the client converted from clientDetail and
                // updating the stored row; either way the row ends with visitlog true. A client's
                // first invitation creates the row, and a later one updates it.
                ClientEntity storedClient = clientEntityDao.queryForId(clientDetail.getId());

                if(storedClient==null){
                    client.setVisitlog(true);
                    clientEntityDao.create(client);
                }else {
                    storedClient.setVisitlog(true);
                    clientEntityDao.update(storedClient);
                }

                // The log entry references the object converted from clientDetail, even when the
                // stored row was the one updated, and takes its address and look date from the
                // appointment.
                logEntity.setClient(client);
                logEntity.setVisit_address(appointMent.getAddress());
                logEntity.setVisit_date(appointMent.getLook_date());
                logDao.create(logEntity);


            }catch (Exception ex){
                L.e(ex);


            }
        }catch (Exception e){
            dealWithException(e);
        }finally {
            sendMessage("addAppointmentCallback");
        }

    }

    /**
     * Creates an appointment for house houId and then writes the same local visit record as
     * inviteAppointment; there is no finally block, so this method sends no message to the view.
     */
    @AsynMethod
    public void newAppointment(ClientDetail clientDetail,AppointMent appointMent,String houId){
        try {
            api.newAppointment(appointMent,houId);
            //    本地记录看房日志
            try {
                Dao<ClientVisitLogEntity,Integer> logDao = getHelper().getDao(ClientVisitLogEntity.class);
                ClientVisitLogEntity logEntity = new ClientVisitLogEntity();
                ClientEntity client = clientDetail.transforClientEntity();
                Dao<ClientEntity,String> clientEntityDao = getHelper().getDao(ClientEntity.class);

                ClientEntity storedClient = clientEntityDao.queryForId(clientDetail.getId());

                if(storedClient==null){
                    client.setVisitlog(true);
                    clientEntityDao.create(client);
                }else {
                    storedClient.setVisitlog(true);
                    clientEntityDao.update(storedClient);
                }

                logEntity.setClient(client);
                logEntity.setVisit_address(appointMent.getAddress());
                logEntity.setVisit_date(appointMent.getLook_date());
                logDao.create(logEntity);


            }catch (Exception ex){
                L.e(ex);


            }
        }catch (Exception e){
            dealWithException(e);
        }
    }

    /**
     * Sends a changed appointment for houseintsId, then creates a new local visit log entry rather
     * than changing an earlier one, and sends addAppointmentCallback from finally.
     */
    @AsynMethod
    public void addMotifyAppointment(ClientDetail clientDetail,AppointMent appointMent,String houseintsId){
        try {
            api.modifyAppointmentInvite(appointMent,houseintsId);
            //    本地记录看房日志
            try {
                Dao<ClientVisitLogEntity,Integer> logDao = getHelper().getDao(ClientVisitLogEntity.class);
                ClientVisitLogEntity logEntity = new ClientVisitLogEntity();
                ClientEntity client = clientDetail.transforClientEntity();
                Dao<ClientEntity,String> clientEntityDao = getHelper().getDao(ClientEntity.class);

                ClientEntity storedClient = clientEntityDao.queryForId(clientDetail.getId());


                if(storedClient==null){
                    client.setVisitlog(true);
                    clientEntityDao.create(client);
                }else {
                    storedClient.setVisitlog(true);
                    clientEntityDao.update(storedClient);
                }

                logEntity.setClient(client);
                logEntity.setVisit_address(appointMent.getAddress());
                logEntity.setVisit_date(appointMent.getLook_date());
                logDao.create(logEntity);


            }catch (Exception ex){
                L.e(ex);


            }
        }catch (Exception e){
            dealWithException(e);
        }finally {
            sendMessage("addAppointmentCallback");
        }
    }

    /**
     * Loads a client's viewing history in one call that takes only id, with no page or size. The
     * list goes to GInteger(1), and exactly 8 items count as a full page.
     */
    @AsynMethod
    public void getVisitLogHistory(String id) {
        page = 1;
        try {

            ArrayList<ClientViewLogHistoryEntity> followEntities = api.getClientVisitLogHistory(id);
            mModel.put(new GInteger(1), followEntities);
            if (followEntities.size() == 8) {
                sendMessage("getDateAdequate");
            } else if (followEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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
     * Sends the same id-only request as getVisitLogHistory; the request carries no page value, so
     * nothing here advances to a following page. The list is stored in GInteger(2).
     */
    @AsynMethod
    public void getVisitLogHistoryMore(String id) {
        try {
            ArrayList<ClientViewLogHistoryEntity> followEntities = api.getClientVisitLogHistory(id);
            mModel.put(new GInteger(2), followEntities);
            if (followEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (followEntities.size() == 8) {
                mModel.put(new GInteger(2), followEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), followEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    /**
     * Sends only getDateComplete, giving the view its end-of-load signal without any request or
     * change to mModel.
     */
    @AsynMethod
    public void getVisitLogHistoryFake() {
        sendMessage("getDateComplete");
    }


    /**
     * Downloads url to a file named name and drives the row's progress view from the listener
     * callbacks. View changes are handed to mMethodCallBack.postRunnable, completion is reported
     * with downloadedCallBack, and the declared checked exceptions go to the caller instead of
     * dealWithException.
     */
    @AsynMethod
    public void startDownloadFile(String url,String name,final View convertView,final FollowListAdapter.ViewHolder holder)
            throws DalmevioCredentialsException, DalmevioIOException, FileNotFoundException, DalmevioJSONException, DalmevioServiceException, JSONException, DalmevioOtherException, DalmevioNetworkDisableException {

        api.downloadFile(url, name, new HttpApi.HttpProgressListener() {
            @Override
            public void progress(final long progress, final long total) {

                // While bytes remain, progress is scaled to 0..360: for 512 of 2048 bytes,
                // 360*512/2048 = 90. Multiplying first in long arithmetic keeps the fraction from
                // truncating to 0 before scaling.
                if (progress < total) {
                  mMethodCallBack.postRunnable(new Runnable() {
                      @Override
                      public void run() {
                          holder.pv_progress.setProgress((int)(360*progress/total));
                      }
                  });

                } else {
                    // Once progress reaches total, the progress view is hidden, the status icon is
                    // shown and downloadedCallBack is sent.
                    mMethodCallBack.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            holder.pv_progress.setVisibility(View.GONE);
                            holder.iv_status.setVisibility(View.VISIBLE);

                        }
                    });

                    sendMessage("downloadedCallBack");
                }
            }

            // finish sets progress to the full 360, then does the same hide, show and
            // downloadedCallBack steps as the reached-total branch.
            @Override
            public void finish() {
                holder.pv_progress.setProgress(360);
                mMethodCallBack.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        holder.pv_progress.setVisibility(View.GONE);
                        holder.iv_status.setVisibility(View.VISIBLE);

                    }
                });
                sendMessage("downloadedCallBack");
            }
        });
    }

    /**
     * Fetches community suggestions for CID, Area and KeyWord and keeps only each entity's
     * community name. The names go under communities and the requesting CommunityLinear under
     * view, so the autoCallBack receiver reads both from mModel.
     */
    @AsynMethod
    public void getSuggestCommunity(String CID, String Area, String KeyWord,CommunityLinear view){
        try {
            ArrayList<String>  strings = new ArrayList<>();
            ArrayList<CommunityEntity> entities  = api.getSuggestCommunity(CID,Area,KeyWord);
            // Names keep the server's order; an empty suggestion list still sends autoCallBack
            // with an empty list.
            for (CommunityEntity entity:entities){
                strings.add(entity.getCommunity());
            }
            mModel.put(new GString("communities"),strings);
            mModel.put(new GString("view"),view);
            sendMessage("autoCallBack");
        }catch (Exception e){
            dealWithException(e);
        }
    }


    /**
     * This overload stores the CommunityEntity list itself under the same communities key and
     * sends the same autoCallBack, so the receiver gets strings or entities depending on which
     * overload ran.
     */
    @AsynMethod
    public void getSuggestCommunity(String CID, String Area, String KeyWord){
        try {
            ArrayList<CommunityEntity> entities  = api.getSuggestCommunity(CID,Area,KeyWord);
            mModel.put(new GString("communities"),entities);
            sendMessage("autoCallBack");
        }catch (Exception e){
            dealWithException(e);
        }
    }

    //    获取Max客户数据
    @AsynMethod
    public void getClientMaxResult(FilterEntity filterItem, ClientMaxActivity.ClientListType type, boolean isRefresh) {
        // First page for one client list type. RECENT asks the server on refresh and otherwise
        // reads every local ClientEntity row in descending currentTimes order, leaving page at 1.
        // COLLECT asks for collected clients with pageSize and page 1.
        page = 1;
        try {
            ArrayList<ClientEntity> clientEntities = null;
            switch (type){
                case RECENT:
                    if(isRefresh){
                        clientEntities = api.getRecentClient(pageSize,page++);
                    }else {
                        Dao<ClientEntity,Integer> clientDao = getHelper().getDao(ClientEntity.class);
                        clientEntities =  new ArrayList<>(clientDao.queryBuilder().orderBy("currentTimes",false).query());
                    }

                    break;
                case COLLECT:
                    clientEntities = api.getClientCollection(pageSize, page++);
                    break;
            }
            mModel.put(new GInteger(1), clientEntities);
            // A full page is pageSize items.
            if (clientEntities.size() == pageSize) {
                sendMessage("getDateAdequate");
            } else if (clientEntities.size() == 0) {
                sendMessage("getDateNo");
            } else {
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

    //    获取Max客户数据
    @AsynMethod
    public void getClientMaxMoreResult(FilterEntity filterItem, ClientMaxActivity.ClientListType type) {
        // Next client page for the type; both cases ask the server at the current page value,
        // continuing from getClientMaxResult.
        try {
            ArrayList<ClientEntity> clientEntities = null;
            switch (type){
                case RECENT:
                    clientEntities = api.getRecentClient(pageSize, page++);
                    break;
                case COLLECT:
                    clientEntities = api.getClientCollection(pageSize, page++);
                    break;
            }
            mModel.put(new GInteger(2), clientEntities);
            if (clientEntities.size() == 0) {
                sendMessage("getMoeDateNo");
            } else if (clientEntities.size() == pageSize) {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateAdequate");
            } else {
                mModel.put(new GInteger(2), clientEntities);
                sendMessage("getMoreDateInadequate");
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }
}
