/*
 * Keeps a single customer-service chat session in static fields behind a singleton: the current
 * agent, the session id, the cached message list, the agents seen so far and per-message download
 * timestamps. initialize stores the application context. setupChat registers for pushed messages
 * and creates the collections. clearSession unregisters and resets them, so setupChat must run
 * before any call that reads the session or the list. Each server call builds a Request for
 * RKServiceBase.doRequest and ends in a callback that updates the shared state, then reports to
 * the caller's callback or the registered receive callback. Pushed messages enter through
 * onMessageReceive and are turned into message objects in processReceivedMsgs.
 */
package com.calvodor.serviceclient.chat;

import android.content.Context;
import android.text.TextUtils;

import com.calvodor.android.http.Progress;
import com.calvodor.android.http.Request;
import com.calvodor.android.http.Result;
import com.calvodor.android.http.listener.HttpCallback;
import com.calvodor.multimediaservice.sdkbase.RKServiceBase;
import com.calvodor.multimediaservice.sdkbase.util.RKCloudLog;
import com.calvodor.serviceclient.RKServiceChat;
import com.calvodor.serviceclient.RKServiceChatMessageManager;
import com.calvodor.serviceclient.entity.AudioMessage;
import com.calvodor.serviceclient.entity.BlackListMessage;
import com.calvodor.serviceclient.entity.EvaluateMessage;
import com.calvodor.serviceclient.entity.ImageMessage;
import com.calvodor.serviceclient.entity.LeaveMessage;
import com.calvodor.serviceclient.entity.RKServiceChatBaseMessage;
import com.calvodor.serviceclient.entity.RKServiceChatService;
import com.calvodor.serviceclient.entity.RKServiceChatSession;
import com.calvodor.serviceclient.entity.TextMessage;
import com.calvodor.serviceclient.entity.TimeOutMessage;
import com.calvodor.serviceclient.entity.TransforMessage;
import com.calvodor.serviceclient.entity.WaitMessage;
import com.calvodor.serviceclient.entity.WelcomeMessage;
import com.calvodor.serviceclient.interfaces.RKServiceChatReceivedMsgCallBack;
import com.calvodor.serviceclient.interfaces.RKServiceChatRequestCallBack;
import com.calvodor.serviceclient.storage.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息对外统一调用接口
 */
public class ChatMessageManagerImpl extends RKServiceChatMessageManager implements RKServiceBase.MessageCallBack {

    private static final String TAG = ChatMessageManagerImpl.class.getSimpleName();
    /**
     * Set from RKServiceChat.getUid in setupChat and emptied in clearSession. The rest of this
     * class reads the uid from RKServiceChat directly, not from this field.
     */
    private static String userId;
    /**
     * Application context stored by initialize. setupChat dereferences it without a check, so
     * initialize must be called first. getChatPath tolerates it being null.
     */
    private static Context context;
    /**
     * Base directory ending in "chat/", built in setupChat. It stays null until then, and
     * getChatPath rebuilds the same form on the fly in that case.
     */
    private static String chatPath;
    /**
     * The cached conversation, oldest first: history pages are inserted at the front, while sent
     * and pushed messages are appended. Entries are matched by message serial number throughout
     * the class. getCurrMessageList hands out this same list object, so callers see, and can
     * change, the live cache.
     */
    private static List<RKServiceChatBaseMessage> messageList;
    /**
     * The session id held here is sent as "chatid" by every server call. It is replaced on agent
     * allotment, on a welcome push and on transfer pushes.
     */
    private static RKServiceChatSession session;// 当前会话的属性
    /**
     * Agent currently serving. Its fields are overwritten in place rather than replaced, except in
     * clearSession. leaveMessageToService treats a service id of 0 as no agent and falls back to
     * the configured agent id.
     */
    private static RKServiceChatService currService;
    /**
     * Every agent met in this session, matched by service id, with name and avatar paths. It lets
     * a later welcome, allotment or history page reuse an avatar already downloaded instead of
     * fetching it again.
     */
    private static List<RKServiceChatService> serviceList;
    /**
     * Message serial number mapped to the time in milliseconds a thumbnail download was started.
     * The entry is written after the request is queued and removed when its response arrives. An
     * entry younger than 120000 ms makes downThumbImage fail with 10, and it also keeps that
     * message out of automatic thumbnail batches.
     */
    private static Map<String, Long> thumbDownloadTimes;
    /**
     * Same bookkeeping as thumbDownloadTimes, but for full media files started by downMediaFile.
     * It gates repeat calls within 120000 ms with code 10.
     */
    private static Map<String, Long> mediaDownloadTimes;
    /**
     * Single listener, replaced by each registration. Several response paths call it without a
     * null check (allotment, avatar download, service-change notice), so it must be registered
     * before those run.
     */
    private static RKServiceChatReceivedMsgCallBack receivedMsgCallBack;
    
    /**
     * Relative path with no storage root in front, ending in "/temp/".
     */
    public final static String tempPath = String.format("%s/temp/", "com.rongkeservice.sdk.client");
    
    /**
     * Eager singleton; getChatManager and getMessageManager both return it.
     */
    private static ChatMessageManagerImpl instance = new ChatMessageManagerImpl();
    
    private static boolean isEnabled = false;
    
    /**
     * Smallest history sequence number ("sl") seen so far. 0 means none has been seen yet, and
     * clearSession puts it back to 0.
     */
    private static long minSerialNum = 0;
    
    /**
     * Starts true, is set true whenever an allotment starts or gets an answer, and is cleared only
     * by clearSession. Together with a WelcomeMessage at the end of the list, it makes
     * custAllotAgent return early.
     */
    private static boolean isAllotting = true;

    public static ChatMessageManagerImpl getChatManager() {
        return instance;
    }
    
    private ChatMessageManagerImpl() {

    }
    
    /**
     * Same singleton as getChatManager, typed as the public manager base class.
     */
    public static RKServiceChatMessageManager getMessageManager() {
        return instance;
    }

    /**
     * Registers this object for pushed messages on channel 1 and builds fresh collections. Calling
     * it again drops the cached messages, agents and download timestamps.
     */
    public final void setupChat() {
        RKServiceBase.getInstance().addMessageCallBack(1, this);
        userId = RKServiceChat.getUid();
        
        String packageName = context.getPackageName();

        // An empty package name leaves out the package level. For example, root "/r" gives
        // "/r/<sdk dir>/chat/" rather than "/r/<sdk dir>/<package>/chat/".
        if (TextUtils.isEmpty(packageName)) {
            chatPath = String.format("%s/%s/chat/", FileUtil.getStorageRoot(), "com.rongkeservice.sdk.client");
        } else {
            chatPath = String.format("%s/%s/%s/chat/", FileUtil.getStorageRoot(), "com.rongkeservice.sdk.client", packageName);
        }
        
        RKCloudLog.w(TAG, "RKServiceChatMessageManager new");
        messageList = new ArrayList<RKServiceChatBaseMessage>();
        session = new RKServiceChatSession();
        currService = new RKServiceChatService();
        thumbDownloadTimes = new HashMap<String, Long>();
        mediaDownloadTimes = new HashMap<String, Long>();
        serviceList = new ArrayList<RKServiceChatService>();
        
    }

    /**
     * Per-user directory under the chat base, used for avatars, images and audio files. An empty
     * uid is replaced by "tempuser", so files saved before login land in a shared folder.
     */
    public static String getChatPath() {
        String uid = RKServiceChat.getUid();
        if(TextUtils.isEmpty(uid))
        	uid = "tempuser";
        
        String path = chatPath;
        // Covers calls made before setupChat, and before initialize when context is still null. It
        // builds the same layout setupChat would.
        if(path==null){
        	String packageName = context!=null?context.getPackageName():null;
            
            if (TextUtils.isEmpty(packageName)) {
            	path = String.format("%s/%s/chat/", FileUtil.getStorageRoot(), "com.rongkeservice.sdk.client");
            } else {
            	path = String.format("%s/%s/%s/chat/", FileUtil.getStorageRoot(), "com.rongkeservice.sdk.client", packageName);
            }
            
        }
        // Example: base "/r/<sdk dir>/app.pkg/chat/" and uid "u7" give "/r/<sdk
        // dir>/app.pkg/chat/u7/", with a trailing slash so callers can append "avatars/…"
        // directly.
        return String.format("%s%s/", path, uid);
    }

    /**
     * Unregisters from pushed messages and replaces the session, agent, message and agent lists.
     * Not touched here: the two download-time maps, the receive callback and the context.
     * isAllotting is set false so the next custAllotAgent is not skipped as already allotted.
     */
    public final void clearSession() {
        RKServiceBase.getInstance().removeMessageCallBack(1, this);
        userId = "";// 清空聊天室内用户ID
        currService = new RKServiceChatService();
        session = new RKServiceChatSession();
        messageList = new ArrayList<RKServiceChatBaseMessage>();
        serviceList = new ArrayList<RKServiceChatService>();
        minSerialNum = 0;
        isAllotting = false;
    }

