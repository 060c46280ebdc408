/*
 * Works out how many points a processed message earns. The result is either the whole-number part
 * of the last billing charge or the subscription's fixed charged points, and a cached property
 * looked up per SMSC decides which. The subscription and billing process tokens are both built
 * over the same message information map.
 */
package biz.garrinor.subscription.business.msgdiscovery;

import biz.garrinor.billing.entity.BillingResponse;
import biz.garrinor.businessbase.processtoken.DefaultBillingProcessToken;
import biz.garrinor.businessbase.processtoken.DefaultSubscriptionProcessToken;
import biz.garrinor.codsus.entity.Route;
import biz.garrinor.codsus.entity.Subscription;
import biz.garrinor.common.model.CachedPropertyProvider;
import biz.garrinor.configuration.utils.PropertyUtils;

import java.util.Map;

import org.apache.commons.lang.Validate;

public class PointsCalculator {
	
	private static final String PROPERTIES_PATH = "/points-calculator/";

	public long calculate(Map<String, Object> messageInformation) {
		
		DefaultSubscriptionProcessToken processtoken = new DefaultSubscriptionProcessToken(messageInformation);
		Route route = processtoken.getRoute();
		Validate.notNull(route, "route can't be null");
		
		// Property lookup path for the route's SMSC; for example, SMSC "smscA" gives
		// "/points-calculator/%smscA/".
		String path = PROPERTIES_PATH + "%" + route.getSmsc() + "/";
		
		CachedPropertyProvider cachedPropProvider = new CachedPropertyProvider();
		Object useChargeAsPointsObj = cachedPropProvider.findProperty(path, "UseChargeAsPoints", "true");
		boolean useChargeAsPoints = PropertyUtils.toBoolean(useChargeAsPointsObj);
		
		DefaultBillingProcessToken billingToken = new DefaultBillingProcessToken(messageInformation);
		BillingResponse response = billingToken.getResponseLastCharge();
		
		Subscription subscription = processtoken.getSubscription();
		// The subscription is required even when the charge amount ends up being used.
		Validate.notNull(subscription, "subscription can't be null");
		
		long pointsToAdd = 0;
		// The charge is used only when the flag is on and a last charge exists; for example,
		// amount 12.75 gives 12 points, because longValue truncates. In every other case,
		// including when there is no charge response, the subscription's charged points are
		// returned.
		if (useChargeAsPoints && (response != null)) {
			Double chargedAmount = response.getAmount();
			pointsToAdd = chargedAmount.longValue();
		} else {
			pointsToAdd =  subscription.getChargedPoints();
		}
		
		return pointsToAdd;
	}
}
