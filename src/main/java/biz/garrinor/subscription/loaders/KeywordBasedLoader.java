/*
 * Chooses the subscription whose keywords best match the message Keyword among those cached for
 * its Destination and Smsc, and stores that subscription in the map with the cached shortcode and
 * route. It then looks up the subscriber by the Origin msisdn and hands it to a process token
 * built over the message. Unlike IdBasedLoader, it takes no params and puts the subscription only
 * into the map, not through the process token.
 */
package biz.garrinor.subscription.loaders;

import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.Shortcode;
import biz.garrinor.codsus.entity.Subscriber;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.model.SubscriberProvider;
import biz.garrinor.configuration.utils.PropertyUtils;
import biz.garrinor.provider.imp.DataProviderFactory;
import biz.garrinor.subscription.SubscriptionKeywordBestMatch;
import biz.garrinor.subscription.cache.SubscriptionAndKeywords;
import biz.garrinor.subscription.cache.SubscriptionCacheId;
import biz.garrinor.subscription.cache.SubscriptionInfo;
import biz.garrinor.subscription.cache.SubscriptionInfoCachedProvider;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class KeywordBasedLoader implements InformationLoader {
    private static final String PROVIDERS_MODULE = "codsusProviders";
    

    @Override
    public void load(final Map<String, Object> message, final Object... params) {
        final String keyword = (String)message.get("Keyword");
        // Keyword, Destination and Smsc must be non-empty; a null or empty value throws
        // IllegalArgumentException before any cache access.
        Validate.notEmpty(keyword, "Keyword property can't be empty");
        final String destination = (String)message.get("Destination");
        Validate.notEmpty(destination, "Destination property can't be empty");
        final String smsc = (String)message.get("Smsc");
        Validate.notEmpty(smsc, "Smsc property can't be empty");
        
        final SubscriptionInfoCachedProvider subscriptionInfoCachedProvider = new SubscriptionInfoCachedProvider();
        final SubscriptionCacheId key = new SubscriptionCacheId(destination, smsc);
        final SubscriptionInfo subscriptionInfo = subscriptionInfoCachedProvider.
            findSubscriptionInfo(key);
        Validate.notNull(subscriptionInfo, "subscription info can't be null");
        // Candidate subscriptions for this Destination and Smsc pair, each with its keywords.
        final Collection<SubscriptionAndKeywords> subscriptionAndKeywords = subscriptionInfo.getSubscriptionAndKeywordsCollection();
        final SubscriptionKeywordBestMatch bestMatch = new SubscriptionKeywordBestMatch();
        final SubscriptionAndKeywords subscriptionKeyword = bestMatch.findBestMatch(subscriptionAndKeywords, 
                keyword);
        // If no candidate matches, IllegalArgumentException is thrown here and the map gets none
        // of the entries below.
        Validate.notNull(subscriptionKeyword, "can't do best match of keyword");
        final Subscription subscription = subscriptionKeyword.getSubscription();
        final Shortcode shortcode = subscriptionInfo.getShortcode();
        
        // Written under lowercase keys, distinct from capitalised input keys such as Keyword and
        // Origin.
        message.put("subscription", subscription);
        message.put("shortcode", shortcode);
        message.put("route", subscriptionInfo.getRoute());
        
        final DataProviderFactory factory = new DataProviderFactory();
        final SubscriberProvider subscriberProvider = (SubscriberProvider)factory.
                make(PROVIDERS_MODULE, Subscriber.class);        
        final String origin = (String) message.get("Origin");
        // Origin is the sender's number as text, converted to the msisdn used for the subscriber
        // lookup.
        final long msisdn = PropertyUtils.toLong(origin);
        final Subscriber subscriber = subscriberProvider.getByMsisdnAndSubscriptionId(
                msisdn, subscription.getSubscriptionId());
        
        final DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(message);
        processtoken.loadSubscriber(subscriber);
    }
    
}
