/*
 * Minimal person data for adapters: a boxed id, an image source and a name.
 */
package code.data.adapters.user.person;

import code.data.adapters.statistics.IImageSource;

public interface ISimplePerson {

    Long getId();
    IImageSource getImageSource();
    String getName();

}
