package app.core.common.status;

/**
 * The states of a loading placeholder (view/EmptyView implements it;
 * BaseFragment.setCallback takes one).
 */
public interface LoadingHelper {

    /**
     * One method per placeholder state; showResult chooses between content and empty.
     */
    void showLoading();

    void showContent();

    void showEmpty();

    void showError();

    void showErrorText();

    /** hasData true: content; false: empty (as EmptyView implements it). */
    void showResult(boolean hasData);
}
