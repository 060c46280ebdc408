/*
 * Initial status for new subscribers in createSubscriber.
 */
package biz.garrinor.subscription.commons;

public enum SubscriberStatus {

    ACTIVE, INACTIVE, PENDING;
}