    @Override
    public void registerRKServiceChatReceivedMsgCallBack(RKServiceChatReceivedMsgCallBack callBack) {
        receivedMsgCallBack = callBack;
    }

    /**
     * The parameter hides the messageList field. A null or empty batch is ignored here before it
     * reaches the synchronized processing.
     */
    @Override
    public void onMessageReceive(List<JSONObject> messageList) {
        if (messageList != null && messageList.size() > 0) {
            processReceivedMsgs(messageList);
        }
    }

    @Override
    public int getTextMaxLength() {
        return 1024;
    }

    @Override
    public int getAudioMaxDuration() {

        // Limit comes from RKServiceBase. sendChatMsg rejects audio longer than this with 2005.
        return RKServiceBase.getInstance().getAudioMmsMaxDuration();
    }

    @Override
    public long getMediaMmsMaxSize() {
        // Byte limit from RKServiceBase. sendChatMsg rejects image or audio files larger than this
        // with 2002.
        return RKServiceBase.getInstance().getMediaMmsMaxSize();
    }

    @Override
    public String getCurrSessionId() {
        // Dereferences session, so it throws NullPointerException if setupChat has never run.
        return session.getSessionId();
    }
    
    @Override
    public String getCurrSessionName() {
    	// Falls back to the enterprise name when there is no session object or its name is empty.
    	// An allotment sets the name to the agent's nick.
    	if (session != null) {
        	return TextUtils.isEmpty(session.getSessionName()) ? RKServiceChat.getEntName() : session.getSessionName();
        }
        else {
        	return RKServiceChat.getEntName();
        }
    }

    @Override
    public RKServiceChatService getCurrServiceInfo() {
        return currService;
    }

    @Override
    public List<RKServiceChatBaseMessage> getCurrMessageList() {
        // Returns the live cache itself, not a copy.
        return messageList;
    }

    @Override
    public RKServiceChatBaseMessage getLastMsg() {
        // Returns null before setupChat or while the conversation is empty, so instanceof checks
        // on the result simply fail.
        if (messageList == null || messageList.size() == 0) {
            return null;
        }
        return messageList.get(messageList.size() - 1);
    }
    
    @Override
    public List<RKServiceChatBaseMessage> getCurrMessageListByType(String type) {
        List<RKServiceChatBaseMessage> msgList = new ArrayList<RKServiceChatBaseMessage>();

        // Returns an empty new list when the SDK is not initialised. type must not be null,
        // because it is the receiver of equals.
        if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
            return msgList;
        }

        if (messageList != null && messageList.size() != 0) {
            for (RKServiceChatBaseMessage rkServiceChatBaseMessage : messageList) {
                if (type.equals(rkServiceChatBaseMessage.getType())) {
                    msgList.add(rkServiceChatBaseMessage);
                }
            }
        }

