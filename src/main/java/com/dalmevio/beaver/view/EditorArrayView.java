/*
 * Edits a server array field as a titled block. EditorViewFactory builds the sub-views from the
 * element's children and places them in the layout's container. createViewContainer fills
 * editorViewInterfaces, which getResult, invalide, setFocuse and isChange all read, so it must
 * have run before any of them. The result is the children's pairs joined in child order.
 */
package com.dalmevio.beaver.view;

import android.app.Activity;
import android.view.View;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.module.EditorViewFactory;
import com.dalmevio.beaver.vo.EditorArrayElement;
import com.dalmevio.beaver.vo.EditorCloumnElement;
import com.dalmevio.beaver.vo.EditorElement;
import com.dalmevio.beaver.vo.EditorInputElement;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * 
 * 功能描述：对应服务器的Array属性，含有多个cloumn <br>
 * 
 */
public class EditorArrayView extends BaseEditorView<EditorArrayElement> {
	private ArrayList<EditorViewInterface> editorViewInterfaces;

	public EditorArrayView(Activity context, EditorArrayElement t) {
		super(context, t);
	}

	@Override
	protected int getLayoutResource() {

		return R.layout.et_array;
	}

	@Override
	protected void createViewContainer(View rootView) {
		// 填充标题
		TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_title.setText(mElement.getName());

		// 填充内容
		editorViewInterfaces = EditorViewFactory.tranformDataToView(mContext,
				mElement.getElements(), mBridge);
		EditorViewFactory.fillRootView(
				(LinearLayout) rootView
						.findViewById(R.id.container), editorViewInterfaces);

	}

	@Override
	public NameValuePair[] getResult() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// A null child, or a child whose getRealResult is null, adds nothing, so the result can be
		// shorter than the child list or even empty.
		for (EditorViewInterface viewElement : editorViewInterfaces) {
			if (viewElement != null && viewElement.getRealResult() != null)
				nameValuePairs.addAll(Arrays.asList(viewElement.getRealResult()));
		}
		NameValuePair[] resultNameValuePairs = new NameValuePair[nameValuePairs
				.size()];
		nameValuePairs.toArray(resultNameValuePairs);
		return resultNameValuePairs;
	}

	@Override
	public boolean invalide() {
		boolean allValid = true;
		// The loop stops at the first invalid child, so the children after it are not checked.
		for (EditorViewInterface viewElement : editorViewInterfaces) {
			if (!viewElement.invalide()) {
				allValid = false;
				break;
			}
		}
		return allValid;
	}

	@Override
	public void setFocuse(boolean flag) {
		// Focus is passed on only by calling setVisiable on the first child. An empty or missing
		// list does nothing.
		if (editorViewInterfaces != null && editorViewInterfaces.size() > 0) {
			editorViewInterfaces.get(0).setVisiable(flag);
		}
	}

	@Override
	public boolean isChange() {
		// Returns true when every submitted value matches its input's current value. Pairs are
		// consumed in order against the children of every column element, and the pass over the
		// columns repeats until all pairs are used. For example, with one column of two inputs and
		// four pairs, pairs 0 and 1 and then pairs 2 and 3 are each compared with those same two
		// inputs.
		NameValuePair[] pair = getResult();
		EditorElement[] elements = mElement.getElements();
		int count = 0;
		if (pair != null && elements != null) {
			while (count < pair.length) {
				int start = count;
				for (int j = 0; j < elements.length; j++) {
					if (elements[j] instanceof EditorCloumnElement) {
						EditorElement[] element = ((EditorCloumnElement) elements[j])
								.getChildren();
						if (element != null) {
							for (int i = 0; i < element.length && count < pair.length; i++) {
								if (element[i] instanceof EditorInputElement) {
									if (element[i] != null && pair[count] != null) {
										if (((EditorInputElement) element[i])
												.getCurrent_value() != null
												&& pair[count].getValue() != null) {
											if (!((EditorInputElement) element[i])
													.getCurrent_value().equals(
															pair[count].getValue())) {
												return false;
											}
										} else {
											// When the input has no current value, a null or empty
											// submitted value counts as unchanged.
											if (pair[count].getValue() != null
													&& !"".equals(pair[count].getValue())) {
												return false;
											}
										}
									}
								}
								// count advances for every column child, whether it is an input or
								// not, so each child position uses up one pair.
								count++;
							}
						}
					}
				}
				// A pass that consumed no pair, for example when no column has children, would
				// otherwise repeat forever, so it ends the walk.
				if (count == start)
					break;
			}
		}
		return true;
	}
}
