/*
 * Loads paged lists of filings, collected houses, houses held in the ERP and bookmarks from api,
 * and runs the publish-port authorization flow. Every outcome reaches the view as sendMessage
 * keys, with results placed in mModel. Each list has a first-page loader, which resets the page
 * counter and stores results under GInteger(1), and a "More" loader, which continues from that
 * counter and stores under GInteger(2). All four list pairs share one page field, so a "More" call
 * continues from whichever first-page loader ran most recently.
 */
package com.dalmevio.beaver.control;

import com.dalmevio.beaver.entity.FilingItemEntity;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.HouseTransceiverEntity;
import com.dalmevio.beaver.entity.SendPortEntity;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.AsynMethod.ArgeType;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

public class FilingControl extends BaseControl {
    /**
     * Next page number to request. Each first-page loader sets it to 1, page++ advances it as the
     * request argument is built, and a failed request decrements it so that a retry asks for the
     * same page.
     */
    private int page;
    /**
     * A returned list at least this long means more pages may follow (Adequate); a shorter one
     * means the list has ended (Inadequate).
     */
    private int pagesize = 20;
    /**
     * Pending HTTP requests, handed to api.sendPublishPortAuthorize; destoryHttp aborts and
     * empties them.
     */
    private HashMap<Integer, HttpRequestBase> map;

    public FilingControl(MessageProxy mMethodCallBack) {
        super(mMethodCallBack);
        map = new HashMap<>();
    }

    /**
     * Company and agent names come from shared preferences, with "" when absent. Success sends
     * only addNewCallBackSuccess, while failure sends hideDialog after dealWithException.
     */
    @AsynMethod
    public void submitNewFiling(String project_id, String project_name, String name, String phone, String comment) {
        String company_name = sharePreference.getString("compay_name", "");
        String agent_name = sharePreference.getString("user_name", "");

        try {
            api.applyFollow(company_name, agent_name, project_id, project_name, name, phone, comment);
            sendMessage("addNewCallBackSuccess");
        } catch (Exception e) {
            dealWithException(e);
            sendMessage("hideDialog");
        }
    }

    /**
     * First page of filings for ge and the stored company_code. An empty page sends getDateNo and
     * puts nothing in mModel. A page of 20 or more items sends getDateAdequate, and 1 to 19 items
     * send getDateInadequate. Errors send getDateFail, and finally always sends getDateComplete.
     */
    @AsynMethod
    public void getFiledData(String ge) {
        try {
            page = 1;
            // page++ passes 1 and leaves page at 2 for getFiledDataMore, even when the page comes
            // back empty.
            ArrayList<FilingItemEntity> filedData = api.getFiledData(ge, sharePreference.getString("company_code", ""), pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getDateNo");
            } else {
                mModel.put(new ModelMap.GInteger(1), filedData);
                if (filedData.size() >= pagesize) {
                    sendMessage("getDateAdequate");
                } else {
                    sendMessage("getDateInadequate");
                }

            }

        } catch (Exception e) {
            // When api throws, the increment has already run, so this puts page back to 1.
            page--;
            dealWithException(e);
            sendMessage("getDateFail");
        } finally {
            sendMessage("getDateComplete");
        }
    }

