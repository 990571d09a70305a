/*
 * Shows a category's collected pictures in a pull-to-refresh list. onCreate reads the module type
 * and a starting list from the intent extras and builds the adapter. It then fills the adapter,
 * and onResume attaches it to the list. A pull refresh reloads the list from DetailManager's
 * database query for the first item's category. Loading more only hides the footer.
 */
package com.evdazo.f3.android.module.pica;

import android.os.Bundle;
import android.view.View;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.pica.util.ImageFetcher;
import com.evdazo.f3.android.module.pica.util.XListView;
import com.evdazo.f3.ec602760.android.R;

import java.util.List;

public class CollectUI extends UI implements XListView.IXListViewListener {
	private List<DetailBean> beans = null;
	private XListView mXListView = null;
	private CollectAdapter mAdapter;
	private int screenWidth;
	private ImageFetcher mImageFetcher;
	private int moduleType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_pica_collect);
		super.onCreate(savedInstanceState);
		tbSetBarTitleText(HomeUI.TITLE_PICA);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mImageFetcher = new ImageFetcher(this, 240);
		mXListView = (XListView) findViewById(R.id.lv_collect);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		Bundle bundle = getIntent().getExtras();
		moduleType = bundle.getInt("module_type");
		beans = (List<DetailBean>) bundle.getSerializable("collectlist");
		tbGetButtonLeft().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The adapter is created here and attached in onResume, which runs after onCreate, so
		// getCollect can fill it before it is shown.
		if (mAdapter == null) {
			mAdapter = new CollectAdapter(CollectUI.this, moduleType,
					mImageFetcher, screenWidth);
		}
		getCollect(beans);
	}

	/**
	 * 从数据库中读取数据
	 */
	private void getCollectFromDB() {
		try {
			// The category to reload is read from the first item of the list passed in at
			// creation, so with an empty start list a refresh only stops.
			if (beans != null && beans.size() > 0) {
				List<DetailBean> collect = DetailManager.getCollectListFromDB(
						CollectUI.this, moduleType, beans.get(0)
								.getCategoryId());
				getCollect(collect);
			} else {
				mXListView.stopRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-empty list replaces the adapter's data; a null or empty list keeps the old rows and
	 * shows the no-data toast. The refresh indicator stops in both cases.
	 */
	private void getCollect(List<DetailBean> beans) {
		try {
			if (beans != null && beans.size() > 0) {
				mAdapter.setBeans(beans);
				mAdapter.notifyDataSetChanged();
			} else {
				showToast(getResources().getString(
						R.string.global_request_nodata));
			}
			mXListView.stopRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		mImageFetcher.setExitTasksEarly(false);
		mXListView.setAdapter(mAdapter);
		super.onResume();
	}

	@Override
	public void onRefresh() {
		getCollectFromDB();
	}

	@Override
	public void onLoadMore() {
		// There is no paging here, so a load-more request just hides the footer.
		mXListView.hideFooterView();
	}
}
