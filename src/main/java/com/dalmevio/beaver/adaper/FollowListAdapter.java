/*
 * Binds follow-up entries to list rows, and for entries with a phone recording manages playback
 * and download of the audio. getView fills the common fields and passes recording rows to
 * setValue. setValue branches on the record's byetype: a positive value means audio is offered,
 * zero and negative values show a status icon and message. For audio, a file in the cache
 * directory named from the MD5 of the URL decides between a play/stop toggle and a download
 * button. Playback goes through one shared MediaPlayer. playingEntity and playingHolder mark the
 * row currently sounding, and they are cleared on stop or on completion. Downloads are handed to
 * FilterControl together with the row's view and holder.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.FilterControl;
import com.dalmevio.beaver.entity.FollowEntity;
import com.dalmevio.beaver.entity.Record;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.StorageUtils;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.util.TimeUtil;
import com.dalmevio.beaver.widget.ProgressView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.holoeverywhere.widget.TextView;

public class FollowListAdapter extends BaseListAdapter<FollowEntity> implements MediaPlayer.OnCompletionListener {

	/**
	 * Holder of the row whose icon shows stop; used to reset that icon when another row starts
	 * playing or playback finishes.
	 */
	private ViewHolder playingHolder;

	/**
	 * Compared by record URL in setValue so a recycled row shows stop only if it holds the entry
	 * being played.
	 */
	private FollowEntity playingEntity;

	private FollowEntity downloadingEntity;

	/**
	 * Created lazily by play and reused for every row; null until the first playback.
	 */
	private MediaPlayer mediaPlayer;

	private ArrayList<ViewHolder> downloadingHolders = new ArrayList<ViewHolder>();

	/**
	 * Entries whose download button was tapped are appended here.
	 */
	private ArrayList<FollowEntity> downloading = new ArrayList<FollowEntity>();

	private ArrayList<FollowEntity> ready = new ArrayList<FollowEntity>();

	private Context context;

	/**
	 * One Calendar is shared and reset for each row rather than allocated per call.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Static and shared across instances; month, day and hour print without leading zeros, minutes
	 * with two digits.
	 */
	private static SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-M-d H:mm");

	private FilterControl mControl;

	public FollowListAdapter(Context context, FilterControl mControl) {
		super(context);
		this.context = context;
		this.mControl = mControl;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (null == convertView) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.listitem_follow, null);

			holder.tv_content = (TextView) convertView.findViewById(R.id.follow_content);

			holder.tv_date = (TextView) convertView.findViewById(R.id.follow_date);

			holder.tv_department = (TextView) convertView.findViewById(R.id.follow_department);

			holder.tv_usr = (TextView) convertView.findViewById(R.id.follow_usr);

			holder.tv_way = (TextView) convertView.findViewById(R.id.follow_way);

			holder.iv_status = (ImageView) convertView.findViewById(R.id.audio_status);

			holder.pv_progress = (ProgressView) convertView.findViewById(R.id.audio_progress);

			holder.tv_audioLength = (TextView) convertView.findViewById(R.id.time_length);

			holder.tv_audioSize = (TextView) convertView.findViewById(R.id.audio_size);

			holder.iv_record = (ImageView) convertView.findViewById(R.id.img_record);

			holder.rl_status = (RelativeLayout) convertView.findViewById(R.id.rl_status);

			holder.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FollowEntity item = getItem(position);

		// The entry date is in seconds; the long literal forces 64-bit math, so 1,000,000,000
		// seconds becomes 1,000,000,000,000 ms without int overflow.
		calendar.setTimeInMillis(item.getDate() * 1000L);
		holder.tv_date.setText(sdFormat.format(calendar.getTime()));
		holder.tv_department.setText(item.getDepartment());
		holder.tv_usr.setText(item.getUser());
		holder.tv_way.setText(item.getWay());
		if (item.isIs_tel_record()) {
			holder.iv_record.setVisibility(View.VISIBLE);
			if (item.getContent() != null && !"".equals(item.getContent())) {
				holder.tv_memo.setText(item.getContent());
				holder.tv_memo.setVisibility(View.VISIBLE);
			} else {
				holder.tv_memo.setVisibility(View.GONE);
			}
			// A byetype of zero or below means there is no playable audio, so every audio control
			// is hidden; a positive value re-shows them because recycled rows may have hidden
			// them.
			if (item.getRecord().getByetype() <= 0) {
				holder.pv_progress.setVisibility(View.GONE);
				holder.rl_status.setVisibility(View.GONE);
				holder.tv_audioLength.setVisibility(View.GONE);
				holder.tv_audioSize.setVisibility(View.GONE);
				holder.iv_status.setVisibility(View.GONE);
			} else {
				holder.rl_status.setVisibility(View.VISIBLE);
				holder.tv_audioLength.setVisibility(View.VISIBLE);
				holder.tv_audioSize.setVisibility(View.VISIBLE);
				holder.iv_status.setVisibility(View.VISIBLE);
			}
			setValue(holder, item, convertView);
		} else {
			holder.tv_content.setText(item.getContent());
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.rl_status.setVisibility(View.GONE);
			holder.pv_progress.setVisibility(View.GONE);
			holder.iv_status.setVisibility(View.GONE);
			holder.tv_audioLength.setVisibility(View.GONE);
			holder.tv_audioSize.setVisibility(View.GONE);
			holder.iv_record.setVisibility(View.GONE);
			holder.tv_memo.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void setValue(final ViewHolder holder, final FollowEntity item, final View convertView) {

		Record record = item.getRecord();
		// The three branches cover byetype above, equal to and below zero, so each record takes
		// exactly one path.
		if (record.getByetype() > 0) {
			holder.iv_record.setImageResource(R.drawable.img_record);
			holder.tv_content.setVisibility(View.GONE);
			if (!IsNullOrEmpty.isEmpty(record.getLast_time())) {
				holder.tv_audioLength.setText(TimeUtil.convertSecondToFormat(record.getLast_time()));
			}
			if (!IsNullOrEmpty.isEmpty(record.getFile_size())) {
				holder.tv_audioSize.setText(StorageUtils.getFormatFromByte(record.getFile_size()));
			}
			final File dirFile = StorageUtils.getCacheDirectory(context, true);

			// The cache name is the MD5 of the URL with "?" appended, plus "." and the file
			// format; whether this file exists picks the play/stop or download branch below.
			final File file = new File(dirFile, StringUtils.md5(record.getRecord_url() + "?") + "." + record.getFile_format());

			if (file.exists()) {

				if (playingEntity != null && playingEntity.getRecord().getRecord_url().equals(record.getRecord_url())) {
					holder.iv_status.setImageResource(R.drawable.img_stop);
					// The tag mirrors the drawable shown, and the click handler reads it back to
					// choose between starting and stopping playback.
					holder.iv_status.setTag(R.drawable.img_stop);
				} else {
					holder.iv_status.setImageResource(R.drawable.img_play);
					holder.iv_status.setTag(R.drawable.img_play);
				}
				holder.pv_progress.setVisibility(View.GONE);

				holder.iv_status.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Integer sid = (Integer) holder.iv_status.getTag();
						// A missing tag is treated as the download image, which falls to the
						// default branch, so any state other than stop starts playback.
						switch (sid == null ? R.drawable.image_download : sid) {
							default:
								holder.iv_status.setTag(R.drawable.img_stop);
								playingEntity = item;
								try {
									// Only one row plays at a time, so the previous row's icon
									// goes back to play before this row takes over.
									if (playingHolder != null) {
										playingHolder.iv_status.setImageResource(R.drawable.img_play);
										playingHolder.iv_status.setTag(R.drawable.img_play);
									}
									holder.iv_status.setImageResource(R.drawable.img_stop);
									playingHolder = holder;
									// An IOException from play is swallowed, leaving this row
									// marked as playing even if nothing is heard.
									play(file);
								} catch (IOException e) {
								}

								// Rebinding all rows makes each recycled view recompute its icon
								// from playingEntity.
								notifyDataSetChanged();
								break;
							case R.drawable.img_stop:
								holder.iv_status.setTag(R.drawable.img_play);
								holder.iv_status.setImageResource(R.drawable.img_play);
								playingEntity = null;
								playingHolder = null;
								// This expects play to have created mediaPlayer already; the stop
								// tag is set only on the play path or when playingEntity matches.
								stop();
								break;
						}
					}
				});

			}

			if (!file.exists()) {

				holder.iv_status.setImageResource(R.drawable.image_download);

				holder.iv_status.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {

							// The progress view replaces the icon while downloading; the view and
							// holder go to the controller so it can update this row.
							downloading.add(item);
							holder.pv_progress.setVisibility(View.VISIBLE);
							holder.iv_status.setVisibility(View.GONE);
							mControl.startDownloadFile(record.getRecord_url(), record.getFile_format(), convertView, holder);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else if (record.getByetype() == 0) {
			// A byetype of zero shows the waiting icon with the record message if there is one,
			// and puts the entry content in the memo line.
			holder.iv_record.setImageResource(R.drawable.anonymous_wait);
			if (!IsNullOrEmpty.isEmpty(record.getMsg())) {
				holder.tv_content.setText(record.getMsg());
				holder.tv_content.setVisibility(View.VISIBLE);
			} else {
				holder.tv_content.setVisibility(View.GONE);
			}
			holder.tv_memo.setText(item.getContent());
		} else if (record.getByetype() < 0) {
			// A negative byetype always shows the record message and uses a different status icon.
			holder.iv_record.setImageResource(R.drawable.anonymous_unhold);
			holder.tv_content.setText(record.getMsg());
			holder.tv_memo.setText(item.getContent());
			holder.tv_content.setVisibility(View.VISIBLE);
		}

	}

	public MediaPlayer getPlayer() {
		return mediaPlayer;
	}

	protected void stop() {

		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
	}

	/**
	 * If audio is already playing it is stopped; otherwise a new player is created once and
	 * registered for completion callbacks. reset returns an existing player to idle so a new data
	 * source can be set.
	 */
	private void play(File audioFile) throws IOException {

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		} else if (mediaPlayer == null) {
			// 初始化Media对象
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
		}
		mediaPlayer.reset();

		mediaPlayer.setDataSource(audioFile.getAbsolutePath());

		// prepare blocks until the local file is ready, so start can follow at once.
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		playingHolder.iv_status.setImageResource(R.drawable.img_play);
		playingHolder.iv_status.setTag(R.drawable.img_play);
		playingHolder = null;
		playingEntity = null;
	}

	/**
	 * The fields that are public can be reached outside the package, and the holder itself is
	 * handed to mControl.startDownloadFile.
	 */
	public static class ViewHolder {
		TextView tv_content;
		TextView tv_date;
		TextView tv_department;
		TextView tv_usr;
		TextView tv_way;
		TextView tv_memo;
		RelativeLayout rl_status;
		public ImageView iv_status;
		public ProgressView pv_progress;
		public TextView tv_audioSize;
		ImageView iv_record;
		TextView tv_audioLength;

	}

}
