/*
 * Adds a bottom share panel to pull-list screens whose adapter lets rows be checked on the left.
 * When the mode selects the first bottom menu, a share grid is built over the adapter's recommends
 * object, which later supplies the ids and type. A bottom click opens the panel only when
 * something is recommended. Back closes an open panel before leaving the screen. Request 1009
 * returning OK opens the Tencent Weibo share screen, and picking a share item reports the share to
 * the control.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.LvHomeLeftCheckAdapter;
import com.dalmevio.beaver.adaper.ShareAdapter;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.control.IShareControl;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.ShareTools;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.vo.HouseEntityCreater;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.holoeverywhere.widget.GridView;

public abstract class BasePullListLeftCheckActivity<T extends BaseControl & IShareControl, E extends HouseEntityCreater, T2 extends LvHomeLeftCheckAdapter<E>> extends BasePullListActivity<T, E, T2> implements ShareAdapter.PrepareToShareListener {
    private GridView gvShare;
    private ShareAdapter mShareAdapter;
    private View sharePanel;

    @Override
    protected void onViewCreate(Bundle savedInstanceState, int mode, int mode2, boolean showDialog) {
        super.onViewCreate(savedInstanceState, mode, mode2, showDialog);
        // Keeps the two bottom menu bits of mode. Only MODE_BOTTOMMENU_YES_1 without
        // MODE_BOTTOMMENU_YES_2 adds the share menu; both bits together are ignored.
        switch (mode & MODE_BOTTOMMENU_YES_3) {
            case MODE_BOTTOMMENU_YES_1:
                initBotmMenu1();
                break;

            default:
                break;
        }
    }

    /**
     * Every result is first handed to the share adapter when one exists, before request 1009 is
     * checked here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareAdapter != null) {
            mShareAdapter.onActivityResultCallback(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 1009:
                if (resultCode == RESULT_OK) {
                    // A new share key is created once and used both as the bundle's "key" and
                    // inside the generated Weibo text, so both refer to the same share.
                    String key = mShareAdapter.getShareManager().createNewKey();
                    Intent intent = new Intent(this, WeiboActivity.class);
                    intent.putExtra("title", getString(R.string.share_tengxun_title));
                    Bundle bundle = new Bundle();
                    bundle.putString("share_from", "qq");
                    // The access token and open id are read from the Tencent SDK's stored
                    // preferences.
                    bundle.putString("token", Util.getSharePersistent(this, "ACCESS_TOKEN"));
                    bundle.putString("open_id", Util.getSharePersistent(this, "OPEN_ID"));
                    bundle.putString("key", key);
                    bundle.putString("id", mAdapter.getRecommends().getIds());
                    // rent_type is copied from the "type" extra of the intent that opened this
                    // screen.
                    bundle.putString("rent_type", getIntent().getStringExtra("type"));
                    bundle.putString("content", mAdapter.getRecommends().createWeiBo(this, key));
                    intent.putExtra("weibo_data", bundle);
                    startActivity(intent);
                }
        }

    }

    private void initBotmMenu1() {
        findViewById(R.id.share_gv).setVisibility(View.VISIBLE);
        gvShare = (GridView) findViewById(R.id.gv_share);
        sharePanel = findViewById(R.id.contentPanel);
        // The share adapter is built over the same recommends object that onActivityResult and
        // onItemClick later read ids and type from.
        mShareAdapter = new ShareTools(this).getShareAdapter(mAdapter.getRecommends());
        mShareAdapter.setPrepareToShareListener(this);
        gvShare.setAdapter(mShareAdapter);
    }

    @Override
    void onBottomClick() {
        // Any open panel is closed first, so the share panel opens alone; with no recommended rows
        // only a toast is shown.
        hideAll();
        if (mAdapter.getRecommendCount() > 0) {
            showShare();
        } else {
            TipTool.onCreateToastDialog(this, getString(R.string.share_no));
        }
    }

    protected void showShare() {
        showFullMask();
        AnimationUtil.animateF(sharePanel, 200, 0, 1f, 0, 0, sharePanel.getHeight(), 0, 1, 0);
        AnimationUtil.AnimateVisiableUp(sharePanel, 200, 0, 0, 1f, 0, 1);
    }

    protected void hideAll() {
        super.hideAll();
        // The hide animation runs only when the panel is actually visible, then the panel is set
        // to GONE.
        if (sharePanel != null && sharePanel.isShown()) {

            AnimationUtil.AnimateVisiableUp(sharePanel, 200, 0, 0, 0, 1f, 1);
            sharePanel.setVisibility(View.GONE);
        }
    }

    public void onBackPressed() {

        // Back first closes an open share panel and its mask; only with no panel showing does the
        // screen itself go back.
        if (sharePanel != null && sharePanel.isShown()) {
            AnimationUtil.AnimateVisiableUp(sharePanel, 200, 0, 0, 0f, 1f, 1);
            sharePanel.setVisibility(View.GONE);
            hideFullMask();
        } else {
            super.onBackPressed();
        }
    }

    public void onItemClick(String src) {
        hideAll();
        // Reports the share to the control with the recommends' type and ids and the current share
        // key; the last two arguments are empty strings.
        mControl.shareBack(mAdapter.getRecommends().getType(), mAdapter.getRecommends().getIds(), mShareAdapter.getShareManager().getKey(), "", "");
    }
    protected void setFilterItem(FilterEntity filterEntity){
        // Until initBotmMenu1 has created the share adapter, the filter item is ignored.
        if(mShareAdapter!=null)
        mShareAdapter.setFilterItem(filterEntity);
    }
}
