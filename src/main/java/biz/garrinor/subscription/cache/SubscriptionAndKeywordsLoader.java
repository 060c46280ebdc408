/*
 * Builds a two-level subscription tree for one id: the subscription and its keywords from their
 * caches, plus each direct child with its own keywords. Children are read straight from the
 * subscription provider on every load. They are not expanded further, so grandchildren are never
 * attached.
 */
package biz.garrinor.subscription.cache;

import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.entity.SubscriptionKeyword;
import biz.garrinor.codsus.model.SubscriptionProvider;
import biz.garrinor.provider.imp.DataProviderFactory;

import com.google.common.cache.CacheLoader;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.Validate;

public class SubscriptionAndKeywordsLoader extends CacheLoader<Long, SubscriptionAndKeywords> {
	
	private static final String PROVIDERS_MODULE = "codsusProviders";

	@Override
	public SubscriptionAndKeywords load(Long key) throws Exception {
		
		Validate.notNull(key, "subscriptionId can't be null");

		SubscriptionCachedProvider subscriptionCachedProvider = new SubscriptionCachedProvider();
		
		SubscriptionKeywordsCachedProvider subscriptionKeywordsCachedProvider = new SubscriptionKeywordsCachedProvider();
		
		Subscription subscription = subscriptionCachedProvider.findById(key);
		Validate.notNull(subscription, "subscription id can't be found");

		Collection<SubscriptionKeyword> keywords = subscriptionKeywordsCachedProvider.findBySubscriptionId(key);
		
		// A provider is created on each load through the factory, by module and bean name.
		DataProviderFactory factory = new DataProviderFactory();
		SubscriptionProvider subscriptionProvider = (SubscriptionProvider)factory.make(PROVIDERS_MODULE, "subscriptionProvider");
		
		Iterator<Subscription> childrenIterator = subscriptionProvider.getChildrenByParentId(subscription.getSubscriptionId());

		SubscriptionAndKeywords subAndKws =  new SubscriptionAndKeywords(subscription, keywords);
		// Each child's keywords go through the keyword cache, so a child that appears in several
		// trees reuses its cached keyword list.
		while(childrenIterator.hasNext()) {
			Subscription child = childrenIterator.next();
			Collection<SubscriptionKeyword> childkws = subscriptionKeywordsCachedProvider.findBySubscriptionId(child.getSubscriptionId());
			SubscriptionAndKeywords childSubAndKws = new SubscriptionAndKeywords(child, childkws);
			subAndKws.addChild(childSubAndKws);
			
		}
		
		return subAndKws;
		
	}
	

}
