/*
 * Builds the start screen: it hides the left bar button, takes the module list from
 * ShellController, shows each module's title in a plain list and, on a tap, launches that module's
 * entry activity. Rows are built from the modules field in the same order, so a tapped position
 * maps straight to its module.
 */
package com.evdazo.f3.android.corea.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdazo.f3.android.corea.manager.ShellController;
import com.evdazo.f3.android.corea.manager.TTModule;
import com.evdazo.f3.ec602760.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：列出模块清单里的模块，点击进入模块的入口界面。
 */
public class HomeUI extends UI implements AdapterView.OnItemClickListener {

    /**
     * Kept so onItemClick can turn a row position back into its module; it is filled once in
     * initUIResource.
     */
    private List<TTModule> modules;

    @Override
    public void initUIResource() {
        setContentView(R.layout.framework_home);
        tbSetBarTitleText(getString(R.string.Global_AppName));
        tbGetButtonLeft().setVisibility(View.GONE);
        modules = ShellController.getShellItemList(this);
        List<String> titles = new ArrayList<String>();
        for (TTModule module : modules) {
            titles.add(module.getTitle());
        }
        ListView list = (ListView) findViewById(R.id.lv_home);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TTModule module = modules.get(position);
        Intent intent = new Intent();
        // getModuleEnter must give a full activity class name; setClassName resolves it within
        // this app's package.
        intent.setClassName(this, module.getModuleEnter());
        // UI.onCreate reads module_type (default 0) and title back under these same keys.
        intent.putExtra("module_type", module.getModuleType());
        intent.putExtra("title", module.getTitle());
        intent.putExtra("activity_level", 0);
        startActivity(intent);
    }
}
