/*
 * Lets the user write a text post, attach up to nine images and upload both as one multipart POST.
 * Images come from MultiImageSelectorActivity; onActivityResult stores the returned paths in
 * mSelectPath and copies them into mSelectImage, the list the adapter draws. The adapter reports
 * taps back through the handler field with SELECT_PHOTO, DELETE or PREVIEW, carrying the position
 * in arg1. On publish, the paths are checked, recompressed on a background thread into cache files
 * and attached as image parts. A local Handler then returns to the main thread and calls
 * uploadMethod, which shows progress and finishes the activity when the server answers with code
 * "0".
 */
package com.brivavan.qingtuan.circleofneighborhood;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivavan.qingtuan.BaseActivity;
import com.brivavan.qingtuan.R;
import com.brivavan.qingtuan.circleofneighborhood.adapter.PublishImageAdapter;
import com.brivavan.qingtuan.common.SyLinearLayoutManager;
import com.brivavan.qingtuan.data.AppConfig;
import com.brivavan.qingtuan.utils.Bimp;
import com.brivavan.qingtuan.utils.BitmapUtils;
import com.brivavan.qingtuan.utils.PublicUtil;
import com.brivavan.qingtuan.xutils.HttpUtils;
import com.brivavan.qingtuan.xutils.ViewUtils;
import com.brivavan.qingtuan.xutils.exception.HttpException;
import com.brivavan.qingtuan.xutils.http.RequestParams;
import com.brivavan.qingtuan.xutils.http.ResponseInfo;
import com.brivavan.qingtuan.xutils.http.callback.RequestCallBack;
import com.brivavan.qingtuan.xutils.http.client.HttpRequest;
import com.brivavan.qingtuan.xutils.util.LogUtils;
import com.brivavan.qingtuan.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布
 * 
 */
