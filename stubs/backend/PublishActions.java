// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Json.obj;

/**
 * forum/postInfo: enews MEditorTranFile stores one uploaded image and answers its URL
 * (PublishUnusedBean.result.fileurl); enews MAddInfo creates a post of its classid with every
 * field sent (AppInfoType info), or certifies the caller's school (AppInfoType authentication).
 */
final class PublishActions {

    /** Fields that are not part of a post. */
    private static final Set<String> NOT_POST = Set.of("api", "systemType", "loginuid", "logintoken",
            "enews", "AppInfoType", "classid");

    private final Store store;

    PublishActions(Store store) {
        this.store = store;
    }

    void registerInto(BackendServer server) {
        server.on("forum/postInfo", this::postInfo);
    }

    private Reply postInfo(Request req) {
        Store.User me = req.requireUser();
        String enews = req.get("enews", "");
        if (enews.equals("MEditorTranFile")) return upload(req);
        if (!enews.equals("MAddInfo")) throw Reply.fail("未知操作 " + enews);
        if (req.get("AppInfoType", "").equals("authentication")) return certify(req, me);
        return addInfo(req, me);
    }

    /**
     * Multipart with the binary part "file" -> {fileurl}, filed under its column: served under
     * /uploads/&lt;classid&gt;/.
     */
    private Reply upload(Request req) {
        Request.FilePart file = req.file("file");
        if (file == null || file.bytes.length == 0) throw Reply.fail("没有上传文件");
        String name = store.saveUpload(String.valueOf(req.getInt("classid", 0)), file);
        return Reply.ok("上传成功", obj("fileurl", req.baseUrl() + "uploads/" + name));
    }

    /**
     * classid 3 (dynamic) or 5-12, plus the screen's fields, kept under the names sent.
     * morepicfile is the image URLs joined with "::::::". The post belongs to the caller's school.
     */
    private Reply addInfo(Request req, Store.User me) {
        int classid = req.getInt("classid", 0);
        if (classid != 3 && (classid < 5 || classid > 12)) throw Reply.fail("分类不存在");
        Map<String, String> fields = new LinkedHashMap<>();
        req.fields().forEach((k, v) -> {
            if (!NOT_POST.contains(k)) fields.put(k, v.trim());
        });
        if (fields.getOrDefault("title", "").isEmpty() && fields.getOrDefault("smalltext", "").isEmpty()) {
            throw Reply.fail("标题或内容不能为空");
        }
        List<String> pics = new ArrayList<>();
        for (String u : fields.getOrDefault("morepicfile", "").split("::::::")) if (!u.trim().isEmpty()) pics.add(u.trim());
        Store.Post p = store.addPost(classid, me, 0, System.currentTimeMillis(), fields, pics);
        p.pmaxnum = Math.max(0, Json.num(fields.getOrDefault("pmaxnum", "1"), 1));
        return Reply.ok("发布成功", "发布成功");
    }

    /**
     * userschool (id), userschoolname, title (real name), titlepic / frontIdentify (ID photo):
     * from now on the caller's school is the one certified (myschoolid / myschoolname).
     */
    private Reply certify(Request req, Store.User me) {
        int id = Json.num(req.require("userschool"), 0);
        if (store.school(id) == null) throw Reply.fail("学校不存在");
        String truename = req.require("title");
        req.require("frontIdentify");
        me.myschoolid = id;
        me.myschoolname = store.schoolName(id);
        me.truename = truename;
        me.groupname = "认证会员";
        return Reply.ok("认证成功", "认证成功");
    }
}
