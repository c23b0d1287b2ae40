/*
 * Runs the customer-service chat screen: it shows the conversation held by the chat message
 * manager in a list and lets the user type text with emoji, record voice, or attach a gallery or
 * camera image, handing each new message to the manager to send. Outgoing messages are appended to
 * mAllMsgsData and shown before sendMms passes them on. Results come back later through
 * processResult, keyed by message what codes, which reload the list from the manager, update
 * progress and flags, and scroll to the bottom. The footer has a text/voice mode switch and two
 * mutually exclusive bottom panels, emoji and attachments, which most input events collapse
 * together with the soft keyboard. Logging out from the title arrow, the back key or after a
 * requested evaluation tears down the manager, image cache and SDK before finishing.
 */
package com.calvodor.customerservice.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodor.customerservice.RKServiceChatConnectServiceManager;
import com.calvodor.customerservice.RKServiceChatConstants;
import com.calvodor.customerservice.RKServiceChatLogoutManager;
import com.calvodor.customerservice.RKServiceChatMmsManager;
import com.calvodor.customerservice.demo.R;
import com.calvodor.customerservice.entity.RKServiceChatEmojiRes;
import com.calvodor.customerservice.entity.RKServiceChatMsgAttachItem;
import com.calvodor.customerservice.tools.RKServiceChatImageTools;
import com.calvodor.customerservice.tools.RKServiceChatPlayAudioMsgTools;
import com.calvodor.customerservice.tools.RKServiceChatScreenTools;
import com.calvodor.customerservice.tools.RKServiceChatTools;
import com.calvodor.customerservice.ui.adapter.RKServiceChatAttachAdapter;
import com.calvodor.customerservice.ui.adapter.RKServiceChatEmojiAdapter;
import com.calvodor.customerservice.ui.adapter.RKServiceChatMsgAdapter;
import com.calvodor.customerservice.ui.base.RKServiceChatBaseActivity;
import com.calvodor.customerservice.ui.base.RKServiceChatCustomDialog;
import com.calvodor.customerservice.ui.loadimages.RKServiceChatImageAsyncLoader;
import com.calvodor.customerservice.ui.loadimages.RKServiceChatImageRequest;
import com.calvodor.customerservice.ui.loadimages.RKServiceChatImageResult;
import com.calvodor.customerservice.ui.widget.RKServiceChatAudioRecordButton;
import com.calvodor.customerservice.ui.widget.RKServiceChatEmojiEditText;
import com.calvodor.customerservice.ui.widget.record.OnRKServiceChatRecordDialogDismissListener;
import com.calvodor.customerservice.ui.widget.record.RKServiceChatRecordPopupWindow;
import com.calvodor.serviceclient.RKServiceChat;
import com.calvodor.serviceclient.RKServiceChatConfigManager;
import com.calvodor.serviceclient.RKServiceChatMessageManager;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Title: RKServiceChatMsgActivity.java
 * </p>
 * <p>
 * Description: 消息UI
 * </p>
 */
