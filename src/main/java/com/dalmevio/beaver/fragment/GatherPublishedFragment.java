/*
 * Shows the published entries of one type, passed in through the fragment arguments, as a
 * pull-to-refresh list. Loading goes through mControl. The adapter's row listener sends retry,
 * republish and delete actions back to the control or to navigation. The control's results come
 * back through refreshCallback, refreshCallbackFailed and deleteCallback, which read the affected
 * row from mModel. Only rows with a successful status and a published URL open a detail screen.
 */
package com.dalmevio.beaver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.ViewOutDetailActivity;
import com.dalmevio.beaver.adaper.GatherPublishedListAdapter;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.GatherPublishEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;

public class GatherPublishedFragment extends BaseAsynListPullFragment<SingleControl, GatherPublishEntity, GatherPublishedListAdapter> implements
        View.OnClickListener {
    /**
     * Compared against GatherPublishEntity.getStatus(); "1" marks an entry that can be opened and
     * is also the value written back to a row by refreshCallbackFailed.
     */
    private static final String STATUS_FAILED = "-1";

    private static final String STATUS_SUCCESS = "1";

    private static final String STATUS_REFRESHING = "0";

    /**
     * Read once in onCreate and passed unchanged to every list request.
     */
    private String type;

    /**
     * Stores the type under "type", the key onCreate reads. With the plain constructor,
     * getArguments() is null and onCreate throws.
     */
    public static GatherPublishedFragment getInstance(String type) {
        GatherPublishedFragment f = new GatherPublishedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        mAdapter = new GatherPublishedListAdapter(getActivity());
        // Each row action reaches this fragment only through this listener, so the adapter itself
        // holds no reference to mControl.
        mAdapter.setLaunchControlListener(new GatherPublishedListAdapter.LaunchControlListener() {

            @Override
            public void launch(String type, String id, int position) {
                // 重试
                mControl.refreshPublishHouse(type, id, position);
            }

            @Override
            public void repubish(String type, String publish_id) {
                // 重新发布
                NavigateManager.gotoAddGatherHouse(getActivity(), type, publish_id);
            }

            @Override
            public void deleteHouse(final String id) {
                // 删除

                TipDialog.onWarningDialog(getActivity(), getActivity().getString(R.string.delete_house_confirm), "提示",
                        getActivity().getString(R.string.appkefu_ok), new TipDialog.SureListener() {

                            @Override
                            public void onClick(View view) {
                                // 删除
                                mControl.deletePublishedHouse(id);
                            }
                        });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 0 is reloaded on every resume, so the list is fresh again after returning from the
        // republish screen.
        mControl.getGatherAnnounceResult(type, 0);
    }

    @Override
    public void onRefreshStarted(View view) {
        mControl.getGatherAnnounceResult(type, 0);
    }

    @Override
    void onScrollLast() {
        // Uses the same type and 0 as a full load; the control's "More" call decides which page
        // comes next.
        mControl.getGatherAnnounceResultMore(type, 0);
    }

    @Override
    int getMode() {
        return NODATE_MODE_1;
    }

    @Override
    int getTitleNoDate() {
        return R.string.null_publishedhouse;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GatherPublishEntity bean = mAdapter.getItem(position);
        // Both conditions must hold. A row with status "0", or with status "1" but an empty URL,
        // ignores the tap.
        if (STATUS_SUCCESS.equals(bean.getStatus()) && !IsNullOrEmpty.isEmpty(bean.getPublished_url())) {
            Intent details = new Intent(getActivity(), ViewOutDetailActivity.class);
            details.putExtra("url", bean.getPublished_url());
            details.putExtra("id", bean.getId());
            details.putExtra("source", bean.getPort_name());
            // The raw update time is formatted here, so the detail screen receives a date string.
            details.putExtra("time", StringUtils.toDateString(bean.getUpdate_time()));
            details.putExtra("removable", true);
            startActivity(details);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A successful retry reloads the whole list rather than patching the single row.
     */
    public void refreshCallback() {
        mControl.getGatherAnnounceResult(type, 0);
    }

    public void refreshCallbackFailed() {
        // The row index is read from the shared model under "position", and that row's status is
        // then set to "1".
        int position = mModel.get(new ModelMap.GString("position"));
        mAdapter.changeItem(position, STATUS_SUCCESS);
    }

    public void deleteCallback() {
        // The id comes from the shared model under "id". notifyDataSetChanged is needed after
        // remove so the ListView redraws before the tip appears.
        String id = mModel.get(new ModelMap.GString("id"));
        mAdapter.remove(id);
        mAdapter.notifyDataSetChanged();
        TipTool.onCreateTip(getActivity(), "删除成功", TipTool.Status.RIGHT);
    }

}
