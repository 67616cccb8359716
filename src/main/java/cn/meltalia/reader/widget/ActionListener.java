/*
 * Callback contract with one hook for a primary action and one for a secondary action.
 */
package cn.meltalia.reader.widget;

public interface ActionListener {
    void onPrimary();
    void onSecondary();
}
