// Stand-in for the app's HTTP service: the JSON endpoints under /xym/ (see shared/service-contract.md),
// each working on the Store. Envelopes: U (flat), R (errno/errdesc/timestamp + data), B (bindGirl).
package stubservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubservice.Store.Account;
import stubservice.Store.Binding;
import stubservice.Store.LogRow;
import stubservice.Store.Topic;

final class Api {
    static final String FAIL = "1";
    static final String BAD_TOKEN = "10010";
    static final int PAGE_SIZE = 10;

    static final class Fail extends Exception {
        final String errno;

        Fail(String errno, String errdesc) {
            super(errdesc);
            this.errno = errno;
        }
    }

    interface Endpoint {
        Map<String, Object> call(Req r, Account me) throws Fail;
    }

    private final Store s;
    private final Map<String, Endpoint> open = new HashMap<>(); // no account needed
    private final Map<String, Endpoint> authed = new HashMap<>(); // `token` must name an account

    Api(Store s) {
        this.s = s;
        open.put("ma/uic/sendVerifyCode", this::sendVerifyCode);
        open.put("ma/uic/verifycode", this::verifyCode);
        open.put("ma/uic/updatepassword", this::updatePassword);
        open.put("ma/uic/regbymobile", this::register);
        open.put("ma/uic/login", this::login);
        open.put("ma/uic/getAboutus", this::aboutUs);
        open.put("topic/getBannerAdList", this::banners);
        open.put("topic/topicCategory", this::categories);
        open.put("topic/topiclist", this::topicList);
        authed.put("ma/uic/getUserAllInfo", this::userAllInfo);
        authed.put("ma/uic/bindGirl", this::bindGirl);
        authed.put("ma/uic/unbindGirl", this::unbindGirl);
        authed.put("ma/uic/getGirlLog41", this::girlLog);
        authed.put("ma/uic/maUpdateGirlInfo", this::updateGirlInfo);
        authed.put("ma/uic/uploadavatar", this::uploadAvatar);
        authed.put("ma/uic/updatenick", this::updateNick);
        authed.put("ma/uic/updateAge", this::updateAge);
        authed.put("ma/uic/addFeedback", this::addFeedback);
        authed.put("ma/uic/getBindMaInfo", this::bindMaInfo);
        authed.put("topic/favAndView", this::favAndView);
        authed.put("topic/favdel", (r, me) -> removeTopic(r, me.favs, "收藏"));
        authed.put("topic/delView", (r, me) -> removeTopic(r, me.views, "浏览记录"));
        authed.put("girl/uic/updateExtraInfo", this::updateExtraInfo);
        authed.put("girl/uic/getavatar", this::getAvatar);
        authed.put("calendar/getupdatetime", (r, me) -> ok().with("lastupdate", String.valueOf(me.calendarUpdate)));
        authed.put("calendar/update", this::calendarUpdate);
        authed.put("calendar/getdata", this::calendarData);
    }

    boolean has(String path) {
        return open.containsKey(path) || authed.containsKey(path);
    }

    Map<String, Object> call(String path, Req r) {
        try {
            Endpoint e = open.get(path);
            return e != null ? e.call(r, null) : authed.get(path).call(r, account(r.get("token")));
        } catch (Fail f) {
            return envelope(f.errno, f.getMessage());
        }
    }

    Account account(String token) throws Fail {
        Long uid = token == null ? null : s.tokens.get(token);
        if (uid == null) throw new Fail(BAD_TOKEN, "登录已失效，请重新登录 (token missing or invalid)");
        return s.accounts.get(uid);
    }

    // ---- account ----

    private Map<String, Object> sendVerifyCode(Req r, Account me) throws Fail {
        String mobile = mobile(r);
        String action = need(r, "action");
        Account a = s.mother(mobile);
        if (action.equals("1")) {
            if (a != null) return envelope("3", "此号码已经被注册");
        } else if (action.equals("2")) {
            if (a == null) throw new Fail(FAIL, "该手机号尚未注册");
        } else {
            throw new Fail(FAIL, "action 只能是 1 或 2");
        }
        String code = s.issueSmsCode(mobile, action);
        System.out.println("[SMS] code for " + mobile + (action.equals("1") ? " (register): " : " (reset password): ") + code);
        return ok();
    }

