// Part of the stand-in server (see StandInServer): its UserRoutes paths.
package standin;

class UserRoutes {

    static void add(StandInServer server) {
    }
}
