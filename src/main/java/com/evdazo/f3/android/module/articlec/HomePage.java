/*
 * Shows a pull-to-refresh list of Staff entries and a detail area for the selected entry: name,
 * picture, phone and an HTML introduction. onCreate sets up the image options, wires the views and
 * list, and starts GetDataTask for page 1. The task posts a JSON request in the background, then
 * on the main thread parses the reply with getSingerList, appends the entries and shows the entry
 * at select_item. setInfo writes the introduction to tmp.html under Constants.TT_LOCAL_CACHE, and
 * the WebView loads it from that file. page, hasmore and select_item are shared by the task, the
 * refresh listener and the item-click listener.
 */
package com.evdazo.f3.android.module.articlec;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.AsyncImageLoader;
import com.evdazo.f3.android.util.ImageUtils;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602760.android.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends UI {

	private WebView tv_info;
	private TextView tv_name;
	private ImageView iv_image;
	private ListView lv;
	private PullToRefreshListView refresh_view;
	private SingerAdapter adapter;
	private ArrayList<Staff> list;
	/**
	 * Set from the last parsed reply and checked before a pull up loads another page.
	 */
	private boolean hasmore;
	/**
	 * Height-to-width ratio per image URL, taken from ImageUtils.rate after the first load of that
	 * URL and reused on later loads.
	 */
	private Map<String, Double> url_img_rate = new HashMap<String, Double>();
	private int moduleType;

	/**
	 * The last page whose reply parsed; a pull up requests page + 1.
	 */
	private int page = 1;

	private PreferencesManager manager = null;

	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;

	/**
	 * Index into list of the entry shown in the detail area; SingerAdapter highlights that row.
	 */
	private int select_item;

	/**
	 * Every message ends the refresh animation; msg.what is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			refresh_view.onRefreshComplete();
		};
	};
	private TextView tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_articlec_homepage);
		super.onCreate(savedInstanceState);
		manager = new PreferencesManager(this);
		moduleType = this.getIntent().getIntExtra("module_type", 1);

		animateFirstListener = new AnimateFirstDisplayListener();

		// Caches images in memory and on disk, and shows the loading drawable while loading, for
		// an empty URI and on failure.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.framework_img_loading_160)
				.showImageForEmptyUri(R.drawable.framework_img_loading_160)
				.showImageOnFail(R.drawable.framework_img_loading_160).cacheInMemory().cacheOnDisc().build();

		init();
		listview();
		new GetDataTask(page).execute();
	}

	private void init() {
		refresh_view = (PullToRefreshListView) this.findViewById(R.id.module_singer_homepage_lv);
		lv = refresh_view.getAdapterView();

		tv_info = (WebView) this.findViewById(R.id.module_singer_homepage_tv);
		// Images the introduction HTML fetches over the network are not loaded.
		tv_info.getSettings().setBlockNetworkImage(true);
		tv_info.setBackgroundColor(Color.TRANSPARENT);
		tv_name = (TextView) this.findViewById(R.id.module_singer_homepage_name);
		iv_image = (ImageView) this.findViewById(R.id.module_singer_homepage_iv);
		tv_phone = (TextView) this.findViewById(R.id.phone);
		tv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tel = tv_phone.getText().toString();
				if (TextUtils.isEmpty(tel)) {
					showToast("商家没有提供电话哦");
				} else {
					Uri uri = Uri.parse("tel:" + tel);
					// ACTION_DIAL opens the dialer with the number filled in and leaves placing
					// the call to the user.
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				}
			}
		});

	}

	private void listview() {

		list = new ArrayList<Staff>();
		adapter = new SingerAdapter(this);
		lv.setAdapter(adapter);
		refresh_view.setPullLabel("");
		refresh_view.setRefreshingLabel("");
		refresh_view.setReleaseLabel("");
		// Shows the refreshing state while the first page, started from onCreate, loads.
		refresh_view.setRefreshing(true);
		refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int refresh_mode) {
				// A pull down reloads from page 1 and resets the selection to the first entry; a
				// pull up loads the next page only while the server reports more.
				if (refresh_mode == PullToRefreshBase.MODE_PULL_DOWN) {
					// A new list object replaces the old one. SingerAdapter reads the field on
					// every call, so the rows empty at once.
					list = new ArrayList<Staff>();
					adapter.notifyDataSetChanged();
					select_item = 0;
					page = 1;
					new GetDataTask(page).execute();
				} else if (refresh_mode == PullToRefreshBase.MODE_PULL_UP) {
					if (hasmore) {
						// page moves on only when the next page arrives, so a failed pull asks again
						new GetDataTask(page + 1).execute();
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}

		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select_item = position;
				adapter.notifyDataSetChanged();
				tv_name.setText(list.get(position).getName());
				// setInfo rewrites tmp.html before the loadUrl below, so the WebView reads the
				// content of the newly chosen entry.
				setInfo(position);
				if (!StringUtil.isNullOrEmpty(list.get(position).getImageurl())) {
					iv_image.setVisibility(View.VISIBLE);
					loadImage(list.get(position).getImageurl(), iv_image);
				} else {
					iv_image.setVisibility(View.GONE);
				}

				tv_info.loadUrl("file://" + Constants.TT_LOCAL_CACHE + "tmp.html");
			}
		});
	}

	// 载入内容到本地供webview显示
	private void setInfo(int item) {

		File tmpFile = new File(Constants.TT_LOCAL_CACHE);
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		String file_path = Constants.TT_LOCAL_CACHE + "tmp.html";
		File tmpFile1 = new File(file_path);
		// The old file is deleted and a new one created, so no text from a longer previous
		// introduction is left behind.
		if (tmpFile1.exists()) {
			tmpFile1.delete();
		}
		tmpFile = new File(file_path);
		try {
			tmpFile.createNewFile();
			FileWriter w = new FileWriter(tmpFile);
			String strAccess = list.get(item).getIntroductions();
			Log.i("info", "befor  " + strAccess);
			// "&amp;lt;" loses "amp;" first and then turns into "<", so escaped entities are
			// decoded twice; the order of these lines matters.
			strAccess = strAccess.replaceAll("amp;", "");
			strAccess = strAccess.replaceAll("&lt;", "<");
			strAccess = strAccess.replaceAll("&gt;", ">");
			strAccess = strAccess.replaceAll("&quot;", "\"");
			strAccess = strAccess.replaceAll("&nbsp;", " ");
			strAccess = strAccess.replaceAll("&copy;", "©");
			strAccess = strAccess.replaceAll("&reg;", "®");

			Log.i("info", "after  " + strAccess);
			w.write(strAccess);
			w.close();
			
			// The phone view is hidden when there is no number, which also removes its dial
			// action.
			String phone = list.get(item).getPhone();
			if (TextUtils.isEmpty(phone)) {
				tv_phone.setVisibility(View.GONE);
			} else {
				tv_phone.setVisibility(View.VISIBLE);
				tv_phone.setText(phone);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	class GetDataTask extends AsyncTask {
		private int mPage;

		public GetDataTask(int pageData) {
			mPage = pageData;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return getData(mPage);
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// The refresh animation stops once the request ends, even with no response.
				handler.sendEmptyMessage(0);
				if (result != null) {
					JSONObject jResult = (JSONObject) result;
					if (jResult != null) {
						ArrayList<Staff> s_list = getSingerList(jResult.toString());
						if (s_list != null) {
							// page moves to mPage whenever the reply parses, even when it holds no
							// entries.
							page = mPage;
						}
						if (s_list != null && s_list.size() > 0) {
							list.addAll(s_list);
							adapter.notifyDataSetChanged();
							// After a pull down select_item is 0; after a pull up it still names
							// the earlier entry, which stays valid because entries are only
							// appended.
							tv_name.setText(list.get(select_item).getName());
							setInfo(select_item);
							if (!StringUtil.isNullOrEmpty(list.get(select_item).getImageurl())) {
								iv_image.setVisibility(View.VISIBLE);
								loadImage(list.get(select_item).getImageurl(), iv_image);
							} else {
								iv_image.setVisibility(View.GONE);
							}

							tv_info.loadUrl("file://" + Constants.TT_LOCAL_CACHE + "tmp.html");
						} else {
							showToast("没有数据");
						}

					} else {
						showToast("没有数据");
					}

					Log.i("info", "singer   " + jResult.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns null if the request or building the JSON throws; onPostExecute then only stops the
	 * refresh animation.
	 */
	private JSONObject getData(int page) {
		// The page size is fixed at 10, and moduleType goes in the ModuleType query parameter (1
		// when the intent has no module_type).
		JSONObject object = null;
		try {
			Response response = new Response();
			JSONObject jsonData = new JSONObject();
			jsonData.put("ecid", "602760");
			jsonData.put("imei", Constants.imei);
			jsonData.put("msisdn", manager.getUserId("9999"));
			jsonData.put("size", 10);
			jsonData.put("pageindex", page);
			jsonData.put("ordertype", "desc");
			object = response.execute(Constants.ARTICLEC_GET_MESSAGE_LIST + "?ModuleType=" + moduleType, jsonData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	// 解析数据
	private ArrayList<Staff> getSingerList(String json) {
		Log.i("info", "Singer   " + json);
		ArrayList<Staff> list = new ArrayList<Staff>();
		try {
			JSONObject obj = new JSONObject(json);
			hasmore = obj.getBoolean("hasmore");
			JSONArray array = obj.getJSONArray("info");
			for (int i = 0; i < array.length(); i++) {
				list.add(new Staff(array.getJSONObject(i)));
			}

		} catch (JSONException e) {
			list = null;
		}
		return list;
	}

	/**
	 * Reads the outer list and select_item on every call, so a new list or selection appears after
	 * notifyDataSetChanged.
	 */
	class SingerAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public SingerAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused but its views are looked up again on each call, since no
			// holder is kept.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.module_articlec_item, null);
			}
			ImageView iv_head = (ImageView) convertView.findViewById(R.id.module_singer_item_head);
			TextView tv = (TextView) convertView.findViewById(R.id.position);
			tv.setText(list.get(position).getPosition());
			String img_path = list.get(position).getIconurl();
			imageLoader.displayImage(img_path, iv_head, options, animateFirstListener);

			LinearLayout iv_bg = (LinearLayout) convertView.findViewById(R.id.module_singer_item_bg);
			// Highlight and text colour are set in both branches, so a recycled row never keeps a
			// highlight from another position.
			if (position == select_item) {
				tv.setTextColor(getResources().getColor(R.color.white));
				iv_bg.setBackgroundResource(R.drawable.module_articlec_left_head_selected_bg);
			} else {
				iv_bg.setBackgroundDrawable(null);
				tv.setTextColor(getResources().getColor(R.color.list_text_gray));
			}
			return convertView;
		}

	}

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader(400, 200);

	// 加载图片
	private void loadImage(final String url, final ImageView img) {

		asyncImageLoader.loadDrawableForArticleC(img, 0, 0, url, true, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable) {
				double rate = 0;
				if (url_img_rate.containsKey(url)) {
					rate = url_img_rate.get(url);
				} else if (ImageUtils.rate != 0) {
					rate = ImageUtils.rate;
					if (!url_img_rate.containsKey(url)) {
						url_img_rate.put(url, ImageUtils.rate);
					}
				}
				ViewGroup.LayoutParams params = img.getLayoutParams();
				params.height = (int) (params.width * rate);
				img.setLayoutParams(params);
				img.setImageBitmap(imageDrawable);
				LogManager.d("rate--->" + rate);
			}
		});
	}

	/**
	 * When loading completes, sets the loaded bitmap on the target ImageView. A null bitmap leaves
	 * the view as the loader left it.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
			}
		}
	}
}