    private Map<String, Object> verifyCode(Req r, Account me) throws Fail {
        String mobile = mobile(r);
        String code = need(r, "sms_code");
        Account a = s.mother(mobile);
        if (a == null) throw new Fail(FAIL, "该手机号尚未注册");
        if (!code.equals(s.smsCodes.get("2:" + mobile))) throw new Fail(FAIL, "验证码错误");
        s.smsCodes.remove("2:" + mobile);
        String resetCode = s.randomString(24);
        s.resetCodes.put(resetCode, a.uid);
        return ok().with("sms_code", resetCode);
    }

    private Map<String, Object> updatePassword(Req r, Account me) throws Fail {
        String password = password(r);
        Long uid = s.resetCodes.remove(need(r, "sms_code"));
        if (uid == null) throw new Fail(FAIL, "验证码已失效，请重新获取");
        Account a = s.accounts.get(uid);
        a.password = password;
        return ok().with("access_token", s.issueToken(a)).with("uid", String.valueOf(a.uid));
    }

    private Map<String, Object> register(Req r, Account me) throws Fail {
        String mobile = mobile(r);
        String password = password(r);
        String code = need(r, "sms_code");
        if (!code.equals(s.smsCodes.get("1:" + mobile))) throw new Fail(FAIL, "验证码错误");
        if (s.mother(mobile) != null) throw new Fail(FAIL, "此号码已经被注册");
        s.smsCodes.remove("1:" + mobile);
        Account a = s.newMother(mobile, password);
        return ok().with("access_token", s.issueToken(a)).with("uid", String.valueOf(a.uid));
    }

    private Map<String, Object> login(Req r, Account me) throws Fail {
        String mobile = need(r, "mobile");
        String password = need(r, "password");
        Account a = s.mother(mobile);
        if (a == null) return envelope("2", "该手机号尚未注册").with("mobile", mobile);
        if (!a.password.equals(password)) throw new Fail(FAIL, "密码错误");
        return ok().with("access_token", s.issueToken(a)).with("uid", String.valueOf(a.uid));
    }

    private Map<String, Object> userAllInfo(Req r, Account me) {
        List<Object> girls = new ArrayList<>();
        for (Map.Entry<Long, Binding> e : me.bindings.entrySet()) {
            Account g = s.accounts.get(e.getKey());
            Obj item = new Obj().with("uid", String.valueOf(g.uid)).with("nick_girl", g.nick)
                    .with("avatar_girl", r.base + g.avatarPath()).with("nick_ma", e.getValue().nickMa);
            if (e.getValue().birthdayMa != 0) item.put("birthday_ma", String.valueOf(e.getValue().birthdayMa));
            girls.add(item);
        }
        Obj data = new Obj().with("uid", String.valueOf(me.uid)).with("nick", me.nick).with("mobile", me.maskedMobile())
                .with("age", me.age).with("bind_code", me.bindCode).with("avatar_thumb", r.base + me.avatarPath())
                .with("avatar_ori", r.base + me.avatarPath()).with("avatar_list", girls);
        return ok().with("data", data);
    }

    private Map<String, Object> bindGirl(Req r, Account me) throws Fail {
        Account g = s.byBindCode(need(r, "bind_code").trim());
        if (g == null || !g.daughter) throw new Fail(FAIL, "绑定码无效");
        if (me.bindings.containsKey(g.uid)) throw new Fail(FAIL, "已经绑定过" + g.nick);
        if (me.bindings.size() >= 3) throw new Fail(FAIL, "最多绑定 3 个女儿");
        me.bindings.put(g.uid, new Binding());
        return ok().with("guid", g.uid).with("gnick", g.nick).with("gmobile", g.maskedMobile())
                .with("gavatar", r.base + g.avatarPath());
    }

