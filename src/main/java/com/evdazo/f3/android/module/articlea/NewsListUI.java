/*
 * Two request chains run here. The categories chain fetches categories, reads them back from the
 * database in a nested callback, and then selects the first one. Each page load captures the
 * category it was made for and drops its reply if the user has switched since. The adapter's list
 * is replaced on a category change and on failure, but extended in place on success. pageIndex
 * holds the last page that came back with articles, and the footer asks for the next one.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.ec602760.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文章模块的入口：分类从服务器更新到数据库后从数据库读出；选中的分类按页从服务器取文章，
 * 每页存入数据库再读出显示（已读标记保留）；取不到时显示数据库里存的那一页。
 */
public class NewsListUI extends UI {

    /**
     * Articles requested per page; it is also the row limit when a page is read back from the
     * database.
     */
    private static final int PAGE_SIZE = 10;

    private NewsMoreListAdapter categoryAdapter;
    private NewsListAdapter newsAdapter;
    private View footerLayout;
    private View loadProgressBar;
    private String categoryId;
    /**
     * The last page that returned articles. An empty page leaves it unchanged, so the next footer
     * tap asks for the same page number again.
     */
    private int pageIndex = 1;

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_articlea_list);
        tbSetButtonRightText(getString(R.string.articlea_search));
        tbGetButtonRight().setOnClickListener(this);
        // Prepares the news table for this module type before any task below reads from it or
        // writes to it.
        InfobDababase.createNewsTable(moduleType, new DataBaseHelper(this).getWritableDatabase());

        GridView categories = (GridView) findViewById(R.id.gv_category);
        categoryAdapter = new NewsMoreListAdapter(this, new ArrayList<NewsCategoryBean>());
        categories.setAdapter(categoryAdapter);
        categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index straight into the category adapter's list, which
                // loadCategories replaces as a whole.
                selectCategory(categoryAdapter.getNewsList().get(position).getCategoryID());
            }
        });

        ListView list = (ListView) findViewById(R.id.lv_news);
        View footerView = LayoutInflater.from(this).inflate(R.layout.module_articlea_list_footer, null);
        // Added before setAdapter and not selectable as a list item; only its inner content view
        // takes clicks.
        list.addFooterView(footerView, null, false);
        footerLayout = footerView.findViewById(R.id.list_footer_content);
        footerLayout.setOnClickListener(this);
        loadProgressBar = footerView.findViewById(R.id.list_loading);
        newsAdapter = new NewsListAdapter(this, getIntent().getStringExtra("title"));
        list.setAdapter(newsAdapter);

        loadCategories();
    }

    private void loadCategories() {
        // The loading indicator stays up across both tasks and is hidden only in the database
        // callback.
        showLoading();
        JSONObject request = new JSONObject();
        try {
            request.put("ECID", "602760");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback ignores this task's result and reads categories from the database instead,
        // so categories stored earlier are what gets shown.
        new GetNewsCatagoryTask().execute(new CallBack() {
            @Override
            public void doCallBack(Object result) {
                new GetNewsCatagoryFromDBTask().execute(new CallBack() {
                    @Override
                    public void doCallBack(Object result) {
                        hideLoading();
                        List<NewsCategoryBean> list = (List<NewsCategoryBean>) result;
                        categoryAdapter.setNewsList(list);
                        categoryAdapter.notifyDataSetChanged();
                        // An empty list shows the no-data message and selects nothing, so no
                        // article request is made.
                        if (list.isEmpty()) {
                            showMsg(getString(R.string.global_request_nodata));
                        } else {
                            // Opens the first category in the order the database query returned.
                            selectCategory(list.get(0).getCategoryID());
                        }
                    }
                }, NewsListUI.this, moduleType);
            }
        }, this, moduleType, request);
    }

    private void selectCategory(String id) {
        categoryId = id;
        // An empty list replaces the old one at once, so the previous category's articles vanish
        // before page 1 arrives.
        newsAdapter.setNewsList(new ArrayList<NewsListBean>());
        newsAdapter.notifyDataSetChanged();
        loadPage(1);
    }

    private void loadPage(final int page) {
        // Captured so the callback can tell whether its reply still belongs to the selected
        // category.
        final String category = categoryId;
        loadProgressBar.setVisibility(View.VISIBLE);
        JSONObject request = new JSONObject();
        try {
            request.put("ECID", "602760");
            request.put("CategoryID", category);
            request.put("Filter", "");
            request.put("Size", PAGE_SIZE);
            request.put("PageIndex", page);
            request.put("OrderType", "Desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new GetNewsListTask().execute(new CallBack() {
            @Override
            public void doCallBack(Object result) {
                // A reply for a category the user has left is dropped. The progress bar and the
                // list are left to the newer request.
                if (!category.equals(categoryId)) {
                    return;
                }
                loadProgressBar.setVisibility(View.GONE);
                List<NewsListBean> pageList = parsePage((JSONObject) result);
                // Null covers both no server answer and a reply that failed to parse.
                if (pageList == null) {
                    // 取不到时显示存着的那一页
                    showToast(getString(R.string.global_failed_network));
                    // On failure the list is replaced with the stored page for this category, and
                    // the footer is hidden, so no further page can be asked for.
                    newsAdapter.setNewsList(NewsListManager.getNewsListFromDB(NewsListUI.this, category, PAGE_SIZE, 0, 0, false, moduleType));
                    footerLayout.setVisibility(View.GONE);
                } else if (!pageList.isEmpty()) {
                    // The last argument is true only for the first page; for example, loadPage(1)
                    // passes true and loadPage(3) passes false.
                    NewsListManager.saveNewsListToDB(NewsListUI.this, pageList, moduleType, page == 1);
                    pageIndex = page;
                    // Appends what the database returns after the save, not pageList itself, with
                    // the same arguments as the failure path.
                    newsAdapter.getNewsList().addAll(NewsListManager.getNewsListFromDB(NewsListUI.this, category, PAGE_SIZE, 0, 0, false, moduleType));
                }
                // Runs for every reply that is kept, including an empty page, for which only the
                // progress bar and footer change.
                newsAdapter.notifyDataSetChanged();
            }
        }, this, request, moduleType);
    }

    /** The page's articles, keeping the read marks stored for them; null when the server did not answer. */
    private List<NewsListBean> parsePage(JSONObject result) {
        try {
            // A false Result, a missing key or any JSON error all end in null, which the caller
            // treats as a network failure.
            if (result == null || !result.getBoolean("Result")) {
                return null;
            }
            Set<Integer> read = new HashSet<Integer>();
            // Reads every stored article of the category with no row limit and collects the ids
            // marked read; categoryId matches the captured category here because the caller
            // checked it first.
            for (NewsListBean stored : NewsListManager.getNewsListFromDB(this, categoryId, Integer.MAX_VALUE, 0, 0, false, moduleType)) {
                if (stored.isRead()) {
                    read.add(stored.getMsgID());
                }
            }
            List<NewsListBean> list = new ArrayList<NewsListBean>();
            JSONArray info = result.getJSONArray("Info");
            for (int i = 0; i < info.length(); i++) {
                JSONObject item = info.getJSONObject(i);
                // Version and LinkUrl are optional; a missing value in any other field throws and
                // turns the whole page into null. The read flag comes from the stored marks, so an
                // article with MsgID 42 that was read earlier stays grey after a reload.
                list.add(new NewsListBean(item.getInt("MsgID"), item.optInt("Version"), item.getInt("CategoryID"),
                        item.getInt("MsgType"), item.getString("Title"), item.getString("Description"), item.getInt("IConFileID"),
                        item.getInt("OrderNum"), item.getString("Source"), item.getString("AddTime"),
                        read.contains(item.getInt("MsgID")), item.optString("LinkUrl")));
            }
            // Set only after every item has parsed; a missing HasMore also throws and discards the
            // page.
            footerLayout.setVisibility(result.getBoolean("HasMore") ? View.VISIBLE : View.GONE);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_right:
                Intent intent = new Intent(this, NewsSearchUI.class);
                // Passes the selected category and the module type, with the type sent under both
                // moduleType and module_type.
                intent.putExtra("catagoryID", categoryId);
                intent.putExtra("moduleType", moduleType);
                intent.putExtra("module_type", moduleType);
                startActivity(intent);
                break;
            case R.id.list_footer_content:
                // Asks for the page after the last one that returned articles.
                loadPage(pageIndex + 1);
                break;
            default:
                super.onClick(v);
        }
    }
}
