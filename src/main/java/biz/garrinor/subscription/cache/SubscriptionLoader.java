/*
 * Guava cache loader that, on a miss for a subscription id, rejects a null id, creates a provider
 * factory and fetches the subscription from the provider registered under the providers module.
 */
package biz.garrinor.subscription.cache;

import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.model.SubscriptionProvider;
import biz.garrinor.provider.imp.DataProviderFactory;

import com.google.common.cache.CacheLoader;

import org.apache.commons.lang.Validate;

public class SubscriptionLoader extends CacheLoader<Long, Subscription> {

    private static final String PROVIDERS_MODULE = "codsusProviders";

    @Override
    public Subscription load(Long key) throws Exception {
        Validate.notNull(key, "subscriptionId can't be null");
        DataProviderFactory factory = new DataProviderFactory();
        SubscriptionProvider subscriptionProvider = (SubscriptionProvider) factory.make(PROVIDERS_MODULE, "subscriptionProvider");

        // Whatever getById returns is what the cache stores, and Guava's LoadingCache raises an
        // error when a loader returns null.
        return subscriptionProvider.getById(key);
    }
}
