/*
 * Runs the client version of the first add step. valide() asks the inherited control to validate
 * the entered client. validateCallback() then reads the JSON left in the inherited model and
 * chooses where to go next. A non-empty task_id ends the flow by marking the task finished.
 * Otherwise, a result with no matching clients moves on to the third-step screen, and any other
 * result opens the validation result screen. finishStatusCallback returns to the main tab screen,
 * and the key and text getters supply the client-specific values IAddFirstStep asks for.
 */
package com.dalmevio.beaver.vo;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.AddThridStepActivity;
import com.dalmevio.beaver.activity.MainTabActivity;
import com.dalmevio.beaver.activity.ValideResultActivity;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.proxy.ModelMap;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.json.JSONObject;

public class AddClientFirstStep extends BaseAsyObject<SingleControl> implements IAddFirstStep {

    private AddFirstStepEntity mEntity;
    private ValidateBackListener mListener;
    private Activity mActivity;
    /**
     * Non-empty only when this step runs for a task; it diverts validateCallback away from both
     * screens and is also forwarded in each screen intent.
     */
    private String task_id;

    public AddClientFirstStep(AddFirstStepEntity aEntity,
                              ValidateBackListener aListener, Activity aContext, String task_id) {
        this.mEntity = aEntity;
        this.mListener = aListener;
        mActivity = aContext;
        this.task_id = task_id;
    }

    @Override
    public String getPreferenceNew() {
        return "client_new";
    }

    @Override
    public int getResourceNameHit() {
        return R.string.name_client;
    }

    @Override
    public String getPreferenceTelDesc() {
        return "client_tel_desc";
    }

    @Override
    public String getPreferenceAppellation() {
        return "client_appellation";
    }

    @Override
    public void valide() {
        mControl.getClientValidateResult(mEntity);
    }

    public void gotoNext() {
        Intent intent = new Intent(mActivity,
                AddThridStepActivity.class);
        intent.putExtra("firststep", mEntity);
        intent.putExtra("from", "client");
        intent.putExtra("task_id", task_id);
        // The title is copied from the intent that launched the current activity, so the next
        // screen keeps the same heading; it is null if that intent carried none.
        intent.putExtra("title", mActivity.getIntent().getStringExtra("title"));
        mActivity.startActivity(intent);
    }

    public void gotoCNext(List<ClientEntity> aLists, boolean can_continue) {
        Intent intent = new Intent(mActivity,
                ValideResultActivity.class);
        intent.putExtra("firststep", mEntity);
        intent.putExtra("from", "client");
        intent.putExtra("task_id", task_id);
        intent.putExtra("title", mActivity.getIntent().getStringExtra("title"));
        // A null list becomes an empty ArrayList so the result screen always receives a list; the
        // ArrayList copy is sent through the Serializable overload of putExtra.
        intent.putExtra("list", aLists == null ? new ArrayList<ClientEntity>()
                : new ArrayList<ClientEntity>(aLists));
        intent.putExtra("can_continue", can_continue);
        mActivity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void validateCallback() {
        JSONObject obj = mModel.get(new ModelMap.GString("jsonobj"));
        // optBoolean yields false when the key is absent, so a response without can_continue never
        // takes the direct path to gotoNext.
        boolean can_continue = obj.optBoolean("can_continue");
        List<ClientEntity> lists = null;
        if (obj.has("clients")) {
            lists = JSON.parseArray(obj.optString("clients"),
                    ClientEntity.class);
        }

        // Example: task_id "t1" calls setTaskFinishStatus whatever the list holds; an empty
        // task_id with no clients, can_continue true and a listener set goes to gotoNext; two
        // clients found go to gotoCNext with both of them.
        if (!TextUtils.isEmpty(task_id)) {
            mControl.setTaskFinishStatus(task_id);
        } else if ((lists == null || lists.size() == 0) && can_continue && mListener != null) {
            gotoNext();
        } else {
            gotoCNext(lists, can_continue);
        }
    }

    @Override
    public void hideDialog() {
        // mListener must be non-null here, although validateCallback checks it before gotoNext.
        mListener.hideDialog();
    }

    @Override
    public String getTelephoneToast() {
        return "请输入客户电话号码";
    }

    public void finishStatusCallback() {
        Intent intent = new Intent(mActivity,
                MainTabActivity.class);
        intent.putExtra("buyHouse", true);
        // CLEAR_TOP with SINGLE_TOP reuses a MainTabActivity already in the task and finishes the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }

}
