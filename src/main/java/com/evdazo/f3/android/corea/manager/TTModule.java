/*
 * Immutable value object for one module entry, built by ModuleController from a module tag's id,
 * title, type and enter attributes.
 */
package com.evdazo.f3.android.corea.manager;

/**
 * 一个功能模块：编号、标题、模块类型和入口 Activity 的类名。
 */
public class TTModule {

    private final int moduleId;
    private final String title;
    private final int moduleType;
    /**
     * Null when the enter attribute is absent; title behaves the same way.
     */
    private final String moduleEnter;

    public TTModule(int moduleId, String title, int moduleType, String moduleEnter) {
        this.moduleId = moduleId;
        this.title = title;
        this.moduleType = moduleType;
        this.moduleEnter = moduleEnter;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getTitle() {
        return title;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getModuleEnter() {
        return moduleEnter;
    }
}
