/*
 * Shows the comments for one message and posts new ones. onCreate sets up the pull-to-refresh list
 * and, 200 ms later, starts a refresh whose listener calls getCommentFormService. That method and
 * loadMore run GetNewsCommentFromServerTask, and their callbacks post messages to mHandle, which
 * updates the list, footer and toasts on the thread that created it. Posting goes through
 * getAddCommentFromServer and dealCommentResult, which send COMMENTING and then
 * ADD_COMMENT_SUCCESS or ADD_COMMENT_FAIL; a success schedules another refresh. The floor and
 * parentID fields decide whether the next post is sent as a reply.
 */
package com.evdazo.f3.android.module.articlea;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.DialogUtils;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.udview.PullToRefreshBaseNew;
import com.evdazo.f3.android.util.udview.PullToRefreshListView;
import com.evdazo.f3.android.util.udview.TTListView;
import com.evdazo.f3.ec602760.android.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 评论
 * 
 */
public class NewsCommentUI extends UI {
	/**
	 * What codes handled by mHandle. FLOOR_ONCLICK is the only one that is not private, so other
	 * classes in the package can post it through getmHandle.
	 */
	private static final int GET_NEWS_COMMENT_MSG = 1;
	private static final int ADD_COMMENT_SUCCESS = 2;
	private static final int ADD_COMMENT_FAIL = 3;
	private static final int COMMENTING = 4;
	static final int FLOOR_ONCLICK = 6;
	private static final int LOAD_MORE = 5;

	private NewsCommentAdapter commentAdapter;
	private TTListView mListView;
	private PullToRefreshListView mPullToRefresh;
	private View footerLayout;
	/**
	 * Taken from the last bean of each loaded batch; decides whether the load-more footer is
	 * shown.
	 */
	private boolean hasMore;
	/**
	 * Smallest comment id in the adapter's list, computed by loadMore and sent as SinceID.
	 */
	private int curMinCommentId;
	private List<NewsCommentBean> comments;
	private View loadProgressBar;
	private EditText content_et;
	private String msgID;
	private View btnExit;
	private Button btn_top_right;
	private TextView replay;
	private ImageView replayIcon;
	/**
	 * Set while the pull-to-refresh header is showing; the GET_NEWS_COMMENT_MSG case closes the
	 * header and clears this flag.
	 */
	private boolean isRefreshing = false;
	/**
	 * Floor number the user is replying to; while not null, getAddCommentFromServer sends a
	 * ReplyTitle built from it.
	 */
	private String floor;
	private boolean isFloor;
	/**
	 * Sent as ParentID with a post; each refresh overwrites it with the parent id of the last
	 * loaded comment.
	 */
	private String parentID;
	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	PreferencesManager preferences = null;
	/**
	 * Sent as Size in both the refresh request and the load-more request.
	 */
	private static final int NEWS_COMMENT_PAGE_SIZE = 10;
	/**
	 * Created by the COMMENTING case and dismissed by the success and fail cases.
	 */
	private ProgressDialog delLoadingDialog = null;
	/**
	 * From the module_type intent extra (default 9) and passed to the add-comment task.
	 */
	private int moduleType;
	public Handler getmHandle() {
		return mHandle;
	}

	public void setmHandle(Handler mHandle) {
		this.mHandle = mHandle;
	}

