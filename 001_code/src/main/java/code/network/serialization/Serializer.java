/*
 * Declares an interface with no methods, so it places no requirements on implementers.
 */
package code.network.serialization;

public interface Serializer {
}
