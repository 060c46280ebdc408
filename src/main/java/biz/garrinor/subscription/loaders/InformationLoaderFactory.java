/*
 * Supplies InformationLoader instances under the bean id informationLoaders; makeStatic maps five
 * fixed names to a fresh loader on each call.
 */
package biz.garrinor.subscription.loaders;

import biz.garrinor.businessutils.factory.AbstractBeanFactory;

public class InformationLoaderFactory extends AbstractBeanFactory<InformationLoader> {
    private static final String BEAN_ID = "informationLoaders";
    private static final String KEYWORDBASED = "kwbased";
    private static final String IDBASED = "idbased";
    private static final String BLACKLISTSTATE = "blackliststate";
    private static final String BLACKLISTSTATUS = "blackliststatus";
    private static final String MSGSENDER = "msgsender";
    
    public InformationLoaderFactory() {
        super(BEAN_ID);
    }
    
    /**
     * Exact, case-sensitive name match: 'kwbased' gives a KeywordBasedLoader and 'msgsender' a
     * MessageSenderInfoLoader, while 'KwBased' or any unknown name gives null.
     */
    @Override
    protected InformationLoader makeStatic(final String name) {
        if(KEYWORDBASED.equals(name)) {
            return new KeywordBasedLoader();
        } else if(IDBASED.equals(name)) {
            return new IdBasedLoader();
        } else if(BLACKLISTSTATUS.equals(name)) {
            return new BlacklistStatusInfoLoader();
        } else if(BLACKLISTSTATE.equals(name)) {
            return new BlacklistStateInfoLoader();
        } else if (MSGSENDER.equals(name)) {
            return new MessageSenderInfoLoader();
        } else { 
            return null;
        }
    }
    
}
