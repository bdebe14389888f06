/*
 * Static SDK-wide flags and callbacks shared across calls. Subclasses supply the ILogicApi through
 * getPlatform.
 */
package com.daltara.lib.core;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.ILogicApi;

/**
 * sdk全局状态
 */
public abstract class GameCore {

    /** 游戏入口地址，配置中的 h5entry */
    public static String gameUrl = "";
    public static boolean hasinit = false;
    public static boolean hasLogin = false;

    public static HkCallBack loginCallBack;
    public static HkCallBack payCallBack;
    public static HkCallBack loutCallBack;

    public abstract ILogicApi getPlatform();
}
