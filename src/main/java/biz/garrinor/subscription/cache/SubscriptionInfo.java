/*
 * Holds the result of one destination-and-SMSC lookup: the matching subscription trees, plus the
 * shortcode and the route. The fields are set only by the constructor.
 */
package biz.garrinor.subscription.cache;

import biz.garrinor.codsus.entity.Route;
import biz.garrinor.codsus.entity.Shortcode;

import java.util.Collection;

import org.apache.commons.lang.Validate;

public class SubscriptionInfo {
	private Shortcode shortcode;
	private Route route;
	private Collection<SubscriptionAndKeywords> subscriptionAndKeywordsCollection;
	
	/**
	 * The collection must be non-null and non-empty, and the shortcode and route non-null, or
	 * Validate throws IllegalArgumentException; the collection is stored as given.
	 */
	public SubscriptionInfo(Collection<SubscriptionAndKeywords> subscriptionAndKeywordsCollection,
			                Shortcode shortcode,
			                Route route) {
		
		Validate.notNull(subscriptionAndKeywordsCollection, "subscription structure and keywords collection can't be null");
		Validate.notEmpty(subscriptionAndKeywordsCollection, "subscription structure and keywords collection can't be empty");
		Validate.notNull(shortcode, "shortcode can't be null");
		Validate.notNull(route, "route can't be null");
		
		this.subscriptionAndKeywordsCollection = subscriptionAndKeywordsCollection;
		this.shortcode = shortcode;
		this.route = route;
	}
	
	
	public Collection<SubscriptionAndKeywords> getSubscriptionAndKeywordsCollection() {
		return subscriptionAndKeywordsCollection;
	}
	
	public Shortcode getShortcode() {
		return shortcode;
	}

	public Route getRoute() {
		return route;
	}
}
