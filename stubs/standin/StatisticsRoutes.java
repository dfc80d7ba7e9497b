// Part of the stand-in server (see StandInServer): its StatisticsRoutes paths.
package standin;

class StatisticsRoutes {

    static void add(StandInServer server) {
    }
}
