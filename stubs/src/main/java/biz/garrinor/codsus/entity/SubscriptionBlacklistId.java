package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): the key of a subscription blacklist row.
 */
public class SubscriptionBlacklistId {

    private long msisdn;
    private long subscriptionId;

    public SubscriptionBlacklistId() {
    }

    public SubscriptionBlacklistId(long msisdn, long subscriptionId) {
        this.msisdn = msisdn;
        this.subscriptionId = subscriptionId;
    }

    public long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(long msisdn) {
        this.msisdn = msisdn;
    }

    public long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
