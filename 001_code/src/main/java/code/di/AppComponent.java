/*
 * Exposes the presenter subcomponent, built from a PresenterModule, and the worker factory.
 */
package code.di;

public interface AppComponent {

    PresenterComponent presenterComponent(PresenterModule presenterModule);
    AppWorkerFactory workerFactory();

}
