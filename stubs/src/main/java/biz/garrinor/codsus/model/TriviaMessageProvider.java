package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.TriviaMessage;

import java.util.Iterator;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface TriviaMessageProvider {

    Iterator<TriviaMessage> getBySubscriptionAndOrder(long subscriptionId, Long order);
}
