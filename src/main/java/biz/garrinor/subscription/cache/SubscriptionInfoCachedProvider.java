/*
 * Looks up subscription info by destination-and-SMSC key through a class-wide Guava cache filled
 * by SubscriptionInfoLoader. All instances share this cache. It holds at most 100 entries, drops
 * an entry 20 minutes after its last access and records hit statistics.
 */
package biz.garrinor.subscription.cache;

import biz.garrinor.businessbase.core.CoreBusinessBaseException;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

public class SubscriptionInfoCachedProvider {
	
	private static final SubscriptionInfoLoader SUBSCRIPTION_LOADER = new SubscriptionInfoLoader();
	private static final LoadingCache<SubscriptionCacheId, SubscriptionInfo> CACHE =
				CacheBuilder
						.newBuilder()
						.maximumSize(100)
						.expireAfterAccess(20, TimeUnit.MINUTES)
						.recordStats()
						.build(SUBSCRIPTION_LOADER);

				       
	/**
	 * Loader failures, which Guava wraps, are rethrown as CoreBusinessBaseException carrying the
	 * key's text form.
	 */
	public SubscriptionInfo findSubscriptionInfo(SubscriptionCacheId key) {

		try {
			return CACHE.get(key);
		} catch(Exception e) {
			throw new CoreBusinessBaseException("can't found subscription " + key.toString(), e); 
		}
	}
}
