/*
 * Connects a chat client (RKServiceChatMessageManager) to the UI. Each request method forwards to
 * the client with a callback that turns the outcome into a Handler message through sendHandlerMsg.
 * The message carries a fixed what code, 0 or an error code in arg1, and optionally the message
 * object or serial number in obj. bindUiHandler must be called first, or every result is dropped.
 * As the received-message callback it also forwards incoming messages, can post a system
 * notification, and records start times for media downloads. Allocation results decide whether the
 * chat page or the leave-message page opens.
 */
package com.calvodor.customerservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.tools.RKServiceChatImageTools;
import com.calvodor.customerservice.tools.RKServiceChatPlayAudioMsgTools;
import com.calvodor.customerservice.tools.RKServiceChatTools;
import com.calvodor.customerservice.ui.RKServiceChatLeaveMessageActivity;
import com.calvodor.customerservice.ui.RKServiceChatMsgActivity;
import com.calvodor.serviceclient.RKServiceChatMessageManager;
import com.calvodor.serviceclient.entity.AudioMessage;
import com.calvodor.serviceclient.entity.EvaluateMessage;
import com.calvodor.serviceclient.entity.ImageMessage;
import com.calvodor.serviceclient.entity.LeaveMessage;
import com.calvodor.serviceclient.entity.RKServiceChatBaseMessage;
import com.calvodor.serviceclient.entity.TextMessage;
import com.calvodor.serviceclient.entity.TimeOutMessage;
import com.calvodor.serviceclient.entity.TransforMessage;
import com.calvodor.serviceclient.entity.WaitMessage;
import com.calvodor.serviceclient.entity.WelcomeMessage;
import com.calvodor.serviceclient.interfaces.RKServiceChatReceivedMsgCallBack;
import com.calvodor.serviceclient.interfaces.RKServiceChatRequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服消息处理类
 */
public class RKServiceChatMmsManager implements RKServiceChatReceivedMsgCallBack {
	/**
	 * 类标识
	 */
	private static final String TAG = RKServiceChatMmsManager.class.getSimpleName();

	/**
	 * notify and cancelNotify both use this tag with id 1, so only one message notification shows
	 * at a time and each new one replaces the last.
	 */
	private static final String TAG_NOTIFICATION_MMS = "RKSERVICE_CHAT_MMS";  // 通知标签
	
	private static RKServiceChatMmsManager mInstance = null;                  // 单例对象

	private Context mContext;                                                 // Context
	
	private RKServiceChatMessageManager mServiceManager;                      // 客服交互管理实例
	
	private Handler mUiHandler;                                               // UI操作处理实例
	
	private NotificationManager mNotificationManager;           // 通知栏管理器实例

	/**
	 * Maps a message serial number to the millisecond time its media download started. Entries are
	 * added by downAttach, removed when the download ends, and read by getMmsDownTime.
	 */
	private Map<String, Long> mRecordDownMms;                   // 记录消息开始下载时间
	
	// 是否发送通知
	private boolean isSendNotify; 

	private RKServiceChatMmsManager(Context context) {
		// With a null context every field stays null, and getInstance keeps returning that
		// instance.
		if (context != null) {
			mContext = context;
			mServiceManager = RKServiceChatMessageManager.getInstance();
			mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			
			mRecordDownMms = new HashMap<String, Long>();
		}
	}
	
