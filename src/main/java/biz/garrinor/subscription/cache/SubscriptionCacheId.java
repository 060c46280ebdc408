/*
 * Cache key pairing a destination with an SMSC; two ids are equal exactly when both strings match,
 * and hashCode uses the same two fields.
 */
package biz.garrinor.subscription.cache;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang.Validate;

public class SubscriptionCacheId implements Serializable {

	/**
	 * serial version UID field
	 */
	private static final long serialVersionUID = -2600665788287147731L;
	
	private String destination;
	private String smsc;
	
	/**
	 * Both parts must be non-null and non-empty, so equals and hashCode never see null fields.
	 */
	public SubscriptionCacheId(String destination, String smsc) {
		Validate.notEmpty(destination, "destination can't be empty");
		Validate.notEmpty(smsc, "smsc can't be empty");
		
		
		this.destination = destination;
		this.smsc = smsc;
	}
	
	@Override
	public String toString() {
		// For example, destination "5551234" and SMSC "smscA" give "5551234:smscA", which appears
		// in cache error messages.
		return destination + ":" + smsc;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(destination, smsc);
	}

	@Override
	public boolean equals(Object other) {
		
		if (other instanceof SubscriptionCacheId) {
			SubscriptionCacheId another = (SubscriptionCacheId)other;
			boolean equals = another.getSmsc().equals(smsc);
			equals = equals && another.getDestination().equals(destination);
			return equals;
		} else {
			return false;
		}
	}

	public String getDestination() {
		return destination;
	}

	public String getSmsc() {
		return smsc;
	}
}
