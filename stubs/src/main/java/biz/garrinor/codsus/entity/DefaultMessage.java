package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): the default message of a subscription.
 */
public class DefaultMessage {

    private long subscriptionId;
    private String message;

    public long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
