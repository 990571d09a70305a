/*
 * Shows one category's list in an XListView, loading it page by page. Creating the view starts a
 * refresh, and the pull gestures call onRefresh and onLoadMore; all three go through
 * getPicaListFormService, which sends an asynchronous request and handles the reply in a callback.
 * Replies are parsed by PicaListManager.parseJson. When there is no network or the reply reports
 * failure, the list stored in the database is used instead. dealListDate either replaces or
 * extends the adapter's rows, and showNoDate shows the no-data toast through mHandle and ends the
 * pull state. The shared pageIndex and hasMore fields decide which page is requested next.
 */
package com.evdazo.f3.android.module.pica;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.module.pica.util.ImageFetcher;
import com.evdazo.f3.android.module.pica.util.XListView;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.ec602760.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * List fragment for one category: loads pages from the server and, on a refresh, falls back to the
 * local database when offline or when the server reports failure.
 */
public class PicaListFragment extends Fragment implements XListView.IXListViewListener {
	/**
	 * These two values are passed as the isLoadMore flag, so a refresh is false and a load-more is
	 * true.
	 */
	public static final boolean IS_REFRESH = false; // 刷新类型
	public static final boolean IS_LOAD_MORE = true; // 加载更多类型

	public static final int HANDLER_PICA_LIST_MESSAGE = 0x0001;
	public static final int HANDLER_PICA_LIST_NO_DATA = 0x008;

	/**
	 * The category whose ID is sent to the server and used as the database key. It goes into the
	 * saved-state Bundle through putSerializable.
	 */
	private CategoryBean bean = null;
	private int index; // fragment所属的位置
	private int moduleType = 0;
	/**
	 * Sent as "size" with every request.
	 */
	public static final int PICA_LIST_PAGE_SIZE = 5; // 每页5条数据

	private XListView mXListView = null;
	private PicaListAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	private int screenWidth;

	/**
	 * A refresh sets this to 1 and a load-more raises it before the request goes out. For example,
	 * loading page 2 sets it to 2, and if that page fails it drops back to 1, so the next
	 * load-more asks for page 2 again.
	 */
	private int pageIndex = 1; // 页
	/**
	 * Stays false until a successful reply says otherwise, so onLoadMore before the first reply
	 * only hides the footer.
	 */
	private boolean hasMore; // 是否下页

	private PicaListBean picaListBean = new PicaListBean();

	/**
	 * The arguments go straight into fields. onSaveInstanceState and onCreate carry these fields
	 * across a recreation.
	 */
	public static PicaListFragment newInstance(int index, CategoryBean bean, int moduelType) {
		PicaListFragment f = new PicaListFragment();
		f.index = index;
		f.bean = bean;
		f.moduleType = moduelType;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Bundle is non-null only on recreation, when the fields set by newInstance are gone.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("index");
			bean = (CategoryBean) savedInstanceState.getSerializable("bean");
			moduleType = savedInstanceState.getInt("moduleType");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
		outState.putSerializable("bean", bean);
		outState.putInt("moduleType", moduleType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.module_pica_home_list, null);
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		mImageFetcher = new ImageFetcher(getActivity(), 240);

		mXListView = (XListView) view.findViewById(R.id.lv_pica);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		// The adapter survives a view rebuild, so its rows stay, but a refresh from page 1 is
		// still requested below.
		if (mAdapter == null) {
			mAdapter = new PicaListAdapter(getActivity(), mImageFetcher, moduleType, screenWidth);
		}
		getPicaListFormService(IS_REFRESH);
		return view;
	}

