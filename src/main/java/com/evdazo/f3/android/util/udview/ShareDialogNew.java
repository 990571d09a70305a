/*
 * Shows a full-width dialog at the bottom of the screen with a grid of share targets: two WeChat
 * entries, Sina Weibo, QQ, SMS and a system share chooser. Each tile can be labelled with the
 * points a share earns. The constructor builds the grid from the configured SDK keys and then
 * fetches the user's point rules; when those arrive, the grid is rebuilt so the labels appear. A
 * tapped tile dismisses the dialog and passes its tag to shareToOther, which starts the matching
 * SDK call or intent. Sina and QQ results return through onActivityResult, which the host Activity
 * must forward; a completed share calls shareGetPoint, which notifies the listener, reports the
 * share to the server and refreshes the labels.
 */
package com.evdazo.f3.android.util.udview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.personalcentre.APIClient;
import com.evdazo.f3.android.corea.personalcentre.InGetPoint;
import com.evdazo.f3.android.corea.personalcentre.InUpdatePoint;
import com.evdazo.f3.android.corea.personalcentre.OutGetPoint;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.evdazo.f3.android.util.base.SmsUtil;
import com.evdazo.f3.android.util.share.sinaweibo.SinaShareCallBackUI;
import com.evdazo.f3.android.util.share.weixin.WeiXinManager;
import com.evdazo.f3.ec602760.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialogNew extends Dialog implements View.OnClickListener, IWeiboHandler.Response {

	// wegchat微信分享
	private final static int LOCAL_WECHAT = 1;
	/**
	 * The LOCAL_ values are tags stored on each grid tile and switched on in shareToOther; they
	 * only need to differ from one another.
	 */
	private final static int LOCAL_WECHAT_FRIEND = 2;
	// 新浪微博
	private final static int LOCAL_SINA = 3;
	// QQ
	private final static int LOCAL_QQ = 4;
	// MESSAGE短信
	private final static int LOCAL_MESSAGE = 5;

	private final static int LOCAL_MORE = 6;

	/**
	 * The SHARE_ values are point types sent to the server by shareGetPoint and passed to
	 * OnShareListener.onShareSuccess.
	 */
	public final static int SHARE_MSG_TYPE = 4;
	public final static int SHARE_SINA_TYPE = 5;
	public final static int SHARE_WEIXIN_TYPE = 6;
	public final static int SHARE_WEIXIN_FRIEND_TYPE = 7;
	public final static int SHARE_QQ_TYPE = 8;

	/**
	 * Request code for the Sina share activity; onActivityResult matches on it to report Weibo
	 * points.
	 */
	private static final int REQUEST_SHARE_SINA = 108;

	private GridView gv;
	/**
	 * Must be an Activity, because init casts the constructor's context and startActivityForResult
	 * and the QQ SDK need one.
	 */
	private Activity mContext;
	private ShareAdapter adapter;
	/**
	 * Filled by setShareData and null until it is called.
	 */
	private String mTitle, mContent, mUrl, mImageUrl;
	/**
	 * Last parsed point rules from getPoint. It is null before the first successful response or
	 * after a parse failure, and then every point getter returns an empty string.
	 */
	private OutGetPoint getPointResponse;
	private int mPointType;
	
	private PreferencesManager preferencesManager;
	private OnShareListener mShareListener;

	/**
	 * Set by each QQ share and kept so that release can free it.
	 */
	private Tencent tencent;
	private BaseUiListener qqShareListener = new BaseUiListener();

	/**
	 * Order matters. init builds the grid while getPointResponse is still null, so tiles start
	 * without point labels. preferencesManager must be assigned before getPoint, which reads the
	 * user's phone and id from it. The context must be an Activity whose application object is
	 * App, or the casts throw ClassCastException.
	 */
	public ShareDialogNew(Context context, OnShareListener shareListener) {
		super(context, R.style.MaterialDialogStyle);
		init(context);
		preferencesManager = ((App)(context.getApplicationContext())).getPreferencesManager();
		mShareListener = shareListener;
		getPoint();
	}

	/**
	 * Stores the content used by the share targets and substitutes defaults for empty values: the
	 * app name for the title, a fixed "tap to view details" text for the content, and the
	 * formatted share_url resource for the URL. The logo URL gets no default and goes to QQ as
	 * given. Call this before the user taps a tile; otherwise the fields are still null and
	 * concatenations such as mContent + mUrl produce the text null.
	 */
	public void setShareData(String title, String content, String url, String logoUrl) {
		mTitle = title;
		mContent = content;
		mUrl = url;
		mImageUrl = logoUrl;
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = mContext.getString(R.string.Global_AppName);
		}
		if (TextUtils.isEmpty(mContent)) {
			mContent = "点击查看详情";
		}
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = mContext.getString(R.string.share_url, "602760");
		}
		
	}

	/**
	 * Inflates the grid layout without a parent and installs it as the dialog content. The window
	 * is then set to full width, wrapped height and bottom gravity. The adapter's click listener
	 * is the dialog itself, so taps arrive in onClick.
	 */
	private void init(Context c) {
		mContext = (Activity) c;
		View rootView = getLayoutInflater().inflate(R.layout.share_view_include, null);
		gv = (GridView) rootView.findViewById(R.id.share_gv);
		adapter = new ShareAdapter(c, getShareKey());
		adapter.setListener(this);
		gv.setAdapter(adapter);
		setContentView(rootView);
		setCancelable(true);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	private String getDefaultShareText() {
		// Formats share_url_new with the app name and the fixed ID string.
		return mContext.getString(R.string.share_url_new, mContext.getString(R.string.Global_AppName), "602760");
	}

	// 根据已配置的key生成分享项
	private List<ShareBean> getShareKey() {
		// Rebuilt on every call so the labels read the current getPointResponse. Grid order is the
		// two WeChat tiles, Sina, QQ, then SMS and the chooser, which are always present; with no
		// keys configured, only those last two remain. The WeChat check compares against the empty
		// string literal, so unlike the TextUtils.isEmpty checks for Sina and QQ, a null ID still
		// adds both WeChat tiles.
		List<ShareBean> list = new ArrayList<ShareBean>();
		// ------------------------------------------------------------------------
		// 设置微信分享
		if (!"".equals(ClientConfig.WEIXIN_APP_ID)) {
			ShareBean beanWeiXin = new ShareBean(R.drawable.share_wechat, ClientConfig.WEIXIN_APP_ID, R.string.share_wechat_name, getWeChatPoint(), LOCAL_WECHAT);
			// 设置朋友圈分享
			ShareBean beanWXMent = new ShareBean(R.drawable.share_moment, ClientConfig.WEIXIN_APP_ID, R.string.share_wechat_moment_name, getWeChatFriendPoint(),
					LOCAL_WECHAT_FRIEND);
			list.add(beanWeiXin);
			list.add(beanWXMent);
		}
		// ------------------------------------------------------------------------
		// 新浪分享
		if (!TextUtils.isEmpty(ClientConfig.SINA_WEIBO_KEY)) {
			ShareBean beanSina = new ShareBean(R.drawable.share_sina, ClientConfig.SINA_WEIBO_KEY, R.string.share_sina_name, getWeiBoPoint(), LOCAL_SINA);
			list.add(beanSina);
		}
		// ------------------------------------------------------------------------
		// QQ分享
		if (!TextUtils.isEmpty(ClientConfig.QQ_API_KEY)) {
			ShareBean beanQQ = new ShareBean(R.drawable.share_qq, ClientConfig.QQ_API_KEY, R.string.share_qq_name, getQqPoint(), LOCAL_QQ);
			list.add(beanQQ);
		}
		// ------------------------------------------------------------------------
		// 短信分享
		ShareBean beanSMS = new ShareBean(R.drawable.share_message, "", R.string.share_message_name, "", LOCAL_MESSAGE);
		ShareBean beanMore = new ShareBean(R.drawable.share_more, "", R.string.share_more_name, "", LOCAL_MORE);

		list.add(beanSMS);
		list.add(beanMore);

		return list;
	}

	private String getWeChatPoint() {
		// Each point getter walks response, bean and field, and falls back to an empty string at
		// the first null so the tile hides its label instead of showing null.
		String point = "";
		if (getPointResponse != null && getPointResponse.getBean() != null 
				&& getPointResponse.getBean().getShareWeiXinPointNum() != null) {
			point = getPointResponse.getBean().getShareWeiXinPointNum();
		}
		return point;
	}
	
	private String getWeChatFriendPoint() {
		String point = "";
		if (getPointResponse != null && getPointResponse.getBean() != null 
				&& getPointResponse.getBean().getShareWeiXinFriendsPointNum() != null) {
			point = getPointResponse.getBean().getShareWeiXinFriendsPointNum();
		}
		return point;
	}
	
	private String getWeiBoPoint() {
		String point = "";
		if (getPointResponse != null && getPointResponse.getBean() != null 
				&& getPointResponse.getBean().getShareWeiBoPointNum() != null) {
			point = getPointResponse.getBean().getShareWeiBoPointNum();
		}
		return point;
	}
	
	private String getQqPoint() {
		String point = "";
		if (getPointResponse != null && getPointResponse.getBean() != null 
				&& getPointResponse.getBean().getShareQqPointNum() != null) {
			point = getPointResponse.getBean().getShareQqPointNum();
		}
		return point;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before dispatching, so it closes whichever target is chosen.
		this.dismiss();
		switch (v.getId()) {
		case R.id.share_iv:
			// The tag is the LOCAL_ value that getView set on this icon; only the icon view
			// carries this listener.
			int local = (Integer) v.getTag();
			shareToOther(local);
			break;
		}
	}

	private void shareToOther(int select) {
		switch (select) {
		case LOCAL_MESSAGE:
			// 短信
			String content = mContent + mUrl;
			SmsUtil.openSmsEdit(mContext, content);
			break;
		case LOCAL_SINA:
			// 新浪微博
			mPointType = SHARE_SINA_TYPE;
			shareWeiBo();
			break;
		case LOCAL_WECHAT_FRIEND:
			// This tile passes scene flag 1 with the app name as title, while the LOCAL_WECHAT
			// tile goes through shareWeiXinCircle with flag 0 and the content as title.
			mPointType = SHARE_WEIXIN_FRIEND_TYPE;
			// 朋友圈
			shareWeiXin(1);
			break;
		case LOCAL_WECHAT:
			mPointType = SHARE_WEIXIN_TYPE;
			// 微信
			shareWeiXinCircle();
			break;
		case LOCAL_QQ:
			mPointType = SHARE_QQ_TYPE;
			// QQ
			shareQQ();
			break;
		// The chooser path reports no points and ignores the setShareData fields, using fixed text
		// instead.
		case LOCAL_MORE:
			shareCompat();
			break;
		}
	}

	/**
	 * Returns the same fallback URL that setShareData applies when the given URL is empty.
	 */
	private String getDefaultUrl() {
		return mContext.getResources().getString(R.string.share_url, "602760");
	}

	/**
	 * 分享到微信
	 * 
	 * @param flag 微信分享场景
	 */
	private void shareWeiXin(int flag) {
		// 这里是返回回调函数
		new WeiXinManager(weixinShareCallback).share2Weixin(mContext, mContext.getString(R.string.Global_AppName), mContent, mUrl,
				BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon), WeiXinManager.ShareType.LINK, flag);
	}

	/**
	 * Passed to every WeiXinManager share; its onSuccess body is empty, so a WeChat share never
	 * reaches shareGetPoint from here.
	 */
	WeiXinManager.WeiXinShareCallBack weixinShareCallback = new WeiXinManager.WeiXinShareCallBack() {
		public void onSuccess() {
		}
	};

	/**
	 * Uses the content as both title and description, with scene flag 0; the icon bitmap is
	 * decoded from resources on each call.
	 */
	private void shareWeiXinCircle() {
		// 这里是返回回调函数
		new WeiXinManager(weixinShareCallback).share2Weixin(mContext, mContent, mContent, mUrl,
				BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon), WeiXinManager.ShareType.LINK, 0);
	}

	/**
	 * Hands content plus URL to SinaShareCallBackUI under the shareParame key. The result comes
	 * back to the host Activity, which must forward it to onActivityResult so that
	 * REQUEST_SHARE_SINA can report points.
	 */
	private void shareWeiBo() {
		String content = mContent + mUrl;
		Intent intent = new Intent(mContext, SinaShareCallBackUI.class);
		intent.putExtra("shareParame", content);
		mContext.startActivityForResult(intent, REQUEST_SHARE_SINA);
	}

	private void shareQQ() {
		Log.d("shareQQ","qqShare=>");
		tencent = Tencent.createInstance(ClientConfig.QQ_API_KEY, mContext);

		Bundle params = new Bundle();
		// Request type 1 carries title, target URL and image URL. The SDK result returns through
		// onActivityResult with request code 10103 and reaches qqShareListener.
		params.putInt("req_type", 1);
		params.putString("title", mTitle);
		params.putString("summary", "");// 可选
		params.putString("targetUrl", mUrl);
		params.putString("imageUrl", mImageUrl);
		params.putString("appName", mContext.getString(R.string.Global_AppName));// 可选
		tencent.shareToQQ(mContext, params, qqShareListener);
	}

	/**
	 * Returns true when the request belonged to this dialog. The QQ code is handled for any result
	 * code, because Tencent.handleResultData chooses between complete, error and cancel. Sina is
	 * handled only on RESULT_OK, so a cancelled Weibo share reports nothing. Other codes return
	 * false so the host can handle them.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean flag = false;
		// 10103: QQ分享的请求码
		if (requestCode == 10103) {
			flag = true;
			Tencent.handleResultData(data, qqShareListener);
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SHARE_SINA:
				flag = true;
				shareGetPoint(SHARE_SINA_TYPE);
				break;
			default:
				break;
			}
		}
		return flag;
	}

	/**
	 * Frees the QQ SDK instance if shareQQ has run; the host calls this when the dialog is no
	 * longer needed.
	 */
	public void release() {
		if (tencent != null) {
			tencent.releaseResource();
		}
	}

	private ImageObject getImageObj() {
		// Wraps the decoded app icon in a Weibo ImageObject.
		ImageObject imageObject = new ImageObject();
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	private void shareCompat() {
		StringBuilder shareParame = new StringBuilder();
		// Fixed recommendation text containing the app name and a download link that ends in the
		// ID string, offered to the system chooser as text/plain.
		shareParame.append("这个App不错哦：" + getContext().getString(R.string.Global_AppName) + "|").append("下载App:" + "http://download.example/d/").append("602760");
		ShareCompat.IntentBuilder.from(mContext).setChooserTitle("分享到：").setText(shareParame).setType("text/plain").startChooser();
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		default:
			break;
		}
	}

	/**
	 * Binds ShareBean items to grid tiles; the order of the list from getShareKey is the grid
	 * order.
	 */
	class ShareAdapter extends BaseAdapter {
		private Context mContext;
		private List<ShareBean> mList;
		private View.OnClickListener listener;

		public ShareAdapter(Context c, List<ShareBean> l) {
			mContext = c;
			mList = l;
		}

		public void setList(List<ShareBean> l) {
			// Replaces the list and redraws; getPoint calls this so point labels appear once they
			// load.
			mList = l;
			notifyDataSetChanged();
		}

		public void setListener(View.OnClickListener l) {
			listener = l;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are looked up, and the click listener attached, once per inflated tile. The
			// tag, icon, name and label are set on every bind because a recycled tile may have
			// shown another item.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.share_view_include_item, parent, false);
				holder.mLogoIv = (ImageView) convertView.findViewById(R.id.share_iv);
				holder.mNameTv = (TextView) convertView.findViewById(R.id.share_name_tv);
				holder.mPointTv = (TextView) convertView.findViewById(R.id.share_point_tv);
				holder.mShareLl = (LinearLayout) convertView.findViewById(R.id.share_ll);
				// The listener must be set before the grid creates tiles; init calls setListener
				// right after constructing the adapter.
				holder.mLogoIv.setOnClickListener(listener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShareBean bean = mList.get(position);
			holder.mLogoIv.setTag(bean.shareType);
			holder.mLogoIv.setImageResource(bean.image);
			holder.mNameTv.setText(bean.shareName);
			showSharePointInfo(holder.mPointTv, bean.pointNum);
			return convertView;
		}

		/**
		 * Hides the label for an empty string or "0"; otherwise it shows a plus sign, the number
		 * and a suffix resource, so "5" becomes +5 followed by that suffix. Any exception, such as
		 * a null num, also hides the label.
		 */
		private void showSharePointInfo(TextView textView, String num) {
			try {
				if (num.equals("") || num.equals("0")) {
					textView.setVisibility(View.GONE);
				} else {
					String content = "+" + num + mContext.getString(R.string.usercenre_main_account_share_tips_end);
					textView.setVisibility(View.VISIBLE);
					textView.setText(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
				textView.setVisibility(View.GONE);
			}
		}

		class ViewHolder {

			public ImageView mLogoIv;
			public TextView mNameTv, mPointTv;
			public boolean isShow;
			public LinearLayout mShareLl;
		}
	}

	/**
	 * Data for one tile: icon and name resource ids, config key, point text, and the LOCAL_ tag
	 * that reaches shareToOther.
	 */
	class ShareBean {
		public int image, shareName;

		public String pointNum;
		public String shareKey;
		public int shareType;

		// 短信分享
		public int message = 4;
		// 其他
		public int more = 5;

		public ShareBean(int image, String key, int name, String point, int type) {
			this.image = image;
			this.shareKey = key;
			this.shareName = name;
			this.pointNum = point;
			this.shareType = type;
		}
	}

	/**
	 * Receives QQ share outcomes from Tencent.handleResultData; only completion reports points.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Log.d("shareQQ","onComplete=>"+response.toString());
			shareGetPoint(SHARE_QQ_TYPE);
		}

		@Override
		public void onError(UiError e) {
			Log.d("shareQQ","onError=>"+e.errorDetail);
		}

		@Override
		public void onCancel() {
			Log.d("shareQQ","onCancel=>");
		}

	}

	// ----------------------------------------------------------------------------
	// 获取积分
	private void getPoint() {
		// Requests the user's point rules using the stored phone and id. It is called from the
		// constructor and again after every successful point report. A failed request changes
		// nothing.
		InGetPoint inGetPoint = new InGetPoint();
		inGetPoint.setECID("602760");
		inGetPoint.setMsisdn(preferencesManager.getUserNewPhone());
		inGetPoint.setPlatform(Constants.platform);
		inGetPoint.setUserId(preferencesManager.getUserNewId());
		APIClient.post("app/point!getPoint.action", inGetPoint, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(int code, String content) {
				super.onSuccess(code, content);
				LogManager.d("UI--->ShoppingShowUI getPoint onSuccess: " + content);
				// The field is cleared before parsing, so an unparsable body leaves it null, the
				// grid is not rebuilt, and the exception is swallowed.
				getPointResponse = null;
				try {
					getPointResponse = JSON.parseObject(content, OutGetPoint.class);
					adapter.setList(getShareKey());
				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * Notifies the listener before the server call, so the listener fires even if the report
	 * fails. When the report succeeds, getPoint runs again to refresh the tile labels.
	 */
	public void shareGetPoint(final int pointType) {
		if (mShareListener != null) {
			mShareListener.onShareSuccess(pointType);
		}
		InUpdatePoint inUpdatePoint = new InUpdatePoint();
		inUpdatePoint.setECID("602760");
		inUpdatePoint.setMsisdn(preferencesManager.getUserNewPhone());
		inUpdatePoint.setPlatform(Constants.platform);
		inUpdatePoint.setPointType(pointType);
		inUpdatePoint.setUserId(preferencesManager.getUserNewId());
		APIClient.post("app/point!updatePoint.action", inUpdatePoint, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int code, String content) {
				super.onSuccess(code, content);
				LogManager.d("UI--->shareGetPoint " + pointType + " " + content);
				getPoint();
				try {
					// A body without an integer code field throws JSONException, which is only
					// printed.
					JSONObject json = new JSONObject(content);
					int ret = json.getInt("code");
					if (ret == 1) {
						
					} else {
						ret = json.getInt("code");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	
	/**
	 * Receives the SHARE_ type of each share that reaches shareGetPoint.
	 */
	public static interface OnShareListener {
		void onShareSuccess(int shareType);
	}

}
