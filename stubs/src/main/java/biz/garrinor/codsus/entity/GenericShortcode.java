package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a short code of an operator in a country.
 */
public class GenericShortcode extends Shortcode {

    private long operatorId;
    private long countryId;

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }
}
