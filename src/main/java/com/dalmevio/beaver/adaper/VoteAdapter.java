/*
 * Lists `VoteEntity` items with a name, an account line, a vote count and a vote button. `getView`
 * shows a "voted" label for items already voted on. Otherwise it shows the button, which on click
 * swaps itself for a spinner and reports the row position and entity id to the registered
 * `LaunchListener`. `setLaunchControlListener` must be called before any button can be clicked,
 * because the click handler calls the listener with no null check.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.VoteEntity;
import com.dalmevio.im.utils.KFStringUtils;

import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;

public class VoteAdapter extends BaseListAdapter<VoteEntity> {


    /**
     * Receives vote requests; set through `setLaunchControlListener`.
     */
    private VoteAdapter.LaunchListener launchControlListener;

    public VoteAdapter(Context ctx) {
        super(ctx);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final VoteEntity entity = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vote_list_item_ll, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.vote_name);
            holder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.vote_num);
            holder.tvBtn = (TextView) convertView.findViewById(R.id.vote_btn);
            holder.tvVoted = (TextView) convertView.findViewById(R.id.voted);
            holder.loading_img = (ProgressBar) convertView.findViewById(R.id.loading_img);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Character count and default-charset byte count differ only when some character takes
        // several bytes; such names are shown whole. A name made only of single-byte characters,
        // such as "abc" (3 characters, 3 bytes), goes through `shortenMessage` with a limit of 15.
        if (entity.getName().length() != entity.getName().getBytes().length) {
            holder.tvName.setText(entity.getName());
        } else {
            holder.tvName.setText(KFStringUtils.shortenMessage(entity.getName(), 15));
        }

        // Same length test as the name, applied to the URL shown in the account field.
        if (entity.getUrl().length() != entity.getUrl().getBytes().length) {
            holder.tv_account.setText(entity.getUrl());
        } else {
            holder.tv_account.setText(KFStringUtils.shortenMessage(entity.getUrl(), 15));
        }
        holder.tvNumber.setText(entity.getVote_count());

        // Both branches hide the spinner, so a row's loading state lasts only until the list binds
        // it again.
        if (entity.isVoted()) {
            // A recycled row may keep an earlier click handler on this button, but the button is
            // GONE here so it cannot be clicked.
            holder.tvBtn.setVisibility(View.GONE);
            holder.tvVoted.setVisibility(View.VISIBLE);
            holder.loading_img.setVisibility(View.GONE);
        } else {

            holder.tvBtn.setVisibility(View.VISIBLE);
            holder.tvVoted.setVisibility(View.GONE);
            holder.loading_img.setVisibility(View.GONE);
            // Copied into a final local so the anonymous listener can reach this row's views.
            final ViewHolder clickHolder = holder;
            holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is hidden before the callback so one row cannot send a second
                    // request while the first is pending.
                    clickHolder.tvBtn.setVisibility(View.GONE);
                    clickHolder.loading_img.setVisibility(View.VISIBLE);
                    launchControlListener.launch(position, entity.getId());
                }
            });
        }
        return convertView;
    }


    class ViewHolder {
        TextView tvName;
        TextView tvNumber;
        TextView tv_account;
        TextView tvVoted;
        TextView tvBtn;
        ProgressBar loading_img;
    }

    /**
     * Implemented by the screen that performs the vote; gets the adapter position and the entity
     * id.
     */
    public interface LaunchListener {
        public void launch(int pos, String id);
    }

    public void setLaunchControlListener(LaunchListener launchControlListener) {
        this.launchControlListener = launchControlListener;
    }
}
