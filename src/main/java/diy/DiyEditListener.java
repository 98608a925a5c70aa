package diy;

/**
 * Told when the active layer of a DIY make view changes (a layer was selected, added, moved or
 * deselected), so the screen can refresh the controls that edit that layer.
 */
public interface DiyEditListener {
    void onRefreshRequested();
}
