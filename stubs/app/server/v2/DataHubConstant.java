/*
 * Stand-in for the maker's server constants, which no registry serves. The manifest's
 * MapperActivity filter names this action.
 */
package app.server.v2;

public class DataHubConstant {

    public static final String CUSTOM_ACTION = "app.server.v2.CUSTOM_ACTION";
}
