/*
 * Runs the house version of the first add step, parallel to the client one. valide() asks the
 * inherited control to validate the entered house. validateCallback() then reads the JSON left in
 * the inherited model to choose the next screen. A result with no matching houses and can_continue
 * set opens the second house step. Any other result opens the validation result screen with the
 * houses found. sync_key and task_id are carried forward in both intents.
 */
package com.dalmevio.beaver.vo;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.AddHouseSecondStepActivity;
import com.dalmevio.beaver.activity.ValideResultActivity;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.proxy.ModelMap;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.json.JSONObject;

public class AddHouseFirstStep extends BaseAsyObject<SingleControl> implements IAddFirstStep {

    private AddFirstStepEntity mEntity;
    private ValidateBackListener mListener;
    private Activity mContext;
    private String task_id;
    /**
     * Initialised to "", but the constructor always overwrites it with its argument, which may be
     * null.
     */
    private String sync_key = "";

    public AddHouseFirstStep(AddFirstStepEntity aEntity,
                             ValidateBackListener aListener, Activity aContext, String task_id, String sync_key) {
        this.mEntity = aEntity;
        this.mListener = aListener;
        mContext = aContext;
        this.task_id = task_id;
        this.sync_key = sync_key;
    }

    @Override
    public String getPreferenceNew() {
        return "house_new";
    }

    @Override
    public int getResourceNameHit() {
        return R.string.name_own;
    }

    @Override
    public String getPreferenceTelDesc() {
        return "house_tel_desc";
    }

    @Override
    public String getPreferenceAppellation() {
        return "house_appellation";
    }

    @Override
    public void valide() {
        mControl.getHouseValidateResult(mEntity, null);
    }

    public void gotoNext() {
        Intent intent = new Intent(mContext,
                AddHouseSecondStepActivity.class);
        intent.putExtra("sync_key", sync_key);
        intent.putExtra("firststep", mEntity);
        intent.putExtra("from", "house");
        intent.putExtra("task_id", task_id);
        intent.putExtra("title", mContext.getIntent().getStringExtra("title"));
        mContext.startActivity(intent);
    }

    public void gotoCNext(List<HouseEntity> aLists, boolean can_continue) {
        Intent intent = new Intent(mContext,
                ValideResultActivity.class);
        intent.putExtra("firststep", mEntity);
        intent.putExtra("from", "house");
        intent.putExtra("task_id", task_id);
        intent.putExtra("sync_key", sync_key);
        intent.putExtra("title", mContext.getIntent().getStringExtra("title"));
        // A null list is replaced by an empty ArrayList so the result screen always gets a list.
        intent.putExtra("list", aLists == null ? new ArrayList<HouseEntity>() : new ArrayList<HouseEntity>(aLists));
        intent.putExtra("can_continue", can_continue);
        mContext.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void validateCallback() {
        JSONObject obj = mModel.get(new ModelMap.GString("jsonobj"));
        // A missing can_continue reads as false, which forces the result screen.
        boolean can_continue = obj.optBoolean("can_continue");
        List<HouseEntity> lists = null;
        if (obj.has("houses")) {
            lists = JSON.parseArray(obj.optString("houses"),
                    HouseEntity.class);
        }
        // There is no task branch and no listener check: for example, zero houses with
        // can_continue true go to gotoNext even when task_id is set.
        if ((lists == null || lists.size() == 0) && can_continue) {
            gotoNext();
        } else {
            gotoCNext(lists, can_continue);
        }
    }

    @Override
    public void hideDialog() {
        // Requires the listener given to the constructor to be non-null.
        mListener.hideDialog();
    }

    @Override
    public String getTelephoneToast() {
        return "请输入业主电话号码";
    }

}
