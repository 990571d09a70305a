/*
 * Parses the bundled module list XML once and caches it in a static map keyed by module id, in
 * document order; ShellController filters this map for the home list.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.ec602760.android.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取随客户端发布的模块清单 res/xml/shell_config.xml，按模块编号索引。
 */
public class ModuleController {

    private static Map<Integer, TTModule> modules;

    /**
     * Synchronized so the first parse happens only once; every later call returns the same cached
     * map.
     */
    public static synchronized Map<Integer, TTModule> getModule(Context context) {
        if (modules == null) {
            Map<Integer, TTModule> map = new LinkedHashMap<Integer, TTModule>();
            XmlResourceParser parser = context.getResources().getXml(R.xml.shell_config);
            try {
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "module".equals(parser.getName())) {
                        // A missing or unparsable id becomes 0. A later module with the same id
                        // replaces the earlier value but keeps the first entry's position in the
                        // LinkedHashMap.
                        int id = parser.getAttributeIntValue(null, "id", 0);
                        map.put(id, new TTModule(id, parser.getAttributeValue(null, "title"),
                                parser.getAttributeIntValue(null, "type", 0), parser.getAttributeValue(null, "enter")));
                    }
                }
            } catch (Exception e) {
                // After a parse error, the modules read so far are still cached, and the file is
                // never read again.
                LogManager.logEx(e);
            } finally {
                parser.close();
            }
            modules = map;
        }
        return modules;
    }
}
