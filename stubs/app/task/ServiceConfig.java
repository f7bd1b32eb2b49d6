// Stand-in for the configuration Play Billing's client is made with (app.task.ServiceConfig): the library
// version it reports to the billing service.
package app.task;

public final class ServiceConfig {
    public final String libraryVersion = "5.0.0";
}
