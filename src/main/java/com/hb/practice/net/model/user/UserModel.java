package com.hb.practice.net.model.user;

/**
 * 当前用户：与考试模块的同一个
 */
public class UserModel extends com.hb.paper.net.model.user.UserModel {
}