public class RKServiceChatMsgActivity extends RKServiceChatBaseActivity implements View.OnClickListener, View.OnTouchListener, OnRKServiceChatRecordDialogDismissListener,
        RKServiceChatImageAsyncLoader.ImageLoadedCompleteDelayNotify {
    private static final String TAG = RKServiceChatMsgActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a camera result
     * from a gallery pick.
     */
    static final int INTENT_RESULT_TAKE_PHOTO = 1;
    static final int INTENT_RESULT_CHOOSE_PICTURE = 2;
    /**
     * Item ids for the message context menu; showContextMenu stores them parallel to the labels so
     * the tapped index maps back to an action.
     */
    private static final int CONTEXT_MENU_RESEND = 1;
    private static final int CONTEXT_MENU_COPY = 2;
    private static final int CONTEXT_MENU_PLAY_WITH_EARPHONE = 3;
    private static final int CONTEXT_MENU_PLAY_WITH_SPEAKERPHONE = 4;
    /**
     * The what code of the self-posted message that re-runs getWaitNum every minute while queued;
     * it shares the processResult switch with the manager's codes.
     */
    private static final int GET_WAIT_NUM_WHAT = 1;
    /**
     * Boolean intent extra; when true, initData asks the manager for history after loading the
     * local list.
     */
    public static final String GET_HIS_MMS = "get_his_mms";

    private ListView mListView;
    private LinearLayout mLoadingHistoryLayout;
    private RelativeLayout mRootView;
    private ImageButton mRecordTextModelSwitch;
    private RKServiceChatAudioRecordButton mRecordBnt;
    private LinearLayout mTextLayout;
    private ImageView mEmojiSwitch;
    private ViewPager mEmojiPager;
    private LinearLayout mPagerPointsLayout;
    private LinearLayout mEmojiLayout;
    private ImageButton mAttachSwitch;
    private ViewPager mAttachPager;
    private LinearLayout mAttachPointsLayout;
    private LinearLayout mAttachLayout;
    private LinearLayout mTextContentLayout;
    private RKServiceChatEmojiEditText mSmiliesEditText;
    private Button mSendBnt;
    private TextView mTitleTV;
    private RKServiceChatMmsManager mMmsManager;
    /**
     * Working copy of the conversation that backs the list adapter; local sends are appended here
     * directly, while most manager events clear it and reload it from getAllMsgs().
     */
    private List<RKServiceChatBaseMessage> mAllMsgsData;
    /**
     * Grid pages for the two ViewPagers, rebuilt by initEmojiZone and initAttachZone; the pager
     * adapters read them by position.
     */
    private List<View> mEmojiViews = new ArrayList<View>();
    private List<View> mAttachViews = new ArrayList<View>();
    /**
     * Tip flag per status message, true for the one treated as current; recreated empty in each
     * initData, then filled there and in processResult. Being static, it outlives any single
     * instance.
     */
    public static HashMap<RKServiceChatBaseMessage, Boolean> mIsTipOpeMap;

    private InputMethodManager mInputMethodManager;
    private ClipboardManager mClipboardManager;
    private AudioManager mAudioManager;
    private RKServiceChatConfigManager mChatConfigManager;

    private RKServiceChatRecordPopupWindow mRecordPopupWindow;

    private boolean mCancelSendVoiceMsg = false;
    private RKServiceChatMsgAdapter mAdapter;
    /** 拍照后，本地图片缓存文件名全路径 */
    private String mTakePhotoTempName = null;
    private int mMinHeightToCancel;
    /**
     * Set to the live activity at the end of onCreate and cleared in onDestroy.
     */
    public static RKServiceChatMsgActivity mMsgInstance;
    /**
     * Becomes true on any list scroll-state change; while true, thumbnail loads stop forcing the
     * list to the bottom. sendMms, onStop and initData reset it.
     */
    private boolean mScrollStatus = false;
    private RKServiceChatPlayAudioMsgTools mAudioHelper;
    /**
     * Serial number compared against completed downloads in processResult (code 100209); on a
     * match the downloaded audio is played. Cleared in initData and onStop.
     */
    public static String lastAudioSerialNum = null;
    /**
     * Set when the user picks the evaluate option in the logout dialog; the later evaluation
     * result (code 100301) then performs the logout teardown and finishes.
     */
    public static boolean isExitEvaluate = false;
    private boolean isViewLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initUI finds the views that initListeners and initData use, and initData
        // needs the manager fetched below to fill the list.
        super.onCreate(savedInstanceState);
        setTheme(R.style.rkservice_chat_msgbg_style);
        setContentView(R.layout.rkservice_chat_mms_msg_list);

        // Fetched before initUI because the title text comes from the manager's current session
        // name.
        mMmsManager = RKServiceChatMmsManager.getInstance(this);
        initUI();
        initListeners();
        initData(savedInstanceState, getIntent());
        mMsgInstance = this;
    }

    private void initUI() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        titleLayout.setBackgroundColor(RKServiceChatConnectServiceManager.getThemeNormalColor());

        mTitleTV = (TextView) findViewById(R.id.title_txt);
        mTitleTV.setText(mMmsManager.getCurrSessionName());
        ImageView mReturnImg = (ImageView) findViewById(R.id.title_return_img);
        mReturnImg.setOnClickListener(this);
        mRootView = (RelativeLayout) findViewById(R.id.rootlayout);

        mRecordTextModelSwitch = (ImageButton) findViewById(R.id.textmodel_switcher);
        mRecordBnt = (RKServiceChatAudioRecordButton) findViewById(R.id.btn_record);

        mTextLayout = (LinearLayout) findViewById(R.id.layout_textmodel);
        mTextContentLayout = (LinearLayout) findViewById(R.id.textcontent_layout);
        mSmiliesEditText = (RKServiceChatEmojiEditText) findViewById(R.id.msgcontent);
        // The input length limit comes from the message manager singleton and is applied only when
        // that instance exists; otherwise input length is not capped here.
        if (RKServiceChatMessageManager.getInstance() != null) {
            InputFilter filter = new InputFilter.LengthFilter(RKServiceChatMessageManager.getInstance().getTextMaxLength()); // 设置输入长度
            mSmiliesEditText.setFilters(new InputFilter[] { filter });
        }
        mSendBnt = (Button) findViewById(R.id.btn_send);
        mSendBnt.setBackgroundDrawable(RKServiceChatImageTools.getBgDrawable());
        mEmojiSwitch = (ImageView) findViewById(R.id.emoji_switcher);
        mEmojiLayout = (LinearLayout) findViewById(R.id.layout_emoji);
        mEmojiPager = (ViewPager) findViewById(R.id.page_emoji);
        mPagerPointsLayout = (LinearLayout) findViewById(R.id.layout_emoji_pagerpoints);

        mAttachSwitch = (ImageButton) findViewById(R.id.attach_switcher);
        mAttachLayout = (LinearLayout) findViewById(R.id.layout_attach);
        mAttachPager = (ViewPager) findViewById(R.id.page_attach);
        mAttachPointsLayout = (LinearLayout) findViewById(R.id.layout_attach_pagerpoints);

        mLoadingHistoryLayout = (LinearLayout) findViewById(R.id.layout_loadingmore);

        mListView = (ListView) findViewById(R.id.list);
    }

    private void initListeners() {
        mRecordTextModelSwitch.setOnClickListener(this);
        mSendBnt.setOnClickListener(this);
        mEmojiSwitch.setOnClickListener(this);
        mAttachSwitch.setOnClickListener(this);
        mRecordBnt.setOnTouchListener(this);
        mSmiliesEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes both bottom panels so the keyboard does not open on top of
                // them; the list is scrolled to the bottom on both gain and loss.
                if (hasFocus) {
                    controllMoreOpeZoneOpen(false);
                    controllEmojiZoneOpen(false);
                }
                jumpListBottom();
            }
        });

        // A click on a field that already has focus does not fire the focus listener, so the
        // panels are closed here as well.
        mSmiliesEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controllMoreOpeZoneOpen(false);
                controllEmojiZoneOpen(false);
                jumpListBottom();
            }
        });

        mSmiliesEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty input swaps the send button out for the attach switch, and any text swaps
                // them back, so only one of the two is visible in text mode.
                if (TextUtils.isEmpty(s)) {
                    mSendBnt.setVisibility(View.GONE);
                    mAttachSwitch.setVisibility(View.VISIBLE);
                } else {
                    mSendBnt.setVisibility(View.VISIBLE);
                    mAttachSwitch.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Touching the list closes the panels and keyboard through onTouch.
        mListView.setOnTouchListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state change, including the return to idle, marks the list as user-scrolled
                // and collapses all input areas.
                mScrollStatus = true;
                controllMoreOpeZoneOpen(false);
                controllEmojiZoneOpen(false);
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mRecordBnt.setAudioFinishRecorderListener(new RKServiceChatAudioRecordButton.AudioFinishRecorderListener() {

            @Override
            public void onFinished(float seconds, String filePath) {

                // Recordings under one second are discarded; longer ones become an AudioMessage
                // that is shown at once and sent, unless building it returned null or sending was
                // cancelled.
                if (seconds < 1) {
                    // 少于1秒
                } else {
                    AudioMessage audioObj = AudioMessage.buildMsg(filePath);
                    if (!mCancelSendVoiceMsg && null != audioObj) {
                        mAllMsgsData.add(audioObj);
                        mAdapter.notifyDataSetChanged();

                        // 发送语音
                        sendMms(audioObj);
                    }
                }
            }
        });
    }

    /**
     * Resets the screen for a conversation. It is called from onCreate and again from onNewIntent
     * with a null bundle, so it recreates the record popup, tip map, message list and adapter each
     * time; the bundle itself is not read.
     */
    private void initData(Bundle savedInstanceState, Intent intent) {
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mChatConfigManager = RKServiceChatConfigManager.getInstance(this);
        mMmsManager = RKServiceChatMmsManager.getInstance(this);
        mAudioHelper = RKServiceChatPlayAudioMsgTools.getInstance(this);
        // The static map is replaced here, discarding flags from any previous conversation.
        mIsTipOpeMap = new HashMap<RKServiceChatBaseMessage, Boolean>();
        mScrollStatus = false;

        mLoadingHistoryLayout.setVisibility(View.GONE);

        lastAudioSerialNum = null;
        mCancelSendVoiceMsg = false;
        // The popup reports the end of a recording back through onRecordDialogDismiss.
        mRecordPopupWindow = new RKServiceChatRecordPopupWindow(this, mRootView);
        mRecordPopupWindow.setOnRecordDialogDismissListener(this);
        new MediaRecorder();

        // The adapter gets this copy of the manager's messages, not the manager's own list.
        mAllMsgsData = new ArrayList<RKServiceChatBaseMessage>();
        mAllMsgsData.addAll(mMmsManager.getAllMsgs());
        if (null != mAllMsgsData && mAllMsgsData.size() != 0) {
            for (RKServiceChatBaseMessage obj : mAllMsgsData) {
                // && binds tighter than ||, so a TimeOutMessage counts only when its timeout flag
                // is set, while wait, leave and blacklist messages always count. Only the one
                // whose serial matches the manager's last message gets true; e.g. if a wait
                // message is followed by a leave message that is last, only the leave message is
                // flagged.
                if (obj instanceof WaitMessage || obj instanceof LeaveMessage || obj instanceof TimeOutMessage && ((TimeOutMessage) obj).getTimeOutFlag() || obj instanceof BlackListMessage) {
                    if (obj.getMsgSerialNum().equals(mMmsManager.getLastMsgs().getMsgSerialNum())) {
                        mIsTipOpeMap.put(obj, true);
                    } else {
                        mIsTipOpeMap.put(obj, false);
                    }
                }
            }
        }

        mAdapter = new RKServiceChatMsgAdapter(this, this, mAllMsgsData);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        hideKeyboard();
        jumpListBottom();

        // Starts in text mode, then builds both panel pagers.
        controllShowTextModel(true);
        initEmojiZone();
        initAttachZone();

        if (intent.getBooleanExtra(GET_HIS_MMS, false)) {
            mMmsManager.getHisMsg();
        }

        // Starts or stops the one-minute wait-count polling, depending on the last message.
        getWaitNum();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent to the running instance rebuilds the whole screen through initData instead
        // of adding to the current state.
        super.onNewIntent(intent);
        initData(null, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Routes manager results to this activity's handler and registers for delayed image-load
        // notices each time the screen returns to the foreground.
        mMmsManager.bindUiHandler(mUiHandler);
        RKServiceChatImageAsyncLoader.getInstance(this).registerDelayListener(this);

        // Clears any pending notification and sets the manager's no-notify flag to false; onPause
        // sets it back to true.
        mMmsManager.cancelNotify();
        mMmsManager.setUnNeedNotify(false);
        mAdapter.notifyDataSetChanged();

        // A root layout that shrinks by more than a quarter of the screen height, as when the soft
        // keyboard opens, scrolls to the latest message. E.g. on a 1920 px screen the threshold is
        // 480, so a bottom edge going from 1800 to 1100 (700 px) triggers it. Zero bottoms, as
        // before the first layout, are ignored.
        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int defh = (RKServiceChatScreenTools.getInstance(RKServiceChatMsgActivity.this).getScreenHeight()) / 4;

                if (bottom != 0 && oldBottom != 0 && (oldBottom - bottom) > defh) {
                    jumpListBottom();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops any recording in progress and clears the record button state before leaving the
        // foreground.
        mRecordPopupWindow.stopRecord();
        initRecordParam();

        mMmsManager.setUnNeedNotify(true);
        closeProgressDialog();
        controllMoreOpeZoneOpen(false);
        controllEmojiZoneOpen(false);
        hideKeyboard();
        jumpListBottom();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops audio playback and forgets the pending play serial once the screen is no longer
        // visible.
        mAudioHelper.stopMsgOfAudio();
        lastAudioSerialNum = null;
        mScrollStatus = false;

    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the static reference is dropped as the activity is destroyed.
        mMsgInstance = null;
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The back arrow does not finish directly; it opens the logout confirmation.
        if (R.id.title_return_img == viewId) {
            custLogout();
        } else if (R.id.btn_send == viewId) {

            // unSendToastInfo returns true when sending is allowed; when it returns false it has
            // already shown the reason as a toast.
            if (unSendToastInfo()) {
                String content = mSmiliesEditText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // Scans every char; the flag stays true only if all are ASCII spaces, so "   "
                    // is rejected while " a " or a tab-only text is sent as typed.
                    boolean isContainSpace = true;

                    char[] contentChar = content.toCharArray();
                    for (int i = 0; i < contentChar.length; i++) {
                        String temp = "" + contentChar[i];
                        if (!temp.equals(" ")) {
                            isContainSpace = false;
                        }
                    }

                    if (isContainSpace) {
                        // 摘要中不能全是空格
                        RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_msg_notnull));
                    } else {
                        // The message is added to the list and shown before it is handed to the
                        // manager.
                        TextMessage textObj = TextMessage.buildMsg(content);
                        mAllMsgsData.add(textObj);
                        mAdapter.notifyDataSetChanged();

                        sendMms(textObj);

                        // Clearing the field fires the text watcher, which swaps the send button
                        // back to the attach switch.
                        mSmiliesEditText.setText(null);
                    }
                }
            }

        } else if (R.id.textmodel_switcher == viewId) {
            // Switching modes first closes both panels and the keyboard; the mode toggles on
            // whether the text layout is currently gone.
            controllMoreOpeZoneOpen(false);
            controllEmojiZoneOpen(false);
            hideKeyboard();
            controllShowTextModel(mTextLayout.getVisibility() == View.GONE);
            jumpListBottom();
        } else if (R.id.attach_switcher == viewId) {
            // With a focused view, the keyboard is hidden first and the panel toggled 50 ms later
            // on the edit text's queue; without focus it toggles at once. Both paths force text
            // mode and close the emoji panel, so the attach panel is exclusive.
            if (getCurrentFocus() != null) {
                hideKeyboard();
                mSmiliesEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        controllShowTextModel(true);
                        controllEmojiZoneOpen(false);
                        controllMoreOpeZoneOpen(mAttachLayout.getVisibility() == View.GONE);
                        jumpListBottom();
                    }
                }, 50);
            } else {
                controllShowTextModel(true);
                controllEmojiZoneOpen(false);
                controllMoreOpeZoneOpen(mAttachLayout.getVisibility() == View.GONE);
                jumpListBottom();
            }
        } else if (R.id.emoji_switcher == viewId) {
            // Same delayed pattern as the attach switch, but closes the attach panel instead and
            // leaves the text/voice mode unchanged.
            if (getCurrentFocus() != null) {
                hideKeyboard();
                mSmiliesEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        controllMoreOpeZoneOpen(false);
                        controllEmojiZoneOpen(mEmojiLayout.getVisibility() == View.GONE);
                        jumpListBottom();
                    }
                }, 50);
            } else {
                controllMoreOpeZoneOpen(false);
                controllEmojiZoneOpen(mEmojiLayout.getVisibility() == View.GONE);
                jumpListBottom();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only list touches collapse the panels and keyboard; returning false leaves the event to
        // the list so it still scrolls and handles clicks.
        if (R.id.btn_record != v.getId() && R.id.list == v.getId()) {
            controllMoreOpeZoneOpen(false);
            controllEmojiZoneOpen(false);
            hideKeyboard();
        }
        return false;
    }

    @Override
    public void onRecordDialogDismiss() {
        // The recording file and duration come from the popup, and recordings under one second are
        // dropped. initRecordParam runs in every case so the next recording starts unselected and
        // not cancelled.
        String filePath = mRecordPopupWindow.getRecordFile();
        if (mRecordPopupWindow.getRecordDuration() < 1) {
            // 少于1秒
        } else {
            AudioMessage audioObj = AudioMessage.buildMsg(filePath);
            if (!mCancelSendVoiceMsg) {
                mAllMsgsData.add(audioObj);
                mAdapter.notifyDataSetChanged();

                // 发送语音
                sendMms(audioObj);
            }
        }

        initRecordParam();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open attach panel, then an open emoji panel, returning true so the
        // key is consumed; only with both closed does it open the logout dialog and pass the key
        // to super. Other keys go straight to super.
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mAttachLayout.getVisibility() == View.VISIBLE) {
                    controllMoreOpeZoneOpen(false);
                } else if (mEmojiLayout.getVisibility() == View.VISIBLE) {
                    controllEmojiZoneOpen(false);
                } else {
                    if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    } else {
                        custLogout();
                        result = super.onKeyDown(keyCode, event);
                    }
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    private void custLogout() {
        // Ends as the index of the last EvaluateMessage in the list, or -1 when there is none.
        int position = -1;

        if (null != mAllMsgsData && mAllMsgsData.size() != 0) {
            for (int i = 0; i < mAllMsgsData.size(); i++) {
                if (mAllMsgsData.get(i) instanceof EvaluateMessage) {
                    position = i;
                }
            }
        }

        // The confirm button always performs the full teardown; the branches below only choose the
        // message text and the second button.
        RKServiceChatCustomDialog.Builder dialog = new RKServiceChatCustomDialog.Builder(this).setTitle(getString(R.string.rkservice_chat_logout_title));
        dialog.setPositiveButton(getString(R.string.rkservice_chat_btn_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Teardown order: manager logout, cached images, logout manager, SDK uninit, then
                // the local list is cleared and the activity finishes. processResult repeats the
                // same steps, except clearing the list, after an evaluation requested from this
                // dialog.
                mMmsManager.custLogout();

                RKServiceChatImageAsyncLoader.getInstance(RKServiceChatConnectServiceManager.getContext()).removeAllImages();
                RKServiceChatLogoutManager.getInstance(RKServiceChatConnectServiceManager.getContext()).logout();
                RKServiceChat.unInit();

                mAllMsgsData.clear();
                finish();
            }
        });

        // Taken only when the last EvaluateMessage is also the last message (position at least
        // size - 1) and has not been submitted; every other case gets the plain confirm text with
        // a cancel button.
        if (-1 != position && (mAllMsgsData.size() - 1) <= position && mAllMsgsData.get(position) instanceof EvaluateMessage && !((EvaluateMessage) mAllMsgsData.get(position)).getIsSubmit()) {

            if (null != mIsTipOpeMap && mIsTipOpeMap.size() != 0) {
                if (mIsTipOpeMap.containsKey(mAllMsgsData.get(position).getMsgSerialNum())
                        && mIsTipOpeMap.get(mAllMsgsData.get(position).getMsgSerialNum())) {

                    dialog.setMessage(getString(R.string.rkservice_chat_logout_evaluate_confirm));
                    final EvaluateMessage obj = (EvaluateMessage) mAllMsgsData.get(position);
                    // The evaluate button sets isExitEvaluate so that the evaluation result in
                    // processResult (code 100301) completes the logout.
                    dialog.setNegativeButton(getString(R.string.rkservice_chat_btn_go_evaluate), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isExitEvaluate = true;
                            dialog.dismiss();
                            mAdapter.showEvaluateDialog(obj);
                        }
                    });
                } else {
                    dialog.setMessage(getString(R.string.rkservice_chat_logout_confirm));
                    dialog.setNegativeButton(getString(R.string.rkservice_chat_btn_cancel), null);
                }
            } else {
                dialog.setMessage(getString(R.string.rkservice_chat_logout_confirm));
                dialog.setNegativeButton(getString(R.string.rkservice_chat_btn_cancel), null);
            }

        } else {
            dialog.setMessage(getString(R.string.rkservice_chat_logout_confirm));
            dialog.setNegativeButton(getString(R.string.rkservice_chat_btn_cancel), null);
        }

        dialog.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results leave mTakePhotoTempName as it was; the next camera launch overwrites
        // it.
        if (Activity.RESULT_OK == resultCode) {
            String imagePath = null;

            // The camera writes to the path chosen before launch. Only a file that exists and is
            // non-empty is processed, and the stored name is cleared once it was non-empty,
            // whether or not the file was usable.
            if (INTENT_RESULT_TAKE_PHOTO == requestCode) {
                // 拍照
                imagePath = mTakePhotoTempName;

                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists() && file.length() > 0) {
                        showProgressDialog();

                        // processResult closes progress dialogs on several codes; code 100111
                        // turns a returned path into an ImageMessage and sends it.
                        mMmsManager.processPhoto(RKServiceChatConstants.MMS_TEMP_PATH, imagePath, true);
                    }

                    mTakePhotoTempName = null;
                }
            } else if (INTENT_RESULT_CHOOSE_PICTURE == requestCode) {
                // 选择相册
                if (null != data) {
                    // The picked content Uri is resolved to a file path; a null intent or an
                    // unresolvable Uri leaves imagePath empty and nothing happens. Unlike the
                    // camera path, a zero-length file is still processed.
                    imagePath = RKServiceChatTools.getChoosePicturePath(this, data.getData());
                }

                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        showProgressDialog();

                        mMmsManager.processPhoto(RKServiceChatConstants.MMS_TEMP_PATH, imagePath, false);
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The camera path is saved so a result arriving after the activity is recreated can still
        // find the photo; onRestoreInstanceState reads it back under the same key.
        if (!TextUtils.isEmpty(mTakePhotoTempName)) {
            outState.putString("takephonename", mTakePhotoTempName);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("takephonename")) {
            mTakePhotoTempName = savedInstanceState.getString("takephonename");
            savedInstanceState.remove("takephonename");
        }
    }

    @Override
    public void onLoadImageCompleteDelayNotify(RKServiceChatImageRequest.IMAGE_REQUEST_TYPE type, List<RKServiceChatImageResult> result) {
        // Every load refreshes the rows. Only thumbnail loads also scroll, and only when the user
        // has not scrolled since the last send and the last row is already the last visible one,
        // so a user reading older messages is not pulled down.
        mAdapter.notifyDataSetChanged();
        if (RKServiceChatImageRequest.IMAGE_REQUEST_TYPE.GET_MSG_THUMBNAIL == type && !mScrollStatus && (mAllMsgsData.size() - 1) == mListView.getLastVisiblePosition()) {
            jumpListBottom();
        }
    }

    private void initRecordParam() {
        mRecordBnt.setSelected(false);
        mCancelSendVoiceMsg = false;
    }

    private void initEmojiZone() {
        // Each page holds 20 emoji plus a delete cell, and pageCount is a ceiling division: e.g.
        // 105 emoji give 105 / 20 = 5 with a remainder, so 6 pages, the last holding 5 emoji and
        // the delete cell. With 7 columns, a full page of 21 cells fills 3 rows.
        int column = 7;
        int space = (int) getResources().getDimension(R.dimen.rkservice_chat_msg_gridvide_space);
        int emojiCount = RKServiceChatEmojiRes.EMOJI_RESIDS.length;
        int pageCount;
        // 总页数，每页20个表情
        if (emojiCount % 20 == 0) {
            pageCount = emojiCount / 20;
        } else {
            pageCount = emojiCount / 20 + 1;
        }

        // Old dots and pages are cleared first because initData, and with it this method, runs
        // again on every new intent.
        mPagerPointsLayout.removeAllViews();
        mEmojiViews.clear();

        int rightMargin = (int) getResources().getDimension(R.dimen.rkservice_chat_msg_points_marginleft);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = rightMargin;
        params.rightMargin = rightMargin;

        // One indicator dot per page, with the first selected to match the pager's initial page.
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.rkservice_chat_img_point);
            if (0 == i) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            mPagerPointsLayout.addView(imageView);
        }

        for (int i = 0; i < pageCount; i++) {
            final int currPage = i;
            final List<Integer> emojiDatas = new ArrayList<Integer>();
            // The global index i * 20 + j maps page-local cells onto EMOJI_RESIDS; the bound check
            // lets the last page stop short.
            for (int j = 0; j < 20; j++) {
                if (i * 20 + j < emojiCount) {
                    emojiDatas.add(RKServiceChatEmojiRes.EMOJI_RESIDS[i * 20 + j]);
                }
            }
            // 每页最后一个为删除按钮
            emojiDatas.add(0);

            // The 0 appended after the emoji is how the click handler recognises the delete cell.
            GridView gridView = new GridView(this);
            gridView.setNumColumns(column);
            gridView.setPadding(12, 0, 12, 0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setCacheColorHint(0);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setHorizontalScrollBarEnabled(false);

            gridView.setAdapter(new RKServiceChatEmojiAdapter(this, emojiDatas));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                    // An emoji cell inserts the EMOJI_REGX entry at the same global index,
                    // currPage * 20 + position, so EMOJI_REGX must stay aligned with EMOJI_RESIDS.
                    int id = emojiDatas.get(position);
                    if (id != 0) {
                        mSmiliesEditText.insertIcon(RKServiceChatEmojiRes.EMOJI_REGX[currPage * 20 + position]);
                    } else {
                        // Delete works on the text before the cursor. If its last 5 chars match
                        // ~:xx~ (tilde, colon, any two chars, tilde), the whole alias is removed;
                        // otherwise one char is. E.g. "hi~:ab~" with the cursor at 7 becomes "hi",
                        // and "hello" with the cursor at 5 becomes "hell". Empty text or a cursor
                        // at 0 does nothing.
                        if (!TextUtils.isEmpty(mSmiliesEditText.getText())) {
                            int selectionStart = mSmiliesEditText.getSelectionStart();
                            if (selectionStart > 0) {
                                String tempStr = mSmiliesEditText.getText().toString().substring(0, selectionStart);
                                // 判断一条被删除的文本是大表情还是原始文本~:)~ 共5位
                                int emojiAliasLength = 5;
                                if (tempStr != null && tempStr.length() >= emojiAliasLength) {
                                    if (tempStr.substring(selectionStart - emojiAliasLength, selectionStart).matches("~:.{2}~")) {
                                        mSmiliesEditText.getEditableText().delete(selectionStart - emojiAliasLength, selectionStart);
                                    } else {
                                        mSmiliesEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    mSmiliesEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                }
            });

            mEmojiViews.add(gridView);
        }

        // Pages are built once in mEmojiViews and reused: instantiateItem adds the stored grid to
        // the container and destroyItem removes it again.
        mEmojiPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mEmojiViews.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return object == view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (position < mEmojiViews.size()) {
                    container.removeView(mEmojiViews.get(position));
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mEmojiViews.get(position);
                container.addView(view, 0);
                return view;
            }
        });

        // Keeps exactly one dot selected: the one at the shown page's index.
        mEmojiPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int count = mPagerPointsLayout.getChildCount();

                for (int i = 0; i < count; i++) {
                    ImageView imageView = (ImageView) mPagerPointsLayout.getChildAt(i);
                    if (position != i) {
                        imageView.setSelected(false);
                    } else {
                        imageView.setSelected(true);
                    }
                }
            }
        });

        // A single page needs no indicator, so the dots are hidden.
        mPagerPointsLayout.setVisibility(pageCount <= 1 ? View.GONE : View.VISIBLE);
    }

    private void initAttachZone() {
        // Uses the same paging scheme as the emoji zone, with 8 items per page in 4 columns and no
        // delete cell. With the two items built here, 2 % 8 != 0 gives 2 / 8 + 1 = 1 page, so the
        // dots are hidden.
        int showCountPerPage = 8;
        int column = 4;
        int space = (int) getResources().getDimension(R.dimen.rkservice_chat_msg_gridvide_space);

        List<RKServiceChatMsgAttachItem> datas = new ArrayList<RKServiceChatMsgAttachItem>();
        // Gallery first, camera second; this order sets their grid positions.
        RKServiceChatMsgAttachItem itemObj = new RKServiceChatMsgAttachItem(RKServiceChatMsgAttachItem.ATTACH_TYPE.SELECTLOCALIMAGE, R.drawable.rkservice_chat_btn_album_bg,
                getString(R.string.rkservice_chat_msgfooter_attach_img));
        datas.add(itemObj);
        RKServiceChatMsgAttachItem itemObj1 = new RKServiceChatMsgAttachItem(RKServiceChatMsgAttachItem.ATTACH_TYPE.TAKEPHOTO, R.drawable.rkservice_chat_btn_camera_bg,
                getString(R.string.rkservice_chat_msgfooter_attach_takephoto));
        datas.add(itemObj1);

        int attachCount = datas.size();
        int pageCount;
        // 总页数
        if (attachCount % showCountPerPage == 0) {
            pageCount = attachCount / showCountPerPage;
        } else {
            pageCount = attachCount / showCountPerPage + 1;
        }

        mAttachPointsLayout.removeAllViews();
        mAttachViews.clear();

        int rightMargin = (int) getResources().getDimension(R.dimen.rkservice_chat_msg_points_marginleft);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = rightMargin;
        params.rightMargin = rightMargin;

        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.rkservice_chat_img_point);
            if (0 == i) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            mAttachPointsLayout.addView(imageView);
        }

        for (int i = 0; i < pageCount; i++) {
            // Slice of datas for page i, built like the emoji pages but without the trailing
            // delete marker.
            final List<RKServiceChatMsgAttachItem> attachDatas = new ArrayList<RKServiceChatMsgAttachItem>();
            for (int j = 0; j < showCountPerPage; j++) {
                if (i * showCountPerPage + j < attachCount) {
                    attachDatas.add(datas.get(i * showCountPerPage + j));
                }
            }

            final RKServiceChatAttachAdapter attachAdapter = new RKServiceChatAttachAdapter(this, attachDatas);

            GridView gridView = new GridView(this);
            gridView.setNumColumns(column);
            gridView.setHorizontalSpacing(space);
            gridView.setVerticalSpacing(space);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setCacheColorHint(0);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setHorizontalScrollBarEnabled(false);

            gridView.setAdapter(attachAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    attachAdapter.notifyDataSetChanged();

                    RKServiceChatMsgAttachItem obj = attachDatas.get(position);

                    // Both actions are blocked, with a toast, while the last message is a wait or
                    // end-of-session message.
                    if (unSendToastInfo()) {
                        if (RKServiceChatMsgAttachItem.ATTACH_TYPE.SELECTLOCALIMAGE == obj.type) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, INTENT_RESULT_CHOOSE_PICTURE);
                        } else if (RKServiceChatMsgAttachItem.ATTACH_TYPE.TAKEPHOTO == obj.type) {
                            File image;
                            Intent intent;

                            // The temp directory is created and the path stored before launch,
                            // because onActivityResult reads the photo back from this name.
                            // MMS_TEMP_PATH is used as a prefix as is, giving that path followed
                            // directly by e.g. takephoto_123.jpg.
                            RKServiceChatTools.createDirectory(RKServiceChatConstants.MMS_TEMP_PATH);
                            mTakePhotoTempName = String.format("%stakephoto_%d.jpg", RKServiceChatConstants.MMS_TEMP_PATH, System.currentTimeMillis());

                            image = new File(mTakePhotoTempName);
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Uri.fromFile gives the camera a file Uri for the output image.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                            startActivityForResult(intent, INTENT_RESULT_TAKE_PHOTO);
                        }
                    }
                }
            });

            mAttachViews.add(gridView);
        }

        mAttachPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mAttachViews.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return object == view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (position < mAttachViews.size()) {
                    container.removeView(mAttachViews.get(position));
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mAttachViews.get(position);
                container.addView(view, 0);
                return view;
            }
        });

        mAttachPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                int count = mAttachPointsLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    ImageView imageView = (ImageView) mAttachPointsLayout.getChildAt(i);
                    if (position != i) {
                        imageView.setSelected(false);
                    } else {
                        imageView.setSelected(true);
                    }
                }
            }
        });

        mAttachPointsLayout.setVisibility(pageCount <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Text mode shows the input row and hides the record button, swapping attach and send by
     * whether the field is empty, as the text watcher does. Voice mode shows the record button and
     * always shows the attach switch.
     */
    private void controllShowTextModel(boolean show) {
        if (show) {
            mTextLayout.setVisibility(View.VISIBLE);
            mRecordBnt.setVisibility(View.GONE);
            mAttachSwitch.setVisibility(TextUtils.isEmpty(mSmiliesEditText.getText().toString()) ? View.VISIBLE : View.GONE);
            mSendBnt.setVisibility(TextUtils.isEmpty(mSmiliesEditText.getText().toString()) ? View.GONE : View.VISIBLE);
            mRecordTextModelSwitch.setImageResource(R.drawable.rkservice_chat_msgfooter_mode_audio);
        } else {
            mTextLayout.setVisibility(View.GONE);
            mRecordBnt.setVisibility(View.VISIBLE);
            mAttachSwitch.setVisibility(View.VISIBLE);
            mRecordTextModelSwitch.setImageResource(R.drawable.rkservice_chat_msgfooter_mode_keyboard);
        }
    }

    /**
     * Opening moves focus to the text content layout; closing resets the pager to its first page
     * so the next open starts there.
     */
    private void controllMoreOpeZoneOpen(boolean open) {
        if (open) {
            mTextContentLayout.requestFocus();
            mAttachLayout.setVisibility(View.VISIBLE);
            mAttachSwitch.setSelected(true);
        } else {
            mAttachLayout.setVisibility(View.GONE);
            mAttachSwitch.setSelected(false);
            mAttachPager.setCurrentItem(0);
        }
    }

    /**
     * 控制表情区打开
     * 
     * @param open
     */
    private void controllEmojiZoneOpen(boolean open) {

        // Closing resets the pager to page 0, as the attach zone does; the page listener then
        // moves the dot selection back to the first dot.
        if (open) {
            mEmojiLayout.setVisibility(View.VISIBLE);
            mEmojiSwitch.setSelected(true);
        } else {
            mEmojiLayout.setVisibility(View.GONE);
            mEmojiSwitch.setSelected(false);
            mEmojiPager.setCurrentItem(0);
        }
    }

    /**
     * 判断是否可以发送消息
     * 
     * @return true可以发送 false不能发送
     */
    private boolean unSendToastInfo() {
        // Decided only by the manager's last message. A WaitMessage blocks with the waiting toast;
        // a LeaveMessage, a flagged TimeOutMessage or a BlackListMessage blocks with the ended
        // toast; anything else, including no message at all, allows sending. An unflagged
        // TimeOutMessage does not block.
        boolean result;

        if (null != mMmsManager.getLastMsgs()) {
            if (mMmsManager.getLastMsgs() instanceof WaitMessage) {
                // 排队中不能发送消息
                RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_wait));

                result = false;
            } else if (mMmsManager.getLastMsgs() instanceof LeaveMessage || (mMmsManager.getLastMsgs() instanceof TimeOutMessage && ((TimeOutMessage) mMmsManager.getLastMsgs()).getTimeOutFlag())
                    || mMmsManager.getLastMsgs() instanceof BlackListMessage) {
                // 主动离开或客服主动离开或超时
                RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_already_end));

                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    private void hideKeyboard() {
        // Skipped only when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN;
        // HIDE_NOT_ALWAYS leaves a keyboard open when the user explicitly showed it.
        if (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN != getWindow().getAttributes().softInputMode) {
            mInputMethodManager.hideSoftInputFromWindow(mSmiliesEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds parallel id and label lists so the dialog's item index maps to an action through
     * realIds. Messages with status 0 or 4 get no menu; status 1 adds resend, text adds copy, and
     * audio adds one entry toggling between speakerphone and earphone. In other cases the lists
     * may be empty and the dialog shows no items.
     */
    public void showContextMenu(final RKServiceChatBaseMessage msgObj) {
        int status = msgObj.getStatus();
        if (!(0 == status || 4 == status)) {
            List<Integer> ids = new ArrayList<Integer>();
            List<String> contents = new ArrayList<String>();
            if (1 == status) {
                ids.add(CONTEXT_MENU_RESEND);
                contents.add(getString(R.string.rkservice_chat_msglist_context_resend));
            }

            if (msgObj instanceof TextMessage) {
                ids.add(CONTEXT_MENU_COPY);
                contents.add(getString(R.string.rkservice_chat_msglist_context_copy));
            } else if (msgObj instanceof AudioMessage && null != mChatConfigManager) {
                // When getVoicePlayModel is true the speakerphone entry is offered, which sets it
                // false; when false the earphone entry is offered, which sets it true. The entry
                // therefore always switches to the other model.
                if (mChatConfigManager.getVoicePlayModel()) {
                    ids.add(CONTEXT_MENU_PLAY_WITH_SPEAKERPHONE);
                    contents.add(getString(R.string.rkservice_chat_msglist_context_speakerphone));
                } else {
                    ids.add(CONTEXT_MENU_PLAY_WITH_EARPHONE);
                    contents.add(getString(R.string.rkservice_chat_msglist_context_earphone));
                }
            }

            // toArray keeps both arrays in list order, so the dialog's which index is valid for
            // both.
            final String[] realContents = contents.toArray(new String[contents.size()]);
            final Integer[] realIds = ids.toArray(new Integer[ids.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(realContents, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    switch (realIds[which]) {
                        case CONTEXT_MENU_RESEND:
                            // 上下文菜单--重发
                            mMmsManager.reSendMms(msgObj);
                            break;
                        case CONTEXT_MENU_COPY:
                            // 上下文菜单--复制
                            TextMessage textObj = (TextMessage) msgObj;
                            // Copies the raw message content with no clip label.
                            mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, textObj.getContent()));
                            break;
                        case CONTEXT_MENU_PLAY_WITH_EARPHONE:
                            // 上下文菜单--听筒播放
                            mChatConfigManager.setVoicePlayModel(true);
                            RKServiceChatTools.showToastText(RKServiceChatMsgActivity.this, getString(R.string.rkservice_chat_switch_earphone));
                            break;
                        case CONTEXT_MENU_PLAY_WITH_SPEAKERPHONE:
                            // 上下文菜单--扬声器播放
                            mChatConfigManager.setVoicePlayModel(false);
                            RKServiceChatTools.showToastText(RKServiceChatMsgActivity.this, getString(R.string.rkservice_chat_switch_speaker));
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Null messages are ignored. Sending clears mScrollStatus so later thumbnail loads may scroll
     * to the new message again.
     */
    private void sendMms(RKServiceChatBaseMessage msgObj) {
        if (null != msgObj) {
            mScrollStatus = false;
            mMmsManager.sendMms(msgObj);
        }
    }

    /**
     * Reads the count at call time and selects the last row 100 ms later through mUiHandler; an
     * empty list is left alone.
     */
    private void jumpListBottom() {
        final int count = mAdapter.getCount();

        if (count > 0) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(count - 1);
                }
            }, 100);
        }

    }

    /**
     * 获取排队人数
     */
    private void getWaitNum() {
        // The wait count is 0 unless the last message is a WaitMessage. At 1 or below, any pending
        // refresh is cancelled and polling stops. Above 1, the manager is asked for a fresh count
        // and the method reschedules itself via GET_WAIT_NUM_WHAT 60 s later; e.g. a count of 3
        // keeps polling each minute until a later check sees 1 or less.
        int num = 0;
        if (mMmsManager.getLastMsgs() instanceof WaitMessage)
            num = ((WaitMessage) mMmsManager.getLastMsgs()).getWaitNum();

        if (num <= 1) {
            mUiHandler.removeMessages(GET_WAIT_NUM_WHAT);
        } else {
            if (mMmsManager.getLastMsgs() instanceof WaitMessage) {
                mMmsManager.getWaitNum((WaitMessage) mMmsManager.getLastMsgs());
            }
            // 每隔1分钟获取一次排队人数
            Message msg = mUiHandler.obtainMessage();
            msg.what = GET_WAIT_NUM_WHAT;
            mUiHandler.sendMessageDelayed(msg, 60 * 1000);
        }
    }

    @Override
    public void processResult(Message msg) {
        // Handles messages on mUiHandler by what code, including the self-posted wait-count timer;
        // arg1 and obj are read differently for each code, as noted below.
        boolean isSubmit;

        switch (msg.what) {
            case GET_WAIT_NUM_WHAT:
                getWaitNum();
                break;

            // Both codes close the progress dialog and show the sdcard_unvalid toast.
            case 100001:
            case 100002:
                closeProgressDialog();
                RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_sdcard_unvalid));
                break;

            case 100107:
            case 100210:
                mAdapter.notifyDataSetChanged();
                break;
            // Refreshes the title from the manager's current session name as well as the rows.
            case 100108:
                mTitleTV.setText(mMmsManager.getCurrSessionName());
                mAdapter.notifyDataSetChanged();
                break;
            case 100111:
                // obj carries an image path; a non-empty one becomes an ImageMessage that is shown
                // and sent, like a typed text message.
                String content = (String) msg.obj;
                if (!TextUtils.isEmpty(content)) {
                    closeProgressDialog();
                    ImageMessage imageObj = ImageMessage.buildMsg(content);
                    mAllMsgsData.add(imageObj);
                    mAdapter.notifyDataSetChanged();

                    // 发送图片
                    sendMms(imageObj);
                }
                break;
            case 100112:
                closeProgressDialog();
                RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_resize_image_failed));
                break;
            case 100201:
                closeProgressDialog();
                // arg1 2008 recomputes every tip flag, true only for a key whose serial matches
                // the last message while that message is a WaitMessage. It then reloads the list
                // and restarts wait polling, and its inner break skips the checks below.
                if (2008 == msg.arg1) {
                    if (null != mIsTipOpeMap && mIsTipOpeMap.size() != 0) {
                        for (RKServiceChatBaseMessage key : mIsTipOpeMap.keySet()) {
                            if (key.getMsgSerialNum().equals(mMmsManager.getLastMsgs().getMsgSerialNum())
                                    && mMmsManager.getLastMsgs() instanceof WaitMessage) {
                                mIsTipOpeMap.put(key, true);
                            } else {
                                mIsTipOpeMap.put(key, false);
                            }
                        }
                    }

                    mAllMsgsData.clear();
                    mAllMsgsData.addAll(mMmsManager.getAllMsgs());
                    mAdapter.notifyDataSetChanged();
                    getWaitNum();
                    break;
                }
                // Otherwise, 2014 requests history and 0 sets every tip flag to false.
                if (2014 == msg.arg1) {
                    mMmsManager.getHisMsg();
                } else if (msg.arg1 == 0) {
                    if (null != mIsTipOpeMap && mIsTipOpeMap.size() != 0) {
                        for (RKServiceChatBaseMessage key : mIsTipOpeMap.keySet()) {
                            mIsTipOpeMap.put(key, false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 100202:
                // Reloads only when arg1 is 0 and the manager's last message is a WaitMessage.
                if (msg.arg1 == 0) {
                    if (null != mMmsManager.getLastMsgs() && mMmsManager.getLastMsgs() instanceof WaitMessage) {
                        mAllMsgsData.clear();
                        mAllMsgsData.addAll(mMmsManager.getAllMsgs());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 100203:
            case 100204:
                // obj must be the affected message. arg1 picks a toast for 2002, 2005, 2003, 4 or
                // 2, and other values show none; either way the message's download progress is
                // dropped and the list reloaded.
                RKServiceChatBaseMessage msgObjSend = (RKServiceChatBaseMessage) msg.obj;
                if (2002 == msg.arg1) {
                    RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_mmssize_exceed));
                } else if (2005 == msg.arg1) {
                    RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_mmsduration_exceed));
                } else if (2003 == msg.arg1) {
                    RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_unfound_resource));
                } else if (4 == msg.arg1) {
                    RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_sdk_uninit));
                } else if (2 == msg.arg1) {
                    RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_network_off));
                }

                mAdapter.removeDowningProgress(msgObjSend.getMsgSerialNum());

                mAllMsgsData.clear();
                mAllMsgsData.addAll(mMmsManager.getAllMsgs());
                jumpListBottom();

                mAdapter.notifyDataSetChanged();
                break;
            case 100205:
                if (isViewLoaded) {
                }
                // Only arg1 0 reloads the list and scrolls.
                if (msg.arg1 == 0) {
                    mAllMsgsData.clear();
                    mAllMsgsData.addAll(mMmsManager.getAllMsgs());
                    mAdapter.notifyDataSetChanged();
                    jumpListBottom();
                }
                break;
            case 100207:
                @SuppressWarnings("unchecked")
                List<RKServiceChatBaseMessage> datas = (List<RKServiceChatBaseMessage>) msg.obj;

                // obj is a list of new messages, appended in place without a reload. Existing tip
                // flags are reset to false, except evaluation keys while the last message is text,
                // image or audio; then each new wait, evaluate, leave, flagged timeout, blacklist
                // or transfer message is flagged true.
                if (null != datas && datas.size() > 0) {
                    mAllMsgsData.addAll(datas);
                    jumpListBottom();

                    if (null != mIsTipOpeMap && mIsTipOpeMap.size() != 0) {
                        for(RKServiceChatBaseMessage key : mIsTipOpeMap.keySet()){
                            if(!(key instanceof EvaluateMessage && (mMmsManager.getLastMsgs() instanceof TextMessage || mMmsManager.getLastMsgs() instanceof ImageMessage || mMmsManager.getLastMsgs() instanceof AudioMessage))){
                                mIsTipOpeMap.put(key, false);
                            }
                        }
                    }

                    for (RKServiceChatBaseMessage obj : datas) {
                        if (obj instanceof WaitMessage || obj instanceof EvaluateMessage || obj instanceof LeaveMessage || obj instanceof TimeOutMessage && ((TimeOutMessage) obj).getTimeOutFlag()
                                || obj instanceof BlackListMessage || obj instanceof TransforMessage) {
                            mIsTipOpeMap.put(obj, true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 100208:
                String msgNum = (String) msg.obj;
                if (!TextUtils.isEmpty(msgNum)) {
                    // arg1 carries the progress for the message whose serial is in obj.
                    mAdapter.updateDowningProgress(msgNum, msg.arg1);
                }
                break;
            case 100209:
                String msgNumDownSuccess = (String) msg.obj;
                if (!TextUtils.isEmpty(msgNumDownSuccess)) {
                    // When arg1 is 0 and the finished download matches lastAudioSerialNum, current
                    // playback stops and the first list entry with that serial is played from its
                    // file; that entry is cast to AudioMessage.
                    if (msg.arg1 == 0 && msgNumDownSuccess.equals(lastAudioSerialNum)) {
                        mAudioHelper.stopMsgOfAudio();

                        for (RKServiceChatBaseMessage obj : mAllMsgsData) {
                            if (obj.getMsgSerialNum().equals(lastAudioSerialNum)) {
                                AudioMessage audioObj = (AudioMessage) obj;
                                mAudioHelper.playMsgOfAudio(audioObj.getMsgSerialNum(), audioObj.getFilePath());
                                break;
                            }
                        }
                    }
                    // The progress entry is removed whether or not playback started.
                    mAdapter.removeDowningProgress(msgNumDownSuccess);
                    mAdapter.notifyDataSetChanged();
                    jumpListBottom();
                }
                break;
            case 100301:
                closeProgressDialog();
                // arg1 0 marks the evaluation submitted; any other value marks it unsubmitted and
                // shows a failure toast. Entries are matched by serial against obj and cast to
                // EvaluateMessage.
                if (msg.arg1 == 0) {
                    isSubmit = true;
                } else {
                    isSubmit = false;
                    RKServiceChatTools.showToastText(this, getString(R.string.rkservice_chat_evaluate_fail));
                }
                for (int i = 0; i < mAllMsgsData.size(); i++) {
                    if (mAllMsgsData.get(i).getMsgSerialNum().equals(msg.obj)) {
                        ((EvaluateMessage) mAllMsgsData.get(i)).setIsSubmit(isSubmit);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // When isExitEvaluate is set by the logout dialog's evaluate button, this result
                // runs the logout teardown whatever the submit outcome; the local list is not
                // cleared here.
                if (isExitEvaluate) {
                    mMmsManager.custLogout();

                    RKServiceChatImageAsyncLoader.getInstance(RKServiceChatConnectServiceManager.getContext()).removeAllImages();
                    RKServiceChatLogoutManager.getInstance(RKServiceChatConnectServiceManager.getContext()).logout();
                    RKServiceChat.unInit();

                    finish();
                }
                break;
            default:
                break;
        }
    }
}
