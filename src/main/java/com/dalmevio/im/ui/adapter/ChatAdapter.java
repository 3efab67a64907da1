/*
 * Renders a chat conversation as list rows and reacts to taps on them. getView inflates or reuses
 * a single row layout and stores that row's ViewHolder in the shared viewHolder field. setDisplay
 * then picks the avatar, bubble background and visible widgets from the send state, and setMsgView
 * and setHolderValue fill the row by message type; all of these helpers read the shared field, so
 * they must run only after getView has assigned it for the current row. Row listeners open detail
 * screens, resend or delete failed messages, and copy text. Voice messages play through one shared
 * MediaPlayer, with ChangeImage animating the playing bubble and a proximity sensor switching
 * audio to the earpiece during playback.
 */
package com.dalmevio.im.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.ContactProfileActivity;
import com.dalmevio.beaver.activity.CustomDetailActivity;
import com.dalmevio.beaver.activity.HomeDetailActivity;
import com.dalmevio.beaver.activity.ImagePagerActivity;
import com.dalmevio.beaver.activity.ViewFilingActivity;
import com.dalmevio.beaver.control.ChatControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.widget.CircularImageView;
import com.dalmevio.im.ui.activity.EALLSingleProfileActivity;
import com.dalmevio.im.ui.activity.ShowLocationPageActivity;
import com.dalmevio.im.ui.entity.AudioEntity;
import com.dalmevio.im.ui.entity.ClientEntity;
import com.dalmevio.im.ui.entity.EALLChatEntity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.ui.entity.FilingEntity;
import com.dalmevio.im.ui.entity.HouseEntity;
import com.dalmevio.im.ui.entity.ImageEntity;
import com.dalmevio.im.ui.entity.ReportLocationEntity;
import com.dalmevio.im.ui.entity.ShareLocationEntity;
import com.dalmevio.im.utils.EALLMessageParser;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.GetImage;
import com.dalmevio.im.utils.KFExpressionUtil;
import com.dalmevio.im.utils.KFResUtil;
import com.dalmevio.im.utils.KFStringUtils;
import com.dalmevio.im.utils.KFTools;
import com.dalmevio.im.utils.KFUtils;
import com.dalmevio.im.utils.ViewVisibilityTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.FrameLayout;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ProgressBar;

/**
 * Implements OnErrorListener so the shared MediaPlayer reports playback errors to onError, which
 * resets it.
 */
public class ChatAdapter extends BaseAdapter implements OnErrorListener {

	/**
	 * Each ChatAdapter holds its own list, set by its constructor.
	 */
	private List<EALLChatEntity> coll;
	/**
	 * Used as a Context for intents, dialogs and system services, and as an Activity for
	 * findViewById and overridePendingTransition.
	 */
	private Activity ctx;

	private LayoutInflater mInflater;
	/**
	 * One player is shared by every voice row. Starting a new clip resets it, so at most one clip
	 * plays at a time.
	 */
	private MediaPlayer mMediaPlayer;
	private ChatControl mControl;
	/**
	 * Holds the first proximity reading, which is the baseline for every later comparison in
	 * sensorlistener.
	 */
	private float mDistance;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * A "#" in target marks a group chat; setDisplay and the resend handler both test for it.
	 */
	private String target;
	/**
	 * A non-empty host that differs from EALLParameters.BEAVER_IM_HOST changes the hint handling
	 * in setDisplay and the profile title in viewProfile.
	 */
	private String host;
	/**
	 * Current user id, read once in the constructor with an empty default, and passed as the
	 * sender when images or audio are uploaded again.
	 */
	private String me;
	/**
	 * Holder of the row being bound right now, overwritten by every getView call; listeners that
	 * run later must not rely on it, which is why the voice bubble carries its own holder as a
	 * tag.
	 */
	private ViewHolder viewHolder;
	private AudioManager audioManager;
	private SensorEventListener sensorlistener;
	/**
	 * Written only by the resend handler; setDisplay computes its own local isGroup.
	 */
	private boolean isGroup;
	/**
	 * Avatar options. The three option sets differ only in the placeholder drawn while loading,
	 * for an empty URI and on failure.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions optionsImage;
	private DisplayImageOptions optionMsgImage;
	/**
	 * A layout looked up in the host activity, shown while earpiece mode is on and hidden again
	 * when it ends.
	 */
	private LinearLayout mCover;
	/**
	 * Animation of the bubble that is playing now, or null when none is. The voice click handler
	 * uses it to tell a second tap on the same bubble (stop) from a tap on another bubble
	 * (switch).
	 */
	private ChangeImage mChangeVoiceImage;
	/**
	 * True until the first sensor event arrives. It is never set back, so the baseline lasts for
	 * the adapter's lifetime.
	 */
	private boolean isFirst = true;