    private Map<String, Object> unbindGirl(Req r, Account me) throws Fail {
        me.bindings.remove(bound(r, me));
        return ok();
    }

    private Map<String, Object> girlLog(Req r, Account me) throws Fail {
        int page = page(r);
        List<LogRow> logs = new ArrayList<>(s.accounts.get(bound(r, me)).logs);
        Collections.sort(logs, (a, b) -> Long.compare(b.dateline, a.dateline));
        List<Object> data = new ArrayList<>();
        for (LogRow l : slice(logs, page)) {
            List<Object> pics = new ArrayList<>();
            for (String p : l.pics) pics.add(new Obj().with("path", r.base + "pic/" + p + ".png"));
            String link = l.linkurl.isEmpty() || l.linkurl.startsWith("http") ? l.linkurl : r.base + l.linkurl;
            data.add(new Obj().with("dateline", String.valueOf(l.dateline)).with("eventtype", l.eventtype)
                    .with("nick", l.nick).with("data", l.data).with("content", l.content).with("linkurl", link)
                    .with("pics", pics));
        }
        return ok().with("data", data);
    }

    private Map<String, Object> updateGirlInfo(Req r, Account me) throws Fail {
        String nick = r.get("nick") == null ? "" : r.get("nick");
        if (nick.codePointCount(0, nick.length()) > 19) throw new Fail(FAIL, "备注名太长");
        long birthday = number(r, "birthday");
        Binding b = me.bindings.get(bound(r, me));
        b.nickMa = nick;
        b.birthdayMa = birthday;
        return ok();
    }

    private Map<String, Object> uploadAvatar(Req r, Account me) throws Fail {
        Req.Part pic = r.files.get("pic");
        if (pic == null || pic.bytes.length == 0) throw new Fail(FAIL, "没有收到图片 (multipart part pic)");
        // The app labels its part "image/*": the bytes tell the real type.
        String type = pic.type != null && pic.type.startsWith("image/") && !pic.type.equals("image/*") ? pic.type : sniff(pic.bytes);
        String ext = type.equals("image/png") ? ".png" : type.equals("image/gif") ? ".gif" : ".jpg";
        String path = "upload/" + me.uid + "_" + (s.uploads.size() + 1) + ext;
        s.uploads.put(path, new Store.Upload(type, pic.bytes));
        me.avatar = path;
        return ok().with("avatar_ori", r.base + path).with("avatar_thumb", r.base + path);
    }

    private Map<String, Object> updateNick(Req r, Account me) throws Fail {
        String nick = need(r, "nick").trim();
        int n = nick.codePointCount(0, nick.length());
        if (n < 1 || n > 19) throw new Fail(FAIL, "昵称长度应为 1-19 个字");
        me.nick = nick;
        return ok();
    }

    private Map<String, Object> updateAge(Req r, Account me) throws Fail {
        me.age = String.valueOf(number(r, "age"));
        return ok();
    }

    private Map<String, Object> addFeedback(Req r, Account me) {
        String content = r.get("content") == null ? "" : r.get("content");
        s.feedback.add(me.uid + "|" + System.currentTimeMillis() / 1000 + "|" + content);
        System.out.println("[feedback] from " + me.uid + ": " + content);
        return ok();
    }

    private Map<String, Object> aboutUs(Req r, Account me) {
        Obj u = ok();
        for (Map.Entry<String, String> e : s.about.entrySet()) u.put(e.getKey(), e.getValue());
        return u.with("logo", r.base + "pic/logo.png");
    }

    private Map<String, Object> bindMaInfo(Req r, Account me) throws Fail {
        Account ma = s.accounts.get(number(r, "muid"));
        if (ma == null || ma.daughter) throw new Fail(FAIL, "没有这个妈妈账号");
        return ok().with("MUID", String.valueOf(ma.uid)).with("mpic", r.base + ma.avatarPath())
                .with("mnick", ma.nick).with("bind_mobile", ma.maskedMobile());
    }

