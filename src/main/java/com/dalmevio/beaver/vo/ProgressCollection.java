/*
 * Wraps a LinkedList of progress items behind a ReentrantReadWriteLock: lookups (contain, get,
 * getOrginElement) take the read lock and changes (push, poll, remove, clearAll) take the write
 * lock. push refuses an item already present by equals, so each item is kept once, and
 * getOrginElement maps an equal probe back to the stored instance. The copy constructor and
 * getListDate work on fresh lists, so the guarded list itself is never handed out.
 */
package com.dalmevio.beaver.vo;

import com.dalmevio.beaver.module.EntityProgressInterface;

import java.util.LinkedList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 进度实体集合
 * 
 */
public class ProgressCollection<T extends EntityProgressInterface> {

    /**
     * Items stay in insertion order; push appends at the tail, so poll sees the oldest element
     * still present.
     */
    private LinkedList<T> mCollections;

    /**
     * One lock per instance; the copy constructor makes a new lock rather than sharing the
     * source's.
     */
    private ReadWriteLock lock;// 为线程安全需要

    public ProgressCollection() {
        mCollections = new LinkedList<T>();
        lock = new ReentrantReadWriteLock();
    }

    public ProgressCollection(ProgressCollection<T> collection) {
        // Copies the other collection's items through its getListDate snapshot; the two instances
        // then share the element objects but not the list or the lock.
        this.mCollections = new LinkedList<T>(collection.getListDate());
        lock = new ReentrantReadWriteLock();
    }

    public boolean isEmpty() {
        return mCollections.isEmpty();
    }
    
    public int size(){
        return mCollections.size();
    }
    
    public LinkedList<T> getListDate(){
        // A new list holding the current elements, so callers can iterate or change it without
        // touching the guarded list.
        return new LinkedList<T>(mCollections);
    }
    
    /**
     * 返回第一个item，不会将其移除
     */
    public T poll() {
        lock.writeLock().lock();
        try {
            // getFirst throws NoSuchElementException when the list is empty; the head stays in
            // place.
            return mCollections.getFirst();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 添加唯一的item
     * 
     * @param builder
     */
    public boolean push(T builder) {
        // contain runs first under the read lock, then the append runs under the write lock; a
        // duplicate by equals returns false and leaves the list unchanged.
        if (!contain(builder)) {
            lock.writeLock().lock();
            try {
                mCollections.addLast(builder);
                return true;
            } finally {
                lock.writeLock().unlock();
            }
        } else return false;

    }

    /**
     * 查找一个item
     * 
     * @param builder
     * @return
     */
    public boolean contain(T builder) {
        lock.readLock().lock();
        try {
            return mCollections.contains(builder);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 删除一个item
     * 
     * @param builder
     */
    public void remove(T builder) {
        lock.writeLock().lock();
        try {
            mCollections.remove(builder);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 获取一个item的位置
     * 
     * @param builder
     * @return
     */
    public int get(T builder) {
        lock.readLock().lock();
        try {
            // indexOf compares with equals and gives -1 when no element matches.
            return mCollections.indexOf(builder);
        } finally {
            lock.readLock().unlock();
        }
    }

    public T getOrginElement(T builder) {
        // Resolves the argument to the equal instance already stored, so callers get the object
        // the collection tracks; with index -1 the argument itself comes back. Example: A sits at
        // index 2 and B equals A, so get(B) is 2 and A is returned.
        int index = get(builder);
        T target;
        if (index != -1) {
            lock.readLock().lock();
            try {
                target = mCollections.get(index);
            } finally {
                lock.readLock().unlock();
            }
        } else {
            target = builder;
        }
        return target;
    }

    /**
     * 清空所有数据
     */
    public void clearAll() {
        lock.writeLock().lock();
        try {
            mCollections.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

}
