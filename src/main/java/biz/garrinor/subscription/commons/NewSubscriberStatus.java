/*
 * Requested transitions that SubscriberHelper.changeStatus applies to a cloned subscriber.
 */
package biz.garrinor.subscription.commons;

public enum NewSubscriberStatus {

    ACTIVATE, DEACTIVATE, INCREASEMSGSEQ, PENDING, PENDINGM;

}
