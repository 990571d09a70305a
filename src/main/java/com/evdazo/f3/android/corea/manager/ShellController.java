/*
 * Reads the shell element's id from the same module list XML. It builds the home screen's list
 * from ModuleController's cached map by leaving out the module whose id matches. The shell id is
 * parsed again from the XML on every call, unlike the cached module map.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.ec602760.android.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 外壳（首页）：它在模块清单里的编号，以及首页列出的其它模块。
 */
public class ShellController {

    public static String getShellIDByShellConfig(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.shell_config);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "shell".equals(parser.getName())) {
                    // Returns the first shell tag's id attribute as written, or null if that
                    // attribute is absent.
                    return parser.getAttributeValue(null, "id");
                }
            }
        } catch (Exception e) {
            LogManager.logEx(e);
        } finally {
            parser.close();
        }
        // Reached when no shell tag exists or parsing fails; the empty id then matches no module.
        return "";
    }

    public static List<TTModule> getShellItemList(Context context) {
        String shellId = getShellIDByShellConfig(context);
        List<TTModule> items = new ArrayList<TTModule>();
        for (TTModule module : ModuleController.getModule(context).values()) {
            // Ids are compared as decimal strings, so a shell id written as "07" would not match
            // module 7, and nothing would be left out.
            if (!String.valueOf(module.getModuleId()).equals(shellId)) {
                items.add(module);
            }
        }
        return items;
    }
}
