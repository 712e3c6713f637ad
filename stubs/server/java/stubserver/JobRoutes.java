/*
 * Stand-in server part (not the real backend): the jobs vendor's API the discovery screens use
 * (NetApi.Job jobSceenList, jobList, jobDetail; NetApi.System getChannels).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.str;

/**
 * Kinds: job_filters (the filter sections of a channel in their order: channel, title, type 1 =
 * plain choices / 2 = groups of choices, data as JSON text) and jobs (a channel's jobs with the
 * fields of the job list and detail: jobTitle, jobSalary, enterpriseName, jobDescription, ...),
 * channels (channelId, channelName, channelKey = the channel of the filters and jobs, channel_group,
 * channelUrl, channelMessageUrl, channelStatus).
 */
final class JobRoutes {

    private JobRoutes() {
    }

    static void install(StubServer s) {
        s.on("api2/job/jobFilters", JobRoutes::filters);
        s.on("api2/job/jobList", JobRoutes::jobList);
        s.on("api2/job/detail", JobRoutes::detail);
        s.on("api2/getChannels", JobRoutes::channels);
    }

    /** The vendor's channels (ChannelVO), their addresses moved to this stand-in. */
    private static MockResponse channels(Req q, Store s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.all("channels")) {
            c.remove("id");
            c.addProperty("channelUrl", q.here(str(c, "channelUrl")));
            c.addProperty("channelMessageUrl", q.here(str(c, "channelMessageUrl")));
            rows.add(c);
        }
        return Reply.list(rows);
    }

    private static MockResponse filters(Req q, Store s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : s.where("job_filters", "channel", q.p("channel"))) {
            JsonObject r = new JsonObject();
            r.addProperty("title", str(f, "title"));
            r.addProperty("type", Store.num(f, "type"));
            r.addProperty("data", str(f, "data"));
            rows.add(r);
        }
        return Reply.list(rows);
    }

    /** The channel's jobs whose title or company holds the keyword, newest first, one page. */
    private static MockResponse jobList(Req q, Store s) {
        String keyword = q.has("keyword") ? q.p("keyword") : "";
        List<JsonObject> jobs = s.find("jobs", j -> str(j, "channel").equals(q.p("channel"))
                && (keyword.isEmpty() || str(j, "jobTitle").contains(keyword) || str(j, "enterpriseName").contains(keyword)));
        jobs.sort(Comparator.comparing((JsonObject j) -> str(j, "jobCreateTime")).reversed());
        int page = q.has("page") ? Integer.parseInt(q.p("page")) : 1;
        int size = q.has("pageSize") ? Integer.parseInt(q.p("pageSize")) : 20;
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(jobs.size(), page * size); i++) rows.add(job(jobs.get(i)));
        return Reply.list(rows, jobs.size());
    }

    private static MockResponse detail(Req q, Store s) {
        JsonObject j = s.first("jobs", "jobId", q.p("jobId"));
        if (j == null) return Reply.fail("该职位已下线");
        return Reply.ok(job(j));
    }

    private static JsonObject job(JsonObject j) {
        JsonObject r = j.deepCopy();
        r.remove("id");
        r.remove("channel");
        return r;
    }
}
