package com.daltara.lib.api;

/**
 * 游戏注册的扩展监听
 */
public interface IhkListener {
}
