package com.quamedex.aios.voice.business.bean;

/**
 * Personal information of the travel-service user, the Gson target of the RCC_PERSONAL_INFO
 * reply (IUserBusiness.achieveUserInfo). No caller reads a field of it yet, so it holds none:
 * Gson skips every key of the reply's JSON object.
 */
public class UserBean {
}
