/*
 * Pages through the articles handed in by the articles extra, with one ArticleFragment per
 * article, all built up front with the article's index, message id, icon file id, version and the
 * module type. The pager opens at the position extra. The bottom bar always acts on the fragment
 * on screen, found through current(). The collect icon is refreshed on each page change from that
 * fragment's loaded detail. The chosen font size is stored per module type and broadcast under
 * CHANGE_FONT_SIZE.
 */
package com.evdazo.f3.android.module.articlea;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.udview.ShareDialogNew;
import com.evdazo.f3.ec602760.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情：从点开的那一篇开始，左右翻看列表里的文章；底部为收藏、分享、评论和字号。
 */
public class ArticleDetailUI extends BaseFragmentActivity {

    /**
     * Collect icon in the bottom bar. A click on it goes to the current fragment's collectArticle,
     * and setCollectImage only redraws it for the article on screen.
     */
    public ImageView collectImage;

    private ViewPager pager;
    /**
     * Built once in onCreate in the same order as articles, so a pager position, a fragment index
     * and a list index all match. The adapter hands back these instances instead of creating new
     * ones.
     */
    private final List<ArticleFragment> fragments = new ArrayList<ArticleFragment>();
    private List<NewsListBean> articles;
    private int moduleType;
    private ShareDialogNew shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_articlea_detail);
        tbSetBarTitleText(getIntent().getStringExtra("title"));
        // Defaults to 1 here, unlike UI's 0. The value goes to every fragment, to the comment
        // screen and into the font-size key.
        moduleType = getIntent().getIntExtra("module_type", 1);
        // Required extra: NewsListAdapter sends a copy of its whole list here.
        articles = (List<NewsListBean>) getIntent().getSerializableExtra("articles");
        for (int i = 0; i < articles.size(); i++) {
            NewsListBean bean = articles.get(i);
            fragments.add(ArticleFragment.newInstance(i, String.valueOf(bean.getMsgID()), String.valueOf(bean.getIconFileID()),
                    String.valueOf(bean.getVersionId()), moduleType));
        }
        collectImage = (ImageView) findViewById(R.id.iv_collect);
        collectImage.setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        findViewById(R.id.btn_font).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.vp_article);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // While the fragment's detail is still null, the page shows as not collected.
                NewsContentBean detail = fragments.get(position).detail;
                setCollectImage(position, detail != null && detail.isCollected());
            }
        });
        // Opens on the article that was tapped in the list, or on the first one when no position
        // is given.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    /**
     * The fragment for the page now on screen; every bottom-bar action goes through it.
     */
    private ArticleFragment current() {
        return fragments.get(pager.getCurrentItem());
    }

    /** Shows the collect state of the article at index when it is the one on screen. */
    public void setCollectImage(int index, boolean collected) {
        // Updates for pages that are off screen are ignored, so a fragment that finishes loading
        // late cannot change the icon for another article.
        if (index == pager.getCurrentItem()) {
            collectImage.setImageResource(collected ? R.drawable.module_articlea_collect_btn_p : R.drawable.module_articlea_collect_btn_n);
        }
    }

    public void showShareMenu(String title, String content, String url, String image) {
        // A new dialog is made each time. Only the latest one is kept, for result forwarding and
        // release.
        shareDialog = new ShareDialogNew(this, null);
        shareDialog.setShareData(title, content, url, image);
        shareDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collect:
                current().collectArticle(v);
                break;
            case R.id.btn_share:
                current().shareArticle();
                break;
            case R.id.btn_comment:
                // The comment screen gets the current article's id and this screen's module type.
                Intent intent = new Intent(this, NewsCommentUI.class);
                intent.putExtra("msgID", current().articleId);
                intent.putExtra("module_type", moduleType);
                startActivity(intent);
                break;
            case R.id.btn_font:
                chooseFontSize();
                break;
            default:
                super.onClick(v);
        }
    }

    private void chooseFontSize() {
        final PreferencesManager prefs = new PreferencesManager(this);
        // There is one stored size per module type; for example, module type 1 uses the key
        // ArticleA_1_fontsize.
        final String key = "ArticleA_" + moduleType + "_fontsize";
        // Stored sizes start at 1 but list indexes start at 0: with nothing stored, the default 2
        // gives index 1, which is the second entry.
        new AlertDialog.Builder(this).setTitle(R.string.articlea_font_size)
                .setSingleChoiceItems(R.array.articlea_font_sizes, prefs.getInt(key, 2) - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Saves which + 1, so picking the first entry stores 1; the broadcast
                        // carries the same value in its fontSize extra.
                        prefs.savePreference(key, which + 1);
                        Intent change = new Intent(InfobConstants.CHANGE_FONT_SIZE);
                        change.putExtra("fontSize", which + 1);
                        sendBroadcast(change);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed on to the share dialog only when one has been shown.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the last share dialog before the activity goes away.
        if (shareDialog != null) {
            shareDialog.release();
        }
        super.onDestroy();
    }
}
