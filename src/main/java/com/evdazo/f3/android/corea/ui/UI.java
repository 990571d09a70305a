/*
 * Because the title extra is applied after initUIResource, it overrides any bar title a subclass
 * sets there. setTopBarAndAction runs last and can still change it.
 */
package com.evdazo.f3.android.corea.ui;

import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 普通界面的模板：标题栏显示 extra "title"，onCreate 里依次调用 initUIData、initUIResource、setTopBarAndAction。
 */
public class UI extends BaseFragmentActivity {

    // 用来启动下一个界面
    protected Intent intent = new Intent();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read before any hook runs, and 0 when the extra is absent, so subclasses can use it in
     * initUIData and initUIResource.
     */
    protected int moduleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleType = getIntent().getIntExtra("module_type", 0);
        // Data hooks run before view setup, so initUIResource can rely on fields prepared in
        // initUIData.
        initUIData();
        initUIResource();
        if (getIntent().hasExtra("title")) {
            tbSetBarTitleText(getIntent().getStringExtra("title"));
        }
        setTopBarAndAction();
    }

    public void initUIData() {
    }

    public void initUIResource() {
    }

    public void setTopBarAndAction() {
    }
}
