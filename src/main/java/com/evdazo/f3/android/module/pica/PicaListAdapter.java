/*
 * Binds a list of picture entries to item views: each row shows a scaled image, title, time and
 * saved count, and a tap opens the detail screen with that entry's fields. Images load through the
 * given ImageFetcher, rows are recycled through a ViewHolder kept in each view's tag, and the list
 * is swapped with setmPicaLists.
 */
package com.evdazo.f3.android.module.pica;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.f3.android.module.pica.util.ImageFetcher;
import com.evdazo.f3.android.module.pica.util.ScaleImageView;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602760.android.R;

import java.util.ArrayList;
import java.util.List;

public class PicaListAdapter extends BaseAdapter {

	private Context mContext;
	private List<PicaListBean> mPicaLists = new ArrayList<PicaListBean>();
	private ImageFetcher mImageFetcher;
	private LayoutInflater inflater;
	private int moduleType;
	/**
	 * Full screen width in pixels; rows are laid out for half of it, as in a two-column grid.
	 */
	private int screenWidth;

	public PicaListAdapter(Context context, ImageFetcher imageFetcher, int moduleType,int screenWidth) {
		mContext = context;
		mImageFetcher = imageFetcher;
		this.moduleType = moduleType;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(mContext);
	}

	public List<PicaListBean> getmPicaLists() {
		return mPicaLists;
	}

	/**
	 * Replaces the list reference only; the adapter does not refresh itself, so the caller must
	 * call notifyDataSetChanged afterward.
	 */
	public void setmPicaLists(List<PicaListBean> mPicaLists) {
		this.mPicaLists = mPicaLists;
	}

	@Override
	public int getCount() {
		return mPicaLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mPicaLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids are not stable once the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final PicaListBean bean = mPicaLists.get(position);
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle; otherwise the cached holder
		// avoids repeated view lookups.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.module_pica_home_item, null);
			holder.ivPic = (ScaleImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvCollectCount = (TextView) convertView.findViewById(R.id.tv_collect_count);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {
			// The image is scaled to half the screen width. For example, a 1080 px screen and a
			// 540 px wide image give scale 1.0. An unknown (zero) width keeps the given height.
			float scale = bean.getImgWidth() > 0 ? (screenWidth / 2) * 1.0f / bean.getImgWidth() * 1.0f : 1.0f;
			//按考虑了适配屏幕的宽度值进行比例设置
			int imgHeight = (int) (bean.getImgHeight() * scale);
			// The view is 20 px wider than the half-screen width used to compute the height, while
			// the height follows the scale.
			holder.ivPic.setImageWidth(screenWidth / 2 + 20);
			// For example, a 1080 px screen and a 720 x 960 image give scale 540 / 720 = 0.75 and
			// a height of 720 px.
			holder.ivPic.setImageHeight(imgHeight);
			// 设置图片标题
			String title = bean.getTitle();
			// The literal "null" string counts as no title, like empty text.
			if (!StringUtil.isNullOrEmpty(title)&&!"null".equals(title))
				holder.tvTitle.setText(bean.getTitle());
			else
				holder.tvTitle.setText("");

			// 设置添加时间
			String time = bean.getAddTime();
			// An empty or missing time clears the field, so a recycled row never keeps an earlier
			// entry's time.
			if (!StringUtil.isNullOrEmpty(time))
				holder.tvTime.setText(time);
			else
				holder.tvTime.setText("");

			// 设置收藏人数
			int collectCount = bean.getFavoritesCount();
			holder.tvCollectCount.setText(collectCount + "");

			// Called on every bind, recycled rows included, so each row loads the image of its
			// current entry.
			mImageFetcher.loadImage(bean.getImgUrl(), holder.ivPic);
			
			// The listener is replaced on every bind so it captures this position's entry, not the
			// one the recycled view showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, DetailUI.class);
					intent.putExtra("moduleType", moduleType);
					intent.putExtra("categoryId", bean.getCategoryId());
					intent.putExtra("categoryName", bean.getCategoryName());
					intent.putExtra("position", position);
					intent.putExtra("msgId", bean.getMsgId());
					intent.putExtra("time", bean.getAddTime());
					intent.putExtra("imgHeight", bean.getImgHeight());
					intent.putExtra("imgUrl", bean.getImgUrl());
					// The detail screen receives the simple name of the context's class, telling
					// it which screen opened it.
					intent.putExtra("className", mContext.getClass().getSimpleName());

					mContext.startActivity(intent);
				}
			});
		} catch (Exception e) {
			// Any failure while binding is printed and the row is still returned, possibly holding
			// older contents.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Multiplies by the display density and truncates; at density 1.5, 15 dip gives 22 px.
	 */
	public int dipToPixels(int dip) {
		final float SCALE = mContext.getResources().getDisplayMetrics().density;
		return (int) (dip * SCALE);
	}

	class ViewHolder {
		ScaleImageView ivPic;
		TextView tvTitle;
		TextView tvTime;
		TextView tvCollectCount;
	}
}
