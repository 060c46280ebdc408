package biz.garrinor.codsus.entity;

import java.util.Date;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a message of a subscription scheduled for one day, with its text for subscribers in trivia.
 */
public class CustomMessage {

    private long subscriptionId;
    private Date scheduledDate;
    private String message;
    private String triviaMessage;

    public long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public Date getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(Date scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTriviaMessage() {
        return triviaMessage;
    }

    public void setTriviaMessage(String triviaMessage) {
        this.triviaMessage = triviaMessage;
    }
}
