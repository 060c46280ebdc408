package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.Subscription;

import java.util.Iterator;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface SubscriptionProvider {

    Subscription getById(long subscriptionId);

    Iterator<Subscription> getChildrenByParentId(long parentSubscriptionId);
}
