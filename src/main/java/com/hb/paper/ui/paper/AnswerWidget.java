/*
 * Builds a view that shows a question's correct answer and the user's answer, plus an optional
 * analysis line. getPaperAnswerView turns the correct-answer and user-answer lists into display
 * strings, using a rule chosen by the type argument. It then formats them through the
 * paper_correct_answer and paper_my_answer string resources and puts both in one text view. Types
 * other than 11 to 15 leave both strings empty.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.List;

public class AnswerWidget {

    /**
     * 创建答案试图
     *
     * @param mContext      上下文
     * @param model         要显示数据的模型
     * @param type          题目类型
     * @param analyzeString 解析文字
     * @param isViewAnalyze 是否显示解析
     * @return 考试答案解析试图
     */
    public static View getPaperAnswerView(Context mContext, QuizModel model, int type, String analyzeString, boolean isViewAnalyze) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.answerwidget, null);
        QuestionTextView tvPaperAnswer = (QuestionTextView) view.findViewById(R.id.qtv_answer);
        QuestionTextView qtvPaperAnalyze = (QuestionTextView) view.findViewById(R.id.qtv_analyze);
        String analyze;
        // Both start empty, so an unlisted type or an empty list still formats without error.
        String selectAnswerResult = "";
        String correctAnswerResult = "";
        List<String> answersResults = model.getAnswersResult();
        List<String> answerInfos = model.getCorrectAnswer();

        switch (type) {
            // Each list is scanned for "true" or "false", mapped to 对 or 错; the last matching
            // entry wins, and any other entry is ignored.
            case 11:
                // 正确答案
                for (int i = 0; i < answerInfos.size(); i++) {
                    if ("true".equals(answerInfos.get(i))) {
                        correctAnswerResult = "对";
                    } else if ("false".equals(answerInfos.get(i))) {
                        correctAnswerResult = "错";
                    }

                }
                for (int m = 0; m < answersResults.size(); m++) {
                    if ("true".equals(answersResults.get(m))) {
                        selectAnswerResult = "对";
                    } else if ("false".equals(answersResults.get(m))) {
                        selectAnswerResult = "错";
                    }
                }
                break;
            // Only the first id in each list counts. It is matched against the option ids, and the
            // matching index becomes a letter via 65 + i, so index 1 gives "B".
            case 12:
                List<OptionModel> configurationItems = null;
                if (answerInfos.size() > 0) {
                    configurationItems = model.getConfigurationItems();
                    for (int i = 0; i < configurationItems.size(); i++) {
                        if (configurationItems.get(i).getOptionId().equals(answerInfos.get(0))) {
                            correctAnswerResult = String.valueOf((char) (65 + i));//选项答案
                        }

                    }
                }
                configurationItems = model.getConfigurationItems();
                if (answersResults.size() > 0) {
                    for (int i = 0; i < configurationItems.size(); i++) {
                        if (configurationItems.get(i).getOptionId().equals(answersResults.get(0))) {
                            selectAnswerResult = String.valueOf((char) (65 + i));//选项答案
                        }

                    }
                }
                break;
            // Every id in each list becomes a letter, appended in list order rather than option
            // order. For example, ids matching options 2 and 0 give "CA", and an id with no
            // matching option adds nothing.
            case 13:// 这和单选小部分有改动

                String tempCorrectResult = "";

                List<OptionModel> configurationItems3 = model.getConfigurationItems();
                for (int i = 0; i < answerInfos.size(); i++) {
                    tempCorrectResult = answerInfos.get(i);
                    for (int j = 0; j < configurationItems3.size(); j++) {
                        if (configurationItems3.get(j).getOptionId().equals(tempCorrectResult)) {
                            correctAnswerResult += String.valueOf((char) (65 + j));//选项答案
                        }
                    }
                }

                String tempSelectResult = "";
                for (int i = 0; i < answersResults.size(); i++) {
                    tempSelectResult = answersResults.get(i);
                    for (int j = 0; j < configurationItems3.size(); j++) {
                        if (configurationItems3.get(j).getOptionId().equals(tempSelectResult)) {
                            selectAnswerResult += String.valueOf((char) (65 + j));//选项答案
                        }
                    }
                }
                break;

            case 14:

                // Each correct entry is numbered and ends with a tab. The '&' separator, quotes
                // included, becomes two spaces for fill type 1 or 、 for type 2, so type 1
                // ["a'&'b"] gives "1.a  b\t". Any other fill type leaves the correct answer empty.
                switch (model.getFillAnswerType()) {
                    case 1:
                        // 单行文本
                        for (int m = 0; m < answerInfos.size(); m++) {
                            String string = answerInfos.get(m).replace("'&'", "  ");
                            correctAnswerResult += (m + 1) + "." + string + "\t";
                        }
                        break;
                    case 2:
                        // 多行文本
                        for (int m = 0; m < answerInfos.size(); m++) {
                            String string = answerInfos.get(m).replace("'&'", "、");
                            correctAnswerResult += (m + 1) + "." + string + "\t";
                        }
                        break;
                }

                // The user's entries are joined with no separator, so several blanks run together.
                for (int i = 0; i < answersResults.size(); i++) {
                    selectAnswerResult += answersResults.get(i);
                }

                break;
            // Both lists are joined with no separator.
            case 15:
                for (int i = 0; i < answerInfos.size(); i++) {
                    correctAnswerResult += answerInfos.get(i);
                }

                for (int i = 0; i < answersResults.size(); i++) {
                    selectAnswerResult += answersResults.get(i);
                }
                break;

        }
        // 设置答案展示
        String correctAnswer = mContext.getString(R.string.paper_correct_answer, correctAnswerResult);
        String selcetAnswer = selectAnswerResult.equals("") ? "" : selectAnswerResult;
        String myAnswer = mContext.getString(R.string.paper_my_answer, selcetAnswer);
        tvPaperAnswer.setText(correctAnswer + myAnswer);

        // 设置解析
        if (isViewAnalyze) {
            // A null or empty analysis shows the placeholder 暂无解析. When isViewAnalyze is false,
            // the analysis view keeps whatever the layout gives it.
            if ("".equals(analyzeString) || analyzeString == null) {
                analyze = "暂无解析";
            } else {
                analyze = analyzeString;
            }
            analyze = mContext.getString(R.string.paper_answer_analyze, analyze);
            qtvPaperAnalyze.setText(analyze);
        }

        return view;
    }
}
