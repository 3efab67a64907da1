/*
 * Wraps a progress entity so each progress callback reaches the entity first and then, if still
 * bound, a view showing it. Views are linked by tagging them with the entity under
 * R.id.tag_progress_entity. Before each update the bound set is searched for a view whose tag is
 * still this entity, so a view retagged for another entity stops receiving updates. Entity calls
 * run on the calling thread, while view updates other than init are posted to the main thread
 * through the shared handler.
 */
package com.dalmevio.beaver.module;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalmevio.beaver.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.NameValuePair;

public final class ProgressesBuilder<T extends EntityProgressInterface, V extends ViewProgressInterface<T>> implements EntityProgressInterface {
    /**
     * Bound to the main looper, so every posted view update runs on the UI thread whichever thread
     * first initializes this class.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The wrapped entity: it receives every callback, supplies the HTTP data and is the tag value
     * views are matched against by identity. It alone decides equals and hashCode.
     */
    private T mEntityInterface;
    /**
     * Views added by bindingView; binding the same view twice keeps one entry.
     */
    private Set<V> mViewLists = new HashSet<V>();

    public static class Builder<T extends EntityProgressInterface, V extends ViewProgressInterface<T>> {
        private T mEntityInterface;
        private V mViewProgressInterface;

        /**
         * Accepts a null view, but a non-null one must be an Android View or an
         * IllegalArgumentException is thrown; it is tagged with the entity. Each call replaces the
         * stored entity, and replaces the stored view only when one is given.
         */
        @SuppressWarnings("unchecked")
        public Builder<T, V> builderEntityWithView(T entityProgressInterface, V progressViewInterface) {
            if (progressViewInterface != null && !(progressViewInterface instanceof View)) {
                throw new IllegalArgumentException("progressView must be view to builder ProgressBuilder");
            }
            if (progressViewInterface != null) {
                ((View) progressViewInterface).setTag(R.id.tag_progress_entity, entityProgressInterface);
                mViewProgressInterface = progressViewInterface;
            }
            mEntityInterface = entityProgressInterface;
            return this;
        }

        public ProgressesBuilder<T, V> create() {
            return new ProgressesBuilder<T, V>(mViewProgressInterface, mEntityInterface);
        }
    }

    /**
     * Keeps the entity; the view list starts empty and is filled only by bindingView.
     */
    private ProgressesBuilder(V progressViewInterface, T entityProgressInterface) {
        mEntityInterface = entityProgressInterface;
    }

    @Override
    public void init() {
        // Entity callbacks are skipped when no entity was built in.
        if (this.mEntityInterface != null) {
            mEntityInterface.init();
        }
        // Unlike the other callbacks, the view's init is called directly on the calling thread
        // rather than posted.
        if (!mViewLists.isEmpty() && getView() != null) {
            getView().init();
        }
    }

