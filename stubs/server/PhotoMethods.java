/*
 * Stand-in API server: community notes. The topics a note can join (amg.pickcommunity.topic.simple.list,
 * searched by name and paged) and the publishing of a note (amg.pickcommunity.article.save, for a
 * logged-in member): a photo note needs uploaded pictures (web addresses), a video note an
 * uploaded video and cover; a published note is kept in the records "articles".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PhotoMethods {

    private static final String[] TOPICS = {"今日好物分享", "护肤心得", "宝宝用品测评", "海淘开箱", "彩妆试色"};

    private PhotoMethods() {
    }

    static void register(StubServer.Registry r) {
        r.add("amg.pickcommunity.topic.simple.list", PhotoMethods::topics);
        r.addMember("amg.pickcommunity.article.save", PhotoMethods::publish);
    }

    private static List<JsonObject> topicRecords(State state) {
        synchronized (state) {
            JsonArray topics = state.list("topics");
            if (topics.size() == 0) {
                for (int i = 0; i < TOPICS.length; i++) {
                    JsonObject topic = new JsonObject();
                    topic.addProperty("topicId", i + 1);
                    topic.addProperty("name", TOPICS[i]);
                    topic.addProperty("sort", i + 1);
                    topic.addProperty("topicNo", "T" + (i + 1));
                    topics.add(topic);
                }
            }
            return state.objects("topics");
        }
    }

    /** {"param":{"page","limit","name"}}: NoteTopicResponse.data, the topics whose name holds name. */
    static JsonElement topics(Call call) throws ApiError {
        JsonObject param = call.object("param");
        int page = (int) Math.max(1, Json.num(param, "page"));
        int limit = (int) Json.num(param, "limit");
        if (limit <= 0) {
            limit = 20;
        }
        String name = Json.str(param, "name", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject topic : topicRecords(call.state())) {
            if (name.isEmpty() || Json.str(topic, "name", "").contains(name)) {
                found.add(topic);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", found.size());
        data.addProperty("totalPage", (found.size() + limit - 1) / limit);
        data.addProperty("pageSize", limit);
        data.addProperty("currPage", page);
        data.add("list", Json.array(Json.page(found, page, limit)));
        return data;
    }

    private static boolean isWebAddress(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** {"param": PublishNoteBean}: PublishNoteResponseBean.data, the new note's articleId and a tip. */
    static JsonElement publish(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject note = call.object("param");
        if (Json.str(note, "title", "").trim().isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "标题不能为空");
        }
        if (Json.str(note, "content", "").trim().isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "正文不能为空");
        }
        long type = Json.num(note, "articleType");
        if (type == 1) {
            JsonArray images = Json.arr(note, "imgs");
            if (images == null || images.size() == 0 || images.size() > 9) {
                throw new ApiError(StubServer.CODE_BAD_PARAMS, "请添加1到9张图片");
            }
            for (JsonObject image : Json.objects(images)) {
                if (!isWebAddress(Json.str(image, "imgUrl"))) {
                    throw new ApiError(StubServer.CODE_BAD_PARAMS, "图片未上传");
                }
            }
        } else if (type == 2) {
            JsonObject video = Json.obj(note, "video");
            if (video == null || !isWebAddress(Json.str(video, "shortVideoUrl")) || !isWebAddress(Json.str(video, "cover"))) {
                throw new ApiError(StubServer.CODE_BAD_PARAMS, "视频未上传");
            }
        } else {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, "不支持的articleType: " + type);
        }
        State state = call.state();
        JsonObject data = new JsonObject();
        synchronized (state) {
            long articleId = state.nextId("articles", "articleId");
            JsonObject article = note.deepCopy();
            article.addProperty("articleId", articleId);
            article.addProperty("memberId", Json.num(user, "memberId"));
            state.list("articles").add(article);
            data.addProperty("articleId", articleId);
        }
        data.addProperty("tip", "发布成功，审核通过后将展示在社区");
        return data;
    }
}
