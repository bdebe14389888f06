package com.daltara.lib.bean;

/**
 * 角色信息
 */
public class RoleParams {
}
