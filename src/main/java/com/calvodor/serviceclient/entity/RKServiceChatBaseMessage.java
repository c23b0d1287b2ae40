/*
 * Holds the state shared by every chat message type: identity, direction, status, timestamps,
 * text, file paths, image size and the related service group. Subclasses fill these fields in
 * their own static builders and report their kind through getType. copyData keeps a list instance
 * and a cached instance in step by overwriting fields in place. The package-level storeMediaFile
 * moves or copies an attachment into the chat directory for the media builders. Instances are
 * Serializable, so the linked RKServiceChatService must stay Serializable as well.
 */
package com.calvodor.serviceclient.entity;

import android.text.TextUtils;

import com.calvodor.serviceclient.chat.ChatMessageManagerImpl;
import com.calvodor.serviceclient.storage.FileUtil;

import java.io.File;
import java.io.Serializable;

public abstract class RKServiceChatBaseMessage implements Serializable {
    private static final String TAG = RKServiceChatBaseMessage.class.getSimpleName();

    /**
     * The direction values are set by the builders. Received payloads whose sender is the local
     * uid also get DIRECTION_SEND.
     */
    public static final int DIRECTION_SEND = 0x01; // 发送
    public static final int DIRECTION_RECEIVE = 0x02; // 接收

    /**
     * Values 0x00 to 0x02 are outgoing states and 0x03 to 0x06 incoming ones. The builders give
     * received messages RECEIVE_RECEIVED, or READED when the sender is the local user.
     */
    public interface MSG_STATUS {
        public static final int SEND_SENDING = 0x00; // 发送消息的状态--发送中
        public static final int SEND_FAILED = 0x01; // 发送消息的状态--发送失败
        public static final int SEND_SENDED = 0x02; // 发送消息的状态--已发出
        public static final int RECEIVE_RECEIVED = 0x03; //接收消息的状态--已接收
        public static final int RECEIVE_DOWNING = 0x04; // 接收消息的状态--正在下载
        public static final int RECEIVE_DOWNFAILED = 0x05; // 接收消息的状态--下载失败
        public static final int RECEIVE_DOWNED = 0x06; // 接收消息的状态--下载完成
        public static final int READED = 0x07; // 已阅读
    }

    /**
     * 本地消息id
     */
    protected String msgSerialNum;

    /**
     * 会话ID
     */
    protected String sessionId;

    /**
     * 消息方向
     */
    protected int direction;

    /**
     * 发送者
     */
    protected String sender;

    /**
     * 消息状态
     */
    protected int status;

    /**
     * 消息类型
     */
    protected String type;

    /**
     * MIME类型
     */
    protected String mime;

    /**
     * 消息时间戳
     */
    protected long msgTime = -1;

    /**
     * 消息创建时间
     */
    protected long createdTime = -1;

    /**
     * 消息扩展属性
     */
    protected String extension;

    /**
     * 文本内容
     */
    protected String content;

    /**
     * dfs缩略图路径
     */
    protected String dfsThumbPath;

    /**
     * dfs文件路径
     */
    protected String dfsFilePath;

    /**
     * 本地文件路径
     */
    protected String filePath;

    /**
     * 文件名
     */
    protected String fileName;

    /**
     * 文件大小
     */
    protected long fileSize = -1;

    /**
     * 本地缩略图路径
     */
    protected String thumbPath;

    /**
     * 时长
     */
    protected int duration = -1;

    /**
     * 图片宽度
     */
    protected int imageWidth = 0;

    /**
     * 图片高度
     */
    protected int imageHeight = 0;

    /**
     * 相关的客服组信息
     */
    protected RKServiceChatService serviceObj;

    /**
     * Package-private, so only classes in this package can subclass and construct messages.
     */
    RKServiceChatBaseMessage() {

    }

    public String getMsgSerialNum() {
        return msgSerialNum;
    }

    public int getDirection() {
        return direction;
    }

