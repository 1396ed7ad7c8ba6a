/*
 * Holds one shared constant, PLACEHOLDER, which is set to null.
 */
package cover;

public final class Constants {

    public static final String PLACEHOLDER = null;
    
}
