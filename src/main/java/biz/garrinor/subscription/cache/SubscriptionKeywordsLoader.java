/*
 * Loads keyword records for one subscription id from the subscription keyword provider, passing
 * "%%" as the keyword argument, and returns them as a list.
 */
package biz.garrinor.subscription.cache;

import biz.garrinor.codsus.entity.SubscriptionKeyword;
import biz.garrinor.codsus.model.SubscriptionKeywordProvider;
import biz.garrinor.provider.imp.DataProviderFactory;

import com.google.common.cache.CacheLoader;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.Validate;

public class SubscriptionKeywordsLoader extends CacheLoader<Long, Collection<SubscriptionKeyword>> {
	
	private static final String PROVIDERS_MODULE = "codsusProviders";

	@Override
	public Collection<SubscriptionKeyword> load(Long key) throws Exception {
		
		Validate.notNull(key, "subscriptionId can't be null");
		
		DataProviderFactory factory = new DataProviderFactory();
		SubscriptionKeywordProvider subscriptionKeywordProvider = (SubscriptionKeywordProvider)factory.make(PROVIDERS_MODULE, "subscriptionKeywordProvider"); 
		Iterator<SubscriptionKeyword> keywordsIterator = subscriptionKeywordProvider.findBySubscriptionIdAndKeyword(key, "%%");
		// The iterator is copied into a list because the cached value is read many times and an
		// iterator can be walked only once.
		return IteratorUtils.toList(keywordsIterator);
	}
	

}
