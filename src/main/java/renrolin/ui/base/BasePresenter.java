/*
 * Empty marker interface with no methods for presenters.
 */
package renrolin.ui.base;

public interface BasePresenter {
}
