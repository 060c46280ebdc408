package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.Subscriber;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface SubscriberProvider {

    Subscriber getByMsisdnAndSubscriptionId(long msisdn, long subscriptionId);

    void create(Subscriber subscriber);

    void update(Subscriber subscriber);
}
