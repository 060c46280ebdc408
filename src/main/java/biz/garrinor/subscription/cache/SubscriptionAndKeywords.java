/*
 * Node of a subscription tree that holds a subscription, its keywords and child nodes; each child
 * records its parent's subscription.
 */
package biz.garrinor.subscription.cache;

import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.codsus.entity.SubscriptionKeyword;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.Validate;

public class SubscriptionAndKeywords {
	private Subscription subscription;
	/**
	 * Set only through addChild and removeChild, so it holds the subscription of the node that
	 * last added this one, or null.
	 */
	private Subscription parentSubscription;
	private List<SubscriptionAndKeywords> children;
	private Collection<SubscriptionKeyword> keywords;
	
	public SubscriptionAndKeywords(Subscription subscription, Collection<SubscriptionKeyword> keywords) {
		Validate.notNull(subscription, "subscription can't be null");
		Validate.notNull(keywords, "keywords can't be null");
		this.subscription = subscription;
		this.keywords = keywords;
	}
	
	public Subscription getParentSubscription() {
		return parentSubscription;
	}
	
	private void setParentSubscription(Subscription parentSubscription) {
		this.parentSubscription = parentSubscription;
	}
	
	public Subscription getSubscription() {
		return subscription;
	}
	
	/**
	 * Clears the parent even if the child was not in this node's list; removal matches by the
	 * child's equals.
	 */
	public void removeChild(SubscriptionAndKeywords child) {
		child.setParentSubscription(null);
		getChildrenList().remove(child);
	}
	
	/**
	 * Duplicates are allowed: adding the same node twice lists it twice.
	 */
	public void addChild(SubscriptionAndKeywords child) {
		child.setParentSubscription(subscription);
		getChildrenList().add(child);
	}
	
	private List<SubscriptionAndKeywords> getChildrenList() {
		if (children == null) {
			children = new ArrayList<SubscriptionAndKeywords>();
		}
		
		return children;
	}
	
	/**
	 * Returns the live list, so a caller that adds to it directly does not set the child's parent.
	 */
	public Collection<SubscriptionAndKeywords> getChildren() {
		return getChildrenList();
	}
	
	public Collection<SubscriptionKeyword> getKeywords() {
		return keywords;
	}
}
