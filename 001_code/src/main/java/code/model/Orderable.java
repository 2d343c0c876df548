package code.model;

/**
 * A Facebook object (photo, post or video) as the parser reads it.
 */
public interface Orderable {
}
