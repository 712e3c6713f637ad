/*
 * Stand-in server part (not the real backend): the files of part R3 (post detail and picture
 * viewer) — the pictures a post carries, fetched whole by the viewer's save
 * (RetrofitRequest.FileDownload.downloadFile).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Base64;

import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.str;

/**
 * Kinds kept here:
 * <ul>
 * <li>pictures: a post's picture (Name, Data = its bytes in Base64), served at
 * files/picture?name=NAME.</li>
 * </ul>
 */
final class R3Routes {

    private R3Routes() {
    }

    static void install(StubServer server) {
        server.on("files/picture", (q, s) -> {
            JsonObject picture = s.first("pictures", "Name", q.p("name"));
            if (picture == null) return Reply.notFound(q.path + "?name=" + q.p("name"));
            return new MockResponse()
                    .setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(Base64.getDecoder().decode(str(picture, "Data"))));
        });
    }
}
