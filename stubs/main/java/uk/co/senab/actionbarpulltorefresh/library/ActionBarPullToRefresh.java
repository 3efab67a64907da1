// Stand-in for ActionBar-PullToRefresh's setup wizard: from(activity).insertLayoutInto(..)...setup(layout).
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {
        private ViewGroup parent;
        /**
         * Empty by default, so setup without theseChildrenArePullable makes no view pullable; the
         * library then treats every child as pullable.
         */
        private int[] ids = {};
        private OnRefreshListener listener;

        public SetupWizard insertLayoutInto(ViewGroup viewGroup) {
            parent = viewGroup;
            return this;
        }

        public SetupWizard theseChildrenArePullable(int... viewIds) {
            ids = viewIds;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            this.listener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            List<View> pullable = new ArrayList<>();
            for (int id : ids) {
                View v = parent.findViewById(id);
                if (v != null) pullable.add(v);
            }
            layout.attach(parent, pullable, listener);
        }
    }
}
