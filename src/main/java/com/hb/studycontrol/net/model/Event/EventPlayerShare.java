package com.hb.studycontrol.net.model.Event;

/**
* 播放分享事件
*/
public class EventPlayerShare {

}
