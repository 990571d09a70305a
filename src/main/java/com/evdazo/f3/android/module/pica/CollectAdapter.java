/*
 * Supplies a list view with picture cards built from DetailBean items, each showing a scaled
 * image, a title and a time. Rows are recycled through a ViewHolder kept in the view's tag. Images
 * are loaded through the shared ImageFetcher. Tapping a card opens DetailUI with that item's
 * fields. Callers replace the data with setBeans and then call notifyDataSetChanged.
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

public class CollectAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 until setBeans runs; setBeans keeps the caller's list
	 * reference rather than copying it.
	 */
	private List<DetailBean> beans = new ArrayList<DetailBean>();
	private Context mContext;
	private LayoutInflater inflater;
	int moduleType;
	private ImageFetcher mImageFetcher;
	private int screenWidth;

	public CollectAdapter(Context context, int moduleType,
			ImageFetcher imageFetcher, int screenWidth) {
		this.mContext = context;
		this.moduleType = moduleType;
		this.mImageFetcher = imageFetcher;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(mContext);
	}

	public List<DetailBean> getBeans() {
		return beans;
	}

	public void setBeans(List<DetailBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			final ViewHolder holder;
			// Views are inflated and looked up only for a new row; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.module_pica_home_item,
						null);
				holder.ivPic = (ScaleImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.ivPicBg = (ScaleImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tvCollectCount = (TextView) convertView
						.findViewById(R.id.tv_collect_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The collect count is hidden on every row of this list.
			holder.tvCollectCount.setVisibility(View.GONE);
			// The bean and position are final so each click listener opens the item of the row it
			// was bound for.
			final DetailBean bean = beans.get(position);
			// Image width is half the screen plus 20 pixels, e.g. a 720-pixel screen gives 380;
			// the height comes from the bean.
			holder.ivPic.setImageWidth(screenWidth / 2 + 20);
			holder.ivPic.setImageHeight(bean.getImgHeight());
			String title = bean.getTitle();
			// A blank title or the literal text "null" shows no title.
			if (StringUtil.isNullOrEmpty(title) || "null".equals(title)) {
				holder.tvTitle.setText("");
			} else {
				holder.tvTitle.setText(bean.getTitle());
			}
			String time = bean.getAddTime();
			// An empty time likewise shows no time.
			if (StringUtil.isNullOrEmpty(time)) {
				holder.tvTime.setText("");
			} else {
				holder.tvTime.setText(time);
			}
			mImageFetcher.loadImage(bean.getImgUrl(), holder.ivPic);
			// The listener is replaced on every bind because a recycled view would otherwise still
			// open its previous item.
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
					// Passes the launching screen's simple class name, e.g. "CollectUI", so
					// DetailUI can tell where it was opened from.
					intent.putExtra("className", mContext.getClass()
							.getSimpleName());
					mContext.startActivity(intent);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Multiplies by the display density and truncates, e.g. 10 dip at density 1.5 gives 15 pixels.
	 */
	public int dipToPixels(int dip) {
		// Get the screen's density scale
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (scale * dip);
	}

	class ViewHolder {
		ScaleImageView ivPic;
		ScaleImageView ivPicBg;
		TextView tvTitle;
		TextView tvCollectCount;
		TextView tvTime;
	}

}