	/**
	 * The constructor dereferences mediaPlayer and control directly, so both must be non-null. It
	 * also builds the image options and the sensor listener that later bindings and playback use.
	 */
	public ChatAdapter(Activity context, List<EALLChatEntity> mDataArrays,
			MediaPlayer mediaPlayer, ChatControl control, String target,
			String host) {
		ctx = context;
		coll = mDataArrays;
		mControl = control;
		mInflater = LayoutInflater.from(context);
		mMediaPlayer = mediaPlayer;
		this.target = target;
		this.host = host;
		// Registered here so that a failure in any later playback resets the shared player.
		mMediaPlayer.setOnErrorListener(this);
		me = mControl.getSW().getString("user_id", "");

		// FadeInBitmapDisplayer(0) uses a zero-length fade, so images appear at once; each set
		// caches in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(0)).cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.eall_message_default_head)
				.showImageForEmptyUri(R.drawable.eall_message_default_head)
				.showImageOnFail(R.drawable.eall_message_default_head).build();

		optionsImage = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(0)).cacheInMemory(true)
				.cacheOnDisc(true).showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).build();

		optionMsgImage = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(0)).cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.eall_default_image)
				.showImageForEmptyUri(R.drawable.eall_default_image)
				.showImageOnFail(R.drawable.eall_default_image).build();

		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

		mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// The cover lives in the host activity's layout, not in a row, so it is fetched once here.
		mCover = (LinearLayout) ctx.findViewById(R.id.chat_activity_cover);

		// Registered only while a clip plays (see playMusic) and unregistered on stop or
		// completion, so the audio mode changes only during playback.
		sensorlistener = new SensorEventListener() {

			@Override
			public void onSensorChanged(SensorEvent event) {

				// For a proximity sensor, values[0] is the distance. Example: the first reading is
				// 5.0, so the baseline is 5.0; a reading of 0.0 from an ear near the screen is
				// below it and turns on earpiece mode; a later 5.0 is not below it and turns
				// speaker mode back on.
				float range = event.values[0];
				if (isFirst) {
					mDistance = range;
					isFirst = false;
				}
				// If the value is less than the first reading, closed state
				if (range < mDistance) {
					Toast.makeText(ctx, "开启听筒模式", Toast.LENGTH_SHORT).show();
					// MODE_IN_CALL sends playback to the earpiece, and the cover is shown over the
					// screen while the ear is close.
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					mCover.setVisibility(View.VISIBLE);
				}
				// Otherwise, it is the open state
				else {
					// Any reading equal to or above the baseline restores normal mode and hides
					// the cover.
					audioManager.setMode(AudioManager.MODE_NORMAL);
					mCover.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
	}

	@Override
	public int getCount() {
		// The list is the caller's own object, so any change made outside this adapter needs
		// notifyDataSetChanged before the next layout.
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever a message is inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		EALLChatEntity entity = coll.get(position);

		// A row counts as outgoing when isSend equals IMVT_TO_MSG (1) or the failure value; every
		// other state, system rows included, is type 0. Both types inflate the same layout, so the
		// split only keeps recycled rows apart by side.
		boolean flag = (entity.getIsSend() == IMsgViewType.IMVT_TO_MSG ||
				entity.getIsSend() == EALLMessageType.EMessageContentTypeFailure ? true : false);

		return flag ? IMsgViewType.IMVT_TO_MSG : IMsgViewType.IMVT_COM_MSG;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, which are 0 and 1.
		return 2;
	}

	/**
	 * Looks up every child once and stores the holder as the view's tag, so that a recycled row
	 * reads it back in getView without calling findViewById again.
	 */
	public void initHolder(ViewHolder viewHolder, View convertView) {
		viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
		viewHolder.failureImage = (ImageView) convertView.findViewById(R.id.failure);
		viewHolder.ivHouse = (ImageView) convertView.findViewById(R.id.iv_house);
		viewHolder.tvSurName = (TextView) convertView.findViewById(R.id.tv_surname);
		viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		viewHolder.tvVoiceContent = (TextView) convertView.findViewById(R.id.tv_voice_content);
		viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		viewHolder.tvTime_me = (TextView) convertView.findViewById(R.id.tv_time_me);
		viewHolder.tvAvatar = (CircularImageView) convertView.findViewById(R.id.iv_userhead);
		viewHolder.tvAvatar_me = (CircularImageView) convertView.findViewById(R.id.iv_userhead_me);
		viewHolder.unRead = (ImageView) convertView.findViewById(R.id.unread);
		viewHolder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.rl_share);
		viewHolder.reportLayout = (RelativeLayout) convertView.findViewById(R.id.rl_report);
		viewHolder.tvShareName = (TextView) convertView.findViewById(R.id.share_name);
		viewHolder.tvShareAddress = (TextView) convertView.findViewById(R.id.share_address);
		viewHolder.tvReportAddress = (TextView) convertView.findViewById(R.id.report_address);
		viewHolder.pbProcessBar = (ProgressBar) convertView.findViewById(R.id.pb_send);
		viewHolder.tvSystemContent = (TextView) convertView.findViewById(R.id.tv_systemmessage);
		viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
		viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
		viewHolder.ivImageView = (ImageView) convertView.findViewById(R.id.image_view);
		viewHolder.statusView = (FrameLayout) convertView.findViewById(R.id.chat_status);
		viewHolder.meiliwuHintView = (TextView) convertView.findViewById(R.id.from_app);
		viewHolder.extraView = (TextView) convertView.findViewById(R.id.tv_extra);
		convertView.setTag(viewHolder);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final EALLChatEntity entity = coll.get(position);
		// Collection discriminate send or receive
		final int isSend = entity.getIsSend();

		// Reset before binding so this call never sees the previous row's holder.
		viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.chat_item_layout, null);
			initHolder(viewHolder, convertView);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// This must come after the holder is assigned, because setDisplay and every helper it
		// calls read the viewHolder field.
		setDisplay(position, entity);

		// Listeners are attached again on every bind, each capturing this row's entity, so a
		// recycled view acts on the message it now shows.
		viewHolder.failureImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pop-up window to resend or delete a failed message
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				final AlertDialog dia = builder.create();
				// The dialog is shown before its window content is replaced, and the resend and
				// delete views are looked up only in that replaced layout.
				dia.show();
				Window window = dia.getWindow();
				window.setContentView(R.layout.failure_click_layout);
				TextView resendView = (TextView) window
						.findViewById(R.id.resend);
				TextView deleteView = (TextView) window
						.findViewById(R.id.delete);
				resendView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A "#" in target marks a group chat. Group resends go to target, and
						// single resends go to the entity's name. Only Text, Image and Audio can be
						// resent; for any other type the dialog just closes.
						if (target.contains("#")) {
							isGroup = true;
						} else {
							isGroup = false;
						}
						if (entity.getMsgType() == EALLMessageType.EMessageContentTypeText) {
							// Resend text message
							if (isGroup) {

								mControl.ReSendGroupTextMessage(ctx, entity
										.getText(), target, entity.getId());
							} else {
								mControl.ReSendSingleTextMessage(ctx, entity
										.getText(), entity.getName(), entity
										.getId(), host);

							}
						} else if (entity.getMsgType() == EALLMessageType.EMessageContentTypeImage) {
							// Resend image message
							if (isGroup) {

								mControl.ReUploadImage(ctx, me, target, entity
										.getNickname(),
										KFTools.GROUP_CHAT_TYPE, entity
												.getText(), entity.getId(),
										host);

							} else {
								mControl.ReUploadImage(ctx, me, entity
										.getName(), entity.getNickname(),
										KFTools.CHAT_TYPE, entity.getText(),
										entity.getId(), host);

							}
						} else if (entity.getMsgType() == EALLMessageType.EMessageContentTypeAudio) {
							// Resend audio message
							if (isGroup) {

								mControl.ReUploadAudio(ctx, me, target, entity
										.getNickname(),
										KFTools.GROUP_CHAT_TYPE, entity
												.getText(), entity.getId(),
										host);

							} else {
								mControl.ReUploadAudio(ctx, me, entity
										.getName(), entity.getNickname(),
										KFTools.CHAT_TYPE, entity.getText(),
										entity.getId(), host);

							}
						}

						dia.dismiss();
					}
				});
				deleteView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the stored message by name and id, removes the same object from
						// the list, and redraws through notifyDataSetChanged.
						mControl.deleteMessage(ctx, entity.getName(), entity
								.getId());
						coll.remove(entity);
						notifyDataSetChanged();

						dia.dismiss();
					}
				});
			}
		});
		// Only the text is set here; setDisplay decides whether the label is visible.
		viewHolder.tvSendTime.setText(KFUtils.friendly_time(entity.getDate(),
				ctx));
		viewHolder.tvAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// viewProfile picks the profile screen from the form of the sender id; for some
				// ids it opens nothing.
				viewProfile(entity, entity.getFrom());
			}
		});
		viewHolder.ivImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EALLMessageParser parser = new EALLMessageParser(entity.getText());
				ImageEntity iEntity = (ImageEntity) parser.MessageAllocator(EALLMessageType.EMessageContentTypeImage);
				ArrayList<com.dalmevio.beaver.entity.ImageEntity> dateArrayList = new ArrayList<com.dalmevio.beaver.entity.ImageEntity>();
				com.dalmevio.beaver.entity.ImageEntity imageEntity;
				if(iEntity.getUrl().startsWith("http")){
					 imageEntity = new com.dalmevio.beaver.entity.ImageEntity("AAA",iEntity.getUrl());
				}else{
					 imageEntity = new com.dalmevio.beaver.entity.ImageEntity("AAA","file://"+iEntity.getUrl());
				}
				dateArrayList.add(imageEntity);
				Log.d("image_url",imageEntity.getImage());
				Intent intent = new Intent(ctx, ImagePagerActivity.class);
				intent.putExtra("date",dateArrayList);
				intent.putExtra("position", 0);
				intent.putExtra("title", "返回");
				ctx.startActivity(intent);
				ctx.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});

		viewHolder.tvContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Text, image and audio bubbles ignore taps here because they have their own
				// handlers. House and client messages open their detail screen with the parsed id
				// and type, and a filing message opens the viewer only when its url is not empty.
				if (entity.getMsgType() == EALLMessageType.EMessageContentTypeText
						|| entity.getMsgType() == EALLMessageType.EMessageContentTypeImage
						|| entity.getMsgType() == EALLMessageType.EMessageContentTypeAudio) {

				} else if (entity.getMsgType() == EALLMessageType.EMessageContentTypeHouse) {
					EALLMessageParser parser = new EALLMessageParser(
							entity.getText());
					HouseEntity hEntity = (HouseEntity) parser
							.MessageAllocator(EALLMessageType.EMessageContentTypeHouse);
					Intent intent = new Intent(ctx, HomeDetailActivity.class);
					intent.putExtra("id", hEntity.getId());
					intent.putExtra("type", hEntity.getType());
					ctx.startActivity(intent);
				} else if (entity.getMsgType() == EALLMessageType.EMessageContentTypeClient) {
					EALLMessageParser parser = new EALLMessageParser(
							entity.getText());
					ClientEntity cEntity = (ClientEntity) parser
							.MessageAllocator(EALLMessageType.EMessageContentTypeClient);
					Intent intent = new Intent(ctx, CustomDetailActivity.class);
					intent.putExtra("id", cEntity.getId());
					intent.putExtra("type", cEntity.getType());
					ctx.startActivity(intent);
				}else if(entity.getMsgType() == EALLMessageType.EMessageContentTypeFiling){
					EALLMessageParser parser = new EALLMessageParser(
							entity.getText());
					FilingEntity fEntity = (FilingEntity) parser
							.MessageAllocator(EALLMessageType.EMessageContentTypeFiling);
					if(!"".equals(fEntity.getUrl())){
						Intent intent = new Intent(ctx, ViewFilingActivity.class);
						intent.putExtra("url", fEntity.getUrl());
						ctx.startActivity(intent);
					}
				}
			}
		});

		viewHolder.shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EALLMessageParser parser = new EALLMessageParser(
						entity.getText());
				ShareLocationEntity sEntity = (ShareLocationEntity) parser
						.MessageAllocator(EALLMessageType.EMessageContentTypeShareLocation);
				Intent intent = new Intent(ctx, ShowLocationPageActivity.class);
				// The share handler sends location_type 5, and the report handler below sends 6.
				intent.putExtra("location_type", 5);
				// isSend discriminate received or sent message
				if (isSend == EALLMessageType.EMessageContentTypeCome) {
					// A received message shows the sender's nickname; your own messages use a
					// fixed string resource.
					intent.putExtra("nickname", entity.getNickname());
				} else {
					intent.putExtra("nickname", ctx.getString(R.string.nin));
				}
				intent.putExtra("lat", sEntity.getLat());
				intent.putExtra("lon", sEntity.getLon());
				ctx.startActivity(intent);
				ctx.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});

		viewHolder.reportLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EALLMessageParser parser = new EALLMessageParser(
						entity.getText());
				ReportLocationEntity sEntity = (ReportLocationEntity) parser
						.MessageAllocator(EALLMessageType.EMessageContentTypeReportLocation);
				Intent intent = new Intent(ctx, ShowLocationPageActivity.class);
				intent.putExtra("location_type",
						6);
				if (isSend == EALLMessageType.EMessageContentTypeCome) {
					intent.putExtra("nickname", entity.getNickname());
				} else {
					intent.putExtra("nickname", ctx.getString(R.string.nin));
				}
				intent.putExtra("lat", sEntity.getLat());
				intent.putExtra("lon", sEntity.getLon());
				ctx.startActivity(intent);
				ctx.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});
		// The holder travels with the bubble itself because the viewHolder field will point to
		// another row by the time the click happens.
		viewHolder.tvVoiceContent.setTag(viewHolder);
		viewHolder.tvVoiceContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {

				ViewHolder holder = (ViewHolder) v.getTag();
				// The message is marked read on screen, in the store and in the entity, so a later
				// redraw keeps the unread dot hidden.
				holder.unRead.setVisibility(View.GONE);
				mControl.updateVoiceMessage(ctx, entity.getId(),
						1);
				entity.setIsRead(1);

				final EALLMessageParser parser = new EALLMessageParser(
						entity.getText());
				final AudioEntity aEntity = (AudioEntity) parser
						.MessageAllocator(EALLMessageType.EMessageContentTypeAudio);
				Log.d("Log-play", aEntity.getUrl());
				String amrString = aEntity.getUrl();
				if (amrString != null) {
					// The http and non-http branches run the same steps, and setDataSource accepts
					// both a URL and a file path. With no animation running, a new one starts. A
					// tap on the bubble that is playing stops the animation, the player and the
					// sensor and returns without replaying. A tap on another bubble moves the
					// animation to it. The first frame change comes after 500 ms.
					if(amrString.startsWith("http")){
						if (mChangeVoiceImage == null) {
							mChangeVoiceImage = new ChangeImage((TextView) v, isSend,
									1);
							v.postDelayed(mChangeVoiceImage, 500);
						} else {
							// View equals is identity, so only a tap on the same TextView counts
							// as "same bubble".
							if (mChangeVoiceImage.getView().equals(v)) {
								mChangeVoiceImage.stop();
								mMediaPlayer.stop();
								unregisterMySenerListener();
								mChangeVoiceImage = null;
								return;
							} else {
								mChangeVoiceImage.stop();
								mChangeVoiceImage = new ChangeImage((TextView) v,
										isSend, 1);
								v.postDelayed(mChangeVoiceImage, 500);
							}
						}
						// playMusic resets the player, so any earlier clip stops before this one
						// is prepared.
						playMusic(aEntity.getUrl());
					}else{
						if (mChangeVoiceImage == null) {
							mChangeVoiceImage = new ChangeImage((TextView) v, isSend,
									1);
							v.postDelayed(mChangeVoiceImage, 500);
						} else {
							if (mChangeVoiceImage.getView().equals(v)) {
								mChangeVoiceImage.stop();
								mMediaPlayer.stop();
								unregisterMySenerListener();
								mChangeVoiceImage = null;
								return;
							} else {
								mChangeVoiceImage.stop();
								mChangeVoiceImage = new ChangeImage((TextView) v,
										isSend, 1);
								v.postDelayed(mChangeVoiceImage, 500);
							}
						}
						playMusic(aEntity.getUrl());
					}
				}
			}
		});

		viewHolder.tvContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Only text messages get the copy dialog, but true is returned for every type, so
				// the long press is always consumed.
				if (entity.getMsgType() == EALLMessageType.EMessageContentTypeText) {
					// Long press pop-up window, copy text
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					final AlertDialog dia = builder.create();
					dia.show();
					Window window = dia.getWindow();
					window.setContentView(R.layout.long_click_dialog);
					TextView copyView = (TextView) window
							.findViewById(R.id.copy);
					copyView.setOnClickListener(new OnClickListener() {

						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							// Below API 11 the older android.text.ClipboardManager is used; from
							// 11 on, a ClipData labelled "simple text" is set as the primary clip.
							if (Build.VERSION.SDK_INT < 11) {
								ClipboardManager clipboard = (ClipboardManager) ctx
										.getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(entity.getText());
							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx
										.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clip = ClipData.newPlainText(
										"simple text", entity.getText());
								clipboard.setPrimaryClip(clip);
							}
							dia.dismiss();
							Toast.makeText(ctx, "文本已复制", Toast.LENGTH_SHORT).show();
						}
					});
				}
				return true;
			}
		});

		// Child views receive the touch first, so bubble, avatar and icon clicks still work; only
		// touches on the bare row background stop here.
		convertView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Consume all touch events on the item
				return true;
			}
		});
		return convertView;
	}

    /**
     * Branches on the send state: received (Come), -1 for system notices, Failure, Sending and
     * Send. Any other value leaves the widgets as the recycled view had them. The avatar is then
     * chosen from the form of the sender id.
     */
    private void setDisplay(int position, EALLChatEntity entity) {
        EALLChatEntity entity2;
        Date date, date2;
        // Collection discriminate send or receive
        final int isSend = entity.getIsSend();

        // Determine whether the group chat currently
        boolean isGroup = target.contains("#");

        // Display the time
        if (position > 0) {
            // The time label shows only when this message is more than five minutes (300000 ms)
            // after the previous one. Example: 10:00 then 10:06 gives 360000 ms, so it is shown;
            // 10:04 gives 240000 ms, so it is hidden. If either date fails to parse, the label is
            // hidden; row 0 is not touched.
            entity2 = coll.get(position - 1);
            date = KFStringUtils.toDate(entity.getDate());
            date2 = KFStringUtils.toDate(entity2.getDate());
            if (date != null && date2 != null
                    && date.getTime() - date2.getTime() > 5 * 60 * 1000) {
                viewHolder.tvSendTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSendTime.setVisibility(View.GONE);
            }
        }

        // The nickname label appears only in group chats, and the outgoing branches below hide it
        // again.
        if (isGroup) {
            // Group chat interface
            viewHolder.tvUserName.setVisibility(View.VISIBLE);
        } else {
            // Single chat interface
            viewHolder.tvUserName.setVisibility(View.GONE);
        }

        // True only for received messages from a non-empty host other than BEAVER_IM_HOST. Both
        // branches leave the hint hidden; the first also attaches a click that opens a web page.
        if (host != null && !"".equals(host)
                && !EALLParameters.BEAVER_IM_HOST.equals(host)
                && isSend == EALLMessageType.EMessageContentTypeCome) {
            viewHolder.meiliwuHintView.setVisibility(View.GONE);
            viewHolder.meiliwuHintView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NavigateManager.gotoMLWWeb(ctx,
                            "http://www.partner-site.example");
                }
            });
        } else {
            viewHolder.meiliwuHintView.setVisibility(View.GONE);
        }

        // Received rows use the left avatar and the "from" bubble. Failed, sending and sent rows
        // use the right avatar and the "to" bubble, and hide the nickname.
        if (isSend == EALLMessageType.EMessageContentTypeCome) {
            viewHolder.tvAvatar.setVisibility(View.VISIBLE);
            viewHolder.tvAvatar_me.setVisibility(View.GONE);
            viewHolder.tvUserName.setText(entity.getNickname());
            viewHolder.contentLayout
                    .setBackgroundResource(R.drawable.appkefu_chatfrom_bg);
            // setMsgView runs before setHolderValue so that setHolderValue can re-show
            // state-dependent widgets such as the progress bar, unread dot and time.
            setMsgView(entity.getMsgType(), isSend);
            setHolderValue(entity);

        } else if (isSend == -1) {
            // System notices hide the bubble and both avatars and show only the converted notice
            // text.
            setSystemMsg();
            viewHolder.tvSystemContent.setText(StringUtils.ToDBC(entity.getText()));

        } else if (isSend == EALLMessageType.EMessageContentTypeFailure) {
            setStatusMsg();
            setMsgView(entity.getMsgType(), isSend);
            viewHolder.contentLayout
                    .setBackgroundResource(R.drawable.appkefu_chatto_bg);
            viewHolder.tvAvatar_me.setVisibility(View.VISIBLE);
            viewHolder.tvAvatar.setVisibility(View.GONE);
            viewHolder.tvUserName.setVisibility(View.GONE);
            setHolderValue(entity);
        } else if (isSend == EALLMessageType.EMessageContentTypeSending) {
            setStatusMsg();
            setMsgView(entity.getMsgType(), isSend);
            viewHolder.contentLayout
                    .setBackgroundResource(R.drawable.appkefu_chatto_bg);
            viewHolder.tvAvatar_me.setVisibility(View.VISIBLE);
            viewHolder.tvAvatar.setVisibility(View.GONE);
            viewHolder.tvUserName.setVisibility(View.GONE);
            setHolderValue(entity);
        } else if (isSend == EALLMessageType.EMessageContentTypeSend) {
            viewHolder.tvAvatar_me.setVisibility(View.VISIBLE);
            viewHolder.tvAvatar.setVisibility(View.GONE);
            viewHolder.tvUserName.setVisibility(View.GONE);
            viewHolder.contentLayout
                    .setBackgroundResource(R.drawable.appkefu_chatto_bg);
            setMsgView(entity.getMsgType(), isSend);
            setHolderValue(entity);
        }

        // Load Avatar
        if ("fumeilai".equals(entity.getFrom())) {
            // System notification sender
            if (isSend == EALLMessageType.EMessageContentTypeCome) {
                viewHolder.tvAvatar
                        .setImageResource(R.drawable.eall_message_notification);
            } else {
                viewHolder.tvAvatar_me
                        .setImageResource(R.drawable.eall_message_notification);
            }
        } else if (entity.getFrom().startsWith("c")) {
            // The from is a client
            int avatarType = GetImage.getType(entity.getImg());
            if (isSend == EALLMessageType.EMessageContentTypeCome) {
                // IMAGE_NULL also goes to the loader, so the showImageForEmptyUri placeholder is
                // drawn for a missing avatar.
                if (avatarType == GetImage.IMAGE_NET
                        || avatarType == GetImage.IMAGE_NULL) {
                    // Has url address load network avatar
                    ImageLoader.getInstance().displayImage(entity.getImg(),
                            viewHolder.tvAvatar, options);
                } else if (avatarType == GetImage.IMAGE_DEFAULT_MAN) {
                    // localhost, Gender by male
                    viewHolder.tvAvatar
                            .setImageResource(R.drawable.avatar_m_small);

                } else if (avatarType == GetImage.IMAGE_DEFAULT_WOMAN) {
                    // localhost, Gender by female
                    viewHolder.tvAvatar
                            .setImageResource(R.drawable.avatar_f_small);
                }

            } else {
                if (avatarType == GetImage.IMAGE_NET
                        || avatarType == GetImage.IMAGE_NULL) {
                    // Has url address load network avatar
                    ImageLoader.getInstance().displayImage(entity.getImg(),
                            viewHolder.tvAvatar_me, options);
                } else if (avatarType == GetImage.IMAGE_DEFAULT_MAN) {
                    // localhost, Gender by male
                    viewHolder.tvAvatar_me
                            .setImageResource(R.drawable.avatar_m_small);
                } else if (avatarType == GetImage.IMAGE_DEFAULT_WOMAN) {
                    // localhost, Gender by female

                    viewHolder.tvAvatar_me
                            .setImageResource(R.drawable.avatar_f_small);
                }

            }
        } else if (entity.getFrom().contains("_")) {
            // The name contains "_"

            if (entity.getFrom().contains("_newhouse")) {
                // The name contains "_newhouse", a new house account
                if (isSend == EALLMessageType.EMessageContentTypeCome) {
                    viewHolder.tvAvatar
                            .setImageResource(R.drawable.logo_newhouse_small);

                } else {

                    viewHolder.tvAvatar_me
                            .setImageResource(R.drawable.logo_newhouse_small);
                }

            } else {
                // The name contains "_", an agent account

                int avatarType = GetImage.getType(entity.getImg());
                if (isSend == EALLMessageType.EMessageContentTypeCome) {
                    if (avatarType == GetImage.IMAGE_NET
                            || avatarType == GetImage.IMAGE_NULL) {
                        // Has url address load network avatar
                        ImageLoader.getInstance().displayImage(entity.getImg(),
                                viewHolder.tvAvatar, options);
                    } else if (avatarType == GetImage.IMAGE_DEFAULT_MAN) {
                        // localhost, Gender by male
                        viewHolder.tvAvatar
                                .setImageResource(R.drawable.avatar_m_small);

                    } else if (avatarType == GetImage.IMAGE_DEFAULT_WOMAN) {
                        // localhost, Gender by female

                        viewHolder.tvAvatar
                                .setImageResource(R.drawable.avatar_f_small);
                    }

                } else {
                    if (avatarType == GetImage.IMAGE_NET
                            || avatarType == GetImage.IMAGE_NULL) {
                        // Has url address load network avatar
                        ImageLoader.getInstance().displayImage(entity.getImg(),
                                viewHolder.tvAvatar_me, options);
                    } else if (avatarType == GetImage.IMAGE_DEFAULT_MAN) {
                        // localhost, Gender by male

                        viewHolder.tvAvatar_me
                                .setImageResource(R.drawable.avatar_m_small);
                    } else if (avatarType == GetImage.IMAGE_DEFAULT_WOMAN) {
                        // localhost, Gender by female

                        viewHolder.tvAvatar_me
                                .setImageResource(R.drawable.avatar_f_small);
                    }

                }
            }

        } else {
            // Not containing "_"
            if (isSend == EALLMessageType.EMessageContentTypeCome) {
                viewHolder.tvAvatar
                        .setImageResource(R.drawable.logo_none_small);
            } else {
                viewHolder.tvAvatar_me
                        .setImageResource(R.drawable.logo_none_small);
            }
        }

    }

    private void setStatusMsg() {
        // Failed and sending rows hide the unread dot and system text before the type layout is
        // applied.
        ViewVisibilityTool.setVisible(View.GONE,
                viewHolder.unRead, viewHolder.tvSystemContent);
    }

    /**
     * Each case parses the stored text with EALLMessageParser.MessageAllocator into that type's
     * entity, fills the widgets, then passes the entity's extra fields to dealWithExtra. An
     * unknown type fills nothing, but the failure icon and progress bar are still updated.
     */
    private void setHolderValue(EALLChatEntity entity) {
        String str = null;
        // Fill in the content by message type
        switch (entity.getMsgType()) {
            case EALLMessageType.EMessageContentTypeText:
                str = entity.getText();
                // Matches bracketed runs of CJK ideographs; KFExpressionUtil turns each match into
                // a span within the text.
                String zhengze = "\\[[\u4e00-\u9fa5]+\\]";
                // If the conversion throws, the error is only printed, and the TextView keeps
                // whatever text it had before.
                try {
                    SpannableString spannableString = KFExpressionUtil
                            .getExpressionString(ctx, str, zhengze);
                    viewHolder.tvContent.setText(spannableString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dealWithExtra(entity.getExtra(), entity.getExtra_uid(), entity.getExtra_hid());
                break;

            case EALLMessageType.EMessageContentTypeHouse:
                str = entity.getText();
                EALLMessageParser parser = new EALLMessageParser(str);
                final HouseEntity houseEntity = (HouseEntity) parser
                        .MessageAllocator(EALLMessageType.EMessageContentTypeHouse);
                // The house picture loads with the house-image placeholder, and a tap on it opens
                // the same detail screen as a tap on the text.
                viewHolder.ivHouse.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(houseEntity.getImg(),
                        viewHolder.ivHouse, optionsImage);
                viewHolder.ivHouse.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EALLMessageParser parser1 = new EALLMessageParser(
                                entity.getText());
                        HouseEntity hEntity = (HouseEntity) parser1
                                .MessageAllocator(EALLMessageType.EMessageContentTypeHouse);
                        Intent intent = new Intent(ctx, HomeDetailActivity.class);

                        intent.putExtra("id", hEntity.getId());
                        intent.putExtra("type", hEntity.getType());
                        ctx.startActivity(intent);

                    }
                });
                // The description goes through shortenMessage with a limit of SHORTEN_HOUSE_DETAIL.
                viewHolder.tvContent.setText(KFStringUtils.shortenMessage(
                        houseEntity.getDesc(), EALLParameters.SHORTEN_HOUSE_DETAIL));
                dealWithExtra(houseEntity.getExtra(), houseEntity.getExtra_uid(), houseEntity.getExtra_hid());
                break;
            case EALLMessageType.EMessageContentTypeClient:
                str = entity.getText();

                EALLMessageParser parser2 = new EALLMessageParser(str);
                ClientEntity clientEntity = (ClientEntity) parser2
                        .MessageAllocator(EALLMessageType.EMessageContentTypeClient);
                // Shows the first character of the client's name, or a fixed one-character
                // placeholder when the name is null.
                viewHolder.tvSurName.setText(clientEntity.getName() == null ? "客"
                        : clientEntity.getName().substring(0, 1));
                viewHolder.tvSurName.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        EALLMessageParser parser = new EALLMessageParser(
                                entity.getText());
                        ClientEntity cEntity = (ClientEntity) parser
                                .MessageAllocator(EALLMessageType.EMessageContentTypeClient);
                        Intent intent = new Intent(ctx,
                                CustomDetailActivity.class);
                        intent.putExtra("id", cEntity.getId());
                        intent.putExtra("type", cEntity.getType());
                        ctx.startActivity(intent);
                    }

                });
                viewHolder.tvContent.setText(KFStringUtils.shortenMessage(
                        clientEntity.getDesc(), EALLParameters.SHORTEN_CLIENT_DETAIL));
                dealWithExtra(clientEntity.getExtra(), clientEntity.getExtra_uid(), clientEntity.getExtra_hid());
                break;
            case EALLMessageType.EMessageContentTypeImage:
                str = entity.getText();
                EALLMessageParser parser3 = new EALLMessageParser(str);
                final ImageEntity iEntity = (ImageEntity) parser3
                        .MessageAllocator(EALLMessageType.EMessageContentTypeImage);
                int imgType = GetImage.getType(iEntity.getUrl());
                if (imgType == GetImage.IMAGE_NET
                        || imgType == GetImage.IMAGE_NULL) {
                    ImageLoader.getInstance().displayImage(iEntity.getUrl(),
                            viewHolder.ivImageView, optionMsgImage);
                    try {
                        mControl.downloadImage(ctx, iEntity, entity.getId(),
                                iEntity.getUrl(), "jpg", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ImageLoader.getInstance().displayImage(
                            "file://" + iEntity.getUrl(), viewHolder.ivImageView,
                            optionMsgImage);
                }

                dealWithExtra(iEntity.getExtra(), iEntity.getExtra_uid(), iEntity.getExtra_hid());
                break;
            case EALLMessageType.EMessageContentTypeAudio:
                str = entity.getText();
                EALLMessageParser parser4 = new EALLMessageParser(str);
                final AudioEntity aEntity = (AudioEntity) parser4
                        .MessageAllocator(EALLMessageType.EMessageContentTypeAudio);

                // An isRead of 0 shows the unread dot; any other value hides it.
                if (entity.getIsRead() == 0) {
                    viewHolder.unRead.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.unRead.setVisibility(View.GONE);
                }
                // The width grows 40 px per second and is capped at 300. Example: 5 s gives 200
                // px, 7 s gives 280 px, and 10 s would give 400, so it becomes 300.
                int width = entity.getTime() * 40 > 300 ? 300 : entity.getTime() * 40;
                viewHolder.tvVoiceContent.setWidth(width);

                // Received bubbles put the voice icon on the left and sent ones on the right, each
                // at frame 4, the same frame that ChangeImage.stop restores.
                if (entity.getIsSend() == EALLMessageType.EMessageContentTypeCome) {

                    viewHolder.tvVoiceContent
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.eall_message_from4, 0, 0, 0);
                    // A duration of 0 leaves the time label as setMsgView left it and does not set
                    // its text. Otherwise, for example, 5 shows as 5".
                    if (entity.getTime() != 0) {

                        viewHolder.tvTime.setVisibility(View.VISIBLE);
                        viewHolder.tvTime.setText(entity.getTime() + "\"");
                    }
                } else {
                    viewHolder.tvVoiceContent
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.eall_message_to4, 0);

                    if (entity.getTime() != 0) {
                        viewHolder.tvTime_me.setVisibility(View.VISIBLE);
                        viewHolder.tvTime_me.setText(entity.getTime() + "\"");
                    }

                }
                dealWithExtra(aEntity.getExtra(), aEntity.getExtra_uid(), aEntity.getExtra_hid());


                break;
            case EALLMessageType.EMessageContentTypeShareLocation:

                str = entity.getText();
                EALLMessageParser parser5 = new EALLMessageParser(str);
                final ShareLocationEntity sEntity = (ShareLocationEntity) parser5
                        .MessageAllocator(EALLMessageType.EMessageContentTypeShareLocation);
                viewHolder.tvShareName.setText(sEntity.getName());
                viewHolder.tvShareAddress.setText(sEntity.getAddress());
                dealWithExtra(sEntity.getExtra(), sEntity.getExtra_uid(), sEntity.getExtra_hid());
                break;
            case EALLMessageType.EMessageContentTypeReportLocation:

                str = entity.getText();
                EALLMessageParser parser6 = new EALLMessageParser(str);
                final ReportLocationEntity rEntity = (ReportLocationEntity) parser6
                        .MessageAllocator(EALLMessageType.EMessageContentTypeReportLocation);
                viewHolder.tvReportAddress.setText(rEntity.getAddress());
                dealWithExtra(rEntity.getExtra(), rEntity.getExtra_uid(), rEntity.getExtra_hid());
                break;

            case EALLMessageType.EMessageContentTypeFiling:

                str = entity.getText();
                EALLMessageParser parser7 = new EALLMessageParser(str);
                final FilingEntity fEntity = (FilingEntity) parser7
                        .MessageAllocator(EALLMessageType.EMessageContentTypeFiling);
                try {
                    viewHolder.tvContent.setText(fEntity.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dealWithExtra(fEntity.getExtra(), fEntity.getExtra_uid(), fEntity.getExtra_hid());
                break;
        }

        // Check if the message failed or success
        if (entity.isFailure()) {
            viewHolder.failureImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.failureImage.setVisibility(View.GONE);
        }

        // Display progress bar
        if (entity.getIsSend() == EALLMessageType.EMessageContentTypeSending) {
            viewHolder.pbProcessBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pbProcessBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the extra label for a null or empty extra. Otherwise it shows the label and binds a
     * click that opens the house detail for extra_hid with type "sale"; the listener is replaced
     * on each bind.
     */
    private void dealWithExtra(String extra, final String extra_uid, final String extra_hid) {
        if (IsNullOrEmpty.isEmpty(extra)) {
            viewHolder.extraView.setVisibility(View.GONE);
        } else {
            viewHolder.extraView.setVisibility(View.VISIBLE);
            viewHolder.extraView.setText(extra);
            viewHolder.extraView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateManager.gotoHouseDetail(ctx,
                            extra_hid, "sale");
                }
            });

        }
    }

    /**
	 * Play an audio message
	 *
	 * @param name
	 */
	private void playMusic(String name) {
		Log.d("log-play", name);
		// Any exception thrown while setting up or preparing is printed and nothing plays; the
		// bubble animation already started by the caller keeps running.
		try {
			// Creates a new player only when the field is null, and registers the error listener
			// on it as the constructor does.
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnErrorListener(this);
			}
			// Stopping a clip that is still playing also drops sensor updates, because its
			// completion callback will not run.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				unregisterMySenerListener();
			}
			// reset returns the player to the idle state, where setDataSource is allowed. Without
			// it, a player that has been used before throws IllegalStateException here.
			mMediaPlayer.reset();
			// Set the data source
			mMediaPlayer.setDataSource(name);


			// Playback starts only once preparation finishes. The sensor is registered at that
			// point, and completion restores normal audio, hides the cover, unregisters the sensor
			// and stops and clears the bubble animation.
			mMediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer arg0) {
							arg0.start();
							mSensorManager.registerListener(
									sensorlistener, mSensor,
									SensorManager.SENSOR_DELAY_NORMAL);
							arg0.setOnCompletionListener(new OnCompletionListener() {

										@Override
										public void onCompletion(
												MediaPlayer mp) {
											audioManager
													.setMode(AudioManager.MODE_NORMAL);
											mCover.setVisibility(View.GONE);
											unregisterMySenerListener();
											if (mChangeVoiceImage != null) {
												mChangeVoiceImage.stop();
												mChangeVoiceImage = null;
											}

										}
									});
						}
					});

			// prepareAsync returns at once, so streaming a URL does not block the UI thread;
			// onPrepared fires later.
			mMediaPlayer.prepareAsync();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Stops proximity updates. It is called when playback is stopped, completes or is replaced,
	 * and it checks both fields for null first.
	 */
	public void unregisterMySenerListener() {
		if (mSensorManager != null && sensorlistener != null)
			mSensorManager.unregisterListener(sensorlistener);
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {

		// Returning false tells MediaPlayer the error was not handled, so it goes on to call the
		// OnCompletionListener if one is set.
		mMediaPlayer.reset();
		return false;
	}

	public void viewProfile(EALLChatEntity entity, String user_id) {
		// Ids containing "_" but not "newhouse" open the contact profile. Otherwise, ids starting
		// with "c" open the single profile, and any other id opens nothing. Example:
		// "c12_newhouse" fails the first test because it contains "newhouse", then starts with
		// "c", so it opens the single profile.
		if (user_id.contains("_") && !user_id.contains("newhouse")) {
			// Contact List intent
			Intent intent = new Intent(ctx, ContactProfileActivity.class);
			intent.putExtra("user_id", user_id);
			ctx.startActivity(intent);
		} else if (user_id.startsWith("c")) {
			// User information
			Intent intent = new Intent(ctx, EALLSingleProfileActivity.class);
			intent.putExtra("user_id", user_id);

			// For a non-default host, the screen also gets fromMLW, the gender, and a title made
			// of the nickname plus one of two suffixes chosen by whether the gender is "m",
			// ignoring case.
			if (host != null && !"".equals(host)
					&& !EALLParameters.BEAVER_IM_HOST.equals(host)) {
				intent.putExtra("fromMLW", true);
				intent.putExtra("gender", entity.getGender());
				intent.putExtra("title", entity.getNickname()
						+ ("m".equals(entity.getGender().toLowerCase()) ? "先生"
								: "女士"));
			} else {
				intent.putExtra("title", "聊天信息");
			}
			ctx.startActivity(intent);
		}

	}


	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// densityDpi divided by 160 gives the scale, and the result is truncated. Example: 10 dp
		// at 320 dpi is 10 × 2 = 20 px; 3 dp at 240 dpi is 4.5, so 4 px.
		return (int) (dp * (metrics.densityDpi / 160f));
	}

	/**
	 * Hides every bubble part, including contentLayout. The set*MsgView methods show contentLayout
	 * again when this view is later recycled for a normal message.
	 */
	public void setSystemMsg() {
		viewHolder.ivImageView.setVisibility(View.GONE);
		viewHolder.tvSystemContent.setVisibility(View.VISIBLE);
		viewHolder.contentLayout.setVisibility(View.GONE);
		viewHolder.tvAvatar.setVisibility(View.GONE);
		viewHolder.tvAvatar_me.setVisibility(View.GONE);
		viewHolder.tvUserName.setVisibility(View.GONE);
		viewHolder.tvTime_me.setVisibility(View.GONE);
		viewHolder.tvTime.setVisibility(View.GONE);
		viewHolder.pbProcessBar.setVisibility(View.GONE);
		viewHolder.failureImage.setVisibility(View.GONE);
		viewHolder.tvVoiceContent.setVisibility(View.GONE);
		viewHolder.unRead.setVisibility(View.GONE);
	}

	/**
	 * Every set*MsgView follows the same three steps: hide the widgets of the other types, show
	 * this type's own widgets, then hide the progress bar and the own-side time. setHolderValue
	 * runs afterwards and re-shows whatever the message state needs.
	 */
	private void setTextMsgView() {
		ViewVisibilityTool.setVisible(View.GONE,
				viewHolder.tvSurName, viewHolder.tvShareName, viewHolder.tvShareAddress,
				viewHolder.tvReportAddress, viewHolder.ivImageView, viewHolder.ivHouse,
				viewHolder.tvVoiceContent, viewHolder.tvTime, viewHolder.unRead,
				viewHolder.tvSystemContent, viewHolder.shareLayout, viewHolder.reportLayout);
		ViewVisibilityTool.setVisible(View.VISIBLE,
				viewHolder.contentLayout, viewHolder.tvContent);
		ViewVisibilityTool.setVisible(View.GONE,
				viewHolder.pbProcessBar, viewHolder.tvTime_me);
	}

	private void setImageMsgView() {
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.tvSurName,
				viewHolder.tvShareName, viewHolder.tvShareAddress, viewHolder.tvReportAddress,
				viewHolder.tvContent, viewHolder.ivHouse, viewHolder.tvVoiceContent,
				viewHolder.tvTime, viewHolder.unRead, viewHolder.tvSystemContent,
				viewHolder.shareLayout, viewHolder.reportLayout);
		ViewVisibilityTool.setVisible(View.VISIBLE, viewHolder.contentLayout, viewHolder.ivImageView);
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.pbProcessBar, viewHolder.tvTime_me);
	}

	private void setAudioMsgView() {
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.tvSurName,
				viewHolder.tvShareName, viewHolder.tvShareAddress, viewHolder.tvReportAddress,
				viewHolder.tvContent, viewHolder.ivHouse, viewHolder.ivImageView,
				viewHolder.tvTime, viewHolder.unRead, viewHolder.tvSystemContent,
				viewHolder.shareLayout, viewHolder.reportLayout);
		ViewVisibilityTool.setVisible(View.VISIBLE, viewHolder.contentLayout, viewHolder.tvVoiceContent);
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.pbProcessBar, viewHolder.tvTime_me);
	}

	private void setClientMsgView() {
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.tvShareName,
				viewHolder.tvVoiceContent, viewHolder.tvShareAddress, viewHolder.tvReportAddress,
				viewHolder.ivHouse, viewHolder.ivImageView, viewHolder.tvTime, viewHolder.unRead,
				viewHolder.tvSystemContent, viewHolder.shareLayout, viewHolder.reportLayout);
		ViewVisibilityTool.setVisible(View.VISIBLE, viewHolder.contentLayout,
				viewHolder.tvSurName, viewHolder.tvContent);
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.pbProcessBar, viewHolder.tvTime_me);
	}

	private void setHouseMsgView() {
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.tvShareName,
				viewHolder.tvVoiceContent, viewHolder.tvShareAddress, viewHolder.tvReportAddress,
				viewHolder.tvSurName, viewHolder.ivImageView, viewHolder.tvTime, viewHolder.unRead,
				viewHolder.tvSystemContent, viewHolder.shareLayout, viewHolder.reportLayout);
		ViewVisibilityTool.setVisible(View.VISIBLE, viewHolder.contentLayout,
				viewHolder.ivHouse, viewHolder.tvContent);
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.pbProcessBar, viewHolder.tvTime_me);
	}

	/**
	 * A report location shows only its address inside reportLayout; shareLayout stays hidden.
	 */
	private void setReportMsgView() {
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.tvShareName,
				viewHolder.tvVoiceContent, viewHolder.tvShareAddress, viewHolder.ivHouse,
				viewHolder.tvContent, viewHolder.tvSurName, viewHolder.ivImageView,
				viewHolder.tvTime, viewHolder.unRead, viewHolder.tvSystemContent,
				viewHolder.shareLayout);
		ViewVisibilityTool.setVisible(View.VISIBLE, viewHolder.contentLayout,
				viewHolder.tvReportAddress, viewHolder.reportLayout);
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.pbProcessBar, viewHolder.tvTime_me);
	}

	/**
	 * A shared location shows both its name and address inside shareLayout; reportLayout stays
	 * hidden.
	 */
	private void setLocationMsgView() {
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.ivHouse,
				viewHolder.tvContent, viewHolder.tvVoiceContent, viewHolder.tvReportAddress,
				viewHolder.tvSurName, viewHolder.ivImageView, viewHolder.tvTime,
				viewHolder.unRead, viewHolder.tvSystemContent, viewHolder.reportLayout);
		ViewVisibilityTool.setVisible(View.VISIBLE, viewHolder.shareLayout,
				viewHolder.contentLayout, viewHolder.tvShareName, viewHolder.tvShareAddress);
		ViewVisibilityTool.setVisible(View.GONE, viewHolder.pbProcessBar, viewHolder.tvTime_me);
	}

	// Judge message type and layout
	private void setMsgView(int type, int isSend) {
		// Filing reuses the text layout.
		switch (type) {
		case EALLMessageType.EMessageContentTypeText:
			setTextMsgView();
			break;
		case EALLMessageType.EMessageContentTypeImage:
			setImageMsgView();
			break;
		// For audio, only the time label on the sender's side stays visible: the left one for
		// received messages, the right one for your own. A type with no case here changes nothing.
		case EALLMessageType.EMessageContentTypeAudio:
			setAudioMsgView();
			if (isSend == EALLMessageType.EMessageContentTypeCome) {
				ViewVisibilityTool.setVisible(View.GONE, viewHolder.tvTime_me);
				ViewVisibilityTool.setVisible(View.VISIBLE, viewHolder.tvTime);
			} else {
				ViewVisibilityTool.setVisible(View.GONE, viewHolder.tvTime);
				ViewVisibilityTool.setVisible(View.VISIBLE, viewHolder.tvTime_me);
			}
			break;
		case EALLMessageType.EMessageContentTypeClient:
			setClientMsgView();
			break;
		case EALLMessageType.EMessageContentTypeHouse:
			setHouseMsgView();
			break;
		case EALLMessageType.EMessageContentTypeFiling:
			setTextMsgView();
			break;
		case EALLMessageType.EMessageContentTypeReportLocation:
			setReportMsgView();
			break;
		case EALLMessageType.EMessageContentTypeShareLocation:
			setLocationMsgView();
			break;
		}

	}

	/**
	 * The two ids returned by getItemViewType: 0 for received and system rows, 1 for your own and
	 * failed rows.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	/**
	 * Caches one row's child views, stored as the row view's tag by initHolder.
	 */
	static class ViewHolder {

		public TextView tvSendTime;

		public TextView tvUserName;

		public ImageView ivImageView;

		public TextView tvContent;

		public TextView tvVoiceContent;

		public TextView tvTime;

		public TextView tvTime_me;

		/**
		 * The left avatar is shown for received messages, and the _me avatar for your own;
		 * setDisplay shows exactly one of them.
		 */
		public CircularImageView tvAvatar;

		public CircularImageView tvAvatar_me;

		public ProgressBar pbProcessBar;

		public ImageView failureImage;

		/**
		 * Shows the first character of a client card's name, and opens the client detail when
		 * tapped.
		 */
		public TextView tvSurName;
		public ImageView ivHouse;
		public ImageView unRead;

		public RelativeLayout shareLayout;

		public RelativeLayout reportLayout;

		public TextView tvShareName, tvShareAddress;

		public TextView tvReportAddress;

		public TextView tvSystemContent;

		public FrameLayout statusView;

		public LinearLayout contentLayout;

		public TextView meiliwuHintView;

		public TextView extraView;

	}

	/**
	 * A Runnable that steps the voice icon of one TextView through four frames, reposting itself
	 * every 300 ms until stop is called.
	 */
	private final class ChangeImage implements Runnable {

		private TextView tv;
		private int isSend;
		/**
		 * A counter that only grows. The frame shown is currentImg % 4 + 1, read before the
		 * increment.
		 */
		private int currentImg;

		ChangeImage(TextView tv, int isSend, int currentImg) {
			this.tv = tv;
			this.isSend = isSend;
			this.currentImg = currentImg;
		}

		public TextView getView() {
			return tv;
		}

		@Override
		public void run() {
			// Frames are looked up by resource name. Example: with currentImg starting at 1,
			// successive runs show frames 2, 3, 4, 1, 2 and so on.
			if (isSend == EALLMessageType.EMessageContentTypeCome) {
				// Provides drawable resources for the left, top, right, and bottom of the TextView text
				tv.setCompoundDrawablesWithIntrinsicBounds(
						KFResUtil.getResofR(ctx).getDrawable(
								"eall_message_from"
										+ ((currentImg++) % 4 + 1)), 0, 0, 0);
			} else {
				// Provides drawable resources for the left, top, right, and bottom of the TextView text
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						KFResUtil.getResofR(ctx).getDrawable("eall_message_to"
								+ ((currentImg++) % 4 + 1)), 0);
			}

			// Reposting on the same view keeps the cycle going; stop removes these callbacks.
			tv.postDelayed(this, 300);

		}

		/**
		 * Removes pending runs first so no later frame overwrites the reset, then puts the icon
		 * back on frame 4 on the correct side.
		 */
		public void stop() {
			tv.removeCallbacks(this);

			if (isSend == EALLMessageType.EMessageContentTypeCome) {
				// Provides drawable resources for the left, top, right, and bottom of the TextView text
				tv.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.eall_message_from4, 0, 0, 0);
			} else {
				// Provides drawable resources for the left, top, right, and bottom of the TextView text
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.eall_message_to4, 0);
			}

		}

	}

}
