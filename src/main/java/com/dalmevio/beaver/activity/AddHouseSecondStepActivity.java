package com.dalmevio.beaver.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.NameValueUtil;
import com.dalmevio.beaver.vo.AddFirstStepEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 录入房源第二步：填写房源地址（step 2 的表单），按地址再校验一次，重复时进入校验结果页，
 * 否则带着这一步的参数（secondstep）进入第三步；本页留在栈中，返回可改地址。
 */
public class AddHouseSecondStepActivity extends BaseEditActivity {

    private AddFirstStepEntity mEntity;
    private ArrayList<NameValueUtil.NameValue> secondstep;

    @Override
    void initData() {
        mEntity = (AddFirstStepEntity) getIntent().getSerializableExtra("firststep");
        showDialog();
        mControl.getHouseParams(mEntity.getType(), mEntity.getPurpose(), "2",
                mEntity.getRelate_house_id(), mEntity.getMedia());
    }

    @Override
    int getMenuItemLayout() {
        return R.menu.next_submit;
    }

    @Override
    void submit(ArrayList<NameValuePair> results) {
        secondstep = new ArrayList<NameValueUtil.NameValue>();
        for (NameValuePair pair : results) {
            if (pair != null)
                secondstep.add(new NameValueUtil.NameValue(pair.getName(), pair.getValue()));
        }
        showDialog();
        mControl.getHouseValidateResult(mEntity, new ArrayList<NameValuePair>(secondstep));
    }

    /**
     * 与第一步相同：没有重复房源且可以继续时进入第三步，否则到校验结果页。
     */
    public void validateCallback() {
        JSONObject obj = mModel.get(new ModelMap.GString("jsonobj"));
        boolean can_continue = obj.optBoolean("can_continue");
        List<HouseEntity> lists = null;
        if (obj.has("houses")) {
            lists = JSON.parseArray(obj.optString("houses"), HouseEntity.class);
        }
        Intent intent = new Intent(getIntent());
        intent.putExtra("secondstep", secondstep);
        if ((lists == null || lists.size() == 0) && can_continue) {
            intent.setClass(this, AddThridStepActivity.class);
        } else {
            intent.setClass(this, ValideResultActivity.class);
            intent.putExtra("list", lists == null ? new ArrayList<HouseEntity>() : new ArrayList<HouseEntity>(lists));
            intent.putExtra("can_continue", can_continue);
        }
        startActivity(intent);
    }
}
