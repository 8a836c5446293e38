/*
 * Stand-in for the JDK 8 name service SPI (sun.net.spi.nameservice), removed in JDK 9 and absent
 * from Android: the descriptor a name-service provider implements; its host calls
 * createNameService() to get the provider's service.
 */
package sun.net.spi.nameservice;

public interface NameServiceDescriptor {
    /**
     * JDK 8 also declares getProviderName() and getType(); this stub leaves them out.
     */
    NameService createNameService() throws Exception;
}
