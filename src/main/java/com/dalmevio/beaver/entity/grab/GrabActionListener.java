/*
 * Forwards a grab button press to a BaseControl by calling apply with the stored order id and
 * type, then notifies an optional OnClickAction. With a null control neither step runs, so the
 * listener is not called either.
 */
package com.dalmevio.beaver.entity.grab;

import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.widget.grab.BaseGrabView;

/**
 * 抢单监听事件
 */
public class GrabActionListener implements BaseGrabView.OnActionListener {

	private String grabId;
	private String grabType;
	private BaseControl mControl;
	private OnClickAction mListener;
	public GrabActionListener(String id,String type,BaseControl control){
		this.grabId = id;
		this.grabType = type;
		mControl = control;
	}

	@Override
	public void onClickGrabAction() {
		if (mControl != null){
			mControl.apply(grabId, grabType);

			if(mListener != null){
				mListener.clickAction();
			}
		}
	}

	public void setListener(OnClickAction listener){
		mListener = listener;
	}

	public interface OnClickAction{
		void clickAction();
	}
}
