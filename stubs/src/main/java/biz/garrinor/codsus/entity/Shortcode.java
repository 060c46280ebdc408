package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a short code, the number that MOs are sent to.
 */
public class Shortcode {

    private long shortcodeId;
    private String shortcode;

    public long getShortcodeId() {
        return shortcodeId;
    }

    public void setShortcodeId(long shortcodeId) {
        this.shortcodeId = shortcodeId;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }
}