    // ---- topics ----

    private Map<String, Object> favAndView(Req r, Account me) throws Fail {
        String action = need(r, "action");
        if (!action.equals("fav") && !action.equals("view")) throw new Fail(FAIL, "action 只能是 fav 或 view");
        int page = page(r);
        List<Object> data = new ArrayList<>();
        for (String id : slice(action.equals("fav") ? me.favs : me.views, page)) {
            Topic t = s.topics.get(id);
            if (t == null) continue;
            data.add(new Obj().with("topic_id", t.id).with("title", t.title).with("precontent", t.precontent)
                    .with("viewnum", String.valueOf(t.viewnum)).with("pic", r.base + "pic/t" + t.id + ".png")
                    .with("detailurl", detailUrl(r, t.id)));
        }
        return ok().with("data", data);
    }

    private Map<String, Object> removeTopic(Req r, List<String> list, String what) throws Fail {
        if (!list.remove(need(r, "topic_id"))) throw new Fail(FAIL, what + "里没有这篇文章");
        return ok();
    }

    private Map<String, Object> banners(Req r, Account me) {
        List<Object> data = new ArrayList<>();
        for (Store.Banner b : s.banners) {
            data.add(new Obj().with("id", b.id).with("ad_picture_url", r.base + "pic/b" + b.id + ".png")
                    .with("linkurl", detailUrl(r, b.topicId)).with("title", b.title));
        }
        return ok().with("data", data);
    }

    private Map<String, Object> categories(Req r, Account me) throws Fail {
        List<Object> data = new ArrayList<>();
        if (need(r, "group_id").equals("1")) {
            for (Map.Entry<String, String> e : s.categories.entrySet()) {
                data.add(new Obj().with("id", e.getKey()).with("title", e.getValue()));
            }
        }
        return ok().with("data", data);
    }

    private Map<String, Object> topicList(Req r, Account me) throws Fail {
        String group = need(r, "group_id");
        String category = need(r, "category_id");
        int page = page(r);
        List<Topic> topics = new ArrayList<>();
        for (Topic t : s.topics.values()) {
            if (group.equals("1") && t.categoryId.equals(category)) topics.add(t);
        }
        List<Object> data = new ArrayList<>();
        for (Topic t : slice(topics, page)) {
            data.add(new Obj().with("id", t.id).with("topic_id", t.id).with("title", t.title).with("pictype", t.pictype)
                    .with("pic", r.base + "pic/t" + t.id + ".png").with("viewnum", String.valueOf(t.viewnum))
                    .with("detailurl", detailUrl(r, t.id)).with("precontent", t.precontent));
        }
        return ok().with("data", data);
    }