	/**
	 * 获取实例对象
	 * 
	 * @param context 上下文对象
	 * <br>通过getApplicationContext()方法获取Application对象
	 * <br>通过getApplicationContext()方法获取Context，系统会在应用程序生命周期中维护该对象的唯一性，只要应用程序不退出，则该Application对象保持唯一
	 */
	public static RKServiceChatMmsManager getInstance(Context context) {
		// Later calls return the cached instance and ignore their context argument.
		if (mInstance == null) {
			mInstance = new RKServiceChatMmsManager(context);
        }

		return mInstance;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * 绑定UI处理器
	 * 
	 * @param mUiHandler UI请求处理器
	 */
	public void bindUiHandler(Handler mUiHandler) {
		// All request results reach the UI only through this handler. Binding a new one replaces
		// the old, so only the last bound screen gets results.
		this.mUiHandler = mUiHandler;
	}
	
	/** 
	 * 发送处理消息
	 * 
	 * @param what 消息类型
	 * @param data 携带数据
	 */
	private void sendHandlerMsg(int what, Object data) {
		// While no handler is bound the result is discarded with no error.
		if (mUiHandler != null) {
			Message handlerMsg = mUiHandler.obtainMessage();
			handlerMsg.what = what;
			handlerMsg.obj = data;

			// Queues the message on the handler's own thread, so client callbacks arriving on
			// other threads are handled there.
			handlerMsg.sendToTarget();
		}
	}
	
	/** 
	 * 发送处理消息
	 * 
	 * @param what 消息类型
	 * @param arg1 结果码或进度
	 */
	private void sendHandlerMsg(int what, int arg1) {
		if (mUiHandler != null) {
			Message handlerMsg = mUiHandler.obtainMessage();
			handlerMsg.what = what;
			handlerMsg.arg1 = arg1;

			handlerMsg.sendToTarget();
		}
	}
	
	/** 
	 * 发送处理消息
	 * 
	 * @param what 消息类型
	 * @param arg1 结果码或进度
	 * @param data 携带数据
	 */
	private void sendHandlerMsg(int what, int arg1, Object data) {
		if (mUiHandler != null) {
			Message handlerMsg = mUiHandler.obtainMessage();
			handlerMsg.what = what;
			handlerMsg.arg1 = arg1;
			handlerMsg.obj = data;

			handlerMsg.sendToTarget();
		}
	}
	
	/**
	 * 进入消息页面
	 * 
	 * @param isneed true表请求服务端检索历史会话
	 */
	public void enterMsgListActivity(boolean isneed) {
		// Only starts the chat page when its static instance field is null, so repeated calls
		// while the page is open do not stack copies.
		if (RKServiceChatMsgActivity.mMsgInstance == null) {
			Intent newIntent = new Intent(mContext, RKServiceChatMsgActivity.class);
			newIntent.putExtra("get_his_mms", isneed);
			
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(newIntent);
		}
	}
	
	/**
	 * 进入留言页面
	 */
	public void enterLeaveMessageActivity() {
		// Finishes any open leave-message page first, so the new one replaces it instead of adding
		// a second.
		if (RKServiceChatLeaveMessageActivity.mMsgInstance != null) {
			RKServiceChatLeaveMessageActivity.mMsgInstance.finish();
		}
		
		Intent newIntent = new Intent(mContext, RKServiceChatLeaveMessageActivity.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(newIntent);
	}
	
	/**
	 * 获取所有消息列表
	 * 
	 * @return
	 */
	public List<RKServiceChatBaseMessage> getAllMsgs() {
		return mServiceManager.getCurrMessageList();
	}
	
	/**
	 * 获取指定类型消息列表
	 * 
	 * @param skillId 消息类型
	 * @return
	 */
	public List<RKServiceChatBaseMessage> getAllMsgsByType(String skillId) {
		return mServiceManager.getCurrMessageListByType(skillId);
	}
	
	/**
	 * 获取最后一条消息
	 * 
	 * @return
	 */
	public RKServiceChatBaseMessage getLastMsgs() {
		return mServiceManager.getLastMsg();
	}
	
	/**
	 * 获取当前会话的名字
	 * 
	 * @return
	 */
	public String getCurrSessionName() {
		// Reacquires the client if the constructor got a null context and never set it.
		if (mServiceManager == null) {
			mServiceManager = RKServiceChatMessageManager.getInstance();
		}
		
		return mServiceManager.getCurrSessionName();
	}
	
	/**
	 * 是否发送通知
	 * 
	 * @param isSend  true表需要发送，否则不需要发送
	 */
	public void setUnNeedNotify(boolean isSend) {
		// true makes onReceivedMsgs post a notification; false, the default, suppresses it.
		isSendNotify = isSend;
	}
	
	/**
	 * 连接客服，请求分配客服
	 */
	public void custAllotAgent() {
		if (mServiceManager == null) {
			// Code 4 is posted when no client exists; otherwise what 100201 carries 0 on success
			// or the server error code.
			sendHandlerMsg(100201, 4);
		} else {
			mServiceManager.custAllotAgent(new RKServiceChatRequestCallBack() {
				@Override
				public void onSuccess(Object arg0) {
					// On success the chat page opens without requesting history, then 0 is posted.
					enterMsgListActivity(false);  // 进入消息页面
					
					// 发送处理消息
					sendHandlerMsg(100201, 0);
				}
				
				@Override
				public void onProgress(int arg0) {
				}
				
				@Override
				public void onFailed(int errorCode) {
					// 2008 and 2013 open the chat page, and 2014 opens it asking for history.
					// 2009, 2010, 2011, 2015 and every other code open the leave-message page. The
					// code is posted to the handler in every case.
					switch (errorCode) {
						case 2008:
						case 2013:
							enterMsgListActivity(false);  // 进入消息页面
							
							break;
						
						case 2010:
						case 2011:
						case 2009:
						case 2015:
							// 进入留言提示页面
							enterLeaveMessageActivity();
						
							break;
							
						case 2014:
							enterMsgListActivity(true);  // 进入消息页面
							
							break;
		
						default:
							enterLeaveMessageActivity(); // 进入留言提示页面
							break;
					}
					
					// 发送处理消息
					sendHandlerMsg(100201, errorCode);
				}
			});
		}
	}
	
	/**
	 * 客户获取自己前面排队数
	 */
	public void getWaitNum(WaitMessage obj) {
		// Success posts 100202 with arg1 0 and the Integer result in obj; failure posts only the
		// error code.
		mServiceManager.getWaitNum(obj, new RKServiceChatRequestCallBack<Integer>() {
			@Override
			public void onSuccess(Integer data) {
				// 发送处理消息
				sendHandlerMsg(100202, 
						0, data);
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onFailed(int errorCode) {
				// 发送处理消息
				sendHandlerMsg(100202, errorCode);
			}
		});
	}
	
	/**
	 * 获取历史消息
	 */
	public void getHisMsg() {
		if (mServiceManager != null) {
			// History results arrive only as a 100205 code with no data; without a client nothing
			// is posted.
			mServiceManager.getHisMsg(new RKServiceChatRequestCallBack() {
				@Override
				public void onSuccess(Object result) {
					// 发送处理消息
					sendHandlerMsg(100205, 0);
				}
				
				@Override
				public void onProgress(int progress) {}

				@Override
				public void onFailed(int errorCode) {
					// 发送处理消息
					sendHandlerMsg(100205, errorCode);
				}
			});
		}
	}
	
	/**
	 * 发送消息
	 * 
	 * @param msgObj 消息实例
	 */
	public void sendMms(RKServiceChatBaseMessage msgObj) {
		// A null message is ignored and nothing is posted.
		if (msgObj != null) {
			if (mServiceManager == null) {
				sendHandlerMsg(100203, 4, msgObj);
			} else {
				mServiceManager.sendChatMsg(msgObj, new RKServiceChatRequestCallBack() {
					@Override
					public void onSuccess(Object arg0) {
						// 发送处理消息
						sendHandlerMsg(100203, 0, msgObj);
					}
					
					@Override
					public void onFailed(int errorCode) {
						// 发送处理消息
						sendHandlerMsg(100203, errorCode, msgObj);
					}
					
					@Override
					public void onProgress(int progress) {
						// 发送处理消息
						sendHandlerMsg(100208, progress, msgObj.getMsgSerialNum());
					}
				});
			}
		}
	}
	
	/**
	 * 重发消息
	 * 
	 * @param msgObj 消息实例
	 */
	public void reSendMms(RKServiceChatBaseMessage msgObj) {
		// Posts under 100204 instead of 100203, with the message object in obj, so the UI can tell
		// a resend from a first send.
		if (mServiceManager == null) {
			sendHandlerMsg(100204, 4, msgObj);
		} else {
			mServiceManager.reSendChatMsg(msgObj, new RKServiceChatRequestCallBack() {
				@Override
				public void onSuccess(Object arg0) {
					// 发送处理消息
					sendHandlerMsg(100204, 0, msgObj);
				}
				
				@Override
				public void onFailed(int errorCode) {
					// 发送处理消息
					sendHandlerMsg(100204, errorCode, msgObj);
				}
				
				@Override
				public void onProgress(int progress) {
					// 发送处理消息
					sendHandlerMsg(100208, progress, msgObj.getMsgSerialNum());
				}
			});
		}
	}	
	
	/**
	 * 下载缩略图
	 * 
	 * @param msgSerialNum 消息流水号
	 */
	public void downThumbImage(final String msgSerialNum) {
		// Only success is forwarded, as 100210 with the serial in obj; failure and progress post
		// nothing.
		mServiceManager.downThumbImage(msgSerialNum, new RKServiceChatRequestCallBack() {
			@Override
			public void onSuccess(Object arg0) {
				// 发送处理消息
				sendHandlerMsg(100210, msgSerialNum);
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onFailed(int errorCode) {
			}
		});
	}
	
	/**
	 * 下载多媒体文件
	 * 
	 * @param msgSerialNum 消息流水号
	 */
	public void downAttach(final String msgSerialNum) {
		if (mServiceManager != null) {
			mServiceManager.downMediaFile(msgSerialNum, new RKServiceChatRequestCallBack() {
				@Override
				public void onSuccess(Object obj) {
					// 在下载记录中移除
					mRecordDownMms.remove(msgSerialNum);
					
					// 发送处理消息
					sendHandlerMsg(100209, 0, msgSerialNum);
				}
				
				@Override
				public void onFailed(int opCode) {
					// 在下载记录中移除
					mRecordDownMms.remove(msgSerialNum);
					
					// 发送处理消息
					sendHandlerMsg(100107, opCode, msgSerialNum);
				}
				
				@Override
				public void onProgress(int progress) {
					// 发送处理消息
					sendHandlerMsg(100208, progress, msgSerialNum);
				}
			});
			
			// 在下载记录中登记
			mRecordDownMms.put(msgSerialNum, System.currentTimeMillis());
		}
	}
	
	/**
	 * 客户评价客服
	 * 
	 * @param evaluateLevel 评价等级(-1表不评价)
	 * @param msgSerialNum 消息流水号
	 */
	public void evaluateService(int evaluateLevel, final String msgSerialNum) {
		// A level of -1 skips the request and posts nothing.
		if (-1 != evaluateLevel) {
			if (mServiceManager == null) {
				sendHandlerMsg(100203, 
					4);
			} else {
				mServiceManager.evaluateService(evaluateLevel, new RKServiceChatRequestCallBack() {
					@Override
					public void onSuccess(Object arg0) {
						// 发送处理消息
						sendHandlerMsg(100301, 
								0, msgSerialNum);
					}
					
					@Override
					public void onProgress(int progress) {
					}
					
					@Override
					public void onFailed(int errorCode) {
						// 发送处理消息
						sendHandlerMsg(100301, errorCode);
					}
				});
			}
		}
	}
	
	/**
	 * 客户请求服务端留言至相关客服
	 * 
	 * @param cust 客户名称
	 * @param mtcn 手机号码
	 * @param emil 邮箱
	 * @param msg 留言内容
	 */
	public void leaveMessageToService(String cust, String mtcn, String emil, String msg) {
		// Requires a non-empty name and message plus at least one of phone or email. For example,
		// name "A", message "hi", empty phone and email "x@y" passes; if both contacts are empty
		// nothing is sent and nothing is posted.
		if (!(TextUtils.isEmpty(cust) || TextUtils.isEmpty(msg)) 
				&& !(TextUtils.isEmpty(mtcn) && TextUtils.isEmpty(emil))) {
			if (mServiceManager == null) {
				sendHandlerMsg(100203, 
					4);
			} else {
				mServiceManager.leaveMessageToService(cust, mtcn, emil, msg, new RKServiceChatRequestCallBack() {
					@Override
					public void onSuccess(Object arg0) {
						// 发送处理消息
						sendHandlerMsg(100302, 0);
					}
					
					@Override
					public void onProgress(int progress) {
					}
					
					@Override
					public void onFailed(int errorCode) {
						// 发送处理消息
						sendHandlerMsg(100302, errorCode);
					}
				});
			}
		}
	}
	
	/**
	 * 客户请求服务端注销
	 */
	public void custLogout() {
		if (mServiceManager == null) {
			sendHandlerMsg(100203, 
					4);
		} else {
			mServiceManager.custLogout(new RKServiceChatRequestCallBack() {
				@Override
				public void onSuccess(Object data) {
					// 发送处理消息
					sendHandlerMsg(100303, 0);
				}

				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onFailed(int errorCode) {
					// 发送处理消息
					sendHandlerMsg(100303, errorCode);
				}
			});
		}
	}
	
	/**
	 * 取消通知
	 */
	public void cancelNotify() {
		// Same tag and id 1 as notify, so this removes whatever message notification is showing.
		mNotificationManager.cancel(TAG_NOTIFICATION_MMS, 1);
	}
	
	/**
	 * 提示新收到消息
	 * 
	 * @param noticeMsgObj
	 */
	private synchronized void notifyNewReceivedMsg(RKServiceChatBaseMessage noticeMsgObj) {
		TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Nothing is shown while a call rings or is active.
		if (telManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			boolean isPlayAudio = true;  
			boolean isLibration = true;
			
			final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// Silent mode gives neither sound nor vibration, vibrate mode gives vibration only,
			// and any other mode keeps both.
			switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:  // 无声
					isPlayAudio = false;
					isLibration = false;
					break;
				case AudioManager.RINGER_MODE_VIBRATE: // 震动
					isPlayAudio = false;
					break;
			}
			
			// FLAG_CANCEL_CURRENT with request code 1 replaces any earlier PendingIntent, so a tap
			// always opens a fresh chat page intent.
			PendingIntent showMsgPi = PendingIntent.getActivity(
					mContext, 1, new Intent(mContext, RKServiceChatMsgActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);

			final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

			builder.setContentTitle(mContext.getString(R.string.rkservice_chat_notify_unreadcnt_title));

			// 通知内容显示消息
			final int showMaxLength = 60;
			String content = getNotificationContent(noticeMsgObj);
			// 最大程度保留原会话的内容，仅仅对超过60的部分内容作截处理
			if (content.length() > showMaxLength) {
				content = content.subSequence(0, showMaxLength) + "...";
			}

			// Truncation runs before this conversion, so the 60-character limit counts the raw
			// text.
			CharSequence showContent = RKServiceChatTools.parseMsgFaceToAlias(mContext, content);
			builder.setContentText(showContent);
			builder.setSmallIcon(R.drawable.rkservice_chat_small_notification);
			builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rkservice_chat_ic_newmsg));
			builder.setContentIntent(showMsgPi);

			final android.app.Notification notification = builder.build();
			// Tapping the notification dismisses it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			if (isPlayAudio) {
				notification.sound = RKServiceChatPlayAudioMsgTools.getInstance(mContext).getNotificationUri();
			}

			if (isLibration) { // 震动
				// DEFAULT_VIBRATE plus the custom pattern make the device vibrate when the
				// notification is posted.
				notification.defaults = Notification.DEFAULT_VIBRATE;
				notification.vibrate = RKServiceChatPlayAudioMsgTools.VIBRATE_PATTERN_NEW_MMS;
			}

			// 提示显示
			cancelNotify();
			mNotificationManager.notify(TAG_NOTIFICATION_MMS, 1, notification);
		}
	}
	
	/**
	 * 获取提示框内容
	 */
	public String getNotificationContent(RKServiceChatBaseMessage msg) {
		String preStr = "";
		if (msg instanceof EvaluateMessage || msg instanceof LeaveMessage || msg instanceof TransforMessage
				|| msg instanceof WaitMessage || msg instanceof WelcomeMessage || msg instanceof TimeOutMessage) {
			preStr = "";
		}
		
		String contentStr = null;
		// Text and system messages show their own content; image and audio messages show a fixed
		// string resource instead.
		if (msg instanceof TextMessage) {
			contentStr = msg.getContent();
			
		} else if (msg instanceof ImageMessage) {
			contentStr = mContext.getString(R.string.rkservice_chat_notify_image);
			
		} else if (msg instanceof AudioMessage) {
			contentStr = mContext.getString(R.string.rkservice_chat_notify_audio);
			
		} else if (msg instanceof EvaluateMessage || msg instanceof LeaveMessage || msg instanceof TransforMessage
				|| msg instanceof WaitMessage || msg instanceof WelcomeMessage || msg instanceof TimeOutMessage) {
			contentStr = msg.getContent();
		}
		
		return (preStr+contentStr);
	}
	
	/**
	 * 处理图片：缩放并压缩保存后回调结果
	 */
	public void processPhoto(final String imageDirecotry, final String filePath, final boolean isTakePhone) {
		// Storage checks run on the calling thread; each failure posts its code with an empty
		// string in obj.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sendHandlerMsg(100001, "");
			return ;
		}
		
		// sdcard是否可用
		if (Environment.getExternalStorageDirectory() == null) {
			sendHandlerMsg(100002, "");
			return ;
		}

		// Resizing and compressing run on a new thread; results come back only through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 缩放图片
				Bitmap newImageMap = RKServiceChatImageTools.resizeBitmap(filePath, 800, 800);
				if (newImageMap == null) {
					sendHandlerMsg(100112, "");
					return ;
				}
				
				String tempImgName = null;
				// A taken photo is overwritten in place. A picked image is saved as a new
				// tempimage_<millis>.jpg in imageDirecotry.
				if (isTakePhone) {
					// 拍照直接保存
					tempImgName = filePath;
				} else {
					final File imageDir = new File(imageDirecotry);
					if (!imageDir.exists() && !imageDir.mkdirs()) {
						sendHandlerMsg(100002, "");
					}
					
					// Adds a separator only when the directory lacks a trailing slash, so the path
					// never gets a double slash.
					if (imageDirecotry.endsWith("/")) {
						tempImgName = String.format("%stempimage_%d.jpg", imageDirecotry, System.currentTimeMillis());
					} else {
						tempImgName = String.format("%s/tempimage_%d.jpg", imageDirecotry, System.currentTimeMillis());
					}
				}
				
				// 压缩保存到新文件
				File imageFile = null;
				try {
					imageFile = RKServiceChatImageTools.compressBitmap(newImageMap, tempImgName);
				} catch (IOException e1) {
					Log.w(TAG, "Save resize image failed. info=" + e1.getMessage());
				}
				
				// 移除旧位图占用的空间
				newImageMap.recycle();

				String newImagePath = null;
				if (imageFile != null) {
					newImagePath = imageFile.getAbsolutePath();
				}

				// 压缩后的图片不存在，回调失败类型
				if (TextUtils.isEmpty(newImagePath)) {
					sendHandlerMsg(100112, "");
				} else { 
					// 回调进入编辑页面
					sendHandlerMsg(100111, newImagePath);
				}
			}
		}).start();
	}
	
	/**
	 * 获取指定多媒体消息的下载时间
	 * 
	 * @param msgSerialNum 消息流水号
	 * @return
	 */
	public long getMmsDownTime(String msgSerialNum) {
		// Returns 0 for a serial with no recorded download, including one whose download has
		// ended.
		if (mRecordDownMms.containsKey(msgSerialNum)) {
			return mRecordDownMms.get(msgSerialNum).longValue();
		}
		
		return 0;
	}

	@Override
	public void onMsgHasChanged(String msgSerialNum) {
		// 发送处理消息
		sendHandlerMsg(100107, msgSerialNum);
	}

	@Override
	public void onServiceHasChanged() {
		// 发送处理消息
		sendHandlerMsg(100108, 0);
	}
	
	@Override
	public void onReceivedMsgs(List<RKServiceChatBaseMessage> msgDatas) {
		// An empty or null batch posts nothing and shows no notification.
		if (msgDatas == null || msgDatas.size() == 0) {
			return ;
		}
		
		if (isSendNotify) {
			// Only the last message of the batch appears in the notification.
			notifyNewReceivedMsg(msgDatas.get(msgDatas.size()-1));
		}
		
		// 发送处理消息
		sendHandlerMsg(100207, msgDatas);
	}
	
}
