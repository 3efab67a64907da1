package com.dalmevio.beaver.activity;

import android.content.Intent;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ParamsCollections;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.util.NameValueUtil.NameValue;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

/**
 * 发房表单：由采集房源（relate_id）、本公司房源（erp_id）或原发布记录（publish_id）生成，
 * 提交后到 SendPortSelectActivity 选择端口发布，房源已有的照片随之提交。
 */
public class AddGatherHouseActivity extends BaseEditActivity {
    private ArrayList<UploadImageItemEntity> images = new ArrayList<UploadImageItemEntity>();

    @Override
    void initData() {
        getSupportActionBar().setTitle(R.string.share_publishhouse);
        showDialog();
        mControl.getGatherParams(getIntent().getStringExtra("type"), getIntent().getStringExtra("erp_id"),
                getIntent().getStringExtra("relate_id"), getIntent().getStringExtra("publish_id"));
    }

    @Override
    protected void CallBack(ParamsCollections viewParamsCollections) {
        JSONArray photos = getSuplement() == null ? null : getSuplement().optJSONArray("photos");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            UploadImageItemEntity image = new UploadImageItemEntity();
            image.setImagePath(photos.optString(i));
            images.add(image);
        }
    }

    @Override
    int getMenuItemLayout() {
        return R.menu.menu_submit;
    }

    @Override
    void submit(ArrayList<NameValuePair> results) {
        ArrayList<NameValue> pairs = new ArrayList<NameValue>();
        for (NameValuePair pair : results) {
            pairs.add(new NameValue(pair.getName(), pair.getValue()));
        }
        pairs.add(new NameValue("type", getIntent().getStringExtra("type")));
        pairs.add(new NameValue("relate_house_id", getIntent().getStringExtra("relate_id")));
        pairs.add(new NameValue("erp_house_id", getIntent().getStringExtra("erp_id")));
        Intent intent = new Intent(this, SendPortSelectActivity.class);
        intent.putExtra("pairs", pairs);
        intent.putExtra("images", images);
        intent.putExtra("type", getIntent().getStringExtra("type"));
        intent.putExtra("publish_id", getIntent().getStringExtra("publish_id"));
        startActivity(intent);
    }
}
