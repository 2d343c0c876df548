/*
 * Supplies SectionsViewModel instances for dependency injection, building a new view model on each
 * get call from the repository the provider returns then.
 */
package code.data.database.section;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionsViewModel_Factory implements Factory<SectionsViewModel> {
  private final Provider<SectionRepository> sectionRepositoryProvider;

  public SectionsViewModel_Factory(Provider<SectionRepository> sectionRepositoryProvider) {
    this.sectionRepositoryProvider = sectionRepositoryProvider;
  }

  @Override
  public SectionsViewModel get() {
    return new SectionsViewModel(sectionRepositoryProvider.get());
  }

  public static SectionsViewModel_Factory create(
      Provider<SectionRepository> sectionRepositoryProvider) {
    return new SectionsViewModel_Factory(sectionRepositoryProvider);
  }
}
