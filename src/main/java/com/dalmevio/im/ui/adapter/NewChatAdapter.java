package com.dalmevio.im.ui.adapter;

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
import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.im.ui.activity.EALLPickMemberActivity;
import com.dalmevio.im.utils.CircleImageView;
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
 * 新建聊天的Adapter
 */
public class NewChatAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * 上下文
     */
    private Context mContext = null;
    /**
     * 信息集合
     */
    private List<SideBarEntity> list = null;
    /**
     * 判断是点击还是原Check的集合
     */
    private Map<Integer, Boolean> selectedMap;
    /**
     * 选中的userid集合
     */
    private Map<Integer, String> selectedUserIDMap;

    String SDPath;

    /**
     * 选中人数
     */
    private int selectNumber = 0;

    private SectionIndexer mIndexer;
    private int currNumber = 0;

    private ArrayList<String> currentMemberArray;

    private DisplayImageOptions options;

    /**
     * selectedMap is keyed by list position. Rows already checked here count as current members
     * (currNumber). selectedUserIDMap starts empty, so it only holds rows picked later, and
     * selectNumber counts only those picks.
     */
    public NewChatAdapter(Context mContext, List<SideBarEntity> list) {
        selectedMap = new HashMap<Integer, Boolean>();
        selectedUserIDMap = new HashMap<Integer, String>();
        SDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.mContext = mContext;
        this.list = list;
        currentMemberArray = new ArrayList<String>();
        selectNumber = 0;
        //配置图片选项
        options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(1000))
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                .showImageOnLoading(R.drawable.eall_message_default_head)
                .showImageForEmptyUri(R.drawable.eall_message_default_head)
                .showImageOnFail(R.drawable.eall_message_default_head)
                .build();


        //赋值默认选中的人
        for (int i = 0; i < list.size(); i++) {
            // Every position gets an entry. getView unboxes selectedMap.get(position), so the list
            // must not grow after construction or binding throws NullPointerException.
            selectedMap.put(i, list.get(i).isChecked());
            if (list.get(i).isChecked()) {
                currentMemberArray.add(list.get(i).getUser_id());
            }
        }
        // Pre-checked members, added to selectNumber when checking against the 9999 cap.
        currNumber = currentMemberArray.size();
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public Map<Integer, String> getSelectedUserIDMap() {
        return selectedUserIDMap;
    }

    public int getSelectedNumber() {
        return selectNumber;
    }

    public SideBarEntity getEntity(int position) {
        return list.get(position);
    }

    public int getCount() {
        return this.list.size();
    }

    public View getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取Item对应的昵称
     *
     * @param position
     * @return
     */
    public String getItemNickname(int position) {
        return list.get(position).getName();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("Log", "getView");
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            //根据自定义的Item布局加载布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_chat_list_item, null);

            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.message_contact_selection);
            //这个方式需要传入与XXActivity
            holder.mCheckBox.setOnCheckedChangeListener((EALLPickMemberActivity) mContext);


            holder.mAvatar = (CircleImageView) convertView.findViewById(R.id.message_contact_avatar);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.message_contact_username);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.message_contact_catalog);
            holder.tvDepartment = (TextView) convertView.findViewById(R.id.message_contact_department);
            holder.tvTelephone = (TextView) convertView.findViewById(R.id.message_contact_phonenum);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();// 重获得ViewHolder
        }
        SideBarEntity mContent = list.get(position);
        // The letter header shows on row 0 and wherever the letter differs from the previous row.
        // The list must be grouped by letter, and getLetter must be non-null.
        if (position == 0) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.getLetter());
        } else {
            String lastCatalog = list.get(position - 1).getLetter();

            if (mContent.getLetter().equals(lastCatalog)) {
                holder.tvLetter.setVisibility(View.GONE);
            } else {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(mContent.getLetter());
            }
        }

        holder.tvTitle.setText(mContent.getName());
        holder.tvDepartment.setText(mContent.getDepartment());
        holder.tvTelephone.setText(mContent.getTelephone());
        // Recycled rows must be reset from selectedMap on every bind. setChecked can fire the
        // activity's checked-change listener when the state changes.
        if (selectedMap.get(position)) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }

        // IMAGE_NET and IMAGE_NULL load the avatar URL through ImageLoader. IMAGE_DEFAULT_MAN and
        // IMAGE_DEFAULT_WOMAN use the built-in male and female small avatars. Other values set no
        // image.
        ImageLoader.getInstance().cancelDisplayTask(holder.mAvatar);
        int type = GetImage.getType(mContent.getAvatar());
        if (type == GetImage.IMAGE_NET || type == GetImage.IMAGE_NULL) {//原图
            ImageLoader.getInstance().displayImage(mContent.getAvatar(), holder.mAvatar, options);
        } else if (type == GetImage.IMAGE_DEFAULT_MAN) {
            holder.mAvatar.setImageResource(R.drawable.avatar_m_small);
        } else if (type == GetImage.IMAGE_DEFAULT_WOMAN) {
            holder.mAvatar.setImageResource(R.drawable.avatar_f_small);
        }
        // The listener is rebuilt on each bind so it captures this row's current position. Members
        // checked at construction can never be toggled.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewHolder vHolder = (ViewHolder) v.getTag();

                // 已在群中的成员不可更改选中状态
                if (currentMemberArray.contains(list.get(position).getUser_id())) {

                } else {
                    if (vHolder.mCheckBox.isChecked() == false) {
                        // The cap counts existing plus new picks. For example, 3 existing members
                        // and 9996 picks reach 9999, so no further pick is allowed.
                        if (currNumber + selectNumber >= EALLParameters.MAX_GROUP_NUMBER) {
                            Toast.makeText(mContext, "群人数上限为9999人", Toast.LENGTH_SHORT).show();
                        } else {
                            selectNumber++;
                            selectedMap.put(position, true);
                            selectedUserIDMap.put(position, list.get(position).getUser_id());
                            // The maps and counter are updated before toggle(), so the activity's
                            // listener sees the new state.
                            vHolder.mCheckBox.toggle();
                        }
                    } else {
                        // With no new picks counted, a checked row is left unchanged.
                        if (selectNumber == 0) {

                        } else {
                            selectNumber--;
                            selectedMap.put(position, false);
                            selectedUserIDMap.remove(position);
                            vHolder.mCheckBox.toggle();
                        }

                    }
                }
            }

        });

        convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(android.view.ContextMenu menu,
                                            View v, ContextMenu.ContextMenuInfo menuInfo) {

            }
        });
        return convertView;
    }

    /**
     * 获取当前显示字母的区域
     */
    public Object[] getSections() {
        return null;
    }

    public int getSectionForPosition(int position) {
        Log.d("Log", "position:" + position);
        return 0;
    }

    /**
     * 搜索字母所在的位置
     */
    public int getPositionForSection(int section) {
        Log.d("Log", "section:" + section);
        // '!' jumps to the top. Otherwise the first row whose letter starts with the section
        // (uppercased) is found, and that index plus one is returned. For example, a match at row
        // 3 returns 4. -1 means no row matches. Each letter must be non-empty.
        if (section == '!') {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                SideBarEntity mContent = list.get(i);
                //根据字母进行搜索
                String l = mContent.getLetter();
                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i + 1;
                }
            }
            return -1;
        }
    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        public CircleImageView mAvatar;
        public CheckBox mCheckBox;
        public TextView tvLetter;
        public TextView tvTitle;
        public TextView tvDepartment;
        public TextView tvTelephone;

    }
}
