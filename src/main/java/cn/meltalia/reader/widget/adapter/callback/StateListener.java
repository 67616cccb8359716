/*
 * Declares four callbacks for attach, detach, show and hide transitions.
 */
package cn.meltalia.reader.widget.adapter.callback;

public interface StateListener {

    void onAttach();

    void onDetach();

    void onShow();

    void onHide();
}
