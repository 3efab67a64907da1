/*
 * Backs the main contact list, drawing each SideBarEntity by its relation value. Relation 1 rows
 * show a group avatar and open SavedGroupListActivity. Relation 3 rows show a notification icon
 * and, like relation 2 rows, open EALLChatActivity. All other rows are contacts with letter
 * headers, department, phone and a loaded avatar, and they open ContactProfileActivity. Relations
 * 1, 2 and 3 never show a letter header. getPositionForSection lets a side index bar jump to a row
 * by its first letter.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.ContactProfileActivity;
import com.dalmevio.beaver.entity.SideBarEntity;
import com.dalmevio.im.db.EALLUserDatabase;
import com.dalmevio.im.ui.activity.EALLChatActivity;
import com.dalmevio.im.ui.activity.SavedGroupListActivity;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.GetImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class NewContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * 上下文
     */
    private Context mContext = null;
    /**
     * 存放的实体类集合
     */
    private List<SideBarEntity> list = null;
    /**
     * SectionIndexer
     */
    private SectionIndexer mIndexer;
    /**
     * 获得的DisplayImageOptions
     */
    private DisplayImageOptions options;

    public NewContactAdapter(Context mContext, List<SideBarEntity> list) {
        // Unlike mContext and list, options is configured once here and shared by every row's
        // avatar load.
        this.mContext = mContext;
        this.list = list;
        options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(1000))
                .cacheInMemory(true).cacheOnDisc(true)//缓存图片
                .showImageOnLoading(R.drawable.eall_message_default_head)
                .showImageForEmptyUri(R.drawable.eall_message_default_head)
                .showImageOnFail(R.drawable.eall_message_default_head).build();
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
    public String getItemTitle(int position) {
        return list.get(position).getName();
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.contact_main_list_item, null);
            viewHolder.mAvatar = (ImageView) view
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
        // Only rows with relations other than 1–3 can show a header: on row 0, or where the letter
        // differs from the previous row's.
        if (mContent.getRelation() == 1 || mContent.getRelation() == 2
                || mContent.getRelation() == 3) {
            viewHolder.tvLetter.setVisibility(View.GONE);
        } else if (position == 0) {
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

        String imagePath = mContent.getAvatar();
        // This cancels any pending avatar load left on a recycled view before a new image is set.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.mAvatar);
        // Relation 1 and 3 rows hide phone and department. The branch for other relations must
        // make them visible again because the recycled view may have come from such a row.
        if (mContent.getRelation() == 1) {
            viewHolder.mAvatar
                    .setImageResource(R.drawable.eall_default_group_avatar);
            viewHolder.tvTelephone.setVisibility(View.GONE);
            viewHolder.tvDepartment.setVisibility(View.GONE);
            viewHolder.tvLetter.setVisibility(View.GONE);
        } else if (mContent.getRelation() == 3) {
            viewHolder.mAvatar
                    .setImageResource(R.drawable.eall_message_notification);
            viewHolder.tvTelephone.setVisibility(View.GONE);
            viewHolder.tvDepartment.setVisibility(View.GONE);
            viewHolder.tvLetter.setVisibility(View.GONE);
        } else {
            viewHolder.tvTelephone.setVisibility(View.VISIBLE);
            viewHolder.tvDepartment.setVisibility(View.VISIBLE);

            // Any type other than the four handled falls back to the default head, so a recycled
            // view never keeps another row's image.
            int avatarType = GetImage.getType(imagePath);

            // IMAGE_NET and IMAGE_NULL load the avatar URL. IMAGE_DEFAULT_MAN and
            // IMAGE_DEFAULT_WOMAN use built-in images. Any other type shows the default head.
            if (avatarType == GetImage.IMAGE_NET || avatarType == GetImage.IMAGE_NULL) {
                ImageLoader.getInstance().displayImage(imagePath, viewHolder.mAvatar, options);
            } else if (avatarType == GetImage.IMAGE_DEFAULT_MAN) {
                viewHolder.mAvatar
                        .setImageResource(R.drawable.avatar_m_small);
            } else if (avatarType == GetImage.IMAGE_DEFAULT_WOMAN) {
                viewHolder.mAvatar
                        .setImageResource(R.drawable.avatar_f_small);
            } else {
                viewHolder.mAvatar
                        .setImageResource(R.drawable.eall_message_default_head);
            }
        }

        viewHolder.tvTitle.setText(mContent.getName());
        viewHolder.tvDepartment.setText(mContent.getDepartment());
        viewHolder.tvTelephone.setText(mContent.getTelephone());
        // A fresh listener is set on every bind, capturing this row's entity and position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContent.getRelation() == 1) {
                    Intent intent = new Intent(mContext,
                            SavedGroupListActivity.class);
                    mContext.startActivity(intent);
                } else if (mContent.getRelation() == 2
                        || mContent.getRelation() == 3) {
                    // The chat screen receives fromActivity=true, the user id, the nickname looked
                    // up in EALLUserDatabase by that id, and the IM host.
                    Intent intent = new Intent(mContext, EALLChatActivity.class);
                    intent.putExtra("fromActivity", true);
                    intent.putExtra("user_id", list.get(position).getUser_id());
                    intent.putExtra("nickname",
                            EALLUserDatabase.getNickname(list.get(position)
                                    .getUser_id()));
                    intent.putExtra("host", EALLParameters.BEAVER_IM_HOST);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext,
                            ContactProfileActivity.class);
                    intent.putExtra("user_id", list.get(position).getUser_id());
                    mContext.startActivity(intent);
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
        return 0;
    }

    public int getPositionForSection(int section) {
        // '!' maps to row 0. Otherwise the result is one past the first row whose uppercased
        // letter starts with the section character, and -1 if there is none. With letters "a",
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
     * ViewHold用于存储重用的view
     */
    public static final class ViewHolder {
        /**
         * 联系人头像
         */
        public ImageView mAvatar;
        /**
         * 联系人姓名
         */
        public TextView tvTitle;
        /**
         * 联系人字母
         */
        public TextView tvLetter;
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
