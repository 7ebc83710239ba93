// Part of the server stand-in (see StandInServer): registers the endpoints of each area of the app.
package standin.server;

final class Areas {
    private Areas() {
    }

    static void register(StandInServer server) {
        Home.register(server);
        Trips.register(server);
        Help.register(server);
        Places.register(server);
        Booking.register(server);
        Profile.register(server);
        Invoices.register(server);
        Pay.register(server);
    }
}
