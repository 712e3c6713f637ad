package com.braratia.shesis.utils;

import android.content.Intent;
import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntentFilterUtils {
    /**
     * 设置Intent响应
     */
    public static Intent findIntentFilter(String urlStr){
        Intent intent;
        if(urlStr.contains("{")){
            urlStr = urlStr.replace("{","");
        }
        if(urlStr.contains("}")){
            urlStr = urlStr.replace("}","");
        }

        // Only an empty string after stripping gives null; text that matches no branch returns an
        // Intent with no action and no extras.
        if("".equals(urlStr)) return null;
        intent = new Intent();
        if (urlStr.contains("http://") || urlStr.contains("https://") || urlStr.contains("ftp://")) {
            intent.putExtra("title", "我的访问");
            intent.putExtra("webUrl",urlStr );
            intent.setAction("com.cdbwsoft.school.Web");
        } else if (urlStr.contains("qzb://job/detail")) {
            //分享的职位详情地址，如qzb://job/detail/?job_id=1001478974&channel=1
            //内部跳转没经过服务器，如qzb://job/detail/11234/1亦可
            urlStr = urlStr.replace("qzb://job/detail/", "");
            String jobIdGet;
            String channelGet;
            // A leading "?" selects the query form. For ?job_id=1001478974&channel=1, job_id=
            // starts at index 1 and is 7 characters long, so the id runs from index 8 up to the
            // first "&", giving 1001478974, and the channel is everything after channel=, here 1.
            if ("?".equals(urlStr.charAt(0) + "")) {
                jobIdGet = urlStr.substring(urlStr.indexOf("job_id=") + 7, urlStr.indexOf("&"));
                channelGet = urlStr.substring(urlStr.indexOf("channel=") + 8, urlStr.length());
            } else {
                // In the path form 11234/1, the id is 11234, before the first slash, and the
                // channel is 1, after it. A path with no slash makes indexOf return -1, and
                // substring then throws StringIndexOutOfBoundsException.
                jobIdGet = urlStr.substring(0, urlStr.indexOf("/"));
                if ("?".equals(urlStr.charAt(urlStr.indexOf("/") + 1) + "")) {
                    channelGet = urlStr.substring(urlStr.indexOf("channel=") + 8, urlStr.length());
                } else {
                    channelGet = urlStr.substring(urlStr.indexOf("/") + 1, urlStr.length());
                }
            }
            // Long.parseLong throws NumberFormatException for a non-numeric id; nothing here
            // catches it, so it reaches the caller.
            intent.putExtra("JOB_ID", Long.parseLong(jobIdGet));
            intent.putExtra("channel", channelGet);
            intent.setAction("com.cdbwsoft.school.JobDetials");
        } else if (urlStr.contains("qzb://job/jobList")) {
            //如qzb://job/jobList/1/2或qzb://job/jobList/?channel=1&searchCondition=2亦可
            urlStr = urlStr.replace("qzb://job/jobList/", "");
            String channelGet;
            String searchConditionGet;
            if ("?".equals(urlStr.charAt(0) + "")) {
                channelGet = urlStr.substring(urlStr.indexOf("channel=") + 8, urlStr.indexOf("&"));
                searchConditionGet = urlStr.substring(urlStr.indexOf("&") + 1, urlStr.length());
            } else {
                // In the path form 1/2, the channel is 1 and searchCondition is 2, and both are
                // kept as strings.
                channelGet = urlStr.substring(0, urlStr.indexOf("/"));
                if ("?".equals(urlStr.charAt(urlStr.indexOf("/") + 1) + "")) {
                    searchConditionGet = urlStr.substring(urlStr.indexOf("?") + 1, urlStr.length());
                } else {
                    searchConditionGet = urlStr.substring(urlStr.indexOf("/") + 1, urlStr.length());
                }
            }
            intent.putExtra("title", "全部职位");
            intent.putExtra("channel", channelGet);
            intent.putExtra("searchCondition", searchConditionGet);
            intent.setAction("com.cdbwsoft.school.JobList");
        } else if (urlStr.contains("qzb://talk/question")) {
            //qzb://talk/question/?question_id=5100256236&channel=2
            //qzb://talk/question/110200575/2亦可
            urlStr = urlStr.replace("qzb://talk/question/", "");
            String questionIdGet;
            String channelGet;
            if ("?".equals(urlStr.charAt(0) + "")) {
                // question_id= is 12 characters long, hence the offset of 12 to reach the id
                // digits.
                questionIdGet = urlStr.substring(urlStr.indexOf("question_id=") + 12, urlStr.indexOf("&"));
                channelGet = urlStr.substring(urlStr.indexOf("channel=") + 8, urlStr.length());
            } else {
                questionIdGet = urlStr.substring(0, urlStr.indexOf("/"));
                if ("?".equals(urlStr.charAt(urlStr.indexOf("/") + 1) + "")) {
                    channelGet = urlStr.substring(urlStr.indexOf("channel=") + 8, urlStr.length());
                } else {
                    channelGet = urlStr.substring(urlStr.indexOf("/") + 1, urlStr.length());
                }
            }
            Bundle data = new Bundle();
            data.putLong("questionId", Long.parseLong(questionIdGet));
            data.putString("channel", channelGet);
            intent.putExtras(data);
            intent.setAction("com.cdbwsoft.school.ProblemDetial");
        } else if (urlStr.contains("qzb://user/detail")) {
            //qzb://user/detail/?user_id=123456
            //qzb://user/detail/110200575亦可
            urlStr = urlStr.replace("qzb://user/detail/", "");
            String userIdGet;
            if ("?".equals(urlStr.charAt(0) + "")) {
                // user_id= is 8 characters long, and everything after it to the end is taken as
                // the id, so any text after the digits makes parseLong fail.
                userIdGet = urlStr.substring(urlStr.indexOf("user_id=") + 8, urlStr.length());
            } else {
                // 没有"/"时剩余部分整个就是id
                int slashIndex = urlStr.indexOf("/");
                userIdGet = slashIndex >= 0 ? urlStr.substring(0, slashIndex) : urlStr;
            }
            intent.putExtra("userId", Long.parseLong(userIdGet));
            intent.setAction("com.cdbwsoft.school.PersonMes");
        } else if (urlStr.contains("qzb://ent/detail")) {
            //如qzb://ent/detail/1字符int，或者带参数qzb://ent/detail/?enterprise_id=6666666666
            urlStr = urlStr.replace("qzb://ent/detail/", "");
            String companyIdGet;
            if ("?".equals(urlStr.charAt(0) + "")) {
                // enterprise_id= is 14 characters long, and as for users the id runs to the end of
                // the string.
                companyIdGet = urlStr.substring(urlStr.indexOf("enterprise_id=") + 14, urlStr.length());
            } else {
                // 没有"/"时剩余部分整个就是id
                int slashIndex = urlStr.indexOf("/");
                companyIdGet = slashIndex >= 0 ? urlStr.substring(0, slashIndex) : urlStr;
            }
            Bundle data = new Bundle();
            data.putLong("enterpriseId", Long.parseLong(companyIdGet));
            data.putString("companyAddress", "");
            intent.putExtras(data);
            intent.setAction("com.cdbwsoft.school.CompanyDetials");
        } else if (urlStr.contains("qzb://message/system/list")) {
            intent.putExtra("title", "系统消息");
            intent.setAction("com.cdbwsoft.school.SystemMes");
        } else if (urlStr.contains("qzb://message/talk/list")) {
            intent.putExtra("title", "职言消息");
            intent.setAction("com.cdbwsoft.school.ActiviList");
        } else if (urlStr.contains("qzb://message/visit/list")) {
            intent.putExtra("title", "求职消息");
            intent.setAction("com.cdbwsoft.school.Visit");
        } else if (urlStr.contains("qzb://message/private/list")) {
            intent.putExtra("title", "私信");
            intent.setAction("com.cdbwsoft.school.PrivateMesLsit");
        }
        return intent;
    }

    /**
     * 获取匹配的正则表达式
     * 增加了qzb://协议
     */
    public static String getCompleteUrl(String url) {
        try {
            // Returns the first URL-like match that has an http, https, ftp or qzb scheme followed
            // by a dotted host or an IPv4 address, or a qzb scheme followed by a plain host. Case is ignored.
            Pattern pattern = Pattern.compile("((((http|ftp|https|qzb)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})))|(qzb://[a-zA-Z0-9_-]+))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            // The result of find is not checked. When nothing matches, group() throws
            // IllegalStateException, and the catch turns that into an empty string.
            matcher.find();
            return matcher.group();
        } catch (IllegalStateException e) {
            return "";
        }
    }
}
