/*
 * Builds the answer panel for one question, showing the correct answer, the user's answer and, on
 * request, the analysis text. Both answers are read from the QuizModel as lists of strings and
 * turned into display text by question type code. True/false values become 对 or 错, and option ids
 * become letters by their index in the option list. Fill-in and short answers are joined as text.
 * Type codes outside 11 to 15 leave both answers empty.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.practice.R;
import com.hb.practice.net.model.exam.OptionModel;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.ui.widget.QuestionTextView;

import java.util.List;

/**
 * 答案显示组件
 */
public class AnswerWidget {

    /**
     * 获取试卷答案的组件
     * 
     * @param mContext 当前页面上下文
     * @param item 当前题目对象
     * @param mCurrentKey 当前题型
     * @param comment 试题解析，评论
     * @param isShowAnalyze 是否显示解析
     * @return View
     */
    public static View getPaperAnswerView(Context mContext, QuizModel item, int mCurrentKey, String comment,
            boolean isShowAnalyze) {
        // A new view is inflated on every call with no parent, so the caller must attach it.
        View mAnswerView = LayoutInflater.from(mContext).inflate(R.layout.practice_answerwidget, null);
        QuestionTextView qtvYourAnswer = (QuestionTextView) mAnswerView.findViewById(R.id.qtv_user_answer);// 用户答案
        QuestionTextView qtvCorrectAnswer = (QuestionTextView) mAnswerView.findViewById(R.id.qtv_correct_answer);// 正确答案
        QuestionTextView qtvAnalyze = (QuestionTextView) mAnswerView.findViewById(R.id.qtv_analyze);// 正确答案解释

        String currentAnswer = "";// 用户答案
        String myAnswer = "";// 正确答案
        List<String> listCurrentAnswer = item.getAnswersResult();// 用户答案集合
        List<String> listMyAnswer = item.getCorrectAnswer();// 正确答案集合

        // 设置答案
        switch (mCurrentKey) {
        case 11: // 判断
            // Each entry overwrites the previous one, so the last true or false in the list
            // decides. Other values are ignored, and an empty list shows nothing.
            for (int i = 0; i < listMyAnswer.size(); i++) {
                if ("true".equals(listMyAnswer.get(i))) {
                    myAnswer = "对";
                } else if ("false".equals(listMyAnswer.get(i))) {
                    myAnswer = "错";
                }
            }

            for (int i = 0; i < listCurrentAnswer.size(); i++) {
                if ("true".equals(listCurrentAnswer.get(i))) {
                    currentAnswer = "对";
                } else if ("false".equals(listCurrentAnswer.get(i))) {
                    currentAnswer = "错";
                }
            }
            break;
        case 13: // 多项选择
            List<OptionModel> mListOptionModel = item.getConfigurationItems();
            for (int i = 0; i < listMyAnswer.size(); i++) {
                String string = listMyAnswer.get(i);
                for (int j = 0; j < mListOptionModel.size(); j++) {
                    if (mListOptionModel.get(j).getOptionId().equals(string)) {
                        // The letter comes from the option's position. With options [x, y, z] and
                        // correct answers [z, x], the loop yields CA, following the order of the
                        // answer list rather than alphabetical order.
                        char optionItem = (char) ('A' + j);
                        myAnswer = myAnswer + String.valueOf(optionItem);
                    }
                }
            }

            // User answers are mapped the same way; an id not found among the options adds no
            // letter.
            for (int i = 0; i < listCurrentAnswer.size(); i++) {
                String string = listCurrentAnswer.get(i);
                for (int j = 0; j < mListOptionModel.size(); j++) {
                    if (mListOptionModel.get(j).getOptionId().equals(string)) {
                        char optionItem = (char) ('A' + j);
                        currentAnswer = currentAnswer + String.valueOf(optionItem);
                    }
                }
            }
            break;
        case 12:
            // 单项选择
            if (listMyAnswer.size() > 0) {
                List<OptionModel> mListOptionModel1 = item.getConfigurationItems();
                for (int j = 0; j < mListOptionModel1.size(); j++) {
                    if (mListOptionModel1.get(j).getOptionId().equals(listMyAnswer.get(0))) {
                        char optionItem = (char) ('A' + j);
                        myAnswer = String.valueOf(optionItem);
                    }
                }
            }
            List<OptionModel> mListOptionModel1 = item.getConfigurationItems();
            for (int j = 0; listCurrentAnswer.size() > 0 && j < mListOptionModel1.size(); j++) {
                if (mListOptionModel1.get(j).getOptionId().equals(listCurrentAnswer.get(0))) {
                    char optionItem = (char) ('A' + j);
                    currentAnswer = String.valueOf(optionItem);
                }
            }
            break;
        case 14: // 填空
            // Fill types other than 1 and 2 leave the correct answer empty.
            switch (item.getFillAnswerType()) {

            // 都由 "'&'" 分割
            case 1:// 正确答案 有序

                myAnswer = "";
                for (int i = 0; i < listMyAnswer.size(); i++) {
                    String answerI = listMyAnswer.get(i);
                    String replace = answerI.replace("'&'", "  ");// 替换

                    // Each blank is numbered and followed by a tab. For entries a'&'b and c, type
                    // 1 gives 1.a  b, a tab, 2.c, a tab.
                    myAnswer = myAnswer + (i + 1) + "." + replace + "\t";// 分割线
                }
                break;
            case 2:// 正确答案 无序
                myAnswer = "";
                for (int i = 0; i < listMyAnswer.size(); i++) {
                    String answerI = listMyAnswer.get(i);
                    // Unordered answers put 、 between alternatives instead of two spaces.
                    String replace = answerI.replace("'&'", "、");// 替换
                    myAnswer = myAnswer + (i + 1) + "." + replace + "\t";// 分割线
                }
                break;
            }
            // 读取答案
            currentAnswer = "";
            // User entries are joined with no separator, so entries a and b show as ab.
            for (int i = 0; i < listCurrentAnswer.size(); i++) {
                String answerI = listCurrentAnswer.get(i);
                currentAnswer = currentAnswer + answerI;
            }
            break;
        case 15: // 简答
            // Short answers are joined with no separator, both for the correct answer and for the
            // user's answer.
            myAnswer = "";
            for (int i = 0; i < listMyAnswer.size(); i++) {
                String answerI = listMyAnswer.get(i);
                myAnswer = myAnswer + answerI;
            }
            // 读取答案
            for (int i = 0; i < listCurrentAnswer.size(); i++) {
                String answerI = listCurrentAnswer.get(i);
                currentAnswer = currentAnswer + answerI;
            }
            break;
        }

        qtvCorrectAnswer.setText(mContext.getString(R.string.practice_paper_answer_answer, myAnswer));
        qtvYourAnswer.setText(mContext.getString(R.string.practice_paper_user_answer, currentAnswer));
        // 需要显示解析时设置解析文字
        String strComment = "";
        // When analysis is off, qtvAnalyze keeps whatever text the layout gives it. When it is on,
        // an empty or null comment becomes 暂无解析, and two leading spaces are added.
        if (isShowAnalyze) {
            strComment = TextUtils.isEmpty(comment) ? "暂无解析" : comment;
            strComment = "  " + strComment;

            qtvAnalyze.setText(mContext.getString(R.string.paper_answer_analyze, strComment));
        }
        return mAnswerView;
    }
}
