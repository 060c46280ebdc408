/*
 * Fills the subscription info cache by passing each key to a new SubscriptionInfoProvider; a null
 * result makes the Guava cache throw instead of storing it.
 */
package biz.garrinor.subscription.cache;

import biz.garrinor.subscription.SubscriptionInfoProvider;

import com.google.common.cache.CacheLoader;

public class SubscriptionInfoLoader extends CacheLoader<SubscriptionCacheId, SubscriptionInfo> {

	@Override
	public SubscriptionInfo load(SubscriptionCacheId key) throws Exception {
		SubscriptionInfoProvider subsInfoProvider = new SubscriptionInfoProvider();
		return subsInfoProvider.find(key);
	}
	
}
