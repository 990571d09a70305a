/*
 * Shows one module's picture categories as a swipeable pager with a radio-button tab bar above it.
 * On creation it makes the module's tables, starts a server request for categories, and when that
 * task calls back it builds the tabs and pages from the categories stored locally. Each tab's id
 * equals its page index, so checking a tab moves the cursor and switches the page, and swiping a
 * page clicks the matching tab. The right title-bar button opens the saved items of the current
 * category for a logged-in user.
 */
package com.evdazo.f3.android.module.pica;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.udview.SyncHorizontalScrollView;
import com.evdazo.f3.ec602760.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeUI extends BaseFragmentActivity {
	/**
	 * Static, so it is shared by every instance; each onCreate overwrites it with the "title"
	 * extra, and the page listener re-applies it as the bar title.
	 */
	public static String TITLE_PICA = "";

	private LayoutInflater mInflater;
	private ProgressBar mProgressBar;
	private RelativeLayout rlTab;
	private SyncHorizontalScrollView mhsv;
	private RelativeLayout rl_scroll;
	private RadioGroup tab_content;
	private ImageView cursor;
	private ImageView main_iv_left;
	private ImageView main_iv_right;

	private ViewPager mViewPager;
	private int cursorWidth;
	private List<RadioButton> rb_pages = null;
	private String[] rb_pageStr;
	private boolean isFirst = true;
	private int mCurrentCheckedRadioLeft;
	private PreferencesManager manager;
	/**
	 * Chooses which numbered set of tables and which server category list is used; onCreate
	 * replaces this 0 with the "module_type" extra, or 1 when the extra is absent.
	 */
	private int moduleType = 0;
	private ListFragmentAdapter listFragmentAdapter;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 setContentView(R.layout.module_pica_home);
		 super.onCreate(savedInstanceState);
		 manager = new PreferencesManager(this);
		 TITLE_PICA = getIntent().getStringExtra("title");
		 moduleType = getIntent().getIntExtra("module_type", 1);
		 tbSetBarTitleText(TITLE_PICA);
		 DataBaseHelper db = new DataBaseHelper(getApplicationContext());
		 // The tables must exist before the category callback reads from them; createPicATable
		 // closes the database it is handed, so the handle is not kept.
		 PicaDababase.createPicATable(moduleType, db.getWritableDatabase());
		 initResourceUI();
		 initBack();
	 }
	 
	 /**
	  * True only when the intent carries "activity_level" equal to 0; initBack sets it before
	  * deciding what the exit button does.
	  */
	 private boolean isFirstLevel = false;
	 private void initBack() {
			// judge which level of activity
			Bundle bundle = null == getIntent() ? null : getIntent().getExtras();
			if (null != bundle && bundle.containsKey("activity_level")
					&& bundle.getInt("activity_level") == 0) {
				isFirstLevel = true;
			} else {
				isFirstLevel = false;
			}
			
			// process the back to main page functions
			if(isFirstLevel){
				findViewById(R.id.btn_exit).setVisibility(View.GONE);
			} else {
				View goHome = findViewById(R.id.btn_exit);
				if(null!=goHome){
					goHome.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							finish();
						}
					});
				}
			}
		}
	 
		/**
		 * initUI must run first because initCatagoryFromServer uses the progress bar. The fetch
		 * callback reads listFragmentAdapter, which is assigned on the next line after the task
		 * has been started.
		 */
		private void initResourceUI() {
			initUI();
			rb_pages = new ArrayList<RadioButton>();
			initCatagoryFromServer();
			listFragmentAdapter = new ListFragmentAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(listFragmentAdapter);
			mViewPager.setCurrentItem(0);
		}

		private void initUI() {
			mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
			rlTab = (RelativeLayout) findViewById(R.id.rl_tab);
			mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
			rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
			tab_content = (RadioGroup) findViewById(R.id.tab_content);
			cursor = (ImageView) findViewById(R.id.cursor);
			main_iv_left = (ImageView) findViewById(R.id.main_iv_left);
			main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
			
			mViewPager = (ViewPager) findViewById(R.id.viewpaper_home);
			mInflater = LayoutInflater.from(this);
			// Gives the scroll view the content row and both edge arrows, which it needs to manage
			// the arrows while the tab row scrolls.
			mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, this);
			
			tbSetButtonRightText("我的");
			// This first handler always opens the saved items of category 0; once pages are
			// switched, MyOnPageChangeListener replaces it with one bound to the selected page.
			tbGetButtonRight().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isLogin(HomeUI.this)) {
						// Nothing happens until at least one category has loaded, since the saved
						// list is looked up by the first category's id.
						if(null!=listFragmentAdapter.mCategoryList&&listFragmentAdapter.mCategoryList.size()>0){
							List<DetailBean> list = DetailManager.getCollectListFromDB(HomeUI.this, moduleType, listFragmentAdapter.mCategoryList.get(0).getCategoryID());
							Intent intent = new Intent(HomeUI.this, CollectUI.class);
							Bundle bundle = new Bundle();
							bundle.putInt("module_type", moduleType);
							bundle.putSerializable("collectlist", (Serializable)list);//详情收藏数据列表
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			});
			
		}

		/**
		 * The callback ignores the task's result and always rebuilds from the local database, so
		 * categories stored earlier still appear offline; it only adds a network-failure toast
		 * when there is no connection.
		 */
		private void initCatagoryFromServer(){
			mProgressBar.setVisibility(View.VISIBLE);
			JSONObject request = new JSONObject();
			try {
				request.put("ECID", "602760");
				new GetCategoryFromServerTask().execute(new CallBack() {
					@Override
					public void doCallBack(Object result) {
						if(!Engine.hasInternet(getApplicationContext())){
							showShortToast(getString(R.string.global_failed_network));
						}
						initCatagoryFromDB();
						hideLoading();
						mProgressBar.setVisibility(View.GONE);
					}
				}, this, request, moduleType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Fills the pager and decides the tab bar from the stored categories. No categories gives
		 * a no-data toast and no tab bar; one category hides the bar, since a single page needs no
		 * tabs; two or three split the screen width evenly, and four or more use quarter widths,
		 * so a fifth tab lies past the screen edge inside the horizontal scroll.
		 */
		private void initCatagoryFromDB(){
			try {
				List<CategoryBean> list = CatagoryManager.getCategoryListFromDB(this, moduleType);
				
				// The list reference replaces the adapter's own list, so the pager and the tab
				// code below index the same categories.
				listFragmentAdapter.mCategoryList = list;
				listFragmentAdapter.notifyDataSetChanged();
				if(null!=list&&list.size()>0){
					if(list.size()==1){
						rlTab.setVisibility(View.GONE);
					} else {
						rlTab.setVisibility(View.VISIBLE);
						tbSetBarTitleText(TITLE_PICA);
						if (list.size() == 2) {
			                setCategoryWidth(2);
		                } else if (list.size() == 3) {
		                	setCategoryWidth(3);
		                } else {
		                	setCategoryWidth(4);
		                }
						initTabContent(list);
						initTabValue(list);
						setRadioButtonChecked();
						// Both listeners are attached after setRadioButtonChecked, so the first
						// check does not yet run the cursor animation or page switch.
						tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
						mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
					}
				} else {
					showShortToast(getString(R.string.global_request_nodata));
					rlTab.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Builds one tab radio button per category.
		 */
	    private void initTabContent(List<CategoryBean> list) {
			try {
				if (null!=list&&list.size() > 0) {
					// The array is sized from the adapter's list, which initCatagoryFromDB has
					// just set to this same list.
					rb_pageStr = new String[listFragmentAdapter.mCategoryList.size()];
					for (int i = 0; i < list.size(); i++) {
						rb_pageStr[i] = String.valueOf(listFragmentAdapter.mCategoryList.get(i).getCategoryName());
						RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.module_pica_home_tabgroup_item,
								null);
						radioButton.setId(i);
						radioButton.setText(rb_pageStr[i]);
						radioButton.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
								ViewGroup.LayoutParams.MATCH_PARENT));
						rb_pages.add(radioButton);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void initTabValue(List<CategoryBean> list) {
			try {
				// Clearing first and adding in list order makes child i of tab_content the button
				// whose id is i.
				tab_content.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					rb_pages.get(i).setText(rb_pageStr[i]);
					tab_content.addView(rb_pages.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Splits the display width evenly and sizes the cursor to one tab. For example, a 1080 px
		 * wide screen with num 3 gives 360 px tabs and a 360 px cursor.
		 */
		private void setCategoryWidth(int num) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				cursorWidth = dm.widthPixels / num;
				ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
				cursor_Params.width = cursorWidth;
				cursor.setLayoutParams(cursor_Params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
					if (null != tab_content && tab_content.getChildCount() > 0
							&& null != tab_content.getChildAt(checkedId)) {
						TranslateAnimation animation = new TranslateAnimation(
								mCurrentCheckedRadioLeft, tab_content.getChildAt(checkedId).getLeft(), 0f,
								0f);
						animation.setInterpolator(new LinearInterpolator());
						animation.setDuration(100);
						// Fill-after keeps the cursor at its end position once the 100 ms
						// animation stops, instead of snapping back.
						animation.setFillAfter(true);
						cursor.startAnimation(animation);
						mViewPager.setCurrentItem(checkedId);

						// Saved so the next animation starts from where this one ended.
						mCurrentCheckedRadioLeft = tab_content.getChildAt(checkedId).getLeft();
						// Scrolls so that the tab one place to the left of the checked tab sits at
						// the row's left edge. With equal widths w, checking tab 3 scrolls to 3w -
						// w = 2w; checking tab 0 gives a target of -w.
						mhsv.smoothScrollTo((checkedId > 0 ? tab_content.getChildAt(checkedId)
								.getLeft() : 0)
								- tab_content.getChildAt(1).getLeft(), 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageSelected(final int position) {
			    try {
			        if (null != rb_pages && rb_pages.size() > position) {
			            rb_pages.get(position).performClick();
			        }
			        tbSetBarTitleText(TITLE_PICA);
			        // Rebinds the right button on every page change so it opens the saved items of
			        // the category at this position, not the first one.
			        tbGetButtonRight().setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			                if (isLogin(HomeUI.this)) {
			                    List<DetailBean> list = DetailManager.getCollectListFromDB(HomeUI.this, moduleType, listFragmentAdapter.mCategoryList.get(position).getCategoryID());
			                    Intent intent = new Intent(HomeUI.this, CollectUI.class);
			                    Bundle bundle = new Bundle();
			                    bundle.putInt("module_type", moduleType);
			                    bundle.putSerializable("collectlist", (Serializable) list);//详情收藏数据列表
			                    intent.putExtras(bundle);
			                    startActivity(intent);
			                }
			            }
			        });
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			    try {
			        getSupportFragmentManager().findFragmentByTag(
			                "android:switcher:" + mViewPager.getId() + ":"
			                        + mViewPager.getCurrentItem());
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		}

		/**
		 * The first call checks tab 0; later calls re-check whichever id the group already has
		 * checked. The last button is removed and added back at the end of the group, so the tab
		 * order is unchanged.
		 */
		private void setRadioButtonChecked() {
		    try {
		        int currentItem = 0;
		        if (isFirst) {
		            isFirst = false;
		            currentItem = 0;
		        } else {
		            currentItem = tab_content.getCheckedRadioButtonId();
		        }
		        if (null != rb_pages && rb_pages.size() > 0) {
		            tab_content.removeView(rb_pages.get(rb_pageStr.length - 1));
		            tab_content.addView(rb_pages.get(rb_pageStr.length - 1));
		            if (null != tab_content && null != tab_content.getChildAt(currentItem)) {
		                ((RadioButton) tab_content.getChildAt(currentItem)).setChecked(true);
		            }
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}

		/**
		 * Creates one PicaListFragment per category, built from the page index, that category and
		 * the module type.
		 */
		class ListFragmentAdapter extends FragmentPagerAdapter {
			
	       /**
	        * Replaced wholesale by initCatagoryFromDB, which then calls notifyDataSetChanged;
	        * until then the pager has no pages.
	        */
	       private List<CategoryBean> mCategoryList = new ArrayList<CategoryBean>();

	       public ListFragmentAdapter(FragmentManager fm) {
	            super(fm);
	        }

	        @Override
	        public PicaListFragment getItem(int position) {
	            return PicaListFragment.newInstance(position, mCategoryList.get(position), moduleType);
	        }

	        @Override
	        public int getCount() {
	        	int result = 0;
	        	try {
	                if (null != mCategoryList && mCategoryList.size() > 0) {
	                	result = mCategoryList.size();
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        	return result;
	        }

	        @Override
	        public CharSequence getPageTitle(int position) {
	            // Titles stay empty because the radio group above the pager shows the category
	            // names.
	            return "";
	        }
	    }

		protected void onDestroy() {
			super.onDestroy();
		};
}
