/*
 * Marker interface for presenters; it declares no methods.
 */
package basic.common.base;

public interface BasePresenter {
}
