// Part of the server stand-in (see StandInServer): the passenger's profile. userInfo; updateUser
// with a nickname, a gender or (raw multipart) an avatar picture; real-name verification requests
// (raw multipart psg/appuser/auth, which puts the passenger in state 2 "认证中"); change of phone
// number against the SMS code sent to the new number; emergency contacts. Uploaded pictures are
// kept in memory and served at standin/upload/<name>.
// Back office: POST /QiyiCar/standin/auth with appUserId and decision=approve|reject reviews a
// pending (state 2) verification: approve -> 4 "已认证", reject -> 3 "认证未通过"; anything else is refused.
package standin.server;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Profile {
    private static final String UPLOADS = "standin/upload/";

    /** A real-name verification request, as the app sends it. */
    static final class AuthRequest {
        String userName;
        String identityCard;
        String idFront;
        String idBack;
        String createTime;
    }

    static final class Contact {
        String contactName;
        String contactPhone;
    }

    private final StandInServer server;
    private final Map<Integer, String> genders = new HashMap<>();
    private final Map<String, StandInServer.Upload> uploads = new HashMap<>();
    private final Map<Integer, AuthRequest> authRequests = new HashMap<>();
    private final Map<Integer, List<Contact>> contacts = new HashMap<>();
    private int nextUpload = 1;

    private Profile(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        Profile p = new Profile(server);

        server.handle("psg/appuser/userInfo", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("nickname", a.passenger.nickname);
            result.put("headUrl", a.passenger.headUrl);
            result.put("gender", p.genders.get(a.passenger.appUserId));
            result.put("passengerPhone", a.passenger.passengerPhone);
            result.put("authState", a.passenger.authState);
            return StandInServer.result(true, "成功", result);
        });

        // The form sends a nickname or a gender; the raw multipart post sends the avatar as headPicture.
        server.handle("psg/appuser/updateUser", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            StandInServer.Upload head = upload(req, "headPicture");
            String nickname = req.str("nickname");
            String gender = req.str("gender");
            if (head == null && nickname == null && gender == null) return StandInServer.result(false, "没有要修改的内容", null);
            if (gender != null && !gender.equals("m") && !gender.equals("f")) return StandInServer.result(false, "性别不正确", null);
            if (head != null) a.passenger.headUrl = p.store(req, head);
            if (nickname != null) a.passenger.nickname = nickname.trim();
            if (gender != null) p.genders.put(a.passenger.appUserId, gender);
            return StandInServer.result(true, "修改成功", null);
        });

        server.handle(UPLOADS + "*", req -> {
            StandInServer.Upload u = p.uploads.get(req.path.substring(UPLOADS.length()));
            if (u == null) return new StandInServer.Page(404, "text/plain; charset=utf-8", "没有这个文件");
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(u.bytes));
            return new StandInServer.Page(200, type == null ? "application/octet-stream" : type, u.bytes);
        });

        server.handle("psg/appuser/auth", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            StandInServer.Upload front = upload(req, "idFront");
            StandInServer.Upload back = upload(req, "idBack");
            if (front == null || back == null) return StandInServer.result(false, "请上传身份证正反面照片", null);
            if (req.str("userName") == null || req.str("identityCard") == null) return StandInServer.result(false, "请填写姓名和身份证号", null);
            AuthRequest authRequest = new AuthRequest();
            authRequest.userName = req.str("userName");
            authRequest.identityCard = req.str("identityCard");
            authRequest.idFront = p.store(req, front);
            authRequest.idBack = p.store(req, back);
            authRequest.createTime = StandInServer.now();
            p.authRequests.put(a.passenger.appUserId, authRequest);
            a.passenger.authState = 2;
            return StandInServer.result(true, "提交成功，请等待审核", null);
        });

        server.handle("standin/auth", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.fail("用户不存在");
            if (a.passenger.authState != 2 || !p.authRequests.containsKey(a.passenger.appUserId)) {
                return StandInServer.fail("没有待审核的认证");
            }
            if ("approve".equals(req.str("decision"))) a.passenger.authState = 4;
            else if ("reject".equals(req.str("decision"))) a.passenger.authState = 3;
            else return StandInServer.fail("decision 须为 approve 或 reject");
            return StandInServer.ok(a.passenger.authState);
        });

        server.handle("psg/appuser/changePhone", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            String phone = req.str("passengerPhone");
            if (phone == null || !phone.matches("1\\d{10}")) return StandInServer.result(false, "手机号格式不正确", null);
            String wrong = server.checkCode(phone, req.str("code"));
            if (wrong != null) return StandInServer.result(false, wrong, null);
            if (server.accountByPhone(phone) != null) return StandInServer.result(false, "该手机号已注册", null);
            server.smsCodes.remove(phone);
            a.passenger.passengerPhone = phone;
            return StandInServer.result(true, "修改成功", null);
        });

        server.handle("psg/ec/add", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            Contact c = new Contact();
            c.contactName = req.str("contactName");
            c.contactPhone = req.str("contactPhone");
            if (c.contactName == null) return StandInServer.result(false, "请输入紧急联系人姓名", null);
            if (c.contactPhone == null || !c.contactPhone.matches("1\\d{10}")) return StandInServer.result(false, "手机号格式不正确", null);
            p.contacts.computeIfAbsent(a.passenger.appUserId, k -> new ArrayList<>()).add(c);
            return StandInServer.result(true, "添加成功", null);
        });
    }

    /** Keeps an uploaded picture and answers the URL it is served at. */
    private String store(StandInServer.Req req, StandInServer.Upload u) {
        String name = nextUpload++ + (u.fileName.lastIndexOf('.') < 0 ? "" : u.fileName.substring(u.fileName.lastIndexOf('.')));
        uploads.put(name, u);
        return "http://" + req.host + StandInServer.BASE + UPLOADS + name;
    }

    private static StandInServer.Upload upload(StandInServer.Req req, String name) {
        for (StandInServer.Upload u : req.uploads) {
            if (name.equals(u.name) && u.bytes.length > 0) return u;
        }
        return null;
    }

}
