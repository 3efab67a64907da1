/*
 * Lists the ways to search, each row showing a mode's title followed by the current keyword.
 * Typing feeds setText, which redraws every row. The item list itself is fixed when the adapter is
 * built.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 搜索提示：每行为一种搜索方式加上输入的关键字
 */
public class HouseSearchAdapter extends BaseListAdapter<HouseSearchAdapter.SearchItem> {
    /**
     * Starts empty, so before any input a row reads the title followed by a single space.
     */
    private String keyWord = "";

    public HouseSearchAdapter(Context context, ArrayList<SearchItem> items) {
        super(context);
        setDate(items);
    }

    /**
     * Only the keyword changes; the items stay, and every visible row is redrawn with the new
     * text.
     */
    public void setText(String text) {
        keyWord = text;
        notifyDataSetChanged();
    }

    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).title + " " + keyWord);
        return convertView;
    }

    /**
     * title is what the row shows; typeFill is stored with it but is not shown in the row.
     */
    public static class SearchItem {
        public String title;
        public String typeFill;

        public SearchItem(String title, String typeFill) {
            this.title = title;
            this.typeFill = typeFill;
        }
    }
}
