package code.ui.main.section.statistics;

import code.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

public final class SectionStatisticsPresenter extends BasePresenter<SectionStatisticsContract.View> implements SectionStatisticsContract.Presenter
{
    private final String tag = SectionStatisticsPresenter.class.getSimpleName();

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onStop()
    {
        // The disposables call must stay ahead of super.onStop(), so it runs before the base stop
        // logic.
        disposables.clear();
        super.onStop();
    }
}
