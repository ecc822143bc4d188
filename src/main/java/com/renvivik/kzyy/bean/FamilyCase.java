/*
 * Serializable record that pairs a case JSON string with a file number, user ID and relation.
 */
package com.renvivik.kzyy.bean;

import java.io.Serializable;

/*
 * 与服务器交互的家庭病历javaBean
 */
public class FamilyCase implements Serializable {
    public String caseJson;   //病历json
    public String fileNumble; //档案编号
    public String userId;     //用户Id
    public String userRelation;//用户与户主的关系

}
