/*
 * Shows picked clients in a SwipeListView with two-step deletion. The delete button swipes its row
 * open, and the revealed label removes that row from the data, closes open rows and reattaches the
 * adapter. When the last row goes, it notifies the optional ListViewNullListener. Both controls
 * carry the row position in their tag, and that tag is refreshed on each bind.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientEntity;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

public class LvClientPickAdapter extends BaseClientAdapter<ClientEntity, HolderPickClient> {
	private ListViewNullListener nullListener;
	public LvClientPickAdapter(Context context) {
		super(context);
	}

	public void setNullListener(ListViewNullListener nullListener){
		this.nullListener=nullListener;
	}
	@Override
	public ArrayList<ClientEntity> getDate() {
		return super.getDate();
	}

	/**
	 * Joins every client id with a trailing semicolon: ids 3 and 7 give "3;7;", and an empty list
	 * gives "".
	 */
	public String getIds() {
		StringBuffer sb = new StringBuffer();
		ArrayList<ClientEntity> date = getDate();
		for (ClientEntity client : date) {
			sb = sb.append(client.getId() + ";");
		}
		return sb.toString();
	}

	@Override
	void intOtherItemHolder(HolderPickClient hold, View convertView,ViewGroup parent) {
		// The parent must be a SwipeListView, or this cast throws; the handlers below keep this
		// reference.
		final SwipeListView swipeListView = (SwipeListView) parent;
		hold.ibDeleteButton=(ImageButton) convertView.findViewById(R.id.ib_delete);
		hold.ibDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int pos=(Integer)v.getTag();
					swipeListView.openAnimate(pos);
				} catch (Exception e) {
				}
			}
		});
		hold.leftDeleTextView=(TextView) convertView.findViewById(R.id.tv_realdel);
		hold.leftDeleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int pos=(Integer)v.getTag();
					// pos is a primitive int, so this removes by index and not by object.
					// Reattaching the adapter rebuilds the rows so their position tags match the
					// shortened list.
					getDate().remove(pos);
					swipeListView.closeOpenedItems();
					swipeListView.setAdapter(LvClientPickAdapter.this);
					if (getDate().size()==0) {
						if (nullListener!=null) {
							nullListener.nullListenered();
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}
	@Override
	HolderPickClient getNewHolder() {
		return new HolderPickClient();
	}
	@Override
	int getItemLayout() {
		return R.layout.listitem_custom_pick;
	}
	@Override
	void intOtherItemDate(HolderPickClient hold, ClientEntity t, int position) {
		hold.ibDeleteButton.setTag(position);
		hold.leftDeleTextView.setTag(position);
	}
	public static interface  ListViewNullListener{
		public void nullListenered();
	}

}
