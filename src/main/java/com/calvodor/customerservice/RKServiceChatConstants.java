package com.calvodor.customerservice;

import com.calvodor.serviceclient.chat.ChatMessageManagerImpl;
import com.calvodor.serviceclient.storage.FileUtil;

/** 客服界面的常量 */
public final class RKServiceChatConstants {
	/** 拍照、录音、压缩图片的临时目录（以 / 结尾；发送时移入聊天目录） */
	public static final String MMS_TEMP_PATH = FileUtil.getStorageRoot() + "/" + ChatMessageManagerImpl.tempPath;
}
