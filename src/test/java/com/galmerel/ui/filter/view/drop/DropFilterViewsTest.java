/*
 * Builds the three drop-down filter views on a Robolectric activity, drives them as a user would
 * (item clicks, thumb moves, a gallery selection, button clicks) and records what they pass to a
 * single OnFilterViewClickCallBack. Each callback method appends its arguments to got in call
 * order, so each test reads its results by index. A three-list click adds the selection and then
 * the array, a price pick adds one entity, and the more-filter adds a list of arrays.
 */
package com.galmerel.ui.filter.view.drop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.galmerel.ui.R;
import com.galmerel.ui.filter.callback.OnFilterViewClickCallBack;
import com.galmerel.ui.filter.entity.BizArea;
import com.galmerel.ui.filter.entity.District;
import com.galmerel.ui.filter.entity.SelectionEntity;
import com.galmerel.ui.filter.type.EFilterType;
import com.galmerel.ui.range.RangeTextBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A pick in a drop-down filter reaches the caller as the key/value pairs the lists query with. */
@RunWith(com.dalmevio.beaver.EallTestRunner.class)
public class DropFilterViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> got = new ArrayList<Object>();
    private final OnFilterViewClickCallBack callBack = new OnFilterViewClickCallBack() {
        public void onClickMoreActionFilter(List<SelectionEntity[]> entities) {
            got.add(entities);
        }

        public void onClickPriceActionFilter(SelectionEntity entity) {
            got.add(entity);
        }

        public void onThreeListItemClicked(SelectionEntity selection, SelectionEntity[] entities) {
            got.add(selection);
            got.add(entities);
        }
    };

    @Test
    public void districtThenBizAreaGivesDistrictAndBizAreaIds() {
        AreaDropFilterView view = new AreaDropFilterView(activity, EFilterType.DISTRICT);
        view.setListener(callBack);
        // One district, 朝阳 with id 105, holding two business areas in order; the second argument
        // is an empty list.
        view.fillData(Arrays.asList(new District("朝阳", "105", Arrays.asList(new BizArea("望京", "2001"), new BizArea("国贸", "2002")))),
                new ArrayList<Object>());
        ((ListView) view.findViewById(R.id.lv_level_one)).performItemClick(null, 1, 0);
        ((ListView) view.findViewById(R.id.lv_level_two)).performItemClick(null, 0, 0);
        ((ListView) view.findViewById(R.id.lv_level_three)).performItemClick(null, 1, 0);

        // got holds the district entity and then the area array, in the order
        // onThreeListItemClicked adds them. The click at position 1 on the third list picks the
        // second area, 国贸 (2002), which carries the district id 105 as its parent key.
        SelectionEntity district = (SelectionEntity) got.get(0);
        SelectionEntity biz = ((SelectionEntity[]) got.get(1))[0];
        assertEquals("district_id=105", district.getKey() + "=" + district.getValue());
        assertEquals("biz_area_id=2002 in 105", biz.getKey() + "=" + biz.getValue() + " in " + biz.getParentKey());
    }

    @Test
    public void priceFromGridOrFromRangeBar() {
        PriceDropFilterView view = new PriceDropFilterView(activity, EFilterType.RENT_PRICE);
        view.setListener(callBack);
        // As the assertions read them back, the second argument is the key and the third is the
        // value, written as min:max; the top band uses 5000:5000.
        view.setData(Arrays.asList(new SelectionEntity("不限", "rental_price", "0:0"),
                new SelectionEntity("1000-2000元", "rental_price", "1000:2000"),
                new SelectionEntity("5000元以上", "rental_price", "5000:5000")));

        ((GridView) view.findViewById(R.id.gv_price)).performItemClick(null, 1, 0);
        // The grid click at position 1 passes that entity's value on unchanged.
        assertEquals("1000:2000", ((SelectionEntity) got.get(0)).getValue());

        ((RangeTextBar) view.findViewById(R.id.rtb_rangeTextBar)).getRangeBar().setThumbIndices(10, 29);
        // The numbers imply 100 per tick. Left index 10 gives 10 × 100 = 1000, and right index 29
        // gives (29 + 1) × 100 = 3000. The button then sends a custom entity whose value is
        // range:1000;3000 and whose title ends in 元/月.
        view.findViewById(R.id.btn_price_action).performClick();
        SelectionEntity range = (SelectionEntity) got.get(1);
        assertEquals("rental_price=range:1000;3000", range.getKey() + "=" + range.getValue());
        assertEquals("1000-3000元/月", range.getTitle());
        assertTrue(range.isCustom());
    }

    @Test
    public void moreConditionsComeBackOnePerConditionView() {
        MoreDropFilterView view = new MoreDropFilterView(activity, EFilterType.MORE_COLLECT);
        activity.setContentView(view);
        view.setListener(callBack);
        List<SelectionEntity> status = Arrays.asList(new SelectionEntity("不限", "status", ""), new SelectionEntity("有效", "status", "1"));
        view.setData(Arrays.<Object>asList(status));
        ((Gallery) ((ViewGroup) view.findViewById(R.id.pick_view)).getChildAt(1)).setSelection(1);
        // Runs the main looper's queued work after the gallery selection, so the selection has
        // taken effect before bt_action reads it.
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.bt_action).performClick();

        // got holds one list with an array for each condition view; the first array's first entity
        // is the status pick, status=1.
        SelectionEntity picked = ((List<SelectionEntity[]>) got.get(0)).get(0)[0];
        assertEquals("status=1", picked.getKey() + "=" + picked.getValue());
    }
}