	/**
	 * 从服务器获取列表，没有网络或请求失败时从数据库读取
	 * 
	 * @param isLoadMore
	 *            (true:加载更多类型;false:刷新类型)
	 */
	private void getPicaListFormService(final boolean isLoadMore) {
		try {
			final JSONObject request = new JSONObject();
			try {
				request.put("ECID", "602760");
				request.put("categoryid", bean.getCategoryID());
				request.put("size", PICA_LIST_PAGE_SIZE);
				// The counter is changed before "pageindex" is written, so the request carries the
				// new page.
				if (isLoadMore) {
					pageIndex++;
				} else {
					pageIndex = 1;
				}
				request.put("pageindex", pageIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 异步请求
			final GetPicaListFromServerTask task = new GetPicaListFromServerTask();
			task.execute(new CallBack() {
				@Override
				public void doCallBack(Object response) {
					try {
						// 检查是否有网络
						if (Engine.hasInternet(getActivity())) {
							JSONObject jsonObject = (JSONObject) response;
							// 服务器取得数据，并解析
							PicaListManager picaListManager = new PicaListManager();
							// The pageIndex read here is this fragment's counter at callback time.
							PicaListManager.Result result = picaListManager.parseJson(getActivity(), jsonObject,
									bean.getCategoryID(), pageIndex, bean.getCategoryName(), moduleType);
							// A null result means the response could not be parsed; the user sees
							// the no-data toast and both pull states are stopped.
							// A failed page is asked for again by the next load-more.
							if ((result == null || !result.isSucceed()) && pageIndex > 1) {
								pageIndex--;
							}
							if (result == null) {
								showNoDate(isLoadMore);
							} else if (result.isSucceed()) {
								hasMore = result.isHasMorePage();
								List<PicaListBean> picaListBeans = result.getPicaListBeans();
								dealListDate(isLoadMore, picaListBeans);
							} else {
								// 从数据库取得数据
								getPicListFromDB(isLoadMore);
							}
						} else {
							// 从数据库取得数据
							if (pageIndex > 1) {
								pageIndex--;
							}
							getPicListFromDB(isLoadMore);
							mXListView.hideFooterView();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, getActivity(), request, moduleType);

		} catch (Exception e) {
			LogManager.logEx(e);
		}

	}

	/**
	 * 从数据库读取List列表，放入适配器
	 * 
	 * @param isLoadMore
	 */
	private List<PicaListBean> getPicListFromDB(boolean isLoadMore) {
		List<PicaListBean> picaListBeans = new ArrayList<PicaListBean>();
		try {
			picaListBeans = PicaListManager.getPicListFromDB(getActivity(), bean.getCategoryID(), moduleType);// 从数据库取得数据
			// The stored list is the whole category, so it replaces the list on a refresh and is
			// not appended on a load-more.
			if (!isLoadMore && picaListBeans != null && picaListBeans.size() > 0) {
				dealListDate(isLoadMore, picaListBeans);
			} else {
				showNoDate(isLoadMore);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return picaListBeans;
	}

	/**
	 * 处理List列表
	 * 
	 * @param isLoadMore
	 * @param picaListBeans
	 */
	private void dealListDate(boolean isLoadMore, List<PicaListBean> picaListBeans) {
		try {
			// A refresh replaces the adapter's rows. A load-more appends to the list the adapter
			// already holds, in the order the rows are given.
			if (!isLoadMore) {
				mAdapter.setmPicaLists(picaListBeans);
				mAdapter.notifyDataSetChanged();
				mXListView.stopRefresh();
			} else {
				mXListView.stopLoadMore();
				mAdapter.getmPicaLists().addAll(picaListBeans);
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showTost(String str) {
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}

	private void showNoDate(boolean isLoadMore) {
		// The toast goes through mHandle, while the pull state is stopped here directly.
		mHandle.sendEmptyMessage(HANDLER_PICA_LIST_NO_DATA);
		if (!isLoadMore) {
			mXListView.stopRefresh();

		} else {
			mXListView.stopLoadMore();
		}
		mXListView.hideFooterView();
	}

	/**
	 * Only HANDLER_PICA_LIST_NO_DATA is acted on. getResources throws when the fragment is not
	 * attached, which the catch absorbs.
	 */
	public Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_PICA_LIST_NO_DATA:
				try {
					showTost(getResources().getString(R.string.global_request_nodata));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		// Image loading is re-enabled and the adapter is rebound on every resume.
		mImageFetcher.setExitTasksEarly(false);
		mXListView.setAdapter(mAdapter);
		super.onResume();
	}

	@Override
	public void onRefresh() {
		getPicaListFormService(IS_REFRESH);
		// The request is asynchronous, so the footer here follows hasMore from the previous reply.
		if (hasMore) {
			mXListView.showFooterView();
		} else {
			mXListView.hideFooterView();
		}
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			getPicaListFormService(IS_LOAD_MORE);
		} else {
			mXListView.hideFooterView();
		}
	}

}
