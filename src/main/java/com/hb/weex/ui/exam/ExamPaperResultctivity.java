/*
 * Shows one exam result: on creation it inflates the result layout, asks the network layer to run
 * ExamNetwork's getExamPaperReSult with the trainingClassId extra, and tags that request with
 * GET_EXAM_PAPER_RESULT. onNetworkResult accepts only a ResultObject carrying that id. On head
 * code 200 it fills the name, score and remaining-count views; any other code shows the server
 * message in a toast.
 */
package com.hb.weex.ui.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hb.paper.net.http.HttpImplementTopLayout;
import com.hb.weex.R;
import com.hb.weex.net.interfaces.impl.ExamNetwork;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.exam.GetExamPaperResultModel;
import com.hb.weex.ui.BaseActivity;
import com.hb.weex.util.ToastUtil;

/**
 * 考试成绩页面（附加参数 trainingClassId）
 */
public class ExamPaperResultctivity extends BaseActivity {

    /**
     * Task id shared by the request and the reply check, so both places must use it for the result
     * to reach the views.
     */
    private static final int GET_EXAM_PAPER_RESULT = 0x301;

    private TextView mTvName;
    private TextView mTvScore;
    private TextView mTvRestCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_paper_result);
        mTvName = (TextView) findViewById(R.id.tv_exam_name);
        mTvScore = (TextView) findViewById(R.id.tv_exam_score);
        mTvRestCount = (TextView) findViewById(R.id.tv_exam_rest_count);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lockLoadData();
        // A missing extra gives null, and String.valueOf turns it into the four-letter text
        // "null", which then goes into the argument array.
        HttpImplementTopLayout.getInstance().setTask(GET_EXAM_PAPER_RESULT, mHandlerNetwork,
                ExamNetwork.class.getName(), "getExamPaperReSult",
                new Object[] { String.valueOf(getIntent().getStringExtra("trainingClassId")) });
    }

    @Override
    protected void onNetworkResult(int taskId, Object obj) {
        if (taskId != GET_EXAM_PAPER_RESULT || !(obj instanceof ResultObject)) {
            return;
        }
        ResultObject result = (ResultObject) obj;
        // On a non-200 head the views keep their layout text.
        if (result.getHead().getCode() != 200) {
            ToastUtil.showToast(this, result.getHead().getMessage());
            return;
        }
        GetExamPaperResultModel model = ResultObject.getData(result, GetExamPaperResultModel.class);
        mTvName.setText(model.getName());
        mTvScore.setText(getString(R.string.exam_result_score, model.getScore(), model.getTotalScore()));
        mTvRestCount.setText(getString(R.string.exam_result_rest_count, model.getRestExamCount()));
    }
}
