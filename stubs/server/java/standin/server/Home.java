// Part of the server stand-in (see StandInServer): the home screen's back office. The passenger
// app's newest version (version/passenger) comes from the seed; publishing a release replaces it:
//   POST /QiyiCar/standin/version with versionCode, versionName, url   answers {code, msg, data: version}
package standin.server;

final class Home {
    private Home() {
    }

    static void register(StandInServer server) {
        server.handle("standin/version", req -> {
            if (req.integer("versionCode") == null || req.str("versionName") == null || req.str("url") == null) {
                return StandInServer.fail("versionCode、versionName 和 url 不能为空");
            }
            server.version.versionCode = req.integer("versionCode");
            server.version.versionName = req.str("versionName");
            server.version.url = req.str("url");
            return StandInServer.ok(server.version);
        });
    }
}
