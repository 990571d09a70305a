/*
 * Fills a list with comment rows, each showing a masked phone number, a relative post time, a
 * floor label, the comment text and the commenter's avatar. Row views are reused through a
 * ViewHolder kept in each view's tag, and tapping a floor label notifies the owning comment
 * screen.
 */
package com.evdazo.f3.android.module.articlea;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602760.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsCommentAdapter extends BaseAdapter {
	private NewsCommentUI context;
	private List<NewsCommentBean> comments;
	private LayoutInflater inflater;
	
	
	/**
	 * Each avatar shows the default comment-head drawable while loading, for an empty URL and on
	 * failure, and is cached both in memory and on disk.
	 */
	private DisplayImageOptions options =  new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.module_articlea_comment_head)
	.showImageForEmptyUri(R.drawable.module_articlea_comment_head)
	.showImageOnFail(R.drawable.module_articlea_comment_head)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.EXACTLY)
	.build();
	/**
	 * This constructor leaves comments null, so setComments must be called before the list asks
	 * for getCount.
	 */
	public NewsCommentAdapter(NewsCommentUI context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public NewsCommentAdapter(NewsCommentUI context, List<NewsCommentBean> comments) {
		
		this.context = context;
		this.comments = comments;
		inflater = LayoutInflater.from(context);
	}

	public List<NewsCommentBean> getComments() {
		return comments;
	}

	public void setComments(List<NewsCommentBean> comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; a reused row takes them
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.module_articlea_comment_item, null);
			holder.phone = (TextView) convertView.findViewById(R.id.comment_phone);
			holder.addTime = (TextView) convertView.findViewById(R.id.comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.floor = (TextView) convertView.findViewById(R.id.comment_floor);
			holder.phoneIcon = (ImageView) convertView.findViewById(R.id.comment_userIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String phone = comments.get(position).getMsisdn();
		holder.phone.setText(getPhone(phone));
		
		// AddTime is expected in the form "...(millis)..."; the digits between the brackets are
		// the epoch milliseconds. Any other add time shows no time.
		try {
			String addTime = getAddTime(comments.get(position).getAddTime());
			Long t = Long.parseLong(addTime);
			Date d = new Date(t);
			holder.addTime.setText(getCommentTimeStr(d));
		} catch (Exception e) {
			holder.addTime.setText("");
		}
		final String floor = comments.get(position).getFloor();
		holder.floor.setText(floor + "楼");
		String replyTitle = comments.get(position).getRepleTitle();
		String comment = comments.get(position).getContent();

		// A non-empty reply title is put in front of the comment and colored black over its own
		// length, so a five-character title colors characters 0 to 4.
		if ("".equals(replyTitle)) {
			holder.content.setText(comment);
		} else {
			Spannable wordtoSpan = new SpannableString(replyTitle + comment);
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, replyTitle.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(wordtoSpan);
		}
		
		String imageUrl = comments.get(position).getUserIcon();
		loadImage(imageUrl, holder.phoneIcon);
		// Tapping the floor label sends FLOOR_ONCLICK to the screen's handler and records which
		// floor was tapped.
		holder.floor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.getmHandle().sendEmptyMessage(NewsCommentUI.FLOOR_ONCLICK);
				context.setFloor(floor);
				
			}
		});
		return convertView;
	}
	
		private void loadImage(String imageUrl, ImageView phoneIcon) {
			ImageLoader.getInstance().displayImage(imageUrl, phoneIcon, options);
		}


		/**
		 * A number that starts with 1 and passes IsUserNumber is masked: 13812345678 gives 138 +
		 * **** + 5678 = 138****5678. Any other input, null included, is returned unchanged.
		 */
		private static String getPhone(String phone) {
		String start = null;
		String end = null;
		String middle = null;
		try {
			if ((phone != null) && phone.startsWith("1")) {

				if (StringUtil.IsUserNumber(phone)) {
					start = phone.substring(0, 3);
					middle = phone.substring(3, 6);
					end = phone.substring(7, phone.length());
					middle = middle.replace(middle, "****");
				} else {
					return phone;
				}
			} else {
				return phone;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		phone = start + middle + end;
		return phone;
	}
	/**
	 * Uses the first "(" and the first ")", so "x(1500)y" gives "1500".
	 */
	private static String getAddTime(String time) {
		int start = 0;
		int end = 0;
		try {
			if ((time != null) && !"".equals(time)) {
				start = time.indexOf("(");
				end = time.indexOf(")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		time = time.substring(start+1, end);
		return time;
 	}
	
	/**
	 * Returns a short Chinese label for how long ago the date was, switching to a formatted date
	 * once a day or more has passed.
	 */
	public static String getCommentTimeStr(Date date) {
		String ret = "";
		Date now = new Date();
		long timeMill = now.getTime() - date.getTime();

		now.setHours(23);
		now.setMinutes(59);
		now.setSeconds(59);
		// Today means under 24 hours elapsed rather than the same calendar date; 90 000 ms gives
		// 1分前, and a zero or future time within a day gives 1秒前.
		boolean today = (timeMill / (1000 * 60 * 60 * 24) == 0);
		if (today) {
			if (timeMill < (60 * 1000)) {
				int second = (int) (timeMill / 1000);
				if (second <= 0) {
					second = 1;
				}
				ret = second + "秒前";
			} else if (timeMill < (60 * 60 * 1000)) {
				long minute = timeMill / (60 * 1000);
				ret = minute + "分前";
			} else {
				long hour = timeMill / (60 * 60 * 1000);
				ret = hour + "小时前";
			}
		} else {
			// Under 30 days elapsed the year is left out; kk prints hours from 1 to 24.
			boolean yearTime = (timeMill / 30 / 24 / 60 / 60 / 1000 == 0);
			if (yearTime) {
				final SimpleDateFormat dateFormat = new SimpleDateFormat(
						"MM-dd kk:mm", Locale.ENGLISH);
				ret = dateFormat.format(date);
			} else {
				final SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd kk:mm", Locale.ENGLISH);
				ret = dateFormat.format(date);
			}
		}
		return ret;
	}
	
	
	/**
	 * Holds a row's child views so getView doesn't look them up again when the row is reused.
	 */
	static class ViewHolder {
		TextView phone;
		TextView addTime;
		TextView floor;
		TextView content;
		ImageView phoneIcon;
		
	}
}
