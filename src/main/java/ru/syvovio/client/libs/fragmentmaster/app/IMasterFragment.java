/*
 * Declares the calls FragmentMaster makes on a stacked page.
 */
package ru.syvovio.client.libs.fragmentmaster.app;

/**
 * A fragment that FragmentMaster keeps in its stack: it is told when it becomes the visible top
 * (activate) or is covered (deactivate), gets the back key first, and can close itself.
 */
public interface IMasterFragment {

    void onActivate();

    /**
     * In MasterFragment this only follows an onActivate that was actually delivered.
     */
    void onDeactivate();

    /**
     * Called when back is pressed while this fragment is on top of the stack.
     */
    void onBackPressed();

    /**
     * Removes this fragment from its FragmentMaster's stack.
     */
    void finish();
}
