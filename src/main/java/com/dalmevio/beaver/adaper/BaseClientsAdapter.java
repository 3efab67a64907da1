/*
 * Base for adapters whose rows each hold several clients. getView inflates the subclass root
 * layout once per row. On every bind it clears the holder's container and adds one child per
 * ClientEntity from createClientEntitys, each built with the single-client layout and binding
 * inherited from BaseClientAdapter. Subclasses supply the root layout and holder and may adjust
 * each child through changeHouseItemSomeThing.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.vo.ClientEntityCreate;

import java.util.ArrayList;

public abstract class BaseClientsAdapter<T extends ClientEntityCreate, H extends HolderClientEntitys> extends BaseClientAdapter<T, H> {
    /**
     * One params instance is reused for every child added to a container.
     */
    private LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    abstract int getRootItemLayout();

    /**
     * Empty default so subclasses need not implement it; it is still called once per bind after
     * the children are added.
     */
    void intOtherItemDate(H holder, T entity, int position) {

    }

    public BaseClientsAdapter(Context context) {
        super(context);
    }

    @Deprecated
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H hold;
        if (convertView == null) {

            hold = getNewHolder();
            convertView = inflater.inflate(getRootItemLayout(), null);
            // The root gets no initClientViewHold call, since only its containerLayout is used
            // below.
            intOtherItemHolder(hold, convertView, parent);
            convertView.setTag(hold);
        } else {
            hold = (H) convertView.getTag();
        }
        T item = getItem(position);
        ArrayList<ClientEntity> clientEntities = item.createClientEntitys();

        // a recycled row still holds the previous item's client views
        hold.containerLayout.removeAllViews();
        // An empty list leaves the container empty; child views are inflated anew on each bind.
        for (ClientEntity clientEntity : clientEntities) {
            View itemView = inflateSelf(clientEntity);
            hold.containerLayout.addView(itemView, params);
            changeHouseItemSomeThing(itemView);
        }

        intOtherItemDate(hold, item, position);

        return convertView;
    }

    /**
     * Hook for subclasses to adjust each inflated client item view.
     * 
     * @param itemView
     */
    protected void changeHouseItemSomeThing(View itemView) {

    }

    /**
     * Each child gets its own holder, used only during this binding.
     */
    private View inflateSelf(ClientEntity clientEntity) {
        HolderClientEntity hold = new HolderClientEntity();
        View resView = inflater.inflate(getItemLayout(), null);
        initClientViewHold(resView, hold);
        initClientEntity(hold, clientEntity);
        return resView;
    }
}
