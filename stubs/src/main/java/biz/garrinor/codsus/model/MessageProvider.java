package biz.garrinor.codsus.model;

import biz.garrinor.codsus.entity.Message;

import java.util.Iterator;

/**
 * Stand-in for the data provider interface of the maker's framework (biz.garrinor.codsus).
 */
public interface MessageProvider {

    Iterator<Message> getBySubscriptionAndOrder(long subscriptionId, Long order);
}
