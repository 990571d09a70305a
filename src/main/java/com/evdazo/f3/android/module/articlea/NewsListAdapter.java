/*
 * Adapts a list of NewsListBean to rows showing title, summary, and source with time, and greys
 * the titles of read articles. A row tap marks the article read in memory and through
 * NewsListManager, then redraws the list. It then opens ArticleDetailUI with a copy of the whole
 * list and the row index, so the detail pager starts on that article.
 */
package com.evdazo.f3.android.module.articlea;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.f3.ec602760.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表：点一行打开文章详情（从这一篇开始，可左右翻看列表里的文章），并把它记为已读。
 */
public class NewsListAdapter extends BaseAdapter {

    private final Activity context;
    private final String typeName;
    /**
     * Starts empty, not null. NewsListUI both replaces this list and appends to the one returned
     * by getNewsList, so any list passed in must be mutable.
     */
    private List<NewsListBean> newsList = new ArrayList<NewsListBean>();

    public NewsListAdapter(Activity context, String typeName) {
        this.context = context;
        this.typeName = typeName;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not redraw; call notifyDataSetChanged
     * afterwards.
     */
    public void setNewsList(List<NewsListBean> newsList) {
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Every text, colour and the click listener are set
        // again below, so nothing carries over from the row's previous article.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.module_articlea_list_item, parent, false);
        }
        final NewsListBean bean = newsList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_news_title);
        title.setText(bean.getTitle());
        // Grey for read articles and dark otherwise; the setRead call in the click handler changes
        // this on the next redraw.
        title.setTextColor(context.getResources().getColor(bean.isRead() ? R.color.list_text_gray : R.color.text_dark));
        ((TextView) convertView.findViewById(R.id.tv_news_summary)).setText(bean.getSummary());
        ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(bean.getSource() + "  " + bean.getAddTime());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module type is taken from the hosting activity's intent at click time,
                // defaulting to 1.
                int moduleType = context.getIntent().getIntExtra("module_type", 1);
                bean.setRead(true);
                // Stores the read mark by message id, so a later reload from the database keeps
                // the title grey.
                NewsListManager.updateMsgIsRead(bean.getMsgID(), context, moduleType);
                notifyDataSetChanged();
                Intent intent = new Intent(context, ArticleDetailUI.class);
                // The new ArrayList is serializable and does not change if this adapter's list
                // grows later.
                intent.putExtra("articles", new ArrayList<NewsListBean>(newsList));
                // The row position is the index in the copied list, which ArticleDetailUI uses as
                // its starting page.
                intent.putExtra("position", position);
                intent.putExtra("module_type", moduleType);
                intent.putExtra("title", typeName);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
