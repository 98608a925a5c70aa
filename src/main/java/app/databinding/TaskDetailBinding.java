/*
 * Data binding for a task layout that shows a task's title and two strings formatted from its
 * value. The public constructor maps the root into eight slots using viewIds, and the private one
 * passes them to the superclass, clears tags and requests a first rebind. setTask sets bit 0x1 and
 * invalidateAll sets bit 0x2 in mDirtyFlags. executeBindings zeroes the flags under the lock and,
 * when either bit was set, reads the task once and writes all three text views.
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

public final class TaskDetailBinding extends TaskItemBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Slots 4 to 7 come from these ids; slots 1 to 3 are the text views, and slot 0 is the
        // root frame layout.
        viewIds.put(R.id.row_layout, 4);
        viewIds.put(R.id.status_icon, 5);
        viewIds.put(R.id.task_check_icon, 6);
        viewIds.put(R.id.icon, 7);
    }

    public final android.widget.FrameLayout rootLayout;

    public TaskDetailBinding(View root) {
        // 8 is the array length, one more than the highest slot in viewIds.
        this(root, ViewDataBinding.mapBindings(null, root, 8, null, viewIds));
    }

    private TaskDetailBinding(View root, Object[] bindings) {
        // The argument order must match the superclass constructor. Slots 2, 1 and 3 are text
        // views, and slot 5 is status_icon.
        super(root, (ImageView) bindings[7], (LinearLayout) bindings[4], (TextView) bindings[2], (ImageView) bindings[5], (TextView) bindings[1],
                (TextView) bindings[3]);
        // cast kept so a wrong view type still fails here
        ImageView taskCheckIcon = (ImageView) bindings[6];
        // Tags are cleared on the root and the three text views; the row, icons and check icon
        // keep theirs.
        this.titleText.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rewardText.setTag(null);
        this.dateText.setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            // 0x2 is the full-invalidate bit, so the first pass runs before any task is set.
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
        // The flags are copied and zeroed in one locked step, so a setTask during this pass leaves
        // its bit set for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mTask is read after the lock is released; a racing setTask sets its bit again, so the
        // newer task is bound on a later pass.
        com.valvobex.wallpaper.data.model.coin.Task task = mTask;
        java.lang.String textTaskTitle = null;
        java.lang.String textTaskValueDateText = null;
        java.lang.String taskTitle = null;
        java.lang.Object taskValue = null;

        // The mask 0x3 matches either bit. For example, a lone setTask leaves flags 0x1, and 0x1 &
        // 0x3 = 1, so the texts are rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null task leaves the title null and formats both strings with a null argument.
                if (task != null) {
                    // read task.title
                    taskTitle = task.getTitle();
                    // read task.value
                    taskValue = task.getValue();
                }
                // format @string/text_task_value_date_text with task.value
                textTaskValueDateText = dateText.getResources().getString(R.string.text_task_value_date_text, taskValue);
                textTaskTitle = titleText.getResources().getString(R.string.text_task_value_date_text, taskValue);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // titleText gets the raw title, which is null when the task is null.
            ViewBindings.setText(this.titleText, taskTitle);
            ViewBindings.setText(this.rewardText, textTaskTitle);
            ViewBindings.setText(this.dateText, textTaskValueDateText);
        }
    }
}
