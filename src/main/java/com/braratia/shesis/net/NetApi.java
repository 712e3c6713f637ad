/*
 * Builds and queues the app's HTTP calls. Each endpoint method turns its arguments into name/value
 * string pairs and picks an address. It then hands both to one of the execute helpers, which wrap
 * them in a list, bean, simple or file request and add that request to the queue owned by the App
 * instance. Results never come back as return values; they reach the caller only through the
 * listener passed in. Most addresses are getUrl of an endpoint constant inherited from Api, so
 * they share AppConfig.SERVER as prefix, while the nested System, Company, Job, Favorite and
 * Mission classes and a few Shesis methods use fixed full addresses. Pairs with a null or empty
 * name or value are skipped in attachParams, so optional parameters are left out either by passing
 * them raw or by choosing a shorter argument list.
 */
package com.braratia.shesis.net;

import android.text.TextUtils;

import com.braratia.shesis.App;
import com.braratia.shesis.base.BaseActivity;
import com.braratia.shesis.config.AppConfig;
import com.braratia.shesis.config.LocalServer;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.ChannelVO;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.Modules;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 网络请求接口
 */
public class NetApi implements Api {

    /**
     * Adds each pair whose name and value are both non-null and non-empty to the request through
     * addParam, in argument order, and silently skips the rest. Every pair is read at index 0 and
     * 1, so each array must hold at least two elements. Example: {"fileId", ""} and {"method",
     * null} are skipped, while {"loginId", "null"} is kept. That last value is what String.valueOf
     * gives for a null String, and it is four characters long.
     */
    private static <T> void attachParams(BaseRequest<T> request, String[]... params) {
        // A call with no trailing pairs passes an empty array, so nothing is added and the request
        // keeps only what its constructor set up.
        if (params == null || params.length <= 0) return;
        for (String[] param : params) {
            if (param[0] != null && param[1] != null & !"".equals(param[0]) && !"".equals(param[1]))
                request.addParam(param[0], param[1]);
        }
    }

    /**
     * Turns an object's non-null fields into name/value pairs by reflection. The walk starts at
     * the runtime class and goes up through each superclass, stopping before Object. Returns null
     * for a null object and an empty array when no field holds a value. Static fields declared on
     * those classes are read too, because getDeclaredFields lists them.
     */
    private static String[][] parseToParams(Object o) {
        if (o == null) return null;
        List<String[]> list = new ArrayList<>();
        Class cls = o.getClass();
        // isAssignableFrom(Object.class) is true only when cls is Object itself, so the loop ends
        // once the walk reaches Object and Object's own fields are never read.
        while ((cls != null) && !cls.isAssignableFrom(Object.class)) {
            Field[] fields = cls.getDeclaredFields();
            for (Field f : fields) {
                // Lifting the access check lets private and protected fields be read; without it
                // f.get would throw IllegalAccessException for them.
                if (!f.isAccessible()) f.setAccessible(true);
                try {
                    Object obj = f.get(o);
                    if (obj != null) {
                        String value;
                        // Dates are sent as epoch milliseconds rather than their toString text, so
                        // a Date holding 1000 ms yields "1000"; every other type uses
                        // String.valueOf.
                        if (obj instanceof Date) {
                            value = String.valueOf(((Date) obj).getTime());
                        } else value = String.valueOf(obj);

                        // The Java field name becomes the parameter name, so renaming a field
                        // changes what the server receives.
                        list.add(new String[]{f.getName(), value});
                    }
                } catch (IllegalAccessException e) {
                    // A field that still cannot be read is only logged and left out; the walk goes
                    // on with the next field.
                    e.printStackTrace();
                }
            }
            // Subclass fields are collected before superclass fields, so a field name declared on
            // both levels appears twice, subclass value first.
            cls = cls.getSuperclass();
        }

        // The array is pre-sized to the number of collected pairs, so toArray fills it in place
        // and returns it.
        return list.toArray(new String[list.size()][2]);
    }

    /**
     * Queues a request whose result reaches the listener as a ResponseList<T>. A null or empty
     * address returns at once without queueing, so the listener is never called; the other execute
     * helpers have no such check. The pairs go to the ListRequest constructor and also, filtered,
     * through attachParams.
     */
    public static <T> void executeListRequest(String url, ResponseListener<ResponseList<T>> listener, String[]... params) {
        if (TextUtils.isEmpty(url)) return;
        // LocalServer.at is applied to every address, fixed external ones included, before the
        // request object is built.
        ListRequest<T> listRequest = new ListRequest<>(LocalServer.at(url), listener, params);
        attachParams(listRequest, params);
        // The method returns as soon as the request is queued; nothing here waits for the network.
        App.getInstance().getRequestQueue().add(listRequest);
    }

    /**
     * Same flow as executeListRequest, but the listener expects a single ResponseVo<T>, and there
     * is no empty-address guard.
     */
    public static <T> void executeBeanRequest(String url, ResponseListener<ResponseVo<T>> listener, String[]... params) {
        BeanRequest<T> beanRequest = new BeanRequest<>(LocalServer.at(url), listener, params);
        attachParams(beanRequest, params);
        App.getInstance().getRequestQueue().add(beanRequest);
    }

    /**
     * Differs from executeBeanRequest only in using the two-argument BeanRequest constructor. The
     * pairs therefore reach this request solely through attachParams, with null and empty entries
     * already skipped.
     */
    public static <T> void executeBeanRequestNoHeader(String url, ResponseListener<ResponseVo<T>> listener, String[]... params) {
        BeanRequest<T> beanRequest = new BeanRequest<>(LocalServer.at(url), listener);
        attachParams(beanRequest, params);
        App.getInstance().getRequestQueue().add(beanRequest);
    }

    /**
     * For calls whose listener takes a plain Response; otherwise the same steps as
     * executeBeanRequest.
     */
    public static void executeSimpleRequest(String url, ResponseListener<Response> listener, String[]... params) {
        SimpleRequest simpleRequest = new SimpleRequest(LocalServer.at(url), listener, params);
        attachParams(simpleRequest, params);
        App.getInstance().getRequestQueue().add(simpleRequest);
    }

    /**
     * isWithParams selects the FileRequest constructor. True hands the pairs to it as well; false
     * builds it from address and listener only. In both cases attachParams then adds the non-empty
     * pairs.
     */
    public static void executeFileRequest(String url, FileListener listener, boolean isWithParams, String[]... params) {
        FileRequest fileRequest;
        if (isWithParams)
            fileRequest = new FileRequest(LocalServer.at(url), listener, params);
        else
            fileRequest = new FileRequest(LocalServer.at(url), listener);
        attachParams(fileRequest, params);
        App.getInstance().getRequestQueue().add(fileRequest);
    }


    /**
     * Joins AppConfig.SERVER and the endpoint path by plain concatenation, with no separator added
     * or removed. SERVER and the Api path constants must therefore agree on where the slash sits.
     */
    public static String getUrl(String url) {
        return AppConfig.SERVER + url;
    }

    /**
     * Prefixes the path with the current channel's channelUrl. If App has no channel yet, the bare
     * path comes back unchanged, which is then not an absolute address.
     */
    public static String getChannelUrl(String url) {
        ChannelVO channel = App.getInstance().getChannel();
        return channel != null ? channel.channelUrl + url : url;
    }

    /**
     * Same rule as getChannelUrl, but with the channel's channelMessageUrl as prefix.
     */
    private static String getChannelMessageUrl(String url) {
        ChannelVO channel = App.getInstance().getChannel();
        return channel != null ? channel.channelMessageUrl + url : url;
    }

    /**
     * Wrappers for the endpoints reached through getUrl, plus a few fixed addresses. Each method
     * queues one request, except the save calls that must first pass a content check and the two
     * calls that can return early.
     */
    public static class Shesis {
        /**
         * String.valueOf turns a null loginId into the text "null", which attachParams keeps, so
         * the server still receives a loginId pair.
         */
        public static <T> void getNews(String loginId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetNews);
            executeListRequest(url, listener, new String[]{"loginId", String.valueOf(loginId)});
        }

