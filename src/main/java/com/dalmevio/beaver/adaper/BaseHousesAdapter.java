/*
 * Base for adapters whose rows each list several houses. getView inflates the subclass root layout
 * once per row. On each bind it empties the container and adds one fresh house view per
 * HouseEntity, tagging each with its entity. After each child is added, changeHouseItemSomeThing
 * learns whether it is the last one, and controlRightTakeLookStatus can reach that child's
 * take-look views through the protected fields.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientViewLogHistoryEntity;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.vo.HouseEntityCreater;

import java.util.ArrayList;

public abstract class BaseHousesAdapter<T extends HouseEntityCreater, H extends HolderHouseEntitys> extends
        BaseHouseAdapter<T, H> {


    abstract int getRootItemLayout();

    /**
     * One params instance is reused for every child added to a container.
     */
    private LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    void intOtherItemDate(H holder, T entity, int position) {

    }

    /**
     * These point at the views of the child inflated most recently; each inflateSelf overwrites
     * them, so they match only the child currently being added.
     */
    protected RelativeLayout flTakeLookContent;
    protected TextView tvTakeLook;
    protected RelativeLayout rlRightSecondContent;

    public BaseHousesAdapter(Context context) {
        super(context);
    }

    @Deprecated
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H hold;
        if (convertView == null) {
            hold = getNewHolder();
            convertView = inflater.inflate(getRootItemLayout(), null);
            intOtherItemHolder(hold, convertView, parent);
            convertView.setTag(hold);
        } else {
            hold = (H) convertView.getTag();
        }
        final T item = getItem(position);
        ArrayList<HouseEntity> houseEntities = item.createHouseEntitys();

        hold.containerLayout.removeAllViews();
        final int size = houseEntities.size();
        for (int i = 0; i < size; i++) {
            HouseEntity houseEntity = houseEntities.get(i);
            View itemView = inflateSelf(houseEntity);
            // This replaces the holder tag set in initHouseViewHold, so each child view carries
            // its HouseEntity.
            itemView.setTag(houseEntity);
            hold.containerLayout.addView(itemView, params);
            // With three houses the flags are false, false, true; an empty list adds no children.
            if (i == size - 1) {
                changeHouseItemSomeThing(itemView, true);
            } else {
                changeHouseItemSomeThing(itemView, false);
            }
            // The row item must be a ClientViewLogHistoryEntity or the cast throws
            // ClassCastException; i is the child's index in the row, not the list position.
            controlRightTakeLookStatus((ClientViewLogHistoryEntity) item, houseEntity, i);
        }
        intOtherItemDate(hold, item, position);
        return convertView;
    }

    /**
     * Hook for subclasses to adjust each inflated house item view.
     * 
     * @param itemView
     * @param last true for the final house item of the row
     */
    protected void changeHouseItemSomeThing(View itemView, boolean last) {

    }

    private View inflateSelf(HouseEntity houseEntity) {
        HolderHouseEntity hold = new HolderHouseEntity();
        View resView = inflater.inflate(getItemLayout(), null);
        // These fields are captured before initHouseEntity hides the take-look area and shows the
        // right section, so the hook sees that state.
        flTakeLookContent = (RelativeLayout) resView.findViewById(R.id.ll_take_look_content);
        rlRightSecondContent = (RelativeLayout) resView.findViewById(R.id.rl_right_second_content);
        tvTakeLook = (TextView) resView.findViewById(R.id.tv_take_look);
        initHouseViewHold(resView, hold);
        initHouseEntity(hold, houseEntity);
        return resView;
    }

    protected void controlRightTakeLookStatus(ClientViewLogHistoryEntity client, HouseEntity house, int position) {

    }

}
