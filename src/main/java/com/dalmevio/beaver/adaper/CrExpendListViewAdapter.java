/*
 * Shows a LinkedHashMap of ContentWithTitle headers to ContentWithTitle child lists as an
 * expandable list. The constructor copies the map's keys into mParentSet once, in the map's
 * insertion order. From then on, a group position indexes that array, and looking the key up in
 * the map yields that group's children. Keys added to the map after construction are not counted
 * as groups. Group rows are built new on every call and show an arrow when the group has children,
 * while child rows reuse recycled views through ViewHold.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.vo.ContentWithTitle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.BaseExpandableListAdapter;

public class CrExpendListViewAdapter extends BaseExpandableListAdapter{
	/** 标题数组*/
	private ContentWithTitle[] mParentSet;
	/** 数据队列*/
	private LinkedHashMap<ContentWithTitle, List<ContentWithTitle>> mDateMap;	
	private	LayoutInflater mInflater ;

	public CrExpendListViewAdapter(Context context, LinkedHashMap<ContentWithTitle, List<ContentWithTitle>> dateMap) {
		mInflater = LayoutInflater.from(context);
		
		Set<ContentWithTitle> keySet = dateMap.keySet();
		// The array is sized to the key count so that toArray fills this array in place, in the
		// map's iteration order.
		mParentSet = new ContentWithTitle[keySet.size()];
		dateMap.keySet().toArray(mParentSet);
		this.mDateMap = dateMap;
	}
	
    @Override  
    public Object getChild(int groupPosition, int childPosition) {  
        // The group position picks the key from mParentSet, and that key picks the child list from
        // the map.
        return mDateMap.get(mParentSet[groupPosition]).get(childPosition);  
    }  
  
    @Override  
    public long getChildId(int groupPosition, int childPosition) {  
        return childPosition;  
    }  
      
    @Override  
    public int getChildrenCount(int groupPosition) {  
        // An empty child list gives zero children, which getGroupView also checks to decide
        // whether an arrow is shown.
        return mDateMap.get(mParentSet[groupPosition]).size();  
    }  
  
    /** 
     * 取得显示给定分组给定子位置的数据用的视图 
     * @parma groupPosition  父项索引
     * @parma childPosition  子项索引
     * @parma isLastChild  是否是最后一个child
     * @parma convertView 重用已有的视图对象
     * @parma parent 返回的视图对象始终依附于的视图组 
     */  
	@Override
	public View getChildView(int groupPosition, int childPosition, 
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHold holdHolder;
		// Only a fresh row is inflated and wired up; a recycled row carries its holder in its tag.
		if (null == convertView) {
			 holdHolder = new ViewHold();
			// 初始化子视图
			convertView = mInflater.inflate(R.layout.calculator_result_group);
            holdHolder.titleTextView = (TextView)convertView.findViewById(R.id.group_title);
            holdHolder.contTextView = (TextView)convertView.findViewById(R.id.group_content);
            // Child rows use the same layout as group rows but get a light grey background of 0xef
            // on each channel.
            convertView.setBackgroundColor(Color.rgb(0xef, 0xef, 0xef));
            convertView.setTag(holdHolder);
        }else{
        	holdHolder = (ViewHold) convertView.getTag();
        }
		// getChild returns Object, so the value is cast back to the map's element type.
		ContentWithTitle item = (ContentWithTitle) getChild(groupPosition, childPosition);
		
		// 获取子项数据并显示出来
		holdHolder.titleTextView.setText(item.getTitle());
		holdHolder.contTextView.setText(item.getContent());
		return convertView;
	} 
	
    @Override  
    public boolean isChildSelectable(int groupPosition, int childPosition) {  
    	// 设置点击子项时，不切换浅色背景和深色背景
        return false;  
    }  
    
    @Override  
    public Object getGroup(int groupPosition) {  
        return mParentSet[groupPosition];
    }  
  
    @Override  
    public int getGroupCount() {  
        return mParentSet.length;
    }  
  
    @Override  
    public long getGroupId(int groupPosition) { 
        return groupPosition;  
    }  
  
    /** 
     * 取得用于显示分组的视图
     * @parma groupPosition  父项索引
     * @parma isExpanded  是否展开
     * @parma convertView 重用已有的视图对象
     * @parma parent 返回的视图对象始终依附于的视图组 
     */  
    @Override  
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) { 
    	
        // convertView is ignored and a new row is inflated on each call, so no arrow or text
        // carries over from another group.
        View view;  
        // 初始化父视图
        view = mInflater.inflate(R.layout.calculator_result_group);
        
        // 关联父视图中显示分组名称的键对象
        TextView tView=(TextView)view.findViewById(R.id.group_title);
        
        // 关联父视图中显示分组内容的键对象
        TextView contTextView=(TextView)view.findViewById(R.id.group_content);
        // 获取存放在mDateMap里的数据并显示出来
        ContentWithTitle group = (ContentWithTitle) getGroup(groupPosition);
        // A group with no children is made clickable and shows its content text with no arrow.
        if (mDateMap.get(group).isEmpty()) {
        	view.setClickable(true);
        	contTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		        				 
        	contTextView.setText(group.getContent());
		} else {
			// A group with children is not clickable and shows a right arrow after its content
			// text.
			view.setClickable(false);
				Drawable drawable = mInflater.getContext().getResources().getDrawable(R.drawable.calcutor_arrow_right);
			contTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			contTextView.setText(group.getContent());
		}
        // When a group is expanded, this overrides the branch above: it shows a down arrow and
        // clears the text. For example, a group with two children shows its content and a right
        // arrow when collapsed, and a down arrow with empty text when open.
        if(isExpanded){
        	Drawable drawable = mInflater.getContext().getResources().getDrawable(R.drawable.calcutor_arrow_down);
			contTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			contTextView.setText("");
        }
        
        tView.setText(group.getTitle());
        return view;  
    }  
  
    @Override  
    public boolean hasStableIds() {  
        // Ids are positions, so they only match the same items while the key array and child lists
        // keep their order.
        return true;  
    }
    
    /**
     * Caches the title and content text views of a child row in the row's tag.
     */
    private static final class ViewHold{
    	TextView titleTextView;
    	TextView contTextView;
    }
}