    /** The HTML page of a topic, or null if there is none; counts a view, and adds it to the reader's history. */
    String topicPage(Req r) {
        Topic t = s.topics.get(r.get("id"));
        if (t == null) return null;
        t.viewnum++;
        Long uid = r.get("token") == null ? null : s.tokens.get(r.get("token"));
        if (uid != null) {
            List<String> views = s.accounts.get(uid).views;
            views.remove(t.id);
            views.add(0, t.id);
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(t.title) + "</title></head><body>"
                + "<h1>" + html(t.title) + "</h1><img src=\"" + r.base + "pic/t" + t.id + ".png\" width=\"100%\">"
                + "<p>" + html(t.precontent) + "</p><p>浏览量：" + t.viewnum + "</p></body></html>";
    }

    // ---- endpoints only unused presenters call ----

    private Map<String, Object> updateExtraInfo(Req r, Account me) throws Fail {
        for (String name : new String[] {"menarche", "age", "period", "cycle"}) {
            me.extraInfo.put(name, String.valueOf(number(r, name)));
        }
        me.extraInfo.put("extra_info", r.get("extra_info") == null ? "" : r.get("extra_info"));
        return ok();
    }

    private Map<String, Object> getAvatar(Req r, Account me) {
        return ok().with("uid", String.valueOf(me.uid)).with("nick", me.nick)
                .with("avatar_ori", r.base + me.avatarPath()).with("avatar_thumb", r.base + me.avatarPath());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> calendarUpdate(Req r, Account me) throws Fail {
        Object parsed;
        try {
            parsed = Json.parse(need(r, "data"));
        } catch (IllegalArgumentException e) {
            throw new Fail(FAIL, "data 不是合法的 JSON: " + e.getMessage());
        }
        if (!(parsed instanceof List)) throw new Fail(FAIL, "data 应为 JSON 数组");
        long now = System.currentTimeMillis() / 1000;
        for (Object o : (List<Object>) parsed) {
            if (!(o instanceof Map) || ((Map<String, Object>) o).get("dateline") == null) {
                throw new Fail(FAIL, "每条记录都需要 dateline");
            }
            Map<String, Object> entry = new LinkedHashMap<>((Map<String, Object>) o);
            if (entry.get("mtime") == null) entry.put("mtime", String.valueOf(now));
            me.calendar.removeIf(c -> String.valueOf(c.get("dateline")).equals(String.valueOf(entry.get("dateline")))
                    && String.valueOf(c.get("eventtype")).equals(String.valueOf(entry.get("eventtype"))));
            me.calendar.add(entry);
        }
        me.calendarUpdate = now;
        return ok().with("lastupdate", String.valueOf(now));
    }

    private Map<String, Object> calendarData(Req r, Account me) {
        long since = 0;
        try {
            since = Long.parseLong(r.get("lastupdate"));
        } catch (NumberFormatException e) {
            // absent or not a number: everything
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : me.calendar) {
            long mtime;
            try {
                mtime = Long.parseLong(String.valueOf(c.get("mtime")));
            } catch (NumberFormatException e) {
                mtime = Long.MAX_VALUE;
            }
            if (mtime <= since) continue;
            Obj row = new Obj();
            row.putAll(c);
            data.add(row.with("nick", me.nick).with("content", "").with("pics", new ArrayList<Object>()));
        }
        return ok().with("data", data).with("lastupdate", String.valueOf(me.calendarUpdate));
    }

    // ---- helpers ----

    /** A JSON object with a chaining put. */
    static final class Obj extends LinkedHashMap<String, Object> {
        Obj with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    static Obj envelope(String errno, String errdesc) {
        return new Obj().with("errno", errno).with("errdesc", errdesc)
                .with("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    private static Obj ok() {
        return envelope("0", "ok");
    }

    private static String need(Req r, String name) throws Fail {
        String v = r.get(name);
        if (v == null) throw new Fail(FAIL, "缺少参数 " + name);
        return v;
    }

    private static long number(Req r, String name) throws Fail {
        try {
            return Long.parseLong(need(r, name).trim());
        } catch (NumberFormatException e) {
            throw new Fail(FAIL, "参数 " + name + " 应为整数");
        }
    }

    private static int page(Req r) throws Fail {
        long page = number(r, "page");
        if (page < 0 || page > 100000) throw new Fail(FAIL, "page 超出范围");
        return (int) page;
    }

    private static <T> List<T> slice(List<T> list, int page) {
        int from = page * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    private static String mobile(Req r) throws Fail {
        String mobile = need(r, "mobile");
        if (!mobile.matches("\\d{11}")) throw new Fail(FAIL, "请输入 11 位手机号");
        return mobile;
    }

    private static String password(Req r) throws Fail {
        String password = need(r, "password");
        if (password.length() < 6 || password.length() > 15) throw new Fail(FAIL, "密码长度应为 6-15 位");
        return password;
    }

    /** The guid parameter, checked to be a daughter bound to this mother. */
    private static long bound(Req r, Account me) throws Fail {
        long guid = number(r, "guid");
        if (!me.bindings.containsKey(guid)) throw new Fail(FAIL, "没有绑定这个女儿");
        return guid;
    }

    private static String detailUrl(Req r, String topicId) {
        return r.base + "topic/detail?id=" + topicId;
    }

    private static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "image/jpeg";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
