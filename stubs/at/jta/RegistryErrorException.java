/*
 * Plain stand-in for an error of the Windows registry (a host, not rebuilt here); see Regor.
 */
package at.jta;

public class RegistryErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    public RegistryErrorException(String message) {
        super(message);
    }
}
