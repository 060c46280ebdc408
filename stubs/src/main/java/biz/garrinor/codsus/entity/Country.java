package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a country.
 */
public class Country {

    private long countryId;
    private String name;
    private String description;
    private String areaCode;
    private short offsetHours;

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public short getOffsetHours() {
        return offsetHours;
    }

    public void setOffsetHours(short offsetHours) {
        this.offsetHours = offsetHours;
    }
}
