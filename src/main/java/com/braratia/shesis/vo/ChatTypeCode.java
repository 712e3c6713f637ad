/*
 * String constants compared against message type codes, split into top-level chat codes and a
 * second-level set.
 */
package com.braratia.shesis.vo;


public class ChatTypeCode {
        public final static String PrivateChat="2";
        public final static String SystemChat = "1";
        public final static String AboutWithMe = "0";
        public final static String JoinCircle="10003";
        public final static String RENROLIN_Help="11000";
        public final static String AppUpdate = "10002";
        public final static String AppLoginOnOther = "10003";

        /**
         * Second-level codes reuse the strings "0" to "4", which also occur among the top-level
         * codes, so which set applies must come from context.
         */
        public final static String Second_Level_AnswerMe = "0";
        public final static String Second_Level_QuestionMe = "1";
        public final static String Second_Level_CircleMe = "2";
        public final static String Second_Level_ZanMe = "3";
        public final static String Second_Level_RewardMe = "4";

}
