/*
 * Single-text list over a mixed list of objects. SettingTitle items show their title, and any
 * other item shows its toString. Rows inflate filter_item, whose root view is itself the TextView,
 * and cache it in ViewHold. Both constructors keep the given list by reference through a raw type,
 * so the caller's list is the live data.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.SettingTitle;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.LayoutInflater;

public class FilterAdapter extends BaseAdapter {
    private List<Object> dateArrayList;
    private LayoutInflater inflater;
    public FilterAdapter(Context mContext,ArrayList date){
        inflater=LayoutInflater.from(mContext);
        this.dateArrayList=date;
    }

    /**
     * Does the same as the ArrayList constructor but accepts any List.
     */
    public FilterAdapter(Context mContext, List date) {
        inflater=LayoutInflater.from(mContext);
        this.dateArrayList=date;
    }

    public List<Object> getDate(){
        return dateArrayList;
    }
    @Override
    public int getCount() {
        return dateArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holderHold;
        if(convertView==null){
            holderHold=new ViewHold();
            convertView=inflater.inflate(R.layout.filter_item);
            // The cast needs filter_item's root to be a TextView; any other root type throws
            // ClassCastException here.
            holderHold.tView=(TextView)convertView;
            convertView.setTag(holderHold);
        }
        else{
            holderHold=(ViewHold)convertView.getTag();
        }
        Object item = getItem(position);
        // Dispatches on the runtime type, so one list can mix SettingTitle entries with plain
        // values such as strings. A null entry would throw at toString.
        if(item instanceof SettingTitle){
            SettingTitle st=(SettingTitle)item;
            holderHold.tView.setText(st.getTitle());
        }else{
            holderHold.tView.setText(item.toString());
        }
        return convertView;
    }
    private static class ViewHold{
        TextView tView;
    }
}
