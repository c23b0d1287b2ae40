/*
 * Renders a customer-service chat as ListView rows and handles taps on them. getItemViewType sorts
 * each message into a tip row or a send/received text, image or audio row, buildItemView inflates
 * a matching skeleton, and getView fills it: time header, avatar, status and progress indicators,
 * then one of the show* methods for the content. Transfer progress labels are kept in a map from
 * label to message serial, so updateDowningProgress and removeDowningProgress can reach rows that
 * are on screen. Audio playback state is shared by showClickEvent, showAudioMsg and a
 * Handler-posted runnable that counts down the remaining seconds every 500 ms. The evaluation
 * dialog uses the inner SelectInfoAdapter for its choices.
 */
package com.calvodor.customerservice.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodor.customerservice.RKServiceChatConnectServiceManager;
import com.calvodor.customerservice.RKServiceChatLogoutManager;
import com.calvodor.customerservice.RKServiceChatMmsManager;
import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.tools.RKServiceChatImageTools;
import com.calvodor.customerservice.tools.RKServiceChatPlayAudioMsgTools;
import com.calvodor.customerservice.tools.RKServiceChatScreenTools;
import com.calvodor.customerservice.tools.RKServiceChatTools;
import com.calvodor.customerservice.ui.RKServiceChatMsgActivity;
import com.calvodor.customerservice.ui.RKServiceChatViewImagesActivity;
import com.calvodor.customerservice.ui.base.RKServiceChatCustomDialog;
import com.calvodor.customerservice.ui.loadimages.RKServiceChatImageAsyncLoader;
import com.calvodor.customerservice.ui.loadimages.RKServiceChatImageRequest;
import com.calvodor.customerservice.ui.loadimages.RKServiceChatImageResult;
import com.calvodor.customerservice.ui.widget.RKServiceChatLongClickLinkMovementMethod;
import com.calvodor.customerservice.ui.widget.RKServiceChatNoLineClickSpan;
import com.calvodor.customerservice.ui.widget.textview.RKServiceChatClickText;
import com.calvodor.customerservice.ui.widget.textview.RKServiceChatWordClickTextView;
import com.calvodor.serviceclient.RKServiceChat;
import com.calvodor.serviceclient.entity.AudioMessage;
import com.calvodor.serviceclient.entity.BlackListMessage;
import com.calvodor.serviceclient.entity.EvaluateMessage;
import com.calvodor.serviceclient.entity.ImageMessage;
import com.calvodor.serviceclient.entity.LeaveMessage;
import com.calvodor.serviceclient.entity.RKServiceChatBaseMessage;
import com.calvodor.serviceclient.entity.TextMessage;
import com.calvodor.serviceclient.entity.TimeOutMessage;
import com.calvodor.serviceclient.entity.TransforMessage;
import com.calvodor.serviceclient.entity.WaitMessage;
import com.calvodor.serviceclient.entity.WelcomeMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each row's content reacts to the message status: for send rows 0 shows a sending animation and 1
 * a resend button; for received rows 4 shows a progress panel and 3, 5 or 6 show a new-message
 * mark.
 */
public class RKServiceChatMsgAdapter extends BaseAdapter {
	private static final String TAG = RKServiceChatMsgAdapter.class.getSimpleName();
	/**
	 * Row types 0 to 6 are used, and the ListView keeps a separate recycle pool for each type.
	 */
	private static final int TOTAL_ITEM_STYLE = 8;
	private static final int ITEM_STYLE_TIP = 0;
	/**
	 * Age in milliseconds after which a send in status 0 is shown as status 1, or a download in
	 * status 4 as status 5.
	 */
	private static final int PROCESS_SENDING_OR_DOWNING_MAXTIME = 120000;
	/**
	 * Lower bounds in pixels used by showImageMsg when sizing image rows.
	 */
	private static final int MIN_WIDTH = 100;
	private static final int MIN_HEIGHT = 100;

	// 发送文本消息
	private static final int ITEM_STYLE_SEND_TEXT = 1;

	// 接收文本消息
	private static final int ITEM_STYLE_RECEIVED_TEXT = 2;

	// 发送图片消息
	private static final int ITEM_STYLE_SEND_IMAGE = 3;

	// 接收图片消息
	private static final int ITEM_STYLE_RECEIVED_IMAGE = 4;

	// 发送语音消息
	private static final int ITEM_STYLE_SEND_AUDIO = 5;

	// 接收语音消息
	private static final int ITEM_STYLE_RECEIVED_AUDIO = 6;

	private RKServiceChatMsgActivity mActivity;
	private Context mContext;
	private List<RKServiceChatBaseMessage> mAllData;

	private RKServiceChatMmsManager mMmsManager;
	private RKServiceChatPlayAudioMsgTools mAudioHelper;
	/**
	 * Maps each progress label to the serial of the transfer it shows; a recycled label is put
	 * again with its new serial, which replaces the old entry, so a label maps to one serial at a
	 * time.
	 */
	private Map<TextView, String> mRecordDowningTV = new HashMap<TextView, String>();

	/**
	 * Playback state: the message being played, its icon animation and its duration label; all are
	 * null when nothing is playing.
	 */
	private AudioMessage mCurrPlayAudioMsg;
	private AnimationDrawable mCurrAnimationDrawable;
	private TextView mCurrAudioDurationTV;

