package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.NameValueUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.vo.AddFirstStepEntity;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;

/**
 * 录入的最后一步：房源（step 3）或客源的详细表单。提交时带上第一步的实体和第二步的参数对，
 * 保存后经 AddFirstStepActivity.onNewIntent 转到新记录的详情（房源可先去上传图片）。
 */
public class AddThridStepActivity extends BaseEditActivity {

    private AddFirstStepEntity mEntity;
    private boolean isClient;

    @Override
    void initData() {
        mEntity = (AddFirstStepEntity) getIntent().getSerializableExtra("firststep");
        isClient = "client".equals(getIntent().getStringExtra("from"));
        showDialog();
        if (isClient) {
            mControl.getClientParams(mEntity.getType(), mEntity.getPurpose());
        } else {
            mControl.getHouseParams(mEntity.getType(), mEntity.getPurpose(), "3",
                    mEntity.getRelate_house_id(), mEntity.getMedia());
        }
    }

    @Override
    int getMenuItemLayout() {
        return R.menu.menu_submit;
    }

    @Override
    void submit(ArrayList<NameValuePair> results) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>(Arrays.asList(mEntity.getNameValuePairs()));
        ArrayList<NameValueUtil.NameValue> secondstep = (ArrayList<NameValueUtil.NameValue>) getIntent()
                .getSerializableExtra("secondstep");
        if (secondstep != null) {
            pairs.addAll(secondstep);
        }
        pairs.addAll(results);
        NameValuePair[] params = StringUtils.transformation(pairs, NameValuePair.class);
        showDialog();
        if (isClient) {
            mControl.submitClient(params, getIntent().getStringExtra("task_id"));
        } else {
            mControl.submitHouse(params, getIntent().getStringExtra("task_id"));
        }
    }

    /**
     * 保存成功：客源直接看详情；房源可选择先上传图片，或看详情。
     */
    public void saveBack() {
        final String id = mModel.get(new ModelMap.GString("id"));
        boolean house = mModel.get(new ModelMap.GString("house"));
        if (!house) {
            backToFirstStep("addClientBack", id);
            return;
        }
        TipDialog.onWarningDialog(this, "房源录入成功，是否现在上传房源图片？", getString(R.string.alert_title),
                "查看房源", "上传图片", R.color.home_special_lv_item_location, new TipDialog.SureListener() {
                    @Override
                    public void onClick(View v) {
                        backToFirstStep("uploadImg", id);
                    }
                }, new TipDialog.SureListener() {
                    @Override
                    public void onClick(View v) {
                        backToFirstStep("addHouseBack", id);
                    }
                });
    }

    /**
     * 回到栈底的第一步，由它的 onNewIntent 按标记转到详情或上传图片，并关掉录入的各步。
     */
    private void backToFirstStep(String flag, String id) {
        Intent intent = new Intent(this, AddFirstStepActivity.class);
        intent.putExtra(flag, true);
        intent.putExtra("id", id);
        intent.putExtra("type", mEntity.getType());
        if ("uploadImg".equals(flag)) {
            // 上传页按 house_id 上传，from 为 newhouse 时放弃上传也回到新房源的详情
            intent.putExtra("house_id", id);
            intent.putExtra("from", "newhouse");
            intent.putExtra("count", 10);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
