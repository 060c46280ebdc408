/*
 * Looks up subscriptions by id through a class-wide Guava cache filled by SubscriptionLoader. All
 * instances share this cache. It holds at most 100 entries, drops an entry 20 minutes after its
 * last access and records hit statistics.
 */
package biz.garrinor.subscription.cache;

import biz.garrinor.businessbase.core.CoreBusinessBaseException;
import biz.garrinor.codsus.entity.Subscription;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

public class SubscriptionCachedProvider {
	
	private static final SubscriptionLoader SUBSCRIPTION_LOADER = new SubscriptionLoader();
	private static final LoadingCache<Long, Subscription> CACHE =
				CacheBuilder
						.newBuilder()
						.maximumSize(100)
						.expireAfterAccess(20, TimeUnit.MINUTES)
						.recordStats()
						.build(SUBSCRIPTION_LOADER);

				       
	/**
	 * Loader failures, which Guava wraps, are rethrown as CoreBusinessBaseException carrying the
	 * id.
	 */
	public Subscription findById(Long key) {

		try {
			return CACHE.get(key);
		} catch(Exception e) {
			throw new CoreBusinessBaseException("can't found subscription " + key.toString(), e); 
		}
	}
}
