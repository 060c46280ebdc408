/*
 * Contract for loaders that add entries to a message map, driven by optional params.
 */
package biz.garrinor.subscription.loaders;

import java.util.Map;

public interface InformationLoader {
    void load(final Map<String, Object> message, final Object... params);
}
