/*
 * Feeds the home screen with special items, collected houses, recent houses and houses awaiting a
 * real survey, fetched from api. Special, collected and recent results are also mirrored into the
 * local ORMLite database. The special loader shows cached rows before fetching. The "FromDb"
 * loaders use cached rows and call the network loader only when the cache is empty. Paging follows
 * one rule throughout: first-page loaders reset the shared page counter and store under
 * GInteger(1), and "More" loaders continue from it under GInteger(2). getGatherUnreadCount copies
 * two unread counters into shared preferences.
 */
package com.dalmevio.beaver.control;

import android.os.Bundle;

import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.module.exception.DalmevioCredentialsException;
import com.dalmevio.beaver.module.exception.DalmevioIOException;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;
import com.dalmevio.beaver.module.exception.DalmevioNetworkDisableException;
import com.dalmevio.beaver.module.exception.DalmevioOtherException;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.AsynMethod.ArgeType;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap.GInteger;
import com.dalmevio.beaver.vo.HomeSpecialItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.nostra13.universalimageloader.utils.L;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeControl extends BaseControl {
    /**
     * Next page to request, shared by every list here; getHomeCollectDateFromDb can also derive it
     * from the cache size.
     */
    private int page = 1;
    private int pagesize = 20;

    public HomeControl(MessageProxy mMethodCallBack) {
        super(mMethodCallBack);

    }

    /**
     * Shows cached special items at once when any exist, then fetches fresh ones, shows them too,
     * and replaces the whole cached table. The outer finally sends cancelDialog in every case.
     */
    @AsynMethod
    public void getHomeSpecialDate() {
        try {
            boolean sendError = true;
            try {
                Dao<HomeSpecialItem, ?> dao = getHelper().getDao(HomeSpecialItem.class);
                List<HomeSpecialItem> queryForAll = dao.queryForAll();
                if (queryForAll.size() > 0) {
                    sendSpecialMessage(queryForAll);
                    // Once cached items are on screen, a later network or database failure skips
                    // errorBack, so the view keeps the cached list.
                    sendError = false;
                }
                final ArrayList<HomeSpecialItem> special = api.getSpecial();
                sendSpecialMessage(special);
                // Old rows are removed only after the fetch succeeded; if api failed, this point
                // is never reached and the previous cache survives.
                dao.deleteBuilder().delete();
                DatabaseConnection connection = getHelper().getConnectionSource().getReadWriteConnection();
                // The new rows are created after a savepoint on the read-write connection and
                // committed through it at the end.
                Savepoint piontSavepoint = connection.setSavePoint("point");
                for (HomeSpecialItem homeSpecialItem : special) {
                    dao.create(homeSpecialItem);
                }
                connection.commit(piontSavepoint);
            } catch (Exception e) {
                dealWithException(e);
                if (sendError) {
                    sendMessage("errorBack");
                }
            }
        } finally {
            sendMessage("cancelDialog");
        }
    }

    /**
     * Splits items by isCustom into "customList" and "list" and sends both in one initDateCallBack
     * bundle. Both keys are always present, even when a list is empty.
     */
    private void sendSpecialMessage(List<HomeSpecialItem> special) throws DalmevioCredentialsException,
            DalmevioIOException, DalmevioJSONException, DalmevioOtherException, DalmevioServiceException,
            DalmevioNetworkDisableException {
        ArrayList<HomeSpecialItem> customList = new ArrayList<HomeSpecialItem>();
        ArrayList<HomeSpecialItem> list = new ArrayList<HomeSpecialItem>();
        for (HomeSpecialItem homeSpecialItem : special) {
            if (homeSpecialItem.isCustom()) {
                customList.add(homeSpecialItem);
            } else {
                list.add(homeSpecialItem);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putSerializable("customList", customList);
        sendMessage("initDateCallBack", bundle);
    }

    /**
     * Shows cached collected houses, newest currentTimes first (orderBy with ascending false).
     * With none cached it delegates to getHomeCollectDate, which sends its own getDateComplete, so
     * runFinally suppresses a second one here. Only SQLException is turned into getDateFail.
     */
    @AsynMethod
    public void getHomeCollectDateFromDb() {
        boolean runFinally = true;
        try {
            Dao<HouseEntity, Integer> dao = getHelper().getDao(HouseEntity.class);
            QueryBuilder<HouseEntity, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("collect", true);
            queryBuilder.orderBy("currentTimes", false);
            PreparedQuery<HouseEntity> query = queryBuilder.prepare();
            List<HouseEntity> houseEntities = dao.query(query);
            if (houseEntities.size() == 0) {
                runFinally = false;
                getHomeCollectDate();
            } else {
                // Aligns paging with the cached rows. For example, 45 rows give 45 / 20 + 1 = 3,
                // so getHomeMoreCollectDate asks for page 3, while 20 rows give page 2.
                page = houseEntities.size() / pagesize + 1;
                mModel.put(new GInteger(1), houseEntities);
                if (houseEntities.size() >= pagesize) {
                    sendMessage("getDateAdequate");
                } else {
                    sendMessage("getDateInadequate");
                }

            }

        } catch (SQLException sqlEx) {
            L.e("date base error");
            sendMessage("getDateFail");
        } finally {
            if (runFinally) {
                sendMessage("getDateComplete");
            }

        }
    }

    /**
     * Shows up to 20 cached recent houses, newest first, or falls back to getHomeRecentDate when
     * none are cached. The cached path leaves page unchanged and sends getDateInadequate even when
     * 20 rows come back.
     */
    @AsynMethod
    public void getHomeRecentDateFromDb() {
        boolean runFinally = true;
        try {
            Dao<HouseEntity, Integer> dao = getHelper().getDao(HouseEntity.class);
            QueryBuilder<HouseEntity, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.limit(20);
            queryBuilder.where().eq("recent", true);
            queryBuilder.orderBy("currentTimes", false);
            PreparedQuery<HouseEntity> query = queryBuilder.prepare();
            List<HouseEntity> houseEntities = dao.query(query);
            if (houseEntities.size() == 0) {
                runFinally = false;
                getHomeRecentDate();
            } else {
                mModel.put(new GInteger(1), houseEntities);
                sendMessage("getDateInadequate");
            }

        } catch (SQLException sqlEx) {
            sendMessage("getDateFail");
        } finally {
            if (runFinally) {
                sendMessage("getDateComplete");
            }

        }
    }

    /**
     * First page of recent houses from api, reported like the other first-page loaders and then
     * mirrored into the cache.
     */
    @AsynMethod
    public void getHomeRecentDate() {
        try {
            page = 1;
            ArrayList<HouseEntity> filedData = api.getHousesRecentList(pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getDateNo");
            } else {
                mModel.put(new GInteger(1), filedData);
                if (filedData.size() >= pagesize) {
                    sendMessage("getDateAdequate");
                } else {
                    sendMessage("getDateInadequate");
                }

            }
            // Cache failures are only logged, so the list already sent stands and page is not
            // rolled back.
            try {
                Dao<HouseEntity, String> dao = getHelper().getDao(HouseEntity.class);
                UpdateBuilder<HouseEntity, String> updateBuilder = dao.updateBuilder();
                // Clears the recent flag on every cached row before the fetched houses are
                // written.
                updateBuilder.updateColumnValue("recent", false);
                updateBuilder.update();
                if (filedData.size() > 0) {
                    for (int i = filedData.size() - 1; i >= 0; i--) {
                        HouseEntity houseEntity = filedData.get(i);
                        HouseEntity qHouseEntity = dao.queryForId(houseEntity.getId());
                        if (qHouseEntity == null) {
                            dao.create(houseEntity);
                        } else {
                            // An existing row is updated with the fetched entity, after the stored
                            // delegate agent's generid is copied in so the update keeps it.
                            houseEntity.getDelegateAgentEntity().setGenerid(
                                    qHouseEntity.getDelegateAgentEntity().getGenerid());
                            dao.update(houseEntity);
                        }
                    }
                }
            } catch (Exception exception) {
                L.e(exception);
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
     * Continues the recent list from the shared page counter. Empty pages and errors both send
     * getMoeDateNo, and an error undoes the increment.
     */
    @AsynMethod(methodType = ArgeType.atom)
    public void getHomeMoreRecentDate() {
        try {
            ArrayList<HouseEntity> filedData = api.getHousesRecentList(pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getMoeDateNo");
            } else {
                if (filedData.size() >= pagesize) {
                    mModel.put(new GInteger(2), filedData);
                    sendMessage("getMoreDateAdequate");
                } else {
                    mModel.put(new GInteger(2), filedData);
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
     * First page of houses waiting for a real survey. It uses the same messages as
     * getHomeRecentDate but writes nothing to the cache.
     */
    @AsynMethod
    public void getHomeWaitRealServeyDate() {
        try {
            page = 1;
            ArrayList<HouseEntity> filedData = api.getHousesWaitRealServeyList(pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getDateNo");
            } else {
                mModel.put(new GInteger(1), filedData);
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
     * Continues that list from the shared page counter.
     */
    @AsynMethod(methodType = ArgeType.atom)
    public void getHomeMoreWaitRealServeyDate() {
        try {
            ArrayList<HouseEntity> filedData = api.getHousesWaitRealServeyList(pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getMoeDateNo");
            } else {
                if (filedData.size() >= pagesize) {
                    mModel.put(new GInteger(2), filedData);
                    sendMessage("getMoreDateAdequate");
                } else {
                    mModel.put(new GInteger(2), filedData);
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
     * First page of collected houses from api. The cache is then rewritten: the collect flag is
     * cleared everywhere and each fetched house is marked collected and stored.
     */
    @AsynMethod
    public void getHomeCollectDate() {
        try {
            page = 1;
            ArrayList<HouseEntity> filedData = api.getHouseCollection(pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getDateNo");
            } else {
                mModel.put(new GInteger(1), filedData);
                if (filedData.size() >= pagesize) {
                    sendMessage("getDateAdequate");
                } else {
                    sendMessage("getDateInadequate");
                }

            }
            try {
                Dao<HouseEntity, String> dao = getHelper().getDao(HouseEntity.class);
                UpdateBuilder<HouseEntity, String> updateBuilder = dao.updateBuilder();
                updateBuilder.updateColumnValue("collect", false);
                updateBuilder.update();
                if (filedData.size() > 0) {
                    for (int i = filedData.size() - 1; i >= 0; i--) {
                        HouseEntity houseEntity = filedData.get(i);
                        houseEntity.setCollected(true);
                        // The stored row is deleted and the fetched entity created in its place,
                        // so unlike the recent sync no stored field is carried over.
                        HouseEntity qHouseEntity = dao.queryForId(houseEntity.getId());
                        if (qHouseEntity != null) {
                            dao.deleteById(qHouseEntity.getId());
                        }
                        dao.create(houseEntity);
                    }
                }
            } catch (Exception exception) {
                L.e(exception);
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
     * Continues from page, which getHomeCollectDateFromDb may have derived from the cache size.
     */
    @AsynMethod(methodType = ArgeType.atom)
    public void getHomeMoreCollectDate() {
        try {
            ArrayList<HouseEntity> filedData = api.getHouseCollection(pagesize, page++);
            if (filedData.size() == 0) {
                sendMessage("getMoeDateNo");
            } else {
                if (filedData.size() >= pagesize) {
                    mModel.put(new GInteger(2), filedData);
                    sendMessage("getMoreDateAdequate");
                } else {
                    mModel.put(new GInteger(2), filedData);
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
     * getInt throws when either key is missing, and that happens before any put, so neither
     * counter is saved and no callback is sent.
     */
    @AsynMethod
    public void getGatherUnreadCount() {
        try {
            JSONObject obj = api.getUnreadCount();
            int subscription = obj.getInt("subscription");
            int publish_failure = obj.getInt("publish_failure");
            sharePreference.putInt("subscription", subscription);
            sharePreference.putInt("publish_failure", publish_failure);
            sendMessage("getGatherUnreadCountCallback");
        } catch (Exception e) {
            dealWithException(e);
        }
    }
}
