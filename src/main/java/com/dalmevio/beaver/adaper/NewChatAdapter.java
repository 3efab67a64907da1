/*
 * Backs a contact picker for adding IM group members, showing per row a letter header, name,
 * department, phone, avatar and check box. The constructor seeds the selection from each entity's
 * checked flag and records those users as existing members, which row clicks then cannot toggle. A
 * row click updates selectNumber, selectedMap (keyed by list position) and selectedMemberArray
 * (user ids) together, refusing new picks once existing plus new members reach
 * EALLParameters.MAX_GROUP_NUMBER. Check box changes also reach the host activity when it is
 * StartNewChatActivity or StartNewShareActivity. getPositionForSection maps a side-bar character
 * to a row.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.StartNewChatActivity;
import com.dalmevio.beaver.activity.StartNewShareActivity;
import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.beaver.util.CircleImageView;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.GetImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.holoeverywhere.widget.CheckBox;

/**
 * 创建IM群组中，选择群成员
 */
public class NewChatAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * 上下文
     */
    private Context mContext = null;
    /**
     * 存放的对象集合
     */
    private List<SideBarEntity> list = null;
    /**
     * 选择人的数量
     */
    private int selectNumber = 0;
    /**
     * 已经保存过的群成员数量
     */
    private int currNumber = 0;
    /**
     * 已经选择联系人的Map集合，用来控制checkBox的状态
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * 保存Selected用户的user_id到ArrayList中
     */
    private ArrayList<String> selectedMemberArray;
    /**
     * 已经真实存在的群员
     */
    private ArrayList<String> currentMemberArray;
    /**
     * SectionIndexer
     */
    private SectionIndexer mIndexer;
    /**
     * SD卡的路径
     */
    String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 获得的DisplayImageOptions
     */
    private DisplayImageOptions options;

    public NewChatAdapter(Context mContext, List<SideBarEntity> list) {
        this.mContext = mContext;
        this.list = list;
        // selectNumber counts only members picked in this adapter; pre-checked members are counted
        // in currNumber instead.
        selectNumber = 0;
        selectedMemberArray = new ArrayList<String>();
        currentMemberArray = new ArrayList<String>();
        options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(1000))
                .cacheInMemory(true).cacheOnDisc(true)//缓存图片
                .showImageOnLoading(R.drawable.eall_message_default_head)
                .showImageForEmptyUri(R.drawable.eall_message_default_head)
                .showImageOnFail(R.drawable.eall_message_default_head).build();
        // Keys are list positions, so the map matches the list only while its order is unchanged.
        // For entries checked then unchecked, the map is {0:true, 1:false}, currentMemberArray
        // holds the first user id and currNumber becomes 1.
        for (int i = 0; i < list.size(); i++) {
            selectedMap.put(i, list.get(i).isChecked());
            if (list.get(i).isChecked()) {
                currentMemberArray.add(list.get(i).getUser_id());
            }
        }
        // currNumber is set only here, so later picks never change it.
        currNumber = currentMemberArray.size();
    }

    /**
     * 获取保存被选择的联系人的集合Map
     *
     * @return selectedMap
     */
    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * 获取被选择的联系人的数量
     *
     * @return selectNumber
     */
    public int getSelectedNumber() {
        return selectNumber;
    }

    /**
     * 获取被选择联系人对应的user_id保存数组
     *
     * @return selectedMemberArray
     */
    public ArrayList<String> getSelectedMemberArray() {
        return selectedMemberArray;
    }

    public SideBarEntity getEntity(int position) {
        return list.get(position);
    }

    public int getCount() {
        return list.size();
    }

    public View getItem(int position) {
        // Rows are read through getEntity instead; this always returns null.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取联系人的昵称
     *
     * @param position
     * @return
     */
    public String getItemNickname(int position) {
        return list.get(position).getName();
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        Log.d("Log", "getView");
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.newchat_list_item, null);
            viewHolder.mCheckBox = (CheckBox) view
                    .findViewById(R.id.message_contact_selection);
            // The host listener is attached only when a view is inflated; a recycled view keeps
            // the one it already has.
            if (mContext instanceof StartNewChatActivity) {
                viewHolder.mCheckBox
                        .setOnCheckedChangeListener((StartNewChatActivity) mContext);
            } else if (mContext instanceof StartNewShareActivity) {
                viewHolder.mCheckBox
                        .setOnCheckedChangeListener((StartNewShareActivity) mContext);
            }

            viewHolder.mAvatar = (CircleImageView) view
                    .findViewById(R.id.message_contact_avatar);
            viewHolder.tvTitle = (TextView) view
                    .findViewById(R.id.message_contact_username);
            viewHolder.tvLetter = (TextView) view
                    .findViewById(R.id.message_contact_catalog);
            viewHolder.tvDepartment = (TextView) view
                    .findViewById(R.id.message_contact_department);
            viewHolder.tvTelephone = (TextView) view
                    .findViewById(R.id.message_contact_phonenum);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final SideBarEntity mContent = list.get(position);
        // A header shows on row 0 and wherever the letter differs from the previous row's. Letters
        // A, A, B show headers on rows 0 and 2 only.
        if (position == 0) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getLetter());

        } else {
            String lastCatalog = list.get(position - 1).getLetter();
            // 判断上一个item的Letter与当前的是否相同
            if (mContent.getLetter().equals(lastCatalog)) {
                viewHolder.tvLetter.setVisibility(View.GONE);
            } else {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getLetter());
            }
        }

        viewHolder.tvTitle.setText(mContent.getName());
        viewHolder.tvDepartment.setText(mContent.getDepartment());
        viewHolder.tvTelephone.setText(mContent.getTelephone());
        // The state is taken from selectedMap rather than the recycled view, so a reused check box
        // shows this row's selection.
        if (selectedMap.containsKey(position)
                && selectedMap.get(position) == true) {
            viewHolder.mCheckBox.setChecked(true);
        } else {
            viewHolder.mCheckBox.setChecked(false);
        }

        // A recycled avatar view may still have a pending load for an earlier row. Cancelling it
        // stops that image from landing here later.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.mAvatar);
        int avatarType = GetImage.getType(mContent.getAvatar());
        // IMAGE_NET and IMAGE_NULL load the avatar URL. IMAGE_DEFAULT_MAN and IMAGE_DEFAULT_WOMAN
        // use built-in images. Any other type sets no image.
        if (avatarType == GetImage.IMAGE_NET || avatarType == GetImage.IMAGE_NULL) {
            ImageLoader.getInstance().displayImage(mContent.getAvatar(),
                    viewHolder.mAvatar, options);
        } else if (avatarType == GetImage.IMAGE_DEFAULT_MAN) {
            viewHolder.mAvatar.setImageResource(R.drawable.avatar_m_small);
        } else if (avatarType == GetImage.IMAGE_DEFAULT_WOMAN) {
            viewHolder.mAvatar.setImageResource(R.drawable.avatar_f_small);
        }

        // A fresh listener is set on every bind so it captures this row's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder vHolder = (ViewHolder) view.getTag();
                // Users who were members at construction are locked, so clicking their row does
                // nothing.
                if (currentMemberArray.contains(list.get(position)
                        .getUser_id())) {
                    return;
                }
                if (!vHolder.mCheckBox.isChecked()) {
                    // The cap covers existing plus newly picked members. When the total reaches
                    // MAX_GROUP_NUMBER, a further pick is refused with a toast.
                    if (currNumber + selectNumber == EALLParameters.MAX_GROUP_NUMBER) {
                        Toast.makeText(mContext, "群人数上限为9999人",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        selectNumber++;
                        selectedMap.put(position, true);
                        selectedMemberArray.add(list.get(position).getUser_id());
                        // The count, map and id list are all updated before the box flips, so the
                        // host listener sees the updated state.
                        vHolder.mCheckBox.toggle();
                    }
                } else {
                    // This guard keeps selectNumber from going below zero.
                    if (selectNumber == 0) {
                        return;
                    }
                    selectNumber--;
                    selectedMap.put(position, false);
                    // This removes the first matching user id from the list.
                    selectedMemberArray.remove(list.get(position).getUser_id());
                    vHolder.mCheckBox.toggle();
                }
            }
        });
        view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

            }
        });
        return view;
    }

    public Object[] getSections() {
        return null;
    }

    public int getSectionForPosition(int position) {
        // No section mapping is done; every position reports section 0.
        Log.d("Log", "position:" + position);
        return 0;
    }

    public int getPositionForSection(int section) {
        Log.d("Log", "section:" + section);
        // '!' maps to row 0. Otherwise the result is one past the first row whose letter,
        // uppercased, starts with the section character, and -1 if none does. With letters "a",
        // "b", section 'B' gives 2.
        if (section == '!') {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            SideBarEntity mContent = list.get(i);
            String letter = mContent.getLetter();
            char firstChar = letter.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        /**
         * 联系人头像
         */
        public CircleImageView mAvatar;
        /**
         * 联系人姓名
         */
        public TextView tvTitle;
        /**
         * 联系人字母
         */
        public TextView tvLetter;
        /**
         * checkBox
         */
        public CheckBox mCheckBox;
        /**
         * 联系人部门
         */
        public TextView tvDepartment;
        /**
         * 联系人电话
         */
        public TextView tvTelephone;
    }

}
