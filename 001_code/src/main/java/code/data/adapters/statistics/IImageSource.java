/*
 * Image reference that exposes a boxed integer id and a URL string.
 */
package code.data.adapters.statistics;

public interface IImageSource {

    Integer getImageId();
    String getUrl();

}
