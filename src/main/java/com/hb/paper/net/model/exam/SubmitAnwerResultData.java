/*
 * Holds the submit flag parsed from the reply to an answer submission; it stays false until set.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;

/**
 * @Description: 提交问题回答返回数据解析
 */
public class SubmitAnwerResultData implements Serializable {

    private boolean Submit;

    public boolean isSubmit() {
        return Submit;
    }

    public void setSubmit(boolean submit) {
        Submit = submit;
    }



}
