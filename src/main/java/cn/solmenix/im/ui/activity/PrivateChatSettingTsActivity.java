/*
 * Collects a report against a user or group in two panels. The first lists seven reasons, and
 * tapping one stores its text as the title and opens the second panel, where a description is
 * typed and pictures or one video are attached. Attachments from the Matisse picker or the video
 * activity go into mImages with uploading 0. uploadFile then sends each pending item through
 * FileManager, and on success it swaps in the remote URL and sets the flag to 1. request posts
 * businessId, content, type, title and the attachment URLs to /report/send, but only after every
 * attachment is marked 1. isExpanded makes back and the left button return to the reason list
 * before the screen closes.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.model.param.FriendParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.friendcircle.CircleVideoPlayerActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.adapter.MultiImageAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.MediaFile;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class PrivateChatSettingTsActivity extends BaseActivity implements View.OnClickListener, ImageWatcher.OnPictureLongPressListener, CommentLinkInterface {

	/**
	 * Request code for the Matisse picker; onActivityResult handles it only together with
	 * RESULT_OK.
	 */
	public final static int REQUEST_CODE_CHOOSE = 1001;
	/**
	 * Request code for PublishCircleVideoActivity; that branch expects result code 1001 rather
	 * than RESULT_OK and reads the path from the "imgurl" extra.
	 */
	public static final int REQUEST_CODE_VIDEO = 1002;

	private TextView add_message;
	private SettingItemView setting_1;
	private SettingItemView setting_2;
	private SettingItemView setting_3;
	private SettingItemView setting_4;
	private SettingItemView setting_5;
	private SettingItemView setting_6;
	private SettingItemView setting_7;
	private ImageWatcherHelper iwHelper;
	private GridView gridView;
	private MultiImageAdapter multiImageAdapter;
	private FileManager fileManager;
	/**
	 * The same list instance is handed to MultiImageAdapter, so every change must be followed by
	 * notifyDataSetChanged; an item's uploading value is 0 while pending and 1 once its remote URL
	 * is stored.
	 */
	private List<FriendCircleExtend> mImages = new ArrayList<>();
	private TextView btn_left;
	private LinearLayout profile_ts_one;
	private LinearLayout profile_ts_two;
	private EditText m_edit_text;
	private TextView m_edit_text_num;
	/**
	 * True while profile_ts_two (the description panel) is visible and profile_ts_one is hidden.
	 */
	private boolean isExpanded = false;
	private String businessId;
	/**
	 * Stays null until the first text change; the submit button refuses null or empty text, but
	 * whitespace-only text passes.
	 */
	private String content;
	/**
	 * Only 0 selects the user wording; any other value, including the -1 default when the extra is
	 * absent, selects the group titles in onClick.
	 */
	private int type;
	private Button btn_ts;
	private String title;
	private LinearLayout li_message_zj;
	private LinearLayout li_photo_zj;
	private FriendParam friendParam = new FriendParam();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_activity_private_chat_setting_ts);

		initView();

		initViewModel();

		initData();

		initWatcher();

		// The extras are read after the views exist, and only type 0 relabels the items here, so
		// for other types the items keep the text the layout gives them.
		type = getIntent().getIntExtra("type", -1);
		businessId = getIntent().getStringExtra("businessId");
		if (type == 0) {
			setting_1.setContent("该用户存在赌博行为");
			setting_2.setContent("该用户存在欺诈骗钱行为");
			setting_3.setContent("该用户发布不合适信息对我进行骚扰");
			setting_4.setContent("该用户传播谣言信息");
			setting_5.setContent("该用户传播假冒伪劣信息");
			setting_6.setContent("该用户传播不合符社会核心价值观的信息");
			setting_7.setContent("该用户侵犯未成年人权益");
		}
	}

	private void initWatcher() {
		m_edit_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				content = charSequence.toString();
				// The counter shows the current length against 100, but nothing in this watcher
				// cuts the text to that length.
				m_edit_text_num.setText(String.valueOf(charSequence.length()) + "/" + "100");
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	private void initData() {
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// While the description panel is open the left button returns to the reason list
				// instead of closing the screen, matching onBackPressed.
				if (isExpanded) {
					initTouch();
				} else {
					finish();
				}
			}
		});
		btn_ts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (content == null || content.isEmpty()) {
					ToastUtils.showToast("说明不能为空");
				} else {
					request();
				}
			}
		});
		li_photo_zj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * The whole send is abandoned with a toast if any attachment still has uploading other than 1,
	 * so a failed upload blocks submission until that item is removed. Attachments go under
	 * "other" only when the list is non-empty.
	 */
	private void request() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("businessId", businessId);
		params.put("content", content);
		params.put("type", type);
		params.put("title", title);
		if (mImages.size() > 0) {
			List<String> list = new ArrayList<>();
			for (FriendCircleExtend extend : mImages) {
				if (extend.getUploading() != 1) {
					ToastUtils.showToast("文件上传中，请稍后再试");
					return;
				}
				list.add(extend.getExtendType().equals("video")?(extend.getUrl()+"?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto"):extend.getUrl());
			}
			params.put("other", list);
		}
		// The screen closes only on success; on failure it stays open with the text and
		// attachments intact, so the report can be sent again.
		OkHttp3Utils.doPostString(this, "/report/send", params, new OkHttp3Utils.CF() {
			@Override
			public void onFail(Call call, Exception e) {
				ToastUtils.showToast("举报失败");
			}

			@Override
			public void onSuccess(Call call, BaseString response) throws IOException {
				ToastUtils.showToast("举报成功");
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A video is accepted only as the sole attachment: if the picker returned more than one
		// path, or items already exist, a toast is shown and that video is skipped.
		if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
			// Example: with mImages empty and the picker returning [a.jpg, b.mp4], a.jpg is added
			// as "img" and b.mp4 is skipped because list.size() is 2, leaving one item.
			List<String> list = Matisse.obtainPathResult(data);
			for (int i = 0; i < list.size(); i++) {
				FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
				friendCircleExtend.setUrl(list.get(i));
				if (MediaFile.isVideoFileType(list.get(i))) {
					friendCircleExtend.setExtendType("video");
					if (list.size() > 1 || mImages.size() > 0) {
						ToastUtils.showToast("只能选择一个视频哦");
						continue;
					}
				} else {
					friendCircleExtend.setExtendType("img");
				}
				// New items start at 0, which is the state uploadFile looks for.
				friendCircleExtend.setUploading(0);
				mImages.add(friendCircleExtend);
			}
			multiImageAdapter.notifyDataSetChanged();

			// uploadFile runs after the adapter refresh and walks the whole list, starting an
			// upload for every item still at 0.
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uploadFile();
				}
			});
		} else if (requestCode == REQUEST_CODE_VIDEO && resultCode == 1001) {
			// Unlike the picker branch, a video here is refused when anything is already attached,
			// while an image from this path is always accepted.
			String path = data.getStringExtra("imgurl");
			FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
			friendCircleExtend.setUrl(path);
			if (MediaFile.isVideoFileType(path)) {
				if (mImages.size() > 0) {
					ToastUtils.showToast("只能选择一个视频哦");
					return;
				}
				friendCircleExtend.setExtendType("video");
			} else {
				friendCircleExtend.setExtendType("img");
			}
			friendCircleExtend.setUploading(0);
			mImages.add(friendCircleExtend);
			multiImageAdapter.notifyDataSetChanged();

			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uploadFile();
				}
			});
		}
	}

	/**
	 * Resolves a content URI through the MediaStore DATA column and reads only the first row; when
	 * the query returns no cursor, the URI's own path is used instead.
	 */
	private File uriToFile(Uri contentUri) {
		String url = null;
		Cursor cursor = managedQuery(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			url = contentUri.getPath();
		} else {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			url = cursor.getString(column_index);
		}
		return new File(url);
	}

	private void initViewModel() {
		// fileManager must exist before any upload, which holds because onCreate runs before any
		// activity result arrives.
		fileManager = new FileManager(this);
	}

	private void initView() {
		btn_left = findViewById(R.id.btn_left);
		setting_1 = findViewById(R.id.setting_1);
		setting_2 = findViewById(R.id.setting_2);
		setting_3 = findViewById(R.id.setting_3);
		setting_4 = findViewById(R.id.setting_4);
		setting_5 = findViewById(R.id.setting_5);
		setting_6 = findViewById(R.id.setting_6);
		setting_7 = findViewById(R.id.setting_7);
		li_message_zj = findViewById(R.id.li_message_zj);
		li_photo_zj = findViewById(R.id.li_photo_zj);
		add_message = findViewById(R.id.add_message);
		gridView = findViewById(R.id.gridView);
		// The adapter is built on mImages itself, so it shows later additions and removals once
		// notified.
		multiImageAdapter = new MultiImageAdapter(this, mImages);
		gridView.setAdapter(multiImageAdapter);

		profile_ts_one = findViewById(R.id.profile_ts_one);
		profile_ts_two = findViewById(R.id.profile_ts_two);

		m_edit_text = findViewById(R.id.m_edit_text);
		m_edit_text_num = findViewById(R.id.m_edit_text_num);
		btn_ts = findViewById(R.id.btn_ts);

		setting_1.setOnClickListener(this);
		setting_2.setOnClickListener(this);
		setting_3.setOnClickListener(this);
		setting_4.setOnClickListener(this);
		setting_5.setOnClickListener(this);
		setting_6.setOnClickListener(this);
		setting_7.setOnClickListener(this);


		// Configures the image viewer with a Glide loader, a status-bar offset, an error picture
		// and custom index and loading providers; long presses come back to this activity.
		iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
				.setTranslucentStatus(UtilsNine.calcStatusBarHeight(this))
				.setErrorImageRes(R.mipmap.error_picture) // 配置error图标
				.setOnPictureLongPressListener(this)
				.setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
					@Override
					public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
						Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
					}

					@Override
					public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

					}
				})
				.setIndexProvider(new CustomDotIndexProvider()) //自定义indexprovider
				.setLoadingUIProvider(new CustomLoadingUIProvider());
	}

	/**
	 * Flips between the two panels and keeps isExpanded in step; it is called from the reason
	 * items, the left button and back.
	 */
	private void initTouch() {
		if (!isExpanded) {
			profile_ts_one.setVisibility(View.GONE);
			profile_ts_two.setVisibility(View.VISIBLE);
			isExpanded = true;
		} else {
			profile_ts_one.setVisibility(View.VISIBLE);
			profile_ts_two.setVisibility(View.GONE);
			isExpanded = false;
		}
	}

	/**
	 * Each item still at 0 gets an upload of its local URI, observed with this activity as
	 * lifecycle owner. Only SUCCESS is acted on: the remote URL and scale replace the local values
	 * and the flag becomes 1. Other statuses leave the item at 0, which keeps request from
	 * sending.
	 */
	private void uploadFile() {
		for (int index = 0; index < mImages.size(); index++) {
			if (mImages.get(index).getUploading() == 0) {
				new MediatorLiveData<Resource<UploadDTO>>().setValue(Resource.loading(null));
				// The item is captured by reference rather than index, because clearPic can shift
				// positions before the upload finishes.
				FriendCircleExtend finalItem = mImages.get(index);
				fileManager.uploadImage(Uri.parse(mImages.get(index).getUrl()))
						.observe(PrivateChatSettingTsActivity.this, new Observer<Resource<UploadDTO>>() {
							@Override
							public void onChanged(Resource<UploadDTO> stringResource) {
								if (stringResource.status == Status.SUCCESS) {
									// The item can be removed while an upload runs, so it is
									// checked before use.
									if (mImages.contains(finalItem)) {
										finalItem.setUrl(stringResource.data.getUrl());
										finalItem.setUploading(1);
										finalItem.setScale(stringResource.data.getScale());
										multiImageAdapter.notifyDataSetChanged();
									}
								}
							}
						});
			}
		}
	}

	@Override
	public void onPictureLongPress(ImageView v, Uri pictureUri, int pos) {
	}

	/**
	 * Lets up to 9 items of any type be picked per call, with camera capture through the
	 * FileProvider authority and a GIF size filter; results return under REQUEST_CODE_CHOOSE.
	 */
	public void initMatisse() {
		Matisse.from(this)
				.choose(MimeType.ofAll())
				.countable(true)
				.maxSelectable(9)
				.capture(true)
				.addFilter(new GifSizeFilter(320, 320, 25000000))
				.captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				.thumbnailScale(0.85f)
				.imageEngine(new GlideEngine())
				.forResult(PrivateChatSettingTsActivity.REQUEST_CODE_CHOOSE);
	}

	/**
	 * Offers the picture picker or the video activity; either choice dismisses the dialog after
	 * starting its request.
	 */
	public void showSelectPictureDialog() {
		SelectPictureVideoBottomDialog.Builder globalMessageBuilder = new SelectPictureVideoBottomDialog.Builder();
		SelectPictureVideoBottomDialog dialog = globalMessageBuilder.build();
		dialog.show(this.getSupportFragmentManager(), "select_picture_dialog");
		globalMessageBuilder.selectPicClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initMatisse();
				dialog.dismiss();
			}
		});
		globalMessageBuilder.selectVideoClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PrivateChatSettingTsActivity.this, PublishCircleVideoActivity.class);
				startActivityForResult(intent, REQUEST_CODE_VIDEO);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Only video items open the player; tapping an image does nothing here. The URL passed is
	 * local before upload completes and remote after.
	 */
	public void lookPic(int position) {
		FriendCircleExtend friendCircleExtend = mImages.get(position);
		if ("video".equals(friendCircleExtend.getExtendType())) {
			//播放视频
			Intent intent = new Intent(PrivateChatSettingTsActivity.this, CircleVideoPlayerActivity.class);
			intent.putExtra("typeImg", friendCircleExtend.getUrl());
			intent.putExtra("typeHttpUrl", friendCircleExtend.getUrl());
			startActivity(intent);
		}
	}

	/**
	 * Removal happens only after the confirmation dialog's positive button, and it goes by
	 * position; an exception from the removal is caught and printed, leaving the list as it was.
	 */
	public void clearPic(int position, ImageView imageView) {
		CommonDialog.Builder commonBuilder = new CommonDialog.Builder();
		commonBuilder.setContentMessage("是否删除图片");
		commonBuilder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
			@Override
			public void onPositiveClick(View view, Bundle bundle) {
				try {
					mImages.remove(position);
					Glide.with(PrivateChatSettingTsActivity.this).load("").into(imageView);
					multiImageAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNegativeClick(View view, Bundle bundle) {
			}
		});
		commonBuilder.build().show(this.getSupportFragmentManager(), "logout_dialog");
	}

	@Override
	public void onBackPressed() {
		// Back first closes the description panel and only leaves the screen from the reason list.
		if (isExpanded) {
			initTouch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		// Each reason stores its title in user or group wording depending on type, then opens the
		// description panel.
		switch (view.getId()) {
			case R.id.setting_1:
				title = type == 0 ? "该用户存在赌博行为" : "该群存在赌博行为";
				initTouch();
				break;
			case R.id.setting_2:
				title = type == 0 ? "该用户存在欺诈骗钱行为" : "该群存在欺诈骗钱行为";
				initTouch();
				break;
			case R.id.setting_3:
				title = type == 0 ? "该用户发布不合适信息对我进行骚扰" : "该群发布不合适信息对我进行骚扰";
				initTouch();
				break;
			case R.id.setting_4:
				title = type == 0 ? "该用户传播谣言信息" : "该群传播谣言信息";
				initTouch();
				break;
			case R.id.setting_5:
				title = type == 0 ? "该用户传播假冒伪劣信息" : "该群传播假冒伪劣信息";
				initTouch();
				break;
			case R.id.setting_6:
				title = type == 0 ? "该用户传播不合符社会核心价值观的信息" : "该群传播不合符社会核心价值观的信息";
				initTouch();
				break;
			case R.id.setting_7:
				title = type == 0 ? "该用户侵犯未成年人权益" : "该群侵犯未成年人权益";
				initTouch();
				break;
		}
	}

	/**
	 * The link callbacks from CommentLinkInterface take no action on this screen.
	 */
	@Override
	public void sure(String link) {

	}

	@Override
	public void cancel(String link) {

	}
}
