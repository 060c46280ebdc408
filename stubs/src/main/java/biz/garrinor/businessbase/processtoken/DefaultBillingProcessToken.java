package biz.garrinor.businessbase.processtoken;

import biz.garrinor.billing.entity.BillingResponse;

import java.util.Map;

/**
 * Stand-in for the billing process token of the maker's framework. Billing itself is not rebuilt: the billing step
 * of the process leaves the response of its last charge in the message under LAST_CHARGE_KEY.
 */
public class DefaultBillingProcessToken {

    public static final String LAST_CHARGE_KEY = "lastChargeResponse";

    private final Map<String, Object> message;

    public DefaultBillingProcessToken(Map<String, Object> message) {
        this.message = message;
    }

    /**
     * @return the response of the last charge, or null when the message was not charged
     */
    public BillingResponse getResponseLastCharge() {
        return (BillingResponse) message.get(LAST_CHARGE_KEY);
    }
}