public class PublishActivity extends BaseActivity implements
		View.OnClickListener {

	/** 图片选择 **/
	public static final int SELECT_PHOTO = 1;
	/** 删除 **/
	public static final int DELETE = 2;
	/**
	 * Asks for ImagePreviewActivity on the image whose position the adapter puts in arg1.
	 */
	public static final int PREVIEW = 3;

	@ViewInject(R.id.publish_content_et)
	private EditText publish_content_et;

	@ViewInject(R.id.publish_at_iv)
	private ImageView publish_at_iv;
	@ViewInject(R.id.publish_picture_iv)
	private ImageView publish_picture_iv;
	@ViewInject(R.id.publish_keyboard_iv)
	private ImageView publish_keyboard_iv;

	/**
	 * Shows the current character count of the content field and is kept up to date by the
	 * TextWatcher in init.
	 */
	@ViewInject(R.id.publish_textlength_tv)
	private TextView publish_textlength_tv;

	/** 发布的图片Recyclerview **/
	@ViewInject(R.id.publish_picture_rv)
	private RecyclerView publish_picture_rv;

	@ViewInject(R.id.publish_addpicture_bt)
	private Button publish_addpicture_bt;
	/**
	 * The action bar's right menu, labelled as the publish button in init.
	 */
	private View rightView;
	private PublishImageAdapter publishAdapter;
	/**
	 * The same list instance is given to the adapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private ArrayList<String> mSelectImage = new ArrayList<String>();
	/**
	 * Null until the first picker result; each result replaces it as a whole, and DELETE and
	 * PREVIEW index into it.
	 */
	private ArrayList<String> mSelectPath;
	private ArrayList<String> uploadBitmapList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llq_activity_publish);
		ViewUtils.inject(this);
		init();

	}

	private void init() {
		initActionBar();
		actionBarView.setTitleText(getString(R.string.picture));
		actionBarView.getLeftMenu().setVisibility(View.VISIBLE);
		rightView = actionBarView.getRightMenu();
		actionBarView.setRightBtnText(getResString(R.string.publish));
		rightView.setVisibility(View.VISIBLE);
		publish_picture_rv.setLayoutManager(new SyLinearLayoutManager(this,
				SyLinearLayoutManager.HORIZONTAL, false));
		// The handler field is set during construction, before onCreate runs, so the adapter never
		// receives null here.
		publishAdapter = new PublishImageAdapter(this, mSelectImage, handler);
		publish_picture_rv.setAdapter(publishAdapter);
		rightView.setOnClickListener(this);
		publish_addpicture_bt.setOnClickListener(this);

		publish_content_et.setOnClickListener(this);
		publish_picture_rv.setOnClickListener(this);
		publish_picture_iv.setOnClickListener(this);
		publish_at_iv.setOnClickListener(this);
		publish_keyboard_iv.setOnClickListener(this);
		publish_content_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// TextUtils.isEmpty covers both null and "", and both show "0".
				if (TextUtils.isEmpty(s)) {
					publish_textlength_tv.setText("0");
				} else {
					publish_textlength_tv.setText("" + s.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	/**
	 * 更新图片数据
	 */
	private void refreshImageList() {
		// Needs mSelectPath to be non-null; the only caller runs after a picker result has set it.
		mSelectImage.clear();
		mSelectImage.addAll(mSelectPath);
		publishAdapter.setList(mSelectImage);
	}

	/**
	 * Accepts only the four listed extensions and sizes up to 5 * 1024 * 1024 = 5,242,880 bytes. A
	 * rejected file shows a toast and returns false, so "a.JPG" at 2 MB passes but a 6 MB png does
	 * not.
	 */
	public boolean checkImage(File file) {
		boolean result = false;
		if (setDir(file.getName()).equals("jpeg")
				|| setDir(file.getName()).equals("jpg")
				|| setDir(file.getName()).equals("png")
				|| setDir(file.getName()).equals("gif")) {
			if (file.length() > 5 * 1024 * 1024) {
				Log.e("照片大小", file.length() + "");
				showToastShort("图片过大，请选择5M以下图片！");
			} else {
				result = true;
			}
		} else {
			showToastShort("文件格式不对，请重新选择！");
		}
		return result;
	}

	/**
	 * Returns the lowercased text after the last dot. With no dot, lastIndexOf gives -1 and
	 * substring(0) returns the whole name, so "README" becomes "readme" and fails checkImage.
	 */
	public String setDir(String dir) {
		int p = dir.lastIndexOf(".");
		String ss = dir.substring(p + 1);
		return ss.toLowerCase();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_head_rightmenu:
			publish();
			break;
		case R.id.publish_addpicture_bt:
			selectImage();
			break;
		case R.id.publish_picture_iv:// 选择照片
			selectImage();
			break;
		// Toggles the soft keyboard, so the same icon both opens and closes it.
		case R.id.publish_keyboard_iv:// 隐藏/显示键盘
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	/**
	 * 发布
	 */
	private void publish() {
		String content = publish_content_et.getText().toString();
		// Blank content leaves the method without any message.
		if (!TextUtils.isEmpty(content)) {
			boolean needUpload = true;
			// The loop does not stop at the first bad path, so every rejected file shows its own
			// toast before the upload is cancelled.
			if (!PublicUtil.isEmptyForArrayList(mSelectPath)) {
				for (String temp : mSelectPath) {
					if (!checkImage(new File(temp))) {
						needUpload = false;
					}
				}
			}
			if (needUpload) {
				HashMap<String, String> param = new HashMap<String, String>();

				param.put("token", getToken());
				param.put("catid", AppConfig.catid);
				param.put("content", content);
				param.put("userid", getUserData().getId());
				// params is final so the thread below can add image parts to the same object the
				// handler later sends.
				final RequestParams params = encryption(param,
						"http://api.example/index/putmsg", "POST");
				// Created on the main thread, so handleMessage runs there. It closes the loading
				// dialog from the image branch; what 2 means no images and skips the upload
				// dialog, any other value shows it.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						closeProgressDialog("");
						if (msg.what == 2) {
							uploadMethod(params, "http://api.example/index/putmsg", true);
						} else {
							uploadMethod(params, "http://api.example/index/putmsg", false);
						}
						super.handleMessage(msg);
					}
				};
				if (PublicUtil.isEmptyForArrayList(mSelectPath)) {
					handler.sendEmptyMessage(2);
				} else {
					// Decoding and compressing run off the main thread; the result reaches the
					// main thread only through handler.
					new Thread() {
						public void run() {
							final List<File> list = getFiles();
							if (list != null) {
								for (int i = 0; i < list.size(); i++) {
									// Each compressed cache file is checked again, since its size
									// can differ from the source image.
									if (checkImage(list.get(i))) {
										// Parts are named by list index, so skipping a file leaves
										// a gap, e.g. image0 then image2.
										params.addBodyParameter("image" + i,
												list.get(i));
									}
								}
								handler.sendEmptyMessage(1);
							}
						};
					}.start();
					showProgressDialog("正在加载数据,请稍后...");
				}
			}
		}
	}

	/**
	 * For each selected path, decodes a resized bitmap with Bimp, falling back to the default
	 * drawable on IOException. It then compresses the bitmap to the 100 limit and saves it under
	 * the image cache folder, named by the current milliseconds. Returns null rather than an empty
	 * list when nothing is selected.
	 */
	public List<File> getFiles() {
		List<File> listFile = new ArrayList<File>();
		if (mSelectPath.size() > 0) {
			for (int i = 0; i < mSelectPath.size(); i++) {
				Bitmap b = null;
				try {
					b = Bimp.revitionImageSize(mSelectPath.get(i));
				} catch (IOException e) {
					e.printStackTrace();
					b = BitmapFactory.decodeResource(this.getResources(),
							R.drawable.default_pic_small);
				}
				b = BitmapUtils.compressImageSize(b, 100);
				String path = BitmapUtils.saveBitmapWithName(
						AppConfig.PATH_CACHE_IMAGES, System.currentTimeMillis()
								+ "", b);
				File file = new File(path);
				listFile.add(file);
			}
		} else {
			listFile = null;
		}
		return listFile;
	}

	/**
	 * Receives the adapter's messages on the main thread, with the item position in arg1.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int position = msg.arg1;
			switch (msg.what) {
			case SELECT_PHOTO:
				selectImage();
				break;
			case DELETE:
				// Removing one image drops the count below the nine-image limit, so the add button
				// is shown again.
				mSelectPath.remove(position);
				publish_addpicture_bt.setVisibility(View.VISIBLE);
				break;
			case PREVIEW:
				Intent intent = new Intent(PublishActivity.this,
						ImagePreviewActivity.class);
				// Passes the full path list and the position as a string, e.g. position 0 becomes
				// "0".
				intent.putExtra("data", mSelectPath);
				// 传递一个值，预览第几个
				intent.putExtra("index", position + "");
				// Started with request code 2, the same value as REQUEST_IMAGE.
				startActivityForResult(intent, 2);
				break;
			}
		}
	};

	private static final int REQUEST_IMAGE = 2;

	private void selectImage() {
		int selectedMode = MultiImageSelectorActivity.MODE_MULTI; // 多选模式
		boolean showCamera = true;// 显示拍照
		int maxNum = 9;// 最多选择9张
		Intent intent = new Intent(PublishActivity.this,
				MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA,
				showCamera);
		// 最大图片选择数量
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
		// 设置模式 (支持 单选/多选 MODE_SINGLE 或 MODE_MULTI)
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
				selectedMode);
		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			// Preselects the current images so the picker edits the existing set instead of adding
			// to it.
			intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
					mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);

	}

	// 图选返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.e("requestCode == " + requestCode);
		LogUtils.e("resultCode == " + resultCode);
		// A cancelled picker fails this check and keeps the previous selection.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			mSelectImage.clear();
			uploadBitmapList.clear();
			mSelectPath = data.getStringArrayListExtra("select_result");
			LogUtils.e("mSelectPathmSelectPathmSelectPath == " + mSelectPath.size());
			// Nine is the maximum passed to the picker, so at nine the add button is hidden.
			if (mSelectPath.size() < 9) {
				publish_addpicture_bt.setVisibility(View.VISIBLE);
			} else {
				publish_addpicture_bt.setVisibility(View.GONE);
			}
			refreshImageList();
		}
	}

	/**
	 * Posts params to uploadHost. needDialog true means no images were attached, so onStart shows
	 * no upload dialog; false shows a percentage dialog that onLoading updates.
	 */
	public void uploadMethod(RequestParams params, String uploadHost,
			final boolean needDialog) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, uploadHost, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The percentage dialog comes from showDialog; showProgressDialog is used
						// only when mSelectPath is null.
						if (!needDialog) {
							if (mSelectPath != null) {
								showDialog();
								progressMaterialDialog.setMessage(getString(R.string.uploaddata) + "0%");
							} else {
								showProgressDialog();
							}
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							// The share of bytes sent, truncated to a whole percent: 512,000 of
							// 2,048,000 gives 0.25, shown as 25%.
							double d1 = (double) current / total;
							int fromIndex = (int) (100 * d1);
							progressMaterialDialog.setMessage(getString(R.string.uploaddata) + fromIndex + "%");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeProgressDialog();
						try {
							JSONObject data = new JSONObject(
									responseInfo.result);
							Log.e("onSuccess", data.toString());
							// Only code "0" counts as success and closes the screen; any other
							// code shows the server's msg.
							if ("0".equals(data.getString("code"))) {
								if (!needDialog&&progressMaterialDialog!=null&&progressMaterialDialog.isShowing()) {
									progressMaterialDialog.dismiss();
								}
								PublishActivity.this.finish();
							} else {
								showToastShort(data.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
						// Runs even after a JSONException, so the dialog never stays open after a
						// response.
						if (progressMaterialDialog!=null&&progressMaterialDialog.isShowing()) {
							progressMaterialDialog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (!needDialog&&progressMaterialDialog!=null&&progressMaterialDialog.isShowing()) {
							progressMaterialDialog.dismiss();
						}
						// Every failure shows the same generic upload-error text, whatever the
						// error and msg passed in.
						showToastShort(getResources().getString(R.string.uploaderror));
						 closeProgressDialog();
					}
				});
	}

	/**
	 * 进度条
	 */
	public void showDialog() {
		// Dismisses any earlier dialog before the field is replaced, so the old one does not stay
		// on screen.
		if (progressMaterialDialog != null)
			progressMaterialDialog.dismiss();
		// show() can throw when the window is gone. The field is then not reassigned and keeps the
		// dismissed dialog, which later setMessage calls still reach.
		try {
			progressMaterialDialog = new MaterialDialog.Builder(this)
					.content(R.string.dialog_msg).progress(true, 0)
					.cancelable(false).progressIndeterminateStyle(false).show();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
}