        return msgList;
    }

    @Override
    public void custAllotAgent(final RKServiceChatRequestCallBack callBack) {
        RKCloudLog.d(TAG, "custAllotAgent--begin");
        // A configured agent with no group is rejected with only a log line; callBack is not
        // invoked at all.
        if (0 != RKServiceChat.getAgentId() && 0 == RKServiceChat.getGroupId()) {
            RKCloudLog.d(TAG, "custAllotAgent--end reason:some param error");
            return;

        } else if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
            callBack.onFailed(4);
            RKCloudLog.d(TAG, "custAllotAgent--end");
            return;
        }
        else if(isAllotting && getLastMsg() instanceof WelcomeMessage){
        	RKCloudLog.d(TAG, "custAllotAgent--end reason:already allot agent");
            return;
        }
        
        isAllotting = true;
        
        final long startTime = System.currentTimeMillis();
        // Sends groupid and agentid as decimal strings, with "0" where nothing is configured.
        Request request = new Request(MessageTypeIds.TYPE_ID_CUST_ALLOT_AGENT, RKServiceBase.getInstance().getAPIHost(), "/mcs/custAllotAgent.do");
        request.params.put("groupid", String.valueOf(RKServiceChat.getGroupId()));
        request.params.put("agentid", String.valueOf(RKServiceChat.getAgentId()));
        request.mHttpCallback = new HttpCallback() {

            @Override
            public void onThreadProgress(Progress progress) {
            }

            @Override
            public void onThreadResponse(Result result) {
            	// Reset on every answer, so only clearSession can clear the already-allotted
            	// state.
            	isAllotting = true;
            	RKCloudLog.d(TAG, "custAllotAgent()--onThreadResponse--opCode=" + result.getResultCode());
                if (0 == result.getResultCode()) {
                    try {
                        JSONObject json = result.getJsonResult();
                        boolean isServiceExist = false;// 当前服务是否已在服务列表中

                        // optInt and optString yield 0 and "" for missing keys. The local thumb
                        // path starts empty until an avatar file is known.
                        RKServiceChatService service = new RKServiceChatService();
                        service.setServiceId(json.optInt("agentid"));
                        service.setServiceName(json.optString("nick"));
                        service.setServiceThumbDfsPath(json.optString("avatar"));
                        service.setServiceThumbPath("");

                        // Copies field by field into the shared agent object, so anyone holding
                        // currService sees the new agent.
                        currService.setServiceId(service.getServiceId());
                        currService.setServiceName(service.getServiceName());
                        currService.setServiceThumbDfsPath(service.getServiceThumbDfsPath());
                        currService.setServiceThumbPath(service.getServiceThumbPath());

                        session.setSessionId(json.optString("chatid"));
                        session.setSessionName(currService.getServiceName());
                        // Fires before the avatar is known. downServiceAvatar fires it again once
                        // the file is saved.
                        receivedMsgCallBack.onServiceHasChanged();

                        // Merges into the known-agents list. For the same id, the name is
                        // refreshed. If the avatar's remote path is unchanged, a local file is
                        // reused, or downloaded if none exists yet. A changed remote path triggers
                        // a fresh download.
                        if (serviceList != null && serviceList.size() != 0) {
                            RKCloudLog.e("mServiceList", "servicelist = " + String.valueOf(serviceList));
                            for (int i = 0; i < serviceList.size(); i++) {
                                if (serviceList.get(i).getServiceId() == service.getServiceId()) {
                                    isServiceExist = true;
                                    serviceList.get(i).setServiceName(service.getServiceName());

                                    if(serviceList.get(i).getServiceThumbDfsPath().equals(service.getServiceThumbDfsPath())){
                                        if (TextUtils.isEmpty(serviceList.get(i).getServiceThumbPath())) {
                                            downServiceAvatar(serviceList.get(i));
                                        } else {
                                            service.setServiceThumbPath(serviceList.get(i).getServiceThumbPath());
                                            currService.setServiceThumbPath(serviceList.get(i).getServiceThumbPath());
                                        }
                                    }else{
                                    	downServiceAvatar(service);
                                    }
                                }
                            }
                        }

                        // 如果此服务从未出现过，将该服务记录列表，并下载服务头像
                        if(!isServiceExist){
                            // A first-seen agent is recorded and its avatar is fetched.
                            serviceList.add(service);
                            downServiceAvatar(service);
                        }

                        // 发起分配时，需要构建一条欢迎信息给UI显示
                        WelcomeMessage welcomeMessage = WelcomeMessage.buildMsg(getCurrSessionId(), String.valueOf(currService.getServiceId()),
                                service, 0);
                        // The UI is told about the welcome first, and then it is appended to the
                        // cache. That append is what the early-return guard above looks for.
                        if (null != welcomeMessage) {
                            List<RKServiceChatBaseMessage> welcomeMessageList = new ArrayList<RKServiceChatBaseMessage>();
                            welcomeMessageList.add(welcomeMessage);
                            receivedMsgCallBack.onReceivedMsgs(welcomeMessageList);
                            messageList.add(welcomeMessage);// 需要添加到消息列表中
                        }

                        // Any exception thrown in this block is printed and swallowed, and in that
                        // case callBack gets neither onSuccess nor onFailed.
                        callBack.onSuccess(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Server result codes are translated for the caller. For example, 1 becomes 2,
                    // 9999 becomes 3 and 3006 becomes 2011. Codes with no case, such as 3009,
                    // become 1.
                    int opCode = 1;

                    switch (result.getResultCode()) {
                    case 1:
                        opCode = 2;
                        break;
                    case 9999:
                        opCode = 3;
                        break;
                    case 3003:// 3003 排队中
                        // Queued: the session id is taken from the reply. If the last cached
                        // message is already a WaitMessage, only its wait count is updated, which
                        // is silent to the UI. Otherwise a new WaitMessage is appended and
                        // announced. The caller still receives onFailed(2008).
                        try {
                            JSONObject json = result.getJsonResult();
                            session.setSessionId(json.optString("chatid"));
                            List<RKServiceChatBaseMessage> waitMessageList = new ArrayList<RKServiceChatBaseMessage>();
                            if (messageList != null && messageList.size() != 0
                            		&& messageList.get(messageList.size() - 1) instanceof WaitMessage) {
                            	((WaitMessage)messageList.get(messageList.size()-1)).setWaitNum(json.optInt("waitnum"));
                            }
                            else
                            {
                            	WaitMessage waitMessage = WaitMessage.buildMsg(json);
                                if (waitMessage != null) {
                                    waitMessageList.add(waitMessage);
                                    messageList.add(waitMessage);// 需要添加到消息列表中
                                    receivedMsgCallBack.onReceivedMsgs(waitMessageList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        opCode = 2008;
                        break;
                    case 3004:
                        opCode = 2009;
                        break;
                    case 3005:
                        opCode = 2010;
                        break;
                    case 3006:
                        opCode = 2011;
                        break;
                    case 3007:
                        opCode = 2012;
                        break;
                    case 3008:
                        opCode = 2013;
                        break;
                    case 3010:
                        opCode = 2015;
                        break;
                    case 3013: // 返回坐席信息，需要构建欢迎信息
                        // Agent data comes back under this code. The agent, session, known-agents
                        // and welcome handling mirror the success path, but the caller is told
                        // onFailed(2014). This block is outside a try, so an exception here
                        // escapes the callback.
                        JSONObject json = result.getJsonResult();
                        
                        RKServiceChatService blackService = new RKServiceChatService();
                        blackService.setServiceId(json.optInt("agentid"));
                        blackService.setServiceName(json.optString("nick"));
                        blackService.setServiceThumbDfsPath(json.optString("avatar"));
                        blackService.setServiceThumbPath("");

                        currService.setServiceId(blackService.getServiceId());
                        currService.setServiceName(blackService.getServiceName());
                        currService.setServiceThumbDfsPath(blackService.getServiceThumbDfsPath());
                        currService.setServiceThumbPath(blackService.getServiceThumbPath());

                        session.setSessionId(json.optString("chatid"));
                        session.setSessionName(currService.getServiceName());
                        
                        boolean isServiceExist = false;// 当前服务是否已在服务列表中

                        if (serviceList != null && serviceList.size() != 0) {
                            for (int i = 0; i < serviceList.size(); i++) {
                                if (serviceList.get(i).getServiceId() == currService.getServiceId()) {
                                    isServiceExist = true;
                                    serviceList.get(i).setServiceName(blackService.getServiceName());

                                    if(serviceList.get(i).getServiceThumbDfsPath()
                                    		.equals(blackService.getServiceThumbDfsPath())){
                                        if (TextUtils.isEmpty(serviceList.get(i).getServiceThumbPath())) {
                                            downServiceAvatar(serviceList.get(i));
                                        } else {
                                            blackService.setServiceThumbPath(serviceList.get(i).getServiceThumbPath());
                                            currService.setServiceThumbPath(serviceList.get(i).getServiceThumbPath());
                                        }
                                    }else{
                                    	downServiceAvatar(blackService);
                                    }
                                }
                            }
                        }

                        // 如果此服务从未出现过，将该服务记录列表，并下载服务头像
                        if(!isServiceExist){
                        	serviceList.add(blackService);
                        	downServiceAvatar(blackService);
                        }

                        // 需要构建一条欢迎信息给UI显示
                        WelcomeMessage welcomeMessage = WelcomeMessage.buildMsg(getCurrSessionId(), String.valueOf(currService.getServiceId()),
                        		blackService, 0);
                        if (null != welcomeMessage) {
                            List<RKServiceChatBaseMessage> welcomeMessageList = new ArrayList<RKServiceChatBaseMessage>();
                            welcomeMessageList.add(welcomeMessage);
                            receivedMsgCallBack.onReceivedMsgs(welcomeMessageList);
                            messageList.add(welcomeMessage);
                        }
                        
                        opCode = 2014;
                        
                        break;
                        
                    default:
                        opCode = 1;
                        break;
                    }

                    // Every non-zero result ends in exactly one onFailed, after any cache updates
                    // above.
                    callBack.onFailed(opCode);
                }

                RKCloudLog.d(TAG, String.format("custAllotAgent--response time=%dms", System.currentTimeMillis() - startTime));
            }
        };

        // Queues the request and returns at once; the callback runs later on the HTTP thread.
        RKServiceBase.getInstance().doRequest(request);

        RKCloudLog.d(TAG, "custAllotAgent--end");
    }

    /**
     * 下载客服头像
     * 
     * @param service
     *            客服信息
     */
    private void downServiceAvatar(final RKServiceChatService service) {
        RKCloudLog.d(TAG, "downServiceAvatar--begin");
        // Returns without downloading when the current agent has no remote avatar path.
        if (TextUtils.isEmpty(currService.getServiceThumbDfsPath())) {
            RKCloudLog.d(TAG, "downServiceAvatar--end reason:some param error");
            return;
        }

        // 删除旧图片文件
        final String filePath = String.format("%s%s/%s%s", getChatPath(), "avatars", service.getServiceId(), ".png");

        if (new File(filePath).exists()) {
            new File(filePath).delete();
        }

        final long startTime = System.currentTimeMillis();

        // 设置请求参数
        String url = String.format("http://%s/%s", RKServiceBase.getInstance().getFileServerHost(), service.getServiceThumbDfsPath());
        Request request = new Request(MessageTypeIds.TYPE_ID_GET_AVATAR, url);
        // FILE requests write the response body to filePath instead of parsing JSON.
        request.requestType = Request.RequestType.FILE;
        request.filePath = filePath;
        // 异步调用，并设置回调函数
        request.mHttpCallback = new HttpCallback() {

            @Override
            public void onThreadProgress(Progress progress) {

            }

            @Override
            public void onThreadResponse(Result result) {

                RKCloudLog.d(TAG, "downServiceAvatar--onThreadResponse--opCode=" + result.getResultCode());

                // On success, the saved path is stamped on the known-agents entry and on the
                // service info of every cached message from that agent. On any failure, the same
                // download is issued again at once, with no limit on attempts.
                if (0 == result.getResultCode()) {
                    for (int i = 0; i < serviceList.size(); i++) {
                        if (service.getServiceId() == serviceList.get(i).getServiceId()) {
                            serviceList.get(i).setServiceThumbPath(filePath);
                            for (int j = 0; j < messageList.size(); j++) {
                                if (messageList.get(j).getServiceId() == service.getServiceId()) {
                                    messageList.get(j).getServiceInfo().setServiceThumbPath(filePath);
                                }
                            }
                        }
                    }

                    // 如果当前服务与该服务相同则更新当前服务的头像路径
                    if (currService.getServiceId() == service.getServiceId()) {
                        // Kept separate from the list update because currService is its own
                        // object, except after a transfer push adds it to the list directly.
                        currService.setServiceThumbPath(filePath);
                    }

                    // Lets the UI reload avatars and names after the file lands.
                    receivedMsgCallBack.onServiceHasChanged();
                } else {
                    // 获取头像失败，则再次获取
                    downServiceAvatar(service);
                }

                RKCloudLog.d(TAG, String.format("downServiceAvatar--response time=%dms", System.currentTimeMillis() - startTime));
            }
        };

        RKServiceBase.getInstance().doRequest(request);

        RKCloudLog.d(TAG, "downServiceAvatar--end");
    }

    @Override
    public void getHisMsg(final RKServiceChatRequestCallBack callBack) {
        RKCloudLog.d(TAG, "getHisMsg--begin");

        final long startTime = System.currentTimeMillis();
        Request request = new Request(MessageTypeIds.TYPE_ID_GET_HISTORY, RKServiceBase.getInstance().getAPIHost(), "/mcs/getHisMessage.do");
        request.params.put("chatid", getCurrSessionId());
        request.params.put("sl", String.valueOf(0));
        request.params.put("lt", String.valueOf(100));
        request.mHttpCallback = new HttpCallback() {
            
            @Override
            public void onThreadProgress(Progress progress) {
                
            }
            
            @Override
            public void onThreadResponse(Result result) {
                RKCloudLog.d(TAG, "getHisMsg()--onThreadResponse--opCode=" + result.getResultCode());
                if (0 == result.getResultCode()) {
                    try {
                        List<RKServiceChatBaseMessage> messageTempList = new ArrayList<RKServiceChatBaseMessage>();
                        List<RKServiceChatBaseMessage> downloadList = new ArrayList<RKServiceChatBaseMessage>();
                        JSONObject jsonObject = result.getJsonResult();
                        JSONArray jarray = jsonObject.getJSONArray("msglist");
                        // The value is discarded, but a missing "new" key throws JSONException.
                        // That lands in the catch below, which prints it, and callBack is then
                        // never called.
                        jsonObject.getInt("new");
                        if(jarray!=null && jarray.length()>0){
                            int count = jarray.length();
                            RKCloudLog.d(TAG, "getHisMsg() sucess, message count="+count);
                            for (int i = 0; i < count; i++) {
                                RKServiceChatBaseMessage chatMessage = null;
                                RKServiceChatService service = new RKServiceChatService();
                                //用于判断该服务信息是否已存在
                                boolean isServiceExist = false;

                                JSONObject json = jarray.getJSONObject(i);
                                // Any other direction value leaves the service id at its default,
                                // which is then matched against the known agents like any other
                                // id.
                                if(2 == json.getInt("direct"))//消息的sender表示为客服的ID
                                	service.setServiceId(json.getInt("sender"));
                                else if(1 == json.getInt("direct"))//消息的dest表示为客服的ID
                                	service.setServiceId(json.getInt("dest"));
                                
                                // A known agent fills in name and avatar paths via copyData. Its
                                // avatar is downloaded again when a remote path exists but the
                                // local path is empty or points to a file that no longer exists.
                                if (serviceList != null && serviceList.size() != 0) {
                                    for (int j = 0; j < serviceList.size(); j++) {
                                        if (serviceList.get(j).getServiceId() == service.getServiceId()) {
                                        	isServiceExist = true;
                                        	
                                        	//将已存储的客服信息填充到新的客服信息实体中，实体中只会有id
                                        	service.copyData(serviceList.get(j));
                                        	
                                            //如果本地没有服务头像文件，则重新下载
                                        	if (!TextUtils.isEmpty(serviceList.get(j).getServiceThumbDfsPath())
                                        			&& (TextUtils.isEmpty(serviceList.get(j).getServiceThumbPath())
                                        					|| (!TextUtils.isEmpty(serviceList.get(j).getServiceThumbPath()) 
                                        							&& !new File(serviceList.get(j).getServiceThumbPath()).exists()))) {
                                            	downServiceAvatar(serviceList.get(j));
                                            }
                                        }
                                    }
                                }

                                //如果此服务从未出现过，将该服务记录列表，并下载服务头像
                                if(!isServiceExist){
                                    // Adding the agent here means later messages in the same page
                                    // from this agent find it and do not trigger another download.
                                    serviceList.add(service);
                                    downServiceAvatar(service);
                                }

                                String type = json.getString("type");
                                long msgSerialNum = json.getLong("sl");
                                
                              //如果当前最小消息序号还为0（初始），则设置其为从消息列表中第一条消息的序号，
                              //如果非初始值，则在每次拉取消息后，获取最小的消息序号
                              if (minSerialNum == 0) {
                              	minSerialNum = msgSerialNum;
                              } else if (msgSerialNum < minSerialNum) {
                              	minSerialNum = msgSerialNum;
                              }
                              
                                // Server type "TXT" builds a text message, and "MMS" builds audio
                                // or image depending on the upper-cased mime. Any other type or
                                // mime leaves chatMessage null.
                                if ("TXT".equals(type)) {
                                    chatMessage = TextMessage.buildReceivedMsg(json, service);
                                } else if ("MMS".equals(type)) {
                                    String subType = json.getString("mime").toUpperCase();
                                    if ("AUDIO".equals(subType)) {
                                        chatMessage = AudioMessage.buildReceivedMsg(json, service);
                                    } else if ("IMAGE".equals(subType)) {
                                        chatMessage = ImageMessage.buildReceivedMsg(json, service);
                                    }
                                }
                                
                              //判断，如果当前消息列表中存在该消息（缓存），则不重复添加
                                boolean isMessageExsit = false;
                                // A message already in the cache, matched by serial number, is not
                                // added again.
                                if (messageList != null && messageList.size() != 0) {
                                    for (RKServiceChatBaseMessage dbMsg : messageList) {
                                        if (dbMsg.getMsgSerialNum().equals(chatMessage.getMsgSerialNum())) {
                                            isMessageExsit = true;
                                        }
                                    }
                                }

                                if (!isMessageExsit) {
                                	messageTempList.add(chatMessage);
                                }
                                
                              //缩略图尚未下载的图片消息需要下载缩略图
                                if ("IMAGE".equals(chatMessage.getType()) && TextUtils.isEmpty(chatMessage.getThumbPath())
                                		&& !thumbDownloadTimes.containsKey(chatMessage.getMsgSerialNum())) {
                                	downloadList.add(chatMessage);
                                }
                            }
                            
                            if (messageTempList.size() != 0) {
                            	// 筛选完成后，添加到缓存列表中
                                messageList.addAll(0, messageTempList);
                            }
                            
                            // 下载缩略图
                            for (RKServiceChatBaseMessage msg : downloadList) {
                            	// With a null callback, each finished thumbnail is reported
                            	// through onMsgHasChanged instead.
                            	realDownMediaMMS(msg, true, null);
                            }
                        }
                        else{
                        	RKCloudLog.d(TAG, "getHisMsg() sucess, but get no message.");
                        }
                        
                        // Reached also when the page was empty.
                        callBack.onSuccess(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Only 1 and 9999 are translated, to 2 and 3. Every other failure becomes 1.
                    int tipCode = 1;

                    switch (result.getResultCode()) {
                    case 1:
                        tipCode = 2;
                        break;
                    case 9999:
                        tipCode = 3;
                        break;
                    default:
                        tipCode = 1;
                        break;
                    }

                    callBack.onFailed(tipCode);
                }

                RKCloudLog.d(TAG,
                        String.format("getHisMsg--response time=%dms", System.currentTimeMillis() - startTime));
            }
        };

        RKServiceBase.getInstance().doRequest(request);

        RKCloudLog.d(TAG, "getHisMsg--end");

    }

    @Override
    public void getWaitNum(final WaitMessage waitMessage, final RKServiceChatRequestCallBack<Integer> callBack) {
    	RKCloudLog.d(TAG, "getWaitNum--begin");
        if (0 != RKServiceChat.getAgentId() && 0 == RKServiceChat.getGroupId()) {
        	RKCloudLog.d(TAG, "getWaitNum--end reason:some param error");
            return;

        } else if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
        	RKCloudLog.d(TAG, "getWaitNum--end");
            return;
        }

        final long startTime = System.currentTimeMillis();
        Request request = new Request(MessageTypeIds.TYPE_ID_GET_WAIT_NUM, RKServiceBase.getInstance().getAPIHost(), "/mcs/custGetWaitNumber.do");
        request.params.put("groupid", String.valueOf(RKServiceChat.getGroupId()));
        request.params.put("agentid", String.valueOf(RKServiceChat.getAgentId()));
        request.params.put("chatid", getCurrSessionId());
        request.mHttpCallback = new HttpCallback() {
            
            @Override
            public void onThreadProgress(Progress progress) {
                
            }
            
            @Override
            public void onThreadResponse(Result result) {
                RKCloudLog.d(TAG, "getWaitNum()--onThreadResponse--opCode=" + result.getResultCode());
                if (0 == result.getResultCode()) {
                    try {
                    	JSONObject json = result.getJsonResult();
                    	
                    	// Matches the cached message by serial number, not by object identity. If
                    	// none matches, callBack is never called. A missing "waitnum" throws, and
                    	// the exception is swallowed.
                    	for (int i = 0; i < messageList.size(); i++) {
                    		if(messageList.get(i).getMsgSerialNum().equals(waitMessage.getMsgSerialNum())){
                    			int waitNum = json.getInt("waitnum");
                    			//当前排队人数为0时，修改排队等待人数为1，用于提醒用户
                    			if (0 == waitNum) {
									waitNum = 1;
								}
                    			
                    			((WaitMessage)messageList.get(i)).setWaitNum(waitNum);
                    			((WaitMessage)messageList.get(i)).setContent("排队中，您在队伍中的第" + waitNum + "位");
                    			
                    			callBack.onSuccess(waitNum);
                    		}
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                	// The raw server code is passed through here, unlike the other calls, which
                	// translate it.
                	callBack.onFailed(result.getResultCode());
                }
                
                RKCloudLog.d(TAG, String.format("getWaitNum--response time=%dms", System.currentTimeMillis() - startTime));
            }
        };
        
        RKServiceBase.getInstance().doRequest(request);
        
        RKCloudLog.d(TAG, "getWaitNum--end");
    }

    @Override
    public void sendChatMsg(RKServiceChatBaseMessage message, final RKServiceChatRequestCallBack back) {
        RKCloudLog.d(TAG, "sendChatMsg--begin");

        if (null == message || null == back) {
            RKCloudLog.w(TAG, "sendChatMsg--end, reason:some params is null.");
            return;
        } else if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
            back.onFailed(4);
            RKCloudLog.d(TAG, "sendChatMsg--end, reason:sdk uninit.");
            return;
        } else if (1 != message.getDirection() || 0 != message.getStatus()
                || !message.getSender().equalsIgnoreCase(RKServiceChat.getUid())) {
            // Rejected with 3 unless the direction is 1, the status is 0 and the sender equals the
            // current uid, compared ignoring case.
            back.onFailed(3);
            RKCloudLog.w(TAG, "sendChatMsg--end, reason:some params are error.");
            return;
        }

        // 发送前，如果是音频，则需要确认时长是否符合要求
        if (message instanceof AudioMessage) {
            int maxDuration = getAudioMaxDuration();

            // A duration equal to the maximum is allowed; only a longer one fails with 2005.
            if (message.getDuration() > maxDuration) {
                back.onFailed(2005);
                RKCloudLog.w(TAG, "sendChatMsg--media file's duration exceed.");
                return;
            }
        }

        if (message instanceof ImageMessage || message instanceof AudioMessage) {
            // 校验文件是否超过大小限制
            if (new File(message.getFilePath()).length() > getMediaMmsMaxSize()) {
                // File.length returns 0 for a missing file, so this check rejects only files
                // larger than the limit, with 2002.
                back.onFailed(2002);
                RKCloudLog.w(TAG, "sendChatMsg--end, reason:media file is empty or beyond size.");
                return;
            }
        }

        // false makes realSendMsg append the message to the cache before sending.
        realSendMsg(message, false, back);

        RKCloudLog.d(TAG, "sendChatMsg--end");
    }

    @Override
    public void reSendChatMsg(RKServiceChatBaseMessage message, final RKServiceChatRequestCallBack back) {
        RKCloudLog.d(TAG, "reSendChatMsg--begin");
        if (null == message || null == back) {
            RKCloudLog.w(TAG, "reSendChatMsg--end, reason:some params is null.");
            return;
        } else if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
            back.onFailed(4);
            RKCloudLog.d(TAG, "reSendChatMsg--end");
            return;
        } else if (1 != message.getDirection() && 1 != message.getStatus()) {
            back.onFailed(3);
            RKCloudLog.w(TAG, "reSendChatMsg--end, reason:param is error.");
            return;
        }

        if (message instanceof ImageMessage || message instanceof AudioMessage) {

            // Unlike the first send, a missing media file is caught here and reported as 2003
            // before any request is made.
            if (!new File(message.getFilePath()).exists()) {
                back.onFailed(2003);
                RKCloudLog.w(TAG, "reSendChatMsg--end, reason:msg's media file has not exist.");
                return;
            }
        }

        realSendMsg(message, true, back);

        RKCloudLog.d(TAG, "reSendChatMsg()--end");
    }
    
    /**
     * 真正的发送消息
     * 
     * @param message
     * @param isResend 是否为消息重发
     */
    private void realSendMsg(final RKServiceChatBaseMessage message, boolean isResend, final RKServiceChatRequestCallBack callBack) {
        RKCloudLog.d(TAG, "realSendMsg--begin");
        
        // System notices built from pushes or replies cannot be sent and fail with 2006, before
        // the cache is touched.
        if (message instanceof EvaluateMessage || message instanceof LeaveMessage || message instanceof TimeOutMessage || message instanceof TransforMessage || message instanceof WaitMessage || message instanceof WelcomeMessage) {
			callBack.onFailed(2006);
			RKCloudLog.w(TAG, "sendChatMsg()--end, reason:unsupport type of send msg.");
			return;
		}
        
        if(!isResend){
            // A new message is shown in the cache right away, with its result written back when
            // the reply arrives.
            messageList.add(message);
        }
        
        final long startTime = System.currentTimeMillis();

        Request request = null;
        
        // Type "TEXT" goes to the text endpoint, and "IMAGE" or "AUDIO" go to the multimedia
        // endpoint.
        if ("TEXT".equals(message.getType())) {
        	request = new Request(MessageTypeIds.TYPE_ID_SEND_MESSAGE, RKServiceBase.getInstance().getAPIHost(), "/mcs/sendMessage.do");
		} else if ("IMAGE".equals(message.getType()) || "AUDIO".equals(message.getType())) {
			request = new Request(MessageTypeIds.TYPE_ID_SEND_MMS, RKServiceBase.getInstance().getAPIHost(), "/mcs/sendMms.do");
		}
        
        request.params.put("chatid", getCurrSessionId());
        request.params.put("chattype", "1");
        request.params.put("ptype", "1");
        // The message serial number is sent as msgid, which the reply handling uses to find the
        // cached entry again.
        request.params.put("msgid", message.getMsgSerialNum());
        // Sent in lower case, for example "image" or "audio".
        request.params.put("mime", message.getType().toLowerCase(Locale.US));

        if (message instanceof TextMessage) {
            request.params.put("text", message.getContent());
        }

        if (message instanceof ImageMessage || message instanceof AudioMessage) {
            request.params.put("fname", message.getFileName());
            request.files.put("file", new File(message.getFilePath()));
            // The duration is sent for images as well as audio.
            request.params.put("duration", String.valueOf(message.getDuration()));
        }

        request.mHttpCallback = new HttpCallback() {

            @Override
            public void onThreadProgress(Progress progress) {
                // Upload progress is capped at 99, so completion is signalled only through
                // onSuccess.
                callBack.onProgress(progress.getProgress() >= 100 ? 99 : progress.getProgress());
            }

            @Override
            public void onThreadResponse(Result result) {

                RKCloudLog.d(TAG, "realSendMsg()--onThreadResponse--opCode=" + result.getResultCode());

                if (0 == result.getResultCode()) {
                    // Status becomes 2 on success and 1 on failure. Status 1 is what lets
                    // reSendChatMsg accept the message later.
                    message.setStatus(2);
                    callBack.onSuccess(null);
                } else {
                    message.setStatus(1);
                    int errCode = 1;
                    // 1 becomes 2 and 9999 becomes 3. 2001, 2002 and 2003 pass through unchanged,
                    // and anything else becomes 1.
                    switch (result.getResultCode()) {
                    case 1:
                        errCode = 2;
                        break;
                    case 9999:
                        errCode = 3;
                        break;
                    case 2001:
                        errCode = 2001;
                        break;
                    case 2002:
                        errCode = 2002;
                        break;
                    case 2003:
                        errCode = 2003;
                        break;
                    default:
                        errCode = 1;
                        break;
                    }
                    callBack.onFailed(errCode);
                }
                
                //以消息序列号查找消息列表中的消息并更新
              boolean isMsgExist = false;
              // The sent state is copied into every cached entry with the same serial. The message
              // is appended if none matches, for example when clearSession replaced the list while
              // the request was in flight.
              if (messageList != null && messageList.size() != 0) {
              	for (int i = 0; i < messageList.size(); i++) {
                      if (messageList.get(i).getMsgSerialNum().equals(message.getMsgSerialNum())) {
                      	messageList.get(i).copyData(message);
                      	isMsgExist = true;
                      }
                  }
              }
              
              if(!isMsgExist){
              	messageList.add(message);
              }
              
                RKCloudLog.d(TAG, String.format("realSendMsg--response time=%dms", System.currentTimeMillis() - startTime));
            }
        };

        RKServiceBase.getInstance().doRequest(request);

        RKCloudLog.d(TAG, "realSendMsg--end");
    }

    @Override
    public void downThumbImage(String msgSerialNum, final RKServiceChatRequestCallBack back) {
        RKCloudLog.d(TAG, "downThumbImage--begin");
        
        if (TextUtils.isEmpty(msgSerialNum) || msgSerialNum.length() > 100 || null == back) {
            RKCloudLog.w(TAG, "downThumbImage--end, reason:some params is null.");
            return;
        } else if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
            back.onFailed(4);
            return;
        }

        long lastTime = thumbDownloadTimes.containsKey(msgSerialNum) ? thumbDownloadTimes.get(msgSerialNum).longValue() : 0;
        // Example: a download started at time t blocks calls until t+120000 ms with code 10. A
        // call at t+130000 goes ahead and first drops the old entry.
        if (lastTime > 0 && System.currentTimeMillis() - lastTime < 120000L) {
            // 短时间内已发起过下载，稍后再试
            back.onFailed(10);
            return;
        }

        thumbDownloadTimes.remove(msgSerialNum);
        RKServiceChatBaseMessage realMsg = null;
        if (messageList != null && messageList.size() != 0) {
            for (int i = 0; i < messageList.size(); i++) {
                // The loop does not stop at the first match, so the last cached entry with this
                // serial wins.
                realMsg = messageList.get(i).getMsgSerialNum().equals(msgSerialNum) ? messageList.get(i) : realMsg;
            }
        }

        if(realMsg==null){
            back.onFailed(2003);
            RKCloudLog.w(TAG, "downThumbImage--end, reason:mms is not exist.");
            return;
        }

        // The return value is ignored; a non-media message is reported to back as onFailed(3).
        realDownMediaMMS(realMsg, true, back);

        RKCloudLog.d(TAG, "downThumbImage--end");
    }
    
    /**
     * 下载消息的多媒体文件
     * 
     * @param msgSerialNum
     * 			消息的序列号
     * 
     */
    @Override
    public void downMediaFile(String msgSerialNum, final RKServiceChatRequestCallBack back) {
        // Same checks, throttle and lookup as downThumbImage, but for the full file and against
        // mediaDownloadTimes.
        RKCloudLog.d(TAG, "downMediaFile--begin");

        if (TextUtils.isEmpty(msgSerialNum) || msgSerialNum.length() > 100 || null == back) {
            RKCloudLog.w(TAG, "downMediaFile--end, reason:some params is null.");
            return;
        } else if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
            back.onFailed(4);
            return;
        }

        long lastTime = mediaDownloadTimes.containsKey(msgSerialNum) ? mediaDownloadTimes.get(msgSerialNum).longValue() : 0;
        if (lastTime > 0 && System.currentTimeMillis() - lastTime < 120000L) {
            // 短时间内已发起过下载，稍后再试
            back.onFailed(10);
            return;
        }

        mediaDownloadTimes.remove(msgSerialNum);
        RKServiceChatBaseMessage realMsg = null;
        if (messageList != null && messageList.size() != 0) {
            for (int i = 0; i < messageList.size(); i++) {
                realMsg = messageList.get(i).getMsgSerialNum().equals(msgSerialNum) ? messageList.get(i) : realMsg;
            }
        }
        
        if(realMsg==null){
            back.onFailed(2003);
            RKCloudLog.w(TAG, "downMediaFile--end, reason:mms is not exist.");
            return;
        }

        // Returns -1 without a request for anything that is not an image or audio message, having
        // already called onFailed(3).
        long opRet = realDownMediaMMS(realMsg, false, back);
        if(opRet>0){
            if (7 != realMsg.getStatus() && 4 != realMsg.getStatus()) {
            }
        }
        else if (7 != realMsg.getStatus()) {
            realMsg.getStatus();
        }

        RKCloudLog.d(TAG, "downMediaFile--end");
    }

    /**
     * 下载多媒体文件
     * 
     * @param message
     * 			消息
     * @param isThumb
     * 			是否为缩略图
     * @param callBack
     * 			回调，可为null
     * 
     */
    private long realDownMediaMMS(final RKServiceChatBaseMessage message, final boolean isThumb, final RKServiceChatRequestCallBack callBack) {
        RKCloudLog.d(TAG, "realDownMediaMMS--begin");
        // The extension is taken from the last dot, dot included. For example, "voice.amr" gives
        // ".amr", and a name without a dot gives "".
        String fileType = "";

        String fileName = message.getFileName();
        if (!TextUtils.isEmpty(fileName) && -1 != fileName.lastIndexOf(".")) {
            fileType = fileName.substring(fileName.lastIndexOf("."));
        }

        String subDir = "";
        String tmpFileName = message.getMsgSerialNum();// 以消息序列号作为文件名
        // Image files are stored without an extension, and thumbnails get "_thumb" added to the
        // serial. Audio keeps its extension under "audios". Any other message type leaves subDir
        // empty and fails.
        if (message instanceof ImageMessage) {
            if (isThumb) {
            	tmpFileName = message.getMsgSerialNum() + "_thumb";
                subDir = "images";
                fileType = "";
            } else {
                subDir = "images";
                fileType = "";
            }
        } else if (message instanceof AudioMessage) {
            subDir = "audios";
        }

        if (TextUtils.isEmpty(subDir)) {
            if (callBack != null) {
                callBack.onFailed(3);
            }
            return -1;
        }

        // A random suffix from 0 to 98 is appended. For example, serial "m9" with a thumbnail
        // gives "<chat path>images/m9_thumb_42", and audio "voice.amr" gives "<chat
        // path>audios/m9_17.amr".
        final String filePath = String.format("%s%s/%s_%s%s", getChatPath(), subDir, tmpFileName, new Random().nextInt(99), fileType);
        final long startTime = System.currentTimeMillis();

        // 设置请求参数
        Request request = null;
        // Thumbnails come from the message's remote thumb path and full files from its remote file
        // path, both on the file server host.
        if (isThumb) {
            String url = String.format("http://%s/%s", RKServiceBase.getInstance().getFileServerHost(), message.getDfsThumbPath());
            request = new Request(MessageTypeIds.TYPE_ID_DOWNLOAD_MMS_THUMB, url);
        } else {
            String url = String.format("http://%s/%s", RKServiceBase.getInstance().getFileServerHost(), message.getDfsFilePath());
            request = new Request(MessageTypeIds.TYPE_ID_DOWNLOAD_MMS, url);
        }
        request.requestType = Request.RequestType.FILE;
        // Thumbnails get "-1" after the serial and full files "-0", so the two downloads of one
        // message have different requester ids.
        request.requesterId = String.valueOf(message.getMsgSerialNum()) + (isThumb ? "-1" : "-0");
        request.filePath = filePath;
        // 异步调用，并设置回调函数
        request.mHttpCallback = new HttpCallback() {

            @Override
            public void onThreadProgress(Progress progress) {
                // Only full downloads with a callback report progress, capped at 99 like uploads.
                if (!isThumb && null != callBack) {
                    callBack.onProgress(progress.getProgress() >= 100 ? 99 : progress.getProgress());
                }
            }

            @Override
            public void onThreadResponse(Result result) {

                RKCloudLog.d(TAG, "realDownMediaMMS--onThreadResponse--opCode=" + result.getResultCode());

                if (isThumb) {
                    // Clears the throttle entry on any outcome, so a failed download can be
                    // retried at once.
                    thumbDownloadTimes.remove(message.getMsgSerialNum());
                } else {
                    mediaDownloadTimes.remove(message.getMsgSerialNum());
                }

                RKServiceChatBaseMessage realMsg = null;
                if (messageList != null && messageList.size() != 0) {
                    for (int i = 0; i < messageList.size(); i++) {
                        realMsg = messageList.get(i).getMsgSerialNum().equals(message.getMsgSerialNum()) ? messageList.get(i) : realMsg;
                    }
                }
                
                // If the message has left the cache (for example after clearSession), nothing is
                // updated, the UI is not told, and only a present callback gets 2003.
                if(realMsg==null){
                    if(callBack!=null){
                        callBack.onFailed(2003);
                    }
                    return;
                }

                // A thumbnail only ever sets the thumb path, and only on success; a failed
                // thumbnail leaves the message unchanged.
                if (isThumb) {
                    if (0 == result.getResultCode()) {
                        // 缩略图下载成功需要对缩略图路径进行重新赋值
                        message.setThumbPath(filePath);
                    }
                } else {
                    // For a full file: a message already in status 7 or 6 only gets the new path
                    // on success. Otherwise, success sets the path and status 7, and failure sets
                    // status 5.
                    if (7 == realMsg.getStatus() || 6 == realMsg.getStatus()) {
                        if (0 == result.getResultCode()) {
                            message.setFilePath(filePath);
                        }
                    } else if (0 == result.getResultCode()) {
                        message.setFilePath(filePath);
                        message.setStatus(7);
                    } else {
                        if (5 != realMsg.getStatus()) {
                            message.setStatus(5);
                        }
                    }
                }

                // The changes made on message are copied into each cached entry with the same
                // serial. A message is appended only when the cache is empty.
                if (messageList != null && messageList.size() != 0) {
                    for (int i = 0; i < messageList.size(); i++) {
                        if (messageList.get(i).getMsgSerialNum().equals(message.getMsgSerialNum())) {
                        	messageList.get(i).copyData(message);
                        }
                    }
                } else {
                	messageList.add(message);
                }

                // A caller callback gets the translated result (1 becomes 2, 9999 becomes 3,
                // others 1). Without one, the UI is told through onMsgHasChanged, which is how
                // batch thumbnail downloads surface.
                if (null != callBack) {
                    if (0 == result.getResultCode()) {
                        callBack.onSuccess(null);
                    } else {
                        int opCode = 1;
                        switch (result.getResultCode()) {
                        case 1:
                            opCode = 2;
                            break;
                        case 9999:
                            opCode = 3;
                            break;
                        default:
                            opCode = 1;
                            break;
                        }

                        callBack.onFailed(opCode);
                    }
                } else if (null != receivedMsgCallBack) {// 通知UI更新
                	RKCloudLog.e(TAG, "mMsgSerialNum == " + message.getMsgSerialNum());
                	receivedMsgCallBack.onMsgHasChanged(message.getMsgSerialNum());
                }

                RKCloudLog.d(TAG, String.format("realDownMediaMMS--response time=%dms", System.currentTimeMillis() - startTime));
            }
        };

        // 异步调用
        RKServiceBase.getInstance().doRequest(request);

        // 添加到最近下载时间列表，防止短时间内重复下载
        if (isThumb) {
            // Recorded after the request is queued; the response handler above removes it again.
            thumbDownloadTimes.put(message.getMsgSerialNum(), System.currentTimeMillis());
        } else {
            mediaDownloadTimes.put(message.getMsgSerialNum(), System.currentTimeMillis());
        }

        RKCloudLog.d(TAG, "realDownMediaMMS--end");
        // 1 only means the request was queued, not that the download succeeded.
        return 1;
    }

    @Override
    public void evaluateService(final int level, final RKServiceChatRequestCallBack callBack) {
        final long startTime = System.currentTimeMillis();
        if (0 == level || null == callBack) {
            RKCloudLog.w(TAG, "evaluateService--end, reason:some params is null.");
            return;
        } else if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
            callBack.onFailed(4);
            RKCloudLog.d(TAG, "evaluateService--end");
            return;
        }

        Request request = new Request(MessageTypeIds.TYPE_ID_EVALUATE_SERVICE, RKServiceBase.getInstance().getAPIHost(), "/mcs/custCommentAgent.do");
        request.params.put("level", String.valueOf(level));
        request.params.put("chatid", getCurrSessionId());
        request.mHttpCallback = new HttpCallback() {

            @Override
            public void onThreadProgress(Progress progress) {

            }

            @Override
            public void onThreadResponse(Result result) {

                RKCloudLog.d(TAG, "evaluateService()--onThreadResponse--opCode=" + result.getResultCode());
                if (0 == result.getResultCode()) {
                    callBack.onSuccess(null);
                } else {
                    int opCode = 1;

                    switch (result.getResultCode()) {
                    case 1:
                        opCode = 2;
                        break;
                    case 9999:
                        opCode = 3;
                        break;
                    default:
                        opCode = 1;
                        break;
                    }

                    callBack.onFailed(opCode);
                }

                RKCloudLog.d(TAG, String.format("evaluateService--response time=%dms", System.currentTimeMillis() - startTime));
            }
        };

        RKServiceBase.getInstance().doRequest(request);

        RKCloudLog.d(TAG, "evaluateService--end");
    }

    @Override
    public void leaveMessageToService(String name, String phone, String mail, String content, final RKServiceChatRequestCallBack callBack) {
        final long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(name) || (TextUtils.isEmpty(phone) && TextUtils.isEmpty(mail)) || TextUtils.isEmpty(content) || null == callBack) {
            RKCloudLog.w(TAG, "leaveMessageToService--end, reason:some params is null.");
            return;
        } else if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
            callBack.onFailed(4);
            RKCloudLog.d(TAG, "leaveMessageToService--end");
            return;
        }

        Request request = new Request(MessageTypeIds.TYPE_ID_LEAVE_MESSAGE_2_SERVICE, RKServiceBase.getInstance().getAPIHost(), "/mcs/custNote.do");
        // Uses the current agent's id, or the configured agent id when the current id is 0. For
        // example, currService id 0 with a configured agent 57 sends "57".
        request.params.put("agentid", currService.getServiceId() == 0 ? String.valueOf(RKServiceChat.getAgentId()) : String.valueOf(currService.getServiceId()));
        request.params.put("name", name);
        if (!TextUtils.isEmpty(phone)) {
            request.params.put("tel", phone);
        }
        if (!TextUtils.isEmpty(mail)) {
            request.params.put("mail", mail);
        }
        request.params.put("content", content);

        if (!RKServiceBase.getInstance().isSDKInitSuccess()) {
            request.params.put("key", RKServiceChat.getEnterpriseKey());
            request.params.put("type", "android");
        }

        request.mHttpCallback = new HttpCallback() {

            @Override
            public void onThreadProgress(Progress progress) {

            }

            @Override
            public void onThreadResponse(Result result) {
                RKCloudLog.d(TAG, "leaveMessageToService()--onThreadResponse--opCode=" + result.getResultCode());

                if (0 == result.getResultCode()) {
                    callBack.onSuccess(null);
                } else {
                    int opCode = 1;

                    switch (result.getResultCode()) {
                    case 1:
                        opCode = 2;
                        break;
                    case 9999:
                        opCode = 3;
                        break;
                    default:
                        opCode = 1;
                        break;
                    }

                    callBack.onFailed(opCode);
                }

                RKCloudLog.d(TAG, String.format("leaveMessageToService--response time=%dms", System.currentTimeMillis() - startTime));
            }
        };

        RKServiceBase.getInstance().doRequest(request);

        RKCloudLog.d(TAG, "leaveMessageToService--end");
    }
    
    @Override
    public void custLogout(final RKServiceChatRequestCallBack callBack) {
    	final long startTime = System.currentTimeMillis();
    	
        Request request = new Request(MessageTypeIds.TYPE_ID_CUST_LOGOUT, RKServiceBase.getInstance().getAPIHost(), "/mcs/custLogout.do");
        request.params.put("chatid", getCurrSessionId());
        request.mHttpCallback = new HttpCallback() {
            
            @Override
            public void onThreadProgress(Progress progress) {
                
            }
            
            @Override
            public void onThreadResponse(Result result) {
                RKCloudLog.d(TAG, "custLogout()--onThreadResponse--opCode=" + result.getResultCode());
                
                if (0 == result.getResultCode()) {
                	callBack.onSuccess(null);
                }
                else {
                    int opCode = 1;
                    
                    switch (result.getResultCode()) {
                    case 1:
                        opCode = 2;
                        break;
                    case 9999:
                        opCode = 3;
                        break;
                    default:
                        opCode = 1;
                        break;
                    }

                    
                    callBack.onFailed(opCode);
                }
                
                RKCloudLog.d(TAG, String.format("custLogout--response time=%dms", System.currentTimeMillis() - startTime));
            }
        };

        RKServiceBase.getInstance().doRequest(request);

        RKCloudLog.d(TAG, "custLogout--end");
    }

    /**
     * 处理接收到的消息（可能的值有 聊天消息 时间超时信息 服务的欢迎语 排队中的提示）
     * 
     * @param list
     *            消息列表
     * 
     */
    private synchronized void processReceivedMsgs(List<JSONObject> list) {
        // Synchronized on the singleton, so two pushed batches are handled one after the other.
        if (list == null || list.size() == 0) {
            return;
        }
        RKCloudLog.d(TAG, "processReceivedMsgs--begin");

        long startTime = System.currentTimeMillis();
        List<RKServiceChatBaseMessage> resultList = new ArrayList<RKServiceChatBaseMessage>(list.size());// 构建的消息
        List<RKServiceChatBaseMessage> downloadList = new ArrayList<RKServiceChatBaseMessage>();// 需要下载的多媒体消息
        
        boolean isServiceChanged = false;

        for (JSONObject json : list) {
            RKServiceChatBaseMessage chatMessage = null;
            try {
                // A message for another session ends the whole batch. Later entries are skipped,
                // and nothing built earlier in the batch is announced or has its thumbnail
                // fetched.
                if (!json.getString("chatid").equals(getCurrSessionId())) {
                    return; // 不是当前会话的消息，不予处理
                }

                boolean isServiceExist = false;// 当前服务是否已在服务列表中
                final String type = json.getString("type");
                // Each message starts with a copy of the current agent, so chat, wait and notice
                // messages carry that agent's name and avatar unless a branch below overrides
                // them.
                RKServiceChatService service = new RKServiceChatService();
                service.setServiceId(getCurrServiceInfo().getServiceId());
                service.setServiceName(getCurrServiceInfo().getServiceName());
                service.setServiceThumbDfsPath(getCurrServiceInfo().getServiceThumbDfsPath());
                service.setServiceThumbPath(getCurrServiceInfo().getServiceThumbPath());

                // "TXT" and "MMS" are built as in getHisMsg. An unknown type or mime leaves
                // chatMessage null and the entry is dropped.
                if ("TXT".equals(type)) {
                    chatMessage = TextMessage.buildReceivedMsg(json, service);
                } else if ("MMS".equals(type)) {
                    String subType = json.getString("mime").toUpperCase();
                    if ("AUDIO".equals(subType)) {
                        chatMessage = AudioMessage.buildReceivedMsg(json, service);
                    } else if ("IMAGE".equals(subType)) {
                        chatMessage = ImageMessage.buildReceivedMsg(json, service);
                    }
                } else if ("WAT".equals(type)) {
                    // 已有排队中的提示就不再显示，只更新排队人数
                	if (messageList != null && messageList.size() != 0) {
                		if (getLastMsg() instanceof WaitMessage) {
                			((WaitMessage)messageList.get(messageList.size() - 1)).setWaitNum(json.optInt("waitnum"));
                            receivedMsgCallBack.onMsgHasChanged(messageList.get(messageList.size() - 1).getMsgSerialNum());
						}
                		else
                		{
                			chatMessage = WaitMessage.buildMsg(json);
                		}
                	}
                    
                } else if ("WEC".equals(type)) {
                    // A welcome carries the new agent in "sender", "nick" and "avatar". The agent
                    // and session name are updated, and the service-changed notice is raised.
                    service.setServiceId(json.optInt("sender"));
                    service.setServiceName(json.optString("nick"));
                    service.setServiceThumbDfsPath(json.optString("avatar"));
                    service.setServiceThumbPath("");

                    currService.setServiceId(service.getServiceId());
                    currService.setServiceName(service.getServiceName());
                    currService.setServiceThumbPath(service.getServiceThumbPath());
                    currService.setServiceThumbDfsPath(service.getServiceThumbDfsPath());
                    
                    session.setSessionId(json.getString("chatid"));
                    session.setSessionName(currService.getServiceName());

                    chatMessage = WelcomeMessage.buildMsg(getCurrSessionId(), String.valueOf(currService.getServiceId()), service, 0);
                    isServiceChanged = true;

                    // Same known-agents merge as in custAllotAgent. Either the local avatar path
                    // is reused, or a download is started for an unchanged-but-missing or a
                    // changed avatar.
                    if (serviceList != null && serviceList.size() != 0) {
                        for (int i = 0; i < serviceList.size(); i++) {
                            if (serviceList.get(i).getServiceId() == service.getServiceId()) {
                                isServiceExist = true;
                                serviceList.get(i).setServiceName(service.getServiceName());

                                if(serviceList.get(i).getServiceThumbDfsPath().equals(service.getServiceThumbDfsPath())){
                                    if (TextUtils.isEmpty(serviceList.get(i).getServiceThumbPath())) {
                                        downServiceAvatar(serviceList.get(i));
                                    } else {
                                        service.setServiceThumbPath(serviceList.get(i).getServiceThumbPath());
                                        currService.setServiceThumbPath(serviceList.get(i).getServiceThumbPath());
                                    }
                                }else{
                                	downServiceAvatar(service);
                                }
                            }
                        }
                    }

                    // 如果此服务从未出现过，将该服务记录列表，并下载服务头像
                    if(!isServiceExist){
                    	serviceList.add(service);
                    	downServiceAvatar(service);
                    	isServiceChanged = true;
                    }
                } else if ("TOT".equals(type)) {
                    service.setServiceId(getCurrServiceInfo().getServiceId());
                    service.setServiceName(getCurrServiceInfo().getServiceName());
                    service.setServiceThumbPath(getCurrServiceInfo().getServiceThumbPath());
                    service.setServiceThumbPath(getCurrServiceInfo().getServiceThumbDfsPath());

                    chatMessage = TimeOutMessage.buildMsg(json, service);
                } else if ("LEV".equals(type)) {
                	service.setServiceId(getCurrServiceInfo().getServiceId());
                    service.setServiceName(getCurrServiceInfo().getServiceName());
                    service.setServiceThumbPath(getCurrServiceInfo().getServiceThumbPath());
                    service.setServiceThumbPath(getCurrServiceInfo().getServiceThumbDfsPath());
                    if(!TextUtils.isEmpty(json.optString("nick"))){
                    	service.setServiceName(json.optString("nick"));
                    }
                  
                    chatMessage = LeaveMessage.buildMsg(json, service);
				} else if ("TSF".equals(type)) { // 转接消息
					
				    // Flag 2 switches to the agent in "agentid", "nick" and "avatar" and to
				    // "newchatid" as the session. The shared currService object itself is added to
				    // the known agents and its avatar is fetched when the id is new.
				    if (2 == json.getInt("flag")) { // 更新当前服务和会话
				        service.setServiceId(json.optInt("agentid"));
	                    service.setServiceName(json.optString("nick"));
	                    service.setServiceThumbDfsPath(json.optString("avatar"));
	                    service.setServiceThumbPath("");

	                    currService.setServiceId(service.getServiceId());
	                    currService.setServiceName(service.getServiceName());
	                    currService.setServiceThumbPath(service.getServiceThumbPath());
	                    currService.setServiceThumbDfsPath(service.getServiceThumbDfsPath());
	                    
	                    session.setSessionId(json.getString("newchatid"));
	                    session.setSessionName(getCurrServiceInfo().getServiceName());

	                    isServiceChanged = true;

	                    boolean hasService = false;//是否已包含此服务
	                    if (serviceList != null && serviceList.size() != 0) {
							for (RKServiceChatService chatService : serviceList) {
								if (chatService.getServiceId() == getCurrServiceInfo().getServiceId()) {
									hasService = true;
								}
							}
	                    }
						if (!hasService) {
							serviceList.add(getCurrServiceInfo());
							downServiceAvatar(getCurrServiceInfo());
						}
	                    
				    }
						
					// Flag 4 moves the session to "newchatid" and stores the transfer group and
					// agent as the configured ids, so later allotment and wait queries use them.
					// The user sees a WaitMessage.
					if (4 == json.getInt("flag")) {
						
						session.setSessionId(json.optString("newchatid"));
						RKServiceChat.setGroupId(json.optInt("tsfgroupid"));
						RKServiceChat.setAgentId(json.optInt("tsfagentid"));
						chatMessage = WaitMessage.buildMsg(json);
						
					} else {
						
						// Any other flag, including 2, builds a transfer notice for the current,
						// possibly just-switched, session and agent.
						service.setServiceId(getCurrServiceInfo().getServiceId());
						service.setServiceName(getCurrServiceInfo().getServiceName());
						service.setServiceThumbPath(getCurrServiceInfo().getServiceThumbPath());
						service.setServiceThumbPath(getCurrServiceInfo().getServiceThumbDfsPath());

						chatMessage = TransforMessage.buildMsg(getCurrSessionId(), json, service);
						
					}
				} else if ("AVC".equals(type)) {

					chatMessage = EvaluateMessage.buildMsg(json);
					
				}else if ("AUB".equals(type)) {
					
					service.setServiceId(getCurrServiceInfo().getServiceId());
					service.setServiceName(getCurrServiceInfo().getServiceName());
					service.setServiceThumbPath(getCurrServiceInfo().getServiceThumbPath());
					service.setServiceThumbPath(getCurrServiceInfo().getServiceThumbDfsPath());

					chatMessage = BlackListMessage.buildMsg(json, service);
					
				}

                // Only messages not already cached by serial are appended and announced. For a
                // duplicate image, a thumbnail may still be fetched below.
                if (null != chatMessage) {
                	boolean isMessageExsit = false;
                    if (messageList != null && messageList.size() != 0) {
                        for (RKServiceChatBaseMessage dbMsg : messageList) {
                            if (dbMsg.getMsgSerialNum().equals(chatMessage.getMsgSerialNum())) {
                            	isMessageExsit = true;
                            }
                        }
                    }

                    if (!isMessageExsit) {
                    	messageList.add(chatMessage);
                    	resultList.add(chatMessage);// 存储起来最后通知UI显示
                    }

                    if ("IMAGE".equals(chatMessage.getType()) && TextUtils.isEmpty(chatMessage.getThumbPath())
                            && !thumbDownloadTimes.containsKey(chatMessage.getMsgSerialNum())) {
                        downloadList.add(chatMessage);
                    }
                }
            } catch (Exception e) {
                // A bad entry is logged and skipped, and the rest of the batch is still processed.
                RKCloudLog.w(TAG, "build -- error info=" + e.getMessage());
            }
        }

        // 下载缩略图
        for (RKServiceChatBaseMessage msg : downloadList) {
        	// Thumbnails start only after the whole batch is cached, so the response handler can
        	// find each message.
        	realDownMediaMMS(msg, true, null);
        }

        if (null != receivedMsgCallBack) {
        	// Called even when resultList is empty, for example when the batch held only
        	// duplicates or wait-count updates.
        	receivedMsgCallBack.onReceivedMsgs(resultList);
        }
        
        // Raised after the messages are announced and not null-checked, so a welcome or transfer
        // push with no registered callback throws here.
        if (isServiceChanged) {
        	// 服务信息有变化时通知UI
			receivedMsgCallBack.onServiceHasChanged();
        }

        RKCloudLog.d(TAG, String.format("processReceivedMsgs--total time=%dms", System.currentTimeMillis() - startTime));
        RKCloudLog.d(TAG, "processReceivedMsgs--end");
    }

    @Override
     public boolean initialize(Context ctx) {
        // A null context returns false and leaves any earlier context in place.
        if (null == ctx) {
            return false;
        }

        // The application context is kept rather than the one passed in.
        context = ctx.getApplicationContext();

        return true;
    }

    @Override
    public void setDebugModel(boolean isDebug) {
    	// Forwards the flag to RKServiceBase; nothing is stored here.
    	RKServiceBase.getInstance().setDebugMode(isDebug);
	}

}
