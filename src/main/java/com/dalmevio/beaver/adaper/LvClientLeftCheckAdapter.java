/*
 * Adds a left-side checkbox to every client row and keeps the checked clients in a
 * RecommendClientCollection, telling an optional listener the new count after each real change.
 * Each row stores its position in the checkbox tag. The shared change callback reads that tag back
 * to find the item to add or remove. clearAll empties the selection and reports zero before the
 * base adapter clears its rows.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.ClientEntityCreate;
import com.dalmevio.beaver.vo.RecommendClientCollection;

import org.holoeverywhere.widget.CheckBox;

public class LvClientLeftCheckAdapter<T extends ClientEntityCreate> extends BaseClientAdapter<T,HolderClientEntity> implements  CompoundButton.OnCheckedChangeListener{
	private BaseListAdapter.OnAdapterItemCheckedChangeListener listener;
	private RecommendClientCollection<T> mCollection = new RecommendClientCollection<T>();
	public LvClientLeftCheckAdapter(Context context) {
		super(context);
	}
	public RecommendClientCollection<T> getRecommends(){
		return mCollection;
	}
	public int getRecommendCount(){
		return mCollection.size();
	}
	public void setListener(BaseListAdapter.OnAdapterItemCheckedChangeListener listener){
		this.listener=listener;
	}
	@Override
	public void clearAll() {
		mCollection.clear();
		if (listener!=null) {
			listener.onCheckedLeftChanged(0);
		}
		super.clearAll();
	}
	@Override
	void intOtherItemHolder(HolderClientEntity hold,View converView) {
		hold.leftBox=(CheckBox)converView.findViewById(R.id.client_checkbox);
		hold.leftBox.setVisibility(View.VISIBLE);
		hold.leftBox.setOnCheckedChangeListener(this);
	}
	@Override
	void intOtherItemDate(HolderClientEntity hold,T t, int position) {
		// The tag must be set before setChecked, because setChecked can fire onCheckedChanged on a
		// recycled box. The callback then resolves the current row. Because the box is set to
		// match membership, that callback finds nothing to add or remove.
		hold.leftBox.setTag(position);
		if (mCollection.contains(t)) {
			hold.leftBox.setChecked(true);
		}else{
			hold.leftBox.setChecked(false);
		}
	}
	@Override
	HolderClientEntity getNewHolder() {
		return new HolderClientEntity();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Integer position=(Integer)buttonView.getTag();
		T entity=getItem(position);
		switch (buttonView.getId()) {
		case R.id.client_checkbox:
			if (isChecked) {
				if (!mCollection.contains(entity)) {
					mCollection.add(entity);
					if (listener!=null) {
						listener.onCheckedLeftChanged(mCollection.size());
					}
				}
			}else{
				if (mCollection.contains(entity)) {
					mCollection.remove(entity);
					if (listener!=null) {
						listener.onCheckedLeftChanged(mCollection.size());
					}
				}
			}
			break;
		}
	}

}
