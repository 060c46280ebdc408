package biz.garrinor.billing.entity;

/**
 * Stand-in for the billing response of the maker's billing service: the amount that a charge took.
 */
public class BillingResponse {

    private Double amount;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
