/*
 * Lists share targets given as ResolveInfo entries, showing each one's label with its icon above
 * it. A tap is routed by comparing the row's label text with string resources. Each tap logs an
 * analytics event, creates a share key through ShareManager and hands it to the optional
 * PrepareToShareListener before the matching ShareManager method shares the NewHouseShareEntity.
 * The custom option starts PickCustomerActivity with the entity instead. The host activity needs
 * to forward its activity results to onActivityResultCallback so the QQ and Sina handlers in
 * ShareManager receive them.
 */
package com.dalmevio.beaver.adaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.PickCustomerActivity;
import com.dalmevio.beaver.control.ShareManager;
import com.dalmevio.beaver.entity.NewHouseShareEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public class NewHouseShareAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater infalInflater;
    private PackageManager pkgManager;
    private List<ResolveInfo> mDate;
    private ShareManager shareManager;
    private Activity mContext;
    private NewHouseShareEntity entity;
    private PrepareToShareListener prepareToShareListener;

    public NewHouseShareAdapter(Activity activity, LinkedList<ResolveInfo> shareList,
                                NewHouseShareEntity entity) {
        super();
        infalInflater = org.holoeverywhere.LayoutInflater.from(activity);
        pkgManager = activity.getPackageManager();
        this.mDate = shareList;
        this.mContext = activity;
        this.entity = entity;
        // This single ShareManager serves every share call and the activity-result callbacks.
        shareManager = new ShareManager(activity);
    }


    /**
     * This returns the same instance as getShareManager.
     */
    public ShareManager getShareMarage() {
        return this.shareManager;
    }

    public void setPrepareToShareListener(PrepareToShareListener prepareToShareListener){
        this.prepareToShareListener = prepareToShareListener;
    }

    @Override
    public int getCount() {
        return mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh share_item view.
        TextView tView = (TextView) infalInflater.inflate(R.layout.share_item);
        ResolveInfo resilve = (ResolveInfo) getItem(position);
        String label = resilve.loadLabel(pkgManager).toString();
        Drawable icon = resilve.loadIcon(pkgManager);
        tView.setText(label);
        tView.setOnClickListener(this);
        // Passing the icon only as the top drawable places it above the label.
        tView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        return tView;
    }

    @Override
    public void onClick(View v) {
        // The event is logged for every tap, even when the label matches no target.
        MobclickAgent.onEvent(mContext, "CLICK_NEW_HOUSE_SHARE");
        TextView tView = (TextView) v;
        // The target is found only by the displayed label, so each label must equal one of the
        // string resources below. Otherwise the tap still logs, makes a key and notifies the
        // listener, but shares nothing.
        String label = tView.getText().toString();
        String mkey = shareManager.createNewKey();
        // The listener gets the new key before any sharing call runs.
        if(prepareToShareListener != null)
             prepareToShareListener.onItemClick(mkey);
        if (label.equals(mContext.getString(R.string.share_xinlang))) {
            shareManager.shareNewHouseToSinaWeibo(entity);
        } else if (label.equals(mContext.getString(R.string.share_tengxun))) {
            shareManager.shareNewHouseToTengXun(entity);
        } else if (label.equals(mContext.getString(R.string.share_weixin))) {
            shareManager.shareNewHouseToWXin(entity, false);
        } else if (label.equals(mContext.getString(R.string.share_weixin_friend))) {
            shareManager.shareNewHouseToWXin(entity, true);
        } else if (label.equals(mContext.getString(R.string.share_message))) {
            // The message share is given an empty string as its second argument.
            shareManager.shareNewHouseToMessage(entity, "");
        } else if (label.equals(mContext.getString(R.string.share_email))) {
            shareManager.shareNewHouseToEmail(entity);
        } else if (label.equals(mContext.getString(R.string.share_custom))) {
            Intent intent = new Intent(mContext, PickCustomerActivity.class);
            intent.putExtra("newhouse",entity);
            mContext.startActivity(intent);
        } else if (label.equals(mContext.getString(R.string.share_qq))) {
            shareManager.shareNewHouseToQQ(entity);
        }
    }

    public ShareManager getShareManager() {
        return this.shareManager;
    }

    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        // Both handlers receive every forwarded result.
        shareManager.onQQBack(requestCode, resultCode, data);
        shareManager.onSinaAuthorizeCallback(requestCode, resultCode, data);

    }

    /**
     * Receives the share key created for each tapped target.
     */
    public interface PrepareToShareListener{
         void onItemClick(String shareKey);
    }

}
