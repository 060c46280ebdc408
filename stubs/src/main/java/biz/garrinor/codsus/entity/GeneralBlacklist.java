package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a blacklisted msisdn: level "0" totally blacklisted, "3" by subscription.
 */
public class GeneralBlacklist {

    private long msisdn;
    private String level;

    public long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(long msisdn) {
        this.msisdn = msisdn;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
