package com.dalmevio.im.ui.entity;

/**
 * 类型
 */
public interface EALLMessageType {

    /**
     * 发送中的消息
     */
    int EMessageContentTypeSending = 999;

    /**
     * Audio read and sent flags: 1 means yes, 0 means no.
     */
    int  EAudioIsRead = 1;
    int  EAudioNotRead = 0;
    int  EAudioIsSend = 1;
    int  EAudioNotSend = 0;

    /**
     * 正常消息
     */
    int EMessageContentTypeNormal = 998;
    /**
     * 接收消息
     */
    int EMessageContentTypeCome = 0;

    /**
     * 文本类消息
     */
    int EMessageContentTypeText = 0;
    /**
     * 房源消息
     */
    int EMessageContentTypeHouse = 1;
    /**
     * 客户消息
     */
    int EMessageContentTypeClient = 2;
    /**
     * 图片消息
     */
    int EMessageContentTypeImage = 3;
    /**
     * 语音消息
     */
    int EMessageContentTypeAudio = 4;
    /**
     * 位置分享
     */
    int EMessageContentTypeShareLocation = 5;
    /**
     * 位置上报
     */
    int EMessageContentTypeReportLocation =6;

    /**
     * 发送报备
     */
    int EMessageContentTypeFiling =7;

    /**
     * 发送成功
     */
    int EMessageContentTypeSend = 1;
    /**
     * 发送失败
     */
    int EMessageContentTypeFailure = -2;
    /**
     * 员工迁离的提示消息
     */
    int EMessageContentTypeKickOff = -99;
    /**
     * 系统提示
     */
    int EMessageContentTypeSystem = -1;
    /**
     * 提示
     */
    int EMessageContentTypeHint = -1;



    /**
     * 约带看的管家确定
     */
    int EMessageContentTypeAppointment=99;

    /**
     * Values repeat across groups: 99 is both Appointment and APPOINTMENT_NOTIFICATION_TYPE, 0 is
     * both Come and Text, and -1 is both System and Hint. A value only means something next to the
     * field it is compared with.
     */
    int APPOINTMENT_AGENT_SING =100;

    int APPOINTMENT_NOTIFICATION_TYPE=99;

    /**
     * Push content types count down from 97 to 95.
     */
    int EMessageContentTypePush=97;

    int EMessageContentTypePushFailedAnnounced=96;

    int EMessageContentTypePushRSS=95;




    /**
     * 状栏通知 消息类型
     */
    int MESSAGE_NOTIFICATION_TYPE = 2222;
    /**
     * 状栏通知 抢客消息类型
     */
    int MESSAGE_NOTIFICATION_GRAB = 2223;
    /**
     * 状栏通知 离职 消息类型
     */
    int MESSAGE_NOTIFICATION_QUIT = 2225;
    /**
     * 状栏通知 推送消息类型
     */
    int MESSAGE_NOTIFICATION_PUSH_ONLY = 2226;

    /**
     * Lies between PUSH_ONLY (2226) and PUSH_RSS (2228).
     */
    int MESSAGE_NOTIFICATION_PUSH_FAILED_ANNOUNCED = 2227;

    /**
     * 状栏通知  RSS 消息类型
     */
    int MESSAGE_NOTIFICATION_PUSH_RSS = 2228;
}
