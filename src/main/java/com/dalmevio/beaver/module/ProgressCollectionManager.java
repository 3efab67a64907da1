/*
 * Process-wide registry of upload tasks, each wrapped in a ProgressesBuilder and tracked in
 * several collections. addNewElement records a task as total, shown and in progress, and starts
 * UpLoadImgService to work through it. The upload side later moves it with addFinish or addError
 * and registers its live HTTP request via addRequest, so cancel can abort it. retry and cancel
 * move tasks between the failed, cancelled and in-progress sets. All state lives in one singleton
 * until clearAll empties it and drops the instance.
 */
package com.dalmevio.beaver.module;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.service.UpLoadImgService;
import com.dalmevio.beaver.vo.ProgressCollection;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Description:ProgressCollectionManager
 * <p/>
 * 进度管理类
 * <p/>
 * 管理进度
 */
public class ProgressCollectionManager<T extends EntityProgressInterface, V extends ViewProgressInterface<T>> {

    /**
     * One instance for all generic parameters; its type arguments are fixed by whichever
     * getInstance call first created it.
     */
    private static ProgressCollectionManager instance;

    /**
     * Every task ever added. addFinish, addError and cancel do not remove from it, so getTotalSize
     * counts finished and failed tasks too.
     */
    private ProgressCollection<ProgressesBuilder<T, V>> mCollections = new ProgressCollection<ProgressesBuilder<T, V>>();

    private ProgressCollection<ProgressesBuilder<T, V>> mFailCollections = new ProgressCollection<ProgressesBuilder<T, V>>();

    private ProgressCollection<ProgressesBuilder<T, V>> mProgressCollections = new ProgressCollection<ProgressesBuilder<T, V>>();

    private ProgressCollection<ProgressesBuilder<T, V>> mFinishCollections = new ProgressCollection<ProgressesBuilder<T, V>>();

    private ProgressCollection<ProgressesBuilder<T, V>> mCancelCollections = new ProgressCollection<ProgressesBuilder<T, V>>();

    /**
     * The tasks shown in the list: added by addNewElement, removed on finish or cancel, but kept
     * after an error so failed tasks stay visible.
     */
    private ProgressCollection<ProgressesBuilder<T, V>> mShowCollections = new ProgressCollection<ProgressesBuilder<T, V>>();

    /**
     * Maps a task to its running HTTP request so cancel can abort it; entries are removed on
     * finish, error or cancel.
     */
    private Map<EntityProgressInterface, HttpRequestBase> mCurrentRequest = new HashMap<EntityProgressInterface, HttpRequestBase>();

    /**
     * 获得单例
     */
    public final static <W extends EntityProgressInterface, W2 extends ViewProgressInterface<W>> ProgressCollectionManager<W, W2> getInstance(Class<W> tClazz, Class<W2> t2Clazz) {
        // The class arguments only fix the generic types; the same instance is returned whatever
        // is passed, until clearAll resets it.
        if (instance == null) {
            synchronized (ProgressCollectionManager.class) {
                if (instance == null) {
                    instance = new ProgressCollectionManager<W, W2>();
                }
            }
        }
        return instance;
    }

    private ProgressCollectionManager() {

    }

    /**
     * 添加进度管理实例
     *
     * @param builder
     */
    public void addNewElement(ProgressesBuilder<T, V> builder) {
        mCollections.push(builder);
        mShowCollections.push(builder);
        // init runs only when the in-progress push reports true.
        if (mProgressCollections.push(builder)) {
            builder.init();
        }
        // Starts the upload service on every add, including retries, so pending work is picked up.
        UpLoadImgService.startService(EallApplication.getInstance());
    }

    /**
     * 添加一个新的实体
     *
     * @param t
     */
    public void addElement(T t) {
        addNewElement(new ProgressesBuilder.Builder<T, V>().builderEntityWithView(t, null).create());
    }


    /**
     * 重试
     *
     * @param builder
     */
    public void retry(ProgressesBuilder<T, V> builder) {
        // The task leaves the failed and cancelled sets before being re-added as a new task.
        mFailCollections.remove(builder);
        mCancelCollections.remove(builder);
        addNewElement(builder);
    }

    /**
     * 取消当前任务
     */
    public void cancel(ProgressesBuilder<T, V> builder) {
        mShowCollections.remove(builder);
        mFailCollections.remove(builder);
        mProgressCollections.remove(builder);
        mCancelCollections.push(builder);
        // If a request was registered for this task, aborting it ends the transfer; otherwise the
        // task has no live request and builder.cancel() handles the cancellation itself.
        HttpRequestBase requestBase = mCurrentRequest.remove(builder);
        if (requestBase != null) {
            requestBase.abort();
        } else {
            builder.cancel();
        }
    }

    /**
     * 获得所有的任务
     */
    public LinkedList<ProgressesBuilder<T, V>> getListData() {
        // A copy, so callers can iterate it while tasks change state.
        return new LinkedList<ProgressesBuilder<T, V>>(mShowCollections.getListDate());
    }

    /**
     * 添加失败的任务
     *
     * @param builder
     */
    public void addError(ProgressesBuilder<T, V> builder) {
        // A failed task leaves the in-progress set but stays shown, so it can be offered for
        // retry.
        mProgressCollections.remove(builder);
        mFailCollections.push(builder);
        mCurrentRequest.remove(builder);
    }

    /**
     * A finished task is removed from both the in-progress and shown sets and recorded as
     * finished.
     */
    public void addFinish(ProgressesBuilder<T, V> builder) {
        mProgressCollections.remove(builder);
        mShowCollections.remove(builder);
        mFinishCollections.push(builder);
        mCurrentRequest.remove(builder);
    }

    /**
     * 清空所有
     */
    public void clearAll() {
        mCollections.clearAll();
        mFailCollections.clearAll();
        mProgressCollections.clearAll();
        mFinishCollections.clearAll();
        mCurrentRequest.clear();
        mShowCollections.clearAll();
        mCancelCollections.clearAll();

        // Dropping the instance makes the next getInstance build a fresh manager; any reference
        // already held still points to the emptied old one.
        instance = null;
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
        return mProgressCollections.isEmpty();
    }


    /**
     * Returns the first in-progress task without removing it from the collection; throws
     * NoSuchElementException when the collection is empty.
     */
    public ProgressesBuilder<T, V> getNextProgressesBuilder() {
        return mProgressCollections.poll();
    }

    /**
     * Called by the upload side once it builds the request for an entity, so that cancel can reach
     * it.
     */
    public void addRequest(EntityProgressInterface builder, HttpRequestBase httpRequest) {
        mCurrentRequest.put(builder, httpRequest);
    }

    public Map<EntityProgressInterface, HttpRequestBase> getHttpRequestMap() {
        return mCurrentRequest;
    }

}