	private Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// count comes from getCommentFormService: -2 for a null result, otherwise the list
			// size. So 0 shows the no-data toast, and only a positive count replaces the list.
			case GET_NEWS_COMMENT_MSG:
				try {
					int count = msg.getData().getInt("count");
					switch (count) {
					case -2:
						showMsg("更新失败");
						break;
					case -1:
						showMsg("服务器繁忙");
						break;
					case 0:
						showMsg(getString(R.string.global_request_nodata));
						break;
					}
					comments = (List<NewsCommentBean>) msg.obj;
					if (count > 0) {
						if (comments != null) {
							if ((comments.size() >= 0)) {
								// hasMore and parentID end up holding the last bean's values; with
								// three beans, the third one's values win.
								for (NewsCommentBean bean : comments) {
									hasMore = bean.getHasMore();			
									setParentID(bean.getParentId());
								}
								setComments(comments, hasMore);
							}
						}
					}
					// Runs whatever the count, so the refresh header also closes on a failed or
					// empty result.
					if (isRefreshing) {
						mPullToRefresh.onRefreshComplete();
						isRefreshing = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ADD_COMMENT_SUCCESS:
				try {
					showMsg("发表评论成功！");
					delLoadingDialog.dismiss();
					// After 200 ms, the list is refreshed to pick up the new comment, and the
					// input and reply state are cleared so the next post is not a reply.
					mHandle.postDelayed(new Runnable() {

						@Override
						public void run() {
							mPullToRefresh.setRefreshing();
							mPullToRefresh.getOnRefreshListener().onRefresh();
							isRefreshing = true;
							content_et.setText("");
							floor = null;
							isFloor = false;	
							replay.setVisibility(View.GONE);
							replayIcon.setVisibility(View.GONE);
						}
					}, 200);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ADD_COMMENT_FAIL:

				showMsg("发表评论失败！");
				delLoadingDialog.dismiss();
				break;
			case COMMENTING:
				delLoadingDialog = DialogUtils.getProgressDialog(
						NewsCommentUI.this, R.string.commenting, true);
				delLoadingDialog.show();
				break;
			// loadMore only sends this with a non-empty list, so hasMore comes from the last bean
			// before the batch is appended.
			case LOAD_MORE:
				try {
					comments = (List<NewsCommentBean>) msg.obj;
					for (NewsCommentBean bean : comments) {
						hasMore = bean.getHasMore();
					}
					if (comments != null) {
						if ((comments.size() > 0)) {
							addMoreCommentsToList(comments, hasMore);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Shows the reply label built from floor, e.g. floor "3" gives 回复给3楼. It stays until a
			// successful post or a tap on replayIcon hides it.
			case FLOOR_ONCLICK:

				try {
					if (!"".equals(floor)) {
						replay.setVisibility(View.VISIBLE);
						replayIcon.setVisibility(View.VISIBLE);
						String content = "回复给" + floor + "楼";
						replay.setText(content);
						isFloor = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	/**
	 * Makes the top-right button the send button. The second listener replaces this activity as
	 * click handler, so empty or whitespace-only input shakes the field and shows a hint instead
	 * of posting.
	 */
	@Override
	public void setTopBarAndAction() {
		try {
			btn_top_right = (Button) findViewById(R.id.btn_top_right);
			btn_top_right.setVisibility(View.VISIBLE);
			btn_top_right.setText("发表");
			btn_top_right.setOnClickListener(this);
			
			btn_top_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String comment = content_et.getText().toString().trim();
					if ("".equals(comment)) {
						Animation an = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.shake);
						an.setDuration(2000);
						content_et.setAnimation(an);
						showMsg("请输入评论内容");
					} else {
						getAddCommentFromServer(comment);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_articlea_comment);
		tbSetBarTitleText("评  论");
		msgID = getIntent().getStringExtra("msgID");
		moduleType = getIntent().getIntExtra("module_type", 9);
		System.out.println("comment moduleType="+moduleType);
		mPullToRefresh = (PullToRefreshListView) findViewById(R.id.comment_lv);
		mListView = mPullToRefresh.getRefreshableView();
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.module_articlea_list_footer, null);
		// false makes the footer unselectable as a list item; its inner list_footer_content view
		// is the clickable part routed to onClick.
		mListView.addFooterView(footerView, null, false);
		footerLayout = footerView.findViewById(R.id.list_footer_content);
		footerLayout.setOnClickListener(this);
		loadProgressBar = footerView.findViewById(R.id.list_loading);
		preferences = new PreferencesManager(getApplicationContext());
		content_et = (EditText) findViewById(R.id.comment_content);
		btnExit = findViewById(R.id.btn_exit);
		replay = (TextView) findViewById(R.id.comment_replay);
		replayIcon = (ImageView) findViewById(R.id.comment_replayIcon);
		replayIcon.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		commentAdapter = new NewsCommentAdapter(this);
		mPullToRefresh
				.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener() {

					@Override
					public void onRefresh() {

						mPullToRefresh
								.setLastUpdatedLabel(DateUtils.formatDateTime(
										getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL));
						isRefreshing = true;
						getCommentFormService();
					}
				});
		// First load: the refresh listener is registered above, so getOnRefreshListener returns it
		// when this runs.
		mHandle.postDelayed(new Runnable() {

			@Override
			public void run() {

				mPullToRefresh.setRefreshing();
				mPullToRefresh.getOnRefreshListener().onRefresh();
				isRefreshing = true;
			}
		}, 200);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Requests the newest page: SinceID "0", Desc order, Size 10. The callback wraps the result in
	 * a GET_NEWS_COMMENT_MSG and posts it to mHandle instead of touching views itself.
	 */
	private void getCommentFormService() {
		try {
			JSONObject request = new JSONObject();
			try {
				request.put("ECID", "602760");
				request.put("MsgID", msgID);
				request.put("Msisdn", preferences.getUserId("9999"));
				request.put("Size", NEWS_COMMENT_PAGE_SIZE);
				request.put("SinceID", "0");
				request.put("OrderType", "Desc");

			} catch (Exception e) {
				e.printStackTrace();
			}
			new GetNewsCommentFromServerTask().execute(new CallBack() {

				@Override
				public void doCallBack(Object result) {

					Message m = Message.obtain();
					Bundle data = new Bundle();
					if (result != null) {
						data.putInt("count", ((List<NewsCommentBean>) result)
								.size());
					} else {
						data.putInt("count", -2);
					}
					m.setData(data);
					m.what = GET_NEWS_COMMENT_MSG;
					m.obj = result;
					mHandle.sendMessage(m);
				}
			}, this, request);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * ReplyTitle is empty unless floor is set; e.g. floor "5" gives 回复给5楼：. COMMENTING is queued
	 * before the task starts, so the dialog exists before the result message is handled.
	 */
	private void getAddCommentFromServer(String comment) {
		try {
			JSONObject request = new JSONObject();
			try {
				request.put("ECID", "602760");
				request.put("Msisdn", preferences.getUserId("9999"));
				request.put("MsgID", msgID);
				if (floor == null) {
					request.put("ReplyTitle", "");
				} else {
					request.put("ReplyTitle","回复给"+ floor + "楼：");
				}
				request.put("Content", comment);
				// A null parentID passes this check; org.json's put with a null value removes the
				// key, so no ParentID is sent.
				if (!"".equals(parentID)) {
					request.put("ParentID", parentID);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandle.sendEmptyMessage(COMMENTING);
			new GetNewsAddCommentFromServerTask().execute(new CallBack() {

				@Override
				public void doCallBack(Object result) {
					dealCommentResult((JSONObject) result);
				}
			}, request,moduleType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Success only when the result is non-null and its Result field is true. A null result, a
	 * missing Result (optBoolean gives false) or false all send ADD_COMMENT_FAIL.
	 */
	protected void dealCommentResult(final JSONObject result) {
		try {
			if (result != null) {
				final boolean resultCode = result.optBoolean("Result");
				if (resultCode) {

					mHandle.sendEmptyMessage(ADD_COMMENT_SUCCESS);
					return;
				}
			}
			mHandle.sendEmptyMessage(ADD_COMMENT_FAIL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the list is non-empty and the adapter exists, replaces its contents and reattaches it.
	 * The footer follows hasMore, and the loading indicator is hidden in every case.
	 */
	private void setComments(List<NewsCommentBean> comments, boolean hasMore) {
		try {
			if (comments != null && comments.size() > 0) {
				if (commentAdapter == null) {
					commentAdapter = new NewsCommentAdapter(this);
				} else {
					commentAdapter.setComments(comments);
					mListView.setAdapter(commentAdapter);
				}
			}
			commentAdapter.notifyDataSetChanged();
			if (hasMore) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
			loadProgressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			finish();
			break;
		case R.id.comment_replayIcon:

			try {
				// Cancels the reply: with floor null, the next post carries an empty ReplyTitle.
				floor = null;
				isFloor = false;
				replay.setVisibility(View.GONE);
				replayIcon.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.list_footer_content:
			try {
				loadMore();
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		default:
			super.onClick(v);
		}
	}

	/**
	 * Requests the page after the smallest loaded id, using SinceID with Asc order; e.g. ids 40,
	 * 38 and 45 give curMinCommentId 38. With an empty list, the previous value is kept (0 at
	 * first). An id that does not parse as an integer throws, and the catch below stops the
	 * request.
	 */
	private void loadMore() {

		try {
			loadProgressBar.setVisibility(View.VISIBLE);
			List<NewsCommentBean> currentList = commentAdapter.getComments();
			if (currentList.size() > 0) {
				String commentId = currentList.get(0).getCommentId();
				curMinCommentId = Integer.parseInt(commentId);
				for (int i = 1; i < currentList.size(); i++) {
					if (curMinCommentId > Integer.parseInt(currentList.get(i)
							.getCommentId())) {
						curMinCommentId = Integer.parseInt(currentList.get(i)
								.getCommentId());
					}
				}
			}

			JSONObject request = new JSONObject();
			try {
				request.put("ECID", "602760");
				request.put("MsgID", msgID);
				request.put("Msisdn", preferences.getUserId("9999"));
				request.put("Size", NEWS_COMMENT_PAGE_SIZE);
				request.put("SinceID", curMinCommentId);
				request.put("OrderType", "Asc");
			} catch (Exception e) {
				e.printStackTrace();
			}

			new GetNewsCommentFromServerTask().execute(new CallBack() {

				@Override
				public void doCallBack(Object result) {
					// Only a non-empty result reaches the handler. Otherwise this callback hides
					// the progress bar and shows the no-data toast.
					Message msg = Message.obtain();
					if (result != null
							&& ((List<NewsCommentBean>) result).size() > 0) {
						msg.what = LOAD_MORE;
						msg.obj = result;
						mHandle.sendMessage(msg);
						return;
					}
					loadProgressBar.setVisibility(View.GONE);
					showMsg(getString(R.string.global_request_nodata));
				}
			}, NewsCommentUI.this, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike setComments, keeps the existing items: adds the batch to the list from getComments,
	 * then notifies the adapter.
	 */
	private void addMoreCommentsToList(List<NewsCommentBean> comments,
			boolean hasMore) {
		try {
			if (comments != null && comments.size() > 0) {
				commentAdapter.getComments().addAll(comments);
			}
			commentAdapter.notifyDataSetChanged();
			if (hasMore) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
			loadProgressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
