/*
 * Mutable holder grouping a points amount, a status, a subscriber and a subscription. Each field
 * has its own getter and setter. The setters store the passed value or reference directly, with no
 * checks.
 */
package biz.garrinor.subscription.commons;

import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;

/**
 * The information needed to change the status of a subscriber already created.
 */
public class NewSubscriberInformation {

    /**
     * Zero until set. There is no bounds check, so a negative amount is stored as given.
     */
    private long pointsToAdd;

    /**
     * Null until set, like the subscriber and subscription fields; a getter returns null for any
     * of them that was never set.
     */
    private NewSubscriberStatus status;

    private Subscriber subscriber;

    private Subscription subscription;

    public long getPointsToAdd() {
        return pointsToAdd;
    }

    public void setPointsToAdd(long pointsToAdd) {
        this.pointsToAdd = pointsToAdd;
    }

    public NewSubscriberStatus getStatus() {
        return status;
    }

    public void setStatus(NewSubscriberStatus status) {
        this.status = status;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
