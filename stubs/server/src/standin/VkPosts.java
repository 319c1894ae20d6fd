package standin;

import java.util.List;

import com.google.gson.JsonObject;

/**
 * The VK post embed at https://www.newsportal.example/m/v12/ext/getVkPost.jsp?groupId=-1&amp;postId=2:
 * the post of vk.json with that owner and id and its group, in the VK API's "response" form inside
 * the site's {data} envelope.
 */
final class VkPosts implements Handler {

    private final Data data;

    VkPosts(Data data) {
        this.data = data;
    }

    @Override
    public Http.Response handle(Http.Request r) {
        if (!r.path.equals("/m/v12/ext/getVkPost.jsp")) return null;
        long owner;
        long postId;
        try {
            owner = Long.parseLong(r.param("groupId"));
            postId = Long.parseLong(r.param("postId"));
        } catch (RuntimeException e) {
            return ContentApi.error(400, "vk.bad_id", "groupId and postId are numbers");
        }
        JsonObject vk = data.object("vk");
        for (JsonObject post : Json.objects(vk, "posts")) {
            if (Json.lng(post, "owner_id", 0) == owner && Json.lng(post, "id", 0) == postId) {
                JsonObject group = Catalog.byId(Json.objects(vk, "groups"), Math.abs(owner));
                return ContentApi.ok(Json.obj("response", Json.obj("items", List.of(post),
                        "groups", group == null ? List.of() : List.of(group))));
            }
        }
        return ContentApi.error(404, "vk.not_found", "no post " + owner + "_" + postId);
    }
}