    public String getSender() {
        return sender;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public abstract String getType();

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getContent() {
        return content;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Without a linked service group this returns null, and getServiceId below returns 0.
     */
    public String getServiceThumb() {
        return (null == serviceObj) ? null : serviceObj.getServiceThumbPath();
    }

    public int getServiceId() {
        return (null == serviceObj) ? 0 : serviceObj.getServiceId();
    }

    public RKServiceChatService getServiceInfo() {
        return serviceObj;
    }

    /**
     * 在已有实例的基础上更新数据，且不更新实例，用于列表实例和内存缓存实例同步，防止数据读取不一致
     */
    public boolean copyData(RKServiceChatBaseMessage copyObj) {
        // copyObj's msgSerialNum must be non-null, because equals is called on it. Messages with
        // different serial numbers are left untouched and false is returned.
        boolean result = false;
        if (null != copyObj
                && copyObj.msgSerialNum.equals(this.msgSerialNum)) {
            // The serial number, type, mime and the two dfs paths are not copied, so those keep
            // this instance's values.
            this.sessionId = copyObj.sessionId;
            this.direction = copyObj.direction;
            this.sender = copyObj.sender;
            this.status = copyObj.status;
            this.msgTime = copyObj.msgTime;
            this.createdTime = copyObj.createdTime;
            this.extension = copyObj.extension;
            this.content = copyObj.content;
            this.filePath = copyObj.filePath;
            this.fileName = copyObj.fileName;
            this.fileSize = copyObj.fileSize;
            this.thumbPath = copyObj.thumbPath;
            this.duration = copyObj.duration;
            this.imageWidth = copyObj.imageWidth;
            this.imageHeight = copyObj.imageHeight;
            this.serviceObj = copyObj.serviceObj;

            result = true;
        }

        return result;
    }

    @Override
    public String toString() {
        // The dfs paths, mime and image size are not included in this log string.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(TAG).append("[")
                .append("chatId=").append(this.sessionId)
                .append(",")
                .append("msgSerialNum=").append(this.msgSerialNum)
                .append(", ")
                .append("direction=").append(this.direction)
                .append(", ")
                .append("sender=").append(this.sender)
                .append(", ")
                .append("type=").append(this.getType())
                .append(", ")
                .append("status=").append(this.status)
                .append(", ")
                .append("msgTime=").append(this.msgTime)
                .append(", ")
                .append("createdTime=").append(this.createdTime)
                .append(", ")
                .append("extension=").append(this.extension)
                .append(", ")
                .append("content=").append(this.content)
                .append(", ")
                .append("filePath=").append(this.filePath)
                .append(", ")
                .append("fileName=").append(this.fileName)
                .append(", ")
                .append("fileSize=").append(this.fileSize)
                .append(", ")
                .append("thumbPath=").append(this.thumbPath)
                .append(", ")
                .append("duration=").append(this.duration)
                .append(", ")
                .append("serviceObj=").append(this.serviceObj)
                .append("]");

        return sBuffer.toString();
    }

    /**
     * Returns the path the attachment ends up at: "<chatPath><attachDir>/<serialNum><ext>" on
     * success, or the source file's absolute path on any failure. For example, "/sd/a.mp3" stored
     * under a directory other than "images" keeps ".mp3". Under "images" the extension is always
     * dropped.
     */
    static String storeMediaFile(File srcFile, String serialNum, String attachDir) {
        String targetFilePath = srcFile.getAbsolutePath();
        int index = -1;
        String extName = "";
        // The extension is taken from the last dot anywhere in the absolute path. A dot in a
        // directory name with none in the file name would therefore still produce a suffix.
        if (!"images".equals(attachDir) &&
                !TextUtils.isEmpty(targetFilePath)
                && (-1 != (index = targetFilePath.lastIndexOf(".")))) {
            extName = targetFilePath.substring(index);
        }
        String dstPath = String.format("%s%s/%s%s", ChatMessageManagerImpl.getChatManager().getChatPath(), attachDir, serialNum, extName);
        File dstFile = new File(dstPath);
        // The target directory is created on demand. If it can neither be found nor made, the
        // source path is returned and nothing is moved.
        if (dstFile.getParentFile().exists() || dstFile.getParentFile().mkdirs()) {
            // Files already in the temporary directory are moved rather than copied, so the source
            // file no longer exists at its old path after a successful rename.
            if (targetFilePath.contains(ChatMessageManagerImpl.tempPath)) { // 临时目录中的文件直接移动
                if (!srcFile.renameTo(dstFile)) {
                    targetFilePath = srcFile.getAbsolutePath();
                } else {
                    targetFilePath = dstPath;
                }
            } else { // 其他文件复制
                // Any other file is copied and its original is left in place. A failed copy falls
                // back to the source path.
                if (!FileUtil.copyFile(srcFile, dstFile)) {
                    targetFilePath = srcFile.getAbsolutePath();
                } else {
                    targetFilePath = dstPath;
                }
            }
        } else {
            targetFilePath = srcFile.getAbsolutePath();
        }

        return targetFilePath;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDfsThumbPath() {
        return dfsThumbPath;
    }

    public void setDfsThumbPath(String dfsThumbPath) {
        this.dfsThumbPath = dfsThumbPath;
    }

    public String getDfsFilePath() {
        return dfsFilePath;
    }

    public void setDfsFilePath(String dfsFilePath) {
        this.dfsFilePath = dfsFilePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public RKServiceChatService getServiceObj() {
        return serviceObj;
    }

    public void setServiceObj(RKServiceChatService serviceObj) {
        this.serviceObj = serviceObj;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMsgSerialNum(String msgSerialNum) {
        this.msgSerialNum = msgSerialNum;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
