/*
 * Response envelope that pairs a ResultHeader with an untyped data payload and defines shared
 * status codes. getHead never returns null because it creates an empty header the first time it is
 * read. The static getData turns the payload into a requested class by writing it out as JSON with
 * fastjson and parsing it back.
 */
package com.hb.cas.net.model;

import com.alibaba.fastjson.JSON;

/**
 * 接口请求返回实体类
 */
public class ResultObject {

    /**
     * 请求成功
     */
    public static final int CODE_SUCCED = 200;

    /**
     * 请求失败
     */
    public static final int CODE_FAILD = 500;
    /**
     * 用户未登录
     */
    public static final int CODE_NOT_LOGGEDIN = 601;
    /**
     * 手机号不存在
     */
    public static final int PHONE_NOT_EXEIT = 609;

    /**
     * 验证码错误
     */
    public static final int VERIFICATION_CODE_ERROR = 610;

    private ResultHeader head;
    private Object data;

    public ResultObject() {

    }

    public ResultHeader getHead() {
        if (this.head == null) {
            this.head = new ResultHeader();
        }
        return head;
    }

    public void setHead(ResultHeader head) {
        this.head = head;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 包含数据的获取
     * @param object
     * @param typeClass
     * @return
     */
    public static <T> T getData(ResultObject object, Class<T> typeClass) {
        T model = null;
        try {
            if (object == null) {
                // A null envelope gives a new default instance built with the no-argument
                // constructor.
                return typeClass.newInstance();
            }
            // Writing the payload to a JSON string and parsing it again lets a payload held as a
            // generic map become a typeClass instance, matched by JSON field names.
            model = JSON.parseObject(JSON.toJSONString(object.getData()), typeClass);
        } catch (Exception e) {
            // Any conversion error gives the caller an empty instance instead; null comes back
            // only if typeClass cannot be built either.
            try {
                model = typeClass.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return model;
    }

}