	/**
	 * surplus is written by the runnable and read by showAudioMsg, so a rebound playing row shows
	 * the current countdown rather than the full length.
	 */
	private Handler mUpdatePlayTime = new Handler();
	private int surplus = 0;
	private String playingSerialNum = "";
	/**
	 * Polls the audio player every 500 ms while a message plays and writes the remaining whole
	 * seconds into the current duration label; when playback has ended or nothing is playing, it
	 * clears the playback state.
	 */
	private Runnable mPlayProgressRunner = new Runnable() {
		@Override
		public void run() {
			playingSerialNum = mAudioHelper.getPlayingMsgSerialNum();
			// An empty serial means the player is idle, so the state is cleared and the runnable
			// is not posted again.
			if (!TextUtils.isEmpty(playingSerialNum)) {
				int duraction = mAudioHelper.getPlayingAudioDuration();
				int hasPlayingTime = mAudioHelper.getPlayingAudioPosition();
				if (hasPlayingTime < duraction) {
					if (mCurrAudioDurationTV != null) {
						// Example: duration 5300 and position 1200 give floor(4100 / 1000) = 4.
						surplus = (int) Math.floor(((double)(duraction - hasPlayingTime)) /1000);
						surplus = surplus < 0 ? 0 : surplus;
						// The countdown never exceeds the message's own duration; with 4 computed
						// and a 3-second message, 3 is shown.
						surplus = surplus < mCurrPlayAudioMsg.getDuration() ? surplus : mCurrPlayAudioMsg.getDuration();
						mCurrAudioDurationTV.setText(String.format("%d\"", surplus));
					}
					// Reposting keeps the countdown running; the loop stops only via
					// removeCallbacks or the branches below.
					mUpdatePlayTime.postDelayed(mPlayProgressRunner, 500);
				} else {
					// Playback reached its end, so surplus is reset to the full length before the
					// player is stopped.
					surplus = mCurrPlayAudioMsg.getDuration();
					mAudioHelper.stopMsgOfAudio();
					initPlayingAudioMsgParams();
				}
			} else {
				initPlayingAudioMsgParams();
			}
		}
	};

	/**
	 * The adapter reads the caller's list directly, so changes to it show up after
	 * notifyDataSetChanged.
	 */
	public RKServiceChatMsgAdapter(Context context, RKServiceChatMsgActivity activity, List<RKServiceChatBaseMessage> msgs) {
		mActivity = activity;
		mContext = context;
		mAllData = msgs;
		mMmsManager = RKServiceChatMmsManager.getInstance(mContext);
		mAudioHelper = RKServiceChatPlayAudioMsgTools.getInstance(mContext);
	}

