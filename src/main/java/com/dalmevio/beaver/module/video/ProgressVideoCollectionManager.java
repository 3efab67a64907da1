/*
 * Keeps one shared set of video-upload entries and moves each entry between status collections as
 * its upload goes on. addNewElement puts an entry into the total, shown and in-progress
 * collections and starts UploadVideoService for it. The upload side stores its HTTP request with
 * addRequest and then reports back through addError or addFinish, which move the entry to failed
 * or finished and drop the stored request. cancel and retry move entries out of and back into
 * progress, and clearAll empties every collection and drops the singleton.
 */
package com.dalmevio.beaver.module.video;

import android.util.Log;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.module.EntityProgressInterface;
import com.dalmevio.beaver.module.ProgressesBuilder;
import com.dalmevio.beaver.module.ViewProgressInterface;
import com.dalmevio.beaver.service.UploadVideoService;
import com.dalmevio.beaver.vo.ProgressCollection;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * <p>视频上传队列管理</p>
 * <p>主要管理的事情:</p>
 * <p>1.增加通集合的元素</p>
 * <p>2.进度条管理</p>
 * <p>3.取消队列等管理,包括请求队列</p>
 * <p>4.获取不同状态的列表</p>
 *
 * @param <T>
 * @param <V>
 */
public class ProgressVideoCollectionManager<T extends EntityProgressInterface, V extends ViewProgressInterface<T>> {
    /**
     * Raw shared instance; the type arguments given to getInstance only shape the static type the
     * caller sees.
     */
    private static ProgressVideoCollectionManager instance;
    /**
     * Every entry ever added, which is what getTotalSize counts; only clearAll removes from it.
     */
    private ProgressCollection<ProgressesBuilder<T, V>> mCollections;
    private ProgressCollection<ProgressesBuilder<T, V>> mFailCollections;
    private ProgressCollection<ProgressesBuilder<T, V>> mProgressCollections;
    private ProgressCollection<ProgressesBuilder<T, V>> mFinishCollections;
    private ProgressCollection<ProgressesBuilder<T, V>> mCancelCollections;
    /**
     * Live request per entry, filled by addRequest and emptied on cancel, error or finish, so
     * cancel can tell a running upload from a waiting one.
     */
    private Map<EntityProgressInterface, HttpRequestBase> mCurrentRequest;
    /**
     * Entries the UI lists: added on every add, removed on cancel or finish but kept on error, so
     * failed uploads stay visible for retry.
     */
    private ProgressCollection<ProgressesBuilder<T, V>> mShowCollections;

    /**
     * The class arguments are never read; they only let the caller fix W and W2 without a cast,
     * and the first call decides the instance every later caller gets until clearAll.
     */
    public static final <W extends EntityProgressInterface, W2 extends ViewProgressInterface<W>> ProgressVideoCollectionManager<W, W2> getInstance(Class<W> clz, Class<W2> c2) {
        if (instance == null) {
            synchronized (ProgressVideoCollectionManager.class) {
                if (instance == null) {
                    instance = new ProgressVideoCollectionManager<W, W2>();
                }
            }
        }
        return instance;
    }


    private ProgressVideoCollectionManager() {
        mCollections = new ProgressCollection<>();
        mFailCollections = new ProgressCollection<>();
        mProgressCollections = new ProgressCollection<>();
        mFinishCollections = new ProgressCollection<>();
        mCancelCollections = new ProgressCollection<>();
        mShowCollections = new ProgressCollection<>();
        mCurrentRequest = new HashMap<>();
    }

    public void addNewElement(ProgressesBuilder<T, V> progressesBuilder) {
        mCollections.push(progressesBuilder);
        //增加到展示队列中
        mShowCollections.push(progressesBuilder);

        // init runs only when the in-progress push reports true, so pushing an entry that push
        // rejects does not set it up again.
        if (mProgressCollections.push(progressesBuilder)) {
            progressesBuilder.init();
        }
        // The entity is cast to UploadImageItemEntity here, so T must in practice be that type or
        // a subtype.
        UploadVideoService.startService(EallApplication.getInstance(), (UploadImageItemEntity) progressesBuilder.getEntity());
    }

