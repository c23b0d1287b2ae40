/*
 * Builds image chat messages, either from a received JSON payload or from a local image file that
 * the user sends. buildMsg checks the current session and the file. It then stores the file under
 * the chat directory with storeMediaFile and makes a JPEG thumbnail with createThumbnail, which
 * uses calcSampleSize to decode a reduced bitmap and readExifRotation to turn it upright. Finally
 * it decodes the stored image to record its pixel size. A failed check or an empty thumbnail path
 * makes buildMsg return null instead of a partly filled message.
 */
package com.calvodor.serviceclient.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.calvodor.multimediaservice.sdkbase.RKServiceBase;
import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChat;
import com.calvodor.serviceclient.RKServiceChatMessageManager;
import com.calvodor.serviceclient.chat.ChatMessageManagerImpl;
import com.calvodor.serviceclient.storage.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ImageMessage extends RKServiceChatBaseMessage {
	public static final String TYPE = "IMAGE";
	public static final String MIME = "MMS";
	
	private static final String TAG = ImageMessage.class.getSimpleName();
	
	/**
	 * Package-private, so code outside this package gets instances through the static builders.
	 */
	ImageMessage() {
	}
	
	@Override
	public String getType() {
		return TYPE;
	}
	
	@Override
	public String getThumbPath() {
		return thumbPath;
	}
	
	@Override
	public String getFilePath() {
		return filePath;
	}
	
	@Override
	public long getFileSize() {
		return fileSize;
	}
	
	@Override
	public int getImageWidth() {
		return imageWidth;
	}

	@Override
	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * JSON数据构造一个图片消息
	 *
	 * @param jsonObj JSON数据
	 * @return 图片消息实体
	 */
	public static ImageMessage buildReceivedMsg(JSONObject jsonObj, RKServiceChatService serviceObj) {
		// 校验数据
		String sessionId = jsonObj.optString("chatid");
		String msgSerialNum = jsonObj.optString("msgid");
		String sender = jsonObj.optString("sender");
		long msgTime = jsonObj.optLong("time");
		ImageMessage iMsg = null;
		
		// The chat id, sender and message id must all be non-empty, otherwise null is returned.
		// optString yields an empty string for a missing key, so absent keys fail here too.
		if(TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(sender) || TextUtils.isEmpty(msgSerialNum)) {
			RKCloudLog.d(TAG, "buildReceivedMsg--params are error.");
		} else {
			iMsg = new ImageMessage();
			iMsg.msgSerialNum = msgSerialNum;
			iMsg.sessionId = sessionId;
			iMsg.sender = sender;
			// A payload whose sender matches the logged-in uid, ignoring case, is our own message
			// echoed back. It is marked as sent and already read instead of as received.
			if(sender.equalsIgnoreCase(RKServiceChat.getUid())) {
				iMsg.direction = DIRECTION_SEND;
				iMsg.status = MSG_STATUS.READED;
			} else {
				iMsg.direction = DIRECTION_RECEIVE;
				iMsg.status = MSG_STATUS.RECEIVE_RECEIVED;
			}
			iMsg.dfsThumbPath = jsonObj.optString("fpthumb");
			iMsg.dfsFilePath = jsonObj.optString("fp");
			// msgTime is kept in seconds while createdTime is in milliseconds. A missing or
			// non-positive "time" falls back to the current time in seconds.
			iMsg.msgTime = ((msgTime <= 0) ? (System.currentTimeMillis() / 1000) : msgTime);
			iMsg.createdTime = System.currentTimeMillis();
			iMsg.fileSize = jsonObj.optLong("size");
			iMsg.imageWidth =  jsonObj.optInt("width");
			iMsg.imageHeight = jsonObj.optInt("height");
			iMsg.serviceObj = serviceObj;
		}
		
		return iMsg;
	}
	
	/**
	 * 发送图片消息
	 */
	public static ImageMessage buildMsg(String filePath) {
		ImageMessage iMsg = null;
		
		String senderId = RKServiceChat.getUid();
		String sessionId = RKServiceChatMessageManager.getInstance().getCurrSessionId();
		// Session ids longer than 50 characters are rejected along with empty session, path or
		// sender values.
		if (TextUtils.isEmpty(sessionId)
            || sessionId.length() > 50
			|| TextUtils.isEmpty(filePath)
			|| TextUtils.isEmpty(senderId)) { // 参数有误
			RKCloudLog.d(TAG, "buildMsg--params are error.");
		} else {
			File file = new File(filePath);
			// An empty file is rejected as well as a missing path or a directory.
			if(!file.exists() || !file.isFile() || 0 == file.length()) {
				RKCloudLog.d(TAG, "buildMsg--media file is null or not exist, or not real file. ");
				return iMsg;
			}
			
			// The size limit comes from the base service. A file exactly at the limit is still
			// accepted.
			if(file.length() > RKServiceBase.getInstance().getMediaMmsMaxSize()) {
				RKCloudLog.d(TAG, "buildMsg--media file's length beyond maximum value. ");
				return iMsg;
			}
			
			iMsg = new ImageMessage();
			String msgSerialNum = FileUtil.generateId();
			iMsg.msgSerialNum = msgSerialNum;
			iMsg.sessionId = sessionId;
			iMsg.direction = DIRECTION_SEND;
			iMsg.sender = senderId;
			iMsg.status = MSG_STATUS.SEND_SENDING;
			long sendTime = System.currentTimeMillis() / 1000;
			iMsg.msgTime = sendTime;
			iMsg.createdTime = System.currentTimeMillis();
			iMsg.fileSize = file.length();
			// The file is stored before the thumbnail is made, and the thumbnail is built from the
			// stored copy. If storing fails, filePath stays the source path.
			iMsg.filePath = storeMediaFile(file, iMsg.msgSerialNum, "images");
			iMsg.fileName = FileUtil.getFileName(filePath);
			iMsg.thumbPath = createThumbnail(iMsg.msgSerialNum, iMsg.filePath);
			iMsg.duration = 0;
			
			// An empty thumbnail path means the file could not be decoded as an image, so the
			// whole message is dropped and null is returned.
			if(TextUtils.isEmpty(iMsg.thumbPath)) {
				iMsg = null;
				RKCloudLog.d(TAG, "buildMsg--please check if your media file's type is correct.");
			} else {
				Bitmap bitmap = null;
				try {
					// Decoding the full image only records its real width and height. A null
					// bitmap leaves both at 0 and extension unset, but the message is still
					// returned.
					bitmap = BitmapFactory.decodeFile(iMsg.filePath);
					if (null != bitmap) {
						JSONObject attrJson = new JSONObject();
						// 图片宽度
						attrJson.put("width", bitmap.getWidth());
						// 图片高度
						attrJson.put("height", bitmap.getHeight());

						// 获取图片宽、高
						iMsg.imageWidth = bitmap.getWidth();
						iMsg.imageHeight = bitmap.getHeight();

						// 保存图片信息
						iMsg.extension = attrJson.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					// The decoded bitmap is recycled in finally so its pixel memory is released
					// even if building the JSON throws.
					if (null != bitmap && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				
				// The service info is taken from the message manager's current session, unlike
				// received messages, which get it as a parameter.
				iMsg.serviceObj = RKServiceChatMessageManager.getInstance().getCurrServiceInfo();
			}
		}
		
		return iMsg;
	}
	
	/**
	 * 创建图片缩略图：先采样，再压缩成jpg
	 * 
	 * @param msgSerialNum 缩略图文件名
	 * @param filePath 要创建缩略图的源图片路径
	 * @return 创建缩略图的路径
	 */
	private static String createThumbnail(final String msgSerialNum, final String filePath) {
		// The thumbnail is named "<serial>_thumb" with no extension and sits in the same "images"
		// folder as the stored image.
		String thumbPath = String.format("%s%s/%s_thumb", ChatMessageManagerImpl.getChatManager().getChatPath(), "images", msgSerialNum);
		File thumbFile = new File(thumbPath);
		if (!thumbFile.getParentFile().exists()) {
			if (!thumbFile.getParentFile().mkdirs()) {
				return "";
			}
		}
		
		Bitmap tempBitmap = null;
		Bitmap newBitmap = null;
		FileOutputStream out = null;
		
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;
			
			// 获取图片的分辨率
			opt.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this call only fills outWidth and outHeight without
			// allocating pixels. The flag is cleared afterwards so the next decode returns a real
			// bitmap.
			BitmapFactory.decodeFile(filePath, opt);
			opt.inJustDecodeBounds = false;

			// 采样计算
			opt.inSampleSize = calcSampleSize(opt.outWidth, opt.outHeight);
			// A null result means the file is not a decodable image, which makes buildMsg discard
			// the message.
			tempBitmap = BitmapFactory.decodeFile(filePath, opt);
			if (tempBitmap == null) {
				return "";
			}
			
			// The longer side is scaled to D pixels and the aspect ratio is kept. For example, an
			// 800x600 sample gives wS 0.25 and hS 0.33, so the else branch yields 200x150. A
			// 600x800 sample gives 150x200. Bitmaps already within 200 on both sides are not
			// scaled.
			int D = 200;
			int degree = readExifRotation(filePath);
			Matrix m = new Matrix();
			if (tempBitmap.getWidth() > D || tempBitmap.getHeight() > D) {
				float wS = (float)D / (float)tempBitmap.getWidth();
				float hS = (float)D / (float)tempBitmap.getHeight();
				if(hS < wS) {
					tempBitmap = Bitmap.createScaledBitmap(tempBitmap, (int)(tempBitmap.getWidth() * hS), D, true);
				} else {
					tempBitmap = Bitmap.createScaledBitmap(tempBitmap, D, (int)(tempBitmap.getHeight() * wS), true);
				}
			}
			
			// The EXIF rotation is applied around the bitmap centre. An identity matrix is used
			// when the degree is 0.
			if(degree != 0) {
				m.setRotate(degree, tempBitmap.getWidth() / 2.0f, tempBitmap.getHeight() / 2.0f);
			}
			
			// createBitmap may return the same instance when the matrix is identity. tempBitmap is
			// therefore recycled only when a new bitmap was made, so newBitmap stays usable.
			newBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), m, true);
			if (newBitmap != tempBitmap && !tempBitmap.isRecycled()) {
				tempBitmap.recycle();
			}
			out = new FileOutputStream(thumbFile);
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return thumbFile.getAbsolutePath();
		} catch (Exception e) {
			e.getStackTrace();
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(null != newBitmap) {
				newBitmap.recycle();
			}
		}
	}

	/**
	 * 根据图片像素计算采样因子
	 *
	 * @param width 图片实际宽
	 * @param height 图片实际高
	 * @return 采样因子
	 */
	private static int calcSampleSize(int width, int height) {
		// Finds the largest whole factor i for which i*200 still fits within the longer side. For
		// 1000x600, i*200 first exceeds 1000 at i=6, so 5 is returned. For 150x100 the loop stops
		// at i=1 and steps down to 0, which the return maps to 1. BitmapFactory itself rounds the
		// factor down to a power of two when decoding.
		int targetWidth = Math.max(width, height);
		int targetHeight = Math.max(200, 200);
		int i = 1;
		for (; i < Integer.MAX_VALUE; i++) {
			if (i * targetHeight > targetWidth) {
				i--;
				break;
			}
		}
		
		return (i <= 0) ? 1 : i;
	}
	
	/**
	 * Read the rotation value
	 * 
	 * @param path The path to read EXIF from
	 * @return The degrees the image should be rotated
	 */
	private static int readExifRotation(String path) {
	    ExifInterface exif = null;
	    try {
	    	exif = new ExifInterface(path);
	    } catch (IOException e) {
	    	e.getStackTrace();
	    }
	    if (null == exif) {
	        return 0;
	    } else {
	        int degrees = 0;
	        // A missing tag yields -1, and orientations other than the three rotations, such as
	        // mirrored ones, leave degrees at 0.
	        int val = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
	        if (val != -1) {
	            switch (val) {
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                degrees = 90;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                degrees = 180;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                degrees = 270;
	                break;
	            }
	        }
	        return degrees;
	    }
	}

}
