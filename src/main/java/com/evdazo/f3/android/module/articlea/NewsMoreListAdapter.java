/*
 * Feeds a ListView one row per NewsCategoryBean, showing only its category name in a row built
 * from module_articlea_more_item. A row view that is handed back for reuse keeps its TextView in a
 * holder stored as the view's tag, so the lookup runs once per inflated row. setNewsList only
 * swaps the list, so the caller must call notifyDataSetChanged afterwards.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.f3.ec602760.android.R;

import java.util.List;

public class NewsMoreListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NewsCategoryBean> list;
	private Context context;
	
	public NewsMoreListAdapter(Context context, List<NewsCategoryBean> list) {
		this.context= context;
		this.inflater= LayoutInflater.from(context);
		this.list = list;
	}
	
	public void setNewsList(List<NewsCategoryBean> list){
		this.list = list;
	}
	
	public List<NewsCategoryBean> getNewsList(){
		return list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because count, item and row text all read it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		class NewsMoreViewHolder {
			TextView tv;
		}
		
		NewsMoreViewHolder holder;
		View view= convertView;
		if (view == null) {
			// The row is inflated with no parent, so layout parameters on the row layout's root
			// are not applied.
			view = LayoutInflater.from(context).inflate(R.layout.module_articlea_more_item, null); 
			holder= new NewsMoreViewHolder();
			holder.tv= (TextView)view.findViewById(R.id.categoryName);
			view.setTag(holder);
		} else {
			holder= (NewsMoreViewHolder)view.getTag();
		}
		holder.tv.setText(list.get(position).getCategoryName());
		return view;
	}
	
}
