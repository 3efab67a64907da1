/*
 * Client list adapter that adds nothing to the base row: it supplies a plain HolderClientEntity
 * and binds no extra per-row data.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;

import com.dalmevio.beaver.entity.ClientEntity;

public class LvClientOrginAdapter extends BaseClientAdapter<ClientEntity,HolderClientEntity> {
	public LvClientOrginAdapter(Context context) {
		super(context);
	}
	@Override
	void intOtherItemDate(HolderClientEntity hold, ClientEntity t, int position) {
	}
	@Override
	HolderClientEntity getNewHolder() {
		return new HolderClientEntity();
	}
}
