package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a subscription.
 */
public class Subscription {

    private long subscriptionId;
    private Long parentSubscriptionId;
    private long countryId;
    private long operatorId;
    private String subscriptionKeyword;
    private long chargedPoints;
    private Long giftStartingPoints;

    public long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public Long getParentSubscriptionId() {
        return parentSubscriptionId;
    }

    public void setParentSubscriptionId(Long parentSubscriptionId) {
        this.parentSubscriptionId = parentSubscriptionId;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public String getSubscriptionKeyword() {
        return subscriptionKeyword;
    }

    public void setSubscriptionKeyword(String subscriptionKeyword) {
        this.subscriptionKeyword = subscriptionKeyword;
    }

    public long getChargedPoints() {
        return chargedPoints;
    }

    public void setChargedPoints(long chargedPoints) {
        this.chargedPoints = chargedPoints;
    }

    public Long getGiftStartingPoints() {
        return giftStartingPoints;
    }

    public void setGiftStartingPoints(Long giftStartingPoints) {
        this.giftStartingPoints = giftStartingPoints;
    }
}
