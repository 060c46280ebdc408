package biz.garrinor.businessutils.factory;

import org.apache.commons.lang.Validate;

/**
 * Stand-in for the bean factory of the maker's framework: it makes the bean of a name that the subclass knows.
 */
public abstract class AbstractBeanFactory<T> {

    private final String beanId;

    protected AbstractBeanFactory(String beanId) {
        this.beanId = beanId;
    }

    public T make(String name, Object param) {
        T bean = makeStatic(name);
        Validate.notNull(bean, "there is no bean " + name + " in " + beanId);
        return bean;
    }

    protected abstract T makeStatic(String name);
}
