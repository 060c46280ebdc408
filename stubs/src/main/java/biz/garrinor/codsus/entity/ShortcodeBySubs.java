package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a short code that a subscription uses on a route, with its type (a ShortcodeBySubsType name).
 */
public class ShortcodeBySubs {

    private long subscriptionId;
    private long shortcodeId;
    private long routeId;
    private String type;

    public long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public long getShortcodeId() {
        return shortcodeId;
    }

    public void setShortcodeId(long shortcodeId) {
        this.shortcodeId = shortcodeId;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
