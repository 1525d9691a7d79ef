/*
 * Builds a fixed list of two homework question entries in memory, with no network or input. Each
 * entry is a HomeWorkContentInfoModel wrapping a filled-in HomeWorkContentModel. The first has
 * work type 1, no options and a fake interval time of 5. The second has work type 2, four options
 * and an interval of 10. Both are objective questions scored 10.0 with 10.0 obtained. Every call
 * creates a new list and new model objects, so a caller may change the result without affecting
 * later calls.
 */
package com.hb.studycontrol.ui.antifakeview;

import com.hb.studycontrol.net.model.homework.HomeWorkContentInfoModel;
import com.hb.studycontrol.net.model.homework.HomeWorkContentModel;
import com.hb.studycontrol.net.model.homework.HomeWorkContentOptionModel;

import java.util.ArrayList;
import java.util.List;

public class TestData {


    /**
     * Returns the two entries in insertion order: the question with ID "2" at index 0 and ID "3"
     * at index 1.
     */
    public static List<HomeWorkContentInfoModel> getHomeWorkContentInfoModels(){
        List<HomeWorkContentInfoModel> list= new ArrayList<>();
        HomeWorkContentInfoModel homeWorkContentInfoModel=new HomeWorkContentInfoModel();


        HomeWorkContentModel questionContent=new HomeWorkContentModel();
        questionContent.setQtId("2");//题目ID
        questionContent.setQtTitle("人体的正常温度是37");//题目标题
        questionContent.setWorkType(1);
        questionContent.setAnswerContentBool(0);
        questionContent.setCorrect(true);
        // The answer, fill-in, read and content fields get an empty string or empty list rather
        // than null.
        questionContent.setAnswerContentString("");
        questionContent.setAnswerContentFill(new ArrayList<>());
        questionContent.setReadContent("");//朗读内容
        questionContent.setContent("");
        questionContent.setSubjective(false);//主观作业 true：主观作业 false:为客观作业
        questionContent.setScore(10.0);
        // The obtained score equals the full score, so this entry carries full marks.
        questionContent.setGetScore(10.0);
        questionContent.setComment("做的不错");

        questionContent.setWordCount(0);//作业字数
        questionContent.setMinWordCount(0);
        questionContent.setOptionsJson(new ArrayList<>());//选项
        homeWorkContentInfoModel.setQuestionContent(questionContent);
        // Stored on the wrapping info model, not on the question itself.
        homeWorkContentInfoModel.setFakeIntervalTime(5);

        list.add(homeWorkContentInfoModel);



        HomeWorkContentInfoModel homeWorkContentInfoModel1=new HomeWorkContentInfoModel();


        HomeWorkContentModel questionContent1=new HomeWorkContentModel();
        questionContent1.setQtId("3");//题目ID
        questionContent1.setQtTitle("人体的正常温度是2");//题目标题
        questionContent1.setWorkType(2);
        questionContent1.setAnswerContentBool(0);
        questionContent1.setCorrect(true);
        questionContent1.setAnswerContentString("");
        questionContent1.setAnswerContentFill(new ArrayList<>());
        questionContent1.setReadContent("");//朗读内容
        questionContent1.setContent("");
        questionContent1.setSubjective(false);//主观作业 true：主观作业 false:为客观作业
        questionContent1.setScore(10.0);
        questionContent1.setGetScore(10.0);
        questionContent1.setComment("做的不错");

        questionContent1.setWordCount(0);//作业字数
        questionContent1.setMinWordCount(0);
         // Four options in ID order 100 to 103; only the first is both selected and marked
         // correct.
         List<HomeWorkContentOptionModel> optionModels=new ArrayList<>();//选项
        HomeWorkContentOptionModel homeWorkContentOptionModel=new HomeWorkContentOptionModel();
        homeWorkContentOptionModel.setOptionsName("选项1");
        homeWorkContentOptionModel.setOptionsId("100");
        homeWorkContentOptionModel.setSelected(true);
        homeWorkContentOptionModel.setCorrect(true);
        optionModels.add(homeWorkContentOptionModel);
        HomeWorkContentOptionModel homeWorkContentOptionModel1=new HomeWorkContentOptionModel();
        homeWorkContentOptionModel1.setOptionsName("选项2");
        homeWorkContentOptionModel1.setOptionsId("101");
        // The remaining three options are neither selected nor correct.
        homeWorkContentOptionModel1.setSelected(false);
        homeWorkContentOptionModel1.setCorrect(false);
        optionModels.add(homeWorkContentOptionModel1);

        HomeWorkContentOptionModel homeWorkContentOptionModel2=new HomeWorkContentOptionModel();
        homeWorkContentOptionModel2.setOptionsName("选项3");
        homeWorkContentOptionModel2.setOptionsId("102");
        homeWorkContentOptionModel2.setSelected(false);
        homeWorkContentOptionModel2.setCorrect(false);
        optionModels.add(homeWorkContentOptionModel2);

        HomeWorkContentOptionModel homeWorkContentOptionModel3=new HomeWorkContentOptionModel();
        homeWorkContentOptionModel3.setOptionsName("选项4");
        homeWorkContentOptionModel3.setOptionsId("103");
        homeWorkContentOptionModel3.setSelected(false);
        homeWorkContentOptionModel3.setCorrect(false);
        optionModels.add(homeWorkContentOptionModel3);

        // Attached only after all four options have been added.
        questionContent1.setOptionsJson(optionModels);
        homeWorkContentInfoModel1.setQuestionContent(questionContent1);
        // Twice the interval of the first entry.
        homeWorkContentInfoModel1.setFakeIntervalTime(10);

        list.add(homeWorkContentInfoModel1);


        return  list;
    }

}