    public void addElement(T entity) {
        addNewElement(new ProgressesBuilder.Builder<T, V>().builderEntityWithView(entity, null).create());
    }

    /**
     * Removing from failed and cancelled first keeps the entry in one status collection before it
     * goes back through addNewElement, which pushes it again and restarts the service.
     */
    public void retry(ProgressesBuilder<T, V> progressesBuilder) {
        mFailCollections.remove(progressesBuilder);
        mCancelCollections.remove(progressesBuilder);
        addNewElement(progressesBuilder);
    }

    public void cancel(ProgressesBuilder<T, V> progressesBuilder) {
        mShowCollections.remove(progressesBuilder);
        mFailCollections.remove(progressesBuilder);
        mProgressCollections.remove(progressesBuilder);
        mCancelCollections.push(progressesBuilder);

        // The request map is looked up with the builder itself, so this only finds a request that
        // addRequest stored under this same object.
        HttpRequestBase base = mCurrentRequest.remove(progressesBuilder);
        //正在执行
        if (base != null) {
            // A running upload is stopped by aborting its HTTP request; an entry with no stored
            // request is cancelled through the builder instead.
            base.abort();
        } else {
            progressesBuilder.cancel();
        }
    }

    public LinkedList<ProgressesBuilder<T, V>> getListData() {
        // Returns a copy, so callers can change the list without touching the shown collection.
        return new LinkedList(mShowCollections.getListDate());
    }


    public void addError(ProgressesBuilder<T, V> progressesBuilder) {
        mProgressCollections.remove(progressesBuilder);
        mFailCollections.push(progressesBuilder);
        mCurrentRequest.remove(progressesBuilder);
    }

    public void addFinish(ProgressesBuilder<T, V> progressesBuilder) {
        mProgressCollections.remove(progressesBuilder);
        mShowCollections.remove(progressesBuilder);
        mFinishCollections.push(progressesBuilder);
        mCurrentRequest.remove(progressesBuilder);
    }

    public void clearAll() {

        //清除 1.视图数据 2.请求 3.队列
        mCollections.clearAll();
        mFailCollections.clearAll();
        mProgressCollections.clearAll();
        mFinishCollections.clearAll();
        // Stored requests are only forgotten here, not aborted.
        mCurrentRequest.clear();
        mShowCollections.clearAll();
        mCancelCollections.clearAll();
        //销毁引用
        instance = null;
        Log.d("status", "clearAll");
        Log.d("status", "total-size：" + getTotalSize());

    }


    public boolean isInProgress(ProgressesBuilder<T, V> builder) {
        return mProgressCollections.contain(builder);
    }

    public int getProgressSize() {
        return mProgressCollections.size();
    }

    public int getErrorSize() {
        return mFailCollections.size();
    }

    public int getTotalSize() {
        return mCollections.size();
    }

    public int getFinishSize() {
        return mFinishCollections.size();
    }

    public boolean isEmpty() {
        // Only the in-progress collection counts, so failed or finished entries still leave this
        // true.
        return mProgressCollections.isEmpty();
    }

    public ProgressesBuilder<T, V> getNextProgressesBuilder() {
        return mProgressCollections.poll();
    }


    /**
     * The map holds whatever key the caller passes; cancel, addError and addFinish remove by the
     * builder, so the key must be that builder for them to find it.
     */
    public void addRequest(EntityProgressInterface progressesBuilder, HttpRequestBase httpRequest) {
        mCurrentRequest.put(progressesBuilder, httpRequest);
    }



    public Map<EntityProgressInterface, HttpRequestBase> getHttpRequestMap() {
        // Hands out the live map rather than a copy, so changes by the caller affect cancel and
        // the other request lookups.
        return mCurrentRequest;
    }
}
