// Stands in for HoloEverywhere's widget.ListView: the Android ListView, whose multi-choice mode callbacks get a v7 ActionMode.
package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

import android.support.v7.view.ActionMode;

public class ListView extends android.widget.ListView {
    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface MultiChoiceModeListener extends ActionMode.Callback {
        void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
    }

    public void setMultiChoiceModeListener(final MultiChoiceModeListener listener) {
        super.setMultiChoiceModeListener(listener == null ? null : new AbsListView.MultiChoiceModeListener() {
            private Mode mode;

            private ActionMode wrap(android.view.ActionMode m) {
                if (mode == null || mode.mode != m) {
                    mode = new Mode(m);
                }
                return mode;
            }

            @Override
            public void onItemCheckedStateChanged(android.view.ActionMode m, int position, long id, boolean checked) {
                listener.onItemCheckedStateChanged(wrap(m), position, id, checked);
            }

            @Override
            public boolean onCreateActionMode(android.view.ActionMode m, Menu menu) {
                return listener.onCreateActionMode(wrap(m), menu);
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode m, Menu menu) {
                return listener.onPrepareActionMode(wrap(m), menu);
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode m, MenuItem item) {
                return listener.onActionItemClicked(wrap(m), item);
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode m) {
                listener.onDestroyActionMode(wrap(m));
            }
        });
    }

    /** The framework action mode of the list, seen as a v7 ActionMode. */
    private static final class Mode extends ActionMode {
        /**
         * Only the abstract v7 methods are forwarded to this framework mode. setTag, getTag and
         * the title-optional hint keep v7 ActionMode's own values on the wrapper and never reach
         * the framework mode. Because wrap reuses one wrapper per framework mode, a tag lasts only
         * while the list keeps passing that same mode.
         */
        final android.view.ActionMode mode;

        Mode(android.view.ActionMode mode) {
            this.mode = mode;
        }

        @Override
        public void setTitle(CharSequence title) {
            mode.setTitle(title);
        }

        @Override
        public void setTitle(int resId) {
            mode.setTitle(resId);
        }

        @Override
        public void setSubtitle(CharSequence subtitle) {
            mode.setSubtitle(subtitle);
        }

        @Override
        public void setSubtitle(int resId) {
            mode.setSubtitle(resId);
        }

        @Override
        public void setCustomView(View view) {
            mode.setCustomView(view);
        }

        @Override
        public void invalidate() {
            mode.invalidate();
        }

        @Override
        public void finish() {
            mode.finish();
        }

        @Override
        public Menu getMenu() {
            return mode.getMenu();
        }

        @Override
        public CharSequence getTitle() {
            return mode.getTitle();
        }

        @Override
        public CharSequence getSubtitle() {
            return mode.getSubtitle();
        }

        @Override
        public View getCustomView() {
            return mode.getCustomView();
        }

        @Override
        public MenuInflater getMenuInflater() {
            return mode.getMenuInflater();
        }
    }
}
