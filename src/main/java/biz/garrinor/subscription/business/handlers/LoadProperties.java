/*
 * Work item handler that runs a list of information loaders on the message map under "newObject".
 * The "Loaders" param is a comma-separated list of loader names, and each name is built through
 * InformationLoaderFactory. Every loader then gets the same message map and the same "Parameters"
 * string, in the order the CSV lists them.
 */
package biz.garrinor.subscription.business.handlers;

import biz.garrinor.business.imp.drools.AbstractWorkItemHandler;
import biz.garrinor.subscription.loaders.InformationLoader;
import biz.garrinor.subscription.loaders.InformationLoaderFactory;

import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Loads the information of a process token to a given entity.
 *
 */
public class LoadProperties extends AbstractWorkItemHandler
{

    /**
     * Rejects null input and empty entries, e.g. "a,,b" fails on the middle entry. String.split
     * drops trailing empty strings, so "a,b," passes as two names. Entries are checked before
     * trimming.
     */
    private String[] fromCsv( String csvLoaders )
    {
        String error = "Loaders of LoadProperties Handler can't be empty";
        Validate.notNull( csvLoaders, error );
        String[] loaders = csvLoaders.split( "," );
        Validate.notEmpty( loaders, error );

        for( String loader : loaders )
        {
            Validate.notEmpty( loader, "loader can't be empty" );
        }

        return loaders;
    }

    public Map<String, Object> execute( Map<String, Object> params )
    {
        Map<String, Object> message = ( Map<String, Object> )params.get( "newObject" );
        String csvLoaders = ( String )params.get( "Loaders" );
        String parameters = ( String )params.get( "Parameters" );

        InformationLoaderFactory factory = new InformationLoaderFactory();
        String[] loaders = fromCsv( csvLoaders );

        for( String loader : loaders )
        {
            // Whitespace around names such as "a, b" is trimmed here, after validation.
            InformationLoader informationLoader = factory.make( loader.trim(), null );
            informationLoader.load( message, parameters );
        }

        return params;
    }

}
