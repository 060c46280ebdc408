package biz.garrinor.provider.imp;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang.Validate;
import org.json.simple.parser.JSONParser;

/**
 * Stand-in for the database behind the maker's data providers: one in-memory table per entity class, filled from
 * a JSON data file. The file holds one array of rows per entity, named by the entity's simple class name, for example
 * {"Route": [{"routeId": 1, "smsc": "CLARO"}]}; dates are written yyyy-MM-dd. The file is the one named by the
 * system property codsus.data, or the one last given to load. Finders get copies of the rows, so a change is
 * stored only by add, update or remove.
 */
public final class MemoryStore {

    private static final String ENTITY_PACKAGE = "biz.garrinor.codsus.entity.";

    /**
     * the properties that make the key of a row, for update and remove
     */
    private static final Map<String, String[]> KEYS = new HashMap<>();

    private static Map<Class<?>, List<Object>> tables;

    static {
        KEYS.put("Subscriber", new String[] {"msisdn", "subscriptionId"});
        KEYS.put("GeneralBlacklist", new String[] {"msisdn"});
        KEYS.put("SubscriptionBlacklist", new String[] {"id.msisdn", "id.subscriptionId"});
        KEYS.put("MsisdnSession", new String[] {"msisdn", "code"});

        DateConverter dateConverter = new DateConverter();
        dateConverter.setPattern("yyyy-MM-dd");
        ConvertUtils.register(dateConverter, Date.class);
    }

    private MemoryStore() {
    }

    /**
     * Replaces every table with the rows of a JSON data file.
     */
    public static synchronized void load(String file) {
        Map<Class<?>, List<Object>> loaded = new HashMap<>();
        try (Reader reader = new FileReader(file)) {
            Map<String, List<Map<String, Object>>> json = (Map<String, List<Map<String, Object>>>) new JSONParser().parse(reader);
            for (Map.Entry<String, List<Map<String, Object>>> table : json.entrySet()) {
                Class<?> entity = Class.forName(ENTITY_PACKAGE + table.getKey());
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> row : table.getValue()) {
                    rows.add(toBean(entity, row));
                }
                loaded.put(entity, rows);
            }
        } catch (Exception e) {
            throw new IllegalStateException("can't load data file " + file, e);
        }
        tables = loaded;
    }

    private static Object toBean(Class<?> entity, Map<String, Object> row) throws Exception {
        Object bean = entity.getDeclaredConstructor().newInstance();
        for (Map.Entry<String, Object> property : row.entrySet()) {
            Object value = property.getValue();
            if (value instanceof Map) {
                value = toBean(PropertyUtils.getPropertyType(bean, property.getKey()), (Map<String, Object>) value);
            }
            BeanUtils.setProperty(bean, property.getKey(), value);
        }
        return bean;
    }

    private static synchronized List<Object> table(Class<?> entity) {
        if (tables == null) {
            String file = System.getProperty("codsus.data");
            Validate.notEmpty(file, "name the JSON data file with -Dcodsus.data=<file>");
            load(file);
        }
        return tables.computeIfAbsent(entity, key -> new ArrayList<>());
    }

    private static <T> T copy(T row) {
        try {
            return (T) BeanUtils.cloneBean(row);
        } catch (Exception e) {
            throw new IllegalStateException("can't copy " + row, e);
        }
    }

    /**
     * Copies of the rows of a table that the filter accepts, in the order they were stored.
     */
    public static synchronized <T> Iterator<T> select(Class<? extends T> entity, Predicate<T> filter) {
        List<T> found = new ArrayList<>();
        for (Object row : table(entity)) {
            if (filter.test((T) row)) {
                found.add(copy((T) row));
            }
        }
        return found.iterator();
    }

    /**
     * A copy of the first row of a table that the filter accepts, or null.
     */
    public static <T> T first(Class<T> entity, Predicate<T> filter) {
        Iterator<T> found = select(entity, filter);
        return found.hasNext() ? found.next() : null;
    }

    public static synchronized void add(Object row) {
        table(row.getClass()).add(copy(row));
    }

    /**
     * Replaces the stored row that has the same key.
     */
    public static synchronized void update(Object row) {
        remove(row);
        add(row);
    }

    /**
     * Removes the stored row that has the same key.
     */
    public static synchronized void remove(Object row) {
        String[] key = KEYS.get(row.getClass().getSimpleName());
        Validate.notNull(key, "rows of " + row.getClass().getSimpleName() + " have no key");
        table(row.getClass()).removeIf(stored -> sameKey(stored, row, key));
    }

    private static boolean sameKey(Object one, Object other, String[] key) {
        try {
            for (String property : key) {
                if (!Objects.equals(PropertyUtils.getNestedProperty(one, property), PropertyUtils.getNestedProperty(other, property))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            throw new IllegalStateException("can't read the key of " + one, e);
        }
    }
}
