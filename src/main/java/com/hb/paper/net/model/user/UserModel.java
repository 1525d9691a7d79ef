package com.hb.paper.net.model.user;

import java.io.Serializable;

/**
 * 
 * 功能描述：当前用户（由应用设置，随登录状态一起保存和恢复）
 */
public class UserModel implements Serializable {
}
