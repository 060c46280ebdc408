package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): an msisdn blacklisted for one subscription.
 */
public class SubscriptionBlacklist {

    private SubscriptionBlacklistId id;

    public SubscriptionBlacklistId getId() {
        return id;
    }

    public void setId(SubscriptionBlacklistId id) {
        this.id = id;
    }
}
