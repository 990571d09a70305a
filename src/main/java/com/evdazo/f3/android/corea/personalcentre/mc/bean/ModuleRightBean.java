package com.evdazo.f3.android.corea.personalcentre.mc.bean;

/**
 * 模块权限（App 保存其列表；权限检查目前关闭）。
 */
public class ModuleRightBean {
}
