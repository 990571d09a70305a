/*
 * Searches articles by title text and shows the results ten per page in a NewsListAdapter, with a
 * tappable "more" footer. The search button resets pageIndex to 1 and the footer asks for the
 * current pageIndex. Both go through search, which rejects blank text and sends a JSON request to
 * GetNewsListTask. The callback parses the reply, appends it to mNewsList and posts
 * GET_SEARCHS_SUCCSS to mHandle, which gives the list to the adapter and advances pageIndex.
 * Progress-bar visibility is switched through mHandle as well, and hasMore, set while parsing,
 * decides whether the footer stays visible.
 */
package com.evdazo.f3.android.module.articlea;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602760.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSearchUI extends UI {
	PreferencesManager preferences = null;

	private EditText etSearch;
	private Button btnSearch;
	private ProgressBar pbSearch;

	private ListView mListView;
	private NewsListAdapter mAdapter;
	private boolean hasMore;
	private View footerLayout;
	private View loadProgressBar;

	private String catagoryId;
	private int moduleType;

	public static final int SHOW_SEARCH_PROGRESSBAR = 121;
	public static final int HIDE_SEARCH_PROGRESSBAR = 122;
	private static final int GET_SEARCHS_SUCCSS = 123;
	public static final int GET_SEARCHS_FAIL = 124;

	private static final int NEWS_PAGE_SIZE = 10;
	private int pageIndex = 1;
	private List<NewsListBean> mNewsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_articlea_search);

		super.onCreate(savedInstanceState);

		initUI();

	}

	private void initUI() {
		tbSetBarTitleText("搜索");

		tbGetButtonLeft().setVisibility(View.VISIBLE);
		tbGetButtonLeft().setOnClickListener(this);

		preferences = new PreferencesManager(getApplicationContext());

		etSearch = (EditText) findViewById(R.id.et_search);
		btnSearch = (Button) findViewById(R.id.btn_search);
		mListView = (ListView) findViewById(R.id.lv_search);
		pbSearch = (ProgressBar) findViewById(R.id.pb_search);

		btnSearch.setOnClickListener(this);

		View footerView = LayoutInflater.from(this).inflate(R.layout.module_articlea_list_footer, null);
		// Passing false for isSelectable keeps the footer from acting as a list item, so only its
		// own click listener reacts. The footer is added before setAdapter, which older platforms
		// require.
		mListView.addFooterView(footerView, null, false);
		footerLayout = footerView.findViewById(R.id.list_footer_content);
		footerLayout.setOnClickListener(this);
		loadProgressBar = footerView.findViewById(R.id.list_loading);

		catagoryId = getIntent().getStringExtra("catagoryID");
		// Defaults to 1 when the intent has no moduleType, and is passed on to GetNewsListTask
		// with each request.
		moduleType = getIntent().getIntExtra("moduleType", 1);

		mNewsList = new ArrayList<NewsListBean>();
		mAdapter = new NewsListAdapter(this, "文章");
		mListView.setAdapter(mAdapter);
	}

	private String getSearchText() {
		// Trimmed, so text made only of spaces reaches search as an empty string.
		return etSearch.getText().toString().trim();
	}

	private void search(String text, int pageIndex) {
		if (StringUtil.isNullOrEmpty(text)) {
			showMsg("请输入文章名称");
		} else {
			sendRequestSearch(text, pageIndex);
		}
	}

	private void sendRequestSearch(final String text, final int pageIndex) {
		try {
			// Shown before the request is built and hidden first thing in the callback. The footer
			// tap checks this visibility, so a second page is not requested while one is pending.
			mHandle.sendEmptyMessage(SHOW_SEARCH_PROGRESSBAR);

			JSONObject request = new JSONObject();

			// If a put throws, the stack trace is printed and the request is still sent with the
			// fields set so far.
			try {
				request.put("ECID", "602760");
				request.put("CategoryID", "0");
				request.put("Filter", text);
				request.put("Size", NEWS_PAGE_SIZE);
				request.put("PageIndex", pageIndex);
				request.put("OrderType", "Desc");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The callback's result is cast to JSONObject. A null result, a false Result flag or
			// an empty parsed list all show the no-data message and go through searchFail.
			new GetNewsListTask().execute(new CallBack() {
				@Override
				public void doCallBack(Object result) {
					try {
						mHandle.sendEmptyMessage(HIDE_SEARCH_PROGRESSBAR);

						if (result != null) {
							JSONObject listResult = (JSONObject) result;
							List<NewsListBean> newsList = new ArrayList<NewsListBean>();
							if (listResult != null) {
								// A missing Result key throws into the catch below; the progress
								// bar is already hidden by then, but no message is shown.
								boolean isSuccess = listResult.getBoolean("Result");
								if (isSuccess) {
									newsList = parseJSONData(listResult);

									if (newsList != null && newsList.size() > 0) {
										// On page 1, results from the previous search are dropped
										// before the new page is appended. Later pages add to the
										// rows already shown.
										if (mAdapter.getNewsList().size() != 0 && pageIndex == 1) {
											clearMsg();
										}
										mNewsList.addAll(newsList);
										mHandle.sendEmptyMessage(GET_SEARCHS_SUCCSS);

									} else {
										showMsg(getString(R.string.global_request_nodata));
										searchFail();
									}
								} else {
									showMsg(getString(R.string.global_request_nodata));
									searchFail();
								}
							}
						} else {
							showMsg(getString(R.string.global_request_nodata));
							searchFail();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, NewsSearchUI.this, request, moduleType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if jObject is null or any required field is missing or of the wrong type.
	 * Returns an empty list when Info is not an array, and hasMore then keeps its previous value.
	 * Version defaults to 0 and LinkUrl to an empty string, and every item is built with false for
	 * the flag before linkUrl.
	 */
	protected List<NewsListBean> parseJSONData(JSONObject jObject) {

		if (jObject != null) {
			try {
				List<NewsListBean> list = new ArrayList<NewsListBean>();
				Object object = jObject.get("Info");

				if (object instanceof JSONArray) {
					JSONArray jArray = jObject.getJSONArray("Info");
					hasMore = jObject.getBoolean("HasMore");

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jItem = jArray.getJSONObject(i);
						int msgID = jItem.getInt("MsgID");
						int versionId = jItem.optInt("Version");
						int categoryID = jItem.getInt("CategoryID");
						int msgType = jItem.getInt("MsgType");
						String title = jItem.getString("Title");
						String summary = jItem.getString("Description");
						int iconFileID = jItem.getInt("IConFileID");
						int orderNum = jItem.getInt("OrderNum");
						String source = jItem.getString("Source");
						String addTime = jItem.getString("AddTime");
						String linkUrl = "";
						if (jItem.has("LinkUrl")) {
							linkUrl = jItem.getString("LinkUrl");
						}
						NewsListBean newsListBean = new NewsListBean(msgID, versionId, categoryID, msgType, title,
								summary, iconFileID, orderNum, source, addTime,false, linkUrl);
						list.add(newsListBean);
					}

				}

				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit: // 关闭页面
			finish();
			break;

		case R.id.list_footer_content: // 更多
			// While a page is being fetched its progress bar shows; another tap waits for it.
			if (pbSearch.getVisibility() != View.VISIBLE) {
				search(getSearchText(), pageIndex);
			}
			break;

		case R.id.btn_search: // 搜索
			try {
				// Restarting at page 1 makes the callback replace old results instead of appending
				// to them.
				pageIndex = 1;
				search(getSearchText(), pageIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Created with no looper argument during construction, so it runs on the main thread; the task
	 * callback routes its view changes through it.
	 */
	public Handler mHandle = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SHOW_SEARCH_PROGRESSBAR:
				pbSearch.setVisibility(View.VISIBLE);
				break;

			case HIDE_SEARCH_PROGRESSBAR:
				pbSearch.setVisibility(View.GONE);
				break;

			case GET_SEARCHS_SUCCSS:
				try {
					if (mNewsList != null && mNewsList.size() > 0) {
						// pageIndex advances only here, after a page is shown, so a failed footer
						// tap asks for the same page again. Example: after page 1 shows, pageIndex
						// becomes 2 and the next footer tap requests page 2.
						pageIndex++;
						mAdapter.setNewsList(mNewsList);
						mAdapter.notifyDataSetChanged();
						showHasMore();
					} else {
						showMsg("没搜索到您需要的文章");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}
	};

	/**
	 * When a new search (page 1) fails, swaps in a new empty adapter instead of clearing the
	 * current one, then hides the footer if no more results are known. A failed later page keeps
	 * the results already shown.
	 */
	private void searchFail() {
		if (mAdapter.getNewsList().size() != 0 && pageIndex == 1) {
			mAdapter = new NewsListAdapter(this, "文章");
			mListView.setAdapter(mAdapter);
			mNewsList.clear();
			showHasMore();
		}
	}

	/**
	 * 清理之前的消息
	 */
	private void clearMsg() {
		try {
			if (mNewsList != null && mNewsList.size() > 0) {
				mNewsList.clear();
			}

			if (mAdapter != null) {
				// The adapter's list is cleared without notifyDataSetChanged. The
				// GET_SEARCHS_SUCCSS message posted right after the clear refreshes the view.
				mAdapter.getNewsList().clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The footer is visible only while the last parsed reply said HasMore, and its loading spinner
	 * is hidden in both cases.
	 */
	private void showHasMore() {

		if (this.hasMore) {
			this.footerLayout.setVisibility(View.VISIBLE);
		} else {
			this.footerLayout.setVisibility(View.GONE);
		}
		loadProgressBar.setVisibility(View.GONE);
	}
}
