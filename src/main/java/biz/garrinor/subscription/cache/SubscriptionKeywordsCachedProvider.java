/*
 * Looks up a subscription's keyword list by subscription id through a class-wide Guava cache
 * filled by SubscriptionKeywordsLoader. All instances share this cache. It holds at most 100
 * entries, drops an entry 20 minutes after its last access and records hit statistics.
 */
package biz.garrinor.subscription.cache;

import biz.garrinor.businessbase.core.CoreBusinessBaseException;
import biz.garrinor.codsus.entity.SubscriptionKeyword;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

public class SubscriptionKeywordsCachedProvider {
	
	private static final SubscriptionKeywordsLoader SUBSCRIPTION_LOADER = new SubscriptionKeywordsLoader();
	private static final LoadingCache<Long, Collection<SubscriptionKeyword>> CACHE =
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
	public Collection<SubscriptionKeyword> findBySubscriptionId(Long key) {

		try {
			return CACHE.get(key);
		} catch(Exception e) {
			throw new CoreBusinessBaseException("can't found subscription " + key.toString(), e); 
		}
	}

}
