/*
 * Tests adding and editing houses and clients. firstStep opens the first entry form from a main
 * tab's add list, and field finds a form input by the title shown beside it, so forms are filled
 * by label rather than by id. Screens are walked with follow/open, and results are passed back
 * with receiveResult. Where the app returns to an existing screen with a new intent, the test
 * calls that screen's onNewIntent through reflection, because nothing delivers the intent there.
 * Menu actions call onOptionsItemSelected with a RoboMenuItem instead of clicking a real menu.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.CommunityEntity;
import com.dalmevio.stubs.Servers;
import com.dalmevio.stubs.server.GrabRoutes;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 录入与编辑房源、客源：从主页的录入列表与详情菜单进入，经各步表单保存。 */
@RunWith(EallTestRunner.class)
public class EditorJobsTest {

    /** 从主页第 tab 页的录入列表打开第一步，填好姓名、称呼与电话后点下一步 */
    private static Activity firstStep(Activity main, int tab, String name, String tel) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        waitFor(() -> true);
        // The tab's page is the fragment in realtabcontent, and its add list is looked up in that
        // fragment's view.
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        ListView add = (ListView) page.getView().findViewById(R.id.add_house);
        waitFor(() -> add.getAdapter() != null);
        // The first entry of the add list opens the first step.
        add.performItemClick(null, 0, 0);
        Activity first = follow(main);
        ((EditText) first.findViewById(R.id.et_name)).setText(name);
        ((Spinner) first.findViewById(R.id.sp_namecal)).setSelection(1);
        ((EditText) first.findViewById(R.id.et_phone)).setText(tel);
        // Calls the activity's menu handler directly with menu_next after name-call index 1 is
        // chosen.
        first.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        return first;
    }

    /** 表单上标题为 title 的输入框 */
    private static EditText field(Activity form, String title) {
        // Goes through the touchable views in ll_container and, for each, looks for an et_title
        // label in its parent, since a label and its input share one row.
        for (View v : form.findViewById(R.id.ll_container).getTouchables()) {
            // 输入行：标题与输入框同在一行
            TextView label = (TextView) ((View) v.getParent()).findViewById(R.id.et_title);
            // The first matching input in traversal order is returned, so if a title repeats,
            // later inputs with it are never reached.
            if (v instanceof EditText && label != null && title.contentEquals(label.getText())) {
                return (EditText) v;
            }
        }
        // An AssertionError fails the test and names the missing title.
        throw new AssertionError("no field " + title);
    }

    private static void submit(Activity form) {
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_submit));
    }

    @Test
    public void aHouseAddedThroughAllStepsShowsInItsDetail() throws Exception {
        Activity main = login("zhangwei");
        Activity first = firstStep(main, 0, "钱", "13933334444");
        Activity second = follow(first);
        waitFor(() -> second.findViewById(R.id.filter_spinner_district) != null);
        second.findViewById(R.id.community_pick).performClick();
        // The community search screen is not driven; instead, a built community is returned as its
        // RESULT_OK data.
        Intent search = shadowOf(second).getNextStartedActivity();
        CommunityEntity community = new CommunityEntity();
        community.setDistrict("浦东");
        community.setRegion("张江");
        community.setCommunity("汤臣豪园");
        shadowOf(second).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("community", community));
        // Idles the main looper so the returned community is applied before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        field(second, "楼栋").setText("6");
        field(second, "门牌号").setText("602");
        submit(second);
        // The first door number matches an existing house, so a same-house screen lists it, and
        // ll_continue is hidden there.
        Activity same = follow(second);
        assertTrue(texts(same).containsAll(Arrays.asList(same.getString(R.string.house_same_no), "汤臣豪园 2室1厅")));
        assertFalse(same.findViewById(R.id.ll_continue).isShown());
        // The second step is still open, so the door number is changed there and the form is
        // submitted again.
        field(second, "门牌号").setText("1602");
        submit(second);
        Activity third = follow(second);
        waitFor(() -> third.findViewById(R.id.et_text) != null);
        field(third, "户型").setText("2");
        field(third, "面积").setText("89");
        field(third, "售价").setText("650");
        submit(third);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cancel_rl) != null);
        // Cancel is chosen in the dialog that follows; the third step's next intent then goes to
        // the first step's onNewIntent, which opens the new house's detail.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_rl).performClick();
        ReflectionHelpers.callInstanceMethod(first, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, nextStarted(third)));
        Activity detail = follow(first);
        // Layout 2, area 89 and price 650 appear in the detail as 2室0厅, 89平米 and 650万元.
        waitFor(() -> texts(detail).containsAll(Arrays.asList("汤臣豪园", "650万元", "2室0厅", "89平米")));
    }

    @Test
    public void aClientAddedOnlyWithItsRequiredFieldsFilled() throws Exception {
        Activity main = login("zhangwei");
        Activity first = firstStep(main, 1, "冯", "13955556666");
        // For a client, the screen after the first step is the form with et_text1.
        Activity third = follow(first);
        waitFor(() -> third.findViewById(R.id.et_text1) != null);
        ((Spinner) third.findViewById(R.id.filter_spinner_district)).setSelection(2);
        field(third, "面积").setText("90");
        submit(third);
        // With area given but no price, the submit is refused with a toast at once and nothing is
        // started.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(third).getNextStartedActivity());
        field(third, "价格").setText("400");
        submit(third);
        // The returned intent carries addClientBack = true, and the first step's onNewIntent uses
        // it to open the client's detail.
        Intent back = nextStarted(third);
        assertTrue(back.getBooleanExtra("addClientBack", false));
        ReflectionHelpers.callInstanceMethod(first, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        Activity detail = follow(first);
        waitFor(() -> texts(detail).contains("冯先生"));
    }

    @Test
    public void aDuplicatePhoneIsCaughtAtValidation() throws Exception {
        Activity main = login("zhangwei");
        Activity first = firstStep(main, 0, "黄", "13911110001");
        Activity result = follow(first);
        // The phone already belongs to a house, so the result screen shows house_same with that
        // house, and ll_continue still leads on to the second step.
        assertTrue(texts(result).containsAll(Arrays.asList(result.getString(R.string.house_same), "陆家嘴花园 3室2厅")));
        result.findViewById(R.id.ll_continue).performClick();
        assertEquals(AddHouseSecondStepActivity.class.getName(), nextStarted(result).getComponent().getClassName());
    }

    @Test
    public void aHouseEditedFromItsDetailMenu() throws Exception {
        Activity detail = HouseDetailJobsTest.openHouse(1, "汇翠花园 3室1厅");
        waitFor(() -> texts(detail).contains("FY1008"));
        // Menu id 100 is a plain id that opens the detail's edit menu screen.
        detail.onOptionsItemSelected(new RoboMenuItem(100));
        Activity menu = follow(detail);
        menu.findViewById(R.id.edit_furtherInfo).performClick();
        Intent editing = nextStarted(menu);
        Activity editor = open(editing);
        waitFor(() -> editor.findViewById(R.id.et_text) != null);
        // iv_add starts the extra-field picker; its first row is picked and the result is passed
        // back to the editor.
        editor.findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        Activity extra = open(pick);
        ListView list = (ListView) extra.findViewById(R.id.lv_extra);
        list.performItemClick(null, 0, 0);
        shadowOf(editor).receiveResult(pick, shadowOf(extra).getResultCode(), shadowOf(extra).getResultIntent());
        field(editor, "电梯").setText("2");
        field(editor, "建成年代").setText("2012");
        submit(editor);
        waitFor(() -> editor.isFinishing());
        // The editor's result code goes back to the menu screen, whose next intent is handed to
        // the detail's onNewIntent so that the detail reloads.
        shadowOf(menu).receiveResult(editing, shadowOf(editor).getResultCode(), null);
        ReflectionHelpers.callInstanceMethod(detail, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, nextStarted(menu)));
        waitFor(() -> texts(detail).contains("2012"));
    }

    @Test
    public void aClientsStatusChangedFromItsDetailMenu() throws Exception {
        Activity detail = ClientJobsTest.openClient("陈先生");
        // Menu id 101 is a plain id that opens the status screen.
        detail.onOptionsItemSelected(new RoboMenuItem(101));
        Activity status = follow(detail);
        waitFor(() -> texts(status).contains("暂缓"));
        ((EditText) status.findViewById(R.id.house_change_status_reasons)).setText("客户出国");
        status.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // The status screen's next intent goes to the detail's onNewIntent, and the detail then
        // shows the new status.
        ReflectionHelpers.callInstanceMethod(detail, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, nextStarted(status)));
        waitFor(() -> texts(detail).contains("暂缓"));
    }

    @Test
    public void aClientRecordedAfterAGrabCallFinishesTheTask() throws Exception {
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitFor(() -> texts(main).contains("求购客户"));
        main.findViewById(R.id.ll_grab_buy).performClick();
        Activity list = open(nextStarted(main));
        waitFor(() -> texts(list).stream().anyMatch(s -> s.contains("购买徐家汇房源")));
        // Finds the view holding the task text, then climbs its parents to rl_root_view, so the
        // info and call views come from that task's row and not another's.
        View row = find(list.getWindow().getDecorView(), texts(list).stream().filter(s -> s.contains("购买徐家汇房源")).findFirst().get());
        while (row.getId() != R.id.rl_root_view) row = (View) row.getParent();
        row.findViewById(R.id.rl_info).performClick();
        View call = row.findViewById(R.id.iv_call);
        call.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_rl) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_rl).performClick();
        // Confirming the call starts a screen that offers to record the caller as a customer.
        Activity decide = open(nextStarted(list));
        decide.findViewById(R.id.tv_input_customer).performClick();
        Activity first = open(nextStarted(decide));
        // The first step opens with the name already filled in from the task.
        assertEquals("钱", ((EditText) first.findViewById(R.id.et_name)).getText().toString());
        ((Spinner) first.findViewById(R.id.sp_namecal)).setSelection(1);
        first.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        Intent back = nextStarted(first);
        // With buyHouse = true, the next step returns to the main tabs instead of the next form.
        assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("buyHouse", false));
        // Reads the task straight from the backend and expects status 1, which shows that
        // recording the customer closed the grab task.
        assertEquals(1, Servers.backend.area(GrabRoutes.class).task("T3003").getIntValue("status"));
    }
}
