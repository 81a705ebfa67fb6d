// Stand-in for the app's HTTP service: its state (accounts, bindings, logs, topics, tokens, codes),
// loaded fresh from seed.txt for every server instance.
package stubservice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final class Account {
        final long uid;
        final boolean daughter;
        String mobile, password, nick, bindCode;
        String age = "";
        String avatar; // path under /xym/ of an uploaded picture; null = generated picture
        final Map<Long, Binding> bindings = new LinkedHashMap<>(); // daughters bound to this mother
        final List<LogRow> logs = new ArrayList<>(); // a daughter's record log
        final List<String> favs = new ArrayList<>(); // topic ids, newest first
        final List<String> views = new ArrayList<>();
        final Map<String, String> extraInfo = new LinkedHashMap<>();
        final List<Map<String, Object>> calendar = new ArrayList<>();
        long calendarUpdate;

        Account(long uid, boolean daughter) {
            this.uid = uid;
            this.daughter = daughter;
        }

        String avatarPath() {
            return avatar != null ? avatar : "pic/a" + uid + ".png";
        }

        String maskedMobile() {
            return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        }
    }

    static final class Binding {
        String nickMa = "";
        long birthdayMa;
    }

    static final class LogRow {
        long dateline;
        String eventtype, nick, data, content, linkurl;
        List<String> pics = new ArrayList<>();
    }

    static final class Topic {
        String id, categoryId, title, precontent;
        int pictype;
        long viewnum;
    }

    static final class Banner {
        String id, topicId, title;
    }

    static final class Upload {
        final String type;
        final byte[] bytes;

        Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> about = new LinkedHashMap<>();
    final Map<String, String> categories = new LinkedHashMap<>(); // id -> title, in seed order
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final List<Banner> banners = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>(); // access token -> uid
    final Map<String, String> smsCodes = new HashMap<>(); // action + ":" + mobile -> code
    final Map<String, String> lastSms = new HashMap<>(); // mobile -> last code issued
    final Map<String, Long> resetCodes = new HashMap<>(); // verifycode's sms_code -> uid
    final Map<String, Upload> uploads = new HashMap<>(); // path under /xym/ -> picture
    final List<String> feedback = new ArrayList<>();
    long nextUid = 10001;

    static Store load() throws IOException {
        Store s = new Store();
        InputStream in = StubServer.class.getResourceAsStream("seed.txt");
        if (in == null) throw new IOException("seed.txt not found beside stubservice.StubServer");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            int n = 0;
            while ((line = r.readLine()) != null) {
                n++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                try {
                    s.seed(line.split("\\|", -1));
                } catch (RuntimeException e) {
                    throw new IOException("seed.txt line " + n + ": " + e, e);
                }
            }
        }
        return s;
    }

    private void seed(String[] f) {
        switch (f[0]) {
            case "about":
                about.put(f[1], f[2]);
                break;
            case "mother":
            case "daughter": {
                Account a = new Account(Long.parseLong(f[1]), f[0].equals("daughter"));
                a.mobile = f[2];
                int i = 3;
                if (!a.daughter) a.password = f[i++];
                a.nick = f[i++];
                a.bindCode = f[i++];
                if (!a.daughter) a.age = f[i];
                accounts.put(a.uid, a);
                nextUid = Math.max(nextUid, a.uid + 1);
                break;
            }
            case "bind": {
                Binding b = new Binding();
                b.nickMa = f[3];
                b.birthdayMa = Long.parseLong(f[4]);
                account(f[1]).bindings.put(Long.parseLong(f[2]), b);
                break;
            }
            case "log": {
                LogRow l = new LogRow();
                l.dateline = Long.parseLong(f[2]);
                l.eventtype = f[3];
                l.nick = f[4];
                l.data = f[5];
                l.content = f[6];
                l.linkurl = f[7];
                if (!f[8].isEmpty()) l.pics.addAll(Arrays.asList(f[8].split(",")));
                account(f[1]).logs.add(l);
                break;
            }
            case "category":
                categories.put(f[1], f[2]);
                break;
            case "topic": {
                Topic t = new Topic();
                t.id = f[1];
                t.categoryId = f[2];
                t.pictype = Integer.parseInt(f[3]);
                t.viewnum = Long.parseLong(f[4]);
                t.title = f[5];
                t.precontent = f[6];
                topics.put(t.id, t);
                break;
            }
            case "banner": {
                Banner b = new Banner();
                b.id = f[1];
                b.topicId = f[2];
                b.title = f[3];
                banners.add(b);
                break;
            }
            case "fav":
                account(f[1]).favs.add(f[2]);
                break;
            case "view":
                account(f[1]).views.add(f[2]);
                break;
            default:
                throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    private Account account(String uid) {
        Account a = accounts.get(Long.parseLong(uid));
        if (a == null) throw new IllegalArgumentException("unknown uid " + uid);
        return a;
    }

    Account mother(String mobile) {
        for (Account a : accounts.values()) {
            if (!a.daughter && a.mobile.equals(mobile)) return a;
        }
        return null;
    }

    Account byBindCode(String code) {
        for (Account a : accounts.values()) {
            if (a.bindCode.equalsIgnoreCase(code)) return a;
        }
        return null;
    }

    Account newMother(String mobile, String password) {
        Account a = new Account(nextUid++, false);
        a.mobile = mobile;
        a.password = password;
        a.nick = "妈妈" + mobile.substring(mobile.length() - 4);
        do {
            a.bindCode = randomString(7).toUpperCase();
        } while (byBindCode(a.bindCode) != null);
        accounts.put(a.uid, a);
        return a;
    }

    String issueToken(Account a) {
        String token = randomString(32);
        tokens.put(token, a.uid);
        return token;
    }

    String issueSmsCode(String mobile, String action) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(action + ":" + mobile, code);
        lastSms.put(mobile, code);
        return code;
    }

    String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }
}