    /**
     * Fetches the next page using the current counter and stores it under GInteger(2). Both an
     * empty page and an error send getMoeDateNo, and there is no completion message. Example:
     * after getFiledData, page is 2, and a full page of 20 sends getMoreDateAdequate and leaves
     * page at 3.
     */
    @AsynMethod(methodType = ArgeType.atom)
    public void getFiledDataMore(String ge) {
        try {
            ArrayList<FilingItemEntity> filedData = api.getFiledData(ge, sharePreference.getString("company_code", ""), pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getMoeDateNo");
            } else {
                if (filedData.size() >= pagesize) {
                    mModel.put(new ModelMap.GInteger(2), filedData);
                    sendMessage("getMoreDateAdequate");
                } else {
                    mModel.put(new ModelMap.GInteger(2), filedData);
                    sendMessage("getMoreDateInadequate");
                }
            }
        } catch (Exception e) {
            // Undoes this request's increment so the next call retries the same page.
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    /**
     * Same flow as getFiledData, for api.getHouseTransceiver filtered by type. It also resets the
     * shared counter that every "More" loader reads.
     */
    @AsynMethod
    public void getCollectData(String type) {
        try {
            page = 1;
            ArrayList<HouseTransceiverEntity> filedData = api.getHouseTransceiver(type, pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getDateNo");
            } else {
                mModel.put(new ModelMap.GInteger(1), filedData);
                if (filedData.size() >= pagesize) {
                    sendMessage("getDateAdequate");
                } else {
                    sendMessage("getDateInadequate");
                }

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
     * Continues getCollectData's list with the same messages and rollback as getFiledDataMore.
     */
    @AsynMethod(methodType = ArgeType.atom)
    public void getCollectDataMore(String type) {
        try {
            ArrayList<HouseTransceiverEntity> filedData = api.getHouseTransceiver(type, pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getMoeDateNo");
            } else {
                if (filedData.size() >= pagesize) {
                    mModel.put(new ModelMap.GInteger(2), filedData);
                    sendMessage("getMoreDateAdequate");
                } else {
                    mModel.put(new ModelMap.GInteger(2), filedData);
                    sendMessage("getMoreDateInadequate");
                }
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    /**
     * Same first-page flow, for api.getHouseInErp filtered by type.
     */
    @AsynMethod
    public void getHouseInErpData(String type) {
        try {
            page = 1;
            ArrayList<HouseEntity> filedData = api.getHouseInErp(type, pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getDateNo");
            } else {
                mModel.put(new ModelMap.GInteger(1), filedData);
                if (filedData.size() >= pagesize) {
                    sendMessage("getDateAdequate");
                } else {
                    sendMessage("getDateInadequate");
                }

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
     * Continues getHouseInErpData's list from the shared page counter.
     */
    @AsynMethod(methodType = ArgeType.atom)
    public void getHouseInErpDataMore(String type) {
        try {
            ArrayList<HouseEntity> filedData = api.getHouseInErp(type, pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getMoeDateNo");
            } else {
                if (filedData.size() >= pagesize) {
                    mModel.put(new ModelMap.GInteger(2), filedData);
                    sendMessage("getMoreDateAdequate");
                } else {
                    mModel.put(new ModelMap.GInteger(2), filedData);
                    sendMessage("getMoreDateInadequate");
                }
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    /**
     * Same first-page flow for bookmarked entries; no filter argument is sent.
     */
    @AsynMethod
    public void getBookMarkData() {
        try {
            page = 1;
            ArrayList<HouseTransceiverEntity> filedData = api.getHouseTransceiverBookMark(pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getDateNo");
            } else {
                mModel.put(new ModelMap.GInteger(1), filedData);
                if (filedData.size() >= pagesize) {
                    sendMessage("getDateAdequate");
                } else {
                    sendMessage("getDateInadequate");
                }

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
     * Continues getBookMarkData's list from the shared page counter.
     */
    @AsynMethod(methodType = ArgeType.atom)
    public void getBookMarkMore() {
        try {
            ArrayList<HouseTransceiverEntity> filedData = api.getHouseTransceiverBookMark(pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getMoeDateNo");
            } else {
                if (filedData.size() >= pagesize) {
                    mModel.put(new ModelMap.GInteger(2), filedData);
                    sendMessage("getMoreDateAdequate");
                } else {
                    mModel.put(new ModelMap.GInteger(2), filedData);
                    sendMessage("getMoreDateInadequate");
                }
            }
        } catch (Exception e) {
            page--;
            dealWithException(e);
            sendMessage("getMoeDateNo");
        }
    }

    /**
     * Passes id, type and key to api.share in that order, with two empty strings. No message is
     * sent either way, and errors go only to dealWithException.
     */
    @AsynMethod
    public void shareBack(String type, String id, String key) {
        try {
            api.share(id, type, key, "", "");
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    /**
     * Ports are published under GInteger(2) with getPortListCallBack only when the list is
     * non-null and non-empty; otherwise the view gets only hideDialog.
     */
    @AsynMethod
    public void getAvailablePulishPortList() {
        try {
            ArrayList<SendPortEntity> portData = api.getAvailableListPort("1");
            if (portData != null && portData.size() > 0) {
                mModel.put(new ModelMap.GInteger(2), portData);
                sendMessage("getPortListCallBack");
            }
        } catch (Exception e) {
            dealWithException(e);
        } finally {
            sendMessage("hideDialog");
        }
    }

    /**
     * A reply carrying a "status" object is handled once. Without one, the status is polled every
     * 3 seconds for at most 10 rounds, about 30 seconds, and authFailedCallBack follows if no
     * round is handled. Any exception, including an interrupt during sleep, becomes a toast of its
     * message, and hideDialog is always sent.
     */
    @AsynMethod
    public void sendPortAuthorize(String account, String password, String checkCode, String portId, String id) {
        int count = 0;
        // Aborts and clears requests left from an earlier attempt before map is reused.
        destoryHttp();
        try {
            String AuthStr = api.sendPublishPortAuthorize(account, password, checkCode, portId, id, map);
            JSONObject authObject = new JSONObject(AuthStr);
            // Without an id from the caller, the id from the reply is used; it is kept as auth_id
            // for later polling and refreshVerificationCode.
            if (id == null) {
                id = authObject.optString("id");
            }
            mModel.put("auth_id", id);
            JSONObject statusObject = authObject.optJSONObject("status");
            if (statusObject == null) {
                do {
                    count++;
                    Thread.sleep(3000);
                    String result = api.getPortAuthStatus(id);
                    JSONObject jsonObject = new JSONObject(result);
                    if (handleAuthResult(jsonObject)) {
                        // Leaves the loop early; finally still sends hideDialog.
                        return;
                    }
                } while (count < 10);
                sendMessage("authFailedCallBack");
            } else {
                // The return value is ignored; a pending state sends nothing here.
                handleAuthResult(statusObject);
            }

        } catch (Exception e) {
            if (e != null) {
                sendToastMessage(e.getMessage());
            }

        } finally {
            sendMessage("hideDialog");
        }
    }

    /**
     * Turns a status object into a view message and reports whether the state was final or needs
     * user action. State 1 sends authSuccessCallBack. State 3 stores the code image url as
     * image_url and sends needInputVerificationCode. Any negative state sends authFailedCallBack.
     * Anything else, including 0 when "state" is missing, returns false so callers keep polling.
     */
    private boolean handleAuthResult(JSONObject jsonObject) {
        boolean handled = true;
        int state = jsonObject.optInt("state");
        mModel.put("status", state);
        String desc = jsonObject.optString("desc");
        // optString yields an empty string rather than null for a missing "desc", so status_desc
        // is stored on every call.
        if (desc != null) {
            mModel.put("status_desc", jsonObject.optString("desc"));
        }
        if (state == 1) {
            sendMessage("authSuccessCallBack");
        } else if (state == 3) {
            String imageUrl = jsonObject.optString("url");
            mModel.put("image_url", imageUrl);
            sendMessage("needInputVerificationCode");
        } else if (state < 0) {
            sendMessage("authFailedCallBack");
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * A reply without a "state" key starts polling every 3 seconds for at most 6 rounds, about 18
     * seconds, before authFailedCallBack. A reply with "state" is handled directly.
     */
    @AsynMethod
    public void refreshVerificationCode(String authId) {
        int count = 0;
        destoryHttp();
        try {
            String refreshStr = api.refreshVerificationCode(authId);
            JSONObject refreshObject = new JSONObject(refreshStr);
            mModel.put("auth_id", authId);
            if (!refreshObject.has("state")) {
                JSONObject jsonObject;
                do {
                    count++;
                    Thread.sleep(3000);
                    String result = api.getPortAuthStatus(authId);
                    jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state");
                    mModel.put("status", state);
                    if (handleAuthResult(jsonObject)) {
                        return;
                    }
                } while (count < 6);
                sendMessage("authFailedCallBack");
            } else {
                handleAuthResult(refreshObject);
            }
        } catch (Exception e) {
            // errors are ignored; the dialog is still hidden
        } finally {
            sendMessage("hideDialog");
        }
    }

    /**
     * After the base class tears down, pending authorization requests are aborted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryHttp();
    }

    /**
     * Aborts every request in map, then clears it so the next call starts empty.
     */
    private void destoryHttp() {
        if (map != null) {
            Set<Entry<Integer, HttpRequestBase>> entrySet = map.entrySet();
            for (Entry<Integer, HttpRequestBase> entry : entrySet) {
                entry.getValue().abort();
            }
            map.clear();
        }
    }
}