        /**
         * Requests a fixed count of 7 entries; that literal is the only place the number is set.
         */
        public static <T> void getColumns(String loginId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetColumns);
            executeBeanRequest(
                    url,
                    listener,
                    new String[]{"count", String.valueOf(7)},
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * Both values go through String.valueOf, so a null status is sent as "null" rather than
         * left out.
         */
        public static <T> void getStudents(String loginId, String status, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetStudents);
            executeBeanRequest(
                    url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"status", String.valueOf(status)}
            );
        }

        /**
         * Always sends all three ids, unlike getTaskData, which leaves teacherId out when it is
         * missing.
         */
        public static <T> void getShesisDetials(String loginId, String studentId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetDetail);
            executeBeanRequest(
                    url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"teacherId", String.valueOf(teacherId)}
            );
        }

        /**
         * teacherId is sent only when it is non-null and non-empty. The split matters because
         * String.valueOf would turn a null teacherId into "null", which attachParams would keep
         * and send.
         */
        public static <T> void getTaskData(String loginId, String studentId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            if (teacherId == null || "".equals(teacherId)) {
                // Both branches hit the same GetModel endpoint; only the pair list differs.
                String url = getUrl(GetModel);
                executeBeanRequest(
                        url,
                        listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)}
                );
            } else {
                // Here teacherId has text, so String.valueOf returns it unchanged.
                String url = getUrl(GetModel);
                executeBeanRequest(
                        url,
                        listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"teacherId", String.valueOf(teacherId)}
                );
            }


        }

        /**
         * Same teacherId rule as getTaskData, applied to the GetEditDetail endpoint.
         */
        public static <T> void getEditDetail(String loginId, String studentId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            if (teacherId == null || "".equals(teacherId)) {
                String url = getUrl(GetEditDetail);
                executeBeanRequest(
                        url,
                        listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)}
                );
            } else {
                String url = getUrl(GetEditDetail);
                executeBeanRequest(
                        url,
                        listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"teacherId", String.valueOf(teacherId)}
                );
            }

        }

        /**
         * Values are passed raw, so attachParams skips a null or empty id instead of sending
         * "null".
         */
        public static void createTask(String loginId, String studentId, String teacherId, ResponseListener<Response> listener) {
            String url = getUrl(CreateTask);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"teacherId", teacherId}
            );
        }

        /**
         * Saves the title source text of the task identified by taskId. A null or empty text is
         * skipped by attachParams, so the pair is not sent at all.
         */
        public static void saveTitleSource(String loginId, String taskId, String titleSource, ResponseListener<Response> listener) {
            String url = getUrl(SaveTitleSource);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"titleSource", titleSource},
                    new String[]{"loginId", loginId},
                    new String[]{"taskId", taskId}
            );
        }

        /**
         * Saves the purpose text for taskId. Values are raw, with the same skip rule for null or
         * empty entries as saveTitleSource.
         */
        public static void savePurpose(String loginId, String taskId, String purpose, ResponseListener<Response> listener) {
            String url = getUrl(SavePurposes);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"taskId", taskId},
                    new String[]{"purpose", purpose}
                    );
        }

        /**
         * The text is sent under the name taskContent, matching the argument, to the
         * SaveWorkContent endpoint.
         */
        public static void saveWorkContent(String loginId, String taskId, String taskContent, ResponseListener<Response> listener) {
            String url = getUrl(SaveWorkContent);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"taskContent", taskContent},
                    new String[]{"taskId", taskId}
                    );
        }

        /**
         * The basicRequirements text goes to the SaveRequirements endpoint; the method name and
         * endpoint name differ, but the pair name follows the argument.
         */
        public static void saveBaseTask(String loginId, String taskId, String basicRequirements, ResponseListener<Response> listener) {
            String url = getUrl(SaveRequirements);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"basicRequirements", basicRequirements},
                    new String[]{"taskId", taskId}
            );
        }

        /**
         * Sends the text as majorProblem, singular, to the SaveMajorProblems endpoint; raw values,
         * so empty ones are skipped.
         */
        public static void saveMajorProblems(String loginId, String taskId, String majorProblem, ResponseListener<Response> listener) {
            String url = getUrl(SaveMajorProblems);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"majorProblem", majorProblem},
                    new String[]{"taskId", taskId}
            );
        }

        /**
         * Sends the text as expectedResults to the SaveExpectedResult endpoint.
         */
        public static void saveExpectedResult(String loginId, String taskId, String expectedResults, ResponseListener<Response> listener) {
            String url = getUrl(SaveExpectedResult);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"expectedResults", expectedResults},
                    new String[]{"taskId", taskId}
            );
        }

        /**
         * Sends the text as references; like the other save calls on this task, taskId identifies
         * the record.
         */
        public static void saveReferences(String loginId, String taskId, String references, ResponseListener<Response> listener) {
            String url = getUrl(SaveReferences);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"references", references},
                    new String[]{"taskId", taskId}
            );
        }

        /**
         * Lists schedules for taskId. Both ids go through String.valueOf, so nulls are sent as
         * "null".
         */
        public static <T> void getSchedules(String loginId, String taskId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetSchedules);
            executeListRequest(url,
                    listener,
                    new String[]{"taskId", String.valueOf(taskId)},
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * An empty or null scheduleId sends the fields without an id; otherwise the id is added to
         * the same pairs. Every value goes through String.valueOf, so a null remark or date
         * arrives as "null".
         */
        public static void saveSchedule(String loginId, String taskId, String scheduleId, String content, String remark, String start_date, String end_date, ResponseListener<Response> listener) {
            if (scheduleId == null || "".equals(scheduleId)) {
                String url = getUrl(SaveSchedule);
                executeSimpleRequest(url,
                        listener,
                        new String[]{"taskId", String.valueOf(taskId)},
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"content", String.valueOf(content)},
                        new String[]{"remark", String.valueOf(remark)},
                        new String[]{"start_date", String.valueOf(start_date)},
                        new String[]{"end_date", String.valueOf(end_date)}
                );
            }else
            {
                // Same endpoint as the branch above; the only difference is the extra scheduleId
                // pair.
                String url = getUrl(SaveSchedule);
                executeSimpleRequest(url,
                        listener,
                        new String[]{"taskId", String.valueOf(taskId)},
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"scheduleId", String.valueOf(scheduleId)},
                        new String[]{"content", String.valueOf(content)},
                        new String[]{"remark", String.valueOf(remark)},
                        new String[]{"start_date", String.valueOf(start_date)},
                        new String[]{"end_date", String.valueOf(end_date)}
                );
            }


        }

        /**
         * scheduleIds is one string sent as given; any joining of several ids has to happen in the
         * caller.
         */
        public static void deleteSchedule(String loginId, String scheduleIds, ResponseListener<Response> listener) {
            String url = getUrl(DeleteSchedule);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"scheduleIds", String.valueOf(scheduleIds)},
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * Sends taskId and loginId to the Send endpoint; both pass through String.valueOf.
         */
        public static void  send(String loginId, String taskId,  ResponseListener<Response> listener) {
            String url = getUrl(Send);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"taskId", String.valueOf(taskId)},
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * Same pairs as send, but posted to the Recevice endpoint.
         */
        public static void  recevice(String loginId, String taskId,  ResponseListener<Response> listener) {
            String url = getUrl(Recevice);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"taskId", String.valueOf(taskId)},
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * Sends only the phone number; the server's reply arrives as a plain Response.
         */
        public static void sendVCode(String cellphone, ResponseListener<Response> listener) {
            String url = getUrl(SendVCode);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"cellphone", String.valueOf(cellphone)}
            );
        }

        /**
         * Sends the phone number and the code to the CheckVCode endpoint; the method shares its
         * name with that constant.
         */
        public static void CheckVCode(String cellphone, String vcode, ResponseListener<Response> listener) {
            String url = getUrl(CheckVCode);
            executeSimpleRequest(url,
                    listener,

                    new String[]{"cellphone", String.valueOf(cellphone)},
                    new String[]{"vcode", String.valueOf(vcode)}
            );
        }

        /**
         * Registration sends phone, password and code together. A null password would go as "null"
         * text because of String.valueOf.
         */
        public static void register(String cellphone, String password, String vcode, ResponseListener<Response> listener) {
            String url = getUrl(Register);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"cellphone", String.valueOf(cellphone)},
                    new String[]{"password", String.valueOf(password)},
                    new String[]{"vcode", String.valueOf(vcode)}
            );
        }

        /**
         * Sends the candidate password alone to the strength check endpoint.
         */
        public static void checkPasswordStrength(String password, ResponseListener<Response> listener) {
            String url = getUrl(CheckPasswordStrength);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"password", String.valueOf(password)}
            );
        }

        /**
         * Only an exactly empty schoolName leaves the name out. A null one takes the first branch,
         * and String.valueOf sends it as "null".
         */
        public static <T> void GetSchools(String provinceId, String schoolName, ResponseListener<ResponseList<T>> listener) {
            if (!"".equals(schoolName)) {
                String url = getUrl(GetSchools);
                executeListRequest(url, listener,
                        new String[]{"schoolName", String.valueOf(schoolName)},
                        new String[]{"provinceId", String.valueOf(provinceId)});
            } else {
                // Without a name, the filter is by province alone.
                String url = getUrl(GetSchools);
                executeListRequest(url, listener,
                        new String[]{"provinceId", String.valueOf(provinceId)});
            }

        }

        /**
         * Sends no pairs; the request carries only what ListRequest sets itself.
         */
        public static <T> void getProvinces(ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetProvinces);
            executeListRequest(url, listener);
        }

        /**
         * Binding sends the school id, account and password together with loginId, each through
         * String.valueOf.
         */
        public static <T> void bindSchoolUser(String loginId, String schoolId, String account, String password, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(BindSchoolUser);

            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"schoolId", String.valueOf(schoolId)},
                    new String[]{"account", String.valueOf(account)},
                    new String[]{"password", String.valueOf(password)}
            );
        }


        /**
         * Only loginId is sent; the answer comes back as a plain Response.
         */
        public static void checkIfBinded(String loginId, ResponseListener<Response> listener) {
            String url = getUrl(CheckIfBinded);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)});
        }

        /**
         * device and clientId go through String.valueOf like the credentials, so missing values
         * are sent as "null" rather than skipped.
         */
        public static <T> void login(String cellphone, String password, String device, String clientId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(Login);
            executeBeanRequest(url, listener,
                    new String[]{"cellphone", String.valueOf(cellphone)},
                    new String[]{"password", String.valueOf(password)},
                    new String[]{"device", String.valueOf(device)},
                    new String[]{"clientId", String.valueOf(clientId)}
            );
        }

        /**
         * 开题报告详情
         */
        public static <T> void openReprtDetial(String loginId, String studentId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            // Same teacherId rule as getTaskData: a missing teacher id is left out rather than
            // sent as "null".
            if (teacherId == null || "".equals(teacherId)) {
                String url = getUrl(OpenReprtDetial);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)}
                );
            } else {
                String url = getUrl(OpenReprtDetial);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"teacherId", String.valueOf(teacherId)}
                );
            }

        }

        /**
         * Sends loginId and studentId to the GetStudentDetail endpoint, both through
         * String.valueOf.
         */
        public static <T> void getStudentDetail(String loginId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetStudentDetail);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)}
            );
        }

        /**
         * Same pair list as getStudentDetail, but posted to the CreateReprtDetial endpoint.
         */
        public static <T> void createReprtDetial(String loginId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(CreateReprtDetial);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)}
            );
        }

        /**
         * With modules.is_calculate_content set, the content-check endpoint is asked first. The
         * save is queued only on a successful check reply; a failed check reply is handed straight
         * to listener. The value is saved under modules.interface_parameter_name, so the field
         * name comes from the module, and modules must not be null.
         */
        public static void saveBeginReport(final String loginId, final String studentId, final String reportId, final Modules modules, final String value, final ResponseListener<Response> listener) {
            if (modules.is_calculate_content) {
                // The parameters are final so the anonymous listener can still read them when the
                // check replies.
                BeginReportCalculateContentHeightIsPass(loginId, studentId, modules.interface_parameter_name, value, new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        // isSuccess alone decides between chaining the save and forwarding the
                        // reply; nothing is retried.
                        if (response.isSuccess()) {
                            String url = getUrl(SaveBeginReport);

                            executeSimpleRequest(url, listener,
                                    new String[]{"loginId", String.valueOf(loginId)},
                                    new String[]{"reportId", String.valueOf(reportId)},
                                    new String[]{"studentId", String.valueOf(studentId)},
                                    new String[]{modules.interface_parameter_name, String.valueOf(value)}
                            );
                        } else {
                            // The caller's listener sees the check's own Response here, not a save
                            // response.
                            listener.onResponse(response);
                        }
                    }
                });
            } else {
                // Modules without the check are saved at once with the same four pairs.
                String url = getUrl(SaveBeginReport);

                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"reportId", String.valueOf(reportId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{modules.interface_parameter_name, String.valueOf(value)}
                );
            }

        }

        /**
         * Saves one field named by parameterName, plus newFileUpload. newFileUpload is passed raw,
         * so attachParams skips it when null or empty. No content check runs on this path.
         */
        public static void saveBeginReport(String loginId, String studentId, String reportId, String parameterName, String value, String newFileUpload, ResponseListener<Response> listener) {

            String url = getUrl(SaveBeginReport);

            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"reportId", String.valueOf(reportId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{parameterName, String.valueOf(value)},
                    new String[]{"newFileUpload", newFileUpload}
            );

        }

        /**
         * Sends the field name as fileName and its text as fileValue to the begin-report check
         * endpoint. In this class only the Modules form of saveBeginReport calls it.
         */
        private static void BeginReportCalculateContentHeightIsPass(String loginId, String studentId, String fileName, String fileValue, ResponseListener<Response> listener) {

            String url = getUrl(BeginReportCalculateContentHeightIsPass);

            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"fileName", String.valueOf(fileName)},
                    new String[]{"fileValue", String.valueOf(fileValue)}
            );

        }

        /**
         * fileIds is added only when TextUtils.isEmpty is false, that is when it is non-null and
         * non-empty.
         */
        public static void addFeedback(String loginId, String content, String fileIds, ResponseListener<Response> listener) {
            if (TextUtils.isEmpty(fileIds)) {
                String url = getUrl(AddFeedback);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"content", content}
                );
            } else {
                String url = getUrl(AddFeedback);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"content", content},
                        new String[]{"fileIds", fileIds}
                );
            }

        }

        /**
         * Same fileIds rule as addFeedback, with toUserId naming the other party of the chat.
         */
        public static void addChatReport(String loginId, String toUserId, String content, String fileIds, ResponseListener<Response> listener) {
            if (TextUtils.isEmpty(fileIds)) {
                String url = getUrl(AddChatReport);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"toUserId", toUserId},
                        new String[]{"content", content}
                );
            } else {
                String url = getUrl(AddChatReport);
                executeSimpleRequest(url, listener,

                        new String[]{"loginId", loginId},
                        new String[]{"toUserId", toUserId},
                        new String[]{"content", content},
                        new String[]{"fileIds", fileIds}
                );
            }

        }

        /**
         * Sends loginId raw, so a null or empty id is skipped by attachParams.
         */
        public static <T> void getSysHelpTopList(String loginId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetSysHelpTopList);
            executeListRequest(url, listener,
                    new String[]{"loginId", loginId}
            );
        }

        /**
         * Page size is fixed at 10; pageIndex is sent as the caller counts it, converted to text.
         */
        public static <T> void getSysHelpList(String loginId, int pageIndex, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetSysHelpList);
            executeListRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"pageIndex", String.valueOf(pageIndex)},
                    new String[]{"pageSize", String.valueOf(10)}
            );
        }

        /**
         * Sends either fileId or newFileUpload, never both. With an empty fileId, newFileUpload
         * goes along; otherwise fileId takes its place.
         */
        public static void submitBeginReport(String loginId, String studentId, String reportId, String title, String fileId, String newFileUpload, ResponseListener<Response> listener) {
            if (StringUtil.isEmpty(fileId)) {
                String url = getUrl(SubmitBeginReport);

                executeSimpleRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"reportId", reportId},
                        new String[]{"studentId", studentId},
                        new String[]{"title", title},
                        new String[]{"newFileUpload", newFileUpload}
                );
            } else {
                String url = getUrl(SubmitBeginReport);

                executeSimpleRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"reportId", reportId},
                        new String[]{"studentId", studentId},
                        new String[]{"title", title},
                        new String[]{"fileId", fileId}
                );
            }

        }

        /**
         * method and fileId are passed raw and are skipped when empty, while the other values go
         * through String.valueOf.
         */
        public static void saveOpinion(String loginId, String teacherId, String studentId, String reportId, String status, String content, String method, String fileId, ResponseListener<Response> listener) {
            String url = getUrl(SaveOpinion);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"reportId", String.valueOf(reportId)},
                    new String[]{"status", String.valueOf(status)},
                    new String[]{"content", String.valueOf(content)},
                    new String[]{"method", method},
                    new String[]{"fileId", fileId}
            );
        }

        /**
         * Sends loginId and studentId to the GetStudentDetailHome endpoint, both through
         * String.valueOf.
         */
        public static <T> void getStudentDetailHome(String loginId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetStudentDetailHome);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)}
            );
        }

        /**
         * Sends loginId alone to the GetCourseAdvertise endpoint.
         */
        public static <T> void getCourseAdvertise(String loginId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetCourseAdvertise);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * Same teacherId rule as getTaskData, for the GetMiddleReportDetail endpoint.
         */
        public static <T> void getMiddleReportDetail(String loginId, String studentId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            if (teacherId == null || "".equals(teacherId)) {
                String url = getUrl(GetMiddleReportDetail);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)}
                );
            } else {
                String url = getUrl(GetMiddleReportDetail);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"teacherId", String.valueOf(teacherId)}
                );

            }

        }

        /**
         * Mirrors the Modules form of saveBeginReport, using the middle-report check endpoint and
         * the SaveMiddleReport endpoint.
         */
        public static void saveMiddleReport(final String loginId, final String studentId, final String reportId, final Modules modules, final String value, final ResponseListener<Response> listener) {
            if (modules.is_calculate_content) {
                MiddleReportCalculateContentHeightIsPass(loginId, studentId, modules.interface_parameter_name, value, new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        // On success the save is queued with the original listener, which then
                        // receives the save's reply.
                        if (response.isSuccess()) {
                            String url = getUrl(SaveMiddleReport);

                            executeSimpleRequest(url, listener,
                                    new String[]{"loginId", String.valueOf(loginId)},
                                    new String[]{"reportId", String.valueOf(reportId)},
                                    new String[]{"studentId", String.valueOf(studentId)},
                                    new String[]{modules.interface_parameter_name, String.valueOf(value)}
                            );
                        } else {
                            // A failed check is reported to the caller without saving.
                            listener.onResponse(response);
                        }
                    }
                });
            } else {
                String url = getUrl(SaveMiddleReport);

                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"reportId", String.valueOf(reportId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{modules.interface_parameter_name, String.valueOf(value)}
                );
            }

        }

        /**
         * Saves one named field plus a raw newFileUpload, with no content check, like the matching
         * saveBeginReport overload.
         */
        public static void saveMiddleReport(String loginId, String studentId, String reportId, String parameterName, String value, String newFileUpload, ResponseListener<Response> listener) {

            String url = getUrl(SaveMiddleReport);

            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"reportId", String.valueOf(reportId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{parameterName, String.valueOf(value)}
                    , new String[]{"newFileUpload", newFileUpload}
            );

        }

        /**
         * Check call for middle reports; same pair names as the begin-report check.
         */
        private static void MiddleReportCalculateContentHeightIsPass(String loginId, String studentId, String fileName, String fileValue, ResponseListener<Response> listener) {

            String url = getUrl(MiddleReportCalculateContentHeightIsPass);

            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"fileName", String.valueOf(fileName)},
                    new String[]{"fileValue", String.valueOf(fileValue)}
            );

        }

        /**
         * Unlike submitBeginReport, sends fileId and newFileUpload together. Each is raw, so
         * attachParams skips whichever is null or empty.
         */
        public static void submitMiddleReport(String loginId, String studentId, String reportId, String title, String fileId, String newFileUpload, ResponseListener<Response> listener) {
            String url = getUrl(SubmitMiddleReport);

            executeSimpleRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"reportId", reportId},
                    new String[]{"studentId", studentId},
                    new String[]{"title", title},
                    new String[]{"fileId", fileId},
                    new String[]{"newFileUpload", newFileUpload}
            );
        }

        /**
         * fileId is sent only when StringUtil.isEmpty says it has content. method is raw and
         * skipped when empty.
         */
        public static void saveMiddleOpinion(String loginId, String studentId, String reportId, String teacherId, String content, String status, String method, String fileId, ResponseListener<Response> listener) {
            if (StringUtil.isEmpty(fileId)) {
                String url = getUrl(SaveMiddleOpinion);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"reportId", String.valueOf(reportId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"teacherId", String.valueOf(teacherId)},
                        new String[]{"content", String.valueOf(content)},
                        new String[]{"status", String.valueOf(status)},
                        new String[]{"method", method}
                );
            } else {
                String url = getUrl(SaveMiddleOpinion);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"reportId", String.valueOf(reportId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"teacherId", String.valueOf(teacherId)},
                        new String[]{"content", String.valueOf(content)},
                        new String[]{"status", String.valueOf(status)},
                        new String[]{"method", method},
                        new String[]{"fileId", fileId}
                );
            }


        }

        /**
         * Same teacherId omission as getTaskData, but the test is StringUtil.isEmpty.
         */
        public static <T> void GetShesisDetail(String loginId, String studentId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            if (StringUtil.isEmpty(teacherId)) {
                String url = getUrl(GetShesisDetail);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)}
                );
            } else {
                String url = getUrl(GetShesisDetail);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"teacherId", String.valueOf(teacherId)}
                );

            }

        }

        /**
         * parameterName becomes the pair name, so the caller decides which paper field is saved.
         */
        public static void savePaperInfo(String loginId, String studentId, String paperId, String parameterName, String value, ResponseListener<Response> listener) {
            String url = getUrl(SavePaperInfo);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"paperId", String.valueOf(paperId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{parameterName, String.valueOf(value)}
            );
        }

        /**
         * Chooses one of four pair sets by which file objects carry a non-empty file_url: both,
         * only vo, only paperVo, or neither. vo fills the fileId, fileName, filePath, fileSize and
         * fileExt pairs, and paperVo the matching translationFile pairs, with file_size2 as the
         * size. Example: vo with a url and a null paperVo take the second branch, so no
         * translation pairs are sent.
         */
        public static void SubmitPaperInfo(String loginId, String studentId, String paperId, String title, String wordCount, FileUpVo vo, FileUpVo paperVo, String rawFileId, String remark, String delTranslationFile, ResponseListener<Response> listener) {
            // Both files are tested first, because the single-file tests below would also match
            // when both have urls.
            if (vo != null && !StringUtil.isEmpty(vo.file_url) && paperVo != null && !StringUtil.isEmpty(paperVo.file_url)) {
                String url = getUrl(SubmitPaperInfo);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"paperId", String.valueOf(paperId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"title", String.valueOf(title)},
                        new String[]{"wordCount", String.valueOf(wordCount)},
                        new String[]{"remark", String.valueOf(remark)},
                        new String[]{"delTranslationFile", String.valueOf(delTranslationFile)},
                        new String[]{"fileId", String.valueOf(vo.file_id)},
                        new String[]{"fileName", String.valueOf(vo.file_raw_name)},
                        new String[]{"filePath", String.valueOf(vo.file_url)},
                        new String[]{"fileSize", String.valueOf(vo.file_size2)},
                        new String[]{"fileExt", String.valueOf(vo.file_ext)},
                        new String[]{"translationFileId", String.valueOf(paperVo.file_id)},
                        new String[]{"translationFileName", String.valueOf(paperVo.file_raw_name)},
                        new String[]{"translationFilePath", String.valueOf(paperVo.file_url)},
                        new String[]{"translationFileSize", String.valueOf(paperVo.file_size2)},
                        new String[]{"translationFileExt", String.valueOf(paperVo.file_ext)},
                        new String[]{"rawFileId", rawFileId}


                );
            } else if (vo != null && !StringUtil.isEmpty(vo.file_url)) {
                // Only the main file is present; the translation pairs are left out.
                String url = getUrl(SubmitPaperInfo);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"paperId", String.valueOf(paperId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"title", String.valueOf(title)},
                        new String[]{"wordCount", String.valueOf(wordCount)},
                        new String[]{"remark", String.valueOf(remark)},
                        new String[]{"delTranslationFile", String.valueOf(delTranslationFile)},
                        new String[]{"fileId", String.valueOf(vo.file_id)},
                        new String[]{"fileName", String.valueOf(vo.file_raw_name)},
                        new String[]{"filePath", String.valueOf(vo.file_url)},
                        new String[]{"fileSize", String.valueOf(vo.file_size2)},
                        new String[]{"fileExt", String.valueOf(vo.file_ext)},
                        new String[]{"rawFileId", rawFileId}


                );

            } else if (paperVo != null && !StringUtil.isEmpty(paperVo.file_url)) {
                // Only the translation file is present; the main file pairs are left out.
                String url = getUrl(SubmitPaperInfo);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"paperId", String.valueOf(paperId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"title", String.valueOf(title)},
                        new String[]{"wordCount", String.valueOf(wordCount)},
                        new String[]{"remark", String.valueOf(remark)},
                        new String[]{"delTranslationFile", String.valueOf(delTranslationFile)},
                        new String[]{"translationFileId", String.valueOf(paperVo.file_id)},
                        new String[]{"translationFileName", String.valueOf(paperVo.file_raw_name)},
                        new String[]{"translationFilePath", String.valueOf(paperVo.file_url)},
                        new String[]{"translationFileSize", String.valueOf(paperVo.file_size2)},
                        new String[]{"translationFileExt", String.valueOf(paperVo.file_ext)},
                        new String[]{"rawFileId", rawFileId}


                );
            }else
            {
                // Neither file has a url; only the text fields, delTranslationFile and rawFileId
                // are sent.
                String url = getUrl(SubmitPaperInfo);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"paperId", String.valueOf(paperId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"title", String.valueOf(title)},
                        new String[]{"wordCount", String.valueOf(wordCount)},
                        new String[]{"remark", String.valueOf(remark)},
                        new String[]{"delTranslationFile", String.valueOf(delTranslationFile)},
                        new String[]{"rawFileId", rawFileId}


                );
            }

        }

        /**
         * Every value goes through String.valueOf, so a null workId is sent as "null" rather than
         * left out.
         */
        public static void SaveWork(String loginId, String studentId, String paperId, String workId, String workName, String workRemark, String deadline, ResponseListener<Response> listener) {
            String url = getUrl(SaveWork);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"paperId", String.valueOf(paperId)},
                    new String[]{"workId", String.valueOf(workId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"workName", String.valueOf(workName)},
                    new String[]{"workRemark", String.valueOf(workRemark)},
                    new String[]{"deadline", String.valueOf(deadline)}
            );
        }

        /**
         * Sends loginId and workId to the DeleteWork endpoint, both through String.valueOf.
         */
        public static void DeleteWork(String loginId, String workId, ResponseListener<Response> listener) {
            String url = getUrl(DeleteWork);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"workId", String.valueOf(workId)}
            );
        }

        /**
         * fileId is sent only when non-empty. rawFileId and method are raw, so they are skipped
         * when empty.
         */
        public static void SaveShesisOpinion(String loginId, String teacherId, String studentId, String paperId, String content, String status, String method, String fileId, String rawFileId, ResponseListener<Response> listener) {
            if (StringUtil.isEmpty(fileId)) {
                String url = getUrl(SaveShesisOpinion);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"teacherId", String.valueOf(teacherId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"paperId", String.valueOf(paperId)},
                        new String[]{"content", String.valueOf(content)},
                        new String[]{"status", String.valueOf(status)},
                        new String[]{"method", method},
                        new String[]{"rawFileId", rawFileId}
                );
            } else {
                String url = getUrl(SaveShesisOpinion);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"teacherId", String.valueOf(teacherId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"paperId", String.valueOf(paperId)},
                        new String[]{"content", String.valueOf(content)},
                        new String[]{"status", String.valueOf(status)},
                        new String[]{"method", method},
                        new String[]{"fileId", fileId},
                        new String[]{"rawFileId", rawFileId}
                );
            }

        }

        /**
         * Sends the title text for taskId to the SaveTitle endpoint, all through String.valueOf.
         */
        public static void SaveTitle(String loginId, String taskId, String title, ResponseListener<Response> listener) {
            String url = getUrl(SaveTitle);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"taskId", String.valueOf(taskId)},
                    new String[]{"title", String.valueOf(title)}
            );
        }

        /**
         * Mirrors the Modules form of saveBeginReport, using the task check endpoint and the
         * SaveTaskBook endpoint, with taskId as the record id.
         */
        public static void SaveTaskBook(final String loginId, final String studentId, final String taskId, final Modules modules, final String value, final ResponseListener<Response> listener) {
            if (modules.is_calculate_content) {
                TaskCalculateContentHeightIsPass(loginId, studentId, modules.interface_parameter_name, value, new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        // On a passing check the task book field is saved under
                        // modules.interface_parameter_name.
                        if (response.isSuccess()) {
                            String url = getUrl(SaveTaskBook);
                            executeSimpleRequest(url, listener,
                                    new String[]{"loginId", String.valueOf(loginId)},
                                    new String[]{"studentId", String.valueOf(studentId)},
                                    new String[]{"taskId", String.valueOf(taskId)},
                                    new String[]{modules.interface_parameter_name, String.valueOf(value)}
                            );
                        } else {
                            // A failing check reply goes to the caller unchanged.
                            listener.onResponse(response);
                        }
                    }
                });
            } else {
                String url = getUrl(SaveTaskBook);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"taskId", String.valueOf(taskId)},
                        new String[]{modules.interface_parameter_name, String.valueOf(value)}
                );
            }

        }

        /**
         * Task-book check call; the field name travels as fileName and its text as fileValue.
         */
        private static void TaskCalculateContentHeightIsPass(String loginId, String studentId, String fileName, String fileValue, ResponseListener<Response> listener) {

            String url = getUrl(TaskCalculateContentHeightIsPass);

            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"fileName", String.valueOf(fileName)},
                    new String[]{"fileValue", String.valueOf(fileValue)}
            );

        }

        /**
         * Sends the title for reportId to the SaveBeginTitle endpoint, all through String.valueOf.
         */
        public static void SaveBeginTitle(String loginId, String reportId, String title, ResponseListener<Response> listener) {
            String url = getUrl(SaveBeginTitle);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"reportId", String.valueOf(reportId)},
                    new String[]{"title", String.valueOf(title)}
            );
        }

        /**
         * Same pairs as SaveBeginTitle, but posted to the MiddleReportTitle endpoint.
         */
        public static void MiddleReportTitle(String loginId, String reportId, String title, ResponseListener<Response> listener) {
            String url = getUrl(MiddleReportTitle);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"reportId", String.valueOf(reportId)},
                    new String[]{"title", String.valueOf(title)}
            );
        }

        /**
         * Sends loginId and studentId to the GetThesisConception endpoint.
         */
        public static <T> void GetThesisConception(String loginId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetThesisConception);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)}
            );
        }

        /**
         * Sends every conception field through String.valueOf, so a null conceptionId is sent as
         * "null" rather than left out.
         */
        public static void SaveThesisConception(String loginId, String studentId, String conceptionId, String topic, String target, String conception, String expectedOutcome, ResponseListener<Response> listener) {
            String url = getUrl(SaveThesisConception);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"conceptionId", String.valueOf(conceptionId)},
                    new String[]{"topic", String.valueOf(topic)},
                    new String[]{"target", String.valueOf(target)},
                    new String[]{"conception", String.valueOf(conception)},
                    new String[]{"expectedOutcome", String.valueOf(expectedOutcome)}
            );
        }

        /**
         * Page size is fixed at 10. keyword and orderField pass through String.valueOf, so null
         * filters arrive as "null".
         */
        public static <T> void GetApplyingStudents(String loginId, String teacherId, String keyword, int pageIndex, String orderField, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetApplyingStudents);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)},
                    new String[]{"keyword", String.valueOf(keyword)},
                    new String[]{"pageIndex", String.valueOf(pageIndex)},
                    new String[]{"pageSize", String.valueOf(10)},
                    new String[]{"orderField", String.valueOf(orderField)}
            );
        }

        /**
         * Sends loginId and teacherId to the GetMyStudentNumber endpoint; the reply is a plain
         * Response.
         */
        public static <T> void GetMyStudentNumber(String loginId, String teacherId, ResponseListener<Response> listener) {
            String url = getUrl(GetMyStudentNumber);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)}
            );
        }

        /**
         * The status text selects the endpoint. "Success" lists accepted students, with key added
         * only when non-empty, and "Refused" lists refused ones. Any other status, null included,
         * queues nothing, so the listener is never called.
         */
        public static <T> void GetMyStudents(String loginId, String teacherId, String key, String status, ResponseListener<ResponseVo<T>> listener) {
            String url;
            if ("Success".equals(status)) {
                if (TextUtils.isEmpty(key)) {
                    url = getUrl(GetAcceptedStudents);
                    executeBeanRequest(url, listener,
                            new String[]{"loginId", String.valueOf(loginId)},
                            new String[]{"teacherId", String.valueOf(teacherId)}
                    );
                } else {
                    url = getUrl(GetAcceptedStudents);
                    executeBeanRequest(url, listener,
                            new String[]{"loginId", String.valueOf(loginId)},
                            new String[]{"teacherId", String.valueOf(teacherId)},
                            new String[]{"key", String.valueOf(key)}
                    );
                }
            } else if ("Refused".equals(status)) {
                // The refused list takes no search key.
                url = getUrl(GetRefusedStudents);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"teacherId", String.valueOf(teacherId)}
                );
            }


        }

        /**
         * Sends every filter, even null ones, as text through String.valueOf, with a fixed page
         * size of 10.
         */
        public static <T> void GetTeachers(String loginId, String studentId, String keyword, int pageIndex, String orderField, String teacherTitle, String teacherSex, String teacherType, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetTeachers);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"keyword", String.valueOf(keyword)},
                    new String[]{"pageIndex", String.valueOf(pageIndex)},
                    new String[]{"pageSize", String.valueOf(10)},
                    new String[]{"orderField", String.valueOf(orderField)},
                    new String[]{"teacherTitle", String.valueOf(teacherTitle)},
                    new String[]{"teacherSex", String.valueOf(teacherSex)},
                    new String[]{"teacherType", String.valueOf(teacherType)}
            );
        }

        /**
         * Same pair list as GetTeachers, posted to the GetTitles endpoint.
         */
        public static <T> void GetTitles(String loginId, String studentId, String keyword, int pageIndex, String orderField, String teacherTitle, String teacherSex, String teacherType, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetTitles);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"keyword", String.valueOf(keyword)},
                    new String[]{"pageIndex", String.valueOf(pageIndex)},
                    new String[]{"pageSize", String.valueOf(10)},
                    new String[]{"orderField", String.valueOf(orderField)},
                    new String[]{"teacherTitle", String.valueOf(teacherTitle)},
                    new String[]{"teacherSex", String.valueOf(teacherSex)},
                    new String[]{"teacherType", String.valueOf(teacherType)}
            );
        }

        /**
         * Sends loginId, studentId and titleId, each through String.valueOf.
         */
        public static <T> void GetTitleDetail(String loginId, String studentId, String titleId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetTitleDetail);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"titleId", String.valueOf(titleId)}
            );
        }

        /**
         * Sends loginId, studentId and teacherId, each through String.valueOf.
         */
        public static <T> void GetTeacherDetail(String loginId, String studentId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetTeacherDetail);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"teacherId", String.valueOf(teacherId)}
            );
        }

        /**
         * Sends loginId alone to the GetTeacherInfoDicList endpoint.
         */
        public static <T> void GetTeacherInfoDicList(String loginId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetTeacherInfoDicList);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * Raw values, so an empty keyword is skipped by attachParams instead of being sent empty.
         */
        public static <T> void getTeacherNames(String loginId, String studentId, String keyword, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(getTeacherNames);
            executeListRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"keyword", keyword}
            );
        }

        /**
         * Same raw-value rule as getTeacherNames, for the GetTitleNames endpoint.
         */
        public static <T> void GetTitleNames(String loginId, String studentId, String keyword, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetTitleNames);
            executeListRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"keyword", keyword}
            );
        }

        /**
         * teacherIds is one string sent as given; the caller forms the id list.
         */
        public static void SaveChooseTeachers(String loginId, String studentId, String teacherIds, ResponseListener<Response> listener) {
            String url = getUrl(SaveChooseTeachers);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"teacherIds", String.valueOf(teacherIds)}
            );
        }

        /**
         * isContinue is raw and skipped when empty, while the ids go through String.valueOf.
         */
        public static void SaveChooseTitles(String loginId, String studentId, String titleIds, String isContinue, ResponseListener<Response> listener) {
            String url = getUrl(SaveChooseTitles);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)},
                    new String[]{"titleIds", String.valueOf(titleIds)},
                    new String[]{"isContinue", isContinue}
            );
        }

        /**
         * data is one string sent as given; its format is set by the caller.
         */
        public static void SavePair(String loginId, String teacherId, String data, ResponseListener<Response> listener) {
            String url = getUrl(SavePair);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)},
                    new String[]{"data", String.valueOf(data)}
            );
        }

        /**
         * Raw values; an empty keyword is skipped.
         */
        public static <T> void GetStudentNames(String loginId, String teacherId, String keyword, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetStudentNames);
            executeListRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"keyword", keyword}
            );
        }

        /**
         * Sends only the phone number, through String.valueOf.
         */
        public static void SendFindPasswordVCode(String cellphone, ResponseListener<Response> listener) {
            String url = getUrl(SendFindPasswordVCode);
            executeSimpleRequest(url, listener, new String[]{"cellphone", String.valueOf(cellphone)});
        }

        /**
         * Sends phone and code to the CheckFindPasswordVCode endpoint.
         */
        public static void CheckFindPasswordVCode(String cellphone, String vcode, ResponseListener<Response> listener) {
            String url = getUrl(CheckFindPasswordVCode);
            executeSimpleRequest(url, listener,
                    new String[]{"cellphone", String.valueOf(cellphone)},
                    new String[]{"vcode", String.valueOf(vcode)}
            );
        }

        /**
         * Sends phone, code and the new password together.
         */
        public static void SetPassword(String cellphone, String password, String vcode, ResponseListener<Response> listener) {
            String url = getUrl(SetPassword);
            executeSimpleRequest(url, listener,
                    new String[]{"cellphone", String.valueOf(cellphone)},
                    new String[]{"vcode", String.valueOf(vcode)},
                    new String[]{"password", String.valueOf(password)}
            );
        }

        /**
         * Raw values, so an empty newPassword is skipped by attachParams rather than sent.
         */
        public static void UpdatePCPassword(String loginId, String studentId, String newPassword, ResponseListener<Response> listener) {
            String url = getUrl(UpdatePCPassword);
            executeSimpleRequest(url, listener, new String[]{"loginId", loginId}
                    , new String[]{"newPassword", newPassword}
                    , new String[]{"studentId", studentId}
            );
        }

        /**
         * anonymous is an int sent as its decimal text; the other values are raw.
         */
        public static <T> void GetPaperScoreDetail(String loginId, String studentId, String teacherId, int anonymous, String type, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetPaperScoreDetail);
            executeBeanRequest(url, listener, new String[]{"loginId", loginId}
                    , new String[]{"studentId", studentId}
                    , new String[]{"teacherId", teacherId}
                    , new String[]{"anonymous", String.valueOf(anonymous)}
                    , new String[]{"type", type}
            );
        }

        /**
         * Sends loginId, studentId, teacherId and type as raw values to the
         * GetPaperScoreEditDetail endpoint.
         */
        public static <T> void getPaperScoreEditDetail(String loginId, String studentId, String teacherId, int anonymous, String type, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetPaperScoreEditDetail);
            executeBeanRequest(url, listener, new String[]{"loginId", loginId}
                    , new String[]{"studentId", studentId}
                    , new String[]{"teacherId", teacherId}
                    , new String[]{"type", type}
            );
        }

        /**
         * Sends loginId, paperScoreId and itemId, each through String.valueOf.
         */
        public static <T> void GetPaperScoreElements(String loginId, String paperScoreId, String itemId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetPaperScoreElements);
            executeListRequest(url, listener, new String[]{"loginId", String.valueOf(loginId)}
                    , new String[]{"paperScoreId", String.valueOf(paperScoreId)}
                    , new String[]{"itemId", String.valueOf(itemId)}
            );
        }

        /**
         * Sends loginId and studentId to the GetPaperCheckDetail endpoint.
         */
        public static <T> void GetPaperCheckDetail(String loginId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetPaperCheckDetail);
            executeBeanRequest(url, listener, new String[]{"loginId", String.valueOf(loginId)}
                    , new String[]{"studentId", String.valueOf(studentId)}
            );
        }

        /**
         * Same pairs as GetPaperCheckDetail, but the reply is a list.
         */
        public static <T> void GetPaperCheckRecordings(String loginId, String studentId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetPaperCheckRecordings);
            executeListRequest(url, listener, new String[]{"loginId", String.valueOf(loginId)}
                    , new String[]{"studentId", String.valueOf(studentId)}
            );
        }

        /**
         * fileUrl and fileId are sent only when fileUrl has content; fileId itself is not tested
         * and goes through String.valueOf.
         */
        public static void  SubmitPaperCheckPaperCheck(String loginId, String studentId, String title, String platform, String fileUrl, String fileId, ResponseListener<Response> listener) {
            if (!StringUtil.isEmpty(fileUrl)) {
                String url = getUrl(SubmitPaperCheckPaperCheck);
                executeSimpleRequest(url, listener, new String[]{"loginId", String.valueOf(loginId)}
                        , new String[]{"studentId", String.valueOf(studentId)}
                        , new String[]{"title", String.valueOf(title)}
                        , new String[]{"platform", String.valueOf(platform)}
                        , new String[]{"fileUrl", String.valueOf(fileUrl)}
                        , new String[]{"fileId", String.valueOf(fileId)}
                );
            } else {
                String url = getUrl(SubmitPaperCheckPaperCheck);
                executeSimpleRequest(url, listener, new String[]{"loginId", String.valueOf(loginId)}
                        , new String[]{"studentId", String.valueOf(studentId)}
                        , new String[]{"title", String.valueOf(title)}
                        , new String[]{"platform", String.valueOf(platform)}
                );

            }

        }

        /**
         * Sends loginId and studentId raw to the GetdebateDetail endpoint.
         */
        public static <T> void GetdebateDetail(String loginId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetdebateDetail);
            executeBeanRequest(url, listener, new String[]{"loginId", loginId}
                    , new String[]{"studentId", studentId}
            );
        }

        /**
         * Sends loginId and recordingId raw to the GetRecordingDetail endpoint.
         */
        public static <T>  void getRecordingDetail(String loginId, String recordingId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetRecordingDetail);
            executeBeanRequest(url, listener, new String[]{"loginId", loginId}
                    , new String[]{"recordingId", recordingId}
            );
        }

        /**
         * Sends loginId and teacherId to the GetPaperTitleCount endpoint.
         */
        public static <T> void GetPaperTitleCount(String loginId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetPaperTitleCount);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)}
            );
        }

        /**
         * Page size is fixed at 10; status is raw, so an empty status is skipped.
         */
        public static <T> void GetPaperTitleList(String loginId, String teacherId, String status, int pageIndex, ResponseListener<ResponseList<T>> listener) {

            String url = getUrl(GetPaperTitleList);
            executeListRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"status", status},
                    new String[]{"pageIndex", String.valueOf(pageIndex)},
                    new String[]{"pageSize", String.valueOf(10)}

            );
        }

        /**
         * All values are raw, so empty optional fields such as secondGuideTeacherId or remodify
         * are skipped by attachParams.
         */
        public static void SubmitPaperTitlePaperTitle(String loginId, String teacherId, String secondGuideTeacherId, String paperTitleId, String title, String type, String direction, String collegeId, String gradeId, String professionId, String description, String maxCount, String isDraft,String remodify, ResponseListener<Response> listener) {
            String url = getUrl(SubmitPaperTitlePaperTitle);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"paperTitleId", paperTitleId},
                    new String[]{"title", title},
                    new String[]{"type", type},
                    new String[]{"direction", direction},
                    new String[]{"collegeId", collegeId},
                    new String[]{"gradeId", gradeId},
                    new String[]{"professionId", professionId},
                    new String[]{"secondGuideTeacherId",secondGuideTeacherId},
                    new String[]{"remodify",remodify},
                    new String[]{"description", description},
                    new String[]{"maxCount", maxCount},
                    new String[]{"isDraft", isDraft}

            );
        }

        /**
         * Sends loginId, teacherId and titleId, each through String.valueOf.
         */
        public static <T> void GetPaperTitleDetail(String loginId, String teacherId, String titleId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetPaperTitleDetail);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)},
                    new String[]{"titleId", String.valueOf(titleId)}

            );
        }

        /**
         * Sends loginId and collegeId to the GetPaperTitleType endpoint.
         */
        public static <T> void GetPaperTitleType(String loginId, String collegeId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetPaperTitleType);
            executeListRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"collegeId", String.valueOf(collegeId)}
            );
        }

        /**
         * teacherName is added only when non-empty; page size is fixed at 10.
         */
        public static <T> void GetSecondTeacherList(String loginId, String teacherId, String collegeId, String teacherName, int pageIndex, ResponseListener<ResponseList<T>> listener) {
            if (TextUtils.isEmpty(teacherName)) {
                String url = getUrl(GetSecondTeacherList);
                executeListRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"teacherId", String.valueOf(teacherId)},
                        new String[]{"collegeId", String.valueOf(collegeId)},
                        new String[]{"pageIndex", String.valueOf(pageIndex)},
                        new String[]{"pageSize", String.valueOf(10)}
                );
            } else {
                String url = getUrl(GetSecondTeacherList);
                executeListRequest(url, listener,
                        new String[]{"loginId", String.valueOf(loginId)},
                        new String[]{"teacherId", String.valueOf(teacherId)},
                        new String[]{"collegeId", String.valueOf(collegeId)},
                        new String[]{"teacherName", String.valueOf(teacherName)},
                        new String[]{"pageIndex", String.valueOf(pageIndex)},
                        new String[]{"pageSize", String.valueOf(10)}
                );
            }

        }

        /**
         * Sends loginId alone; the reply is a plain Response.
         */
        public static <T> void GetMaxTitleLength(String loginId, ResponseListener<Response> listener) {
            String url = getUrl(GetMaxTitleLength);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }


        /**
         * Raw values; null or empty ids are skipped.
         */
        public static <T> void GetPaperTitleProfession(String loginId, String teacherId, String collegeId, String gradeId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetPaperTitleProfession);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"collegeId", collegeId},
                    new String[]{"gradeId", gradeId}
            );
        }

        /**
         * Page size is fixed at 10.
         */
        public static <T> void GetNewsvList(String loginId, int pageIndex, ResponseListener<ResponseList<T>> listener) {

            String url = getUrl(GetNewsvList);
            executeListRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"pageIndex", String.valueOf(pageIndex)},
                    new String[]{"pageSize", String.valueOf(10)});
        }

        /**
         * Sends loginId and newsId, both through String.valueOf.
         */
        public static <T> void GetNewsDetail(String loginId, String newsId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetNewsDetail);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"newsId", String.valueOf(newsId)}
            );
        }

        /**
         * Page size is fixed at 10.
         */
        public static <T> void GetNewHitRecordList(String loginId, String newsId, int pageIndex, ResponseListener<ResponseList<T>> listener) {

            String url = getUrl(GetNewHitRecordList);
            executeListRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"newsId", String.valueOf(newsId)},
                    new String[]{"pageIndex", String.valueOf(pageIndex)},
                    new String[]{"pageSize", String.valueOf(10)}
            );
        }

        /**
         * Sends loginId and debateId, both through String.valueOf.
         */
        public static <T>  void GetdebateRecordings(String loginId, String debateId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetdebateRecordings);
            executeListRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"debateId", String.valueOf(debateId)}
            );
        }

        /**
         * All raw, so empty optional pairs such as fileId or remarks are skipped.
         */
        public static void SubmitdebateApplication(String loginId, String studentId, String debateId, String title, String subject, String reportContent, String islate, String fileId, String remarks, ResponseListener<Response> listener) {
            String url = getUrl(SubmitdebateApplication);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"debateId", debateId},
                    new String[]{"title", title},
                    new String[]{"subject", subject},
                    new String[]{"reportContent", reportContent},
                    new String[]{"islate", islate},
                    new String[]{"fileId", fileId},
                    new String[]{"remarks", remarks}
                    );
        }

        /**
         * Sends loginId and studentId to the GetStudentScoreDetail endpoint.
         */
        public static <T> void GetStudentScoreDetail(String loginId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetStudentScoreDetail);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"studentId", String.valueOf(studentId)}
                    );
        }

        /**
         * Sends loginId and teacherId to the GetAnonymousStudentCount endpoint.
         */
        public static <T> void GetAnonymousStudentCount(String loginId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetAnonymousStudentCount);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)}
                    );
        }

        /**
         * Same pairs as GetAnonymousStudentCount, but the reply is a list.
         */
        public static <T> void GetAnonymousStageList(String loginId, String teacherId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetAnonymousStageList);
            executeListRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)}
            );
        }

        /**
         * Sends loginId and teacherId to the GetAnonymousPaperScoreStudentCount endpoint.
         */
        public static <T> void GetAnonymousPaperScoreStudentCount(String loginId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetAnonymousPaperScoreStudentCount);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)}
            );
        }

        /**
         * The type argument is sent under the name stage.
         */
        public static <T> void GetAnonymousStudents(String loginId, String teacherId,String type, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetAnonymousStudents);
            executeListRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)},
                    new String[]{"stage", String.valueOf(type)}
                    );
        }

        /**
         * Sends loginId and teacherId to the GetAnonymousPaperScoreStudents endpoint.
         */
        public static <T> void GetAnonymousPaperScoreStudents(String loginId, String teacherId, String ReportType , ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetAnonymousPaperScoreStudents);
            executeListRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)}
                   );
        }

        /**
         * content is sent under the name name. No pageSize pair is added, unlike most paged calls
         * here.
         */
        public static <T> void GetModifyTitleInfoList(String loginId, String studentId, String teacherId,String type,String content,int pageIndex, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetModifyTitleInfoList);
            executeListRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"type", type},
                    new String[]{"name", content},
                    new String[]{"pageIndex", String.valueOf(pageIndex)}
            );
        }

        /**
         * Sends loginId and studentId raw to the CheckApplyModifyTitleInfo endpoint.
         */
        public static <T> void CheckApplyModifyTitleInfo(String loginId, String studentId, ResponseListener<Response> listener) {
            String url = getUrl(CheckApplyModifyTitleInfo);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId}
            );
        }

        /**
         * Sends loginId and id raw to the DeleteModifyTitleInfo endpoint.
         */
        public static <T> void DeleteModifyTitleInfo(String loginId, String id, ResponseListener<Response> listener) {
            String url = getUrl(DeleteModifyTitleInfo);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id}
            );
        }

        /**
         * All raw; empty values such as reviewId or isAgree are skipped by attachParams.
         */
        public static void SubmitAssessment(String loginId, String studentId, String teacherId, String totalScore, String itemdata, String comment, String type, String reviewId, String paperScoreId, String isAgree, ResponseListener<Response> listener) {
            String url = getUrl(SubmitAssessment);
            executeSimpleRequest(url, listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"totalScore", totalScore},
                    new String[]{"itemdata", itemdata},
                    new String[]{"comment", comment},
                    new String[]{"type", type},
                    new String[]{"reviewId", reviewId},
                    new String[]{"paperScoreId", paperScoreId},
                    new String[]{"isAgree", isAgree}
            );
        }

        /**
         * itemdata is sent only when StringUtil.isEmpty says it has content; every other pair is
         * the same in both branches.
         */
        public static void submitEditAssessment(String loginId, String studentId, String teacherId, String totalScore, String itemdata, String comment, String type, String reviewId, String paperScoreId, String isAgree, String reason,String oldPaperScoreId, ResponseListener<Response> listener) {
            if (StringUtil.isEmpty(itemdata)) {
                String url = getUrl(SubmitEditAssessment);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"studentId", studentId},
                        new String[]{"teacherId", teacherId},
                        new String[]{"totalScore", totalScore},
                        new String[]{"oldPaperScoreId", oldPaperScoreId},
                        new String[]{"comment", comment},
                        new String[]{"type", type},
                        new String[]{"reviewId", reviewId},
                        new String[]{"paperScoreId", paperScoreId},
                        new String[]{"isAgree", isAgree},
                        new String[]{"reason", reason}
                );
            } else {
                String url = getUrl(SubmitEditAssessment);
                executeSimpleRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"studentId", studentId},
                        new String[]{"teacherId", teacherId},
                        new String[]{"totalScore", totalScore},
                        new String[]{"oldPaperScoreId", oldPaperScoreId},
                        new String[]{"itemdata", itemdata},
                        new String[]{"comment", comment},
                        new String[]{"type", type},
                        new String[]{"reviewId", reviewId},
                        new String[]{"paperScoreId", paperScoreId},
                        new String[]{"isAgree", isAgree},
                        new String[]{"reason", reason}

                );
            }

        }

        /**
         * Picks one of two fixed upload addresses depending on whether AppConfig.SERVER contains a
         * particular host prefix. isWithParams is true but no pairs are given.
         */
        public static void UploadAudio(FileListener listener) {
            if (AppConfig.SERVER.contains("http://192.168.1.198/")) {
                String url = "http://192.168.1.198/ThesisUploader/file/UploadAudio";
                executeFileRequest(url, listener, true);
            } else {
                String url = "http://audio.edu-platform.example/file/UploadAudio";
                executeFileRequest(url, listener, true);
            }

        }

        /**
         * isWithParams is false, so the data pair reaches the request only through attachParams;
         * an empty bytes string is skipped.
         */
        public static void sendFile(String url, String bytes, FileListener listener) {

            executeFileRequest(url, listener, false,
                    new String[]{"data", bytes}
            );
        }

        /**
         * Fixed address with no pairs.
         */
        public static void uploadImageSys(FileListener listener) {
            String url = "http://edu.edu-platform.example/api/Common/uploadImageSys";
            executeFileRequest(url, listener, false);
        }

        /**
         * Sends loginId raw and studentId through String.valueOf to the GetstudentInfo endpoint.
         */
        public static <T> void GetstudentInfo(String loginId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetstudentInfo);
            executeBeanRequest(url, listener, new String[]{"loginId", loginId},
                    new String[]{"studentId", String.valueOf(studentId)}
            );
        }

        /**
         * No pairs are sent; the reply is a single object.
         */
        public static <T> void otherAppSwitch(ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(OtherAppSwitch);
            executeBeanRequest(url, listener);
        }

        /**
         * device is always "android"; versionName and loginId are raw and skipped when empty.
         */
        public static <T> void autoUpdate(String versionName, String loginId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(AutoUpdate);
            executeBeanRequest(url, listener,
                    new String[]{"device", "android"},
                    new String[]{"version", versionName},
                    new String[]{"loginId", loginId});
        }

        /**
         * Uses a fixed external address and always adds a fixed test pair alongside data.
         */
        public static <T> void loginFromBraraTia(String data, ResponseListener<ResponseVo<T>> listener) {
            String url = "https://wapi.partner-portal.example/User/LoginFromBraraTia";
            executeBeanRequest(url, listener,
                    new String[]{"data", data},
                    new String[]{"test", "acmecorp"}
                    );
        }

        /**
         * platform is always "0"; openid and deviceToken are raw.
         */
        public static <T> void loginWMQ(String openid, String deviceToken, ResponseListener<ResponseVo<T>> listener) {
            String url = "https://wapi.partner-portal.example/User/Login";
            executeBeanRequest(url, listener,
                    new String[]{"openid", openid},
                    new String[]{"deviceToken", deviceToken},
                    new String[]{"platform", "0"}

            );
        }

        /**
         * Sends loginId and userId to the GetNoticeThesisMessages endpoint.
         */
        public static <T> void GetNoticeThesisMessages(String loginId, String userId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetNoticeThesisMessages);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)}
            );
        }

        /**
         * Sends loginId and messageId to the GetThesisMessageDetail endpoint.
         */
        public static <T> void GetThesisMessageDetail(String loginId, String messageId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetThesisMessageDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"messageId", String.valueOf(messageId)}
            );
        }

        /**
         * Sends loginId and userId to the GetteacherInfo endpoint.
         */
        public static <T> void GetteacherInfo(String loginId, String userId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetteacherInfo);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)}
            );
        }

        /**
         * Sends loginId alone to the Removebind endpoint.
         */
        public static void Removebind(String loginId, ResponseListener<com.braratia.shesis.net.entity.Response> listener) {
            String url = getUrl(Removebind);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }


        /**
         * The user ids go through String.valueOf; the text fields are raw and skipped when empty.
         */
        public static void messageBack(String loginId, String userId, String userType, String type, String title, String content, ResponseListener<Response> listener) {
            String url = getUrl(MessageBack);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)},
                    new String[]{"userType", userType},
                    new String[]{"type", type},
                    new String[]{"title", title},
                    new String[]{"content", content}
            );
        }

        /**
         * Sends loginId alone to the CheckHaveService endpoint.
         */
        public static void checkHaveService(String loginId, ResponseListener<Response> listener) {
            String url = getUrl(CheckHaveService);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * Sends loginId alone to the GetMincroWechatService endpoint.
         */
        public static void getMincroWechatService(String loginId, ResponseListener<Response> listener) {
            String url = getUrl(GetMincroWechatService);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * No pairs; lists the feedback types.
         */
        public static <T> void messageTypeList(ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(MessageBackType);
            executeListRequest(url,
                    listener
            );
        }

        /**
         * Sends loginId and userId to the getRemindSetting endpoint.
         */
        public static <T> void getRemindSetting(String loginId, String userId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(getRemindSetting);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)}
            );
        }

        /**
         * type and val go through String.valueOf, so a null val is sent as "null".
         */
        public static void setRemindSetting(String loginId, String userId, String type, String val, ResponseListener<Response> listener) {
            String url = getUrl(setRemindSetting);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)},
                    new String[]{"type", String.valueOf(type)},
                    new String[]{"val", String.valueOf(val)}
            );
        }

        /**
         * Sends loginId and teacherId to the getHideMessage endpoint.
         */
        public static <T> void getHideMessage(String loginId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(getHideMessage);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)}
            );
        }

        /**
         * val is raw and skipped when empty, unlike the ids.
         */
        public static void setHideMessage(String loginId, String teacherId, String val, ResponseListener<Response> listener) {
            String url = getUrl(setHideMessage);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"teacherId", String.valueOf(teacherId)},
                    new String[]{"val", val}
            );
        }

        /**
         * Raw values, so each empty profile field is skipped; only fields with text reach
         * addParam.
         */
        public static void updateTeacherInfo(String loginId, String teacherId, String name, String avatar, String qq, String pair_require, String cellphone, String email, String office, String area, String honor, String outcome, String sign, ResponseListener<Response> listener) {
            String url = getUrl(UpdateTeacherInfo);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"avatar", avatar},
                    new String[]{"qq", qq},
                    new String[]{"pair_require", pair_require},
                    new String[]{"cellphone", cellphone},
                    new String[]{"email", email},
                    new String[]{"office", office},
                    new String[]{"area", area},
                    new String[]{"honor", honor},
                    new String[]{"outcome", outcome},
                    new String[]{"sign", sign}
            );
        }

        /**
         * Uses the same endpoint as updateTeacherInfo with only the avatar field, so the other
         * profile pairs are absent.
         */
        public static void updateTeacherAvatarInfo(String loginId, String teacherId, String name, String avatar, ResponseListener<Response> listener) {
            String url = getUrl(UpdateTeacherInfo);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"avatar", avatar}
            );
        }

        /**
         * Raw values; empty fields are skipped as in updateTeacherInfo.
         */
        public static void updateStudentInfo(String loginId, String studentId, String avatar, String qq, String cellphone, String email, ResponseListener<Response> listener) {
            String url = getUrl(UpdateStudentInfo);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"avatar", avatar},
                    new String[]{"cellphone", cellphone},
                    new String[]{"email", email},
                    new String[]{"qq", qq}
            );
        }

        /**
         * Same endpoint as updateStudentInfo, sending only the avatar.
         */
        public static void updateStudentAvatarInfo(String loginId, String studentId, String avatar, ResponseListener<Response> listener) {
            String url = getUrl(UpdateStudentInfo);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"avatar", avatar}
            );
        }

        /**
         * Sends the old password for checking before a change; all values through String.valueOf.
         */
        public static void checkPassword(String loginId, String userId, String oldPassword, ResponseListener<Response> listener) {
            String url = getUrl(CheckPassword);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)},
                    new String[]{"oldPassword", String.valueOf(oldPassword)}
            );
        }

        /**
         * Posts to the UpdatePassword endpoint despite the method name.
         */
        public static void changePassword(String loginId, String userId, String newPassword, ResponseListener<Response> listener) {
            String url = getUrl(UpdatePassword);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)},
                    new String[]{"newPassword", String.valueOf(newPassword)}
            );
        }

        /**
         * Sends loginId and token to the LoginCancle endpoint.
         */
        public static void loginCancle(String loginId, String token, ResponseListener<Response> listener) {
            String url = getUrl(LoginCancle);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"token", String.valueOf(token)}
            );
        }

        /**
         * Sends loginId alone to the GetPrivacyUpdateInfo endpoint.
         */
        public static <T> void getPrivacyUpdateInfo(String loginId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetPrivacyUpdateInfo);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * Sends loginId and the record id to the SetPrivacyUpdateClose endpoint.
         */
        public static void setPrivacyUpdateClose(String loginId, String id, ResponseListener<Response> listener) {
            String url = getUrl(SetPrivacyUpdateClose);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"id", String.valueOf(id)}
            );
        }

        /**
         * Uses executeBeanRequestNoHeader, so type reaches the request only through attachParams.
         */
        public static <T> void getDiscoveryUrl(String type, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetDiscoveryUrl);
            executeBeanRequestNoHeader(url,
                    listener,
                    new String[]{"type", String.valueOf(type)}
            );
        }


        /**
         * pageIndex and pageSize are already strings here and are passed through String.valueOf.
         */
        public static <T> void getSystemMessages(String loginId, String userId, String pageIndex, String pageSize, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetSystemMessages);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)},
                    new String[]{"pageIndex", String.valueOf(pageIndex)},
                    new String[]{"pageSize", String.valueOf(pageSize)}
            );
        }

        /**
         * Sends loginId and messageId to the SetSystemRead endpoint.
         */
        public static void setSystemRead(String loginId, String messageId, ResponseListener<Response> listener) {
            String url = getUrl(SetSystemRead);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"messageId", String.valueOf(messageId)}
            );
        }

        /**
         * Sends loginId alone to the SetSystemAllRead endpoint.
         */
        public static void setSystemAllRead(String loginId, ResponseListener<Response> listener) {
            String url = getUrl(SetSystemAllRead);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * lastMsgTime and milliseconds are strings sent through String.valueOf, so nulls become
         * "null".
         */
        public static <T> void getChatMessages(String loginId, String userId, String lastMsgTime, String milliseconds, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetChatMessages);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)},
                    new String[]{"lastMsgTime", String.valueOf(lastMsgTime)},
                    new String[]{"milliseconds", String.valueOf(milliseconds)}
            );
        }

        /**
         * chatId is added only when non-empty; the three user ids are always in the list, raw.
         */
        public static void removeChat(String loginId, String chatId, String currentUserId, String fromUserId, String toUserId, ResponseListener<Response> listener) {
            if (StringUtil.isEmpty(chatId)) {
                String url = getUrl(RemoveChat);
                executeSimpleRequest(url,
                        listener,
                        new String[]{"loginId", loginId},
                        new String[]{"currentUserId", currentUserId},
                        new String[]{"fromUserId", fromUserId},
                        new String[]{"toUserId", toUserId}
                );
            } else {
                String url = getUrl(RemoveChat);
                executeSimpleRequest(url,
                        listener,
                        new String[]{"loginId", loginId},
                        new String[]{"chatId", chatId},
                        new String[]{"currentUserId", currentUserId},
                        new String[]{"fromUserId", fromUserId},
                        new String[]{"toUserId", toUserId}
                );
            }

        }

        /** Deletes, on currentUserId's side, every message between fromUserId and toUserId (removeChat without a chatId). */
        public static void removeAllChat(String loginId, String currentUserId, String fromUserId, String toUserId, ResponseListener<Response> listener) {
            removeChat(loginId, null, currentUserId, fromUserId, toUserId, listener);
        }

        /**
         * Sends the sender and receiver ids to the SetReadByToUserId endpoint.
         */
        public static void setReadByToUserId(String loginId, String fromUserId, String toUserId, ResponseListener<Response> listener) {
            String url = getUrl(SetReadByToUserId);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"fromUserId", String.valueOf(fromUserId)},
                    new String[]{"toUserId", String.valueOf(toUserId)}
            );
        }

        /**
         * Sends loginId and messageId to the RemoveSystem endpoint.
         */
        public static void removeSystem(String loginId, String messageId, ResponseListener<Response> listener) {
            String url = getUrl(RemoveSystem);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"messageId", String.valueOf(messageId)}
            );
        }

        /**
         * Sends loginId and userId to the GetTargetId endpoint.
         */
        public static <T> void getTargetId(String loginId, String userId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetTargetId);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"userId", String.valueOf(userId)}
            );
        }

        /**
         * Sends loginId and token to the CheckToken endpoint.
         */
        public static void CheckToken(String loginId, String token, ResponseListener<Response> listener) {
            String url = getUrl(CheckToken);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"token", String.valueOf(token)}
            );
        }

        /**
         * Sends loginId alone to the AppLogout endpoint.
         */
        public static void AppLogout(String loginId, ResponseListener<Response> listener) {
            String url = getUrl(AppLogout);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", String.valueOf(loginId)}
            );
        }

        /**
         * Raw values; an empty paperTitleId is skipped.
         */
        public static void deleteTitle(String loginId, String paperTitleId, ResponseListener<Response> listener) {
            String url = getUrl(DeleteTitle);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"paperTitleId", paperTitleId}

            );
        }


        /**
         * The StudentId argument is sent under the lower-case name studentId.
         */
        public static <T> void getPaperList(String loginId, String StudentId, String teacherId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetPaperList);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", StudentId},
                    new String[]{"teacherId", teacherId}
            );
        }

        /**
         * shesisId is sent as paperId; teacherId is left out when StringUtil.isEmpty says it is
         * empty.
         */
        public static <T> void GetShesisDetailByShesisId(String loginId, String studentId, String teacherId, String shesisId, ResponseListener<ResponseVo<T>> listener) {
            if (StringUtil.isEmpty(teacherId)) {
                String url = getUrl(GetDetailByPaperId);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"studentId", studentId},
                        new String[]{"paperId", shesisId}
                );
            } else {
                String url = getUrl(GetDetailByPaperId);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"studentId", studentId},
                        new String[]{"teacherId", teacherId},
                        new String[]{"paperId", shesisId}
                );

            }

        }

        /**
         * All raw; empty fileId or rawFileId are skipped.
         */
        public static void updateReviewOpinion(String loginId, String reviewId, String content, String method, String fileId, String rawFileId, ResponseListener<Response> listener) {
            String url = getUrl(UpdateReviewOpinion);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"reviewId", reviewId},
                    new String[]{"content", content},
                    new String[]{"method", method},
                    new String[]{"fileId", fileId},
                    new String[]{"rawFileId", rawFileId}
            );
        }

        /**
         * Same pairs as updateReviewOpinion without rawFileId, for the UpdateOpenOpinion endpoint.
         */
        public static void updateOpenOpinion(String loginId, String reviewId, String content, String method, String fileId, ResponseListener<Response> listener) {
            String url = getUrl(UpdateOpenOpinion);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"reviewId", reviewId},
                    new String[]{"content", content},
                    new String[]{"method", method},
                    new String[]{"fileId", fileId}
            );
        }

        /**
         * Same pairs as updateOpenOpinion, for the UpdateMiddleOpinion endpoint.
         */
        public static void updateMiddleOpinion(String loginId, String reviewId, String content, String method, String fileId, ResponseListener<Response> listener) {
            String url = getUrl(UpdateMiddleOpinion);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"reviewId", reviewId},
                    new String[]{"content", content},
                    new String[]{"method", method},
                    new String[]{"fileId", fileId}
            );
        }

        /**
         * The taskId argument is sent under the name recordId.
         */
        public static <T> void getDetailByRecordId(String loginId, String taskId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetDetailByRecordId);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"recordId", taskId}
            );
        }


        /**
         * Sends loginId and recordId raw to the GetOpenDetailByRecordId endpoint.
         */
        public static <T> void getOpenDetailByRecordId(String loginId, String recordId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetOpenDetailByRecordId);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"recordId", recordId}
            );
        }

        /**
         * Sends loginId and recordId raw to the GetMiddleDetailByRecordId endpoint.
         */
        public static <T> void getMiddleDetailByRecordId(String loginId, String recordId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetMiddleDetailByRecordId);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"recordId", recordId}
            );
        }

        /**
         * The reason argument is sent under the name content, with a source pair that always
         * carries an empty value.
         */
        public static void BeginReportRejectReport(String loginId, String studentId, String teacherId, String reportId, String reason, ResponseListener<Response> listener) {
            String url = getUrl(BeginReportRejectReport);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"content", reason},
                    new String[]{"teacherId", teacherId},
                    new String[]{"reportId", reportId},
                    new String[]{"source", ""}
            );
        }


        /**
         * Same pair layout as BeginReportRejectReport, posted to the middle-report reject
         * endpoint.
         */
        public static void MiddleReportRejectReport(String loginId, String studentId, String teacherId, String reportId, String reason, ResponseListener<Response> listener) {
            String url = getUrl(MiddleReportRejectReport);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"content", reason},
                    new String[]{"teacherId", teacherId},
                    new String[]{"reportId", reportId},
                    new String[]{"source", ""}
            );
        }


        /**
         * Same pair layout as BeginReportRejectReport, posted to the paper reject endpoint.
         */
        public static void PaperRejectReport(String loginId, String studentId, String teacherId, String reportId, String reason, ResponseListener<Response> listener) {
            String url = getUrl(PaperRejectReport);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"content", reason},
                    new String[]{"teacherId", teacherId},
                    new String[]{"reportId", reportId},
                    new String[]{"source", ""}
            );
        }

        /**
         * Sends loginId and teacherId raw to the GetGroupList endpoint.
         */
        public static <T> void getGroupList(String loginId, String teacherId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetGroupList);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", teacherId}
            );
        }

        /**
         * The id argument is sent as studentId.
         */
        public static <T> void getStudentGroupDetail(String loginId, String id, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetStudentGroupDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", id}
            );
        }

        /**
         * The id argument is sent as id.
         */
        public static <T> void getTeacherGroupDetail(String loginId, String id, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetTeacherGroupDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id}
            );
        }

        /**
         * The id argument is sent as teacherId.
         */
        public static <T> void getTeacherDetailPaperScore(String loginId, String id, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(PaperScoreGetTeacherDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", id}
            );
        }

        /**
         * The type argument is sent under the name teacherId.
         */
        public static <T> void getStudentsByGroupId(String loginId, String id, String type, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetStudentsByGroupId);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id},
                    new String[]{"teacherId", type}
            );
        }

        /**
         * Sends loginId and the group id raw to the GetTeachersByGroupId endpoint.
         */
        public static <T> void getTeachersByGroupId(String loginId, String id, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetTeachersByGroupId);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id}
            );
        }

        /**
         * Sends loginId and studentId raw to the OverlapCheckGetDetail endpoint.
         */
        public static <T> void overlapCheckGetDetail(String loginId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(OverlapCheckGetDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId}
            );
        }

        /**
         * No pageSize pair is added; only pageIndex as text.
         */
        public static <T> void overlapCheckGetPaperpassList(String loginId, String studentId, int pageIndex, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(OverlapCheckGetPaperpassList);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"pageIndex", String.valueOf(pageIndex)}
            );
        }

        /**
         * All raw; empty fields are skipped.
         */
        public static <T> void overlapCheckSubmit(String loginId, String studentId, String title, String author, String fileUrl, String type, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(OverlapCheckSubmit);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"title", title},
                    new String[]{"author", author},
                    new String[]{"fileUrl", fileUrl},
                    new String[]{"type", type}
            );
        }

        /**
         * Sends loginId and id raw to the OverlapCheckGetCheckDetail endpoint.
         */
        public static <T> void overlapCheckGetCheckDetail(String loginId, String id, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(OverlapCheckGetCheckDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id}
            );
        }

        /**
         * Same pairs as overlapCheckGetCheckDetail, posted to the OverlapCheckRepay endpoint.
         */
        public static <T> void overlapCheckRepay(String loginId, String id, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(OverlapCheckRepay);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id}
            );
        }

        /**
         * studentId is added only when non-empty.
         */
        public static <T> void paperGetEachStagePeriod(String loginId, String studentId, ResponseListener<ResponseList<T>> listener) {
            if (StringUtil.isEmpty(studentId)) {
                String url = getUrl(PaperGetEachStagePeriod);
                executeListRequest(url,
                        listener,
                        new String[]{"loginId", loginId}
                );
            } else {
                String url = getUrl(PaperGetEachStagePeriod);
                executeListRequest(url,
                        listener,
                        new String[]{"loginId", loginId},
                        new String[]{"studentId", studentId}
                );

            }

        }

        /**
         * Sends loginId raw to the GetCourseTraining endpoint.
         */
        public static <T> void getCourseTraining(String loginId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetCourseTraining);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId}
            );
        }

        /**
         * No pairs; the reply is a list.
         */
        public static <T> void overlapCheckIntro(ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(OverlapCheckIntro);
            executeListRequest(url,
                    listener
            );
        }

        /**
         * Sends the pattern fields raw; no loginId is sent.
         */
        public static <T> void overlapCheckPatternDetail(String provider, String isRequired, String type, String price, String freeCount, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(OverlapCheckPatternDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"provider", provider},
                    new String[]{"isRequired", isRequired},
                    new String[]{"type", type},
                    new String[]{"price", price},
                    new String[]{"freeCount", freeCount}
            );
        }

        /**
         * Same teacherId omission as GetShesisDetail, for the GetModifyTitleDetail endpoint.
         */
        public static <T> void getModifyTitleDetail(String loginId, String studentId,String teacherId, ResponseListener<ResponseVo<T>> listener) {
            if (StringUtil.isEmpty(teacherId)) {
                String url = getUrl(GetModifyTitleDetail);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"studentId", studentId}
                );
            } else {
                String url = getUrl(GetModifyTitleDetail);
                executeBeanRequest(url, listener,
                        new String[]{"loginId", loginId},
                        new String[]{"studentId", studentId},
                        new String[]{"teacherId", teacherId}
                );

            }
        }

        /**
         * Raw values; an empty teacherId or studentId is skipped, so no branching is needed.
         */
        public static <T> void GetUserGroup(String loginId, String studentId, String teacherId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetUserGroup);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"teacherId", teacherId}
            );
        }

        /**
         * All raw; sends both the current and the new title.
         */
        public static void modifyTitle(String loginId, String id, String studentId, String submitCount, String currentTitle, String newTitle, ResponseListener<Response> listener) {
            String url = getUrl(ModifyTitle);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id},
                    new String[]{"studentId", studentId},
                    new String[]{"submitCount", submitCount},
                    new String[]{"currentTitle", currentTitle},
                    new String[]{"newTitle", newTitle}
            );
        }

        /**
         * Sends loginId, id, studentId, teacherId, title and status raw to the SubmitModifyTitle
         * endpoint.
         */
        public static void submitModifyTitle(String loginId, String id, String studentId, String teacherId, String title, String status, ResponseListener<Response> listener) {
            String url = getUrl(SubmitModifyTitle);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id},
                    new String[]{"studentId", studentId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"title", title},
                    new String[]{"status", status}
            );
        }

        /**
         * teacherId is added only when non-empty.
         */
        public static <T> void exceptionList(String loginId, String teacherId, ResponseListener<ResponseList<T>> listener) {
            if (StringUtil.isEmpty(teacherId)) {
                String url = getUrl(ExceptionList);
                executeListRequest(url,
                        listener,
                        new String[]{"loginId", loginId}
                );
            } else {
                String url = getUrl(ExceptionList);
                executeListRequest(url,
                        listener,
                        new String[]{"loginId", loginId},
                        new String[]{"teacherId", teacherId}
                );

            }

        }

        /**
         * Fixed external address through executeBeanRequestNoHeader, so fileUrl is added only by
         * attachParams.
         */
        public static <T> void getTextAndCalc(String fileUrl, ResponseListener<ResponseVo<T>> listener) {
            String url = "http://officeservice.edu-platform.example/word/getTextAndCalc";
            executeBeanRequestNoHeader(url,
                    listener,
                    new String[]{"fileUrl", fileUrl}
            );
        }

        /**
         * filter is sent under the name name.
         */
        public static <T> void adminList(String loginId, String depId, String filter, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(AdminList);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"depId", depId},
                    new String[]{"name", filter}
            );
        }

        /**
         * Sends loginId raw to the GetDepList endpoint.
         */
        public static <T> void getDepList(String loginId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetDepList);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId}
            );
        }

        /**
         * Raw values; empty ids or type are skipped.
         */
        public static <T> void getEditList(String loginId, String teacherId, String studentId, String type, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetEditList);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"studentId", studentId},
                    new String[]{"type", type}
            );
        }

        /**
         * Sends loginId, teacherId and studentId raw to the GetPaperScoreComment endpoint.
         */
        public static <T> void getPaperScoreComment(String loginId, String teacherId, String studentId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetPaperScoreComment);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"teacherId", teacherId},
                    new String[]{"studentId", studentId}
            );
        }

        /**
         * content is sent under the name comment.
         */
        public static void submitModifyComment(String loginId, String id, String content, ResponseListener<Response> listener) {
            String url = getUrl(SubmitModifyComment);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id},
                    new String[]{"comment", content}
            );
        }

        /**
         * The teacherId argument is sent under the name type. Four branches cover every mix of
         * empty and non-empty studentId and teacherId, each adding only the non-empty ones.
         */
        public static <T> void delayApplyStageList(String loginId, String studentId, String teacherId, ResponseListener<ResponseList<T>> listener) {
            if (StringUtil.isEmpty(studentId)) {
                if (StringUtil.isEmpty(teacherId)) {
                    String url = getUrl(DelayApplyStageList);
                    executeListRequest(url,
                            listener,
                            new String[]{"loginId", loginId}
                    );
                } else {
                    String url = getUrl(DelayApplyStageList);
                    executeListRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"type", teacherId}
                    );
                }
            } else {
                if (StringUtil.isEmpty(teacherId)) {
                    String url = getUrl(DelayApplyStageList);
                    executeListRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"studentId", studentId}
                    );
                } else {
                    String url = getUrl(DelayApplyStageList);
                    executeListRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"studentId", studentId},
                            new String[]{"type", teacherId}
                    );
                }

            }

        }

        /**
         * Sends loginId and studentId raw to the GetModifyTitleStageList endpoint.
         */
        public static <T> void getModifyTitleStageList(String loginId, String studentId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetModifyTitleStageList);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId}
            );
        }

        /**
         * page is sent as pageIndex text, with no pageSize pair.
         */
        public static <T> void delayApplyApplyList(String loginId, String studentId, String stage, int page, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(DelayApplyApplyList);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"stage", stage},
                    new String[]{"pageIndex", String.valueOf(page)}
            );
        }



        /**
         * Sends loginId and id raw to the DelayApplyGetDetail endpoint.
         */
        public static <T> void delayApplyGetDetail(String loginId, String id, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(DelayApplyGetDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id}
            );
        }

        /**
         * Sends loginId and id raw to the GetModifyTitleInfoDetail endpoint.
         */
        public static <T> void GetModifyTitleInfoDetail(String loginId, String id, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetModifyTitleInfoDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id}
            );
        }

        /**
         * applyDes is sent under the name reason.
         */
        public static void delayApplySubmitApplication(String loginId, String id, String studentId, String stage, String applyDes, ResponseListener<Response> listener) {
            String url = getUrl(DelayApplySubmitApplication);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id},
                    new String[]{"studentId", studentId},
                    new String[]{"stage", stage},
                    new String[]{"reason", applyDes}
            );
        }

        /**
         * Null text arguments are turned into empty strings, which attachParams then skips. title
         * is sent as newTitle, newTitle as newTitleEn, titleReason as modify_type and remark as
         * modify_reason.
         */
        public static void ApplyModifyTitle(String loginId, String id, String studentId, String title, String newTitle, String titleReason, String remark, String isDraft, ResponseListener<Response> listener) {
            String reason = TextUtils.isEmpty(titleReason) ? "" : titleReason;
            String title_str = TextUtils.isEmpty(title) ? "" : title;
            String newtitle_str = TextUtils.isEmpty(newTitle) ? "" : newTitle;


            String url = getUrl(ApplyModifyTitle);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id},
                    new String[]{"studentId", studentId},
                    new String[]{"newTitle", title_str},
                    new String[]{"newTitleEn", newtitle_str},
                    new String[]{"modify_type", reason},
                    new String[]{"modify_reason", remark},
                    new String[]{"isDraft", isDraft}
                   );
        }

        /**
         * title chooses whether newTitle and newTitleEn are sent, and reason whether modify_type
         * is sent, giving four pair lists. remark always travels as opinion.
         */
        public static void SubmitApplyModifyTitle(String loginId, String id, String status, String remark,String title, String titleEn,String reason, ResponseListener<Response> listener) {
            String url;
            // titleEn is sent whenever title has text, even if titleEn itself is empty, in which
            // case attachParams skips it.
            if (!TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(reason)) {
                     url = getUrl(SubmitApplyModifyTitle);
                    executeSimpleRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"id", id},
                            new String[]{"status", status},
                            new String[]{"opinion", remark},
                            new String[]{"newTitle", title},
                            new String[]{"newTitleEn", titleEn},
                            new String[]{"modify_type", reason}
                    );
                } else {
                     url = getUrl(SubmitApplyModifyTitle);
                    executeSimpleRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"id", id},
                            new String[]{"status", status},
                            new String[]{"opinion", remark},
                            new String[]{"newTitle", title},
                            new String[]{"newTitleEn", titleEn}
                    );
                }

            } else {
                if (!TextUtils.isEmpty(reason)) {
                     url = getUrl(SubmitApplyModifyTitle);
                    executeSimpleRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"id", id},
                            new String[]{"status", status},
                            new String[]{"opinion", remark},
                            new String[]{"modify_type", reason}
                    );
                } else {
                     url = getUrl(SubmitApplyModifyTitle);
                    executeSimpleRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"id", id},
                            new String[]{"status", status},
                            new String[]{"opinion", remark}
                    );
                }


            }
        }


        /**
         * Sends loginId and id raw to the DelayApplyDeleteApplication endpoint.
         */
        public static void delayApplyDeleteApplication(String loginId, String id, ResponseListener<Response> listener) {
            String url = getUrl(DelayApplyDeleteApplication);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id}
            );
        }

        /**
         * The keyword argument is sent as reportType and key as keyword. Each is added only when
         * non-empty, across four branches.
         */
        public static <T> void delayApplyGetStudentApplyList(String loginId, String teacherId, String keyword, String key, int page, ResponseListener<ResponseList<T>> listener) {
            if (StringUtil.isEmpty(key)) {
                if (StringUtil.isEmpty(keyword)) {
                    String url = getUrl(DelayApplyGetStudentApplyList);
                    executeListRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"teacherId", teacherId},
                            new String[]{"pageIndex", String.valueOf(page)}
                    );

                } else {
                    String url = getUrl(DelayApplyGetStudentApplyList);
                    executeListRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"teacherId", teacherId},
                            new String[]{"reportType", keyword},
                            new String[]{"pageIndex", String.valueOf(page)}
                    );

                }
            } else {
                if (StringUtil.isEmpty(keyword)) {
                    String url = getUrl(DelayApplyGetStudentApplyList);
                    executeListRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"teacherId", teacherId},
                            new String[]{"keyword", key},
                            new String[]{"pageIndex", String.valueOf(page)}
                    );
                } else {
                    String url = getUrl(DelayApplyGetStudentApplyList);
                    executeListRequest(url,
                            listener,
                            new String[]{"loginId", loginId},
                            new String[]{"teacherId", teacherId},
                            new String[]{"keyword", key},
                            new String[]{"reportType", keyword},
                            new String[]{"pageIndex", String.valueOf(page)}
                    );

                }

            }

        }

        /**
         * Sends loginId and id raw to the DelayApplyGetTeacherDetail endpoint.
         */
        public static <T> void delayApplyGetTeacherDetail(String loginId, String id, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(DelayApplyGetTeacherDetail);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id}
            );
        }

        /**
         * Sends the teacher's decision fields raw; empty ones are skipped.
         */
        public static void delayApplyTeacherSubmit(String loginId, String id, String delayTime, String reviewStatus, String reviewOpinion, ResponseListener<Response> listener) {
            String url = getUrl(DelayApplyTeacherSubmit);
            executeSimpleRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"id", id},
                    new String[]{"delayTime", delayTime},
                    new String[]{"reviewStatus", reviewStatus},
                    new String[]{"reviewOpinion", reviewOpinion}
            );
        }


        /**
         * Sends loginId, studentId and titleId raw to the GetDiversifyTitle endpoint.
         */
        public static <T> void getDiversifyTitle(String loginId, String studentId, String titleId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetDiversifyTitle);
            executeBeanRequest(url,
                    listener,
                    new String[]{"loginId", loginId},
                    new String[]{"studentId", studentId},
                    new String[]{"titleId", titleId}
            );
        }


        /**
         * Needs the login record's school_domain. When it is empty no request is queued, so the
         * listener is never called, and a relogin dialog is shown only if the top activity is a
         * BaseActivity. getLoginVO must not return null here.
         */
        public static <T> void getUploadController(String category, String urlVelue, ResponseListener<ResponseVo<T>> listener) {
            if (TextUtils.isEmpty(App.getInstance().getLoginVO().school_domain)) {
                // The check guards the cast below; any other top activity gets no dialog.
                if (BWActivityManager.getInstance().topActivity() instanceof BaseActivity) {
                    ((BaseActivity) BWActivityManager.getInstance().topActivity()).showReloginDialog();
                    return;
                } else {
                    return;
                }
            }
            // Joins the school domain, a fixed token path, category, urlVelue and the user id with
            // slashes. The values are inserted without URL encoding, so a slash inside category
            // adds an extra path segment.
            String url = "https://" + App.getInstance().getLoginVO().school_domain + "/common/uploadController/createToken/" + category + "/" + urlVelue + "/" + App.getInstance().getLoginVO().user_id;
            executeBeanRequest(url,
                    listener
            );
        }

        /**
         * Same domain check as getUploadController; the path ends in a fixed sys segment instead
         * of urlVelue and the user id.
         */
        public static <T> void getHelpUploadController(String category, ResponseListener<ResponseVo<T>> listener) {
            if (TextUtils.isEmpty(App.getInstance().getLoginVO().school_domain)) {
                if (BWActivityManager.getInstance().topActivity() instanceof BaseActivity) {
                    ((BaseActivity) BWActivityManager.getInstance().topActivity()).showReloginDialog();
                    return;
                } else {
                    return;
                }
            }
            // The address is built only after the domain check has passed, so it never starts with
            // an empty host.
            String url = "https://" + App.getInstance().getLoginVO().school_domain + "/common/uploadController/createToken/" + category + "/sys";
            executeBeanRequest(url,
                    listener
            );
        }


        /**
         * Sends loginId raw to the GetTopNewList endpoint.
         */
        public static <T> void getTopNewList(String loginId, ResponseListener<ResponseList<T>> listener) {
            String url = getUrl(GetTopNewList);
            executeListRequest(url,
                    listener,
                    new String[]{"loginId", loginId}
            );
        }

        /**
         * Page size is fixed at 10.
         */
        public static <T> void GetListByStudent(String loginId, int pageIndex, ResponseListener<ResponseList<T>> listener) {

            String url = getUrl(GetListByStudent);
            executeListRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"pageIndex", String.valueOf(pageIndex)},
                    new String[]{"pageSize", String.valueOf(10)});
        }

        /**
         * Sends loginId and newsId to the GetTeacherNewsDetail endpoint, both through
         * String.valueOf.
         */
        public static <T> void GetTeacherNewsDetail(String loginId, String newsId, ResponseListener<ResponseVo<T>> listener) {
            String url = getUrl(GetTeacherNewsDetail);
            executeBeanRequest(url, listener,
                    new String[]{"loginId", String.valueOf(loginId)},
                    new String[]{"newsId", String.valueOf(newsId)}
            );
        }



    }


    /**
     * Calls to one fixed external service on its own port; none of them uses getUrl.
     */
    public static class System {
        /**
         * No pairs; lists the channels.
         */
        public static <T> void getChannels(ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/getChannels";
            executeListRequest(url, listener);
        }

        /**
         * enterpriseType is sent under the name type.
         */
        public static <T> void forDictListByCODE(String code, String enterpriseType, ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api/dict/forDictListByCODE.shtml";
            executeListRequest(url, listener,
                    new String[]{"code", code},
                    new String[]{"type", enterpriseType}
            );
        }

        /**
         * No pairs; the reply is a single object.
         */
        public static <T> void forDictAllList(ResponseListener<ResponseVo<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api/dict/forDictAllList.shtml";
            executeBeanRequest(url, listener);
        }

        /**
         * The caller supplies the full address, which still goes through LocalServer.at in
         * executeBeanRequest.
         */
        public static <T> void wxUrlConnect(String url, ResponseListener<ResponseVo<T>> listener) {

            executeBeanRequest(url, listener);
        }


        /**
         * No pairs; a token check with a plain Response reply.
         */
        public static void validToken(ResponseListener<com.braratia.shesis.net.entity.Response> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api/user/validToken.shtml";
            executeSimpleRequest(url, listener);
        }

    }

    /**
     * Company calls on the same fixed external service.
     */
    public static class Company {
        /**
         * A null enterpriseId is sent as "null" because String.valueOf is used on the Long.
         */
        public static <T> void getCompanyDetials(String token, Long enterpriseId, ResponseListener<ResponseVo<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/ent/detail";
            executeBeanRequest(url, listener,
                    new String[]{"token", token},
                    new String[]{"enterpriseId", String.valueOf(enterpriseId)}
            );
        }

        /**
         * The sortField argument is sent under the name categoryId.
         */
        public static <T> void getJobList(String channel, Long enterpriseId, String sortField, ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/ent/jobList";
            executeListRequest(url, listener,
                    new String[]{"channel", channel},
                    new String[]{"enterpriseId", String.valueOf(enterpriseId)},
                    new String[]{"categoryId", String.valueOf(sortField)}
            );
        }

        /**
         * Sends channel and enterpriseId to the job categories address.
         */
        public static <T> void getJobCategories(String channel, Long enterpriseId, ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/ent/jobCategories";
            executeListRequest(url, listener,
                    new String[]{"channel", channel},
                    new String[]{"enterpriseId", String.valueOf(enterpriseId)}
            );
        }

    }

    /**
     * Job list, detail and filter calls on the same fixed external service.
     */
    public static class Job {
        /**
         * Page size is fixed at 20. When extraKey has text it is added as an extra pair name with
         * the value "1", for example extraKey "hot" adds hot=1. Empty filters are raw and skipped.
         */
        public static <T> void jobList(String channel, String sortField, String extraKey, String jobKeyword, String jobRegion, String jobRequiredEducation, String jobRequiredExperience, String jobSalary, String enterpriseScale, String enterpriseTeam, String enterpriseIndustry, String jobWorkType, int page, ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/job/jobList";

            // Without an extra key the list carries only the ordinary filters.
            if (StringUtil.isEmpty(extraKey)) {
                executeListRequest(url, listener,
                        new String[]{"channel", channel},
                        new String[]{"sortField", sortField},
                        new String[]{"keyword", jobKeyword},
                        new String[]{"jobRegion", jobRegion},
                        new String[]{"jobRequiredEducation", jobRequiredEducation},
                        new String[]{"jobRequiredExperience", jobRequiredExperience},
                        new String[]{"jobSalary", jobSalary},
                        new String[]{"enterpriseScale", enterpriseScale},
                        new String[]{"enterpriseTeam", enterpriseTeam},
                        new String[]{"enterpriseIndustry", enterpriseIndustry},
                        new String[]{"page", String.valueOf(page)},
                        new String[]{"jobWorkType", String.valueOf(jobWorkType)},
                        new String[]{"pageSize", String.valueOf(20)}
                );
            } else {
                executeListRequest(url, listener,
                        new String[]{"channel", channel},
                        new String[]{"sortField", sortField},
                        new String[]{extraKey, String.valueOf(1)},
                        new String[]{"keyword", jobKeyword},
                        new String[]{"jobRegion", jobRegion},
                        new String[]{"jobRequiredEducation", jobRequiredEducation},
                        new String[]{"jobRequiredExperience", jobRequiredExperience},
                        new String[]{"jobSalary", jobSalary},
                        new String[]{"enterpriseScale", enterpriseScale},
                        new String[]{"enterpriseTeam", enterpriseTeam},
                        new String[]{"enterpriseIndustry", enterpriseIndustry},
                        new String[]{"page", String.valueOf(page)},
                        new String[]{"pageSize", String.valueOf(20)},
                        new String[]{"jobWorkType", String.valueOf(jobWorkType)}
                );
            }


        }

        /**
         * jobId is a primitive long, so it is always sent; a null token becomes "null".
         */
        public static <T> void jobDetail(String channel, long jobId, String token, ResponseListener<ResponseVo<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/job/detail";
            executeBeanRequest(url, listener,
                    new String[]{"jobId", String.valueOf(jobId)},
                    new String[]{"channel", String.valueOf(channel)},
                    new String[]{"token", String.valueOf(token)}
            );
        }


        /**
         * Sends the channel alone to get the filter options.
         */
        public static <T> void jobSceenList(String channel, ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/job/jobFilters";
            executeListRequest(url,
                    listener,
                    new String[]{"channel", String.valueOf(channel)}
            );
        }
    }

    /**
     * Calls that post a resume to a job on the same fixed external service.
     */
    public static class Favorite {
        /**
         * Raw values; a missing token is skipped rather than sent.
         */
        public static void sendResume(String channel, String token, String jobId, ResponseListener<com.braratia.shesis.net.entity.Response> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/job/post";
            executeSimpleRequest(url,
                    listener,
                    new String[]{"channel", channel},
                    new String[]{"token", token},
                    new String[]{"jobId", jobId}
            );
        }

    }

    /**
     * Home-page lists from the same fixed external service.
     */
    public static class Mission {
        /**
         * No pairs; lists scrolling job entries.
         */
        public static <T> void getIndexJobScrolls(ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/index/getIndexJobScrolls";
            executeListRequest(url, listener);
        }

        /**
         * Sends only the channel.
         */
        public static <T> void getIndexTopJobs(String channel, ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/index/getIndexTopJobs";
            executeListRequest(url, listener,
                    new String[]{"channel", channel}
            );
        }

        /**
         * No pairs; lists the home-page tags.
         */
        public static <T> void getIndexJobTags(ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/index/getIndexTags";

            executeListRequest(url, listener);
        }


        /**
         * page is a string here; page size is fixed at 20.
         */
        public static <T> void getIndexJobs(String channel, String page, ResponseListener<ResponseList<T>> listener) {
            String url = "https://jobhelp.jobs-vendor.example:9090/api2/index/getIndexJobs";
            executeListRequest(url, listener,
                    new String[]{"channel", String.valueOf(channel)},
                    new String[]{"page", String.valueOf(page)},
                    new String[]{"pageSize", String.valueOf(20)}
            );
        }

    }

}