    @Override
    public void setProgress(final int fileSize, final int totalfileSize, final long byteSize, final long totalByteSize) {
        // The entity is updated before anything is posted, so the entity already holds these
        // numbers when the task runs.
        if (this.mEntityInterface != null) {
            mEntityInterface.setProgress(fileSize, totalfileSize, byteSize, totalByteSize);
        }
        // The early check avoids posting when no tagged view exists. The view is looked up again
        // inside run because its tag may be pointed at another entity before the task executes, in
        // which case nothing is drawn.
        if (!mViewLists.isEmpty() && getView() != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    V viewProgressInterface = getView();
                    if (viewProgressInterface != null) {
                        // A list item refreshes from the entity instead of taking the raw numbers;
                        // other views get the four values captured by the task.
                        if (viewProgressInterface instanceof ListViewItemProgress) {
                            ((ListViewItemProgress) viewProgressInterface).notifyChange(mEntityInterface);
                        } else {
                            viewProgressInterface.setProgress(fileSize, totalfileSize, byteSize, totalByteSize);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as setProgress, and likewise for finishUp, cancel and error below: entity first,
     * then a posted view update that rechecks the tag.
     */
    @Override
    public void finish() {
        if (this.mEntityInterface != null) {
            mEntityInterface.finish();
        }
        if (!mViewLists.isEmpty() && getView() != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    V viewProgressInterface = getView();
                    if (viewProgressInterface != null) {
                        if (viewProgressInterface instanceof ListViewItemProgress) {
                            ((ListViewItemProgress) viewProgressInterface).notifyChange(mEntityInterface);
                        } else {
                            viewProgressInterface.finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void finishUp() {
        if (this.mEntityInterface != null) {
            mEntityInterface.finishUp();
        }
        if (!mViewLists.isEmpty() && getView() != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    V viewProgressInterface = getView();
                    if (viewProgressInterface != null) {
                        if (viewProgressInterface instanceof ListViewItemProgress) {
                            ((ListViewItemProgress) viewProgressInterface).notifyChange(mEntityInterface);
                        } else {
                            viewProgressInterface.finishUp();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {
        if (this.mEntityInterface != null) {
            mEntityInterface.cancel();
        }
        if (!mViewLists.isEmpty() && getView() != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    V viewProgressInterface = getView();
                    if (viewProgressInterface != null) {
                        if (viewProgressInterface instanceof ListViewItemProgress) {
                            ((ListViewItemProgress) viewProgressInterface).notifyChange(mEntityInterface);
                        } else {
                            viewProgressInterface.cancel();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void error() {
        if (this.mEntityInterface != null) {
            mEntityInterface.error();
        }
        if (!mViewLists.isEmpty() && getView() != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    V viewProgressInterface = getView();
                    if (viewProgressInterface != null) {
                        if (viewProgressInterface instanceof ListViewItemProgress) {
                            ((ListViewItemProgress) viewProgressInterface).notifyChange(mEntityInterface);
                        } else {
                            viewProgressInterface.error();
                        }
                    }
                }
            });
        }
    }

    /**
     * Delegates with no null check, so it needs an entity; getFilePath below does the same.
     */
    @Override
    public NameValuePair[] getHttpParams() {
        return mEntityInterface.getHttpParams();
    }

    @Override
    public NameValuePair[] getFilePath() {
        return mEntityInterface.getFilePath();
    }

    /**
     * The tag is set before the view is added so getView can match it, and initView hands the view
     * its entity before any posted update reaches it.
     */
    public void bindingView(V view) {
        if (view == null || !(view instanceof View)) {
            throw new IllegalArgumentException("progressView must be a view to builder ProgressBuilder");
        }
        ((View) view).setTag(R.id.tag_progress_entity, mEntityInterface);
        view.initView(mEntityInterface);
        mViewLists.add(view);
    }

    /**
     * Forgets all views but leaves their tags alone; later callbacks reach only the entity until a
     * view is bound again.
     */
    public void unBindView() {
        mViewLists.clear();
    }

    public T getEntity() {
        return mEntityInterface;
    }

    // Returns the bound view whose tag still points at this builder's entity.
    @SuppressWarnings("unchecked")
    private V getView() {
        V viewProgressInterface = null;
        Iterator<V> iterator = mViewLists.iterator();
        while (iterator.hasNext()) {
            V elem = iterator.next();
            // Compares by identity and returns the first match in the set's unspecified iteration
            // order when several views share the entity.
            if (((View) elem).getTag(R.id.tag_progress_entity) == mEntityInterface) {
                viewProgressInterface = elem;
                break;
            }
        }
        return viewProgressInterface;
    }

    /**
     * Derived only from the entity, matching equals; with a null entity the result is 31 * 1 + 0 =
     * 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mEntityInterface == null) ? 0 : mEntityInterface.hashCode());
        return result;
    }

    /**
     * Bound views are ignored, so builders wrapping equal entities, or both null, compare equal
     * and a hash set of builders keeps one per entity.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ProgressesBuilder other = (ProgressesBuilder) obj;
        if (mEntityInterface == null) {
            if (other.mEntityInterface != null)
                return false;
        } else if (!mEntityInterface.equals(other.mEntityInterface))
            return false;
        return true;
    }

}
