package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.CommunityEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 录入与编辑房源、客源：从主页的录入列表与详情菜单进入，经各步表单保存。 */
@RunWith(EallTestRunner.class)
public class EditorJobsTest {

    /** 从主页录入列表打开第一步，填好姓名、称呼与电话后点下一步 */
    private static Activity firstStep(Activity main, int list, String name, String tel) {
        ListView add = (ListView) main.findViewById(list);
        waitFor(() -> add.getAdapter() != null);
        add.performItemClick(null, 0, 0);
        Activity first = follow(main);
        ((EditText) first.findViewById(R.id.et_name)).setText(name);
        ((Spinner) first.findViewById(R.id.sp_namecal)).setSelection(1);
        ((EditText) first.findViewById(R.id.et_phone)).setText(tel);
        first.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        return first;
    }

    /** 表单上标题为 title 的输入框 */
    private static EditText field(Activity form, String title) {
        View row = form.findViewById(R.id.ll_container);
        for (View v : row.getTouchables()) {
            // 输入行：标题在前，输入框在后
            if (v instanceof EditText && ((View) v.getParent()).findViewById(R.id.et_title) != null
                    && title.equals(((android.widget.TextView) ((View) v.getParent()).findViewById(R.id.et_title)).getText().toString())) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no field " + title);
    }

    private static void submit(Activity form) {
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
    }

    @Test
    public void aHouseAddedThroughAllStepsShowsInItsDetail() throws Exception {
        Activity main = login("zhangwei");
        Activity first = firstStep(main, R.id.add_house, "钱", "13933334444");
        Activity second = follow(first);
        waitFor(() -> second.findViewById(R.id.filter_spinner_district) != null);
        second.findViewById(R.id.community_pick).performClick();
        Intent search = shadowOf(second).getNextStartedActivity();
        CommunityEntity community = new CommunityEntity();
        community.setDistrict("浦东");
        community.setRegion("张江");
        community.setCommunity("张江汤臣豪园");
        shadowOf(second).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("community", community));
        shadowOf(Looper.getMainLooper()).idle();
        field(second, "楼栋").setText("8");
        field(second, "门牌号").setText("602");
        submit(second);
        Activity third = follow(second);
        waitFor(() -> third.findViewById(R.id.et_text) != null);
        field(third, "户型").setText("2");
        field(third, "面积").setText("89");
        field(third, "售价").setText("650");
        submit(third);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_rl).performClick();
        ReflectionHelpers.callInstanceMethod(first, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, nextStarted(third)));
        Activity detail = follow(first);
        waitFor(() -> texts(detail).containsAll(java.util.Arrays.asList("650万元", "2室0厅", "89平米")));
    }
}
