/*
 * Gallery detail screen. Setup builds a list adapter of pictures and captions, wires the collect,
 * like, share and action buttons, and then takes one of two paths. If the "className" extra names
 * CollectUI, it rebuilds the item from the local collect tables; otherwise it loads the item from
 * the server in a BaseTask. Both paths end in show, which sets detail, and until then every click
 * except exit is ignored. Collecting toggles rows through DetailManager. Likes and finished shares
 * post a count update and redraw the counts from the reply. The share dialog receives activity
 * results and is released in onDestroy.
 */
package com.evdazo.f3.android.module.pica;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.pica.util.ImageFetcher;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;
import com.evdazo.f3.android.util.udview.ShareDialogNew;
import com.evdazo.f3.ec602760.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集详情：图片和说明从服务器取（从“我的”打开时从收藏的副本读）；收藏、点赞、分享，有活动链接时显示活动按钮。
 */
public class DetailUI extends UI implements ShareDialogNew.OnShareListener {

    /**
     * The item on screen. It stays null until show runs, and onClick uses that as its readiness
     * test.
     */
    private DetailBean detail;
    private ImageFetcher imageFetcher;
    private ArrayAdapter<Content> adapter;
    private ShareDialogNew shareDialog;

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_pica_detail);
        // Replaces the inherited module type with the extra, defaulting to 1. The value selects
        // both the local collect tables and the server module.
        moduleType = getIntent().getIntExtra("moduleType", 1);
        tbSetBarTitleText(getIntent().getStringExtra("categoryName"));
        imageFetcher = new ImageFetcher(this, 240);
        adapter = new ArrayAdapter<Content>(this, R.layout.module_pica_detail_item, new ArrayList<Content>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when no recycled view is given. Image and caption are set on
                // every call, so a reused row shows the current item, not the old one.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.module_pica_detail_item, parent, false);
                }
                imageFetcher.loadImage(getItem(position).getImgUrl(), (ImageView) convertView.findViewById(R.id.iv_detail_pic));
                ((TextView) convertView.findViewById(R.id.tv_detail_desc)).setText(getItem(position).getDescription());
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.lv_detail)).setAdapter(adapter);
        for (int id : new int[]{R.id.iv_collect, R.id.btn_like, R.id.btn_share, R.id.btn_action}) {
            findViewById(id).setOnClickListener(this);
        }
        // Compares against the simple class name, so the collect screen must pass exactly that
        // string. Any other value, or no value, loads the item from the server.
        if (CollectUI.class.getSimpleName().equals(getIntent().getStringExtra("className"))) {
            showCollected();
        } else {
            loadDetail();
        }
    }

    /**
     * Read from the intent on every call; it is 0 when the extra is missing.
     */
    private int msgId() {
        return getIntent().getIntExtra("msgId", 0);
    }

    /**
     * Reads all collected items of the category, keeps the one whose id matches, and attaches its
     * pictures. With no match, the screen stays empty and detail stays null. The like and share
     * counts are not shown on this path.
     */
    private void showCollected() {
        for (DetailBean bean : DetailManager.getCollectListFromDB(this, moduleType, getIntent().getIntExtra("categoryId", 0))) {
            if (bean.getMsgId() == msgId()) {
                bean.setContent(DetailManager.getCollectContents(this, moduleType, msgId()));
                show(bean);
            }
        }
    }

    /**
     * The callback calls hideLoading as its first step, so the indicator clears for every reply
     * that reaches it, including failed ones.
     */
    private void loadDetail() {
        showLoading();
        new BaseTask<JSONObject>() {
            @Override
            public JSONObject doWork(Object... params) throws Exception {
                JSONObject request = new JSONObject();
                request.put("ECID", "602760");
                request.put("msgid", msgId());
                // The module type goes in the query string, while ECID and msgid go in the JSON
                // body.
                return new Response().execute(Constants.getPicA.GET_PICA_DETAIL_PATH + "?ModuleType=" + moduleType, request);
            }
        }.execute(new CallBack() {
            @Override
            public void doCallBack(Object result) {
                hideLoading();
                try {
                    JSONObject json = (JSONObject) result;
                    // A reply not marked as success shows a no-data toast. A missing "info" or
                    // "pics", or a failed cast, lands in the catch and shows the network toast
                    // instead.
                    if (!new ResponseStatus(json).isSucceed()) {
                        showShortToast(getString(R.string.global_request_nodata));
                        return;
                    }
                    JSONObject info = json.getJSONObject("info");
                    List<Content> contents = new ArrayList<Content>();
                    JSONArray pics = info.getJSONArray("pics");
                    // Each picture uses optString, so a picture with no imgurl or description gets
                    // empty text rather than failing the whole load.
                    for (int i = 0; i < pics.length(); i++) {
                        contents.add(new Content(pics.getJSONObject(i).optString("imgurl"), pics.getJSONObject(i).optString("description")));
                    }
                    Intent intent = getIntent();
                    // Category, time, image height and list image come from the opening intent.
                    // Only the title, links and action text come from the reply.
                    DetailBean bean = new DetailBean(intent.getIntExtra("categoryId", 0), intent.getStringExtra("categoryName"), msgId(),
                            info.optString("title"), info.optString("shareurl"), info.optString("actionurl"), info.optString("actiontxt"),
                            intent.getStringExtra("time"), intent.getIntExtra("imgHeight", 0), contents);
                    // Set separately because this constructor takes the content list instead of
                    // the image link. The share dialog later uses this link as the share picture.
                    bean.setImgUrl(intent.getStringExtra("imgUrl"));
                    show(bean);
                    showCounts(info);
                } catch (Exception e) {
                    showShortToast(getString(R.string.global_failed_network));
                }
            }
        });
    }

    private void show(DetailBean bean) {
        detail = bean;
        ((TextView) findViewById(R.id.tv_detail_title)).setText(bean.getTitle());
        // Clears the list before adding, so calling show again replaces the pictures instead of
        // doubling them.
        adapter.clear();
        adapter.addAll(bean.getContent());
        Button action = (Button) findViewById(R.id.btn_action);
        // Hides the action button when the action URL is null or empty text, and shows it for any
        // non-empty URL.
        action.setVisibility(bean.getActionUrl() == null || bean.getActionUrl().length() == 0 ? View.GONE : View.VISIBLE);
        action.setText(bean.getActiontxt());
        showCollectState();
    }

    /**
     * Queries the database on every call instead of caching, so the icon matches what a collect or
     * remove just wrote.
     */
    private void showCollectState() {
        ((ImageView) findViewById(R.id.iv_collect)).setImageResource(DetailManager.isCollected(this, moduleType, msgId())
                ? R.drawable.module_articlea_collect_btn_p : R.drawable.module_articlea_collect_btn_n);
    }

    /**
     * Accepts either the detail info or a count reply, since both carry likecount and sharecount.
     * A missing field shows as 0 through optInt.
     */
    private void showCounts(JSONObject counts) {
        ((Button) findViewById(R.id.btn_like)).setText(getString(R.string.pica_like, counts.optInt("likecount")));
        ((Button) findViewById(R.id.btn_share)).setText(getString(R.string.pica_share, counts.optInt("sharecount")));
    }

    /** Adds one like or share to the item's counts at the server. */
    private void addCount(String type) {
        // Building the request can throw JSONException. The exception is only printed, so a failed
        // like changes nothing on screen.
        try {
            JSONObject request = new JSONObject();
            request.put("ECID", "602760");
            request.put("msgid", msgId());
            request.put("type", type);
            new GetaddCountFromServerTask().execute(new CallBack() {
                @Override
                public void doCallBack(Object result) {
                    JSONObject json = (JSONObject) result;
                    // Only a "result" of the exact text "true" refreshes the counts. A null or any
                    // other reply leaves the buttons unchanged.
                    if (json != null && "true".equals(json.optString("result"))) {
                        showCounts(json);
                    }
                }
            }, this, request, moduleType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores all actions until show has set detail, because they all read it. The exit button
        // still works while loading.
        if (detail == null && v.getId() != R.id.btn_exit) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_collect:
                // Toggle: an already collected item is deleted; otherwise the current detail and
                // its pictures are stored. The icon is redrawn either way.
                if (DetailManager.isCollected(this, moduleType, msgId())) {
                    DetailManager.removeCollect(this, moduleType, msgId());
                } else {
                    DetailManager.saveCollect(this, moduleType, detail);
                }
                showCollectState();
                break;
            case R.id.btn_like:
                addCount("like");
                break;
            case R.id.btn_share:
                shareDialog = new ShareDialogNew(this, this);
                // The share text is the first picture's caption, or empty text when there are no
                // pictures, which avoids calling get(0) on an empty list.
                shareDialog.setShareData(detail.getTitle(), detail.getContent().isEmpty() ? "" : detail.getContent().get(0).getDescription(),
                        detail.getShareUrl(), detail.getImgUrl());
                shareDialog.show();
                break;
            case R.id.btn_action:
                Engine.viewUrl(this, detail.getActionUrl(), detail.getActiontxt());
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onShareSuccess(int shareType) {
        addCount("share");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share dialog, once one has been created.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the dialog before the screen goes away. The field is null if share was never
        // pressed, which this check handles.
        if (shareDialog != null) {
            shareDialog.release();
        }
        super.onDestroy();
    }
}
