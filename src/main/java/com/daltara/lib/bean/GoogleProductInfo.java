package com.daltara.lib.bean;

/**
 * 商品信息
 */
public class GoogleProductInfo {
}
