/*
 * Generic form screen: a subclass loads data in initData and then calls getDataBack, which builds
 * editor views from the "params" entry of the model. Those views are the single source for change
 * checks, validation and the values sent on submit. Optional "extra" field groups are hidden at
 * first. The add button opens a picker, and the ids it returns make the matching views visible and
 * remove the group from the list of remaining extras. Leaving through Up or Back asks for
 * confirmation when checkedChange reports false.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.ExtraElement;
import com.dalmevio.beaver.entity.ParamsCollections;
import com.dalmevio.beaver.module.EditorViewFactory;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.KeyBoardUtil;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.view.EditorViewInterface;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.holoeverywhere.widget.LinearLayout;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEditActivity extends BaseGrabActivity<SingleControl> implements View.OnClickListener, EditorViewInterface.Ibridge, View.OnTouchListener {
    /**
     * Marks the result of the extra-field picker started from the add button.
     */
    private static final int REQUEST_CODE = 100;
    private LinearLayout rootView;
    /**
     * Groups of optional fields that can still be added. The add button is shown only while this
     * list is not empty.
     */
    private ArrayList<ArrayList<ExtraElement>> extra;
    /**
     * Set only in getDataBack, so the loops over it need that call to have run first.
     */
    private ArrayList<EditorViewInterface> viewsCreate;
    private ScrollView rootScrollView;
    private JSONObject suplement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_editcontainer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.equals("")) {
            getSupportActionBar().setTitle(title);
        }
        initView();
        initData();
    }

    abstract void initData();

    private void initView() {
        rootView = (LinearLayout) findViewById(R.id.ll_container);
        rootScrollView = (ScrollView) findViewById(R.id.root_scrollview);
        rootScrollView.setOnTouchListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuItemLayout(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!checkedChange()) {
                    TipDialog.onWarningDialog(this);
                } else {
                    finish();
                }
                break;
            case R.id.menu_submit:
                if (valide())
                    submit();
                break;
            default:
                handle = super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }

    /**
     * Returns false as soon as any view both gives a non-null result and reports isChange() as
     * false; otherwise returns true, including when there are no views.
     */
    private boolean checkedChange() {
        for (EditorViewInterface etView : viewsCreate) {
            NameValuePair[] result = etView.getRealResult();
            if (result != null && !(etView.isChange()))
                return false;
        }
        return true;
    }

    /**
     * Joins the non-null NameValuePair arrays of all views, in view order, into one list for the
     * subclass's submit.
     */
    private void submit() {
        KeyBoardUtil.hideKeyboard(BaseEditActivity.this);
        ArrayList<NameValuePair> result = new ArrayList<NameValuePair>();
        for (EditorViewInterface etView : viewsCreate) {
            NameValuePair[] rlt = etView.getRealResult();
            if (rlt != null) {
                result.addAll(Arrays.asList(rlt));
            }
        }
        submit(result);
    }

    abstract void submit(ArrayList<NameValuePair> results);

    /**
     * Every view must return true from invalide(); the first false stops the check and blocks the
     * submit.
     */
    private boolean valide() {
        for (EditorViewInterface etView : viewsCreate) {
            if (!etView.invalide()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to every editor view first, whatever its request code, so views
        // can handle their own pickers.
        for (EditorViewInterface etView : viewsCreate) {
            etView.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        getExtraBack((ArrayList<String>) data.getSerializableExtra("ids"));
                        break;
                }
                break;
        }
    }

    private void getExtraBack(ArrayList<String> ids) {
        // Example: extra = [[A, B], [C]] and the returned ids equal A's fields. A is removed, [B]
        // remains non-empty, and [C] has no match. The inner break removes at most one element per
        // group. The outer break stops as soon as a group is emptied and removed, so the list is
        // not iterated after it changes.
        for (ArrayList<ExtraElement> arrayElements : extra) {
            int length = arrayElements.size();
            for (int i = 0; i < length; i++) {
                ExtraElement element = arrayElements.get(i);
                if (element.getFields().equals(ids)) {
                    arrayElements.remove(i);
                    break;
                }
            }
            if (arrayElements.size() == 0) {
                extra.remove(arrayElements);
                break;
            }
        }
        checkExtra();
        for (String string : ids) {
            setViewVisiable(string, true);
        }
    }

    private void setViewVisiable(String string, boolean visiable) {
        // Only the first view whose id matches is changed.
        for (EditorViewInterface etV : viewsCreate) {

            if (string.equals(etV.getId())) {
                etV.setVisiable(visiable);
                break;
            }
        }
    }


    public void getDataBack() {
        ParamsCollections viewParams = mModel.get(new ModelMap.GString("params"));
        setSuplement(viewParams.getSuplement());
        extra = viewParams.getExtra();
        // The factory turns the base parameters into views, using this activity as the bridge for
        // visibility and current-value requests. The views are then put into the container, and
        // the add button is shown or hidden.
        viewsCreate = EditorViewFactory.tranformDataToView(this, viewParams.getBase(), this);
        EditorViewFactory.fillRootView(rootView, viewsCreate);
        checkExtra();
        CallBack(viewParams);
    }

    /**
     * Does nothing by default; subclasses override it to read the loaded parameters after the
     * views exist.
     */
    protected void CallBack(ParamsCollections viewParamsCollections) {

    }

    private void setSuplement(String sup) {
        // A null string leaves the previous value in place, and malformed JSON is ignored.
        if (sup != null)
            try {
                suplement = new JSONObject(sup);
            } catch (JSONException e) {
            }
    }

    private void checkExtra() {
        if (extra != null && extra.size() > 0) {
            findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_add).setVisibility(View.GONE);
        }

    }

    abstract int getMenuItemLayout();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                Intent intent = new Intent(BaseEditActivity.this, AddThridStepExtraActivity.class);
                // Passes the remaining extra groups to the picker under the "date" key; the picked
                // ids come back to onActivityResult under "ids".
                intent.putExtra("date", extra);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    public void setVisiable(String cId, boolean visiable) {
        setViewVisiable(cId, visiable);
    }

    @Override
    public void useCurrentValue(String itemId, boolean useCurrentValue) {
        for (EditorViewInterface etV : viewsCreate) {

            if (itemId.equals(etV.getId())) {
                etV.useCurrentValue(useCurrentValue);
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Hides the keyboard while the form is being dragged. Returning false lets the ScrollView
        // keep handling the scroll.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                KeyBoardUtil.hideKeyboard(this);
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!checkedChange()) {
                if (getWariningMessage() == null) {
                    TipDialog.onWarningDialog(this);
                } else {
                    TipDialog.onWarningDialog(this, getWariningMessage());
                }
            } else {
                finish();
            }
            return true;
        }
        // Only back is consumed here; other keys reach the default handling. Back finishes only
        // when checkedChange() returns true.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning null makes Back show the default warning; an override supplies its own text.
     */
    public String getWariningMessage() {
        return null;
    }


    public JSONObject getSuplement() {
        return suplement;
    }
}