	/**
	 * Acts only when a message is marked as playing: drops the references, rewinds the icon
	 * animation to its first frame, cancels the pending countdown and redraws so the rows show the
	 * full duration again.
	 */
	private void initPlayingAudioMsgParams() {
		if (mCurrPlayAudioMsg != null) {
			mCurrPlayAudioMsg = null;
			mCurrAudioDurationTV = null;
			if (mCurrAnimationDrawable != null) {
				mCurrAnimationDrawable.stop();
				mCurrAnimationDrawable.selectDrawable(0);

				mCurrAnimationDrawable = null;
			}

			mUpdatePlayTime.removeCallbacks(mPlayProgressRunner);

			// The redraw makes showAudioMsg rebind the finished row with its stored duration.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mAllData.size();
	}

	@Override
	public Object getItem(int position) {
		return mAllData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TOTAL_ITEM_STYLE;
	}

	@Override
	public int getItemViewType(int position) {
		// Messages of any class not listed below keep -1.
		int type = -1;
		RKServiceChatBaseMessage msgObj = mAllData.get(position);
		// Tip classes are checked first; WelcomeMessage is drawn as a text row, and direction 1
		// selects the send style while any other direction selects received.
		if (msgObj instanceof EvaluateMessage
				|| msgObj instanceof LeaveMessage
				|| msgObj instanceof TransforMessage
				|| msgObj instanceof WaitMessage
				|| msgObj instanceof TimeOutMessage
				|| msgObj instanceof BlackListMessage) {
			type = ITEM_STYLE_TIP;
		} else if (msgObj instanceof TextMessage
				|| msgObj instanceof WelcomeMessage) {
			if (1 == msgObj
					.getDirection()) {
				type = ITEM_STYLE_SEND_TEXT;
			} else {
				type = ITEM_STYLE_RECEIVED_TEXT;
			}
		} else if (msgObj instanceof ImageMessage) {
			if (1 == msgObj
					.getDirection()) {
				type = ITEM_STYLE_SEND_IMAGE;
			} else {
				type = ITEM_STYLE_RECEIVED_IMAGE;
			}
		} else if (msgObj instanceof AudioMessage) {
			if (1 == msgObj
					.getDirection()) {
				type = ITEM_STYLE_SEND_AUDIO;
			} else {
				type = ITEM_STYLE_RECEIVED_AUDIO;
			}
		}
		return type;
	}

	/**
	 * Send and received rows share a root layout per direction, and the body layout for text,
	 * image or audio is inflated into its R.id.layout_body container.
	 */
	private View buildItemView(int type) {
		View msgView = null;
		if (type == ITEM_STYLE_TIP) {
			// Tip rows have a single layout with no root/body split.
			msgView = LayoutInflater.from(mContext).inflate(R.layout.rkservice_chat_msg_item_tip, null);
		} else {
			int rootLayout = 0;
			int bodyLayout = 0;
			// First switch picks the body by content kind, second picks the root by direction.
			switch (type) {
				case ITEM_STYLE_RECEIVED_AUDIO :
				case ITEM_STYLE_SEND_AUDIO :
					bodyLayout = R.layout.rkservice_chat_msg_item_audio_body;
					break;
				case ITEM_STYLE_RECEIVED_TEXT :
				case ITEM_STYLE_SEND_TEXT :
					bodyLayout = R.layout.rkservice_chat_msg_item_text_body;
					break;
				case ITEM_STYLE_RECEIVED_IMAGE :
				case ITEM_STYLE_SEND_IMAGE :
					bodyLayout = R.layout.rkservice_chat_msg_item_image_body;
					break;
			}
			switch (type) {
				case ITEM_STYLE_RECEIVED_AUDIO :
				case ITEM_STYLE_RECEIVED_IMAGE :
				case ITEM_STYLE_RECEIVED_TEXT :
					rootLayout = R.layout.rkservice_chat_msg_item_received;
					break;
				case ITEM_STYLE_SEND_AUDIO :
				case ITEM_STYLE_SEND_IMAGE :
				case ITEM_STYLE_SEND_TEXT :
					rootLayout = R.layout.rkservice_chat_msg_item_send;
					break;
			}
			msgView = LayoutInflater.from(mContext).inflate(rootLayout, null);
			RelativeLayout bodyView = (RelativeLayout) msgView.findViewById(R.id.layout_body);
			// The body is added to the root once here; recycled rows of the same type already
			// contain it.
			bodyView.addView(LayoutInflater.from(mContext).inflate(bodyLayout, null));
		}
		return msgView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views arrive only for the same type, because getViewTypeCount and
		// getItemViewType keep a pool per type.
		final RKServiceChatBaseMessage msgObj = mAllData.get(position);
		int type = getItemViewType(position);
		
		ItemViewBuffer itemBuffer;
		// The holder is stored as the view tag on first build and read back on reuse; its view
		// fields are looked up again below on each bind.
		if (convertView == null) {
			convertView = buildItemView(type);
			itemBuffer = new ItemViewBuffer(convertView);
			convertView.setTag(itemBuffer);
		} else {
			itemBuffer = (ItemViewBuffer) convertView.getTag();
		}
		itemBuffer.timeLayout = (LinearLayout) convertView.findViewById(R.id.timelayout);
		itemBuffer.timeTV = (TextView) convertView.findViewById(R.id.msg_time);
		// The first row always shows a time header; later rows show one only when isAddTimeTip
		// accepts the gap from the previous message.
		if (position == 0) {
			itemBuffer.timeLayout.setVisibility(View.VISIBLE);
			// Message times are stored in seconds and multiplied by 1000 to get milliseconds.
			itemBuffer.timeTV.setText(RKServiceChatTools.getMsgShowTime(msgObj.getMsgTime() * 1000L));
		} else {
			RKServiceChatBaseMessage beforeMsgObj = mAllData.get(position - 1);
			if (RKServiceChatTools.isAddTimeTip(beforeMsgObj.getMsgTime() * 1000L, msgObj.getMsgTime() * 1000L)) {
				itemBuffer.timeLayout.setVisibility(View.VISIBLE);
				itemBuffer.timeTV.setText(RKServiceChatTools.getMsgShowTime(msgObj.getMsgTime() * 1000L));
			} else {
				itemBuffer.timeLayout.setVisibility(View.GONE);
			}
		}
		if (type == ITEM_STYLE_TIP) {
		 
			showTipMsg(convertView, msgObj);
		} else {
			// 发送或下载超过2分钟仍未完成，视为失败
			if (1 == msgObj
					.getDirection()) {
				// Example: msgTime 1000 s is 1,000,000 ms; at 1,120,000 ms the gap is 120,000,
				// which reaches the limit, so status becomes 1 and the resend button appears
				// below.
				if (msgObj.getStatus() == 0
						&& (System.currentTimeMillis() - msgObj.getMsgTime()
								* 1000L >= PROCESS_SENDING_OR_DOWNING_MAXTIME)) { // 发送
					msgObj.setStatus(1);
				}
			} else if (2 == msgObj
					.getDirection()) {
				// For received messages the age is measured from the time recorded by the manager
				// for this serial, not from the message time.
				if (4 == msgObj.getStatus()) {
					if (System.currentTimeMillis()
							- mMmsManager.getMmsDownTime(msgObj.getMsgSerialNum()) >= PROCESS_SENDING_OR_DOWNING_MAXTIME) {// 下载
						msgObj.setStatus(5);
					}
				}
			}
			itemBuffer.senderPhoto = (ImageView) convertView.findViewById(R.id.senderphoto);
			itemBuffer.contentBackground = convertView.findViewById(R.id.layout_body);
			itemBuffer.loadLayout = (RelativeLayout) convertView.findViewById(R.id.layout_download);
			itemBuffer.loadProgress = (TextView) convertView.findViewById(R.id.download_percent);

			// Only send rows have status and resend views, and only received rows have the
			// new-message mark, so each branch looks up just its own views.
			if (1 == msgObj
					.getDirection()) {
				itemBuffer.sendStatus = (TextView) convertView.findViewById(R.id.msgstatus);
				itemBuffer.sendBtn = (ImageView) convertView.findViewById(R.id.btn_resend);
			} else {
				itemBuffer.newMsgSign = (ImageView) convertView.findViewById(R.id.newmsgtip);
			}
			switch (type) {
				case ITEM_STYLE_SEND_AUDIO :
				case ITEM_STYLE_SEND_IMAGE :
				case ITEM_STYLE_SEND_TEXT :
					// The default avatar is set first so a recycled row never keeps the previous
					// message's picture.
					itemBuffer.senderPhoto.setImageResource(R.drawable.rkservice_chat_ic_defaultuseravatar);
					break;
				case ITEM_STYLE_RECEIVED_AUDIO :
				case ITEM_STYLE_RECEIVED_IMAGE :
				case ITEM_STYLE_RECEIVED_TEXT :
					itemBuffer.senderPhoto.setImageResource(R.drawable.rkservice_chat_ic_defaultcustomerserviceavatar);
					// A service avatar is drawn only when its thumbnail file exists and the loader
					// returns a cached result with a resource; otherwise the default stays.
					if (msgObj.getServiceThumb() != null
							&& new File(msgObj.getServiceThumb()).exists()) {
						RKServiceChatImageRequest imageReq = new RKServiceChatImageRequest(
								RKServiceChatImageRequest.IMAGE_REQUEST_TYPE.GET_CONTACT_HEADERIMG,
								msgObj.getServiceThumb(), msgObj.getSender());
						RKServiceChatImageResult imgResult = RKServiceChatImageAsyncLoader.getInstance(mContext).sendPendingRequestQuryCache(imageReq);
						if (imgResult != null && imgResult.resource != null) {
							RKServiceChatCircleDrawable circleDrawable = new RKServiceChatCircleDrawable(((BitmapDrawable) imgResult.resource).getBitmap(), null, 0);
							itemBuffer.senderPhoto.setImageDrawable(circleDrawable);
						}
					}
					break;
			}

			// The progress panel starts hidden and is shown again only for in-progress states, so
			// recycled rows lose any panel from their previous message.
			itemBuffer.loadLayout.setVisibility(View.GONE);
			if (1 == msgObj
					.getDirection()) {
				// Image rows on either side get no bubble background here.
				if (msgObj instanceof TextMessage || msgObj instanceof AudioMessage) {
					itemBuffer.contentBackground.setBackgroundResource(R.drawable.rkservice_chat_msgsend_bg);
				}
				itemBuffer.sendStatus.setVisibility(View.GONE);
				itemBuffer.sendBtn.setVisibility(View.GONE);
				switch (msgObj.getStatus()) {
					case 0 : {
						itemBuffer.sendBtn.setVisibility(View.VISIBLE);
						itemBuffer.sendBtn.setImageResource(R.drawable.rkservice_chat_msg_sending);
						// Clearing the listener removes a resend handler left on a recycled row.
						itemBuffer.sendBtn.setOnClickListener(null);
						AnimationDrawable sendingAnimation = (AnimationDrawable) itemBuffer.sendBtn.getDrawable();
						if (!sendingAnimation.isRunning()) {
							sendingAnimation.start();
						}
						// Only media sends show a progress panel, and its label is registered so
						// updateDowningProgress can fill in the percentage.
						if (msgObj instanceof ImageMessage || msgObj instanceof AudioMessage) {
							itemBuffer.loadLayout.setBackgroundColor(Color.TRANSPARENT);
							itemBuffer.loadLayout.setVisibility(View.VISIBLE);
							mRecordDowningTV.put(itemBuffer.loadProgress, msgObj.getMsgSerialNum());
						}
						break;
					}
					case 1 :
						itemBuffer.sendBtn.setVisibility(View.VISIBLE);
						itemBuffer.sendBtn.setImageResource(R.drawable.rkservice_chat_msg_img_resend);
						// The listener captures this row's message and holder.
						itemBuffer.sendBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String mediaFilePath = null;
								if (msgObj instanceof ImageMessage|| msgObj instanceof AudioMessage) {
									if (msgObj instanceof ImageMessage) {
										mediaFilePath = ((ImageMessage) msgObj).getFilePath();
									} else if (msgObj instanceof AudioMessage) {
										mediaFilePath = ((AudioMessage) msgObj).getFilePath();
									}
									// A media resend with no file on disk shows a toast and stops
									// before changing status or calling the manager.
									if (mediaFilePath == null || !new File(mediaFilePath).exists()) {
										RKServiceChatTools.showToastText(mContext, mContext.getString(R.string.rkservice_chat_unfound_resource));
										return;
									}
									
									itemBuffer.loadLayout.setVisibility(View.VISIBLE);
									itemBuffer.loadProgress.setText("0%");
									// Setting status 0 makes the next bind show the sending
									// animation instead of the resend button.
									msgObj.setStatus(0);
									mRecordDowningTV.put(itemBuffer.loadProgress, msgObj.getMsgSerialNum());
								}
								// Text messages skip the checks above and go straight to the
								// manager.
								mMmsManager.reSendMms(msgObj);
							}
						});
						break;
					default :
						break;
				}
			} else if (2 == msgObj
					.getDirection()) {
				if (msgObj instanceof TextMessage || msgObj instanceof AudioMessage || msgObj instanceof WelcomeMessage) {
					itemBuffer.contentBackground.setBackgroundResource(R.drawable.rkservice_chat_msgreceive_bg);
				}
				// The mark is hidden first and shown again only for statuses 3, 5 and 6.
				itemBuffer.newMsgSign.setVisibility(View.GONE);
				if (msgObj instanceof ImageMessage || msgObj instanceof AudioMessage) {
					switch (msgObj.getStatus()) {
						case 3 :
						case 5 :
						case 6 :
							itemBuffer.newMsgSign.setVisibility(View.VISIBLE);
							break;
						case 4 :
							itemBuffer.loadLayout.setVisibility(View.VISIBLE);
							mRecordDowningTV.put(itemBuffer.loadProgress, msgObj.getMsgSerialNum());
							break;
						default :
							break;
					}
				}
			}
			// Set on every bind, so a recycled row's listener always refers to its current
			// message.
			itemBuffer.contentBackground.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (msgObj instanceof TextMessage || msgObj instanceof AudioMessage) {
						mActivity.showContextMenu(msgObj);
						return true;
					}
					// When no menu is shown, returning false lets the long press continue.
					return false;
				}
			});
			
			// Only text, image and audio bodies take taps; welcome bodies are disabled.
			if (msgObj instanceof TextMessage || msgObj instanceof ImageMessage || msgObj instanceof AudioMessage) {
				
				itemBuffer.contentBackground.setEnabled(true);
			}else {
				
				itemBuffer.contentBackground.setEnabled(false);
			}
			
			 
			// A final copy is needed because itemBuffer is assigned in two branches and the click
			// listener must capture it.
			final ItemViewBuffer buffer = itemBuffer;
			itemBuffer.contentBackground.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showClickEvent(msgObj, buffer);
				}
			});
			// 设置消息内容
			if (msgObj instanceof TextMessage) {
				TextMessage mTextMessage = (TextMessage) msgObj;
				showTextMsg(convertView, mTextMessage);
			} else if (msgObj instanceof WelcomeMessage) {
				WelcomeMessage welObj = (WelcomeMessage) msgObj;
				showWelcomeMsg(convertView, welObj);
			} else if (msgObj instanceof ImageMessage) {
				ImageMessage imgObj = (ImageMessage) msgObj;
				showImageMsg(convertView, imgObj);
			} else if (msgObj instanceof AudioMessage) {
				AudioMessage audObj = (AudioMessage) msgObj;
				showAudioMsg(convertView, audObj);
			}
		}
		 
		return convertView;
	}

	/**
	 * 聊天消息点击事件处理
	 * */
	private void showClickEvent(RKServiceChatBaseMessage msgObj, ItemViewBuffer itemBuffer) {
		// Image taps set status 7 and open the viewer with the message as the "key_msgobj" extra.
		if (msgObj instanceof ImageMessage) {
			msgObj.setStatus(7);
			Intent intent = new Intent(mContext, RKServiceChatViewImagesActivity.class);
			intent.putExtra("key_msgobj", msgObj);
			// The new-task flag lets the viewer start even when mContext is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else if (msgObj instanceof AudioMessage) {
			// 重新下载附件
			if (3 == msgObj.getStatus() || 5 == msgObj.getStatus()) {
				// Statuses 3 and 5 re-download the attachment; this needs external storage, and
				// the row switches to a 0% panel in status 4.
				if (!RKServiceChatTools.isSDCardValid()) {
					RKServiceChatTools.showToastText(mContext, mContext.getString(R.string.rkservice_chat_sdcard_error));
					return;
				}
				itemBuffer.newMsgSign.setVisibility(View.GONE);
				itemBuffer.loadLayout.setVisibility(View.VISIBLE);
				itemBuffer.loadProgress.setText("0%");
				msgObj.setStatus(4);
				mMmsManager.downAttach(msgObj.getMsgSerialNum());
				mRecordDowningTV.put(itemBuffer.loadProgress,msgObj.getMsgSerialNum());
				if (msgObj instanceof AudioMessage) {
					RKServiceChatMsgActivity.lastAudioSerialNum = msgObj.getMsgSerialNum();
				}
			} else if (!TextUtils.isEmpty(((AudioMessage) msgObj).getFilePath())) {
				if (!new File(((AudioMessage) msgObj).getFilePath()).exists()) {
					RKServiceChatTools.showToastText(mContext, mContext.getString(R.string.rkservice_chat_unfound_resource));
					return;
				}
				// Tapping the playing message stops it; tapping another one stops the current
				// playback and starts this one.
				if (msgObj.getMsgSerialNum().equals(
						mAudioHelper.getPlayingMsgSerialNum())) {// 当前播放按钮对应的消息正在播放，故停止播放
					mAudioHelper.stopMsgOfAudio();
					// The same cleanup as initPlayingAudioMsgParams is done inline, because the
					// redraw at the end is always wanted.
					mCurrPlayAudioMsg = null;

					mCurrAudioDurationTV = null;
					if (mCurrAnimationDrawable != null) {
						mCurrAnimationDrawable.stop();
						mCurrAnimationDrawable.selectDrawable(0);

						mCurrAnimationDrawable = null;
					}

					mUpdatePlayTime.removeCallbacks(mPlayProgressRunner);

					// The activity's static serial records the last audio the user acted on; it is
					// cleared when playback is stopped by hand.
					RKServiceChatMsgActivity.lastAudioSerialNum = null;
				} else {// 当前播放按钮对应的消息没有播放，故先停止正在播放的消息，再播放当前消息
					// mCurrPlayAudioMsg is set to null before playing so that the next
					// showAudioMsg for the new row sees null and posts the countdown runnable
					// once.
					mAudioHelper.stopMsgOfAudio();
					mCurrPlayAudioMsg = null;

					mCurrAudioDurationTV = null;

					mAudioHelper.playMsgOfAudio(msgObj.getMsgSerialNum(), ((AudioMessage) msgObj).getFilePath());

					RKServiceChatMsgActivity.lastAudioSerialNum = msgObj.getMsgSerialNum();
				}
				// Rebinding lets showAudioMsg start or stop the icon animations to match the
				// player.
				notifyDataSetChanged();
			} else if (!RKServiceChatTools.isSDCardValid()) {
				RKServiceChatTools.showToastText(mContext, mContext.getString(R.string.rkservice_chat_sdcard_error));
			} else {
				// Only received rows switch to the progress panel here; for send rows the download
				// is requested with no change to the row.
				if (2 == msgObj.getDirection()) {
					itemBuffer.newMsgSign.setVisibility(View.GONE);
					itemBuffer.loadLayout.setVisibility(View.VISIBLE);
					itemBuffer.loadProgress.setText("0%");
					msgObj.setStatus(4);
				}
				mMmsManager.downAttach(msgObj.getMsgSerialNum());
				mRecordDowningTV.put(itemBuffer.loadProgress, msgObj.getMsgSerialNum());
				if (msgObj instanceof AudioMessage) {
					RKServiceChatMsgActivity.lastAudioSerialNum = msgObj.getMsgSerialNum();
				}
			}
		}
	}

	/**
	 * 更新下载进度
	 * */
	public void updateDowningProgress(String msgSerialNum, int progress) {
		// msgSerialNum must be non-null, since equals is called on it for each entry.
		Iterator<TextView> viewCaches = mRecordDowningTV.keySet().iterator();
		while (viewCaches.hasNext()) {
			TextView tv = viewCaches.next();
			if (msgSerialNum.equals(mRecordDowningTV.get(tv))) {
				// Every label registered for this transfer is updated: a label left from a
				// row that scrolled away may still carry it, but its panel is hidden.
				tv.setText(progress + "%");
			}
		}
	}

	/**
	 * 删除正在下载的消息
	 * */
	public void removeDowningProgress(String msgSerialNum) {
		// Only the first label found for the serial is removed; the loop stops right after remove,
		// so the iterator is never advanced over the changed map.
		Iterator<TextView> viewCaches = mRecordDowningTV.keySet().iterator();
		while (viewCaches.hasNext()) {
			TextView tv = viewCaches.next();
			if (msgSerialNum.equals(mRecordDowningTV.get(tv))) {
				mRecordDowningTV.remove(tv);
				break;
			}
		}
	}

	// 客服欢迎语
	private void showWelcomeMsg(View convertView,
			WelcomeMessage msgObj) {
		TextView contentTV = (TextView) convertView.findViewById(R.id.txt_content);
		contentTV.setText(msgObj.getContent());
		// Resource 0 removes any background from the welcome text view.
		contentTV.setBackgroundResource(0);
	}

	// 展示提示消息
	private void showTipMsg(View convertView,
			final RKServiceChatBaseMessage msgObj) {
		// Tip rows are either an evaluation prompt with a button or a text that may end with
		// clickable restart and leave-message links.
		RKServiceChatWordClickTextView contentTV = (RKServiceChatWordClickTextView) convertView.findViewById(R.id.msg_tip);
		Button evaluateBtn = (Button) convertView.findViewById(R.id.msg_tip_evaluate_btn);
		// The button background comes from the shared image helper rather than from the layout.
		evaluateBtn.setBackgroundDrawable(RKServiceChatImageTools.getBgDrawable());
		// 有两种点击内容需要做业务处理
		// 一种是重新开始聊天
		// 一种是留言

		final String mRestart = mContext.getResources().getString(R.string.rkservice_chat_msglist_tip_restart);
		final String mLeaveMessage = mContext.getResources().getString(R.string.rkservice_chat_msglist_tip_leavemessage);

		// 文字链
		List<RKServiceChatClickText> mClickTextList = new ArrayList<RKServiceChatClickText>();
		// 1重新开始聊天
		RKServiceChatClickText mRestartClickText = new RKServiceChatClickText();
		mRestartClickText.setText(mRestart);
		// 2留言
		RKServiceChatClickText mLeaveMessageClickText = new RKServiceChatClickText();
		mLeaveMessageClickText.setText(mLeaveMessage);
		// The activity's static map holds, per tip message, whether its links and evaluate button
		// are active; clickability is set only when the map has entries, and messages not in the
		// map get clickable links.
		if (RKServiceChatMsgActivity.mIsTipOpeMap != null
				&& RKServiceChatMsgActivity.mIsTipOpeMap.size() != 0) {
			if (RKServiceChatMsgActivity.mIsTipOpeMap.containsKey(msgObj)) {
				mRestartClickText.setClickAble(RKServiceChatMsgActivity.mIsTipOpeMap.get(msgObj));
				mLeaveMessageClickText.setClickAble(RKServiceChatMsgActivity.mIsTipOpeMap.get(msgObj));
			} else {
				mRestartClickText.setClickAble(true);
				mLeaveMessageClickText.setClickAble(true);
			}
		}
		// Clicks act only when the map holds true for this message: restart shows a progress
		// dialog and asks the manager to allot an agent, leave-message opens the leave-message
		// screen.
		contentTV.setWordClickTexViewAble(new RKServiceChatWordClickTextView.WordClickTexViewAble() {
			@Override
			public void wordClickTexViewCallback(RKServiceChatClickText clickText) {
				if (RKServiceChatMsgActivity.mIsTipOpeMap != null
						&& RKServiceChatMsgActivity.mIsTipOpeMap.size() != 0) {
					if (RKServiceChatMsgActivity.mIsTipOpeMap.containsKey(msgObj)) {
						if (RKServiceChatMsgActivity.mIsTipOpeMap.get(msgObj)) {
							if (clickText.getText().equals(mRestart)) {
								mActivity.showProgressDialog();
								mMmsManager.custAllotAgent();
								
							} else if (clickText.getText().equals(mLeaveMessage)) {
								mMmsManager.enterLeaveMessageActivity();
							}
						}
					}
				}
			}
		});

		// The evaluate button is enabled only when the map holds true for this message and the
		// evaluation has not been submitted; a submitted one shows the already-evaluated text,
		// disabled.
		if (msgObj instanceof EvaluateMessage) {
			evaluateBtn.setVisibility(View.VISIBLE);
			if (RKServiceChatMsgActivity.mIsTipOpeMap != null
					&& RKServiceChatMsgActivity.mIsTipOpeMap.size() != 0) {
				if (RKServiceChatMsgActivity.mIsTipOpeMap.containsKey(msgObj)) {
					if (RKServiceChatMsgActivity.mIsTipOpeMap.get(msgObj)) {
						evaluateBtn.setEnabled(true);
						if (((EvaluateMessage) msgObj).getIsSubmit()) {
							evaluateBtn.setEnabled(false);
							evaluateBtn.setText(mContext.getString(R.string.rkservice_chat_btn_already_evaluate));
						} else {
							evaluateBtn.setEnabled(true);
							evaluateBtn.setText(mContext.getString(R.string.rkservice_chat_btn_evaluate));
						}
					} else {
						evaluateBtn.setEnabled(false);
					}
				} else {
					evaluateBtn.setEnabled(false);
				}
			} else {
				evaluateBtn.setEnabled(false);
			}
			contentTV.setText(msgObj.getContent());
		} else {
			evaluateBtn.setVisibility(View.GONE);
			// Link texts are appended after a line break, and the list tells the view which parts
			// of the text are clickable.
			if (msgObj instanceof WaitMessage
					|| msgObj instanceof BlackListMessage) {
				resetTextViewLayout(contentTV);
				mClickTextList.add(mLeaveMessageClickText);
				contentTV.setText(msgObj.getContent() + "\r\n" + mLeaveMessage, mClickTextList);
			} else if (msgObj instanceof TimeOutMessage) {
				if (((TimeOutMessage) msgObj).getTimeOutFlag()) {
					resetTextViewLayout(contentTV);
					mClickTextList.add(mRestartClickText);
					mClickTextList.add(mLeaveMessageClickText);
					// Timed-out tips get both links only when their flag is set; otherwise plain
					// content is shown.
					contentTV.setText(msgObj.getContent() + "\r\n" + mRestart + " " + mLeaveMessage, mClickTextList);
				} else {
					contentTV.setText(msgObj.getContent());
				}
			} else if (msgObj instanceof LeaveMessage) {
				resetTextViewLayout(contentTV);
				mClickTextList.add(mRestartClickText);
				mClickTextList.add(mLeaveMessageClickText);
				contentTV.setText(msgObj.getContent() + "\r\n" + mRestart + " " + mLeaveMessage, mClickTextList);
			} else {
				contentTV.setText(msgObj.getContent());
			}
		}
		// The button is hidden for every tip type except EvaluateMessage, so the cast in the
		// handler is only reached for evaluation tips.
		evaluateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEvaluateDialog((EvaluateMessage) msgObj);
			}
		});
	}

	// 带文字链的提示内容占满宽度并居中显示
	private void resetTextViewLayout(
			RKServiceChatWordClickTextView contentTV) {
		// The changed width and gravity stay on the view when it is recycled for another tip.
		ViewGroup.LayoutParams params = contentTV.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		contentTV.setLayoutParams(params);
		contentTV.setGravity(Gravity.CENTER);
	}

	// 展示消息
	private void showTextMsg(View convertView,
			final TextMessage msgObj) {
		/** 正常(非评价，转接等系统提示)消息布局处理 */
		TextView contentTV = (TextView) convertView.findViewById(R.id.txt_content);
		contentTV.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				mActivity.showContextMenu(msgObj);
				return false;
			}
		});
		// The content is run through parseMsgFace before being wrapped in a SpannableString and
		// given the link span.
		SpannableString spStr = new SpannableString(RKServiceChatTools.parseMsgFace(mContext, msgObj.getContent(), 0, 2));
		new RKServiceChatNoLineClickSpan(spStr);
		contentTV.setText(spStr);
		// The link movement method makes spans in the text respond to taps while the view stays
		// clickable.
		contentTV.setMovementMethod(RKServiceChatLongClickLinkMovementMethod.getInstance());
		contentTV.setClickable(true);
	}

	// 显示图片消息
	private void showImageMsg(View convertView,
			ImageMessage msgObj) {
		// The picture is sized from the stored image dimensions and drawn masked to a bubble shape
		// matching the row side.
		ImageView pic = (ImageView) convertView.findViewById(R.id.img_src);
		String filePath = null;

		// The thumbnail is used only when its path is non-empty and the file exists; otherwise a
		// placeholder is drawn.
		if (!TextUtils.isEmpty(msgObj.getThumbPath())
				&& new File(msgObj.getThumbPath()).exists()) {
			filePath = msgObj.getThumbPath();
		}

		int width = msgObj.getImageWidth();
		int height = msgObj.getImageHeight();

		// With either dimension 0 the view keeps the size it already has.
		if (width != 0 && height != 0) {
			int sw = RKServiceChatScreenTools.getInstance(RKServiceChatConnectServiceManager.getContext()).getScreenWidth();
			int pw = mContext.getResources().getDimensionPixelOffset(R.dimen.rkservice_chat_msg_headerimage_width);

			int minW = MIN_WIDTH;
			int minH = MIN_HEIGHT;
			// The widest image is a third of the screen width left after the avatar width;
			// example: 1080 screen and 120 avatar give 320.
			int maxW = (sw - pw) / 3;

			int resampleWidth = 0;
			int resampleHeight = 0;

			ViewGroup.LayoutParams param = pic.getLayoutParams();

			// Landscape images clamp width between maxW and 100, with the minimum applied last so
			// it wins; 800x600 with maxW 320 gives 320x240 after ceil(600 * 320 / 800).
			if (width > height) {
				if (width > maxW) {
					resampleWidth = maxW;
				} else {
					resampleWidth = width;
				}

				if (resampleWidth < minW) {
					resampleWidth = minW;
				}
				resampleHeight = (int) Math.ceil(((double) height * resampleWidth)
						/ width);
			} else {
				// Portrait and square images take a fixed height from resources, at least 100, and
				// scale the width; 300x600 with height 200 gives width ceil(300 * 200 / 600) =
				// 100.
				resampleHeight = (int) mContext.getResources().getDimension(
						R.dimen.rkservice_chat_msg_image_portrait_height);
				if (resampleHeight < minH) {
					resampleHeight = minH;
				}

				resampleWidth = (int) Math.ceil(((double) width * resampleHeight)
						/ height);
			}
			param.width = resampleWidth;
			param.height = resampleHeight;
			pic.setLayoutParams(param);
		}

		// The thumbnail is decoded in full on each bind and masked with the pressed bubble
		// drawable for its side.
		if (filePath != null) {
			Bitmap bit = BitmapFactory.decodeFile(filePath);
			if (1 == msgObj
					.getDirection()) {
				pic.setImageBitmap(RKServiceChatImageTools.maskBitmap(bit,
						R.drawable.rkservice_chat_bubble_bg_rightpressed));
			} else if (2 == msgObj
					.getDirection()) {
				pic.setImageBitmap(RKServiceChatImageTools.maskBitmap(bit,
						R.drawable.rkservice_chat_bubble_bg_leftpressed));
			}
		} else {
			// The placeholder uses the left bubble for direction 2 and the right bubble otherwise.
			Drawable d = mContext.getResources().getDrawable(R.drawable.rkservice_chat_img_picmsg_default);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
			if (2 == msgObj
					.getDirection()) {
				pic.setImageBitmap(RKServiceChatImageTools.maskBitmap(
						bitmapDrawable.getBitmap(),
						R.drawable.rkservice_chat_bubble_bg_leftnormall));
			} else {
				pic.setImageBitmap(RKServiceChatImageTools.maskBitmap(
						bitmapDrawable.getBitmap(),
						R.drawable.rkservice_chat_bubble_bg_rightnormall));
			}
		}
	}

	// 播放语音
	private void showAudioMsg(View convertView, RKServiceChatBaseMessage msgObj) {
		// Binds the play icon and duration label, and hands them to the playback state when this
		// message is the one playing.
		AudioMessage audioObj = (AudioMessage) msgObj;
		ImageView playImg = (ImageView) convertView.findViewById(R.id.audio_playicon);
		TextView durationTV = (TextView) convertView.findViewById(R.id.audio_duration);
		if (1 == audioObj.getDirection()) {
			playImg.setImageResource(R.drawable.rkservice_chat_msg_audio_send_playing);
		} else {
			playImg.setImageResource(R.drawable.rkservice_chat_msg_audio_received_playing);
		}
		AnimationDrawable animationDrawable = (AnimationDrawable) playImg.getDrawable();
		// The player's current serial decides the state; the adapter fields are synced to it on
		// each bind.
		if (audioObj.getMsgSerialNum().equals(mAudioHelper.getPlayingMsgSerialNum())) {
			// The countdown runnable is posted only when no message is marked as playing, so
			// repeated rebinds do not start several loops.
			if (mCurrPlayAudioMsg == null) {
				mCurrPlayAudioMsg = audioObj;
				mUpdatePlayTime.post(mPlayProgressRunner);
			}
			// The last computed remaining seconds are shown until the runnable updates the label.
			durationTV.setText(String.format("%d\"", surplus));
			
			mCurrAudioDurationTV = durationTV;
			mCurrAnimationDrawable = animationDrawable;
			mCurrAnimationDrawable.start();
		} else {
			// A recycled row showing a message that is not playing is rewound to the icon's first
			// frame.
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				animationDrawable.selectDrawable(0);
			}

			durationTV.setText(String.format("%d\"", audioObj.getDuration()));

			// If this recycled label or animation was the playing one's, the reference is dropped
			// so the countdown no longer writes into a row now showing another message.
			if (durationTV == mCurrAudioDurationTV) {
				mCurrAudioDurationTV = null;
			}

			if (animationDrawable == mCurrAnimationDrawable) {
				mCurrAnimationDrawable = null;
			}
		}
	}

	// 弹出评价窗口， 可选择满意度
	public void showEvaluateDialog(final EvaluateMessage msgObj) {

		// Each entry holds the icon resource id as text, the evaluation id sent to the server, and
		// the label; the ids used are 2, 3 and 4.
		final List<String[]> list = new ArrayList<String[]>();

		String[] satisfactionItem = { "" + R.drawable.rkservice_chat_ic_normal, "2", mContext.getString(R.string.rkservice_chat_evaluate_satisfation) };
		list.add(satisfactionItem);
		String[] generalItem = { "" + R.drawable.rkservice_chat_ic_normal, "3", mContext.getString(R.string.rkservice_chat_evaluate_general) };
		list.add(generalItem);
		String[] notSatisfiedItem = { "" + R.drawable.rkservice_chat_ic_normal, "4", mContext.getString(R.string.rkservice_chat_evaluate_notsatisfied) };
		list.add(notSatisfiedItem);

		// The choice list is inflated with the activity's inflater and set as the dialog's
		// content.
		View mView = mActivity.getLayoutInflater().inflate(R.layout.rkservice_chat_select_info_listview, null);
		final ListView mListView = (ListView) mView.findViewById(R.id.select_info_listview);
		final SelectInfoAdapter mAdapter = new SelectInfoAdapter(list);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		RKServiceChatCustomDialog.Builder dialog = new RKServiceChatCustomDialog.Builder(mContext);
		dialog.setTitle(mContext.getString(R.string.rkservice_chat_evaluate_desc));
		dialog.setNegativeButton(mContext.getString(R.string.rkservice_chat_btn_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel does nothing unless the activity is exiting through evaluation;
						// then it logs out, clears cached images, logs out the manager,
						// uninitialises the client and finishes the activity.
						if (RKServiceChatMsgActivity.isExitEvaluate) {
							
							mMmsManager.custLogout();
							RKServiceChatImageAsyncLoader.getInstance(RKServiceChatConnectServiceManager.getContext()).removeAllImages();
							RKServiceChatLogoutManager.getInstance(RKServiceChatConnectServiceManager.getContext()).logout();
							RKServiceChat.unInit();
							mActivity.finish();
						}
					}
				});

		dialog.setPositiveButton(mContext.getString(R.string.rkservice_chat_btn_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An evaluation id of -1 is taken as no choice made; the request is sent
						// only for a chosen id.
						if (-1 == msgObj.getEvaluateId()) {
							RKServiceChatTools.showToastText(mContext, mContext.getString(R.string.rkservice_chat_evaluate_notselect));
						} else {
							mActivity.showProgressDialog();
							mMmsManager.evaluateService(msgObj.getEvaluateId(), msgObj.getMsgSerialNum());
						}
					}
				});
		dialog.setContentView(mView)
				.create()
				.show();

		// Picking a row stores its id in the message and marks only the row whose id matches as
		// selected, so one choice is marked at a time.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] obj = list.get(position);

				obj[0] = R.drawable.rkservice_chat_ic_seleted + "";
				msgObj.setEvaluateId(Integer.valueOf(obj[1]));

				for (int i = 0; i < list.size(); i++) {
					if (Integer.valueOf(list.get(i)[1]).intValue() == msgObj.getEvaluateId()) {
						list.get(i)[0] = R.drawable.rkservice_chat_ic_seleted + "";
					} else {
						list.get(i)[0] = R.drawable.rkservice_chat_ic_normal + "";
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Lists the evaluation choices with the icon resource id parsed back from each entry's first
	 * element.
	 */
	private class SelectInfoAdapter extends BaseAdapter {
		/**
		 * Holder of the row bound last; reassigned at the start of each getView.
		 */
		private SelectInfoAdapter.ItemViewBuffer mItemBuffer;
		private List<String[]> mList;

		public SelectInfoAdapter(List<String[]> list) {
			this.mList = list;
		}

		public int getCount() {
			return this.mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.rkservice_chat_select_info_listitem, null);
				mItemBuffer = new ItemViewBuffer(convertView);
				convertView.setTag(mItemBuffer);
			} else {
				mItemBuffer = (SelectInfoAdapter.ItemViewBuffer) convertView.getTag();
			}

			String[] obj = mList.get(position);

			// The first element is text and is turned back into a resource id before use.
			mItemBuffer.mImage.setImageResource(Integer.valueOf(obj[0]));
			mItemBuffer.mText.setText(obj[2]);

			return convertView;
		}

		private class ItemViewBuffer {
			ImageView mImage;
			TextView mText;

			public ItemViewBuffer(View convertView) {
				mImage = (ImageView) convertView.findViewById(R.id.select_info_image);
				mText = (TextView) convertView.findViewById(R.id.select_info_text);
			}
		}
	}

	/**
	 * Holder attached to each chat row as its tag; getView looks its view fields up again on every
	 * bind.
	 */
	private class ItemViewBuffer {
		View rootView;
		LinearLayout timeLayout;
		TextView timeTV;
		ImageView senderPhoto;
		ImageView newMsgSign;
		TextView sendStatus;
		View contentBackground;
		ImageView sendBtn;
		RelativeLayout loadLayout;
		TextView loadProgress;

		ItemViewBuffer(View view) {
			rootView = view;
		}
	}
}
