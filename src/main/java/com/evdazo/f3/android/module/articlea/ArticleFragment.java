/*
 * Shows one article in a WebView: the article is fetched in the background by id and version,
 * turned into one HTML page with inline CSS and a font-switching script, and loaded into the view.
 * The font size comes from preferences keyed by module type. A later broadcast can change it: the
 * message passes through the handler to a JavaScript call that swaps the class on every paragraph.
 * The fragment also toggles the article's favourite state on the server and passes title, first
 * paragraph, share URL and image URL to the hosting activity for sharing. Several calls cast the
 * activity to ArticleDetailUI or BaseFragmentActivity, so the host is expected to be of those
 * types.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.FileUtils;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.android.util.udview.CustomWebViewClient;
import com.evdazo.f3.android.util.udview.TTWebView;
import com.evdazo.f3.ec602760.android.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public final class ArticleFragment extends Fragment 
{
	private String tag = this.getClass().getName();
	/**
	 * Bundle key under which articleId is saved in onSaveInstanceState and read back in onCreate.
	 */
	private static final String CURR_ARTICLE_ID = "CURR_ARTICLE_ID";
	/**
	 * Position of this page, sent back to the activity with the collected flag so it can update
	 * the matching icon.
	 */
	private int index;
	public String articleId = "";

	private PreferencesManager manager = null;

	/**
	 * Selects the font-size preference key and is sent with the favourite request.
	 */
	int moduleType = 0;

	private String imgPath = "";

	/**
	 * version goes into the content request and the cache path; imageUrl holds the full file URL
	 * built in newInstance, or "" when there is no usable image id.
	 */
	private String version,imageUrl;
	
	/**
	 * Last loaded content, null until the first fetch succeeds; shareArticle and collectArticle
	 * read it.
	 */
	public NewsContentBean detail;

	TTWebView webView;

	private ChangeFontSizeReceiver receiver;

	/**
	 * Fields are set directly on the new instance; onSaveInstanceState and onCreate carry them
	 * across recreation. For an image id "42", imageUrl becomes the GetFile path plus
	 * "?FileID=42"; any value that convertToInt maps to 0 or below leaves it "".
	 */
	public static ArticleFragment newInstance(int idx, String articleId, String imageUrl,String srcVersion, int moduleType)
	{
		ArticleFragment fragment = new ArticleFragment();
		fragment.index = idx;
		fragment.articleId = articleId;
		fragment.version = srcVersion;
		fragment.moduleType = moduleType;
		fragment.imageUrl = InfobConstants.GET_INFOB_GetFile_PATH + "?FileID="+ imageUrl;
		if( StringUtil.convertToInt(imageUrl, 0) <= 0 )
		{
			fragment.imageUrl = "";
		}
		
		LogManager.d("ii", "imageUrl = " + imageUrl);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		manager = new PreferencesManager(getActivity());
		// A recreated fragment is built without newInstance, so the saved values are put back
		// here.
		if (savedInstanceState != null)
		{
			index = savedInstanceState.getInt("index");
			articleId = savedInstanceState.getString(CURR_ARTICLE_ID);
			version = savedInstanceState.getString("version");
			moduleType = savedInstanceState.getInt("moduleType");
			imageUrl = savedInstanceState.getString("imageUrl");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View articleView = initWebView(inflater);

		// For moduleType 3 the key is "ArticleA_3_fontsize"; the default 2 matches the .font_2
		// rule in style.
		fontSize = manager.getInt("ArticleA_"+moduleType+"_fontsize", 2);

		// Registered with the view and unregistered in onDestroyView, so the two calls stay
		// paired.
		receiver = new ChangeFontSizeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(InfobConstants.CHANGE_FONT_SIZE);
		getActivity().registerReceiver(receiver, filter);

		getNewsContent(articleId, version);
		return articleView;
	}

	@Override
	public void onResume() 
	{
		// Requests the content again each time the fragment resumes, which re-renders the page
		// with the current detail.
		getNewsContent(articleId, this.version);
		super.onResume();
	}

	/**
	 * Users without a stored new id are sent to login; otherwise the favourite state is toggled.
	 */
	public void collectArticle(View v) 
	{
		if (TextUtils.isEmpty(manager.getUserNewId())) 
		{
			LoginUI.goToLogin(getActivity());
		} else 
		{
			this.collectArticle();
		}

	}

	/**
	 * Uses the first content item's text as the summary; any failure, such as detail still null,
	 * an empty content list or a different host type, is caught and nothing is shown.
	 */
	public void shareArticle() 
	{
		try 
		{
			((ArticleDetailUI) getActivity()).showShareMenu(detail.getTitle(), detail.getContent().get(0).getLetter(), detail.getShareUrl(), imageUrl);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	private View initWebView(LayoutInflater inflater) 
	{
		// Inflated without a parent; the caller returns this view from onCreateView.
		View articleView = inflater.inflate(R.layout.module_articlea_detail_page, null);

		webView = (TTWebView) articleView.findViewById(R.id.webView);
		// Serves a cached copy when one exists and uses the network only otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// JavaScript is needed for the changeFontSize script that resetFontSize calls.
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setLightTouchEnabled(true);
		webView.setHapticFeedbackEnabled(false);
		// Exposes this object to page scripts under the name "demo".
		webView.addJavascriptInterface(new Object() 
		{
			@SuppressWarnings("unused")
			public void clickOnAndroid() 
			{
				mHandler.post(new Runnable() 
				{
					public void run() 
					{
					}
				});
			}
		}, "demo");
		return articleView;
	}

	private final static int SHOW_PROGROSS_BAR = 1;
	private final static int HIDE_PROGROSS_BAR = 2;
	private final static int CHANGE_FONT = 3;

	/**
	 * Created on the fragment's thread, so font changes from the receiver run there before
	 * touching the WebView. Only CHANGE_FONT has a case: it reads "fontSize" from the message data
	 * and applies it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			Bundle b;
			switch (msg.what) 
			{
			case CHANGE_FONT:
				b = msg.getData();
				fontSize = b.getInt("fontSize");
				LogManager.d("TT", "fontSize=" + fontSize);
				resetFontSize(fontSize);
				break;
			}
		}
	};

	/**
	 * A null or empty id is sent as "0". A non-numeric id makes Integer.parseInt throw; the outer
	 * catch prints it and no request starts. A non-null result is stored in detail, the activity
	 * gets the index and collected flag, and the page is rendered; a null result shows the no-data
	 * message.
	 */
	private void getNewsContent(String msgID, String version) 
	{
		try 
		{
			// The package type decides later in setHtml whether images are added to the page.
			int isAllowPic = manager.getInt("PACKAGETYPE_PREFERENCE", Constants.PACKAGETYPE_WITH_PICTURE);

			mHandler.sendEmptyMessage(SHOW_PROGROSS_BAR);
			String s = StringUtil.isNullOrEmpty(msgID) ? "0" : msgID;
			new GetNewsContentTask().execute(new CallBack() 
			{
				@Override
				public void doCallBack(Object result) 
				{
					try 
					{
						if (result != null) 
						{
							detail = (NewsContentBean) result;
							((ArticleDetailUI) getActivity()).setCollectImage(index,detail.isCollected());
							setHtml(detail, isAllowPic);
						} else 
						{
							ArticleFragment.this.showMessage(getString(R.string.global_request_nodata));
						}
						mHandler.sendEmptyMessage(HIDE_PROGROSS_BAR);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}, getActivity(),Integer.parseInt(s), version);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each content item becomes a paragraph with class font_N. When pictures are allowed and the
	 * item has an image URL, it gets an escaped, linked image and an escaped caption. An empty or
	 * null content list gives one fixed message paragraph instead. For two items at size 3 with
	 * pictures off, strContent is two font_3 paragraphs and nothing else.
	 */
	public void setHtml(NewsContentBean detail, int isAllowPic) 
	{
		try 
		{
			if (detail != null) 
			{
				List<Content> contents = detail.getContent();
				
				int contentSize = 0;

				String strContent = "";
				if (contents != null && contents.size() > 0) 
				{
					contentSize = contents.size();
					for (int i = 0; i < contentSize; i++) 
					{
						final String fileurl = contents.get(i).getImageUrl();
						String image = "";
						// 判断当前套餐是否能查看新闻图片如果不能封装为空
						if (isAllowPic == Constants.PACKAGETYPE_WITH_PICTURE && !TextUtils.isEmpty(fileurl)) {
							final String encodedUrl = htmlText(fileurl);
							image = "<span class='photo_box'><a href =\'"+encodedUrl+"\'><img class='photo' src='" + encodedUrl + "'/></a></span>";
							image += "<div class='photo_des'>" + htmlText(contents.get(i).getImageDesc()) + "</div>";
						}
						strContent += (StringUtil.getHtmlString(contents.get(i).getLetter(),"class='font_" + fontSize + "'") + image);
					}
				} else 
				{
					strContent = StringUtil.getHtmlString("内容不存在或已被删除","class='font_" + fontSize + "'");
				}
				// Title and add time are escaped, while item text goes through getHtmlString; the
				// closing empty paragraph also carries the current font class.
				String html = "<html><head><style type='text/css'>" + style + "</style>"
									+ strJs
									+ "</head><body>"
									+ "<div id='title_section'>"
									+ "<div id='title'>"
									+ htmlText(detail.getTitle())
									+ "</div>"
									+ "<div id='subtitle'>"
									+ htmlText(detail.getAddTime())
									+ "</div>"
									+ "</div>"
									+ "<hr/>"
									+ "<div id='body_section'>"
									+ strContent
									+ "<p class='font_"
									+ fontSize
									+ "'></p></div>"
									+ "\t</body></html>";

				LogManager.d(html);

				// Loaded with an empty base URL, so the page has no origin for relative links.
				webView.loadDataWithBaseURL("", html, "text/html","UTF-8", "");
				// The client is attached after the load is started.
				webView.setWebViewClient(new CustomWebViewClient(getActivity()));
			} else 
			{
				ArticleFragment.this.showMessage(getString(R.string.global_request_nodata));
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Suffix of the paragraph CSS class; style defines rules only for 1 to 4.
	 */
	public int fontSize = 2;

	/**
	 * String.valueOf turns null into "null", so a missing field shows that text rather than
	 * failing.
	 */
	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Keeps the value for later renders and updates the current page without reloading it. For
	 * fontSize 4 the script sets class font_4, which is 18pt; a value with no rule leaves
	 * paragraphs at the #body_section size.
	 */
	public void resetFontSize(int fontSize) {
		this.fontSize = fontSize;
		if (webView != null) {
			webView.loadUrl("javascript:changeFontSize('font_" + fontSize + "')");
		} else {
			showMessage("webview is null");
		}
	}

	/**
	 * Saves the same five values that onCreate restores.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putString(CURR_ARTICLE_ID, articleId);
		outState.putInt("index", index);
		outState.putString("version", version);
		outState.putInt("moduleType", moduleType);
		outState.putString("imageUrl", imageUrl);
	}

	public void onDestroy() 
	{
		super.onDestroy();
	}

	/**
	 * Skipped when the fragment is detached, so late callbacks don't reach a missing activity.
	 */
	private void showMessage(String messageStr) 
	{
		if (getActivity() != null) 
		{
			((BaseFragmentActivity) getActivity()).showMsg(messageStr);
		}
	}

	/**
	 * OpType "2" is sent when the article is currently collected and "1" otherwise. If building
	 * the request throws, including when detail is null, the method returns without contacting the
	 * server.
	 */
	public void collectArticle() {
		JSONObject request = new JSONObject();
		try {
			request.put("ECID", "602760");
			request.put("Msisdn", manager.getUserId("9999"));
			request.put("MsgID", articleId);
			if (detail.isCollected()) {
				request.put("OpType", "2");
			} else {
				request.put("OpType", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		new NewsCollectManageTask().execute(new CallBack() 
		{
			@Override
			public void doCallBack(Object result) 
			{
				JSONObject jResult = (JSONObject) result;
				try 
				{
					// A null result or a false "Result" flag is treated as failure and shows the
					// no-data message.
					if (jResult != null&& jResult.getBoolean("Result")) 
					{
						// The local flag is flipped only after the server confirms; the icon and
						// message then follow the new state.
						detail.setCollected(!(detail.isCollected()));
						
						if(detail.isCollected())
						{
							((ArticleDetailUI)ArticleFragment.this.getActivity()).collectImage.setImageResource(R.drawable.module_articlea_collect_btn_p);
							showMessage("成功添加收藏");
						}else
						{
							((ArticleDetailUI)ArticleFragment.this.getActivity()).collectImage.setImageResource(R.drawable.module_articlea_collect_btn_n);
							showMessage("取消收藏");
						}
					} else 
					{
						showMessage(getString(R.string.global_request_nodata));
					}
				} catch (Exception e) 
				{
					showMessage(getString(R.string.global_request_nodata));
					e.printStackTrace();
				}
			}
		}, request, moduleType);

	}

	/**
	 * The cache file name is the MD5 of the content URL with MsgID and Version, each joined by
	 * "?". If that file exists, IsFavorites in the stored JSON is flipped and written back. The
	 * method returns true only after that write; a missing file or any read, parse or write
	 * failure returns false.
	 */
	protected boolean changeCollectAttrInCache() {
		boolean bool = false;
		
		try {
			String cachePath = Constants.TT_IMG_CACHE_FOLDE +StringUtil.toMD5(InfobConstants.GET_INFOB_GetNewsContent_PATH + "?MsgID="+ articleId +"?Version="+ version);

			File file = new File(cachePath);
			if (file.exists()) {
				String json = FileUtils.readFile(cachePath,"UTF-8");
				JSONObject jObject = new JSONObject(json);
				if (jObject != null) {

					jObject.put("IsFavorites", !jObject.getBoolean("IsFavorites"));
					LogManager.d("GG", "新闻内容" + jObject.toString());
					FileUtils.writeFile(jObject.toString(), cachePath, "UTF-8");
					
					bool = true;
				} else {
					showMessage(getString(R.string.global_request_nodata));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bool;
	}

	@Override
	public void onDestroyView() 
	{
		// Undoes the registration made in onCreateView.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}


	/**
	 * Copies the intent extras into a message. A matching action, compared ignoring case, is
	 * tagged CHANGE_FONT; any other action leaves what at 0, which the handler ignores. A missing
	 * "fontSize" extra reads as 0 from getInt.
	 */
	public class ChangeFontSizeReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			LogManager.logSysInfo("receive " + action);
			Message message = new Message();
			message.setData(intent.getExtras());

			if (InfobConstants.CHANGE_FONT_SIZE.equalsIgnoreCase(action)) 
			{
				message.what = CHANGE_FONT;
			}

			mHandler.sendMessage(message);
		}

	}
	
	/**
	 * Replaces the whole class of every p element, so paragraphs lose any other class they had.
	 */
	static final String strJs = "<script type='text/javascript'>function changeFontSize(cssName) {var allP = document.getElementsByTagName('p');var elem;for(var i=0; i<allP.length; i++){ elem = allP[i];  elem.className = cssName;}}</script>";
	
	/**
	 * The .font_1 to .font_4 rules are the values fontSize selects through the paragraph class.
	 */
	static String style = "body{font-family:arial,sans-serif;margin: 0; padding: 0;word-wrap: break-word;background-color:#efefef;}"
			+ "p{margin-top:0;margin-bottom:5pt}"
			+ "#title_section{padding-top:6pt; repeat-x scroll center bottom;-webkit-background-size:100% 1px;}"
			+ "#title{color:#000000;font-weight:bold;text-align:center;font-size:16pt;padding:0 10;}"
			+ "#subtitle{color:#9A9A9A;font-size:8pt;text-align:center;padding-top:3pt;padding-bottom:3pt;padding-right:8pt}"
			+ "hr{display: block;position: relative;padding:0;margin: 0px auto;width: 90%;clear: both;border: none;border-top: 1px solid #AAA;border-bottom: 1px solid #FFF;font-size: 1px;line-height: 0;overflow: visible;}"
			+ "#body_section{padding-left:8pt;padding-right:8pt;padding-top:3pt;padding-bottom:10px;color:#2F2F2F;font-size:12pt;line-height:16.5pt;}"
			+ "body.night #body_section{color:#2F2F2F;}"
			+ "#body_section.font_large{font-size:14pt;line-height:19pt;}"
			+ "#body_section.font_small{font-size:10pt;line-height:13.5pt;}"
			+ ".font_4{font-size:18pt;line-height:24pt;}"
			+ ".font_3{font-size:14pt;line-height:20pt;}"
			+ ".font_2{font-size:12pt;line-height:18pt;}"
			+ ".font_1{font-size:10pt;line-height:15pt;}"
			+ ""
			//调整图片样式
			+ " .photo{max-width:98%; margin:5 0 5 0;background-size: 100%;background-color:#fcfcfc;padding:2px;}"
			+ " .photo_des{width:100%;font-size:10pt; color:#9A9A9A; text-align:center;}"
			+ " .photo_box{width:100%;margin-top:2px;margin-left:2px;overflow:hidden;display:block;border:none; text-align:center;}"
			+ ""
			+ "*{-webkit-touch-callout: none; "
			+ "-webkit-tap-highlight-color: rgba(0,0,0,0.15); "
			+ "/*-webkit-user-select: none; "
			+ "}"
			+ "@media screen and (-webkit-device-pixel-ratio: 2) {#title_section {repeat-x scroll center bottom;}"
			+ "body.night #title_section {repeat-x scroll center bottom;}"
			+ "    .image {max-width: " + 110 + "px;max-height:"+110+"px}"
			+ "* html .image {width: expression(this.width > " + 110 + " ? " + 110
			+ " : true);height: expression(this.hetght> "+ 110 +" ? "+ 110 +" : true);"
			+ "}";

	
}
