/*
 * Joins the fusion queue contract with Disposable in one type.
 */
package reactive.fusion;

import app.disposable.Disposable;

public interface FuseableDisposable<T> extends FuseableQueue<T>, Disposable
{

}
