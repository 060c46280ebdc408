/*
 * Mutable holder for the subscription, keyword, msisdn, status and media used to create a
 * subscriber. Each field has a plain getter and setter that store or return the value unchanged,
 * with no validation here.
 */
package biz.garrinor.subscription.commons;

import biz.garrinor.codsus.entity.Subscription;

/**
 * The information needed to create a new subscriber.
 */
public class SubscriberInformation {

    private Subscription subscription;

    private String keyword;

    /**
     * Held as a long, so it is zero until set and any leading zeros of a digit string are not
     * kept.
     */
    private long msisdn;

    private SubscriberStatus status;

    /**
     * Free-form string, null until set; nothing in this class limits its values.
     */
    private String media;

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(long msisdn) {
        this.msisdn = msisdn;
    }

    public SubscriberStatus getStatus() {
        return status;
    }

    public void setStatus(SubscriberStatus status) {
        this.status = status;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
