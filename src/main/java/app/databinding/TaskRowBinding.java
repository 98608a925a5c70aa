/*
 * Data binding for a task row that shows a task's title and a string formatted from its value. The
 * public constructor maps the root into six slots, and the private one passes them to the
 * superclass, clears tags and requests a first rebind. Two bits in mDirtyFlags drive rebinding:
 * 0x1 from setTask and 0x2 from invalidateAll. executeBindings takes and clears the flags under
 * the lock, then rewrites both text views when either bit was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.R;

import util.ViewBindings;

public final class TaskRowBinding extends TaskBaseBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Slots 3 to 5 come from these ids; slots 1 and 2 are the title and value texts, and slot
        // 0 is the root frame layout.
        viewIds.put(R.id.row_layout, 3);
        viewIds.put(R.id.task_check_icon, 4);
        viewIds.put(R.id.icon, 5);
    }

    public final android.widget.FrameLayout rootLayout;

    public TaskRowBinding(View root) {
        // 6 is the array length, one more than the highest slot used.
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, viewIds));
    }

    private TaskRowBinding(View root, Object[] bindings) {
        super(root, (ImageView) bindings[5], (LinearLayout) bindings[3], (ImageView) bindings[4],
                (TextView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (FrameLayout) bindings[0];
        // The root and the two text views have their tags cleared; the row and both icons keep
        // theirs.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            // 0x2 marks a full rebind, so the first pass fills the texts even with no task set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setTask(com.valvobex.wallpaper.data.model.coin.Task task) {
        this.mTask = task;
        synchronized (this) {
            // 0x1 is the task bit inside the 0x3 mask executeBindings() checks.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated for this binding: its variables are set through their fields.
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copying and zeroing the flags together under the lock means a concurrent setTask leaves
        // its bit for a following pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read outside the lock; a task set mid-pass is still bound later because its bit is set
        // again.
        com.valvobex.wallpaper.data.model.coin.Task task = mTask;
        java.lang.String taskTitle = null;
        java.lang.String textViewValueTextStringFormatIntTaskValue = null;
        java.lang.Object taskValue = null;

        // Either bit matches the 0x3 mask. For example, flags 0x3 after setTask on a fresh row
        // still give one rebuild of both strings.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null task leaves the title null and formats the value string with a null
                // argument.
                if (task != null) {
                    // read task.title
                    taskTitle = task.getTitle();
                    // read task.value
                    taskValue = task.getValue();
                }
                // format @string/text_task_value_date_text with task.value
                textViewValueTextStringFormatIntTaskValue = valueText.getResources().getString(R.string.text_task_value_date_text, taskValue);
        }
        // Only a pass with a set bit writes the views; flags of 0 leave both texts as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.setText(this.titleText, taskTitle);
            ViewBindings.setText(this.valueText, textViewValueTextStringFormatIntTaskValue);
        }
    }
}
