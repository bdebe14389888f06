package com.daltara.lib.login;

/**
 * 登录接口
 */
public interface LoginListener {
}
