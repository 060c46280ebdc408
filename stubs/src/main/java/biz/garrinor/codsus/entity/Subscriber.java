package biz.garrinor.codsus.entity;

import java.util.Date;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a subscriber: status 0 inactive, 1 active, 2 pending, 3 pending M.
 */
public class Subscriber {

    private long msisdn;
    private long subscriptionId;
    private byte status;
    private String inTrivia;
    private String keyword;
    private Long messageCorrelative;
    private Long points;
    private Date creationDate;
    private Date changeStatus;
    private String subscriptionMedia;
    private String cancellationMedia;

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

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public String getInTrivia() {
        return inTrivia;
    }

    public void setInTrivia(String inTrivia) {
        this.inTrivia = inTrivia;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getMessageCorrelative() {
        return messageCorrelative;
    }

    public void setMessageCorrelative(Long messageCorrelative) {
        this.messageCorrelative = messageCorrelative;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(Date changeStatus) {
        this.changeStatus = changeStatus;
    }

    public String getSubscriptionMedia() {
        return subscriptionMedia;
    }

    public void setSubscriptionMedia(String subscriptionMedia) {
        this.subscriptionMedia = subscriptionMedia;
    }

    public String getCancellationMedia() {
        return cancellationMedia;
    }

    public void setCancellationMedia(String cancellationMedia) {
        this.cancellationMedia = cancellationMedia;
    }
}
