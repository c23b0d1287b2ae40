package com.calvodor.serviceclient;

import android.content.Context;

import com.calvodor.serviceclient.chat.ChatMessageManagerImpl;
import com.calvodor.serviceclient.entity.RKServiceChatBaseMessage;
import com.calvodor.serviceclient.entity.RKServiceChatService;
import com.calvodor.serviceclient.entity.WaitMessage;
import com.calvodor.serviceclient.interfaces.RKServiceChatReceivedMsgCallBack;
import com.calvodor.serviceclient.interfaces.RKServiceChatRequestCallBack;

import java.util.List;

/**
 * 即时消息通讯Manager，用于各种即时消息的发送与接收，包括聊天消息与服务状态
 *
 */
public abstract class RKServiceChatMessageManager {
    
    /**
     * 返回一个即时消息通讯的manager类
     * 
     * @return RKServiceChatMessageManager
     */
    public static RKServiceChatMessageManager getInstance() {
    	// Always returns the single shared implementation instance.
    	return ChatMessageManagerImpl.getMessageManager();
    }
    
    /**
     * 进行初始化，该方法是用于sdk启动时，一些数据的初始化
     * @param context 消息接收服务通知到主界面的context
     */
    public abstract boolean initialize(Context context);
	
	/**
	 * 分配客服坐席
	 * @param callBack
	 */
    public abstract void custAllotAgent(RKServiceChatRequestCallBack callBack);

	/**
	 * 离线留言接口
	 * @param name 客户昵称
	 * @param phonenum 客户手机号
	 * @param email 客户邮件
	 * @param question 客户问的问题
	 * @param callBack
	 */
    public abstract void leaveMessageToService(String name, String phonenum, String email, String question, RKServiceChatRequestCallBack callBack);
	

	/**
	 * 主动结束会话
	 * @param callBack
	 */
    public abstract void custLogout(RKServiceChatRequestCallBack callBack);
	
	
    /**
     * 用于获取历史消息数据
     */
    public abstract void getHisMsg(RKServiceChatRequestCallBack callBack);

    /**
	 * 提交评价
	 * @param evaStatus 评价状态
	 * @param callBack
	 */
    public abstract void evaluateService(int evaStatus, RKServiceChatRequestCallBack callBack);
    
	/**
	 * 获取等待人数
	 * @param wait
	 * @param callBack
	 */
    public abstract void getWaitNum(WaitMessage wait, RKServiceChatRequestCallBack<Integer> callBack);
	

	/**
	 * 发消息
	 */
    public abstract void sendChatMsg(RKServiceChatBaseMessage message, RKServiceChatRequestCallBack callBack);
	
	
	/**
	 * 重发消息
	 */
    public abstract void reSendChatMsg(RKServiceChatBaseMessage message, RKServiceChatRequestCallBack callBack);
    
	/**
	 * 设置调试模式
	 * @param debug true调试模式   false非调试模式
	 */
    public abstract void setDebugModel(boolean debug);
    
    /**
	 * 下载缩略图
	 */
    public abstract void downThumbImage(String mediaId, RKServiceChatRequestCallBack callBack);
	
	/**
	 * 下载多媒体文件
	 */
    public abstract void downMediaFile(String mediaId, RKServiceChatRequestCallBack callBack);
    
    /**
     * 获取最大多媒体大小
     */
    public abstract long getMediaMmsMaxSize();
    
    /**
     * 获取文本字数限制
     */
    public abstract int getTextMaxLength();

	/**
	 * 注册接受新消息的监听
	 * @param receivedMessageCallBack 回调
	 */
    public abstract void registerRKServiceChatReceivedMsgCallBack(
            RKServiceChatReceivedMsgCallBack receivedMessageCallBack);
	

	/**
	 * 获取会话最后一条会话记录
	 */
    public abstract RKServiceChatBaseMessage getLastMsg();
	
	/**
	 * 获取当前sessionId
	 */
    public abstract String getCurrSessionId();

	/**
	 * 获取当前坐席昵称
	 */
	public abstract String getCurrSessionName();
	
	/**
	 * 获取当前服务信息
	 */
    public abstract RKServiceChatService getCurrServiceInfo();
	
	/**
	 * 获取当前session的消息记录
	 */
    public abstract List<RKServiceChatBaseMessage> getCurrMessageList();
    
    /**
     * 支持通过messageType来检索当前message记录
     * @param msgType 消息类型
     */
    public abstract List<RKServiceChatBaseMessage> getCurrMessageListByType(String msgType);
    
    /**
     * 获取语音最大录制时长
     */
    public abstract int getAudioMaxDuration();
    
}
