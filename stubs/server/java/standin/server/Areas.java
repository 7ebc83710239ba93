// Part of the server stand-in (see StandInServer): registers the endpoints of each area of the app.
package standin.server;

final class Areas {
    private Areas() {
    }

    static void register(StandInServer s) {
        Home.register(s);
        Trips.register(s);
        Help.register(s);
        Places.register(s);
        Booking.register(s);
        Profile.register(s);
        Invoices.register(s);
        Pay.register(s);
    }
}
